package com.priberel.libsungrow.entity.po;

/**
 * Reply of deletePs: a code when the plant was deleted, and a message.
 */
public class DeletePSPo implements java.io.Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
