package com.elmelin.logutils;

/**
 * Logging methods by level (v, d, i, w, e, wtf), each taking either a format string with arguments
 * or an object. json and xml pretty-print their text first.
 */
public interface Printer {

    /**
     * 调试信息
     *
     * @param msg  格式化字符串
     * @param args 参数
     */
    void d(String msg, Object... args);

    /**
     * xml格式输出
     *
     * @param xml xml
     */
    void xml(String xml);

    /**
     * json格式输出
     *
     * @param json json
     */
    void json(String json);


    void d(Object object);

    void e(String msg, Object... args);

    void e(Object object);

    void w(String msg, Object... args);

    void w(Object object);

    void i(String msg, Object... args);

    void i(Object object);

    void v(String msg, Object... args);

    void v(Object object);

    void wtf(String msg, Object... args);

    void wtf(Object object);
}
