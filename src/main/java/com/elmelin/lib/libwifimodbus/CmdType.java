/*
 * Two integer constants: X3 holds 4 and X4 holds 3.
 */
package com.elmelin.lib.libwifimodbus;

public class CmdType {
    public static final int X3 = 4;
    public static final int X4 = 3;
}
