/*
 * Drives a page for editing one device's strings of components: how many strings there are (at
 * most two), how many components each string holds, the shutdown switch type and a row-by-column
 * layout. All of these live in a shared ComponentLocalModel that each edit changes in place. Every
 * edit posts IS_EDITED, and the handler here caches the model on the phone so an unfinished edit
 * can be offered back on the next visit. Upload is a chain of Bluetooth steps, each started from
 * the previous step's success callback: a start command, a YModem file transfer, polling for the
 * receive result, a triggered communication check with progress polling, a read of the check
 * result, and a walk over failed optimizer positions. Only when no failure is reported is the
 * model posted to the cloud, after which the page closes. All Bluetooth steps share the inherited
 * connectRetryCount, which each success resets to zero.
 */
package com.priberel.blelib.uiPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.OptionsPickerView;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.priberel.blelib.R;
import com.priberel.blelib.adapter.EditStrandAdapter;
import com.priberel.blelib.bean.BleEvent;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.ComponentUtil;
import com.priberel.blelib.bean.IntentData;
import com.priberel.blelib.bean.SingleComponentBean;
import com.priberel.blelib.ble.BleCommandBuilder;
import com.priberel.blelib.ble.BleDataListener;
import com.priberel.blelib.ble.BleManager;
import com.priberel.blelib.ble.BleStateDictionary;
import com.priberel.blelib.ble.ModbusClient;
import com.priberel.blelib.ble.ProgressParser;
import com.priberel.blelib.ble.YModem.YModemSender;
import com.priberel.blelib.dialog.DialogBuilder;
import com.priberel.blelib.dialog.DialogHelper;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.NetUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.JsonResults;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : 组件配置页面
 */
public class ComponentSettingActivity extends BaseBleActivity implements View.OnClickListener {
    private ImageView    ivLeft;
    private TextView     tvTitle;
    private TextView     tvSn;
    private TextView     tvSelectVoltage;
    private TextView     tvUpload;
    private TextView     tvAddListItem;
    private TextView     tvNewTopo;
    private ImageView    ivNewTopoIcon;
    private TextView     tvShutdownType;
    private EditText     etEditVoltage;
    private RelativeLayout rlNewTopo;

    private SwipeMenuRecyclerView                  recyclerView;
    private EditStrandAdapter                      adapter;
    /*通讯连接失败的开关信息列表*/
    private ArrayList<int[]>                       failedList;
    /*是否通讯连接失败*/
    private boolean                                commFailed;
    /**
     * Device serial read from the launching intent. It keys the phone cache in every cache call
     * here and is written into the model as the BLE serial name before upload.
     */
    private String                                 deviceName;
    /**
     * Shared singleton model that every edit on this page changes directly. Restoring a cached
     * copy replaces this reference and passes the new model to update.
     */
    private ComponentLocalModel                    localModel;
    private OptionsPickerView                      pickerView;
    /*是否已经编辑组件连接图*/
    private boolean                                topoEdited;
    /**
     * A new client is created at the start of every protocol step, so this field only holds the
     * client of the latest request.
     */
    private ModbusClient                           modbusClient;
    /**
     * Payload for the YModem transfer. uploadData builds it from the model, and sendSnFile sends
     * it as a file named sn.txt.
     */
    private byte[]                                 bleBytes;
    /**
     * Parsed progress reply, where index 0 is the done count and index 1 the total. For example,
     * [3, 12] is shown as 25%.
     */
    private int[]                                  resultCounts = new int[2];
    /**
     * Re-read from the model in loadFromModel, so after a cached copy is restored it points at the
     * restored model's strings.
     */
    private ArrayList<ComponentLocalModel.StringBean> strings;
    /**
     * Voltage chosen in the picker, starting at 600. It is parsed again from the edit box each
     * time the picker opens.
     */
    private int                                    voltage = 600;
    /**
     * Snapshot of the model's network JSON, taken in onCreate or on the first load. onBackPressed
     * compares against it to decide whether to ask before discarding changes.
     */
    private String                                 originalJson;
    /**
     * Counts re-polls of the receive result while the device keeps reporting state 1. It is reset
     * to zero at the start of each file transfer.
     */
    private int                                    retryCount = 0;
    /**
     * True when the shared model already held data at creation. In that case the snapshot is taken
     * in onCreate instead of in loadFromModel.
     */
    private boolean                                hadLocalData;
    /*支路数量上限*/
    private final int                              maxStrings = 2;
    /**
     * Filled by changeSize and drained in onResume, so a picker requested while the page was
     * hidden opens once the page is shown again.
     */
    private List<Runnable> pendingRunnables; // 待处理的延迟任务列表
    /**
     * Tag for the log lines written along the upload chain.
     */
    private final String pageTitle = "组件设置";

