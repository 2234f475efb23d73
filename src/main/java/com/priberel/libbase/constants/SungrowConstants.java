package com.priberel.libbase.constants;

/**
 * Constants sent with every cloud request.
 */
public class SungrowConstants extends com.priberel.libsungrow.entity.SungrowConstants {
    /** The app's key, sent as "appkey" with requests and uploads. */
    public static String APP_KEY = "priberel_android";
    /** The request language suffix ("_zh_CN", "_en_US", ...), set from the UI language. */
    public static String LANGUAGE = "_en_US";
    /** The fault levels a repair can be filed under: those of {@code FAULT_LEVEL_MAP}. */
    public static final com.obsato.plug.bean.TpzMap FAULT_LEVELS_MAP = FAULT_LEVEL_MAP;

    /** oper_type of devCurvePointConfig: a chart's point selection is added, changed or deleted. */
    public enum CurverPointConfigType {
        ADD("add"), MODIFY("modify"), DELETE("delete");

        public final String textDesc;

        CurverPointConfigType(String textDesc) {
            this.textDesc = textDesc;
        }
    }
}
