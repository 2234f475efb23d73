/*
 * Shows a paged list of areas below the organisation id held by the hosting StackAreaListActivity,
 * fetched through ParamsFactory.getAreaList and turned into rows by parseList. Tapping a row
 * either opens another area list one level down or opens the station list for that area, depending
 * on the row's is_leaf value. initMyView must run before any request, because both request
 * builders read org_id and the search text from the activity field it sets.
 */
package com.priberel.operationlib.activity.stack.area;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.StackAreaListPo;
import com.priberel.libsungrow.entity.vo.StackAreaListVo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.StackAreaListAdapter;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StackAreaListFragment extends TpzListFragment<StackAreaListPo> {
    private static final String CACHE_KEY_PREFIX = "operation_home_stack_area_";
    public static final String TAG = StackAreaListFragment.class.getSimpleName();
    private StackAreaListActivity activity;
    private StackAreaListAdapter areaListAdapter = new StackAreaListAdapter();
    protected BaseApplication application = BaseApplication.BASE_CTX;

    @Override
    protected void initMyView(View view) {
        super.initMyView(view);
        // The cast assumes the host is a StackAreaListActivity; any other host throws
        // ClassCastException here.
        activity = (StackAreaListActivity) getActivity();
        mListView.setDivider(null);
    }

    @Override
    protected StackAreaListAdapter getListAdapter() {
        return areaListAdapter;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Adds mCatalog to the fixed prefix, so each catalog value gets its own cache entry; for
        // example, catalog 2 gives "operation_home_stack_area_2".
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StackAreaListPo po = mAdapter.getItem(position);
        if (po != null) {
            String org_name = po.getOrg_name();
            String org_id = String.valueOf(po.getOrg_id());
            // An is_leaf of 0 drills into a nested area list and 1 opens the stations of that
            // area; any other value leaves the tap without effect.
            switch (po.getIs_leaf()) {
                case 0:
                    IntentUtils.toStackAreaListActivity(activity, org_name, org_id);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case 1:
                    IntentUtils.toStackStationListActivity(activity, org_name, org_id);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
            }
        }
    }

    @Override
    protected ArrayList<StackAreaListPo> parseList(String result) {
        JsonResults<StackAreaListVo> jsonResult;
        ArrayList<StackAreaListPo> pos = null;
        // Preset to "-1" so that input that fails to parse leaves this code rather than a stale
        // one from an earlier response, and the method returns null.
        resultCode = "-1";
        try {
            jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<StackAreaListVo>>() {
            });
            resultCode = jsonResult.getResult_code();
            pos = jsonResult.getResult_data().getPageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void updateRequestData() {
        // Reloads everything loaded so far in one request by asking for page "1" with a size of
        // PAGE_SIZE*(mCurrentPage+1); for example, PAGE_SIZE 10 and mCurrentPage 2 request 30
        // rows.
        RequestParams params = ParamsFactory.getAreaList(application.getLoginUserInfo().getUser_id(), activity
                .org_id, "1", activity.getSearchTxt(), "" + (PAGE_SIZE * (mCurrentPage + 1)), SungrowConstants.PS_VALID_FLAG);
        x.http().post(params, updateCallback);
    }

    @Override
    protected void sendRequestData() {
        // Fetches only the next page: page number mCurrentPage+1 with PAGE_SIZE rows, so
        // mCurrentPage 0 requests page "1".
        RequestParams params = ParamsFactory.getAreaList(application.getLoginUserInfo().getUser_id(), activity
                .org_id, String.valueOf(mCurrentPage + 1), activity.getSearchTxt(), String.valueOf(PAGE_SIZE), SungrowConstants.PS_VALID_FLAG);
        x.http().post(params, listCallback);
    }
}
