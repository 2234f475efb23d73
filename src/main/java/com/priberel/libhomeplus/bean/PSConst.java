/*
 * Groups the status codes used for power stations into enums and turns text codes into enum
 * values. Each getStatus matches exact strings only, so "02" or " 2" is not recognised. The enums
 * differ in their fallback. EMS_STATUS maps every unknown code, including null, to DEFAULT.
 * JOIN_STATUS, CONFIG_STATUS and EnrgyScheme return null for an unknown code, and because they
 * switch on the string, a null argument throws NullPointerException.
 */
package com.priberel.libhomeplus.bean;

import java.util.Arrays;

public class PSConst {

    /**
     * ps_org_join_status    // -1: 删除  1:正常  2:未使用  3:加入中
     * ps_config_status    // 0:已配置  1:未配置
     */
    public enum EMS_STATUS {
        DEFAULT,
        RUN, //运行状态
        FAULT, // 故障状态
        WARN;//提示告警状态

        public static EMS_STATUS getStatus(String emsStatus) {
            // Each call builds its lists anew and tests them in order. The lists share no value,
            // so at most one branch can match. For example, "160" misses the first list and
            // matches the second, giving FAULT.
            if (Arrays.asList("2", "4", "8", "16").contains(emsStatus)) {
                return RUN;
            } else if (Arrays.asList("32", "160", "256").contains(emsStatus)) {
                return FAULT;
            } else if (Arrays.asList("64", "128").contains(emsStatus)) {
                return WARN;
            } else {
                return DEFAULT;
            }

        }
    }


    //    运行中：2，4，8，16
    //    故障：32，160，256
    //    提示告警：64，128
    //    默认状态：其它

    public enum JOIN_STATUS {
        DELETE("-1"), NORMAL("1"), UNUSED("2"), JOINING("3");

        String value;

        JOIN_STATUS(String value) {
            this.value = value;
        }

        /**
         * Returns the code text this constant was built with, which is the reverse of getStatus.
         */
        public String getValue() {
            return value;
        }

        public static JOIN_STATUS getStatus(String status) {
            switch (status) {
                case "-1":
                    return DELETE;
                case "1":
                    return NORMAL;
                case "2":
                    return UNUSED;
                case "3":
                    return JOINING;
                default:
                    return null;
            }
        }
    }

    public enum CONFIG_STATUS {
        CONFIGURED("0"), NOT_CONFIGURED("1");

        String value;

        CONFIG_STATUS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static CONFIG_STATUS getStatus(String status) {
            switch (status) {
                case "0":
                    return CONFIGURED;
                case "1":
                    return NOT_CONFIGURED;
                default:
                    return null;
            }
        }
    }


    //电量类型：1：DC_DC ,2:AC_DC
    public enum EnrgyScheme {
        DC_DC("1"), AC_DC("2");

        String value;

        EnrgyScheme(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static EnrgyScheme getStatus(String status) {
            switch (status) {
                case "1":
                    return DC_DC;
                case "2":
                    return AC_DC;
                default:
                    return null;
            }
        }
    }

}
