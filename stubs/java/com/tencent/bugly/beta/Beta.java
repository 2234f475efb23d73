/*
 * Stand-in for the Tencent Bugly SDK's in-app upgrade, written from the app's calls. Its upgrade server is the cloud
 * service at the app's server-address setting (url_address): a check asks its "upgrate" service for the newest
 * published version above the app's version code, which getUpgradeInfo() then returns; a check that is not silent
 * shows it in the app's dialog layout (upgradeDialogLayoutId), driven by the app's listener, in BetaActivity.
 * startDownload fetches that version's package into the app's files; the task's status follows it (0 not started,
 * 2 downloading, 1 downloaded, 3 stopped by cancelDownload, 5 failed). Once downloaded, startDownload hands the saved
 * package to the system's installer through the app's FileProvider (authority <package>.fileProvider).
 */
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.priberel.libbase.constants.URLConstant;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.ui.BetaActivity;
import com.tencent.bugly.beta.ui.UILifecycleListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class Beta {
    public static long initDelay;
    public static long upgradeCheckPeriod;
    public static boolean autoCheckUpgrade;
    public static int upgradeDialogLayoutId;
    public static UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;

    private static final DownloadTask TASK = new DownloadTask();
    private static volatile UpgradeInfo upgradeInfo;
    private static volatile String packageUrl;

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    /** Asks the upgrade server in the background; the answer arrives on the main thread. */
    public static void checkUpgrade(boolean manual, boolean silence) {
        Context context = Bugly.applicationContext;
        new Thread(() -> {
            try {
                JSONObject request = new JSONObject().put("service", "upgrate").put("os", "android").put("version_code",
                        String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
                HttpURLConnection post = (HttpURLConnection) new URL(URLConstant.getAppPriberelUrl()
                        + URLConstant.DEFAULT_URL.APP_SERVICE_SUFFIX).openConnection();
                post.setDoOutput(true);
                post.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = post.getOutputStream()) {
                    out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                JSONObject version;
                try (InputStream in = post.getInputStream()) {
                    version = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("result_data");
                }
                UpgradeInfo found = version == null ? null : upgradeInfo(version);
                String url = version == null ? null : version.getString("url");
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (url == null || !url.equals(packageUrl)) {
                        TASK.status.set(DownloadTask.INIT);
                    }
                    upgradeInfo = found;
                    packageUrl = url;
                    if (found != null && !silence) {
                        context.startActivity(new Intent(context, BetaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
            } catch (Exception e) {
                Log.e("Beta", "upgrade check failed", e);
            }
        }).start();
    }

    /** The version of the server's answer; its package's size is what the server sends for it. */
    private static UpgradeInfo upgradeInfo(JSONObject version) throws Exception {
        UpgradeInfo info = new UpgradeInfo();
        info.versionName = version.getString("version_name");
        info.versionCode = version.getInt("version_code");
        info.newFeature = version.optString("fun_description");
        info.publishTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(version.getString("release_time")).getTime();
        HttpURLConnection get = (HttpURLConnection) new URL(version.getString("url")).openConnection();
        try {
            info.fileSize = get.getContentLengthLong();
        } finally {
            get.disconnect();
        }
        return info;
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /** Fetches the found version's package in the background, unless it is being fetched; a fetched one is installed. */
    public static void startDownload() {
        String url = packageUrl;
        int from = TASK.getStatus();
        if (url == null || from == DownloadTask.DOWNLOADING) {
            return;
        }
        Context context = Bugly.applicationContext;
        File file = new File(context.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
        if (from == DownloadTask.COMPLETE) {
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file),
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            return;
        }
        if (!TASK.status.compareAndSet(from, DownloadTask.DOWNLOADING)) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; TASK.getStatus() == DownloadTask.DOWNLOADING && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                TASK.status.compareAndSet(DownloadTask.DOWNLOADING, DownloadTask.COMPLETE);
            } catch (Exception e) {
                Log.e("Beta", "download failed", e);
                TASK.status.set(DownloadTask.FAILED);
            }
        }).start();
    }

    public static void cancelDownload() {
        TASK.status.compareAndSet(DownloadTask.DOWNLOADING, DownloadTask.PAUSED);
    }

    public static DownloadTask getStrategyTask() {
        return TASK;
    }

    /** The download of the found version's package. */
    public static class DownloadTask {
        static final int INIT = 0, COMPLETE = 1, DOWNLOADING = 2, PAUSED = 3, FAILED = 5;
        final AtomicInteger status = new AtomicInteger(INIT);

        public int getStatus() {
            return status.get();
        }
    }
}
