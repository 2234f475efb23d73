/*
 * Collects fixed values: two 32-character hex strings and a 16-character string used with AES. It
 * also holds the bounds of signed and unsigned 8-, 16- and 32-bit values, decimal strings for the
 * unsigned maxima, relative folder names and a pair of years.
 */
package com.elmelin.common;

public class AppConstant {

    public static final String NO_SUPPORT_AES_VALUE = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    public static final String NO_SUPPORT_AES_VALUE2 = "00000000000000000000000000000000";
    public static final String PUBLIC_AES_KEY = "AES_KEY_16_BYTES";

    public static final long U8_MAX = 255L;

    public static final int S16_MIN = -32768;
    public static final int S16_MAX = 32767;
    public static final int U16_MIN = 0;
    public static final long U16_MAX = 65535;

    public static final long S32_MIN = -2147483648L;
    public static final long S32_MAX = 2147483647L;
    public static final long U32_MIN = 0;
    /**
     * U32_MAX, 4294967295, is above Integer.MAX_VALUE, which is why the 32-bit bounds are held as
     * long.
     */
    public static final long U32_MAX = 4294967295L;

    /**
     * These strings equal the decimal forms of U16_MAX and U32_MAX.
     */
    public static final String U16_UNCONFIG = "65535";
    public static final String U32_UNCONFIG = "4294967295";

    public static final String FILE_SAVE_PATH = "iscFiles";
    public static final String DEVELOPER_FILE_SAVE_PATH = "iscFiles/developer";

    public static final int START_YEAR = 2000;
    public static final int END_YEAR = 2099;
}
