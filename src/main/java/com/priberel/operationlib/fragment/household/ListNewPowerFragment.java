/*
 * Shows a paged list of automatically created plants. The create state and search text come from
 * the host NewPowerListActivity, and the user id from the application. Loading more asks for the
 * next page, while an update reloads every page seen so far in one request so the scroll depth
 * survives. The fragment is also the adapter's delete callback: it shows a tip dialog when a
 * delete starts, toasts the server reply and reloads when the delete finishes.
 */
package com.priberel.operationlib.fragment.household;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.household.NewPowerListActivity;
import com.priberel.operationlib.adapter.PowerListAdapter;
import com.priberel.operationlib.bean.po.PowerListPo;
import com.priberel.operationlib.bean.vo.PowerListVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * （家用）自动创建列表页面
 *
 * List power station fragment.
 */
public class ListNewPowerFragment extends TpzListFragment<PowerListPo> implements PowerListAdapter.PSDeletedCallback {

    public static final String TAG = ListNewPowerFragment.class.getSimpleName();
    private static final String CACHE_KEY_PREFIX = "new_power_list_";

    private NewPowerListActivity newPowerListActivity;
    protected BaseApplication application = BaseApplication.BASE_CTX;
    private PowerListAdapter adapter;

    public ListNewPowerFragment() {
        super();
        // Built in the constructor, with this fragment as its delete callback, so it exists before
        // the base class asks getListAdapter.
        adapter = new PowerListAdapter(this);
    }

    @Override
    protected PowerListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    protected void initMyView(View view) {
        // Requires a NewPowerListActivity host; both request builders read state from it.
        newPowerListActivity = (NewPowerListActivity) getActivity();
        mListView.setSelector(R.color.transparent);
        mListView.setDivider(null);
    }

    @Override
    protected String getCacheKeyPrefix() {
        // Adds mCatalog, so each catalog keeps its own cache.
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<PowerListPo> parseList(String result) {
        // Preset so that a parse failure leaves the code at "-1" and returns null.
        resultCode = "-1";
        ArrayList<PowerListPo> pos = null;

        try {
            JsonResults<PowerListVo> jsonResult = JsonTools
                    .convertFromJson(
                            result,
                            new TypeToken<JsonResults<PowerListVo>>() {
                            });

            resultCode = jsonResult.getResult_code();
            PowerListVo listVo = jsonResult.getResult_data();
            pos = listVo.getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PowerListPo power = mAdapter.getItem(position);
        if (power != null) {
            IntentUtils.toPower2CloudActivity(getActivity(), power.getPs_id(), power.getPs_name(), false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, e.g. after returning from a plant page.
        updateRequestData();
    }


    @Override
    protected void sendRequestData() {
        // mCurrentPage counts from 0, so the next page is mCurrentPage + 1, e.g. 2 requests page
        // 3.
        RequestParams params = ParamsFactory.getAutoCreatePowerStation(newPowerListActivity.getPowerCreateState(),
                String.valueOf(this.mCurrentPage + 1), String.valueOf(PAGE_SIZE), newPowerListActivity.getSearchTxt(),
                application.getLoginUserInfo().getUser_id());
        x.http().post(params,
                this.listCallback);
    }

    @Override
    protected void updateRequestData() {
        // With PAGE_SIZE 20 and mCurrentPage 2, one request asks page 1 with 60 rows, which covers
        // all three pages already loaded.
        RequestParams params = ParamsFactory.getAutoCreatePowerStation(newPowerListActivity.getPowerCreateState(),
                "1", String.valueOf(PAGE_SIZE * (this.mCurrentPage + 1)), newPowerListActivity.getSearchTxt(),
                application.getLoginUserInfo().getUser_id());

        x.http().post(params,
                this.updateCallback);
    }

    @Override
    public void onBeginNet() {
        showProgressDialog(getString(R.string.I18N_COMMON_DELETE_PLANT_TIP),false);
    }

    @Override
    public void onResponse(String result) {
        // The raw server reply is shown as the toast text.
        TpzAppUtils.showLongToast(result);
    }

    @Override
    public void onFinished() {
        // Switches the dialog to a loading message and reloads the list; afterUpdated closes it.
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT),false);
        updateRequestData();
    }

    @Override
    protected void afterUpdated() {
        super.afterRefresh();
        // Closes the dialog opened in onFinished once the reload has been applied.
        cancleProgressDialog();
    }
}
