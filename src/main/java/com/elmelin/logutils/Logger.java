/*
 * Implements Printer by formatting messages, optionally framing them with border lines and the
 * caller's source location, and then sending each line to Android Log, to a buffered log file and
 * to an upload hook, as the LogTagInterface flags allow. File output is appended to a shared
 * StringBuffer under the Logger lock and written on a dedicated HandlerThread. That thread writes
 * once the buffer holds 200 or more characters, or when flushAllToFile asks for it. Messages over
 * 3072 characters are split into chunks and logged one at a time. Priorities are ints from 1 to 6:
 * verbose, debug, info, warn, error and wtf.
 */
package com.elmelin.logutils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elmelin.logutils.utils.ObjectUtil;
import com.elmelin.logutils.utils.Utils;
import com.elmelin.util.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.MissingFormatArgumentException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger implements Printer {
    /**
     * Resolved once when the class loads, so later changes to LogManager's file name do not move
     * the output file.
     */
    public static final String PATH = LogManager.getInstance().getLogFilePath();
    private final ThreadLocal<String> localTags = new ThreadLocal<>();
    private final Handler workHandler;
    /**
     * Written by filePrint and drained by the work thread, with both sides synchronized on this
     * Logger.
     */
    private StringBuffer stringBuffer;
    private LogConfigImpl mLogConfig;

    public Logger() {
        HandlerThread handlerThread = new HandlerThread("");
        handlerThread.start();
        // Message 1 is sent after each append and writes only at 200 or more characters; message 2
        // always writes. For example, 150 buffered characters cause no write, but 80 more make 230
        // and trigger one.
        workHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                boolean whatTrue = false;
                switch (msg.what) {
                    case 1: {
                        if (stringBuffer.length() >= 200) {
                            whatTrue = true;
                        }
                        break;
                    }
                    case 2: {
                        whatTrue = true;
                        break;
                    }
                    default: {
                        break;
                    }
                }

                if (whatTrue) {
                    String msgStr;
                    // Taking the snapshot and clearing the buffer under the same lock as filePrint
                    // keeps an append from landing between the two steps and being lost. The file
                    // write then happens outside the lock.
                    synchronized (Logger.this) {
                        msgStr = stringBuffer.toString();
                        stringBuffer.setLength(0);
                    }
                    handlePrintFile(msgStr);
                }
            }
        };
        stringBuffer = new StringBuffer();
        // The configuration object comes from LogConfigImpl.getInstance, and this constructor
        // turns its borders off and registers the default parser classes on it.
        mLogConfig = LogConfigImpl.getInstance();
        mLogConfig.configShowBorders(false);
        mLogConfig.addParserClass(Constant.DEFAULT_PARSE_CLASS);
    }

    /**
     * The tag is stored for the calling thread only when it is non-empty and the configuration is
     * enabled.
     */
    public Printer setTag(String tag) {
        if (!TextUtils.isEmpty(tag) && mLogConfig.isEnable()) {
            localTags.set(tag);
        }
        return this;
    }

    /**
     * The synchronized varargs entry points all reach the five-argument version with
     * withoutBreakLine set to false.
     */
    private synchronized void logString(int priority, String msg, Object... args) {
        logString(priority, msg, false, args);
    }

    private synchronized void logString(int priority, LogTagInterface logTag, String msg, Object... args) {
        logString(priority, logTag, msg, false, args);
    }

    /**
     * The object is turned into text by ObjectUtil and logged with no format arguments.
     */
    private synchronized void logString(int priority, LogTagInterface logTag, Object object) {
        final String message = ObjectUtil.objectToString(object);
        logString(priority, logTag, message, false, new Object[0]);
    }

    /**
     * Messages without an explicit tag use the tag from generateTag.
     */
    private void logString(int priority, String msg, boolean withoutBreakLine, Object... args) {
        LogTagInterface logTag = generateTag();
        logString(priority, logTag, msg, withoutBreakLine, args);
    }

    /**
     * Empty messages and disabled tags are dropped. A long message is formatted once, split by
     * Utils.largeStringToList, and each chunk is logged again with withoutBreakLine true and no
     * arguments, so a literal "%" in a chunk is not read as a format again. A chunk still over
     * 3072 characters would be split again.
     */
    private void logString(int priority, LogTagInterface logTag, String msg, boolean withoutBreakLine, Object... args) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (!isLog(logTag)) {
            return;
        }

        String tag = logTag.getTagName();

        if (msg.length() > 3072) {
            if (mLogConfig.isShowBorder()) {
                printLog(priority, tag, Utils.printDividingLine(1), logTag);
                printLog(priority, tag, Utils.printDividingLine(3) + getTopStackInfo(), logTag);
                printLog(priority, tag, Utils.printDividingLine(4), logTag);
            }
            if (args != null && args.length > 0) {
                try {
                    // Only MissingFormatArgumentException is caught, which leaves msg unformatted;
                    // other format errors from String.format propagate to the caller.
                    msg = String.format(msg, args);
                } catch (MissingFormatArgumentException ignored) {
                }
            }
            List<String> chunkList = Utils.largeStringToList(msg);
            for (String chunk : chunkList) {
                logString(priority, logTag, chunk, true, new Object[0]);
            }
            if (mLogConfig.isShowBorder()) {
                printLog(priority, tag, Utils.printDividingLine(2), logTag);
            }
        } else {
            if (args != null && args.length > 0) {
                try {
                    msg = String.format(msg, args);
                } catch (MissingFormatArgumentException ignored) {
                }
            }
            if (mLogConfig.isShowBorder()) {
                // withoutBreakLine marks a chunk of a split message, so only its content lines are
                // printed inside the frame opened by the caller.
                if (withoutBreakLine) {
                    for (String line : msg.split(Constant.BR)) {
                        printLog(priority, tag, Utils.printDividingLine(3) + line, logTag);
                    }
                } else {
                    printLog(priority, tag, Utils.printDividingLine(1), logTag);
                    printLog(priority, tag, Utils.printDividingLine(3) + getTopStackInfo(), logTag);
                    printLog(priority, tag, Utils.printDividingLine(4), logTag);
                    for (String line : msg.split(Constant.BR)) {
                        printLog(priority, tag, Utils.printDividingLine(3) + line, logTag);
                    }
                    printLog(priority, tag, Utils.printDividingLine(2), logTag);
                }
            } else {
                printLog(priority, tag, msg, logTag);
            }
        }
    }

    private boolean isLog(LogTagInterface logTag) {
        return LogManager.getInstance().isLog(logTag);
    }

    private boolean isLogFile(LogTagInterface logTag) {
        return LogManager.getInstance().isLogFile(logTag);
    }

    private void logObject(int priority, Object object) {
        String objectMsg = ObjectUtil.objectToString(object);
        logString(priority, objectMsg);
    }

    /**
     * Always LogTag.TEMP, so untagged messages share that tag's flags and name.
     */
    private LogTag generateTag() {
        return LogTag.TEMP;
    }

    /**
     * Prefers the frame after LogUtil, so calls made through LogUtil report their own caller. It
     * falls back to the frame after Logger and returns null when neither class is on the stack.
     */
    private StackTraceElement getCurrentStackTrace() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        int stackOffset = getStackOffset(stackTraceElements, LogUtil.class);
        if (stackOffset == -1) {
            stackOffset = getStackOffset(stackTraceElements, Logger.class);
            if (stackOffset == -1) {
                return null;
            }
        }
        return stackTraceElements[stackOffset];
    }

    private String getTopStackInfo() {
        StackTraceElement caller = getCurrentStackTrace();
        String result = mLogConfig.getFormatTag(caller);
        if (result != null) {
            return result;
        }
        // Builds "Class.method(File:line)". For example,
        // "com.a.MainActivity.onCreate(MainActivity.java:42)" becomes
        // "MainActivity.onCreate(MainActivity.java:42)".
        String stackTraceString = caller.toString();
        stackTraceString = stackTraceString.substring(stackTraceString.lastIndexOf('('), stackTraceString.length());
        String callBy = caller.getClassName();
        callBy = callBy.substring(callBy.lastIndexOf(".") + 1);
        return String.format("%s.%s%s", callBy, caller.getMethodName(), stackTraceString);
    }

    /**
     * Scanning starts at index 5, which passes over the frames at the top of the stack. For
     * Logger, a frame followed by another Logger frame is skipped, so the match is the last Logger
     * frame in a run. The result is the index just after the match, which is the caller's frame.
     */
    private int getStackOffset(StackTraceElement[] trace, Class cla) {
        for (int i = 5; i < trace.length; i++) {
            StackTraceElement e = trace[i];
            // 查找Logger时跳过后面仍是Logger的帧
            if (cla.equals(Logger.class) &&
                    i < trace.length - 1 &&
                    trace[i + 1].getClassName().equals(Logger.class.getName())) {
                continue;
            }
            String callerClassName = e.getClassName();
            if (callerClassName.equals(cla.getName())) {
                return ++i;
            }

        }
        return -1;
    }

    @Override
    public void d(String msg, Object... args) {
        // Priority 2 is debug, as levelName and printLog map it.
        logString(2, msg, args);
    }

    public void d(LogTagInterface logTag, String msg, Object... args) {
        logString(2, logTag, msg, args);
    }

    public void d(String tagName, String msg, Object... args) {
        // The tag name goes through LogTag.TEMP.setTagName, and the result is used as the tag for
        // this call.
        logString(2, LogTag.TEMP.setTagName(tagName), msg, args);
    }

    public void d(LogTagInterface logTag, Object object) {
        logString(2, logTag, object);
    }


    @Override
    public void d(Object object) {

        logObject(2, object);
    }

    @Override
    public void e(String msg, Object... args) {
        logString(5, msg, args);
    }

    public void e(LogTagInterface logTag, Object object) {
        logString(5, logTag, object);
    }

    public void e(LogTagInterface logTag, String msg, Object... args) {
        logString(5, logTag, msg, args);
    }

    public void e(String tagName, String msg, Object... args) {
        logString(5, LogTag.TEMP.setTagName(tagName), msg, args);
    }

    @Override
    public void e(Object object) {
        logObject(5, object);
    }

    @Override
    public void w(String msg, Object... args) {
        logString(4, msg, args);
    }

    public void w(LogTagInterface logTag, Object object) {
        logString(4, logTag, object);
    }

    public void w(LogTagInterface logTag, String msg, Object... args) {
        logString(4, logTag, msg, args);
    }

    public void w(String tagName, String msg, Object... args) {
        logString(4, LogTag.TEMP.setTagName(tagName), msg, args);
    }

    @Override
    public void w(Object object) {
        logObject(4, object);
    }

    @Override
    public void i(String msg, Object... args) {
        logString(3, msg, args);
    }

    public void i(LogTagInterface logTag, Object object) {
        logString(3, logTag, object);
    }

    public void i(LogTagInterface logTag, String msg, Object... args) {
        logString(3, logTag, msg, args);
    }

    public void i(String tagName, String msg, Object... args) {
        logString(3, LogTag.TEMP.setTagName(tagName), msg, args);
    }

    @Override
    public void i(Object object) {
        logObject(3, object);
    }

    @Override
    public void v(String msg, Object... args) {
        logString(1, msg, args);
    }

    public void v(LogTagInterface logTag, Object object) {
        logString(1, logTag, object);
    }

    public void v(LogTagInterface logTag, String msg, Object... args) {
        logString(1, logTag, msg, args);
    }

    public void v(String tagName, String msg, Object... args) {
        logString(1, LogTag.TEMP.setTagName(tagName), msg, args);
    }

    @Override
    public void v(Object object) {
        logObject(1, object);
    }

    @Override
    public void wtf(String msg, Object... args) {
        logString(6, msg, args);
    }

    @Override
    public void wtf(Object object) {
        logObject(6, object);
    }

    /**
     * Only text starting with "{" or "[" is printed, re-indented by four spaces. Other non-empty
     * text produces no output, and a parse error is logged at error level together with the
     * original text.
     */
    @Override
    public void json(String json) {
        if (TextUtils.isEmpty(json)) {
            d("JSON{json is empty}");
            return;
        }
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                String message = jsonObject.toString(4);
                d(message);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(4);
                d(message);
            }
        } catch (JSONException e) {
            e(e.toString() + "\n\njson = " + json);
        }
    }

    @Override
    public void xml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            d("XML{xml is empty}");
            return;
        }
        try {
            StreamSource xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            TransformerFactory factory = TransformerFactory.newInstance();
            // Factories that do not support these attributes throw IllegalArgumentException, which
            // is ignored so that formatting still goes ahead.
            try {
                // 禁止访问外部DTD和样式表
                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
            } catch (IllegalArgumentException ignored) {
            }
            Transformer transformer = factory.newTransformer();

            transformer.setOutputProperty("indent", "yes");

            // Sets two-space indentation for transformers that honour this Apache output property.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);

            // Puts a line break after the first ">", such as the end of an XML declaration, so the
            // document starts on its own line.
            d(xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            e(e.toString() + "\n\nxml = " + xml);
        }
    }

    /**
     * Without borders, every line gets the caller's location as a prefix. Upload, file and console
     * output are each gated only by the tag's own flags; LogManager's global switches are checked
     * earlier, in logString.
     */
    private void printLog(int priority, String tag, String msg, LogTagInterface logTag) {
        if (!mLogConfig.isShowBorder()) {
            msg = getTopStackInfo() + ": " + msg;
        }
        if (logTag.isUploadNow()) {
            uploadNet(priority, tag, msg);
        }
        if (logTag.isLogFile()) {
            filePrint(priority, tag, msg, null);
        }
        if (logTag.isLog()) {
            // Priorities outside 1 to 6 are not written to the console.
            switch (priority) {
                case 5:
                    Log.e(tag, msg);
                    break;
                case 2:
                    Log.d(tag, msg);
                    break;
                case 3:
                    Log.i(tag, msg);
                    break;
                case 1:
                    Log.v(tag, msg);
                    break;
                case 4:
                    Log.w(tag, msg);
                    break;
                case 6:
                    Log.wtf(tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadNet(int priority, String tag, String msg) {

    }

    /**
     * Builds "|LEVEL|time|tag|msg" followed by a newline, for example "|ERROR|time|Net|timeout". A
     * null tag is replaced by the file name of stack frame 4 without ".java", and a Throwable's
     * message is added after that newline.
     */
    public synchronized void filePrint(int level, Object tag, String msg, Throwable tr) {
        StringBuilder baseInfoBuilder = new StringBuilder();
        baseInfoBuilder.append("|").append(levelName(level)).append("|").append(getDateHHMMssSSS(Calendar
                .getInstance().getTime().getTime())).append("|");
        if (tag == null) {
            baseInfoBuilder.append(Thread.currentThread().getStackTrace()[4].getFileName().replace(".java", ""));
        } else {
            baseInfoBuilder.append(tag);
        }
        baseInfoBuilder.append("|").append(msg);

        baseInfoBuilder.append("\n");
        if (tr != null) {
            baseInfoBuilder.append(tr.getLocalizedMessage());
        }

        stringBuffer.append(baseInfoBuilder);
        // This only signals the work thread, which writes once the buffer holds at least 200
        // characters.
        workHandler.sendEmptyMessage(1);
    }

    /**
     * Opens the file in append mode for each batch and creates missing parent directories first.
     * On an IOException the batch is printed to stderr and not retried.
     */
    private void handlePrintFile(String strLog) {
        PrintWriter pw = null;
        try {
            File parentFile = new File(PATH).getParentFile();
            parentFile.mkdirs();

            File file = new File(PATH);
            pw = new PrintWriter(new FileOutputStream(file, true));
            pw.print(strLog);
            pw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    public static String getDateHHMMssSSS(final long date) {

        // A new formatter on each call means no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA).format(date);
    }

    /**
     * Message 2 makes the work thread write whatever is buffered, whatever its size. The write
     * happens later, on that thread.
     */
    public void flushAllToFile() {
        if (workHandler != null) {
            workHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Priority 6 (wtf) and any unknown value map to "DEFAULT".
     */
    public static String levelName(int level) {
        switch (level) {
            case 1:
                return "VERBOSE";
            case 2:
                return "DEBUG";
            case 3:
                return "INFO";
            case 4:
                return "WARN";
            case 5:
                return "ERROR";
            default:
                return "DEFAULT";
        }
    }
}
