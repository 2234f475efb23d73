package com.priberel.libhomeplus.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.elmelin.util.common.ToastUtil;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;

/**
 * A title screen that owns a presenter and is its view.
 */
public abstract class MvpBaseTitleActivity extends HomePlusBaseTitleActivity implements MvpView {

    public abstract void initPresenter();

    public abstract BasePresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        if (getPresenter() != null) {
            getPresenter().attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(String tip) {
        showProgressDialog(tip);
    }

    @Override
    public void cancelLoading() {
        cancelProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }
}
