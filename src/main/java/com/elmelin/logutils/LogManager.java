/*
 * Process-wide singleton that holds the master switches for console and file logging and the paths
 * of the log directory and the current log file. Logging code calls isLog and isLogFile, which
 * combine these switches with a tag's own flags. Setting the file switch also names the current
 * file after today's date and posts a background cleanup that keeps the seven newest numbered log
 * files. Both paths are read from FileUtil on first request and then cached.
 */
package com.elmelin.logutils;

import android.text.TextUtils;

import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.FileUtil;
import com.elmelin.util.common.HandlerUtils;
import com.elmelin.util.common.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class LogManager {
    private boolean isLog = true;
    private boolean isLogFile = true;
    /**
     * Static and public, and replaced with a date-based ".log" name on every call to setLogFile.
     */
    public static String file_name = "android_ui_log.txt";
    private String logFilePath;

    /**
     * Calling setLogFile(false) here turns file logging off and sets the dated file name. It also
     * posts the cleanup as soon as the singleton is first created.
     */
    private LogManager() {
        setLogFile(false);
    }

    public static LogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A tag passes when the global switch is on and the tag wants either console or file output,
     * so a file-only tag still counts as loggable.
     */
    public boolean isLog(LogTagInterface logTagInterface) {
        return isLog && (logTagInterface.isLog() || logTagInterface.isLogFile());
    }

    @Deprecated
    public boolean isLog() {
        return isLog;
    }

    public void setLog(boolean log) {
        isLog = log;
    }

    /**
     * File output needs both the global switch and the tag's own flag.
     */
    public boolean isLogFile(LogTagInterface logTagInterface) {
        return isLogFile && logTagInterface.isLogFile();
    }

    public void setLogFile(boolean logFile) {
        isLogFile = logFile;
        // getLogFilePath caches its result, so changing file_name after the first call to it does
        // not change the path it returns.
        file_name = DateUtil.today() + ".log";//每天的日志存放在同一个文件中

        // Only entries whose names, less the ".log" of file_name, parse as a long are considered;
        // other names are skipped. With fewer than 7 nothing is deleted. Otherwise they are sorted
        // descending and everything from index 7 on is removed, so the 7 largest (newest) days stay
        // and older ones go.
        HandlerUtils.post(() -> {
            String logPath = getLogPath();
            File file = new File(logPath);
            if (file.exists()) {
                String[] list = file.list();
                // File.list returns null when the path is not a directory or cannot be read.
                if (list == null) {
                    return;
                }
                ArrayList<Long> longs = new ArrayList<>();
                for (String s : list) {
                    try {
                        longs.add(Long.valueOf(s.replace(".log", "")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (longs.size() < 7) {
                    return;
                }
                // The comparator returns the sign of o2 - o1, giving descending order. For
                // example, "5.log" to "12.log" gives eight values sorted 12 down to 5; index 7
                // holds 5, so only "5.log" is deleted.
                Collections.sort(longs, (o1, o2) -> {
                    long l = o2 - o1;
                    if (l > 0) {
                        return 1;
                    } else if (l == 0) {
                        return 0;
                    }
                    return -1;
                });
                for (int i = 7; i < longs.size(); i++) {
                    // The name is rebuilt from the parsed number, so it matches the real file only
                    // when that file's name had no leading zeros or plus sign.
                    String pathName = getLogPath() + File.separator + longs.get(i) + ".log";
                    File f = new File(pathName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        });
    }

    /**
     * Built on first use from FileUtil's log directory and the current file_name, then cached.
     */
    public String getLogFilePath() {
        if (TextUtils.isEmpty(logFilePath)) {
            logFilePath = FileUtil.getLogFile() + File.separator + file_name;
        }
        return logFilePath;
    }

    public void flushAllToFile() {
        LogUtil.flushAllToFile();
    }

    private String logPath;

    /**
     * Cached after the first non-empty result from FileUtil.
     */
    public String getLogPath() {
        if (TextUtils.isEmpty(logPath)) {
            logPath = FileUtil.getLogFile();
        }
        return logPath;
    }

    private void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    /**
     * Paths are joined with "/". Nothing happens when the two names are equal or the old file is
     * missing, and an existing target is reported, not overwritten.
     */
    public void renameFile(String path, String oldname, String newname) {
        if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(path + "/" + oldname);
            File newfile = new File(path + "/" + newname);
            if (!oldfile.exists()) {
                return;//重命名文件不存在
            }
            if (newfile.exists())//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                System.out.println(newname + "已经存在！");
            else {
                oldfile.renameTo(newfile);
            }
        } else {
            System.out.println("新文件名和旧文件名相同...");
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy creation that is
     * safe across threads without locking.
     */
    private static final class InstanceHolder {
        private static final LogManager INSTANCE = new LogManager();
    }
}
