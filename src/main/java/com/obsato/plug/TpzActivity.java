/*
 * Base activity that keeps a set of in-flight HttpCall objects and cancels them when it is
 * destroyed. Between onCreate and onDestroy it is also listed in TpzApplication's activity list.
 * It runs xUtils view injection and manages a single progress dialog through the field below.
 * Subclasses register each request with addToHttpCallList and use the dialog helpers, and each new
 * dialog replaces the previous one.
 */
package com.obsato.plug;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.collection.ArraySet;
import androidx.appcompat.app.AppCompatActivity;

import com.obsato.cloudview.CloudProgressDialog;
import com.obsato.plug.http.HttpCall;

import org.xutils.x;

public class TpzActivity extends AppCompatActivity {

    private CloudProgressDialog cloudProgressDialog;

    /**
     * Created in onCreate, so addToHttpCallList only works after super.onCreate has run; being a
     * set, adding the same call twice keeps one entry.
     */
    protected ArraySet<HttpCall> httpCall;
    protected FragmentManager fragmentManager;
    protected FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpCall = new ArraySet<>();
        x.view().inject(this);
        TpzApplication.addActivity(this);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the activity leaves the application list before the
        // framework tears it down; the set itself is not emptied here.
        CancelHttpCall();
        TpzApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 取消所有http请求
     */
    protected void CancelHttpCall() {
        for (HttpCall call : httpCall) {
            call.cancel();
        }
    }

    /**
     * 添加http请求到请求列表
     *
     * @param call
     */
    protected void addToHttpCallList(HttpCall call) {
        httpCall.add(call);
    }

    /**
     * 显示进度条
     *
     * @param msg 加载信息
     */
    protected void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /**
     * 显示进度条
     *
     * @param msg          加载信息
     * @param isCancelable 是否可以手动cancel
     */
    protected void showProgressDialog(String msg, boolean isCancelable) {
        // Cancelling any earlier dialog first keeps one dialog tied to the field; the one-argument
        // overload passes true, so by default the user can dismiss it.
        cancleProgressDialog();
        cloudProgressDialog = new CloudProgressDialog(this, msg);
        cloudProgressDialog.setCancelable(isCancelable);
        cloudProgressDialog.show();

    }

    /**
     * 更新进度条内容
     *
     * @param msg 加载信息
     */
    protected void updateProgressDialogContent(String msg) {
        // The field is null until the first show, so updates, cancels and cancelable changes made
        // before that do nothing.
        if (cloudProgressDialog != null) {
            cloudProgressDialog.setContent(msg);
        }
    }

    /**
     * 取消进度条
     */
    protected void cancleProgressDialog() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.cancel();
        }
    }

    /**
     * 设置进度条是否可以手动cancel
     *
     * @param isCancelable
     */
    protected void setCloudProgressDialogCancelable(boolean isCancelable) {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.setCancelable(isCancelable);
        }
    }
}
