/*
 * Only one instance is made, on the first getInstance call; later calls return it and ignore their
 * restartClass. init records the context and installs this handler as the JVM default, keeping the
 * handler that was there before. On a crash, saveCrashInfo logs a report of the model, the Android
 * release and the stack trace. It writes that report to a timestamped file under the context's
 * files directory (or the application's, failing that), and then the earlier handler gets the
 * exception.
 */
package com.obsato.plug.handle;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes the device data and the stack trace to files/crash/ of the app,
 * then hands the exception on to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    /**
     * Fixed by the first getInstance call and only read through getRestartClass.
     */
    private final Class<?> restartClass;
    private Application application;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Class<?> restartClass) {
        this.restartClass = restartClass;
    }

    public static synchronized CrashHandler getInstance(Class<?> restartClass) {
        if (instance == null) {
            instance = new CrashHandler(restartClass);
        }
        return instance;
    }

    public Class<?> getRestartClass() {
        return restartClass;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The check keeps a second init from saving this handler as its own predecessor, which
        // would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // With no earlier handler, the crash is only recorded and the exception goes no further
        // here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * @return the file written, or null when it could not be written
     */
    public File saveCrashInfo(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("model=" + Build.MODEL);
        pw.println("release=" + Build.VERSION.RELEASE);
        ex.printStackTrace(pw);
        pw.close();
        String report = sw.toString();
        Log.e(TAG, report);
        // init's context wins over setApplication's; with neither set, the report is only logged.
        Context ctx = context != null ? context : application;
        if (ctx == null) {
            return null;
        }
        try {
            File dir = new File(ctx.getFilesDir(), "crash");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The timestamp goes down to the second with Locale.US digits, so two crashes in the
            // same second share a name and the later one overwrites the file.
            File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log");
            FileWriter writer = new FileWriter(file);
            writer.write(report);
            writer.close();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo failed", e);
            return null;
        }
    }
}
