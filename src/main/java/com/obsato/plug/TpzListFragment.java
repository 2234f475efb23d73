/*
 * Drives a paged ListView from network callbacks, with mState and mCurrentPage as the shared state
 * that keeps requests from overlapping. When the view is created it shows any cached first page,
 * then always asks for page 0. onRefresh also restarts at page 0, and an idle scroll to the end
 * asks for the next page only when no request runs and the footer says more can load or the last
 * try failed. Both callbacks end in executeOnLoadFinish, which sets mState back to STATE_NONE and
 * so allows paging again. A failed later page steps mCurrentPage back, so the retry asks for the
 * same page.
 */
package com.obsato.plug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.ui.empty.EmptyLayout;
import com.obsato.plug.utils.TpzIniUtils;
import com.obsato.plug.utils.TpzTokenUtils;

import org.xutils.common.Callback;

import java.util.ArrayList;

/**
 * Paged list fragment: pull to refresh, load the next page at the end of the list, and a state
 * view for loading, no data and network errors. Subclasses send the request for page
 * mCurrentPage + 1 of PAGE_SIZE rows in sendRequestData and hand listCallback to it; parseList
 * turns a response into rows and sets resultCode. updateRequestData reloads everything shown so far
 * through updateCallback. When getCacheKeyPrefix gives a key, the first page is kept under it and
 * shown at once the next time the list opens.
 */