    /**
     * 方法: 绑定监听器
     */
    private void initAction() {
        // deviceName must be set here, before initData runs, because syncData ends in
        // restoreLocalCache, which uses it as the cache key.
        deviceName = getIntent().getStringExtra("deviceName");
        tvSn.setText(deviceName);
        ivNewTopoIcon.setVisibility(View.GONE);


        rlNewTopo.setOnClickListener(this);
        tvUpload.setEnabled(true);
        ivLeft.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
        tvSelectVoltage.setOnClickListener(this);
        tvShutdownType.setOnClickListener(this);
        tvAddListItem.setOnClickListener(this);

        tvTitle.setText(R.string.I18N_COMMON_ACCESS_SETTING);
        // 初始化编辑列表和 adapter
        if (localModel.getStrings() == null || localModel.getStrings().isEmpty()) {
            // A model without strings is seeded with two empty strings. Two equals maxStrings, so
            // the check below disables the add button straight away.
            strings = new ArrayList<>();
            strings.add(new ComponentLocalModel.StringBean());
            strings.add(new ComponentLocalModel.StringBean());
            localModel.setStrings(strings);
        } else {
            strings = localModel.getStrings();
        }
        // The adapter must exist before initData, because loadFromModel calls adapter.setData and
        // refreshViews notifies the adapter.
        adapter = new EditStrandAdapter(this, strings);
        adapter.setOnActionListener(new EditStrandAdapter.OnActionListener() {
            @Override
            public void onAction(int position, int actionId) {
                // Action ids come from the adapter: 3 shows the failure detail for that row, 1
                // opens the row's swipe menu and 2 opens the component count picker. Any other id
                // is ignored.
                switch (actionId) {
                    case 3:
                        showAbnormalDetail(position);
                        break;
                    case 1:
                        recyclerView.smoothOpenRightMenu(position);
                        break;
                    case 2:
                        showAmountPicker(position);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        if (strings.size() >= maxStrings) {
            tvAddListItem.setEnabled(false);
        }
        refreshViews();
    }

    /**
     * 方法: 获取蓝牙管理器并加载数据
     */
    private void initData() {
        // bleManager is an inherited field and must be set before any upload step uses it. Passing
        // true makes the first load also sync with the cloud.
        bleManager = BleManager.getInstance();
        loadFromModel(true);
    }

    /**
     * 方法: 初始化视图
     */
    private void initView() {
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_center);
        tvSn = findViewById(R.id.tv_sn);
        tvSelectVoltage = findViewById(R.id.tv_select_voltage);
        tvUpload = findViewById(R.id.tv_upload);
        tvAddListItem = findViewById(R.id.tv_add_list_item);
        tvNewTopo = findViewById(R.id.tv_new_topo);
        etEditVoltage = findViewById(R.id.et_edit_voltage);
        tvShutdownType = findViewById(R.id.tv_shutdown_type);
        ivNewTopoIcon = findViewById(R.id.iv_new_topo_icon);
        rlNewTopo = findViewById(R.id.rl_new_topo);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplication()));
    }

    /**
     * 方法: 设置滑动菜单
     */
    protected void setupSwipeMenu() {
        // Each row gets a single delete item on its right side, 80 dp wide and as tall as the row.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, i) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(ComponentSettingActivity.this)
                    .setBackgroundColorResource(R.color.delete_color)
                    .setText(ResourceUtils.getString(R.string.I18N_COMMON_DELETE))
                    .setTextColor(Color.WHITE)
                    .setWidth(DensityUtil.dp2px(80.0F))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuBridge -> {
            // The menu is closed before acting. Direction -1 is the right-hand menu, the only side
            // that holds an item, and confirmDeleteString receives the 0-based adapter position.
            menuBridge.closeMenu();
            if (menuBridge.getDirection() == -1) {
                confirmDeleteString(menuBridge.getAdapterPosition());
            }
        });
    }

