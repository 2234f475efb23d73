package com.priberel.libbase;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;

import com.elmelin.util.http.HttpCall;
import com.priberel.libbase.widget.CloudProgressDialog;

/**
 * The base of the newer generation's screens: a loading dialog, and the screen's cloud requests,
 * which are cancelled when it is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    private CloudProgressDialog cloudProgressDialog;
    protected ArraySet<HttpCall> httpCall = new ArraySet<>();
    /** The app, for the signed-in user and the app's settings. */
    protected BaseApplication application = BaseApplication.getApplication();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Pending calls are cancelled first so none of them answers into a destroyed screen.
        cancelHttpCall();
        cancelProgressDialog();
        super.onDestroy();
    }

    protected void cancelHttpCall() {
        for (HttpCall call : httpCall) {
            if (call != null) {
                call.cancel();
            }
        }
        httpCall.clear();
    }

    /** Keeps the call so that it is cancelled with the screen. */
    public void addToHttpCallList(HttpCall call) {
        if (call != null) {
            httpCall.add(call);
        }
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /** Shows the loading dialog; only one is shown at a time. */
    public void showProgressDialog(String msg, boolean isCancelable) {
        cancelProgressDialog();
        if (isFinishing()) {
            return;
        }
        cloudProgressDialog = new CloudProgressDialog(this, msg);
        cloudProgressDialog.setCancelable(isCancelable);
        cloudProgressDialog.show();
    }

    public void updateProgressDialogContent(String msg) {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.setContent(msg);
        }
    }

    public void cancelProgressDialog() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.cancel();
            cloudProgressDialog = null;
        }
    }

    public void setCloudProgressDialogCancelable(boolean isCancelable) {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.setCancelable(isCancelable);
        }
    }
}
