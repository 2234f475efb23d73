/*
 * Runs one download per start request on its own thread and saves the file as update_<version>.apk
 * in the app's external files folder, or in internal files when that is unavailable. When the file
 * is there, it opens the system installer on it through a FileProvider URI, then calls stopSelf
 * with the request's startId.
 */
package com.obsato.plug.upgrate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.obsato.plug.utils.TpzAppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app (extras: TpzAppConstants.Update.INTENT_NEW_VERSION_CODE and
 * INTENT_DOWN_URL) into the app's external files, asks the system to install it, then stops.
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            // Not sticky: if the process is killed, the request is not delivered again.
            return START_NOT_STICKY;
        }
        final String versionCode = intent.getStringExtra(TpzAppConstants.Update.INTENT_NEW_VERSION_CODE);
        final String downUrl = intent.getStringExtra(TpzAppConstants.Update.INTENT_DOWN_URL);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Version "12" gives update_12.apk; an existing file of that name is overwritten.
                File apk = download(downUrl, "update_" + versionCode + ".apk");
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus ".fileProvider" and must match the
                    // provider the app declares.
                    install.setDataAndType(FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileProvider", apk), "application/vnd.android.package-archive");
                    // NEW_TASK is needed to start an activity from a service, and the read grant
                    // lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(install);
                    } catch (Exception e) {
                        Log.e(TAG, "install failed", e);
                    }
                }
                // stopSelf with this startId stops the service only if no later start request has
                // arrived.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String downUrl, String fileName) {
        if (downUrl == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            File dir = getExternalFilesDir(null);
            if (dir == null) {
                dir = getFilesDir();
            }
            File file = new File(dir, fileName);
            connection = (HttpURLConnection) new URL(downUrl).openConnection();
            // Each wait, for connecting and between reads, gives up after 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "download failed", e);
            // Any failure, such as an HTTP error status, yields null, so no install is tried.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
