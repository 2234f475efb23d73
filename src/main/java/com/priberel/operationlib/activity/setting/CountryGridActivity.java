/*
 * Lets the user pick a country and a grid type and pushes both choices to a device. The shared
 * CountryGridFactory instance holds the current selection. initCountryData shows that selection as
 * two rows, a row tap opens a picker screen, and a "refreshCountryGrid" EventBus message redraws
 * the rows. Saving first fetches the parameter template for the selection, keeps only the country
 * and grid points in mSetPointList, and calls showConfirmPw. sendOrder then posts those points; on
 * success it publishes the template, broadcasts a success event and closes the screen.
 */
package com.priberel.operationlib.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.setting.bean.CountryGridBean;
import com.priberel.operationlib.activity.setting.bean.CountryGridFactory;
import com.priberel.operationlib.activity.setting.bean.MergeSetPointBean;
import com.priberel.operationlib.activity.setting.bean.SetPointBean;
import com.priberel.operationlib.activity.setting.bean.SetTemplatePointBean;
import com.priberel.operationlib.activity.setting.bean.SettingFormatBean;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzMathUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CountryGridActivity extends CommonSettingActivity {
    /**
     * Intent extra key that carries the tapped row's title to the picker screen.
     */
    public static final String TITLE = "title";
    /**
     * getSetPointBeen keeps only template points with these ids: the first gets the selected
     * country id, the second the selected grid id.
     */
    public static final String COUNTRY_POINT_ID = "10647";
    public static final String GRID_ID = "548";


    /**
     * Template for the current selection, set in the fetch callback; after a successful send it is
     * copied to SetTemplatePointBean.instance.
     */
    private SetTemplatePointBean mResult_data;
    /**
     * Country and grid points built from mResult_data; null when the template lacked a parameter
     * group.
     */
    private ArrayList<SetPointBean> mSetPointList;
    private CountryGridFactory mCountryGridFactory;

    /**
     * Selection at screen start, compared by isChanged.
     */
    private String mOriginalCountryId;
    private String mOriginalGridId;

    @Override
    protected void initData() {
        mCountryGridFactory = CountryGridFactory.getInstance();
        // If no country or grid is selected, the chained getter throws. The catch then stores a
        // single space for both ids, so isChanged still has non-null values to compare.
        try {

            mOriginalCountryId = mCountryGridFactory.getSelectCountry().getCountry_id();
            mOriginalGridId = mCountryGridFactory.getSelectGrid().getGrid_id();

        } catch (Exception e) {
            mOriginalCountryId = " ";
            mOriginalGridId = " ";
        }
        initCountryData();
    }

    @Override
    String setTitle() {
        // The returned text becomes the header title through initHeaderView.
        return "CountryGridActivity";
    }

    @Override
    protected boolean isChanged() {
        // Reports a change only when both current ids can be read and at least one differs from
        // its start value. Any exception, such as a missing selection, counts as unchanged.
        // Example: start country "A" with grid "B"; choosing grid "C" returns true.
        try {
            if (mOriginalCountryId.equals(mCountryGridFactory.getSelectCountry().getCountry_id()) && mOriginalGridId.equals(mCountryGridFactory.getSelectGrid().getGrid_id())) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void initCountryData() {
        CountryGridBean mCountryBean = mCountryGridFactory.getSelectCountry();
        CountryGridBean.GridListBean mGridBean = mCountryGridFactory.getSelectGrid();
        // Clearing first makes each refresh replace the two rows instead of appending more.
        mParams.clear();
        String msg;
        // With no country selected the order button is disabled, so saving cannot start, and the
        // row shows an empty message.
        if (mCountryBean == null) {
            mTvOrder.setEnabled(false);
            msg = "";
        } else {
            mTvOrder.setEnabled(true);
            msg = mCountryBean.getCountry_name();
        }
        // Row 0 is the country and row 1 the grid; goToSelectActivity depends on this order.
        SettingFormatBean parm0 = new SettingFormatBean();
        parm0.setType("6").setTitle(getString(R.string.country_selecter))
                .setMsg(msg);
        mParams.add(parm0);
        String msg1;
        if (mGridBean == null) {
            msg1 = "";
        } else {
            msg1 = mGridBean.getGrid_name();
        }
        SettingFormatBean parm1 = new SettingFormatBean();
        parm1.setType("6").setTitle(getString(R.string.gride_type))
                .setMsg(msg1);
        mParams.add(parm1);
        mSysParamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Any exception from opening a picker is printed and otherwise ignored.
        try {
            goToSelectActivity(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void goToSelectActivity(int position) {
        // Both pickers reuse CommonSettingActivity, with mType choosing the list and show_order
        // set to false. The grid picker opens only after a country is chosen; otherwise a toast
        // appears. Positions other than 0 and 1 do nothing.
        if (position == 0) {
            Intent intent = new Intent(getApplication(), CommonSettingActivity.class);
            intent.putExtra("mType", "country");
            intent.putExtra("show_order", false);
            intent.putExtra(TITLE, mParams.get(position).getTitle());
            startActivity(intent);
        } else if (position == 1) {
            CountryGridBean selectCountryGrid = mCountryGridFactory.getSelectCountry();
            if (selectCountryGrid == null) {
                TpzAppUtils.showShortToast(getString(R.string.select_country_first));
            } else {
                Intent intent = new Intent(getApplication(), CommonSettingActivity.class);
                intent.putExtra("mType", "grid");
                intent.putExtra("show_order", false);
                intent.putExtra(TITLE, mParams.get(position).getTitle());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onSaveClicked() {
        // Saving does not send anything directly; it starts the template fetch, whose callback
        // leads on to showConfirmPw.
        getSetTemplate();
    }

    /**
     * 发送指令
     */
    @Override
    protected void sendOrder(String expire_second, String mCode) {
        // Requires mSetPointList to have been built by a successful template fetch.
        initDeviceList();
        String expire_second1 = TpzMathUtils.trimNum(convertTime(expire_second));
        String user_id = PreferenceUtils.getInstance(getApplicationContext()).getString("user_id");
        ArrayList<MergeSetPointBean> mergeSetPointList = new ArrayList<MergeSetPointBean>();
        for (SetPointBean setPointBean : mSetPointList) {
            MergeSetPointBean mergeSetPointBean = new MergeSetPointBean();
            // order_id is parsed to an int here, so a non-numeric id throws NumberFormatException.
            mergeSetPointBean.setOrder_id(Integer.parseInt(setPointBean.getOrder_id()));
            mergeSetPointBean.setMerge_val_type(setPointBean.getVal_type());
            mergeSetPointBean.setMerge_address(setPointBean.getAddress());
            mergeSetPointBean.setMerge_point_id(setPointBean.getPoint_id());
            mergeSetPointBean.setMerge_set_value(setPointBean.getSet_value());
            mergeSetPointList.add(mergeSetPointBean);
        }
        // Sorts ascending by order id. For ids 5 and 2 the comparator returns 3, so 2 comes first.
        Collections.sort(mergeSetPointList, new Comparator<MergeSetPointBean>() {
            @Override
            public int compare(MergeSetPointBean lEntity, MergeSetPointBean rEntity) {
                return lEntity.getOrder_id() - rEntity.getOrder_id(); //升序
            }
        });

        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        // Both the raw point list and the sorted merged list are sent, along with the device list
        // filled by initDeviceList.
        RequestParams requestParams = ParamsFactory.saveSetParam(mCode, "1", "10303", user_id, expire_second1, null, mDeviceList, mSetPointList, mergeSetPointList);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success needs result_code "1" and result_data.code equal to "1". Any other
                    // code shows a failure toast, and JSON errors are swallowed.
                    if ("1".equals(jsonObject.getString("result_code"))) {
                        boolean isSuccess = jsonObject.getJSONObject("result_data").get("code").equals("1");
                        if (!isSuccess) {
                            TpzAppUtils.showShortToast(getString(R.string.order_fail));
                        }else {
                            TpzAppUtils.showShortToast(getString(R.string.order_success));
                            // Publishes the template that was just sent, then posts
                            // "send_order_success_all" to subscribers before closing.
                            SetTemplatePointBean.instance = mResult_data;
                            EventBus.getDefault().post("send_order_success_all");
                            finish();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The progress dialog is dismissed after success, error or cancel alike.
                cancleProgressDialog();
            }
        });
    }

    /**
     * Merges the system, protection and operating parameters into one list. It keeps only points
     * whose id is COUNTRY_POINT_ID or GRID_ID, sets each one's value from the current selection,
     * and copies address, precision, value type and order id from the template.
     */
    private ArrayList<SetPointBean> getSetPointBeen() {
        ArrayList<SetPointBean> setPointList = new ArrayList<SetPointBean>();
        SetTemplatePointBean mResultData = mResult_data;
        ArrayList<SetTemplatePointBean.PointBean> all_param = new ArrayList<SetTemplatePointBean.PointBean>();
        // If the template or any of its groups is null, addAll throws. A tip dialog then appears
        // and null is returned, which stops the caller before showConfirmPw.
        try {
            all_param.addAll(mResultData.getSystem_param());
            all_param.addAll(mResultData.getProtection_param());
            all_param.addAll(mResultData.getOperating_param());
        } catch (Exception e) {
            AlertShowUtils.showConfirmTip(this, getString(R.string.tips), getString(R.string.country_error_tip), null);
            return null;
        }

        for (SetTemplatePointBean.PointBean pointBean : all_param) {
            // A template containing both ids yields two entries. One containing neither yields an
            // empty, non-null list, which still goes on to showConfirmPw.
            if (pointBean.getPoint_id().equals(COUNTRY_POINT_ID) || pointBean.getPoint_id().equals(GRID_ID)) {

                SetPointBean setPointBean = new SetPointBean();
                setPointBean.setPoint_id(pointBean.getPoint_id());
                if (pointBean.getPoint_id().equals(COUNTRY_POINT_ID)) {
                    String country_id = mCountryGridFactory.getSelectCountry().getCountry_id();
                    setPointBean.setSet_value(country_id);
                }
                if (pointBean.getPoint_id().equals(GRID_ID)) {
                    String selectGrid = mCountryGridFactory.getSelectGrid().getGrid_id();
                    setPointBean.setSet_value(selectGrid);
                }
                setPointBean.setAddress(pointBean.getAddress());
                setPointBean.setSet_precision(pointBean.getSet_precision());
                setPointBean.setVal_type(pointBean.getVal_type());
                setPointBean.setOrder_id(pointBean.getOrder_id());
                setPointList.add(setPointBean);
            }
        }
        return setPointList;
    }


    /**
     * 国家/地区设置：按所选国家和电网请求参数模板.
     */

    private void getSetTemplate() {
        // Requires the launching intent to carry a "bundle" extra and both a country and a grid to
        // be selected.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String version = bundle.getString("version");
        String uuid = bundle.getString("uuid");
        ArrayList<String> point_id_list = new ArrayList<String>();
        // The uuid is sent as the only entry of the point id list.
        point_id_list.add(uuid);
        String mdsp_version = bundle.getString("mdsp_version");
        String sdsp_version = bundle.getString("sdsp_version");
        String country_id = mCountryGridFactory.getSelectCountry().getCountry_id();
        String grid_type = mCountryGridFactory.getSelectGrid().getGrid_id();
        getParamSetTemplatePointInfo(country_id, point_id_list, grid_type, version, mdsp_version, sdsp_version);
    }

    /**
     * 获取参数设置 信息
     */
    private void getParamSetTemplatePointInfo(String country_id, ArrayList<String> point_id_list, String grid_type, String version, String mdsp_version, String sdsp_version) {
        RequestParams requestParams = ParamsFactory.getParamSetTemplatePointInfo(point_id_list, "1", country_id, grid_type, version, mdsp_version, sdsp_version);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                TpzTokenUtils.checkToken(CountryGridActivity.this, result);
                // A null conversion result shows a failure toast, while a parsed response whose
                // result code is not "1" is ignored without feedback.
                JsonResults<SetTemplatePointBean> jsonResults = JsonTools.convertFromJson(result, new TypeToken<JsonResults<SetTemplatePointBean>>() {
                });
                if (jsonResults != null) {
                    String status = jsonResults.getResult_code();
                    if ("1".equals(status)) {
                        try {
                            // mResult_data must be stored before the next call, because
                            // getSetPointBeen reads it.
                            mResult_data = jsonResults.getResult_data();
                            mSetPointList = getSetPointBeen();
                            if (mSetPointList != null) {
                                showConfirmPw();
                            }
                        } catch (Exception e) {
                            TpzAppUtils.showShortToast(getString(R.string.order_fail));
                            e.printStackTrace();
                        }
                    }
                } else {
                    TpzAppUtils.showShortToast(getString(R.string.order_fail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Dismisses the progress dialog whatever the request's outcome.
                cancleProgressDialog();
            }
        });

    }

    /**
     * 监听刷新国家/电网的消息
     */
    @Subscribe
    public void reFresh(String message) {
        // Only this exact message redraws the rows; other string events on the bus are ignored.
        if (message.equals("refreshCountryGrid")) {
            initCountryData();
        }
    }
}
