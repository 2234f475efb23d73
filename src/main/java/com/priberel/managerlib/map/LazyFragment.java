/*
 * Base fragment that delays loading its data until both its activity has been created and it is
 * visible to the user, and that loads at most once per instance. Subclasses build the view once in
 * initView, set up in initPrepare after the activity is created, load in initData on the first
 * eligible visibility, and react in onInvisible each time the visibility hint turns false. Because
 * onActivityCreated does not trigger a load, the first load normally comes from onResume calling
 * setUserVisibleHint again.
 */
package com.priberel.managerlib.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.priberel.libbase.BaseFragment;

public abstract class LazyFragment extends BaseFragment {

    protected boolean isVisibleToUser;

    protected View rootView;
    protected Context context;
    //Activity是否已创建
    private boolean isActivityCreated;

    /**
     * 是否尚未加载过数据
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and returned again on later onCreateView calls, so subclass state
        // held in views survives view recreation.
        if (rootView == null) {
            rootView = initView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the visible hint so that a fragment already visible when its activity was
        // created still gets its lazy load.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initPrepare();

    protected abstract void onInvisible();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value is read back from getUserVisibleHint rather than the parameter, so the stored
        // flag matches the base Fragment.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    protected void lazyLoad() {
        if (canLoadData()) {
            initData();
            // The flag is cleared only after initData returns, so a later show never loads again,
            // while an exception leaves the load eligible.
            isFirstLoad = false;
        }
    }

    /**
     * 判断是否允许懒加载
     */
    private boolean canLoadData() {
        if (isActivityCreated && isVisibleToUser && isFirstLoad) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        initPrepare();

    }

}
