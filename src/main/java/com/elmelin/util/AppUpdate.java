/*
 * Checks a remote endpoint for a newer build of the running app and, when one is found, shows an
 * update dialog over the current activity. start() hands the stored url and credentials to
 * AppUpdateAsync together with a listener. Unless the caller set its own listener, the default one
 * passes a successful result to showUpdate. showUpdate compares the installed version code with
 * the server's, builds an UpdateDialog whose update button opens the download target through
 * AppUpdateUtil, and decides whether the close icon is shown. The context used throughout comes
 * from the shared ContextManager, which follows the foreground activity.
 */
package com.elmelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.elmelin.util.appupdate.AppUpdateAsync;
import com.elmelin.util.appupdate.AppUpdateUtil;
import com.elmelin.util.appupdate.ContextManager;
import com.elmelin.util.appupdate.UpdateDialog;
import com.elmelin.util.appupdate.UpdateVersion;

public class AppUpdate {

    private Listener      listener = null;
    private ContextManager contextManager;
    private AppUpdateAsync task;
    private String url;
    private String syscode;
    private String appkey;
    private String token;

    public AppUpdate(Context context, String url, String syscode, String appkey, String token) {
        // ContextManager keeps one process-wide instance, so only the first context passed here
        // registers lifecycle callbacks; later constructions reuse that instance.
        contextManager = ContextManager.getInstance(context);
        this.url = url;
        this.syscode = syscode;
        this.appkey = appkey;
        this.token = token;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A listener set through setListener replaces this default behaviour entirely, so such a
     * caller must call showUpdate itself to get the dialog.
     */
    public void start() {
        if (listener == null) {
            listener = new Listener() {
                @Override
                public void onSuccess(UpdateVersion updateVersion) {
                    showUpdate(updateVersion);
                }

                @Override
                public void onFailed() {
                    Log.e("AppUpdate", "network failed");
                }
            };
        }

        // A new request object is created on each call, so calling start twice sends two requests.
        task = new AppUpdateAsync(contextManager, url, syscode, appkey, token, listener);
        task.execute();
    }

    public void showUpdate(final UpdateVersion updateVersion) {

        // A null result, which UpdateVersion produces when the reply has no result_data object,
        // shows nothing.
        if (updateVersion != null) {
            //check if there is an update available
            if (AppUpdateUtil.getAppInstalledVersionCode(contextManager.getContext()) < updateVersion.getVersionCode()) {
                // The version comparison above is strict: installed code 5 with server code 7
                // reaches here, while installed 7 with server 7 shows no dialog.
                UpdateDialog updateDialog = new UpdateDialog(contextManager.getContext())
                        .setText(com.elmelin.util.appupdate.R.string.I18N_COMMON_CHECK_NEW_VERSION)
                        .setPositiveButton(com.elmelin.util.appupdate.R.string.I18N_COMMON_IMMEDIATELY_UPDATE, new PositiveClickListener(updateVersion))
                        .setNegativeButton(com.elmelin.util.appupdate.R.string.I18N_COMMON_IMMEDIATELY_UPDATE, new NegativeClickListener());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    updateDialog.create();
                }
                //the dialog can be closed only if the min supported version is fulfilled
                updateDialog
                        .setCancelable(AppUpdateUtil.getAppInstalledVersionCode(contextManager.getContext()) >= updateVersion.getMinVersionCode());

                // By now the close icon is visible only when installed code >= min code; for
                // example, installed 3 with min 4 hides it. The dialog needs an activity window,
                // so with an application context or a finishing activity it is built but not
                // shown.
                if (contextManager.getContext() instanceof Activity &&
                        !((Activity) contextManager.getContext()).isFinishing()) {
                    updateDialog.show();
                }
            }
        }
    }


    /**
     * onSuccess can receive null when the reply lacks result_data; both callbacks are invoked from
     * AppUpdateAsync's HTTP callback.
     */
    public interface Listener {
        void onSuccess(UpdateVersion updateVersion);

        void onFailed();
    }

    /**
     * Holds the version captured when the dialog was built, so a click opens the links from that
     * same server reply.
     */
    public class PositiveClickListener implements DialogInterface.OnClickListener {
        private UpdateVersion updateVersion;

        public PositiveClickListener(UpdateVersion updateVersion) {
            this.updateVersion = updateVersion;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is not dismissed here; only the store or download intent is launched.
            AppUpdateUtil.intentToUpdate(contextManager.getContext(), updateVersion);
        }
    }

    /**
     * UpdateDialog binds this to its close icon, which is hidden when the installed version is
     * below the minimum.
     */
    public class NegativeClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }
}
