package com.priberel.libbase.bean;

/**
 * The same bean as {@link com.priberel.libsungrow.entity.po.Power2CloudPo} (the server's fields, read from JSON).
 */
public class Power2CloudPo extends com.priberel.libsungrow.entity.po.Power2CloudPo {

    /** How the plant is shared with the user ("0" own plant); home plus reads it. */
    private String share_type;
    /** The plant's state ("3": still to be initialised); home plus reads it. */
    private String valid_flag;
    /** The owner's phone number came filled in from the server (the plant application marks it). */
    private boolean telFormServer;
    /** The owner's e-mail came filled in from the server. */
    private boolean emailFormServer;

    public String getShare_type() {
        return share_type;
    }

    public String getValid_flag() {
        return valid_flag;
    }

    public boolean isTelFormServer() {
        return telFormServer;
    }

    public void setTelFormServer(boolean telFormServer) {
        this.telFormServer = telFormServer;
    }

    public boolean isEmailFormServer() {
        return emailFormServer;
    }

    public void setEmailFormServer(boolean emailFormServer) {
        this.emailFormServer = emailFormServer;
    }
}
