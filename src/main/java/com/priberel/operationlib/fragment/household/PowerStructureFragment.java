/*
 * Shows a loading panel until the device query for the hosting Power2CloudActivity's station id
 * returns a list that DeviceClaimInfoPo.ifTrueDevice accepts, then swaps in a
 * PowerStructureListFragment and reveals the Complete button. The handler carries the work between
 * steps: message 2 runs the device query, and message 1 waits for the committed list fragment to
 * be found by tag and then refreshes it. fragmentTag stays empty until the list is shown, and
 * onViewCreated and refreshPage read that emptiness as "no device found yet". Pressing the button
 * posts a bind request and reports the outcome by toast, opening the device list activity on
 * success.
 */
package com.priberel.operationlib.fragment.household;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.household.Power2CloudActivity;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.vo.DeviceClaimInfoVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 户用绑定电站及设备
 */
public class PowerStructureFragment extends BaseFragment {
    /**
     * Also used as the prefix of fragmentTag when the list fragment is added.
     */
    public static final String TAG = PowerStructureFragment.class.getSimpleName();

    private LinearLayout llFgDeviceList, llFgDeviceLoad;
    private Button btn_device_next;
    private TextView tvLoadTitle, tvLoadInfo;
    private ImageView ivLoadImage;

    private View rootView;
    private Power2CloudActivity power2CloudActivity;
    private PowerStructureListFragment powerStructureListFragment;
    /**
     * Empty until showDeviceList runs; it is both the lookup key for the list fragment and the
     * marker that devices were found.
     */
    private String fragmentTag;

