/*
 * Builds the settings list of the "more" screen from parallel resource arrays, filtered by the
 * stored user level, and handles taps on its rows. Rows with an arrow and an intent open their
 * screen, while the power-on, shutdown and hot-standby rows ask for confirmation and then write a
 * mode value to the device over Bluetooth. lazyLoad fills the three mode values from the
 * protocol's select options, and sendPowerCommand refuses to write until all three are set.
 * initData runs on every onResume, so the list is rebuilt each time the fragment is shown. The
 * footer's logout button shuts Bluetooth down when a device is connected, then finishes the
 * activity with RESULT_OK.
 */
package com.elmelin.libes.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.PinnedBaseBean;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.DateAnlysisHelper;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libes.R;
import com.elmelin.libes.adapter.more.MoreListAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.widget.BaseButton;

import ble.core.client.BleClient;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多
 */
public class MoreFragment extends BaseFragment {

    private View rootView;

    private PinnedSectionListView listView;

    private View footerView;

    /**
     * Lives in footerView, not rootView, so initView looks it up there.
     */
    private BaseButton logoutButton;

    /** 列表适配器 */
    private MoreListAdapter adapter;

    /** 列表数据 */
    private List<PinnedBaseBean> items;

    /** 全局应用程序类 */
    private BaseApp app;

    /** 蓝牙 */
    private BleClient bluetooth;

    // 关机
    private int shutdownValue = -1;

    // 开机
    private int powerOnValue = -1;

