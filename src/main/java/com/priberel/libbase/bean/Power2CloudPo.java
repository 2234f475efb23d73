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
    /** The dialling code of the owner's phone number. */
    private String user_tel_nation_code;
    /** "1" when the signed-in user owns the plant; "1" when the user created it. */
    private String is_ps_owner;
    private String is_ps_create_user;

    public String getUser_tel_nation_code() {
        return user_tel_nation_code;
    }

    public void setUser_tel_nation_code(String user_tel_nation_code) {
        this.user_tel_nation_code = user_tel_nation_code;
    }

    public String getIs_ps_owner() {
        return is_ps_owner;
    }

    public void setIs_ps_owner(String is_ps_owner) {
        this.is_ps_owner = is_ps_owner;
    }

    public String getIs_ps_create_user() {
        return is_ps_create_user;
    }

    public void setIs_ps_create_user(String is_ps_create_user) {
        this.is_ps_create_user = is_ps_create_user;
    }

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
