/*
 * Holds one history entry as four strings: a create time, a process time and two status names. The
 * times stay as text, so ordering or date arithmetic needs the caller to parse them.
 */
package com.priberel.libhomeplus.bean.station;

public class RemoteHistoryBean {

    private String create_time;
    private String process_time;
    /**
     * status_name_0 and status_name_1 are set independently, and nothing here links them to each
     * other.
     */
    private String status_name_0;
    private String status_name_1;

    public String getCreate_time() {
        return create_time;
    }

    public String getProcess_time() {
        return process_time;
    }

    public String getStatus_name_0() {
        return status_name_0;
    }

    public String getStatus_name_1() {
        return status_name_1;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setProcess_time(String process_time) {
        this.process_time = process_time;
    }

    public void setStatus_name_0(String status_name_0) {
        this.status_name_0 = status_name_0;
    }

    public void setStatus_name_1(String status_name_1) {
        this.status_name_1 = status_name_1;
    }
}
