/*
 * Mutable holder of eight String fields describing a version release: name, code, release time,
 * description, url, corporation, syscode and os. Each field has a plain getter and setter, starts
 * as null and is stored exactly as given, with no parsing or validation.
 */
package com.priberel.libsungrow.entity;

/**
 * 升级版本
 *
 */
public class UpGrate {

    private String version_name;
    /**
     * The version code is held as a String, so comparing two codes needs numeric parsing first;
     * compared as strings, "10" sorts before "9".
     */
    private String version_code;
    private String release_time;
    private String fun_description;
    private String url;
    private String corporation;
    private String syscode;
    private String os;

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getFun_description() {
        return fun_description;
    }

    public void setFun_description(String fun_description) {
        this.fun_description = fun_description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getSyscode() {
        return syscode;
    }

    public void setSyscode(String syscode) {
        this.syscode = syscode;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
