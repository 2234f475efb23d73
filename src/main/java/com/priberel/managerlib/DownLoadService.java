/*
 * Service that downloads and offers to install a newer APK. On each start it parses the stored
 * "upgrate" JSON preference, and if its version code is above the installed versionCode read in
 * onCreate, it queues a DownloadManager request and stores the file in a public external folder
 * named after the package. The inner receiver waits for the completion broadcast carrying that
 * request's id, checks the file's package name and signatures against the installed app, then
 * opens the installer through a FileProvider uri. isUpdate is false from queueing until
 * completion, so start requests in between only show a toast.
 */
package com.priberel.managerlib;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.net.UrlList;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 下载服务
 */
public class DownLoadService extends Service {
    private CompleteReceiver receiver;// 完成广播
    private DownloadManager downManager;// 下载管理器
    /**
     * Holds 0 until enqueue returns an id; the receiver compares each completion broadcast against
     * it.
     */
    private long downManagerid;// 下载id
    private String currentVersion; // 当前版本号

    private String apkName;// apk下载名字
    private String apkDoc;

    private int getVerCode;

    private int currentCode;

    /**
     * True while no download from this service is pending; onStartCommand only looks for an update
     * when it is set.
     */
    private boolean isUpdate = true;

    private PreferenceUtils pu;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pu = PreferenceUtils.getInstance(this);
        receiver = new CompleteReceiver();

        registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));// 广播监听下载器下载完成
        try {
            // If the package lookup fails, currentCode stays 0 and any positive remote version
            // code counts as newer.
            getCurrentVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Folder is the package name plus "/", and the file name is the app name, an underscore
        // and the current time in milliseconds plus ".apk"; both are fixed for the life of this
        // service instance.
        apkDoc = UtilTool.getPackageName(this) + "/";
        apkName = UtilTool.getAppName(this) + "_" + System.currentTimeMillis()
                + ".apk";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (isUpdate) {
            try {
            // The remote version code is a string: "" and "null" are ruled out, then it is parsed
            // and compared, e.g. "25" against currentCode 24 starts a download. A non-numeric
            // value throws NumberFormatException, which the RuntimeException catch below absorbs,
            // so neither a download nor a toast follows.
            if (!"".equals(GsonChangeUtils.gsonToUpgrate(pu.getString("upgrate")).getVersion_code())
                    && !"null".equals(GsonChangeUtils.gsonToUpgrate(pu.getString("upgrate")).getVersion_code())
                    && Integer.parseInt(GsonChangeUtils.gsonToUpgrate(pu.getString("upgrate")).getVersion_code()) > currentCode) {
                startToDownLoad(GsonChangeUtils.gsonToUpgrate(pu.getString("upgrate")).getUrl());
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_MOST_NEW_VERSION), Toast.LENGTH_SHORT).show();
            }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_LOADING_UPDATE), Toast.LENGTH_SHORT).show();
        }
        // Returns whatever restart mode the base Service gives.
        return super.onStartCommand(intent, flags, startId);
    }

    class CompleteReceiver extends BroadcastReceiver {// 完成广播

        @Override
        public void onReceive(Context context, Intent intent) {
            long completedId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // -1 is the default when the broadcast has no id; broadcasts for other downloads are
            // ignored the same way.
            if (completedId == -1 || completedId != downManagerid) {
                return;
            }
            // Allows the next start request to look for an update again.
            isUpdate = true;

            // Rebuilds the path used as the download destination, since the public directory for
            // apkDoc sits directly under the external storage root.
            File file = new File(Environment.getExternalStorageDirectory(),
                    apkDoc + apkName);// 下载的apk
            // Only a file that passes the package and signature check is offered for install;
            // otherwise nothing happens.
            if (hasInstalledSignature(file)) {
                installApk(file);// 提示安装
            }
        }
    }

    /**
     * Returns false when the archive cannot be parsed, carries no signatures or names another
     * package; otherwise it compares the signature arrays with the installed ones element by
     * element and in order.
     */
    private boolean hasInstalledSignature(File file) {// 校验下载的apk与当前应用包名和签名一致
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
                file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String getCurrentVersion() throws PackageManager.NameNotFoundException {// 获得当前安装的版本号
        PackageManager packageManager = getPackageManager();

        PackageInfo packageInfo = packageManager.getPackageInfo(
                getPackageName(), 0);

        // currentCode is the value onStartCommand compares the remote version code against.
        currentVersion = packageInfo.versionName;
        currentCode = packageInfo.versionCode;

        return currentVersion;
    }

    private void startToDownLoad(String url) {// 下载apk
        registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));// 广播监听下载器下载完成

        // The url from the preference is a path appended to the fixed download base.
        String url1 = UrlList.DOWNLOAD + url;
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url1));// 下载路径
        // 网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// 设置下载进度在通知栏中的显示
        request.setTitle(" " + UtilTool.getAppName(this) + " ");// 通知栏title
        request.setAllowedOverRoaming(false);// 禁止被漫游

        // Saves the file as apkName inside the apkDoc folder of public external storage, the same
        // path the receiver rebuilds.
        request.setDestinationInExternalPublicDir(apkDoc, apkName);

        downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The returned id is what lets the receiver pick out this download's completion broadcast.
        downManagerid = downManager.enqueue(request);// 开始下载
        isUpdate = false;
    }


    protected void installApk(File file) {// 提示安装

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The authority must match a provider declared for package name plus ".fileProvider";
        // getUriForFile throws IllegalArgumentException when no such provider or path is
        // configured.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Service context, and the read grant lets
        // the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Ends the app by asking for a package restart, killing this process and then exiting the VM.
     */
    public void exitSystem() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task_info = manager.getRunningTasks(100);
        for (int i = 0; i < task_info.size(); i++) {
            if (task_info.get(i).topActivity.toString().contains(getPackageName())) {
            }
        }
        manager.restartPackage(getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
