/*
 * Each screen adds itself to ActivityStack and registers a receiver for the connection-status
 * broadcast in onCreate, and undoes both in onDestroy. onConnectFailure is empty here and is for
 * subclasses to override. It runs when the broadcast's status extra is false or when the Bluetooth
 * client is not connected on resume. One ProgressDialog per activity is made on first use and
 * reused, with its message and cancelable state set on each show.
 */
package com.elmelin.libbase.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elmelin.libbase.application.BaseApp;

/**
 * Base of the Bluetooth modules' screens: toasts, a progress dialog, and {@link #onConnectFailure()}
 * when the Bluetooth link is found lost (on resume, or on the connection-status broadcast).
 */
public class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    public Context mContext;
    protected boolean mIsVisitable;
    private ProgressDialog mProgressDialog;
    private boolean mProgressCancelable = true;

    private final BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as connected (default true), so only an explicit false leads
            // to onConnectFailure.
            if (!intent.getBooleanExtra(AppConstant.BROAD_EXTRA_STATUS, true)) {
                onConnectFailure();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Sets the shared Application before this screen or its subclasses reach BaseApp's
        // database.
        BaseApp.init(this);
        com.elmelin.libbase.utils.ActivityStack.getInstance().add(this);
        // Registered in onCreate, not onResume, so the broadcast is handled while the screen is in
        // the background too.
        registerReceiver(mConnectReceiver, new IntentFilter(AppConstant.BROAD_CONNECT_STATUS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisitable = true;
        // Checked on every resume, so a link lost while the screen was paused is reported when it
        // returns.
        if (!BaseApp.getInstance().getBluetooth().isConnected()) {
            onConnectFailure();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsVisitable = false;
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate, because unregisterReceiver throws for a
        // receiver that is not registered.
        unregisterReceiver(mConnectReceiver);
        com.elmelin.libbase.utils.ActivityStack.getInstance().remove(this);
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /** The Bluetooth link is lost. */
    protected void onConnectFailure() {
    }

    public void showShort(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLong(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void showLong(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void setProgressDialogCancelable(boolean cancelable) {
        // Stored so that a dialog made later also gets it.
        mProgressCancelable = cancelable;
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(cancelable);
        }
    }

    public void showProgressDialog(String message, boolean cancelable) {
        setProgressDialogCancelable(cancelable);
        showProgressDialog(message);
    }

    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    public void showProgressDialog(String message) {
        // No dialog is shown on an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setCancelable(mProgressCancelable);
        mProgressDialog.setMessage(message);
        // If the dialog is already showing, only its message and cancelable state change.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
