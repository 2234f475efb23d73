/*
 * Holds the process-wide logging settings in a single lazily created instance. The config setters
 * fill the fields and each returns this for chaining; the logger reads the values back through the
 * getters. addParserClass keeps at most one instance per parser class, newest first. getFormatTag
 * expands the tag template for a given caller frame.
 */
package com.elmelin.logutils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The one LogConfig of the process.
 */
public class LogConfigImpl implements LogConfig {
    /**
     * volatile, so the double-checked locking in getInstance never sees a half-constructed
     * instance.
     */
    private static volatile LogConfigImpl singleton;

    private boolean enable = true;
    private boolean showBorder = true;
    private String formatTag;
    private String tagPrefix;
    private int logLevel = 1;
    /**
     * Never reassigned; getParseList hands out this same list, not a copy.
     */
    private final List<Parser> parseList = new ArrayList<>();

    private LogConfigImpl() {
    }

    public static LogConfigImpl getInstance() {
        if (singleton == null) {
            synchronized (LogConfigImpl.class) {
                if (singleton == null) {
                    singleton = new LogConfigImpl();
                }
            }
        }
        return singleton;
    }

    @Override
    public LogConfig configAllowLog(boolean allowLog) {
        this.enable = allowLog;
        return this;
    }

    @Override
    public LogConfig configShowBorders(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    @Override
    public LogConfig configFormatTag(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    @Override
    public LogConfig configLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    @Override
    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    /**
     * Each parser class is instantiated once; a class already added is skipped.
     */
    @Override
    public LogConfig addParserClass(Class<? extends Parser>... classes) {
        // Each class is checked against the instances already present, including those added
        // earlier in this call, so a class repeated in the arguments is added once.
        for (Class<? extends Parser> cla : classes) {
            boolean present = false;
            for (Parser parser : parseList) {
                if (parser.getClass() == cla) {
                    present = true;
                    break;
                }
            }
            if (present) {
                continue;
            }
            try {
                // Inserted at index 0, so later-added parsers come before earlier ones. A class
                // that newInstance cannot create, for example one without an accessible
                // no-argument constructor, has its stack trace printed and is skipped.
                parseList.add(0, cla.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    public List<Parser> getParseList() {
        return parseList;
    }

    /**
     * The configured format with %c (class), %m (method), %d (line) and %t (thread) filled in, or
     * null when no format is set.
     */
    public String getFormatTag(StackTraceElement caller) {
        // Null is returned both when no template is set and when there is no caller frame to fill
        // it from.
        if (TextUtils.isEmpty(formatTag) || caller == null) {
            return null;
        }
        String className = caller.getClassName();
        // The class is cut to the part after the last dot; for example, com.a.Foo gives Foo, and a
        // nested class keeps its $ suffix. %d shows a negative number when the frame has no line
        // information.
        return formatTag.replace("%c", className.substring(className.lastIndexOf('.') + 1))
                .replace("%m", caller.getMethodName())
                .replace("%d", String.valueOf(caller.getLineNumber()))
                .replace("%t", Thread.currentThread().getName());
    }
}
