/*
 * Builds the "More" menu list from parallel resource arrays, filters it by the stored user level,
 * and handles taps either by starting the item's activity or, for power rows with no intent, by
 * confirming and sending a power-state command. lazyLoad fills the power-on, shutdown and
 * hot-standby values from the protocol options, and sendPowerCommand refuses to send until all
 * three are known. The list is rebuilt on every onResume. A footer logout button confirms, then
 * tears down the Bluetooth link if a device is connected and finishes the activity with RESULT_OK.
 */
package com.elmelin.libsd.ui.more;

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
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.DateAnlysisHelper;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.more.MoreListAdapter;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;

import ble.core.client.BleClient;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment {

    private View rootView;
    private View footerView;
    private PinnedSectionListView moreListView;
    private BaseButton logoutButton;

    private List<PinnedBaseBean> items;
    private MoreListAdapter moreAdapter;
    private BaseApp app;
    private BleClient bluetooth;
    /**
     * -1 means not yet loaded; lazyLoad replaces each one only when a matching option is found.
     */
    private int powerOnValue = -1;
    private int shutdownValue = -1;
    private int hotStandbyValue = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MoreFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libsd_fragment_more, container, false);
        // Inflated without a parent because ListView.addFooterView attaches it.
        footerView = inflater.inflate(R.layout.libsd_fragment_more_footer, null, false);

        initView();
        initAction();

        return rootView;
    }

    private void initView() {
        moreListView = rootView.findViewById(R.id.more_list);
        logoutButton = footerView.findViewById(R.id.btn_logout);

        // addFooterView(view) adds the footer with null data, so getItemAtPosition returns null
        // for it and the click listener returns early.
        moreListView.addFooterView(footerView);
    }

    private void initAction() {
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_LOGOUT_ACCOUNT), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean isOk, int operateCode) {
                        if (isOk) {
                            // Device info is cleared and the link torn down only when a device is
                            // connected; the activity is finished with RESULT_OK in every
                            // confirmed case.
                            if (bluetooth != null && bluetooth.isConnected() && app.getConnectDevice() != null) {
                                app.clearDeviceInfo();
                                bluetooth.disconnect();
                                // Turns off the Bluetooth adapter itself after the disconnect.
                                bluetooth.getAdapter().disable();
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                }).show();
            }
        });

        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null for the footer row, which is skipped.
                CommonItemBean item = (CommonItemBean) parent.getItemAtPosition(position);
                if (item == null) return;
                // Runs for every tap before navigation; it acts only on the power, system,
                // developer and setup rows.
                refreshOnPowerItem(item);
                // Rows without an arrow, or whose class could not be loaded in initData, fall
                // through to the name checks below.
                if (item.hasArrow() && item.getIntent() != null) {
                    startActivity(item.getIntent());
                } else {
                    // Rows are told apart by comparing their display name with localized strings,
                    // so each name must match its string resource.
                    if (ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON).equals(item.getName())) {

                        new ConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_WARNING), ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_OPEN), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean isOkClick, int checkedIndex) {
                                if (isOkClick) {
                                    sendPowerCommand(1);
                                }

                            }
                        }).show();


                    } else if (ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN).equals(item.getName())) {


                        new ConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_WARNING), ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_CLOSE), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean isOkClick, int checkedIndex) {
                                if (isOkClick) {
                                    sendPowerCommand(0);
                                }

                            }
                        }).show();


                    } else if (ResourceUtils.getString(R.string.I18N_COMMON_HOT_STANDBY).equals(item.getName())) {


                        new ConfirmDialog(getActivity(), ResourceUtils.getString(R.string.I18N_COMMON_WARNING), ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_HOT_STANDBY), new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean isOkClick, int checkedIndex) {
                                if (isOkClick) {
                                    sendPowerCommand(2);
                                }

                            }
                        }).show();


                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        LogUtil.debug(TAG, "lazyLoad");

        // 获取开机关机值
        List<SelectOption> powerOptions = ProtocolUtil.getPowerOptions(BaseApp.getApplication(), "储能/开机/关机/热备");
        if (powerOptions != null && powerOptions.size() > 0) {
            for (SelectOption option : powerOptions) {
                // Each option's desc must parse as an integer or parseInt throws. Desc 1 sets
                // power-on, 0 sets shutdown and 2 sets hot standby, and other values are ignored.
                if (Integer.parseInt(option.getDesc()) == 1) {
                    powerOnValue = Integer.parseInt(option.getDesc());
                } else if (Integer.parseInt(option.getDesc()) == 0) {
                    shutdownValue = Integer.parseInt(option.getDesc());
                } else if (Integer.parseInt(option.getDesc()) == 2) {
                    hotStandbyValue = Integer.parseInt(option.getDesc());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume");
        // The list is rebuilt on each resume, so a change in user level or password support shows
        // up on return.
        initData();
    }

    private void initData() {
        app = BaseApp.getInstance();
        bluetooth = app.getBluetooth();

        int level = AppConfigHelper.getInstance(getActivity()).getInt("sunaccess_user_level");

        items = new ArrayList<>();
        // The name, class, arrow, authorization and icon arrays are indexed by the same i and the
        // loop runs over names, so each of the other arrays must be at least as long.
        String[] names = BaseApp.getApplication().getResources().getStringArray(R.array.libsd_more_item_name_list);
        String[] classNames = BaseApp.getApplication().getResources().getStringArray(R.array.libsd_more_class_name_list);
        int[] arrows = BaseApp.getApplication().getResources().getIntArray(R.array.libsd_more_item_arrow_list);
        int[] authorizations = BaseApp.getApplication().getResources().getIntArray(R.array.libsd_more_item_authorization_list);

        // Icon IDs are copied out before recycle, since the TypedArray must not be read after it
        // is recycled.
        TypedArray typedArray = BaseApp.getApplication().getResources().obtainTypedArray(R.array.libsd_more_item_icon_list);
        int[] icons = new int[typedArray.length()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();

        for (int i = 0; i < names.length; i++) {
            // A row is hidden when the user's level is below its authorization: with level 2, a
            // row needing 3 is skipped.
            if (level < authorizations[i]) {
                continue;
            }

            if (ResourceUtils.getString(R.string.I18N_COMMON_MODIFY_PASSWORD).equals(names[i]) && !app.isSupportModifyPwd()) continue;

            CommonItemBean item;
            // An empty name makes a section divider, built with type 1 and given no icon or
            // intent.
            if (TextUtils.isEmpty(names[i])) {
                // empty name marks a section divider
                item = new CommonItemBean(1);
            } else {
                item = new CommonItemBean();
                item.setName(names[i]);
                item.setIcon(icons[i]);
                item.setArrow(arrows[i] == 0 ? false : true);
                // If the class name does not load, the row gets no intent, so a tap on it falls
                // through to the power-name checks.
                try {
                    Intent intent = new Intent(getActivity(), Class.forName(classNames[i]));
                    // The About screen gets the boolean extra and every other screen gets the row
                    // name as INTENT_NAME.
                    if (ResourceUtils.getString(R.string.I18N_COMMON_ABOUT).equals(item.getName())) {
                        intent.putExtra("sun_access", true);
                    } else {
                        intent.putExtra("INTENT_NAME", item.getName());
                    }
                    item.setIntent(intent);
                } catch (ClassNotFoundException e) {
                    // ignore
                }
            }
            items.add(item);
        }

        // A new adapter is set on each rebuild instead of updating the old one.
        moreAdapter = new MoreListAdapter(getActivity());
        moreAdapter.setData(items);
        moreListView.setAdapter(moreAdapter);
        moreListView.setShadowVisible(true);
    }

    private void refreshOnPowerItem(CommonItemBean item) {
        if (item == null || TextUtils.isEmpty(item.getName())) return;
        try {
            String itemName = item.getName();
            // The three power rows, system parameters, developer options and the literal setup key
            // all call the same paramSettingForBle; any exception is logged and the tap goes on.
            if (ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON).equals(itemName) || ResourceUtils.getString(R.string.I18N_COMMON_HOT_STANDBY).equals(itemName) || ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN).equals(itemName)) {
                DateAnlysisHelper.getInstance().paramSettingForBle();
            } else if (ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS).equals(itemName)) {
                DateAnlysisHelper.getInstance().paramSettingForBle();
            } else if (ResourceUtils.getString(R.string.I18N_COMMON_DEVELOPER_OPTIONS).equals(itemName)) {
                DateAnlysisHelper.getInstance().paramSettingForBle();
            } else if ("I18N_COMMON_SETUP_PARAMETERS".equals(itemName)) {
                DateAnlysisHelper.getInstance().paramSettingForBle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendPowerCommand(int checkedIndex) {
        // All three values must be loaded; one still -1 makes the command refuse and show the
        // uninitialized text.
        if (shutdownValue == -1 || powerOnValue == -1 || hotStandbyValue == -1) {
            dismissProgressDialog();
            showShort(R.string.I18N_COMMON_PARAM_UNINITIALIZED);
            return;
        }
        if (!BaseApp.getInstance().getBluetooth().isConnected()) {
            showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
            dismissProgressDialog();
            return;
        }

        int value = 0;
        String name = null;
        // The index selects the value: 0 is shutdown, 1 power-on and 2 hot standby. For index 1,
        // powerOnValue 1 is sent as the 2-byte value from intToBytes(1, 2). Any other index leaves
        // value 0 and name null.
        if (checkedIndex == 0) {
            value = shutdownValue;
            name = ResourceUtils.getString(R.string.I18N_COMMON_SHUTDOWN);
        } else if (checkedIndex == 1) {
            value = powerOnValue;
            name = ResourceUtils.getString(R.string.I18N_COMMON_POWER_ON);
        } else if (checkedIndex == 2) {
            value = hotStandbyValue;
            name = ResourceUtils.getString(R.string.I18N_COMMON_HOT_STANDBY);
        }

        byte[] bytes = ProtocolUtil.buildPowerCommand(getActivity(), "储能/开机/关机/热备", ByteUtil.intToBytes(value, 2), 1);
        // A new client is built for each command, using the application context.
        AES128ModbusClient modbusClient = new AES128ModbusClient(BaseApp.getApplication());
        modbusClient.sendCommand(bytes, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);
            }

            @Override
            public void onFailure(int status) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });

        // The progress dialog is shown after the send call and is closed by onFinish, and every
        // early return above also dismisses it.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_FRAGMENT_MORE_PROGRESS) + " " + name);
    }
}
