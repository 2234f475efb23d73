/*
 * Holds a decoded JSON response as a result code, a message and a typed data payload. Callers
 * check the code through isStatusOk or isTokenInvalid before using the data, and the annotation
 * names JsonResponseParser as its parser.
 */
package com.obsato.plug.utils.json;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

/**
 * json 返回数据的封装类
 */
@HttpResponse(parser = JsonResponseParser.class)
public class JsonResults<T> implements Serializable {

    private static final long serialVersionUID = 6234312501524868618L;
    private String result_code;
    private String result_msg;
    private T result_data;
    /**
     * Success code compared as a string, so a numeric 1 only matches if it arrives as "1".
     */
    private final String STATUS_OK = "1";

    public static final String TOKEN_INVALID_STATE = "-200";

    public static final String TOKEN_INVALID = "E00003";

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

    public boolean isStatusOk() {
        // Calling equals on the constant means a missing (null) code gives false rather than
        // throwing.
        return STATUS_OK.equals(getResult_code());
    }

    public boolean isTokenInvalid() {
        // Both conditions are needed: the code alone is not enough, and a response with code
        // "E00003" but no data counts as not invalid.
        return result_data != null && TOKEN_INVALID.equals(getResult_code());
    }
}
