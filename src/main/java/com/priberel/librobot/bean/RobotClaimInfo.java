package com.priberel.librobot.bean;

/**
 * The robots of a plant not yet claimed; `RobotAddTipAdapter` lists them by SN (written from that
 * caller, with the member it reads).
 */
public class RobotClaimInfo {

    public static class NotClaimInfoBean {
        private String device_sn;

        public String getDevice_sn() {
            return device_sn;
        }

        public void setDevice_sn(String device_sn) {
            this.device_sn = device_sn;
        }
    }
}
