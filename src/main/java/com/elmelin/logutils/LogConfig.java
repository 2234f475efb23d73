/*
 * Fluent configuration contract for logging; each setter returns the LogConfig so that calls can
 * be chained.
 */
package com.elmelin.logutils;

public interface LogConfig {

    LogConfig configAllowLog(boolean allowLog);

    LogConfig configShowBorders(boolean showBorders);

    LogConfig configFormatTag(String format);

    LogConfig configLevel(int level);

    LogConfig configTagPrefix(String prefix);

    LogConfig addParserClass(Class<? extends Parser>... parserClasses);
}
