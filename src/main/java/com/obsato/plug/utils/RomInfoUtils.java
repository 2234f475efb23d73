/*
 * Identifies a vendor ROM by running the getprop command for a vendor-specific system property and
 * treating a non-empty first line of output as a match. Each public check starts a new process
 * synchronously and caches nothing, so it blocks the calling thread for each call.
 */
package com.obsato.plug.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 获取手机ROM信息
 */

public class RomInfoUtils {


    /**
     * System property names; each is expected to have a value only on its vendor's ROM.
     */
    private static class ROM_KEY {
        private static final String VERSION_MIUI = "ro.miui.ui.version.name";
        private static final String VERSION_EMUI = "ro.build.version.emui";
        private static final String VERSION_OPPO = "ro.build.version.opporom";
        private static final String VERSION_VIVO = "ro.vivo.os.version";
        private static final String VERSION_SMARTISAN = "ro.smartisan.version";
        private static final String VERSION_FLYME = "ro.meizu.setupwizard.flyme";

    }


    /**
     * 读取系统属性值，读取失败时返回null
     * @param rom_key  上面可以判断的属性值
     * @return
     */
    private static String getProp(String rom_key) {
        BufferedReader input = null;
        String romValue;
        try {
            // getprop prints the property value, and only the first line of its output is read.
            // readLine returns null when the process writes nothing.
            Process p = Runtime.getRuntime().exec("getprop " + rom_key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            romValue = input.readLine();
            // The reader is closed here and again in finally; a second close on a BufferedReader
            // has no effect.
            input.close();
        } catch (IOException ex) {
            // Only IOException is mapped to null; other exceptions from exec, such as a
            // SecurityException, reach the caller.
            romValue = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return romValue;
    }


    /**
     * 通过镜像版本判断是否是小米手机
     * @return
     */
    public static boolean isMiuiPhone() {
        // True only when TpzUtils.isNotEmpty accepts the value of the MIUI version property; the
        // other checks below follow the same pattern with their own keys.
        String romValue = getProp(ROM_KEY.VERSION_MIUI);
        return TpzUtils.isNotEmpty(romValue);
    }

    /**
     * 通过emui版本判断是否是华为手机
     * @return
     */
    public static boolean isEmuiPhone() {
        String romValue = getProp(ROM_KEY.VERSION_EMUI);
        return TpzUtils.isNotEmpty(romValue);
    }
    /**
     * 通过OppoROM版本判断是否是Oppo手机
     * @return
     */
    public static boolean isOppoPhone() {
        String romValue = getProp(ROM_KEY.VERSION_OPPO);
        return TpzUtils.isNotEmpty(romValue);
    }

    /**
     * 通过VIVO版本判断是否是VIVO手机
     * @return
     */
    public static boolean isVivoPhone() {
        String romValue = getProp(ROM_KEY.VERSION_VIVO);
        return TpzUtils.isNotEmpty(romValue);
    }
    /**
     * 通过Smartisan版本判断是否是锤子手机
     * @return
     */
    public static boolean isSmartisanPhone() {
        String romValue = getProp(ROM_KEY.VERSION_SMARTISAN);
        return TpzUtils.isNotEmpty(romValue);
    }

    /**
     * 通过Flyme版本判断是否是魅族手机
     * @return
     */
    public static boolean isFlymePhone() {
        String romValue = getProp(ROM_KEY.VERSION_FLYME);
        return TpzUtils.isNotEmpty(romValue);
    }

}
