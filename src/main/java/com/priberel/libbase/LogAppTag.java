package com.priberel.libbase;

import com.elmelin.logutils.LogTagInterface;

/**
 * Log tags of the app's own screens: NetWorkServer marks the replies of cloud requests that fail
 * or carry wrong data.
 */
public enum LogAppTag implements LogTagInterface {
    NetWorkServer("NetWorkServer", true, true, false);

    private final String tagName;
    private final boolean log;
    private final boolean logFile;
    private final boolean uploadNow;

    LogAppTag(String tagName, boolean log, boolean logFile, boolean uploadNow) {
        this.tagName = tagName;
        this.log = log;
        this.logFile = logFile;
        this.uploadNow = uploadNow;
    }

    @Override
    public boolean isLog() {
        return log;
    }

    @Override
    public boolean isLogFile() {
        return logFile;
    }

    @Override
    public String getTagName() {
        return tagName;
    }

    @Override
    public boolean isUploadNow() {
        return uploadNow;
    }
}
