/*
 * A generic holder that a parser fills from a service answer. The checks compare result_code with
 * the fixed success and invalid-token codes.
 */
package com.elmelin.util.http;

import java.io.Serializable;

/**
 * The service envelope {"result_code", "result_msg", "result_data"}. "1" is success and "E00003"
 * an invalid token.
 */
public class JsonResults<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String STATUS_OK = "1";
    public static final String TOKEN_INVALID = "E00003";

    /**
     * The field names are spelled exactly like the envelope's JSON keys.
     */
    private String result_code;
    private String result_msg;
    private T result_data;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public T getResult_data() {
        return result_data;
    }

    public void setResult_data(T result_data) {
        this.result_data = result_data;
    }

    /**
     * A null or missing result_code counts as not successful.
     */
    public boolean isStatusOk() {
        return STATUS_OK.equals(result_code);
    }

    /**
     * Success with data to show.
     */
    public boolean isStatusAndDataOk() {
        // A success code with a null result_data still returns false here.
        return isStatusOk() && result_data != null;
    }

    public boolean isTokenInvalid() {
        return TOKEN_INVALID.equals(result_code);
    }
}