    // 热备
    private int hotStandbyValue = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so TAG is ready before the logging in onResume and lazyLoad.
        TAG = MoreFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libes_fragment_more, container, false);

        // Inflated with no parent so it can be attached later as the list footer; it must exist
        // before initView searches it for the logout button.
        footerView = inflater.inflate(R.layout.libes_fragment_more_footer, null, false);

        // initView must run before initAction, because initAction attaches listeners to listView
        // and logoutButton, which stay null until then.
        initView();

        initAction();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume");
        // Rebuilding here means a change to the user level or to password-change support is
        // reflected each time the screen returns to the front.
        initData();
    }

    /**
     * 初始化视图.
     */
    private void initView() {
        listView = (PinnedSectionListView) rootView.findViewById(R.id.more_list);
        logoutButton = (BaseButton) footerView.findViewById(R.id.btn_logout);
        // Added here, before initData sets the adapter in onResume.
        listView.addFooterView(footerView);
    }

    private void initAction() {
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(getActivity(),
                        ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                        ResourceUtils.getString(R.string.I18N_COMMON_LOGOUT_ACCOUNT),
                        new ConfirmDialog.OnResultListener() {
                            @Override
                            public void onResult(boolean bool, int witch) {
                                if (bool) {
                                    // 蓝牙已经被打开 并且存储有连接的设备对象时,先断开并关闭蓝牙
                                    if (bluetooth != null && bluetooth.isBluetoothEnabled() && app.getConnectDevice() != null) {
                                        app.clearDeviceInfo();
                                        bluetooth.disconnectAll();
                                        bluetooth.getBluetoothAdapter().disable();
                                    }
                                    // Reached whether or not Bluetooth was shut down, so a
                                    // confirmed logout always closes the host activity with
                                    // RESULT_OK.
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            }
                        }).show();
            }
        });

        /**
         * 列表项点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer was added without a data object, so its position yields null and the
                // check below returns; every other row, separators included, is a CommonItemBean.
                CommonItemBean item = (CommonItemBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                // 点击事件埋点
                trackItemClick(item);
                // Navigation wins when a row has both an arrow and an intent; otherwise the row
                // name is compared with localized strings to pick a power action, so names in the
                // name array must match those strings exactly.
                if (item.hasArrow() && item.getIntent() != null) {
                    startActivity(item.getIntent());
                }else if(ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON).equals(item.getName())){
                    new ConfirmDialog(getActivity(),
                            ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                            ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_OPEN),
                            new ConfirmDialog.OnResultListener() {
                                @Override
                                public void onResult(boolean bool, int witch) {
                                    if(bool){
                                        // 1 selects powerOnValue in sendPowerCommand.
                                        sendPowerCommand(1);
                                    }
                                }
                            }).show();
                }
                else if(ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN).equals(item.getName())){
                    new ConfirmDialog(getActivity(),
                            ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                            ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_CLOSE),
                            new ConfirmDialog.OnResultListener() {
                                @Override
                                public void onResult(boolean bool, int witch) {
                                    if(bool){
                                        // 0 selects shutdownValue in sendPowerCommand.
                                        sendPowerCommand(0);
                                    }
                                }
                            }).show();
                }
                else if(ResourceUtils.getString(R.string.I18N_COMMON_HOT_STANDBY).equals(item.getName())){
                    new ConfirmDialog(getActivity(),
                            ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                            ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_HOT_STANDBY),
                            new ConfirmDialog.OnResultListener() {
                                @Override
                                public void onResult(boolean bool, int witch) {
                                    if(bool){
                                        // 2 selects hotStandbyValue in sendPowerCommand.
                                        sendPowerCommand(2);
                                    }
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Builds rows from five resource arrays read with the same index i, so the name, class, arrow,
     * authorization and icon arrays must have equal length and matching order; a shorter one
     * throws ArrayIndexOutOfBoundsException in the loop below.
     */
    private void initData() {
        app = BaseApp.getInstance();
        bluetooth = app.getBluetooth();
        int userLevel = AppConfigHelper.getInstance(getActivity()).getInt("sunaccess_user_level");
        items = new ArrayList<PinnedBaseBean>();
        String[] nameArr = BaseApp.getApplication().getResources()
                .getStringArray(R.array.libes_more_item_name_list); // 加载名称资源文件
        String[] classArr = BaseApp.getApplication().getResources()
                .getStringArray(R.array.libes_more_class_name_list); // 加载工程名称资源文件(java中的类名)
        int[] arrowArr = BaseApp.getApplication().getResources()
                .getIntArray(R.array.libes_more_item_arrow_list);// 加载箭头显示与否资源文件
        int[] authorArr = BaseApp.getApplication().getResources()
                .getIntArray(R.array.libes_more_item_authorization_list);// 加载权限配置资源文件
        TypedArray typedArray = BaseApp.getApplication().getResources()
                .obtainTypedArray(R.array.libes_more_item_icon_list);// 加载图片文件
        int length = typedArray.length();// 获得TypedArray的长度
        int[] iconArr = new int[length];// 通过int数组保存图片资源的id
        // getResourceId returns the default 0 for an entry that is not a resource reference, so
        // such a row gets icon 0.
        for (int i = 0; i < length; i++) {
            iconArr[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();// 释放资源

        CommonItemBean item = null;
        for (int i = 0; i < nameArr.length; i++) {
            //用户等级不低于所需权限等级时才显示
            if (userLevel >= authorArr[i]) {
                String name = nameArr[i];
                // The password row is skipped when the app reports no support for changing the
                // password, even if the user level allows it.
                if (ResourceUtils.getString(R.string.I18N_COMMON_MODIFY_PASSWORD).equals(name) && !app.isSupportModifyPwd()) {
                    continue;
                }
                if (TextUtils.isEmpty(name)) {
                    // 空名称作为分隔项
                    item = new CommonItemBean(1);
                } else {
                    item = new CommonItemBean();
                    item.setName(name);// 设置title
                    item.setIcon(iconArr[i]);// 设置图形样式
                    item.setArrow(arrowArr[i] != 0);
                    try {
                        // classArr holds fully qualified class names; if one cannot be loaded the
                        // exception is caught and the row keeps no intent, so a tap on it falls
                        // through to the name checks.
                        Intent intent = new Intent(getActivity(), Class.forName(classArr[i]));
                        // The About row gets the sun_access flag instead of INTENT_NAME; other
                        // rows pass their name, which ProtectParamActivity reads to find its menu
                        // category.
                        if (ResourceUtils.getString(R.string.I18N_COMMON_ABOUT).equals(item.getName())) {
                            intent.putExtra("sun_access", true);
                        } else {
                            intent.putExtra("INTENT_NAME", item.getName());
                        }
                        item.setIntent(intent);
                    } catch (ClassNotFoundException e) {
                    }
                }
                items.add(item);
            }
        }

        // A fresh adapter on every resume replaces the previous one together with its data.
        adapter = new MoreListAdapter(getActivity());
        adapter.setData(items);
        listView.setAdapter(adapter);
        listView.setShadowVisible(true);
    }

    /**
     * 统一处理Item点击事件的埋点.
     * @param item 参数
     */
    private void trackItemClick(CommonItemBean item) {
        // Only rows with a name are tracked. Any exception from the string lookups or the tracking
        // call is caught and printed, so tracking cannot stop the navigation or dialogs that
        // follow in onItemClick.
        if (item == null || TextUtils.isEmpty(item.getName())) {
            return;
        }
        try {
            String name = item.getName();
            // Power rows and system parameters are matched through localized strings, while the
            // other five are compared as literal key strings against the row name.
            if (ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON).equals(name)
                    || ResourceUtils.getString(R.string.I18N_COMMON_HOT_STANDBY).equals(name)
                    || ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN).equals(name)
                    || ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS).equals(name)
                    || "I18N_COMMON_COMM_PARAMETERS".equals(name)
                    || "I18N_COMMON_RUN_PRAMETERS".equals(name)
                    || "I18N_COMMON_BMS_SETTING_PARAMETERS".equals(name)
                    || "I18N_COMMON_CHARGE_DISCHAGER_MANAGEMENT".equals(name)
                    || "I18N_COMMON_OTHER_PARAMETERS".equals(name)
            ) { // 参数设置埋点
                DateAnlysisHelper.getInstance().paramSettingForBle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param type 0:关机 1:开机 2:热备
     */
    private void sendPowerCommand(int type){

        // All three mode values must have been loaded by lazyLoad before any write is sent. -1
        // means "not loaded".
        if(shutdownValue==-1 || powerOnValue==-1 || hotStandbyValue==-1){
            // Closes any progress dialog still open before warning that the mode values were not
            // loaded.
            dismissProgressDialog();
            showShort(R.string.I18N_COMMON_PARAM_UNINITIALIZED);
            return;
        }

        // Bluetooth state is read from BaseApp at call time rather than from the bluetooth field
        // set in initData.
        if (!BaseApp.getInstance().getBluetooth().isBluetoothEnabled()) {
            showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
            dismissProgressDialog();
            return;
        }

            String info=null;
            int param=0;
            // Example: type 2 sends hotStandbyValue and uses the hot-standby label in the progress
            // text; a type outside 0 to 2 leaves param at 0 and info null.
            if (type == 0) {
                param = shutdownValue;
                info = ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN);
            }
            else if(type==1){
                param = powerOnValue;
                info = ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON);
            }
            else if(type==2){
                param = hotStandbyValue;
                info = ResourceUtils.getString(R.string.I18N_COMMON_HOT_STANDBY);
            }

            // The mode value is encoded as two bytes and written to the same parameter path
            // lazyLoad reads its options from, so the two path strings must stay identical.
            byte[] cmd = ProtocolUtil.buildWriteCommand(getActivity(),
                    "\u50a8\u80fd/\u5f00\u673a/\u5173\u673a/\u70ed\u5907",
                    ByteUtil.intToBytes(param, 2),
                    1);
            //发送写指令到远程设备
            AES128ModbusClient modbusClient = new AES128ModbusClient(BaseApp.getApplication());
            // Success and failure each show a short toast, and onFinish closes the progress dialog
            // opened below.
            modbusClient.sendCommand(cmd, new ModbusClient.OnBufferCompleteCallback() {
                @Override
                public void onSuccess(byte[] result) {
                    showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);
                }

                @Override
                public void onFailure(int errorCode) {
                    showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
            });
            // Shown after sendCommand is called, with the chosen action's name appended to the
            // progress text.
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_FRAGMENT_MORE_PROGRESS) + " " + info);
    }

    @Override
    protected void lazyLoad() {
        LogUtil.debug(TAG, "lazyLoad");
        // Reads the selectable values of the power-mode parameter; each option's desc holds the
        // code that says which mode it belongs to.
        List<SelectOption> params =
                ProtocolUtil.getSelectOptions(BaseApp.getApplication(), "\u50a8\u80fd/\u5f00\u673a/\u5173\u673a/\u70ed\u5907");
        // A null or empty option list leaves all three values at -1, and sendPowerCommand then
        // reports the parameters as uninitialized.
        if(params!=null && params.size()>0){
            for(SelectOption param : params){
                // Example: an option with desc "0" and value 5 sets shutdownValue to 5; codes
                // other than 0, 1 and 2 are ignored, and a desc that is not a number throws
                // NumberFormatException out of lazyLoad.
                if (Integer.parseInt(param.getDesc()) == 1) { // 代表开机
                    powerOnValue = param.getValue();
                }
                else if (Integer.parseInt(param.getDesc()) == 0) { // 代表关机
                    shutdownValue = param.getValue();
                }
                else if (Integer.parseInt(param.getDesc()) == 2) { // 代表热备
                    hotStandbyValue = param.getValue();
                }
            }
        }
    }
}
