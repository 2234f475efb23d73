package com.priberel.libbase.scan;

import java.util.HashMap;

/**
 * Reads a scanned device code: JSON {sn, pwd, directoryid}, a URL with sn/pwd parameters, or a
 * bare serial number (see {@link HandleSnPwdUtils#parseSnInfo}).
 */
public class ScanResultUtils {
    public static HashMap<String, String> parseScanResult(String scanResult) {
        return HandleSnPwdUtils.parseSnInfo(scanResult);
    }
}
