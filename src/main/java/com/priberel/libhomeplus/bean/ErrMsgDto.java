package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

/**
 * The send status of a verification code (result_data of getErrMsgByEnvId): status 1 while the
 * message is still on its way, err_msg when sending it failed.
 */
@Keep
public class ErrMsgDto {

    private Integer status;
    private String err_msg;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
