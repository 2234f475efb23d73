/*
 * Holds shared string keys; sender and receiver must use the exact same value, so changing one
 * affects every place that uses it.
 */
package com.priberel.operationlib;

public class EventBusKey {

    /**
     * 运维模块下发命令成功,需要刷新下发界面的标志
     */
    public static final String SEND_ORDER_SUCCESS = "send_order_success";
    /**
     * 运维模块下发命令、同步成功,需要刷新下发界面的标志
     */
    public static final String SEND_ORDER_SUCCESS_ALL = "send_order_success_all";
    /**
     * 刷新国家网格数据
     */
    public static final String RECOUNTRYGRID = "refreshCountryGrid";
    /**
     * 设备参数读取完通知
     */
    public static final String GET_BACK_READ_VAL = "get_back_read_val";

    }
