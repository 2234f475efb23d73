/*
 * Stacks four children in one FrameLayout: a SwipeRefreshLayout holding a vertical RecyclerView, a
 * centred ProgressBar, and containers for the empty and error views. show() makes exactly one of
 * these four visible and also stops any refresh spinner. One shared observer watches the attached
 * adapter; on an insert, a removal or a full change, update() counts the rows and switches between
 * the list and the empty view. Pull to refresh stays off until a refresh listener is set, and that
 * listener is kept so a refresh started from code can call it.
 */
package com.elmelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

/**
 * A pull-to-refresh list that shows, in its place, a progress view while the first page loads, an
 * empty view when the adapter has no data, or an error view.
 */
public class ExRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar progressView;
    private final FrameLayout emptyContainer;
    private final FrameLayout errorContainer;
    private View emptyView;
    private View errorView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * One instance serves every adapter, so attach() can unregister it from the old one. Only full
     * changes, inserts and removals re-check emptiness; range-changed and moved notifications
     * leave the shown state as it is.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public ExRecyclerView(Context context) {
        this(context, null);
    }

    public ExRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeLayout = new SwipeRefreshLayout(context);
        // Off until setRefreshListener(), so pulling does nothing while there is no listener.
        swipeLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Children are added in this order, so the progress, empty and error views are drawn above
        // the list.
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyContainer = new FrameLayout(context);
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorContainer = new FrameLayout(context);
        addView(errorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // These placeholder text views are replaced by the setEmptyView and setErrorView
        // overloads.
        setEmptyView(hint(context, "—"));
        setErrorView(hint(context, "↻"));
        // Starts on the list, but no adapter is observed until setAdapter or
        // setAdapterWithProgress is called.
        showRecycler();
    }

    private static View hint(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    // ---- content ----

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    /**
     * Shows the list at once; it turns into the empty view whenever the adapter has no data.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        attach(adapter);
        showRecycler();
    }

    /**
     * Shows the progress view until the adapter's data first changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        attach(adapter);
        // The progress view stays until the adapter sends its first insert, removal or full
        // change, and update() then picks the list or the empty view. If the adapter never
        // notifies, the progress view stays up.
        showProgress();
    }

    private void attach(RecyclerView.Adapter adapter) {
        // Unregistering from the previous adapter stops its later changes from switching this
        // view's state. Setting the same adapter again unregisters it first, so it is not
        // registered twice.
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    private void update() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The rows of an ExRecyclerViewAdapter are its data plus headers and footers. With 0 data
        // items and 1 header the count is 1, so the list is shown, not the empty view. Other
        // adapters use getItemCount(), and no adapter counts as 0.
        int count = adapter instanceof ExRecyclerViewAdapter
                ? ((ExRecyclerViewAdapter<?>) adapter).getCount()
                + ((ExRecyclerViewAdapter<?>) adapter).getHeaderCount()
                + ((ExRecyclerViewAdapter<?>) adapter).getFooterCount()
                : adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    // ---- state views ----

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        // Only one empty view is held: the previous one is removed before the new one is added. A
        // view that already has a parent cannot be added here.
        emptyContainer.removeAllViews();
        emptyContainer.addView(view);
    }

    public void setEmptyView(int layoutRes) {
        // Inflating against the container without attaching keeps the layout's own layout params.
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutRes, emptyContainer, false));
    }

    public void setErrorView(View view) {
        errorView = view;
        errorContainer.removeAllViews();
        errorContainer.addView(view);
    }

    public void setErrorView(int layoutRes) {
        setErrorView(LayoutInflater.from(getContext()).inflate(layoutRes, errorContainer, false));
    }

    private void show(View visible) {
        // Every state change stops the spinner, so a finished load that shows the list, empty or
        // error view needs no separate setRefreshing(false).
        swipeLayout.setRefreshing(false);
        progressView.setVisibility(visible == progressView ? VISIBLE : GONE);
        emptyContainer.setVisibility(visible == emptyContainer ? VISIBLE : GONE);
        errorContainer.setVisibility(visible == errorContainer ? VISIBLE : GONE);
        // The list becomes INVISIBLE rather than GONE, so it keeps its size while another state
        // covers it.
        recyclerView.setVisibility(visible == recyclerView ? VISIBLE : INVISIBLE);
    }

    public void showRecycler() {
        show(recyclerView);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showEmpty() {
        show(emptyContainer);
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showError() {
        show(errorContainer);
    }

    public void showErrorView() {
        showError();
    }

    public void showDataError() {
        showError();
    }

    public void showNetError() {
        showError();
    }

    public void showRefreshError() {
        showError();
    }

    // ---- pull to refresh ----

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        // Setting a listener also turns the pull gesture on, and no method here turns it off
        // again.
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    /** Colours of the refresh spinner, from an integer-array resource of colours. */
    public void setSwipeColorArray(int arrayRes) {
        // getIntArray reads plain ints, so the resource must be an integer-array of colour values.
        swipeLayout.setColorSchemeColors(getResources().getIntArray(arrayRes));
    }

    /**
     * Shows the refreshing state; with notify true the refresh listener is called too.
     */
    public void setRefreshing(boolean refreshing, boolean notify) {
        swipeLayout.setRefreshing(refreshing);
        // SwipeRefreshLayout.setRefreshing does not call the listener, so it is called here
        // directly. When refreshing or notify is false, only the spinner changes.
        if (refreshing && notify && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void startRefresh(boolean refreshing, boolean notify) {
        setRefreshing(refreshing, notify);
    }

    public void showSwipeRefresh(boolean refreshing, boolean notify) {
        setRefreshing(refreshing, notify);
    }

    public void refresh(boolean refreshing, boolean notify) {
        setRefreshing(refreshing, notify);
    }

    public void reload(boolean refreshing, boolean notify) {
        setRefreshing(refreshing, notify);
    }

    public void reloadData(boolean refreshing, boolean notify) {
        setRefreshing(refreshing, notify);
    }

    public void refresh() {
        // Shows the spinner and calls the refresh listener, if one is set.
        setRefreshing(true, true);
    }
}
