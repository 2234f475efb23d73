package com.elmelin.logutils;

/**
 * Log tags with their own switches. TEMP takes a caller's tag name through setTagName.
 */
public enum LogTag implements LogTagInterface {
    TEMP("TEMP", true, false, false),
    GLOBAL("GLOBAL", true, true, false),
    CreateStation("CreateStation", true, true, false);

    private String tagName;
    private final boolean log;
    private final boolean logFile;
    private final boolean uploadNow;

    LogTag(String tagName, boolean log, boolean logFile, boolean uploadNow) {
        this.tagName = tagName;
        this.log = log;
        this.logFile = logFile;
        this.uploadNow = uploadNow;
    }

    /**
     * Renames the tag and returns it, so a plain tag string can be logged through this tag.
     */
    public LogTag setTagName(String tagName) {
        if (tagName != null) {
            this.tagName = tagName;
        }
        return this;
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