    // 1: 等待列表Fragment创建后刷新列表 2: 查询设备是否接入
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace: on the first message the lookup may fail or succeed, but a delayed
                    // message 1 is always queued; the next message finds a non-null fragment and
                    // refreshes it. A refresh therefore comes at least one second after the
                    // commit.
                    if (powerStructureListFragment == null) {
                        try {
                            // Retries after a one second delay while the list fragment is not yet
                            // found by its tag, without blocking the thread the handler is bound to.
                            powerStructureListFragment = (PowerStructureListFragment) fragmentManager.findFragmentByTag(fragmentTag);
                            handler.sendEmptyMessageDelayed(1, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        powerStructureListFragment.onRefresh();
                    }
                    break;
                case 2:
                    queryDeviceDataInteval();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflates with the activity's inflater; if that throws, the base class's view is
            // returned and rootView stays null.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.opera_fragment_power_structure_info, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    /**
     * Set on the first pause and never cleared, so a view recreated after a pause skips the reset
     * to the loading state once the device list has been shown.
     */
    private boolean ifPause = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
        initAction();
        // The loading panel is shown on first creation, and again after a pause if no list tag
        // exists yet.
        if (!ifPause || TpzUtils.isEmpty(fragmentTag)) {
            showDeviceLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ifPause = true;
    }

    private void initView() {
        power2CloudActivity = (Power2CloudActivity) getActivity();
        if (rootView != null) {
            llFgDeviceList = (LinearLayout) rootView.findViewById(R.id.llFgStructureDeviceList);
            llFgDeviceLoad = (LinearLayout) rootView.findViewById(R.id.llFgStructureDeviceLoad);
            btn_device_next = (Button) rootView.findViewById(R.id.btn_device_next);
            tvLoadTitle = (TextView) rootView.findViewById(R.id.tvLoadTitle);
            tvLoadInfo = (TextView) rootView.findViewById(R.id.tvLoadInfo);
            ivLoadImage = (ImageView) rootView.findViewById(R.id.ivLoadImage);
        }
        // The shared next-button layout is relabelled as the final Complete step.
        btn_device_next.setText(getString(R.string.complete));
    }

    private void initData() {

    }

    private void initAction() {
        btn_device_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeviceToStructureForHousehold();
            }
        });
    }

    /**
     * 显示设备加载
     */
    public void showDeviceLoad() {
        // INVISIBLE keeps the list container's space in the layout, while GONE removes the button
        // entirely.
        llFgDeviceLoad.setVisibility(View.VISIBLE);
        llFgDeviceList.setVisibility(View.INVISIBLE);
        btn_device_next.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPage();
    }

    /**
     * 界面刷新
     */
    public void refreshPage() {
        // Only acts before any list has been shown: it switches the panel to the "device not
        // connected" text, hides the hint and image, and posts message 2 to query again, so each
        // resume retries once.
        if (TpzUtils.isEmpty(fragmentTag)) {
            tvLoadTitle.setText(getString(R.string.I18N_COMMON_DEVICE_IS_NOT));
            tvLoadInfo.setVisibility(View.INVISIBLE);
            ivLoadImage.setVisibility(View.INVISIBLE);
            TpzAppUtils.sendMsg(handler, 2);
        }
    }

    /**
     * Does nothing until the handler has resolved the list fragment by tag.
     */
    public void refreshListPage() {
        if (powerStructureListFragment != null) {
            powerStructureListFragment.onRefresh();
        }
    }

    private void showDeviceList() {
        llFgDeviceLoad.setVisibility(View.INVISIBLE);
        llFgDeviceList.setVisibility(View.VISIBLE);
        btn_device_next.setVisibility(View.VISIBLE);

        // Appending the system time in milliseconds gives each call a fresh tag, so a lookup
        // cannot match an earlier list fragment.
        fragmentTag = TAG+TpzDateUtils.getSysTimeInMillis();
        // Uses the transaction and manager inherited from BaseFragment; commit is applied
        // asynchronously, which is why message 1 polls for the fragment instead of using it
        // directly.
        fragmentTransaction.replace(R.id.llFgStructureDeviceList, new PowerStructureListFragment(), fragmentTag);
        fragmentTransaction.commit();
        TpzAppUtils.sendMsg(handler, 1);
    }

    private CommonCallback queryDeviceCallBack = new CommonCallback<String>() {
        @Override
        public void onCancelled(CancelledException arg0) {

        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallBack) {
            TpzAppUtils.showShortToast(R.string.I18N_COMMON_REQUEST_FAILED);
        }

        @Override
        public void onFinished() {
            // Runs after success or error and dismisses the dialog, even though
            // queryDeviceDataInteval shows none.
            cancleProgressDialog();
        }

        @Override
        public void onSuccess(String result) {
            // The token in the raw response is checked before the body is parsed.
            TpzTokenUtils.checkToken(getActivity(), result);
            JsonResults<DeviceClaimInfoVo> jsonResult = JsonTools
                    .convertFromJson(result, new TypeToken<JsonResults<DeviceClaimInfoVo>>() {});
            if (jsonResult != null) {
                String status = jsonResult.getResult_code();
                // Any other result code is ignored without a message, so the view stays on the
                // loading panel until the next resume.
                if ("1".equals(status)) {
                    try {
                        // A null result_data or page list throws here; it is swallowed, and the
                        // list is not shown.
                        if (DeviceClaimInfoPo.ifTrueDevice(jsonResult.getResult_data().getPageList())) {
                            showDeviceList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * 查询设备是否接入成功
     */
    private void queryDeviceDataInteval() {
        List<String> allTypeDevice = new ArrayList<String>();
        allTypeDevice.add("1");
        allTypeDevice.add("4");
        allTypeDevice.add("7");
        // Requests page "1" with size "20" for the three listed device type codes; the callback
        // only checks whether the page holds a device.
        RequestParams params = ParamsFactory.queryDeviceListForApp(power2CloudActivity.getPsId(), allTypeDevice, "1", "20");
        x.http().post(params, queryDeviceCallBack);
    }

    private CommonCallback buildPowerstation = new CommonCallback<String>() {
        @Override
        public void onCancelled(CancelledException arg0) {

        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallBack) {
            throwable.printStackTrace();
            TpzAppUtils.showShortToast(R.string.I18N_COMMON_REQUEST_FAILED);
        }

        @Override
        public void onFinished() {
            cancleProgressDialog();
        }

        @Override
        public void onSuccess(String result) {
            TpzTokenUtils.checkToken(getActivity(), result);
            JsonResults<HashMap<String, String>> jsonResult = JsonTools
                    .convertFromJson(result, new TypeToken<JsonResults<HashMap<String, String>>>() {});
            // An unparsable response produces no toast at all.
            if (jsonResult != null) {
                String status = jsonResult.getResult_code();
                if ("1".equals(status)) {
                    try {
                        HashMap<String, String> resultMap = jsonResult.getResult_data();
                        if (resultMap == null) {
                            TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_FAIL));
                        } else {
                            // Success requires "1" both in the outer result code and in the nested
                            // "result" entry; on success the app navigates to the device list for
                            // the same station id.
                            if ("1".equals(jsonResult.getResult_data().get("result"))) {
                                TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_SUCCESS));
                                IntentUtils.toDeviceListActivity(power2CloudActivity, power2CloudActivity.getPsId(), "");
                            } else {
                                // The server's "message" entry is appended on a new line to
                                // explain the failure.
                                TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_FAIL) + "\r\n"
                                        + jsonResult.getResult_data().get("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_FAIL));
                }
            }
        }
    };

    /**
     * 户用绑定电站及设备
     */
    private void addDeviceToStructureForHousehold() {
        // The dialog stays up until buildPowerstation's onFinished, which runs whatever the
        // outcome.
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        RequestParams params = ParamsFactory.addDeviceToStructureForHousehold(power2CloudActivity.getPsId());
        x.http().post(params, buildPowerstation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (powerStructureListFragment != null) {
                powerStructureListFragment.onRefresh();
            }
        }
    }
}
