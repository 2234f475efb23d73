/*
 * Wraps one scrolling child between a hidden header and a hidden footer status text, and turns a
 * vertical drag into a refresh request. onInterceptTouchEvent records where a touch went down.
 * Once the finger moves past a threshold while the child is at its top (dragging down) or at its
 * end (dragging up), it takes over the gesture. On release, onTouchEvent shows the matching status
 * view and calls its listener. The two refresh flags block each other, so at most one refresh runs
 * at a time, and each stays on until the owner calls its complete method.
 */
package com.obsato.plug.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsato.plug.R;

/**
 * Vertical layout around one list that asks for a refresh when the list is pulled down at its top
 * (header) and for the next page when it is pulled up at its end (footer). The owner calls
 * onHeaderRefreshComplete / onFooterRefreshComplete when the data is in.
 */
public class DropdownFreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(DropdownFreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(DropdownFreshView view);
    }

    private final TextView header;
    private final TextView footer;
    /**
     * Four times the platform touch slop, so only a clear pull counts; with a scaled slop of 8 px
     * a finger must travel more than 32 px.
     */
    private final int touchSlop;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    /**
     * Y of the last ACTION_DOWN seen while intercepting; both touch handlers measure the drag from
     * it.
     */
    private float downY;

    public DropdownFreshView(Context context) {
        this(context, null);
    }

    public DropdownFreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        header = state(context);
        footer = state(context);
        // The header goes in at index 0, before any inflated child; the footer waits for
        // onFinishInflate so it lands after the list.
        addView(header, 0);
    }

    private TextView state(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(R.string.tpz_list_loading);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Appended here, after the XML children exist, so the order becomes header, list, footer.
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /**
     * The scrolling child is the first child that is neither status view; null when there is none.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean atTop() {
        View content = content();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // An AbsListView is at its top when it is empty, or when item 0 is shown and its top
            // edge has not slid above the top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Any other view counts as at its top when it cannot scroll further up; with no child, a
        // pull always counts.
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean atEnd() {
        View content = content();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // A list counts as at its end as soon as its last item is visible, even partly.
            return list.getCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1;
        }
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down.
                float dy = ev.getY() - downY;
                // Returning true takes the rest of the gesture from the child, so the release
                // reaches onTouchEvent.
                return (dy > touchSlop && atTop()) || (-dy > touchSlop && atEnd());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            float dy = ev.getY() - downY;
            // Only the direction and size of the drag are checked here; a cancel is handled like a
            // release.
            if (dy > touchSlop) {
                showHeaderRefreshing();
            } else if (-dy > touchSlop) {
                showFooterRefreshing();
            }
            return true;
        }
        // Every event is consumed, so the release of a taken-over gesture is still delivered here.
        return true;
    }

    /**
     * Shows the header and asks the listener for fresh data.
     */
    public void showHeaderRefreshing() {
        // A refresh in progress blocks both kinds, so a second pull before completion does
        // nothing.
        if (headerRefreshing || footerRefreshing) {
            return;
        }
        headerRefreshing = true;
        header.setVisibility(VISIBLE);
        if (headerListener != null) {
            // The flag is set before the call, so a listener that finishes at once and calls
            // onHeaderRefreshComplete leaves the header hidden again.
            headerListener.onHeaderRefresh(this);
        }
    }

    public void showFooterRefreshing() {
        if (headerRefreshing || footerRefreshing) {
            return;
        }
        footerRefreshing = true;
        footer.setVisibility(VISIBLE);
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        // Calling this with no refresh running only hides the already hidden header.
        headerRefreshing = false;
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footer.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return headerRefreshing || footerRefreshing;
    }
}
