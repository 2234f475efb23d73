/*
 * Footer for a SwipeMenuRecyclerView that turns each load-more callback into a visible state: a
 * clickable prompt, a loading spinner with text, a retry message, or an empty strip. It starts
 * hidden and stays visible once any callback runs. The listener handed over in onWaitToLoadMore is
 * kept, and a tap on the footer in any later state calls it again, which is how the retry message
 * triggers a reload.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priberel.libhomeplus.R;
import com.elmelin.util.common.DensityUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

    private ProgressBar mProgressBar;
    private TextView mTvMessage;
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // Keeps a 48 dp strip even when both children are hidden after the last page.
        setMinimumHeight(DensityUtil.dp2px(48.0F));

        LinearLayout.inflate(getContext(), R.layout.hp_recycler_swipe_view_load_more, this);

        mProgressBar = findViewById(R.id.progress_bar);
        mTvMessage = findViewById(R.id.tv_load_more_message);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before onWaitToLoadMore has supplied a listener do nothing.
        if (mLoadMoreListener == null) return;
        mLoadMoreListener.onLoadMore();
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        // Kept for onClick, so later taps, including after an error, reuse this listener.
        this.mLoadMoreListener = loadMoreListener;

        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        mTvMessage.setText(R.string.I18N_COMMON_CLICK_LOAD_MORE);
    }

    @Override
    public void onLoading() {
        setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setText(R.string.I18N_COMMON_LIST_IS_REFRESHING);
    }

    @Override
    public void onLoadError(int errorCode, String message) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvMessage.setVisibility(View.VISIBLE);
        // The error code and message are not shown; the same retry text appears for every failure.
        mTvMessage.setText(getContext().getString(R.string.I18N_COMMON_NET_FAIL_RETRY));
    }


    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // dataEmpty is not read; only hasMore picks between the loading look and an empty strip.
        if (hasMore) {
            setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.I18N_COMMON_LIST_IS_REFRESHING);
        } else {
            setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mTvMessage.setVisibility(View.GONE);
        }
    }
}
