/*
 * Describes one status filter option: its code, display name, count as text and a checked flag,
 * plus an enum that pairs each status constant with its string code.
 */
package com.priberel.operationlib.bean.vo;

public class DeviceStatusFilterVo {
    private String statusCode;
    /**
     * Starts unchecked, and only setChecked changes it.
     */
    private boolean isChecked = false;
    private String statusCount;
    private String statusName;

    /**
     * Each constant carries a fixed code string, e.g. FAULT.getCode() returns "1"; nothing links
     * these codes to statusCode automatically.
     */
    public enum STATUS{
        RUN("4"),
        FAULT("1"),
        WARN("2"),
        OFFLINE("0");

        String code;

        STATUS(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }


    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusCount() {
        return statusCount;
    }

    public String getStatusName() {
        return statusName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusCount(String statusCount) {
        this.statusCount = statusCount;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
