/*
 * Shows a pinned-section list of menu entries with a logout footer, filtered by the stored user
 * level and several stored flags, and sends power on and shutdown write commands. On lazyLoad it
 * first takes the power on and shutdown values from the select options of the power register. It
 * then sends a read command whose two-byte reply sets the self-test flag, and only that reply, or
 * its failure, runs initData to build the list. Returning from the screens started with request
 * codes 200 to 202 repeats the query and rebuild. Item clicks clear the parameter cache for
 * parameter entries before starting an Intent or asking to confirm a power change.
 */
package com.elmelin.libpv.ui.more;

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
import com.elmelin.libbase.utils.DateAnlysisHelper;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libpv.R;
import com.elmelin.libpv.adapter.more.MoreListAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;

import ble.core.client.BleClient;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment {
    private View rootView;
    private PinnedSectionListView moreList;
    private BaseButton logoutButton;
    private MoreListAdapter moreAdapter;
    private List<PinnedBaseBean> itemList;
    private View footerView;
    private BleClient bluetooth;
    private BaseApp app;
    private AES128ModbusClient modbusClient;
    /**
     * Filled from the power register's select options in lazyLoad; setPowerState writes one of
     * them, so both must be found before any power command is sent.
     */
    private int shutdownValue = -1,powerOnValue = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MoreFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libpv_fragment_more, container, false);
        // The footer is inflated without a parent because initView attaches it to the list with
        // addFooterView rather than to the container.
        footerView = inflater.inflate(R.layout.libpv_fragment_more_footer, null, false);
        // initView must run before initAction, which puts listeners on moreList and logoutButton;
        // the list gets no adapter here, only later when initData runs after the self-test query.
        initView();
        initAction();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume isVisible=" + getIsVisible());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the three request codes used in the item click listener trigger a reload; the
        // result code is not checked, so any return from those screens re-reads the self-test flag
        // and rebuilds the list.
        if(requestCode == 200 || requestCode == 201 || requestCode == 202) {
            querySelfTestAndLoad();
        }

    }

    private void initView() {
        moreList = rootView.findViewById(R.id.more_list);
        logoutButton = footerView.findViewById(R.id.btn_logout);
        // The footer is added here, before initData sets the adapter.
        moreList.addFooterView(footerView);
    }

    private void initData() {
        app = BaseApp.getInstance();
        bluetooth = app.getBluetooth();
        AppConfigHelper config = AppConfigHelper.getInstance(getActivity());
        int level = config.getInt("sunaccess_user_level");
        itemList = new ArrayList<>();

        // The five resource arrays are read in parallel, so index i in each describes the same
        // entry; title sets the loop length, so the other arrays must be at least as long and keep
        // the same order.
        String[] title = BaseApp.getApplication().getResources().getStringArray(R.array.libpv_more_item_name_list);
        String[] classNames = BaseApp.getApplication().getResources().getStringArray(R.array.libpv_more_class_name_list);
        int[] arrow = BaseApp.getApplication().getResources().getIntArray(R.array.libpv_more_item_arrow_list);
        int[] level_range = BaseApp.getApplication().getResources().getIntArray(R.array.libpv_more_item_authorization_list);
        TypedArray ta = BaseApp.getApplication().getResources().obtainTypedArray(R.array.libpv_more_item_icon_list);
        // Icon resource IDs are copied out of the TypedArray so it can be recycled at once; a
        // missing entry gives 0.
        int[] ids = new int[ta.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        // openProtection swaps the parameter entries: when true, power on, shutdown, system
        // parameters and the named parameter groups are hidden and only the setup parameters entry
        // shows; when false, only setup parameters is hidden.
        boolean openProtection = AppConfigHelper.getInstance(getActivity()).getBoolean("app_protocol_number");
        for (int i = 0; i < title.length; i++) {
            // An entry shows only if the stored level reaches its minimum; for example level 1
            // against a range value of 2 drops the entry.
            if (level >= level_range[i]) {
                String name = title[i];
                // Some titles are matched against localized strings and others against literal key
                // text, so the literal cases match only a title equal to that exact text; the
                // self-test entry depends on the flag written by querySelfTestAndLoad.
                if ((ResourceUtils.getString(R.string.I18N_COMMON_MODIFY_PASSWORD).equals(name) && !app.isSupportModifyPwd())
                        || (ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_SELF_TEST).equals(name) && !AppConfigHelper.getInstance(getActivity()).getBoolean("is_inverter_self_test"))
                        || (ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON).equals(name) && openProtection)
                        || (ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN).equals(name) && openProtection)
                        || (ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS).equals(name) && openProtection)
                        || ("I18N_COMMON_COMM_PARAMETERS".equals(name) && openProtection)
                        || ("I18N_COMMON_RUN_PRAMETERS".equals(name) && openProtection)
                        || ("I18N_COMMON_PROTECTION_PARAMETERS".equals(name) && openProtection)
                        || ("I18N_COMMON_ADVANCED_SETTINGS".equals(name) && openProtection)
                        || ("I18N_COMMON_MORE_PARAMETERS".equals(name) && openProtection)
                        || ("I18N_COMMON_SETUP_PARAMETERS".equals(name) && !openProtection)) {
                    continue;
                }
                CommonItemBean item;
                // An empty title gives an item from the one-argument constructor with no name,
                // icon or intent.
                if (TextUtils.isEmpty(name)) {
                    // Blank rows at fixed index 2 (when openProtection is set) and index 11 (when
                    // password change is unsupported and the stored level, defaulting to 2, equals
                    // 2) are dropped, which ties these checks to the order of the resource arrays.
                    if ((i == 2 && openProtection) || (i == 11 && !BaseApp.getInstance().isSupportModifyPwd() && 2 == AppConfigHelper.getInstance(getActivity()).getInt("sunaccess_user_level", 2))) {
                        continue;
                    }
                    item = new CommonItemBean(1);
                } else {
                    item = new CommonItemBean();

                    item.setName(name);
                    item.setIcon(ids[i]);
                    item.setArrow(arrow[i] != 0);
                    // The target screen is found by class name; if it is not found, the item keeps
                    // no Intent and a click on it does nothing unless it is a power entry.
                    try {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), Class.forName(classNames[i]));
                            // The about entry gets a boolean extra; every other entry passes its
                            // name as INTENT_NAME, which ProtectParamActivity uses to look up its
                            // MenuCategory.
                            if(ResourceUtils.getString(R.string.I18N_COMMON_ABOUT).equals(item.getName()))
                                intent.putExtra("sun_access", true);
                            else
                                intent.putExtra("INTENT_NAME", item.getName());
                            item.setIntent(intent);
                        }
                    } catch (ClassNotFoundException e) {

                    }
                }

                itemList.add(item);
            }
        }

        // A new adapter is made on each call, so every rebuild replaces the list contents instead
        // of adding to them.
        if (getActivity() != null) {
            moreAdapter = new MoreListAdapter(getActivity());
            moreAdapter.setData(itemList);
            moreList.setAdapter(moreAdapter);
            moreList.setShadowVisible(true);
        }
    }

    private int commandState = 0;
    private void initAction() {
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.OnResultListener callback = new ConfirmDialog.OnResultListener() {
                    @Override
                    public void onResult(boolean options, int id) {
                        // On confirm, a connected link with a recorded device is cleared and
                        // disconnected, and for BLE communication the Bluetooth adapter is also
                        // turned off; every confirm then finishes the host activity with
                        // RESULT_OK.
                        if (options) {
                            if (bluetooth != null && bluetooth.isConnected()) {
                                if (app.getConnectDevice() != null) {
                                    app.clearDeviceInfo();
                                    bluetooth.disconnect();
                                    if(BaseApp.getInstance().isCommBle())
                                        bluetooth.getAdapter().disable();
                                }
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                };
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_LOGOUT_ACCOUNT), callback);
                dialog.show();
            }
        });

        moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer clicks land here too; the footer was added with no data object, so
                // getItemAtPosition returns null for it and the check below returns.
                CommonItemBean item = (CommonItemBean) parent.getItemAtPosition(position);
                if(item == null)
                    return;
                // The cache is cleared on every click before any other action, including power
                // entries that only open a dialog.
                clearParamCache(item);
                if (item.hasArrow() && item.getIntent() != null) {
                    // Protection parameters, system parameters and the about entry start for
                    // result with codes 200, 201 and 202, which onActivityResult uses to rebuild
                    // the list; other entries with an Intent start normally.
                    if("I18N_COMMON_PROTECTION_PARAMETERS".equals(item.getName())) {
                        startActivityForResult(item.getIntent(), 200);
                    } else if(ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS).equals(item.getName())) {
                        startActivityForResult(item.getIntent(), 201);
                    } else if(ResourceUtils.getString(R.string.I18N_COMMON_ABOUT_SUN_ACCESS).equals(item.getName())) {
                        startActivityForResult(item.getIntent(), 202);
                    }else
                        startActivity(item.getIntent());
                } else if(ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON).equals(item.getName())) {
                    ConfirmDialog.OnResultListener callback = new ConfirmDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean options, int id) {
                            if (options) {
                                setPowerState(true);
                            }
                        }
                    };
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_WARNING), ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_OPEN), callback);
                    dialog.show();
                } else  if(ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN).equals(item.getName())) {
                    ConfirmDialog.OnResultListener callback = new ConfirmDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean options, int id) {
                            if (options) {
                                setPowerState(false);
                            }
                        }
                    };
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_WARNING), ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_CLOSE), callback);
                    dialog.show();
                }
            }
        });
    }

    private void setPowerState(boolean state) {
        // A value of -1 means lazyLoad found no matching option, so no write is sent.
        if(shutdownValue == -1 || powerOnValue == -1) {
            dismissProgressDialog();
            showShort(R.string.I18N_COMMON_PARAM_UNINITIALIZED);
            return;
        }
        // The early exits close any progress dialog and show a toast, and nothing is written.
        if (!BaseApp.getInstance().getBluetooth().isConnected()) {//未连接蓝牙
            showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
            dismissProgressDialog();
            return;
        }
        String regKey = "开/关机";
        // The chosen option value is packed into two bytes for the write; for example state true
        // with powerOnValue 1 sends 1 to the power register.
        int value = state? powerOnValue: shutdownValue;
        final byte[] data1 = ProtocolUtil.buildWriteCommand(getActivity() , regKey, ByteUtil.intToBytes(value, 2), 1);

        // A new client is made for each command; success and failure show a toast, and onFinish
        // closes the progress dialog.
        new AES128ModbusClient(BaseApp.getApplication()).sendCommand(data1, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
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

        // The progress dialog opens after sendCommand returns; its text is the progress label
        // followed by the power on or shutdown name.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_FRAGMENT_MORE_PROGRESS) + " " + ResourceUtils.getString(state? R.string.I18N_COMMON_POWER_ON: R.string.I18N_COMMON_SHUTDOWN));
    }

    /**
     * 清理参数缓存
     */
    private void clearParamCache(CommonItemBean item) {
        // Blank rows have no name and are ignored; any exception from the cache reset is logged
        // and swallowed so the click goes on.
        if(item == null || TextUtils.isEmpty(item.getName()))
            return;
        try {
            String titile = item.getName();
            if (ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON).equals(titile)
                    || ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN).equals(titile)
                    || ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS).equals(titile)
                    || ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_SELF_TEST).equals(titile)
                    || ResourceUtils.getString(R.string.I18N_COMMON_DEVELOPER_OPTIONS).equals(titile)
                    || "I18N_COMMON_COMM_PARAMETERS".equals(titile) || "I18N_COMMON_RUN_PRAMETERS".equals(titile)
                    || "I18N_COMMON_PROTECTION_PARAMETERS".equals(titile) || "I18N_COMMON_ADVANCED_SETTINGS".equals(titile)
                    || "I18N_COMMON_MORE_PARAMETERS".equals(titile) || "I18N_COMMON_SETUP_PARAMETERS".equals(titile)) {
                DateAnlysisHelper.getInstance().paramSettingForBle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询意大利自检后初始化数据
     */
    private void querySelfTestAndLoad() {
        // The modbusClient field is replaced on each query.
        modbusClient = new AES128ModbusClient(getActivity());
        byte[] data1 = ProtocolUtil.buildReadCommand(getActivity(), "是否支持意大利自检");
        modbusClient.sendCommand(data1, new ModbusClient.OnBufferCompleteCallback() {

            @Override
            public void onSuccess(byte[] buffer) {
                LogUtil.d(TAG, "readInverterSelfTest=" + ByteUtil.bytesToHex(buffer));
                //判断是否有意大利自检参数，若有则将自检项在我的界面中显示
                if (buffer != null && buffer.length == 2) {
                    if (ByteUtil.bytesToHex(buffer).equalsIgnoreCase("00AA")) {
                        AppConfigHelper.getInstance(getActivity()).putBoolean("is_inverter_self_test", true);
                    } else {
                        AppConfigHelper.getInstance(getActivity()).putBoolean("is_inverter_self_test", false);
                    }
                    initData();
                } else {
                    onFailure(-500);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Failure leaves the stored flag as it was and still builds the list, so the menu
                // appears even without a reply.
                initData();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void lazyLoad() {
        LogUtil.d(TAG, "lazyLoad= " + getIsVisible());
        // Each option's desc must be an integer string: 1 sets powerOnValue, 0 sets shutdownValue,
        // and other values are ignored; a later duplicate overwrites an earlier one.
        List<SelectOption> list = ProtocolUtil.getSelectOptions(BaseApp.getApplication(), "开/关机");
        //取开机和关机的ID
        if(list != null && list.size() > 0) {
            for(SelectOption option: list) {
                if(Integer.parseInt(option.getDesc()) == 1) { //开机
                    powerOnValue = option.getValue();
                } else if(Integer.parseInt(option.getDesc()) == 0) { //关机
                    shutdownValue = option.getValue();
                }

            }
        }

        // The query runs even when no options were found, so the list still appears while
        // setPowerState refuses to write.
        querySelfTestAndLoad();
    }
}
