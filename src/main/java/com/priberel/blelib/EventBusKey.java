/*
 * Holds SN_LIST, a shared string key constant for other classes to reference.
 */
package com.priberel.blelib;

public class EventBusKey {

    public static final String SN_LIST = "sn_list";

}