public abstract class TpzListFragment<T> extends TpzFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * mState values: STATE_NONE means idle, while STATE_REFRESH and STATE_LOADMORE mark the
     * request that is running.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;
    public static final int STATE_NOMORE = 3;

    /**
     * Page length; a response with fewer rows than this ends paging. A value set after the first
     * request only changes the end test of later pages.
     */
    protected int PAGE_SIZE = 20;

    protected int mState = STATE_NONE;
    /**
     * Zero-based index of the page being requested; page 0 replaces the rows instead of adding to
     * them.
     */
    protected int mCurrentPage = 0;
    protected int mCatalog = 1;
    protected String resultCode;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ListView mListView;
    protected ListBaseAdapter<T> mAdapter;
    protected EmptyLayout mErrorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The EmptyLayout is added after the refresh layout, so in the FrameLayout it lies over
        // the list and hides it while it shows loading, no data or an error.
        FrameLayout root = new FrameLayout(inflater.getContext());
        mSwipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        mListView = new ListView(inflater.getContext());
        mSwipeRefreshLayout.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mSwipeRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorLayout = new EmptyLayout(inflater.getContext());
        root.addView(mErrorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the state view retries from the first page; it sets STATE_REFRESH
                // directly instead of calling onRefresh, so no swipe spinner appears.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mCurrentPage = 0;
                mState = STATE_REFRESH;
                sendRequestData();
            }
        });
        initMyView(view);
        // The adapter is made only once, so rows already loaded stay when the fragment's view is
        // built again.
        if (mAdapter == null) {
            mAdapter = getListAdapter();
        }
        mListView.setAdapter(mAdapter);
        // With cached rows the state view stays hidden and those rows show while the fresh first
        // page loads; without them the loading state covers the list.
        if (!readCache()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        // Page 0 is asked for even when the cache was shown, so the answer replaces the cached
        // rows.
        mState = STATE_REFRESH;
        mCurrentPage = 0;
        sendRequestData();
    }

    protected void initMyView(View view) {
    }

    protected abstract ListBaseAdapter<T> getListAdapter();

    /**
     * Rows of one response, or null when it cannot be read; sets resultCode.
     */
    protected abstract ArrayList<T> parseList(String result);

    protected abstract void sendRequestData();

    /**
     * Reloads the rows shown so far in one request; by default a refresh.
     */
    protected void updateRequestData() {
        // Overrides that send through updateCallback replace all rows with one answer and leave
        // mCurrentPage as it is.
        onRefresh();
    }

    /**
     * Null turns caching off; a non-null key is read in readCache and written after each parsed
     * first page.
     */
    protected String getCacheKeyPrefix() {
        return null;
    }

    /** Rows asked for per page. */
    protected void setPageSize(int pageSize) {
        PAGE_SIZE = pageSize;
    }

    /** Text the empty list shows. */
    protected void setNoDataContent(String noDataContent) {
        // This needs onCreateView to have run, because mErrorLayout is made there.
        mErrorLayout.setNoDataContent(noDataContent);
    }

    protected void setSwipeRefreshLoadingState() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    protected void beforeRefresh() {
    }

    protected void afterRefresh() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // A second pull is ignored only while a refresh spinner is showing; a refresh started
        // without the spinner (first load, state-view tap) does not block it.
        if (mState == STATE_REFRESH && mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        beforeRefresh();
        mSwipeRefreshLayout.setRefreshing(true);
        mCurrentPage = 0;
        mState = STATE_REFRESH;
        sendRequestData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging waits until there are some rows and mState is back to STATE_NONE.
        if (mAdapter == null || mAdapter.getDataSize() == 0 || mState != STATE_NONE) {
            return;
        }
        // The end is reached when the last visible position is the adapter's last one, which is
        // the footer row in the load-more and network-error states.
        boolean atEnd = view.getLastVisiblePosition() >= view.getCount() - 1;
        // For example, 20 rows in STATE_LOAD_MORE give a count of 21; stopping with position 20 in
        // view asks for page 1.
        if (scrollState == SCROLL_STATE_IDLE && atEnd && (mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
                || mAdapter.getState() == ListBaseAdapter.STATE_NETWORK_ERROR)) {
            mCurrentPage++;
            mState = STATE_LOADMORE;
            sendRequestData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Returns true only when there is a key, text is stored under it, and parseList turns that
     * text into at least one row; those rows then show with no footer (STATE_LESS_ONE_PAGE).
     */
    private boolean readCache() {
        String key = getCacheKeyPrefix();
        if (key == null) {
            return false;
        }
        String cached = TpzIniUtils.getString(key, null);
        if (cached == null) {
            return false;
        }
        ArrayList<T> data = parseList(cached);
        if (data == null || data.isEmpty()) {
            return false;
        }
        mAdapter.setData(data);
        mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        return true;
    }

    /**
     * Shows one page: the first page replaces the rows, later pages are appended. A page shorter
     * than PAGE_SIZE ends the list.
     */
    protected void executeOnLoadDataSuccess(ArrayList<T> data) {
        // A null parse counts as a failed load.
        if (data == null) {
            executeOnLoadDataError();
            return;
        }
        // Clearing here, not when the refresh starts, keeps the old rows visible until the new
        // first page arrives.
        if (mCurrentPage == 0) {
            mAdapter.clear();
        }
        mAdapter.addData(data);
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // With PAGE_SIZE 20: page 0 with 20 rows keeps the load-more footer; page 1 with 7 rows
        // ends with the no-more footer; page 0 with 7 rows ends with no footer at all.
        if (mAdapter.getDataSize() == 0) {
            mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        } else if (data.size() < PAGE_SIZE) {
            mAdapter.setState(mCurrentPage == 0 ? ListBaseAdapter.STATE_LESS_ONE_PAGE : ListBaseAdapter.STATE_NO_MORE);
        } else {
            mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
        }
    }

    /**
     * A failed first page shows the network error over an empty list; a failed later page is
     * asked for again by the next scroll to the end.
     */
    protected void executeOnLoadDataError() {
        // A failed first page keeps any rows already shown (from the cache or earlier pages) and
        // shows the error screen only when there are none.
        if (mCurrentPage == 0) {
            if (mAdapter.getDataSize() == 0) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } else {
            // This undoes the step made in onScrollStateChanged, so the retry asks for the same
            // page; STATE_NETWORK_ERROR is one of the footer states that allows that retry.
            mCurrentPage--;
            mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
        }
    }

    protected void executeOnLoadFinish() {
        // Runs after success and after error; setting mState back to STATE_NONE is what lets the
        // next scroll or pull start a request.
        mSwipeRefreshLayout.setRefreshing(false);
        mState = STATE_NONE;
        mListView.setEnabled(true);
        afterRefresh();
    }

    protected Callback.CommonCallback<String> listCallback = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // If the fragment has left its activity before the answer arrives, nothing is touched.
            if (getActivity() == null) {
                return;
            }
            // Every answer goes to TpzTokenUtils.checkToken with the activity before it is parsed.
            TpzTokenUtils.checkToken(getActivity(), result);
            ArrayList<T> data = parseList(result);
            // Only a first-page answer that parses is cached, as raw text, so readCache can parse
            // it the same way later; an empty list is stored too, but readCache will not show it.
            if (data != null && mCurrentPage == 0 && getCacheKeyPrefix() != null) {
                TpzIniUtils.putString(getCacheKeyPrefix(), result);
            }
            executeOnLoadDataSuccess(data);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (getActivity() != null) {
                executeOnLoadDataError();
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            if (getActivity() != null) {
                executeOnLoadFinish();
            }
        }
    };

    protected Callback.CommonCallback<String> updateCallback = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            if (getActivity() == null) {
                return;
            }
            TpzTokenUtils.checkToken(getActivity(), result);
            ArrayList<T> data = parseList(result);
            // A null parse leaves the rows and the state view as they were, and the footer state
            // is never changed here, so it stays as the last page set it.
            if (data != null) {
                mAdapter.setData(data);
                mErrorLayout.setErrorType(data.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            if (getActivity() != null) {
                executeOnLoadFinish();
            }
        }
    };
}