    @Override
    protected void onLocationReady() {
        // Reconnects once location access is ready: it scans for the device and connects, and
        // guards the connect with a 10 second timeout posted on the inherited handler.
        com.priberel.blelib.ble.BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
            @Override
            public void onScanStarted(boolean scanLegalBluetoothDevice) {
                // If the scan cannot start on a valid device, only a toast is shown and no
                // progress dialog opens.
                if (!scanLegalBluetoothDevice) {
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_RECONNECT_FAIL));
                    return;
                }
                showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_RECONNECTING), false);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Removing all callbacks cancels the timeout posted in onStartConnect. It also
                // drops every other runnable pending on the same handler, such as polling steps or
                // queued pickers.
                handler.removeCallbacksAndMessages(null);
                cancelProgressDialog();
                disconnectBle();
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_RECONNECT_FAIL));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                handler.removeCallbacksAndMessages(null);
                cancelProgressDialog();
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_RECONNECTED));
                // Each terminal callback clears the handler first, so the timeout cannot fire
                // after a result has arrived.
                bleManager.resume();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                handler.removeCallbacksAndMessages(null);
                cancelProgressDialog();
                disconnectBle();
            }

            @Override
            public void onScanFinished(BleDevice scanResultList) {
                // A scan that ends with no device, or with a device whose name differs from the
                // manager's device name, counts as failure: the dialog closes and all devices are
                // disconnected.
                if (scanResultList == null || !scanResultList.getName().equals(BleManager.getInstance().getDeviceName())) {
                    cancelProgressDialog();
                    com.priberel.blelib.ble.BleManager.getInstance().disconnectAllDevice();
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_RECONNECT_FAIL));
                }
            }

            @Override
            public void onScanning(BleDevice device) {
            }

            @Override
            public void onStartConnect() {
                // If neither success nor failure arrives within 10 s, the timeout calls
                // onConnectFail(null, null) itself, so the same cleanup runs. That path never
                // reads the null arguments.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 超时则直接触发连接失败
                        onConnectFail(null, null);
                    }
                }, 10 * 1000);
            }
        });
    }

    /**
     * Pushes the model into the views. With updateFromSever true it then syncs with the cloud;
     * otherwise it only closes any open progress dialog. promptRestore calls it with false after
     * swapping in a cached model.
     */
    public void loadFromModel(boolean updateFromSever) {
        // 获取选中的脱网开关类型
        int shutdownType = localModel.getShutdownType();
        // Only types 1 and 2 have labels, and any other value leaves the label unchanged. These
        // match changeShutdownType, which stores 2 to the power of the option index: option 0
        // gives 1 and option 1 gives 2.
        if (shutdownType == 1) {
            tvShutdownType.setText(ResourceUtils.getString(R.string.I18N_COMMON_SINGLE_INPUT));
        }
        if (shutdownType == 2) {
            tvShutdownType.setText(ResourceUtils.getString(R.string.I18N_COMMON_DAUL_INPUT));
        }
        // Re-read because a restore may have replaced the model, and the adapter must show the new
        // list.
        strings = localModel.getStrings();
        // 绑定数据至 adapter
        adapter.setData(strings);

        // 更新添加支路按钮状态
        if (strings.size() >= maxStrings) {
            // The add button follows the string count on every load, so it is enabled again when a
            // restored model holds fewer than two strings.
            tvAddListItem.setEnabled(false);
        } else {
            tvAddListItem.setEnabled(true);
        }
        // 拼接组串图行列
        if (localModel.getMax_row() > 0) {
            // The label and flag are set only when the row count is positive. For example, 5 rows
            // and 10 columns show 5x10, and later taps on the topology row then open the editor
            // instead of the size picker.
            @SuppressLint("DefaultLocale") String newTopoRow =
                    localModel.getMax_row() + "x" + localModel.getMax_column();
            tvNewTopo.setText(newTopoRow);
            ivNewTopoIcon.setVisibility(View.VISIBLE);
            topoEdited = true;
        }
        // 视图刷新
        refreshViews();

        if (updateFromSever) {
            // The snapshot is taken here only when onCreate did not take one, so originalJson
            // always reflects the model as first loaded.
            if (!hadLocalData) {
                originalJson = localModel.toNetString();
            }
            // 与云端同步组件信息
            syncData();
        } else {
            cancelProgressDialog();
        }
    }

    /**
     * 方法: 添加支路
     */
    @SuppressLint("NotifyDataSetChanged")
    private void addStringItem() {
        // Adds an empty string and posts IS_EDITED so the model is cached. The button is disabled
        // once the count reaches maxStrings, which is 2.
        strings.add(new ComponentLocalModel.StringBean());
        EventBus.getDefault().post(BleEvent.IS_EDITED);
        refreshViews();
        if (strings.size() >= maxStrings) {
            tvAddListItem.setEnabled(false);
        }
    }

    /**
     * 方法: 修改组件数量
     * <p>
     * 1. 如果 原始数量 > 编辑数量 并且 实际数量 > 编辑数量, 弹窗确认删除多余的组件
     * 2. 否则直接修改数量并刷新视图
     *
     * @param lockPosition 锁定位置
     * @param editedAmount 编辑数量
     */
    @SuppressLint("NotifyDataSetChanged")
    private void changeAmount(int lockPosition, int editedAmount) {
        // lockPosition is 1-based. Both the saved amount and the number of components actually
        // assigned must exceed the new value before asking. With amount 8, 6 assigned components
        // and new value 4, both tests hold and the dialog opens. With new value 7, 6 > 7 fails, so
        // the amount is set directly.
        boolean tempLarger = strings.get(lockPosition - 1).getAmount() > editedAmount;
        boolean realLarger = strings.get(lockPosition - 1).getComponents().size() > editedAmount;
        if (tempLarger && realLarger) {
            // On confirm, deleteOrganization receives the 1-based string number and the new value.
            // Cancelling leaves the amount unchanged.
            confirmDeleteOrganization(
                    ResourceUtils.format(
                            ResourceUtils.getString(R.string.I18N_COMMON_REMOVE_ALL_DEVICE_INFOR),
                            lockPosition,
                            editedAmount),
                    lockPosition,
                    editedAmount);
        } else {
            // The direct path stores the new amount, refreshes the views and posts IS_EDITED so
            // the cache follows the edit.
            strings.get(lockPosition - 1).setAmount(editedAmount);
            refreshViews();
            EventBus.getDefault().post(BleEvent.IS_EDITED);
        }
    }

    /**
     * 方法: 上传 sn 至云端
     */
    private void uploadSnToCloud() {
        // A one-element array lets the anonymous callback clear the flag. While it stays true,
        // onFinish closes the progress dialog.
        final boolean[] needCancel = {true};
        requestComponentInfo(new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {
                // A non-OK status shows the server's message and returns. needCancel stays true,
                // so onFinish is left to close the dialog.
                if (!jsonResults.isStatusOk()) {
                    ToastUtil.show(jsonResults.getResult_msg());
                    return;
                }
                HashMap<String, String> hashMap = jsonResults.getResult_data();
                String result = "";
                if (hashMap.containsKey("code")) {
                    result = hashMap.get("code");
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_G25_UPLOAD_SN));
                    return;
                }
                // Only code "1" counts as success. Code "0", a missing code and any unknown code
                // all show the same upload message; codes "2" and "3" each show their own message.
                switch (result) {
                    case "0":
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_G25_UPLOAD_SN));
                        break;
                    case "1":
                        updateProgressDialogContent(ResourceUtils.getString(R.string.I18N_COMMON_SUCCESS));
                        // On success the BLE manager is released and the device list is flagged
                        // for refresh. The dialog stays open with the success text for 1.5 s
                        // before EDIT_FINISH is posted and the page finishes; clearing needCancel
                        // keeps onFinish from closing it early.
                        bleManager.release();
                        IntentData.getInstance().putBoolean("refresh_device_list", true);
                        needCancel[0] = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(BleEvent.EDIT_FINISH);
                                cancelProgressDialog();
                                finish();
                            }
                        }, 1500);
                        break;
                    case "2":
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_G25_FAIL_EMPTY_DATA));
                        break;
                    case "3":
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_G25_FAIL_DEVICE_NOTFOUND));
                        break;
                    default:
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_G25_UPLOAD_SN));
                }

            }


            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onFinish() {
                if (needCancel[0]) {
                    // 在这里执行网络请求完成后的操作
                    cancelProgressDialog();
                }
            }
        });

    }

    private void requestComponentInfo(BaseHttpCallBack callback) {

        // device_type, uuid and ps_id come from the launching extras, so the bundle given to start
        // must carry them. Both uploadSnToCloud and syncData send through this method.
        Bundle bundle = getIntent().getExtras();
        String deviceType = bundle.getString("device_type");
        String deviceId = bundle.getString("uuid");
        String ps_id = bundle.getString("ps_id");
        String component_info = localModel.toNetString();
        // The model's network JSON is parsed into a TreeMap, so the request receives the fields in
        // sorted key order. The call is registered through addToHttpCallList.
        TreeMap<String, Object> treeMap = JSON.parseObject(component_info, new TypeReference<TreeMap<String, Object>>() {
        });
        addToHttpCallList(HttpRequest.componentInfo2Cloud(deviceType, deviceId, ps_id, treeMap, callback));
    }

    /**
     * 方法: 新建组串拓扑
     */
    private void onNewTopoClick() {
        // Until a size has been chosen, a tap opens the row and column picker, which opens the
        // editor after a choice. Once topoEdited is set, taps go straight to the editor.
        if (topoEdited) {
            openTopoEdit();
        } else {
            showTopoPicker();
        }
    }

    /**
     * 方法: 组串删除确认
     *
     * @param strandIndex 支路序号
     */
    private void confirmDeleteString(int strandIndex) {
        // strandIndex is 0-based and is shown 1-based in prompts. A string that has components is
        // always confirmed, and the last string gets its own prompt. An empty last string is
        // removed at once without a dialog. An empty string elsewhere is confirmed with the
        // general prompt.
        String prompt =
                ResourceUtils.format(
                        ResourceUtils.getString(R.string.I18N_COMMON_DELETE_STRING_PROMPT_AND),
                        strandIndex + 1);
        if (strings.get(strandIndex).getComponents().size() > 0) {
            if (strandIndex == strings.size() - 1) {
                prompt =
                        ResourceUtils.format(
                                ResourceUtils.getString(R.string.I18N_COMMON_DELETE_LAST_STRING_PROMPT),
                                strandIndex + 1);
            }
        } else {
            if (strandIndex == strings.size() - 1) {
                // Removal drops the count below two, so the add button is enabled again.
                strings.remove(strandIndex);
                EventBus.getDefault().post(BleEvent.IS_EDITED);
                refreshViews();
                tvAddListItem.setEnabled(true);
                return;
            }
        }
        confirmDeleteStringItem(prompt, strandIndex);
    }

    private void checkUploadResult() {
        // Asks the device for the result of the file it just received. Any error retries while
        // connectRetryCount stays below 3: the count goes 1 and 2 with retries, and the third
        // failed send in a row reaches onBleError.
        LogUtil.info(pageTitle,"检查上传结果 命令");
        pendingData = BleCommandBuilder.buildCheckResultCommand();
        modbusClient = new ModbusClient(this);
        modbusClient.send(pendingData, new ModbusClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                connectRetryCount++;
                if (connectRetryCount < 3) {
                    checkUploadResult();
                } else {
                    onBleError(errorCode);
                }
            }

            @Override
            public void onSuccess(byte[] ack) {
                connectRetryCount = 0;
                handleReceiveResult(ack);
            }
        });
    }

    private void restoreLocalCache() {
        // If a cached model exists the user is asked about restoring it. The cache is removed
        // right away, before the user answers, so only the copy passed to promptRestore survives.
        ComponentLocalModel temp = ComponentUtil.getCacheFromPhone(this, deviceName);
        if (temp != null) {
            promptRestore(temp);
        }
        ComponentUtil.removeCache(this, deviceName);
    }

    private void checkCommunication() {
        // The failure list and flag are reset on every call, including the 500 ms re-polls, so
        // they reflect only the final reply.
        failedList = new ArrayList<>();
        commFailed = false;
        LogUtil.info(pageTitle, "通讯检查结果 命令");
        pendingData = BleCommandBuilder.buildCheckResultCommand();
        modbusClient = new ModbusClient(this);
        modbusClient.send(pendingData, new ModbusClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                connectRetryCount++;
                // Unlike the other steps, only error code 0 is retried here. Any other code, or
                // the third failed send in a row, goes to onBleError.
                if (errorCode == 0 && connectRetryCount < 3) {
                    checkCommunication();
                } else {
                    onBleError(errorCode);
                }
            }

            @Override
            public void onSuccess(byte[] ack) {
                connectRetryCount = 0;
                int state = ByteUtil.toInt(ack);
                LogUtil.info(pageTitle, "通讯检查结果 : " +
                        BleStateDictionary.dictionary.getValueByKey(String.valueOf(state)));
                // State 5 re-polls after 500 ms. State 6 sets the failure flag but still moves on
                // to read optimizer positions, so the failing rows can be named. Every other state
                // moves on without setting the flag.
                if (state == 5) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkCommunication();
                        }
                    }, 500);
                    return;
                }
                if (state == 6) {
                    commFailed = true;
                }
                queryOptimizerPosition();
            }
        });
    }

    /**
     * 方法: 跳转编辑组串拓扑
     */
    private void openTopoEdit() {
        TopoEditActivity.launch(this);
    }

    private void handleReceiveResult(byte[] ack) {
        // State 1 re-polls every 1 s while retryCount is below 4, which allows four re-polls after
        // a transfer. State 4 is the only state that moves the chain forward: the cache is removed
        // and the communication check is started. Any other state, including state 1 after the
        // fourth re-poll, just closes the dialog with no message.
        int state = ByteUtil.toInt(ack);
        LogUtil.info(pageTitle, "接受消息 接受结果状态 : " +
                BleStateDictionary.dictionary.getValueByKey(String.valueOf(state)));
        if (state == 1 && retryCount < 4) {
            retryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUploadResult();
                }
            }, 1000);
            return;
        }
        if (state == 4) {
            ComponentUtil.removeCache(this, deviceName);
            triggerCommCheck();
        } else {
            cancelProgressDialog();
        }
    }

    /**
     * 方法: 启动本页面
     *
     * @param activity 当前页面
     * @param bundle   包含信息
     */
    public static void start(Activity activity, Bundle bundle) {
        // The bundle becomes the intent extras, where this page later reads deviceName,
        // device_type, uuid, ps_id and, optionally, net_timestamps.
        Intent intent = new Intent(activity, ComponentSettingActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshViews() {
        // The topology row is usable only when the model reports its strings as set, and upload
        // only when it reports them as full.
        adapter.notifyDataSetChanged();
        if (localModel.isStringSeted()) {
            tvNewTopo.setEnabled(true);
            rlNewTopo.setEnabled(true);
        } else {
            tvNewTopo.setEnabled(false);
            rlNewTopo.setEnabled(false);
        }
        if (localModel.isStringFull()) {
            tvUpload.setEnabled(true);
        } else {
            tvUpload.setEnabled(false);
        }
    }

    /**
     * 方法: 断开 ble 连接
     */
    private void disconnectBle() {
        com.priberel.blelib.ble.BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * 上传数据：将数据写入手机缓存 <br>
     * 1. 如果有网就启动事件, 打开蓝牙连接, 传递数据, 直至接收到最终确认             <br>
     * 2. 如果没网就显示提示                                           <br>
     * 3. 如果蓝牙没连接就显示提示弹窗                                       <br>
     */
    private void uploadData() {
        // The name is set before serializing so that the payload carries it. getBytes uses the
        // platform default charset.
        localModel.setBleSnName(deviceName);
        bleBytes = ComponentUtil.LocalData2BleStr(localModel).getBytes();
        // 写入缓存
        EventBus.getDefault().post(BleEvent.IS_EDITED);
        // The network is checked first because the chain ends with a cloud upload. Without a
        // network, a settings dialog appears and Bluetooth is not touched.
        if (!NetUtil.isNetworkAvailable()) {
            // 没网弹窗
            showSettingsDialog();
        } else {
            if (bleManager.isConnected()) {
                startBleUpload();
            } else {
                // 蓝牙未连接
                String message = ResourceUtils.getFormattedString(
                        R.string.I18N_COMMON_INVERTER_BLUETOOTH_DISCONNECT,
                        ComponentUtil.getEndSubstring(bleManager.getSn(), 11));
                DialogHelper.show(this,
                        new DialogBuilder()
                                .setCancelable(true).setCanceledOnTouchOutside(false)
                                .setPositiveColor(R.color.dialog_red)
                                .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CONNECT_TO))
                                .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_BLUETOOTH_DISCONNECT))
                                .setMessage(message),
                        new DialogHelper.OnDialogClickListener() {
                            @Override
                            public void onClick(AlertDialog alertDialog, int actionId) {
                                // Action 1, the connect button, disconnects and then requests
                                // Bluetooth permissions again. Any other action only closes the
                                // dialog.
                                if (actionId == 1) {
                                    bleManager.disconnect();
                                    requestBlePermissions();
                                }
                            }
                        });
            }
        }
    }

    /**
     * YModem 发送 sn 文件
     */
    private void sendSnFile() {
        LogUtil.info(pageTitle, "YModemSender 已经打开");
        // Resetting retryCount gives the receive-result polling after this transfer its full four
        // re-polls.
        retryCount = 0;
        YModemSender inverterYModemSender = new YModemSender(
                this,
                bleBytes,
                "sn.txt",
                new YModemSender.Callback() {
                    @Override
                    public void onProgress(int current, int total) {
                    }

                    @Override
                    public void onSuccess() {
                        // The manager is released whether the transfer succeeds or fails. On
                        // success the chain waits 1 s before asking for the receive result.
                        bleManager.release();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkUploadResult();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailed(String reason) {
                        bleManager.release();
                        LogUtil.info(pageTitle, "上传ble数据 失败");
                        cancelProgressDialog();
                        showFailDialog(ResourceUtils.getString(R.string.I18N_COMMON_FAILURE_DATA_UPLOAD_NO_BLUETOOTH_CONNECTION));
                    }

                    @Override
                    public void sendData(byte[] data) {
                        // Outgoing YModem blocks go out through the BLE manager, and the listener
                        // set below feeds the device's replies back into the sender, so the
                        // transfer needs both directions.
                        bleManager.sendData(data);
                    }
                }
        );
        inverterYModemSender.startTransfer();
        bleManager.setDataListener(new BleDataListener() {
            @Override
            public void onDataReceived(byte[] data) {
                inverterYModemSender.onDataReceived(data);
            }
        });
    }

    private void triggerCommCheck() {
        LogUtil.info(pageTitle, "触发通讯检查 命令");
        // Command 3 starts the communication check. On success, progress polling begins 1 s later;
        // errors retry like the other steps.
        pendingData = BleCommandBuilder.buildCommand(3);
        modbusClient = new ModbusClient(this);
        modbusClient.send(pendingData, new ModbusClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                connectRetryCount++;
                if (connectRetryCount < 3) {
                    triggerCommCheck();
                } else {
                    onBleError(errorCode);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                connectRetryCount = 0;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryCheckProgress();
                    }
                }, 1000);
            }
        });
    }

    private void queryOptimizerPosition() {
        LogUtil.info(pageTitle, "异常优化器位置 命令");
        // In each reply, the first two bytes name one failed position, and 0xffff means none are
        // left. Each other reply is parsed into a pair and added only if an equal pair is not yet
        // listed. The query then repeats with no delay, so the loop ends only when the device
        // returns 0xffff.
        pendingData = BleCommandBuilder.buildOptimizerPositionCommand();
        modbusClient = new ModbusClient(this);
        modbusClient.send(pendingData, new ModbusClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                connectRetryCount++;
                if (connectRetryCount < 3) {
                    queryOptimizerPosition();
                } else {
                    onBleError(errorCode);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                connectRetryCount = 0;
                byte[] index = new byte[2];
                System.arraycopy(data, 0, index, 0, 2);
                if (ByteUtil.toInt(index) != 0xffff) {
                    // 未结束
                    int[] ints = ProgressParser.parseFailedItem(index);
                    boolean same = false;
                    for (int[] ignored : failedList) {
                        if (ignored[0] == ints[0] && ignored[1] == ints[1]) {
                            same = true;
                            break;
                        }
                    }
                    if (!same) {
                        failedList.add(ints);
                    }
                    queryOptimizerPosition();
                } else {
                    // 结束
                    if (!commFailed && failedList.isEmpty()) {
                        updateProgressDialogContent(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
                        uploadSnToCloud();
                    } else {
                        cancelProgressDialog();
                        showCommFailure();
                    }
                }
            }
        });
    }

    private void queryCheckProgress() {
        LogUtil.info(pageTitle, " 通讯检查进度 命令");
        pendingData = BleCommandBuilder.buildCheckProgressCommand();
        modbusClient = new ModbusClient(this);
        modbusClient.send(pendingData, new ModbusClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                connectRetryCount++;
                if (connectRetryCount < 3) {
                    queryCheckProgress();
                } else {
                    onBleError(errorCode);
                }
            }

            @Override
            public void onSuccess(byte[] ack) {
                connectRetryCount = 0;
                resultCounts = ProgressParser.parseProgress(ack);
                // The division is done in float, so a total of 0 throws no exception, and the next
                // check forces the result to 0 in that case. With [3, 12] the dialog shows 25%.
                // The check result is read only when the total is positive and done equals total;
                // otherwise polling repeats every 500 ms, including while the total is 0.
                int checkProgress = (int) (resultCounts[0] * 100f / resultCounts[1]);
                if (resultCounts[1] <= 0) {
                    checkProgress = 0;
                }
                String percent = ResourceUtils.getString(R.string.I18N_COMMON_CONN_CHECK) + " " +
                        checkProgress + "%";
                updateProgressDialogContent(percent);
                if (resultCounts[1] > 0 && resultCounts[0] == resultCounts[1]) {
                    checkCommunication();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryCheckProgress();
                        }
                    }, 500);
                }
            }
        });
    }

    private void startBleUpload() {
        LogUtil.info(pageTitle, " 上传蓝牙数据 命令");
        // The dialog opened here stays up through the later steps until one of them closes it.
        // Command 1 starts the upload, and its success begins the YModem transfer.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_DATA_UPLOADING), false);
        pendingData = BleCommandBuilder.buildCommand(1);
        modbusClient = new ModbusClient(this);
        modbusClient.send(pendingData, new ModbusClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                connectRetryCount++;
                if (connectRetryCount < 3) {
                    startBleUpload();
                } else {
                    onBleError(errorCode);
                }
            }

            @Override
            public void onSuccess(byte[] ack) {
                connectRetryCount = 0;
                sendSnFile();
            }
        });
    }

    /**
     * 方法: 脱网开关类型选择
     */
    private void showShutdownTypePicker() {
        // Options are listed as single then dual, so the picked index maps to the stored type 1 or
        // 2 through a power of two. The current label is preselected, or the first option if the
        // label matches neither.
        ArrayList<String> pickList = new ArrayList<>();
        pickList.add(ResourceUtils.getString(R.string.I18N_COMMON_SINGLE_INPUT));
        pickList.add(ResourceUtils.getString(R.string.I18N_COMMON_DAUL_INPUT));
        OptionsPickerView pickerView =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // A choice equal to the current label changes nothing, so picking the same
                        // type never clears data.
                        if (!tvShutdownType.getText().equals(pickList.get(options1))) {
                            changeShutdownType(options1, pickList);
                        }
                    }
                })
                        .setDividerColor(getResources().getColor(R.color.divider_color_blue))
                        .setBgColor(Color.WHITE)
                        .build();
        pickerView.setNPicker(pickList, null, null);
        if (pickList.contains(tvShutdownType.getText().toString())) {
            pickerView.setSelectOptions(pickList.indexOf(tvShutdownType.getText().toString()));
        } else {
            pickerView.setSelectOptions(0);
        }
        pickerView.show();
    }

    /**
     * 方法: 组件数选择
     */
    private void showAmountPicker(final int position) {
        // The list is refreshed first so the rows match the model before the picker covers them.
        refreshViews();
        ArrayList<Integer> pickList = new ArrayList<>();
        // The picker offers counts from 1 to maxStrings * 6, that is 1 to 12.
        for (int i = 0; i < maxStrings * 6; i++) {
            int value = i + 1;
            pickList.add(value);
        }
        OptionsPickerView pickerView =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // position is 0-based here. Picking the current amount does nothing;
                        // otherwise changeAmount receives the 1-based number position + 1.
                        if (strings.get(position).getAmount() == pickList.get(options1)) {
                            return;
                        }
                        changeAmount(position + 1, pickList.get(options1));
                    }
                })
                        .setDividerColor(getResources().getColor(R.color.divider_color_blue))
                        .setBgColor(Color.WHITE)
                        .build();
        pickerView.setNPicker(pickList, null, null);
        int amount = localModel.getStrings().get(position).getAmount();
        if (pickList.contains(amount)) {
            pickerView.setSelectOptions(pickList.indexOf(amount));
        } else {
            pickerView.setSelectOptions(0);
        }
        pickerView.show();
    }

    /**
     * 方法: 电压电流限定
     */
    private void showVoltagePicker() {
        // The current box value is preselected when it is 600, 1000 or 1500, or else the first
        // option. A choice writes text such as 1000V into the box.
        voltage = StringUtils.toInt(etEditVoltage.getText().toString());
        ArrayList<Integer> pickList = new ArrayList<>();
        pickList.add(600);
        pickList.add(1000);
        pickList.add(1500);
        OptionsPickerView pickerView =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        voltage = pickList.get(options1);
                        etEditVoltage.setText(MessageFormat.format("{0}V", voltage));
                    }
                })
                        .setDividerColor(getResources().getColor(R.color.divider_color_blue))
                        .setBgColor(Color.WHITE)
                        .build();
        pickerView.setNPicker(pickList, null, null);
        if (pickList.contains(voltage)) {
            pickerView.setSelectOptions(pickList.indexOf(voltage));
        } else {
            pickerView.setSelectOptions(0);
        }
        pickerView.show();
    }

    /**
     * Yes, action 1, swaps the model reference, passes the new model to update and reloads the
     * views without another cloud sync. No keeps the current model, and the cache has already been
     * deleted.
     */
    private void promptRestore(ComponentLocalModel temp) {
        DialogHelper.show(this,
                //显示弹窗
                new DialogBuilder()
                        .setCancelable(true).setCanceledOnTouchOutside(false)
                        .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_YES))
                        .setNegativeButton(ResourceUtils.getString(R.string.I18N_COMMON_NO))
                        .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_UNFINSH_EDITING_RESTORE))
                        .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT)),
                new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog alertDialog, int actionId) {
                        if (actionId == 1) {
                            localModel = temp;
                            ComponentLocalModel.update(localModel);
                            loadFromModel(false);
                        }
                    }
                });
    }

    /**
     * 方法: 更换脱网开关类型
     *
     * @param type 类型
     */
    private void changeShutdownType(final int type, final ArrayList<String> options) {
        // A model with no serials switches at once. Otherwise a confirmation is shown first. Both
        // paths store 2 to the power of the option index, call deleteAllWithoutAmount, refresh and
        // post IS_EDITED.
        if (!localModel.hasSn()) {
            tvShutdownType.setText(options.get(type));
            localModel.setShutdownType((int) Math.pow(2, type));
            localModel.deleteAllWithoutAmount();
            refreshViews();
            EventBus.getDefault().post(BleEvent.IS_EDITED);
        } else {
            DialogHelper.show(this,
                    new DialogBuilder()
                            .setCancelable(true).setCanceledOnTouchOutside(false)
                            .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_TILL_SEARCHING))
                            .setPositiveColor(R.color.dialog_red)
                            .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_CHECKOUT_SWITCH_TYPE_DELETE_RECORD)),
                    new DialogHelper.OnDialogClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog, int actionId) {
                            if (actionId == 1) {
                                tvShutdownType.setText(options.get(type));
                                localModel.setShutdownType((int) Math.pow(2, type));
                                localModel.deleteAllWithoutAmount();
                                refreshViews();
                                EventBus.getDefault().post(BleEvent.IS_EDITED);
                            }
                        }
                    });
        }
    }

    /**
     * 删除组串数量确认
     *
     * @param message      提示消息
     * @param stringNumber 组串序号
     * @param value        修改后值
     */
    private void confirmDeleteOrganization(String message, final int stringNumber, final int value) {
        DialogHelper.show(this,
                //显示弹窗
                new DialogBuilder()
                        .setPositiveColor(R.color.dialog_red)
                        .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_REMOVE))
                        .setCancelable(true).setCanceledOnTouchOutside(false)
                        .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT))
                        .setMessage(message),
                new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog alertDialog, int actionId) {
                        if (actionId == 1) {
                            // stringNumber is 1-based, as changeAmount passes it. The edit is
                            // posted so the cache follows.
                            localModel.deleteOrganization(stringNumber, value, true);
                            EventBus.getDefault().post(BleEvent.IS_EDITED);
                            refreshViews();
                        }
                    }
                });
    }

    /**
     * 确认组串项删除
     *
     * @param message  消息
     * @param position 组串序号
     */
    private void confirmDeleteStringItem(String message, final int position) {
        DialogHelper.show(this,
                new DialogBuilder()
                        .setTitleColor(R.color.dialog_text)
                        .setPositiveColor(R.color.dialog_red)
                        .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_DELETE))
                        .setCancelable(true).setCanceledOnTouchOutside(false)
                        .setTitle(message),
                new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog alertDialog, int actionId) {
                        if (actionId == 1) {
                            // deleteString takes a 1-based number, hence position + 1. The count
                            // then falls below two, so the add button is enabled again.
                            localModel.deleteString(position + 1);
                            EventBus.getDefault().post(BleEvent.IS_EDITED);
                            refreshViews();
                            tvAddListItem.setEnabled(true);
                        }
                    }
                });

    }

    private void showCommFailure() {
        ArrayList<ComponentLocalModel.StringBean> modelStrings = localModel.getStrings();
        // Every row is first marked OK, then each string named in failedList is marked failed. The
        // first element of a pair is 1-based, so a list holding only [2, 1] marks just the second
        // string.
        for (ComponentLocalModel.StringBean stringBean : strings) {
            stringBean.setStateOk(true);
        }
        for (int[] ints : failedList) {
            modelStrings.get(ints[0] - 1).setStateOk(false);
        }
        refreshViews();
        showFailDialog(ResourceUtils.getString(R.string.I18N_COMMON_FAILURE_COMMUNICATION_UNNORMAL));
    }

    /**
     * 显示失败弹窗
     *
     * @param message 失败原因
     */
    private void showFailDialog(String message) {
        // Only an icon and the message are shown, with no title and no negative button.
        DialogHelper.show(this,
                //显示弹窗
                new DialogBuilder().setNegativeButton(null).setIcon(R.drawable.fail_detail_down)
                        .setCancelable(true).setCanceledOnTouchOutside(false)
                        .setTitle(null).setMessage(message),
                null);

    }

    /**
     * Builds a list of labels of the form string-position for every failure pair that belongs to
     * the tapped row. With no matching pair, only the abnormal text is shown.
     */
    private void showAbnormalDetail(int position) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int[] failedItem : failedList) {
            if (position == failedItem[0] - 1) {
                ArrayList<SingleComponentBean> failedComponents = localModel.getStrings().get(failedItem[0] - 1).getComponents();
                List<String> snIds = new ArrayList<>();
                for (SingleComponentBean component : failedComponents) {
                    if (!snIds.contains(component.getComponent_sn())) {
                        snIds.add(component.getComponent_sn());
                    }
                }
                int counter = 1;
                for (SingleComponentBean singleComponent : failedComponents) {
                    // The second element of a pair picks, 1-based, from the distinct component
                    // serials in order of first appearance. With serials A, A, B, B on string 1,
                    // the pair [1, 2] selects B, which matches at positions 3 and 4, giving 1-3,
                    // 1-4.
                    String componentSn = snIds.get(failedItem[1] - 1);
                    String optimizerSn = singleComponent.getComponent_sn();
                    if (componentSn.equals(optimizerSn)) {
                        stringBuilder.append(failedItem[0]).append("-").append(counter).append(", ");
                    }
                    counter++;
                }
            }
        }
        // The trailing comma and space are replaced by a single space before the abnormal text is
        // appended.
        if (stringBuilder.length() > 2) {
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length()).append(" ");
        }
        String messageStr = stringBuilder.append(ResourceUtils.getString(R.string.I18N_COMMON_COMM_ABNORMAL)).toString();
        DialogHelper.show(this,
                new DialogBuilder().setNegativeButton(null).setIcon(R.drawable.fail_detail_down)
                        .setCancelable(true).setCanceledOnTouchOutside(false)
                        .setTitle(null).setMessage(messageStr), null);
    }

    @SuppressLint("DefaultLocale")
    private void showTopoPicker() {
        // The amounts of all strings are summed into component_amount before a size is picked.
        int totalNum = 0;
        for (ComponentLocalModel.StringBean string : localModel.getStrings()) {
            totalNum += string.getAmount();
        }
        localModel.setComponent_amount(totalNum);
        final ArrayList<String> rowList = new ArrayList<>();
        // Rows and columns each offer 1 to 48. The default indices 4 and 9 preselect 5x10.
        for (int i = 0; i < 48; i++) {
            rowList.add(String.valueOf(i + 1));
        }
        final ArrayList<String> columnList = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            columnList.add(String.valueOf(i + 1));
        }
        pickerView =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        int rowNum = Integer.parseInt(rowList.get(options1));
                        int columnNum = Integer.parseInt(columnList.get(options2));
                        // A choice stores the bounds, posts IS_EDITED, shows a label such as 5x10,
                        // sets topoEdited and opens the editor.
                        localModel.setBound(rowNum, columnNum);
                        EventBus.getDefault().post(BleEvent.IS_EDITED);
                        String tvContent = rowList.get(options1) + "x" + columnList.get(options2);
                        tvNewTopo.setText(tvContent);
                        ivNewTopoIcon.setVisibility(View.VISIBLE);
                        topoEdited = true;
                        openTopoEdit();
                    }
                })
                        .setLayoutRes(R.layout.pickerview_custom_options, null)
                        .setDividerColor(getResources().getColor(R.color.divider_color_blue))
                        .setBgColor(Color.WHITE)
                        .build();
        pickerView.setNPicker(rowList, columnList, null);
        pickerView.setSelectOptions(4, 9);
        pickerView.show();
    }

    /**
     * 方法: 网络数据同步
     */
    private void syncData() {
        // The cloud sync needs the BLE_DEVICE_WORK_OK flag and a non-empty timestamp extra. It
        // sends the model only when the local node timestamp is non-empty and the extra sorts
        // before it under String.compareTo, which orders text lexicographically.
        final String timestamps = getIntent().getStringExtra("net_timestamps");
        if (IntentData.getInstance().getBoolean("BLE_DEVICE_WORK_OK")
                && !TextUtils.isEmpty(timestamps)) {
            if (!TextUtils.isEmpty(localModel.getNode_timestamps())
                    && timestamps.compareTo(localModel.getNode_timestamps()) < 0) {
                // Every branch ends by closing the dialog and calling restoreLocalCache, so the
                // restore prompt always comes after the sync attempt.
                updateProgressDialogContent(ResourceUtils.getString(R.string.I18N_COMMON_DATA_SYNC));
                requestComponentInfo(new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {
                        HashMap<String, String> hashMap = jsonResults.getResult_data();
                        if (hashMap != null && hashMap.containsKey("code") &&
                                hashMap.get("code").equals("1")) {
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DATA_SYNC_SUCC));
                        } else {
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DATA_SYNC_FAIL));
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorType) {
                        super.onError(errorType);
                    }

                    @Override
                    public void onFinish() {
                        // 在这里执行网络请求完成后的操作
                        cancelProgressDialog();
                        restoreLocalCache();
                    }
                });
            } else {
                cancelProgressDialog();
                restoreLocalCache();
            }
        } else {
            cancelProgressDialog();
            restoreLocalCache();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSize(List<Object> eventList) {
        // Element 0 must be a BleEvent and element 1 a 1-based Integer position. Both casts run
        // before the event type is checked, so any posted List reaches them. Only CHANGE_SIZE
        // queues the picker, and onResume runs it with the 0-based position.
        BleEvent event = (BleEvent) eventList.get(0);
        final Integer position = (Integer) eventList.get(1) - 1;
        if (BleEvent.CHANGE_SIZE == event) {
            Runnable r1 = new Runnable() {
                @Override
                public void run() {
                    showAmountPicker(position);
                }
            };
            pendingRunnables.add(r1);
        }
    }

    @Override
    public void finish() {
        // The shared model's destroy is called before closing. Back navigation and the delayed
        // finish after a successful upload both end here.
        ComponentLocalModel.destroy();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // An unchanged model removes the cache and closes. A changed one asks first, and
        // confirming also removes the cache, so the next visit offers no restore.
        if (localModel.toNetString().equals(originalJson)) {
            ComponentUtil.removeCache(this, deviceName);
            finish();
        } else {
            DialogHelper.show(this,
                    //显示弹窗
                    new DialogBuilder()
                            .setCancelable(true).setCanceledOnTouchOutside(false)
                            .setPositiveColor(R.color.dialog_red)
                            .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_GIVE_UP_CURRENT_SETTING)),
                    new DialogHelper.OnDialogClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog, int actionId) {
                            if (actionId == 1) {
                                ComponentUtil.removeCache(ComponentSettingActivity.this, deviceName);
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Any open swipe menu is closed before the click is dispatched.
        recyclerView.smoothCloseMenu();
        if (v == ivLeft) {
            onBackPressed();
        } else if (v == tvUpload) {
            uploadData();
        } else if (v == tvSelectVoltage) {
            showVoltagePicker();
        } else if (v == tvShutdownType) {
            showShutdownTypePicker();
        } else if (v == tvAddListItem) {
            addStringItem();
        } else if (v == rlNewTopo) {
            onNewTopoClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_set_activity);
        // Order matters. The model must exist before the views read it, initView must run before
        // the swipe menu and listeners need its views, and initAction builds the adapter that
        // loadFromModel in initData uses.
        localModel = ComponentLocalModel.getInstance();
        hadLocalData = !localModel.isNull();
        if (hadLocalData) {
            originalJson = localModel.toNetString();
        }
        pendingRunnables = new ArrayList<>();
        initView();
        setupSwipeMenu();
        initAction();
        initData();
    }

    /**
     * 方法: 数据编辑事件
     *
     * @param event 事件名字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEdited(BleEvent event) {
        if (BleEvent.IS_EDITED == event) {
            // Each edit caches the model under deviceName. If an earlier check left failures, the
            // list is cleared and every row is marked OK, so failure marks disappear after any
            // edit.
            ComponentUtil.setCache2phone(this, deviceName, localModel);
            if (!CollectionUtils.isEmpty(failedList)) {
                failedList.clear();
                for (ComponentLocalModel.StringBean stringBean : adapter.getData()) {
                    stringBean.setStateOk(true);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The upload button and topology label are re-read from the model on return, so changes
        // made while the page was hidden, for example in the topology editor, show up.
        if (localModel.isStringFull()) {
            tvUpload.setEnabled(true);
        } else {
            tvUpload.setEnabled(false);
        }
        int column = localModel.getMax_column();
        int row = localModel.getMax_row();
        if (topoEdited) {
            tvNewTopo.setText(MessageFormat.format("{0}x{1}", row, column));
        }

        if (!pendingRunnables.isEmpty()) {
            for (Runnable r : pendingRunnables) {
                // Each queued runnable is posted with a 100 ms delay. The list is then cleared so
                // each one runs only once.
                handler.postDelayed(r,100);
            }
            pendingRunnables.clear(); // 清空列表以避免重复执行
        }
    }


}
