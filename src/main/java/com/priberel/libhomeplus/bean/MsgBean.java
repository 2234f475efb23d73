/*
 * Holds one public, mutable count that starts at 0 and has no accessors.
 */
package com.priberel.libhomeplus.bean;

public class MsgBean {
    public int count;
}
