package com.elmelin.widget.exrecyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The pull-to-refresh container of the screens. Showing the refreshing state by hand does not call
 * the refresh listener (the caller is already loading).
 */
public class SgSwipeRefreshLayout extends SmartRefreshLayout {

    public SgSwipeRefreshLayout(Context context) {
        super(context);
        setEnableLoadMore(false);
    }

    public SgSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadMore(false);
    }

    /**
     * true shows the refreshing header, false ends the refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!isRefreshing()) {
                autoRefreshAnimationOnly();
            }
        } else {
            finishRefresh();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnableRefresh(enabled);
    }

    public void setOnPullRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    /**
     * Refreshing or loading.
     */
    public boolean isBusy() {
        return isRefreshing() || isLoading();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }
}
