/*
 * Supplies shared behaviour for activities built on TpzActivity. It reports resume and pause to
 * StatService, checks the network on every resume and shows a settings dialog when offline, and
 * offers helpers that post requests through xUtils and act on the JSON replies. The request
 * helpers depend on onCreate having set the application reference and the PreferenceUtils
 * instance, which the callbacks use to store the organisation depth and a station map. initOrg
 * replaces the local organisation table, scan2PowerStation opens the device list for the first
 * station found, and initPsList caches station ids and names in preferences.
 */
package com.priberel.operationlib;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.PowerStationPo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.bean.po.PowerListPo;
import com.priberel.operationlib.bean.vo.OrgVo;
import com.priberel.operationlib.bean.vo.PowerListVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.tencent.stat.StatService;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.bean.TpzMap;
import com.obsato.plug.utils.TpzAppConstants;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseActivity extends TpzActivity {

    /**
     * Taken from BaseApplication.BASE_CTX in onCreate; scan2PowerStation and initPsList read the
     * logged-in user id from it, so they must not run before onCreate.
     */
    protected BaseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.application = BaseApplication.BASE_CTX;
        // pu must be set here before any request callback runs, since initOrg and queryAllStation
        // write preferences through it.
        pu = PreferenceUtils.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Runs on every resume, so the failure dialog can appear again each time the activity
        // returns to the foreground while offline.
        if (!checkNetWork(BaseActivity.this))
            popFailureDialog(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Clears the fragment tagged "TAG" whenever the activity leaves the foreground.
        removeSearchDialog();
    }


    /**
     * Static so any Context can use it; it returns true only when there is an active network and
     * it reports itself available. A null active network gives false.
     */
    public static boolean checkNetWork(Context context) {
        boolean newWorkOK = false;
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netWrokInfo = connectManager.getActiveNetworkInfo();
        if (netWrokInfo != null && netWrokInfo.isAvailable()) {
            newWorkOK = true;
        }
        return newWorkOK;
    }

    public static void popFailureDialog(final Context context) {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first, and then its window content is replaced with the custom
        // layout, so the two buttons are looked up in that layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.opera_dialog_network_failture);
        Button cancels = (Button) window.findViewById(R.id.cancels);
        Button setup = (Button) window.findViewById(R.id.setup);
        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general system settings screen through the given context, then closes
                // the dialog.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                context.startActivity(intent);
                dialog.cancel();
            }
        });
    }

    /**
     * Set in onCreate; used by the request callbacks to persist results.
     */
    private PreferenceUtils pu;

    /**
     * 初始化当前用户下组织结构
     */
    protected void initOrg(String user_id) {
        // An empty user id sends no request and leaves the organisation table untouched.
        if (TpzUtils.isNotEmpty(user_id)) {
            RequestParams orgParams = ParamsFactory.getOrgListByUserId(user_id);
            x.http().post(orgParams, new Callback.CommonCallback<String>() {

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(String result) {
                    // The token in the reply is checked before any parsing.
                    TpzTokenUtils.checkToken(BaseActivity.this, result);
                    try {
                        // The table is cleared before the status is read, so a reply whose code is
                        // not "1", or whose list is empty, leaves the table empty. Failures while
                        // clearing are ignored.
                        BaseApplication.orgPoDao.deleteAll();//清空组织表
                    } catch (Exception e) {
                    }
                    JsonResults<OrgVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<OrgVo>>() {
                    });
                    if (jsonResult != null) {
                        String status = jsonResult.getResult_code();
                        // "1" is the only result code treated as success.
                        if ("1".equals(status)) {
                            OrgVo orgVo = jsonResult.getResult_data();
                            if (TpzUtils.isNotEmpty(orgVo.getList())) {
                                try {
                                    // The depth is stored only together with a non-empty list.
                                    // insertInTx writes all rows in one transaction.
                                    pu.setInt(SungrowConstants.SP_KEY.ORGLEVEL, orgVo.getDepth());
                                    BaseApplication.orgPoDao.insertInTx(orgVo.getList());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 自动生成当前设备名称
     */
    protected String getAutoDeviceName(String deviceType, String nowName) {
        String deviceName = nowName;
        // Matches "#" followed by a positive integer with no leading zero. For example, "#3" for
        // an inverter becomes the inverter label followed by "#3", while "#03" or "A1" is returned
        // unchanged.
        String pattern = "^\\#[1-9]\\d*$";
        if (TpzUtils.regExp(nowName, pattern)) {
            if (SungrowConstants.DEVICE_TYPE_STRING.INVERTER.equals(deviceType)) {
                deviceName = getString(R.string.I18N_COMMON_INVERTER) + nowName;
            } else if (SungrowConstants.DEVICE_TYPE_STRING.ELECTRICITY_METER.equals(deviceType)) {
                deviceName = getString(R.string.I18N_COMMON_AMMETER) + nowName;
            } else if (SungrowConstants.DEVICE_TYPE_STRING.JUNCTION_BOX.equals(deviceType)) {
                deviceName = getString(R.string.I18N_COMMON_COMBINER_BOX) + nowName;
            }
        }
        return deviceName;
    }

    /**
     * Kept as a field so scan2PowerStation reuses one callback instance for every scan request.
     */
    private Callback.CommonCallback queryStationByScan = new Callback.CommonCallback<String>() {

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAILED));
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

            // Called after success, error or cancel, so the progress dialog is dismissed whatever
            // the outcome.
            cancleProgressDialog();
        }

        @Override
        public void onSuccess(String result) {
            TpzTokenUtils.checkToken(BaseActivity.this, result);
            try {
                JsonResults<PowerListVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<PowerListVo>>() {
                });
                List<PowerListPo> pos = jsonResult.getResult_data().getList();
                if (TpzUtils.isEmpty(pos)) {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_QUERY_NO_STATION));
                } else {
                    // Only the first station in the list is opened, even when several match.
                    IntentUtils.toDeviceListActivity(BaseActivity.this, pos.get(0).getPs_id(), pos.get(0).getPs_name());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    /**
     * 扫描后查询
     */
    public void scan2PowerStation(String sn) {
        // The scanned serial number is sent together with the logged-in user's id. The fixed "1"
        // and "15" arguments are passed unchanged.
        RequestParams params = ParamsFactory.getAutoCreatePowerStation(TpzAppConstants.EMPTY_STRING, "1", "15", sn, application.getLoginUserInfo().getUser_id());
        x.http().post(params, queryStationByScan);
    }

    /**
     * 初始所有电站列表
     */
    public void initPsList() {
        // An empty name is passed, which the Javadoc describes as loading all stations.
        RequestParams params = ParamsFactory.getPsListByName(application.getLoginUserInfo().getUser_id(), "");
        x.http().post(params, queryAllStation);
    }


    private Callback.CommonCallback queryAllStation = new Callback.CommonCallback<String>() {

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Like queryStationByScan, it dismisses the progress dialog after every outcome.
            // Errors only print a stack trace and show no toast.
            cancleProgressDialog();
        }

        @Override
        public void onSuccess(String result) {
            TpzTokenUtils.checkToken(BaseActivity.this, result);

            JsonResults<ArrayList<PowerStationPo>> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ArrayList<PowerStationPo>>>() {
            });
            // When the result data is empty, nothing is written and any earlier PO_LIST value
            // stays.
            if (TpzUtils.isNotEmpty(jsonResult.getResult_data())) {
                ArrayList<PowerStationPo> pos = jsonResult.getResult_data();
                if (TpzUtils.isNotEmpty(pos)) {
                    TpzMap tpzMap = new TpzMap();
                    for (int i = 0; i < pos.size(); i++) {
                        // Builds a map from station id to station name.
                        tpzMap.put(pos.get(i).getPs_id(), pos.get(i).getPs_name());
                    }
                    // The whole map is stored as one JSON string under PO_LIST, replacing the
                    // previous value.
                    pu.setString(SungrowConstants.SP_KEY.PO_LIST, GsonChangeUtils.ChangeTojson(tpzMap));
                }
            }

        }


    };
    private void removeSearchDialog() {
        Fragment searchableSpinnerDialog = getFragmentManager().findFragmentByTag("TAG");
        if (searchableSpinnerDialog != null && searchableSpinnerDialog.isAdded()) {
            // The fragment is removed only when it is found and currently added.
            getFragmentManager().beginTransaction().remove(searchableSpinnerDialog).commit();
        }
    }
}
