package com.elmelin.util.common;

import com.elmelin.logutils.LogTagInterface;
import com.elmelin.logutils.Logger;

/**
 * Static entry to the app's {@link Logger}: each level takes a tag (a name or a
 * {@link LogTagInterface}) and a message. debug/info/warn/error/log are the long names of d/i/w/e/d.
 */
public class LogUtil {
    private static volatile Logger logger;

    private LogUtil() {
    }

    private static Logger logger() {
        if (logger == null) {
            synchronized (LogUtil.class) {
                if (logger == null) {
                    logger = new Logger();
                }
            }
        }
        return logger;
    }

    private static final Object[] NO_ARGS = new Object[0];

    public static void v(String tag, String msg) {
        logger().v(tag, msg, NO_ARGS);
    }

    public static void d(String tag, String msg) {
        logger().d(tag, msg, NO_ARGS);
    }

    public static void d(LogTagInterface tag, String msg) {
        logger().d(tag, msg, NO_ARGS);
    }

    public static void i(String tag, String msg) {
        logger().i(tag, msg, NO_ARGS);
    }

    public static void i(LogTagInterface tag, String msg) {
        logger().i(tag, msg, NO_ARGS);
    }

    public static void w(String tag, String msg) {
        logger().w(tag, msg, NO_ARGS);
    }

    public static void w(LogTagInterface tag, String msg) {
        logger().w(tag, msg, NO_ARGS);
    }

    public static void e(String tag, String msg) {
        logger().e(tag, msg, NO_ARGS);
    }

    public static void e(LogTagInterface tag, String msg) {
        logger().e(tag, msg, NO_ARGS);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(LogTagInterface tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(LogTagInterface tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(LogTagInterface tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(LogTagInterface tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(LogTagInterface tag, String msg) {
        e(tag, msg);
    }

    /**
     * Writes what the file log has buffered so far.
     */
    public static void flushAllToFile() {
        logger().flushAllToFile();
    }
}
