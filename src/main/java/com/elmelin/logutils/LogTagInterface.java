package com.elmelin.logutils;

/**
 * Per-tag switches. LogManager combines them with its global switches.
 */
public interface LogTagInterface {

    /**
     * 是否输出日志开关
     *
     * @return boolean
     */
    boolean isLog();

    /**
     * 是否写入日志开关
     *
     * @return boolean
     */
    boolean isLogFile();

    /**
     * 日志Tag名称
     *
     * @return String
     */
    String getTagName();

    /**
     * 是否立即上传到服务端
     *
     * @return boolean
     */
    boolean isUploadNow();
}
