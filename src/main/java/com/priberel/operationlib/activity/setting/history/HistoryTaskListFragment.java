/*
 * Lists historical device-setting tasks for the ps_id and uuid from the arguments, optionally
 * filtered by a search text, over the month that ends when the list was last prepared by
 * beforeRefresh. beforeRefresh recomputes that window and picks the empty-list message.
 * sendRequestData fetches one more page and updateRequestData reloads all pages loaded so far,
 * both for the logged-in user's id. doSearchNet stores the search text and calls onRefresh.
 * Tapping a row hands its task to the StateOutCallback.
 */
package com.priberel.operationlib.activity.setting.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.HistoryTaskListAdapter;
import com.priberel.operationlib.bean.po.HistoryTaskPo;
import com.priberel.operationlib.bean.vo.HistoryTaskVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HistoryTaskListFragment extends TpzListFragment<HistoryTaskPo> {
    public final static String TAG = "_HistoryTaskListFragment";

    private HistoryTaskListAdapter mAdapter = new HistoryTaskListAdapter();

    private TpzTimeUtil mTpzTimeUtils = TpzTimeUtil.newInstance();
    private String mEndTime;
    private String mStartTime;
    private String mPsId;
    private String mUuid;
    private String mSearchText;

    @Override
    protected void initMyView(View contentView) {
        super.initMyView(contentView);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mPsId = mBundle.getString("ps_id");
            mUuid = mBundle.getString("uuid");
        }

        // Called here so the very first request already has a time window and the empty-list
        // message is set.
        beforeRefresh();
    }

    @Override
    protected HistoryTaskListAdapter getListAdapter() {
        return mAdapter;
    }

    @Override
    protected void beforeRefresh() {
        // Unlike the detail list, the window is recomputed on each call, ending at the current
        // time and starting one month earlier.
        Date now = new Date();
        mEndTime = mTpzTimeUtils.convertDateToString(now, "yyyy-MM-dd HH:mm:ss");
        Date oneMonthAgo = mTpzTimeUtils.addMonth(now, -1);
        mStartTime = mTpzTimeUtils.convertDateToString(oneMonthAgo, "yyyy-MM-dd HH:mm:ss");
        // Null or empty search text gives the plain empty message; any search text gives the keyed
        // variant.
        if(TextUtils.isEmpty(mSearchText)){
            setNoDataContent(getString(R.string.null_data_recent_month));
        } else {
            setNoDataContent(getString(R.string.null_data_recent_month_withkey));
        }
    }

    @Override
    protected ArrayList<HistoryTaskPo> parseList(String rawJson) {
        // Returns the page's rows, or null when parsing fails, result_code is not "1" or an
        // exception is swallowed.
        ArrayList<HistoryTaskPo> result = null;
        try {
            TypeToken<JsonResults<HistoryTaskVo>> typeToken = new TypeToken<JsonResults<HistoryTaskVo>>() {
            };
            JsonResults<HistoryTaskVo> jsonResults = JsonTools.convertFromJson(rawJson, typeToken);
            if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                result = jsonResults.getResult_data().getPageList();
                if (mCurrentPage == 0 && TpzUtils.isEmpty(result)) {
                    TpzAppUtils.showShortToast(getString(R.string.null_data_recent_month));
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期
    ///////////////////////////////////////////////////////////////////////////
    private boolean mIsFirstLoad = true;
    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag; each later resume reloads the rows already shown
        // through updateRequestData.
        if (mIsFirstLoad) {
            // 第一次不通知刷新
            mIsFirstLoad = false;
        } else {
            updateRequestData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the last adapter position are ignored; with 5 items, positions 0 to 3 open
        // details and position 4 does nothing. Nothing happens either when no callback is set.
        if(position != mAdapter.getCount()-1){
            if (callback != null) {
                callback.toDetailPage(mAdapter.getItem(position));
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 网络请求
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void sendRequestData() {
        // The user id is read from the login info on each call, and the page number sent is
        // mCurrentPage + 1.
        RequestParams params = ParamsFactory.getPowerDeviceSetTaskList(mPsId, mUuid,
                mSearchText, BaseApplication.getLoginUserInfo().getUser_id(), null, mStartTime,
                mEndTime, PAGE_SIZE + "", (mCurrentPage + 1) + "");
        x.http().post(params, listCallback);
    }

    @Override
    protected void updateRequestData() {
        // Reloads as one page "1" of PAGE_SIZE * (mCurrentPage + 1) rows, e.g. 40 rows when the
        // page size is 20 and mCurrentPage is 1.
        RequestParams params = ParamsFactory.getPowerDeviceSetTaskList(mPsId, mUuid, mSearchText,
                BaseApplication.getLoginUserInfo().getUser_id(), null, mStartTime, mEndTime, PAGE_SIZE
                        * (mCurrentPage + 1) + "", "1");
        x.http().post(params, updateCallback);
    }

    /**
     * Passing null or an empty string returns to the unfiltered list, and the plain empty message
     * is used.
     */
    public void doSearchNet(String searchText) {
        mSearchText = searchText;
        onRefresh();
    }

    /**
     * Stays null until the host calls setStateOutCallback; while it is null, row taps do nothing.
     */
    private StateOutCallback callback;

    public void setStateOutCallback(StateOutCallback mCallback) {
        callback = mCallback;
    }

    public interface StateOutCallback {

        void toDetailPage(HistoryTaskPo historyTaskPo);

    }
}
