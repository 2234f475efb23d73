/*
 * Shows the detail rows of one historical device-setting task as a paged list, limited to the
 * month that ends when the view was built. initMyView reads the ps_id, uuid, task_id and from_push
 * arguments and fixes the time window. sendRequestData fetches one more page and updateRequestData
 * reloads every page loaded so far; both post through the base class's listCallback and
 * updateCallback. parseList turns a JSON reply into rows, reports the task's command status to the
 * StateOutCallback, flags readback rows and, when from_push is set, puts a ps name and device name
 * line above the title header.
 */
package com.priberel.operationlib.activity.setting.history;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.HistoryTaskDetailAdapter;
import com.priberel.operationlib.bean.po.HistoryTaskDetailPo;
import com.priberel.operationlib.bean.po.HistoryTaskPo;
import com.priberel.operationlib.bean.vo.HistoryTaskDetailVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HistoryTaskDetailListFragment extends TpzListFragment<HistoryTaskDetailPo> {
    public final static String TAG = "_HistoryTaskDetailListFragment";

    private HistoryTaskDetailAdapter mAdapter = new HistoryTaskDetailAdapter();

    private Context mContext;
    /**
     * mStartTime and mEndTime bound every request; they are computed only once in initMyView, so a
     * fragment kept open keeps the window it started with.
     */
    private TpzTimeUtil mTpzTimeUtils = TpzTimeUtil.newInstance();
    private String mEndTime;
    private String mStartTime;
    private String mTaskId;
    private String mPsId;
    private String mUuid;
    /**
     * Only when this argument is true does parseList insert the ps name and device name line above
     * the title header.
     */
    private boolean mFrom_push;

    private TextView mTopTextView;
    private View mViewTitle;
    private View mTitleSetting;

    @Override
    protected void initMyView(View contentView) {
        mContext = getContext();
        // Without arguments the ids stay null and are passed as null to ParamsFactory in every
        // request.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mPsId = mBundle.getString("ps_id");
            mUuid = mBundle.getString("uuid");
            mTaskId = mBundle.getString("task_id");
            mFrom_push = mBundle.getBoolean("from_push");
        }

        mTopTextView = new TextView(getContext());
        mTopTextView.setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp is converted to pixels; the left padding is three times that (24 dp) so the text is
        // indented more than on the other sides.
        int padding = TpzAppUtils.dip2px(8);
        mTopTextView.setPadding(padding * 3, padding, padding, padding);
        mTopTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Inflated against the list without attaching it, so addHeaderView decides its place; the
        // top text view is not added to the list here, only in parseList.
        mViewTitle = LayoutInflater.from(mContext).inflate(R.layout.opera_view_history_detail_title,
                mListView, false);
        mTitleSetting = mViewTitle.findViewById(R.id.title_setting);
        mListView.addHeaderView(mViewTitle);

        // The window ends now and starts one month earlier, both formatted as yyyy-MM-dd HH:mm:ss
        // strings for the request.
        Date now = new Date();
        mEndTime = mTpzTimeUtils.convertDateToString(now, "yyyy-MM-dd HH:mm:ss");
        Date oneMonthAgo = mTpzTimeUtils.addMonth(now, -1);
        mStartTime = mTpzTimeUtils.convertDateToString(oneMonthAgo, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected ListBaseAdapter<HistoryTaskDetailPo> getListAdapter() {
        return mAdapter;
    }

    @Override
    protected ArrayList<HistoryTaskDetailPo> parseList(String rawJson) {
        ArrayList<HistoryTaskDetailPo> result = null;
        try {
            TypeToken<JsonResults<HistoryTaskDetailVo>> typeToken =
                    new TypeToken<JsonResults<HistoryTaskDetailVo>>() {
                    };
            JsonResults<HistoryTaskDetailVo> jsonResults = JsonTools.convertFromJson(rawJson, typeToken);
            if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                result = jsonResults.getResult_data().getPageList();
                HistoryTaskPo task_info = jsonResults.getResult_data().getTask_info();
                // The toast appears only for an empty first page (mCurrentPage 0), so an empty
                // later page stays silent.
                if (mCurrentPage == 0 && TpzUtils.isEmpty(result)) {
                    TpzAppUtils.showShortToast(getString(R.string.null_data_recent_month));
                }
                // The status report, the readback flags and the header swap all need both a
                // registered callback and task_info, so without a callback the rows keep their
                // default readback flag.
                if (callback != null && task_info != null) {
                    // Only command status 2 sends true to the host; every other status sends
                    // false.
                    boolean isResult = task_info.getCommand_status() == 2 ? true : false;
                    callback.isShowNowStatus(isResult);
                    // For command type "10325" the title setting view is hidden; nothing here
                    // makes it visible again.
                    boolean readback = "10325".equals(task_info.getCommand_type());
                    if (readback) {
                        mTitleSetting.setVisibility(View.GONE);
                    }
                    // The header swap runs on every successful page with rows while from_push is
                    // set, so the top text view is removed before it is added again.
                    if (mFrom_push && result.size() > 0) {
                        // The names shown come from the first row only.
                        String psName = result.get(0).getPs_name();
                        String deviceName = result.get(0).getDevice_name();
                        String text = String.format("%1s > %2s", psName, deviceName);
                        mTopTextView.setText(text);
                        mListView.removeHeaderView(mViewTitle);
                        mListView.removeHeaderView(mTopTextView);
                        // Adding the text view before the title puts the ps name and device name
                        // line above the title header.
                        mListView.addHeaderView(mTopTextView);
                        mListView.addHeaderView(mViewTitle);
                    }
                    // 给详情列表加入来源
                    for (HistoryTaskDetailPo taskDetail : result) {
                        taskDetail.setIsReadback(readback);
                    }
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
        // The first resume only clears the flag; each later resume calls updateRequestData to
        // reload the rows already shown.
        if (mIsFirstLoad) {
            // 第一次不通知刷新
            mIsFirstLoad = false;
        } else {
            updateRequestData();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 网络请求
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void sendRequestData() {
        // The page number sent is mCurrentPage + 1, so page index 0 asks for page "1" of PAGE_SIZE
        // rows.
        RequestParams params = ParamsFactory.getPowerDeviceSetTaskDetailList("1", mTaskId,
                mPsId, mUuid, null, mStartTime, mEndTime, PAGE_SIZE + "", (mCurrentPage + 1) + "");
        x.http().post(params, listCallback);
    }

    @Override
    protected void updateRequestData() {
        // One request for page "1", sized to cover every page loaded so far; with a page size of
        // 20 and mCurrentPage 2 it asks for 60 rows.
        RequestParams params = ParamsFactory.getPowerDeviceSetTaskDetailList("1", mTaskId, mPsId, mUuid,
                null, mStartTime, mEndTime, PAGE_SIZE * (mCurrentPage + 1) + "", "1");
        x.http().post(params, updateCallback);
    }

    /**
     * Stays null until the host calls setStateOutCallback; while it is null parseList skips all
     * task_info handling.
     */
    private StateOutCallback callback;

    public void setStateOutCallback(StateOutCallback mCallback) {
        callback = mCallback;
    }

    /**
     * Implemented by the host to learn whether the task's command status is 2.
     */
    public interface StateOutCallback {

        void isShowNowStatus(boolean showNowStatus);

    }
}
