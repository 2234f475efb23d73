/*
 * Lists the organisation areas below the host activity's org id, page by page, and drills down
 * when a row is tapped. sendRequestData fetches the next page, and updateRequestData fetches every
 * page loaded so far in one request. Both post their reply to a callback from the base class.
 * parseList turns a reply body into rows. onItemClick starts either another area list for the
 * tapped organisation or that organisation's station list, so each level of areas gets its own
 * screen.
 */
package com.priberel.managerlib.activity.stack;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.StackListAreaAdapter;
import com.priberel.managerlib.bean.StackAreaListPo;
import com.priberel.managerlib.bean.StackAreaListVo;
import com.priberel.managerlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StationAreaListFragment extends TpzListFragment<StackAreaListPo> {

    public static final String TAG = StationAreaListFragment.class.getSimpleName();
    protected BaseApplication application = BaseApplication.BASE_CTX;
    private StationAreaListActivity stationAreaListActivity;
    /**
     * Holds the rows from the latest parseList call, or null when that call failed.
     */
    private List<StackAreaListPo> stackAreaPoList;


    private static final String CACHE_KEY_PREFIX = "list_station_area_fragment_";

    @Override
    protected String getCacheKeyPrefix() {
        // Appending mCatalog keeps a separate cache key for each catalog value of this fragment.
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected void initMyView(View view) {
        // The cast requires a StationAreaListActivity host. The request methods and onItemClick
        // read this field, so they rely on this method having run first.
        stationAreaListActivity = (StationAreaListActivity) getActivity();
    }

    @Override
    protected StackListAreaAdapter getListAdapter() {
        return new StackListAreaAdapter();
    }

    @Override
    protected ArrayList<StackAreaListPo> parseList(String result) {
        ArrayList<StackAreaListPo> poList = null;
        // Preset so that a reply which cannot be read as JSON leaves resultCode at -1 and not at
        // the previous request's code.
        resultCode = "-1";
        try {
            JsonResults<StackAreaListVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<StackAreaListVo>>() {
            });
            resultCode = jsonResult.getResult_code();
            StackAreaListVo stackAreaListVo = jsonResult.getResult_data();
            // A reply without result_data throws here; the catch below then leaves a null list.
            poList = stackAreaListVo.getPageList();

        } catch (Exception e) {
            e.printStackTrace();
        }
        stackAreaPoList = poList;
        return poList;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StackAreaListPo po = mAdapter.getItem(position);
        if (po != null) {
            //is_leaf  0：组织内有下级组织   1：组织内已是最低级，有电站列表
            int is_leaf = po.getIs_leaf();

            String org_name = po.getOrg_name();
            String org_id = String.valueOf(po.getOrg_id());
            String station_count = String.valueOf(po.getStation_count());

            // Any is_leaf value other than 0 or 1 starts no activity.
            switch (is_leaf) {
                case 0:
                    IntentUtils.toStationAreaListActivity(stationAreaListActivity, org_name, org_id);
                    break;
                case 1:
                    IntentUtils.toStationStackListActivity(stationAreaListActivity, org_name, org_id);
                    break;
            }

            stationAreaListActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads everything loaded so far each time the fragment resumes, for example when
        // returning from a child area screen or a station screen.
        updateRequestData();
    }

    @Override
    protected void updateRequestData() {
        // Asks for page 1, sized to cover every page loaded so far. With PAGE_SIZE 20 and
        // mCurrentPage 2, it requests 60 rows in one call.
        RequestParams params = ParamsFactory.getAreaList(application.getLoginUserInfo().getUser_id(), stationAreaListActivity.getOrgId(), "1", null, PAGE_SIZE * (mCurrentPage + 1) + "", SungrowConstants.PS_VALID_FLAG);
        x.http().post(params, updateCallback);
    }

    @Override
    protected void sendRequestData() {
        // Asks only for the next page: page mCurrentPage + 1 of PAGE_SIZE rows, so page 3 when
        // mCurrentPage is 2.
        RequestParams params = ParamsFactory.getAreaList(application.getLoginUserInfo().getUser_id(), stationAreaListActivity.getOrgId(), String.valueOf(mCurrentPage + 1), null, String.valueOf(PAGE_SIZE), SungrowConstants.PS_VALID_FLAG);
        x.http().post(params, listCallback);
    }

}
