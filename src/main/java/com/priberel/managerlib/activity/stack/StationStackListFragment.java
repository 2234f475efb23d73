/*
 * Lists the power stations of the host activity's organisation, sorted by the column and direction
 * that the host currently holds, and opens a station's detail screen on tap. sendRequestData
 * fetches the next page, updateRequestData fetches every page loaded so far, and parseList turns
 * each reply into rows. The refresh hooks forward to the host activity's own beforeRefresh and
 * afterRefresh. onResume reloads the list so it is current when the user comes back.
 */
package com.priberel.managerlib.activity.stack;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.StationStackListFragmentAdapter;
import com.priberel.managerlib.bean.StackStationListPo;
import com.priberel.managerlib.bean.StackStationListVo;
import com.priberel.managerlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StationStackListFragment extends TpzListFragment<StackStationListPo> {

    public static final String TAG = StationStackListFragment.class.getSimpleName();
    protected BaseApplication application = BaseApplication.BASE_CTX;
    private StationStackListActivity stationStackListActivity;


    private static final String CACHE_KEY_PREFIX = "list_station_stack_fragment_";

    @Override
    protected String getCacheKeyPrefix() {
        // Putting mCatalog in the key gives each catalog value its own cached list.
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected void initMyView(View view) {
        // The host must be a StationStackListActivity. getListAdapter, the request methods,
        // onItemClick and the refresh hooks all read this field.
        stationStackListActivity = (StationStackListActivity) getActivity();
    }

    @Override
    protected StationStackListFragmentAdapter getListAdapter() {
        // Receives the host field, which stays null until initMyView has run.
        return new StationStackListFragmentAdapter(stationStackListActivity);
    }

    @Override
    protected ArrayList<StackStationListPo> parseList(String result) {
        ArrayList<StackStationListPo> poList = null;
        // Reset so that a reply which is not valid JSON ends with resultCode -1.
        resultCode = "-1";
        try {
            JsonResults<StackStationListVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<StackStationListVo>>() {
            });
            resultCode = jsonResult.getResult_code();
            StackStationListVo stackStationListVo = jsonResult.getResult_data();
            // A missing result_data throws here, and the catch then returns a null list.
            poList = stackStationListVo.getPageList();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return poList;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StackStationListPo po = mAdapter.getItem(position);
        if (po != null) {
            String name = po.getPs_name();
            String ps_id = String.valueOf(po.getPs_id());
            // curr_power, today_energy and total_energy must each be non-null, because value and
            // unit are read from them without a check.
            String current_power = po.getCurr_power().getValue();
            String current_power_unit = po.getCurr_power().getUnit();
            String day_power = po.getToday_energy().getValue();
            String day_power_unit = po.getToday_energy().getUnit();
            String total_power = po.getTotal_energy().getValue();
            String total_power_unit = po.getTotal_energy().getUnit();

            // The detail screen takes the three values first and then their three units, both in
            // current, today, total order.
            IntentUtils.toDetailsActivity(stationStackListActivity, name, ps_id, current_power, day_power, total_power, current_power_unit, day_power_unit, total_power_unit);

        }
        stationStackListActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the loaded rows whenever the fragment resumes, including after returning from
        // the detail screen.
        updateRequestData();
    }

    @Override
    protected void updateRequestData() {
        // Page 1 is sized to all pages loaded so far, so PAGE_SIZE 20 and mCurrentPage 1 give 40
        // rows. Sort type and sort column are read from the host on every request, so a sort
        // change there applies on the next load.
        RequestParams params = ParamsFactory.getPsList(SungrowConstants.PS_VALID_FLAG, "1", PAGE_SIZE * (mCurrentPage + 1) + "", stationStackListActivity.getSortType(), stationStackListActivity.getSortColumn(), application.getLoginUserInfo().getUser_id(), null, null, stationStackListActivity.getOrgId(), "0");
        x.http().post(params, updateCallback);
    }

    @Override
    protected void sendRequestData() {
        // Fetches only the next page, page mCurrentPage + 1 of PAGE_SIZE rows, with the same sort
        // and org filters as the reload.
        RequestParams params = ParamsFactory.getPsList(SungrowConstants.PS_VALID_FLAG, String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE), stationStackListActivity.getSortType(), stationStackListActivity.getSortColumn(), application.getLoginUserInfo().getUser_id(), null, null, stationStackListActivity.getOrgId(), "0");
        x.http().post(params, listCallback);
    }

    @Override
    protected void beforeRefresh() {
        // Delegates to the host activity, so what happens before a refresh is decided there.
        stationStackListActivity.beforeRefresh();
    }

    @Override
    protected void afterRefresh() {
        // Delegates to the host activity, so what happens after a refresh is decided there.
        stationStackListActivity.afterRefresh();
    }
}
