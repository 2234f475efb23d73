/*
 * Shows one page-by-page list of work orders inside the home screen, loading them with xUtils HTTP
 * posts and parsing the JSON into WorkOrderPo items. The filters (plant id, order status) come
 * from the parent order fragment held by HomeActivity, and the search text comes from HomeActivity
 * itself. Both must be set before any request is built. Parsed items are stamped with the parent's
 * current status. Tapping an item opens the order detail screen, with a flag saying whether the
 * stored process permissions cover that order's step.
 */
package com.priberel.operationlib.fragment.order;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.po.WorkOrderPo;
import com.priberel.libsungrow.entity.vo.WorkOrderVo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.home.HomeActivity;
import com.priberel.operationlib.adapter.ListOrderAdapter;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 工单内部列表Fragment
 */
public class ListOrderFragment extends TpzListFragment<WorkOrderPo> {

    private static final String CACHE_KEY_PREFIX = "list_order_fragment_";
    public static final String TAG = ListOrderFragment.class.getSimpleName();
    private HomeActivity homeActivity;

    @Override
    protected ListOrderAdapter getListAdapter() {
        return new ListOrderAdapter();
    }

    @Override
    protected void initMyView(View rootView) {
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Appending mCatalog gives each catalog its own cache entry, so lists with different
        // catalogs do not overwrite each other.
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<WorkOrderPo> parseList(String netResult) {

        // Undoes the disabling done in refreshSelf once a response arrives.
        mListView.setEnabled(true);
        ArrayList<WorkOrderPo> listEntity = null;

        // Stays "-1" if parsing throws before the server code is read, and listEntity then comes
        // back null.
        resultCode = "-1";

        try {
            JsonResults<WorkOrderVo> jsonResult = JsonTools.convertFromJson(netResult, new TypeToken<JsonResults<WorkOrderVo>>() {
            });
            resultCode = jsonResult.getResult_code();
            listEntity = jsonResult.getResult_data().getPageList();
            if (TpzUtils.isNotEmpty(listEntity)) {
                // Every item gets the status currently selected in the parent fragment, not a
                // value from the response, because the list was requested for that status.
                String dealStatu = homeActivity.listFatherOrderFragment.getOrderStatu();
                for (int i = 0; i < listEntity.size(); i++) {
                    listEntity.get(i).setDealStatus(dealStatu);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return listEntity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {


        WorkOrderPo workOrderPo = mAdapter.getItem(position);

        if (workOrderPo != null) {

            String psId = workOrderPo.getPs_id();
            String orderId = workOrderPo.getOrder_id();
            String stepStatu = workOrderPo.getLstep_status();
            String ps_name = workOrderPo.getPs_name();
            String order_status = workOrderPo.getDealStatus();

            // Map the order's step status to the process whose permission is checked
            Map process_id = new HashMap<>();
            switch (TpzUtils.parseInt(stepStatu)) {
                case 1:
                    process_id.put("process_id", "2");
                    break;
                case 2:
                    process_id.put("process_id", "3");
                    break;
                case 3:
                    process_id.put("process_id", "3");
                    break;
                case 4:
                    process_id.put("process_id", "4");
                    break;
                case 5:
                    process_id.put("process_id", "5");
                    break;
                default:
                    break;
            }

            // The stored process_pri JSON is read as a list of string maps, one per permitted
            // process.
            ArrayList<HashMap<String, String>> processPri = GsonChangeUtils.gsonToListMap(PreferenceUtils.getInstance(getContext()).getString("process_pri"));

            boolean is_operated = false;
            // The check uses map equality, so a stored entry must hold exactly the single key
            // process_id with the same string. For example, step "2" builds {process_id=3} and
            // matches only an identical entry.
            if (processPri.contains(process_id)) {
                is_operated = true;
            }

            IntentUtils.toOrderNewDetailsActivity(homeActivity, orderId, psId, stepStatu, ps_name, order_status, is_operated);
            homeActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }


    /**
     * Read once when the fragment is created and used only to get the logged-in user's id for each
     * request.
     */
    protected BaseApplication application = BaseApplication.BASE_CTX;

    @Override
    public void onResume() {
        super.onResume();

        try {

            // Reloading is skipped while the voice alert is showing. Any exception, such as a null
            // homeActivity before the view is set up, is printed and ignored.
            if (!homeActivity.tpzVoiceUtils.isVoiceAlertShowing()) {
                updateRequestData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void updateRequestData() {

        try {

            // Asks for page 1 with a size covering every page loaded so far, so visible rows are
            // replaced in one call. With PAGE_SIZE 20 and mCurrentPage 2, the size is 60.
            RequestParams params = ParamsFactory.queryOrderList(application.getLoginUserInfo().getUser_id(), "1", "" + PAGE_SIZE * (mCurrentPage + 1), homeActivity.listFatherOrderFragment.getPsId()
                    , homeActivity.listFatherOrderFragment.getOrderStatu(), homeActivity.getSearchTxt());
            x.http().post(params, updateCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void sendRequestData() {

        try {

            // mCurrentPage is zero-based while the request's page number is one-based, so 0 asks
            // for page 1.
            RequestParams params= ParamsFactory.queryOrderList(application.getLoginUserInfo().getUser_id(), String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE), homeActivity.listFatherOrderFragment.getPsId()
                    , homeActivity.listFatherOrderFragment.getOrderStatu(), homeActivity.getSearchTxt());
            x.http().post(params,listCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void beforeRefresh() {
        // The null checks allow these hooks to run before initMyView has set homeActivity.
        if (homeActivity != null && homeActivity.listFatherOrderFragment != null) {
            homeActivity.listFatherOrderFragment.beforeRefresh();
        }
    }

    @Override
    protected void afterRefresh() {
        if (homeActivity != null && homeActivity.listFatherOrderFragment != null) {
            homeActivity.listFatherOrderFragment.afterRefresh();
        }
    }

    public void refreshData() {

        beginRefresh();
        mListView.smoothScrollToPosition(0);
        // The page is reset after scrolling so that the request below asks for page 1.
        mCurrentPage = 0;

        // Unlike the other two requests, this one passes homeActivity.org_code in the last slot
        // instead of the search text. It is also not wrapped in a try block.
        RequestParams params = ParamsFactory.queryOrderList(application.getLoginUserInfo().getUser_id(), String.valueOf(mCurrentPage + 1), String.valueOf(PAGE_SIZE), homeActivity.listFatherOrderFragment.getPsId()
                , homeActivity.listFatherOrderFragment.getOrderStatu(), homeActivity.org_code);
        x.http().post(params,listCallback);
    }

    private void beginRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    public void refreshSelf() {
        // Taps are blocked until parseList re-enables the list, so old rows cannot be opened while
        // the reload runs.
        mListView.setEnabled(false);
        onRefresh();
    }
}
