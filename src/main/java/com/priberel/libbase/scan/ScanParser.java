package com.priberel.libbase.scan;

import java.util.HashMap;

/**
 * Parses a scanned device code into its fields (sn, pwd, directoryid, ...).
 */
public class ScanParser {
    public static HashMap<String, String> parse(String originValue) {
        return HandleSnPwdUtils.parseSnInfo(originValue);
    }
}
