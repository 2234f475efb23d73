/*
 * Base fragment that mirrors the base activity for fragments. It keeps its own set of HttpCall
 * objects, which it cancels in onDestroy, and a child fragment manager with a transaction opened
 * in onCreate. It binds views with xUtils in onCreateView, with a fallback in onViewCreated for
 * subclasses that build their own view. Progress-dialog helpers keep one dialog at a time, and
 * onBackPressed and getLayoutId are hooks with default results.
 */
package com.obsato.plug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.collection.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsato.cloudview.CloudProgressDialog;
import com.obsato.plug.http.HttpCall;

import org.xutils.x;

public class TpzFragment extends Fragment {

    private CloudProgressDialog cloudProgressDialog;

    /**
     * Set only by this class's onCreateView, so it stays false only when a subclass overrides
     * onCreateView without calling super.
     */
    private boolean injected = false;

    protected ArraySet<HttpCall> mHttpCallList;
    protected FragmentManager fragmentManager;
    protected FragmentTransaction fragmentTransaction;
    protected LayoutInflater mInflater;

    @SuppressLint("CommitTransaction")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttpCallList = new ArraySet<HttpCall>();
        // Uses the child fragment manager, so transactions made through these fields act on
        // fragments nested inside this one; the transaction is opened here and left for subclasses
        // to use.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * 加载注解类
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is raised before injection is tried, so a failure here is only logged and null
        // is returned; onViewCreated does not retry it.
        injected = true;
        View view = null;
        try {
            view = x.view().inject(this, inflater, container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            // Fallback path that binds annotated fields against the view a subclass produced in
            // its own onCreateView.
            x.view().inject(this, this.getView());
        }
    }

    @Override
    public void onDestroy() {
        cancelHttpCall();
        super.onDestroy();
    }

    /**
     * 取消Http请求
     */
    protected void cancelHttpCall() {
        for (HttpCall call : mHttpCallList) {
            call.cancel();
        }
    }

    /**
     * 将http请求添加到列表，在onDestroy的时候取消所有http请求
     *
     * @param call http请求
     */
    protected void addToHttpCallList(HttpCall call) {
        mHttpCallList.add(call);
    }

    /**
     * 获取布局Id
     *
     * @return 布局Id
     */
    protected int getLayoutId() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    /**
     * 给子类提供设置布局的方法
     *
     * @param id 布局Id
     * @return
     */
    protected View inflateView(int id) {
        return mInflater.inflate(id, null);
    }

    /**
     * 监听返回键的点击
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 显示进度条
     */
    protected void showProgressDialog(String msg) {
        // Unlike the two-argument overload, this one does not call setCancelable, so the dialog
        // keeps its own default.
        cancleProgressDialog();
        cloudProgressDialog = new CloudProgressDialog(this.getActivity(), msg);
        cloudProgressDialog.show();
    }

    /**
     * 显示进度条
     *
     * @param msg          加载信息
     * @param isCancelable 是否可以手动cancel
     */
    protected void showProgressDialog(String msg, boolean isCancelable) {
        cancleProgressDialog();
        cloudProgressDialog = new CloudProgressDialog(this.getActivity(), msg);
        cloudProgressDialog.setCancelable(isCancelable);
        cloudProgressDialog.show();
    }

    /**
     * 取消进度条
     */
    protected void cancleProgressDialog() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.cancel();
        }
    }

}
