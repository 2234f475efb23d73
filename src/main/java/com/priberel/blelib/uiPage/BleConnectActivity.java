/*
 * Pairs the phone with a BLE device whose advertised name ends with a suffix of the entered SN,
 * then reads the device's state and opens the component screens. A connect click runs the support
 * check and the inherited permission request; scanning starts in onLocationReady, then
 * connectDevice, then setMtu, then dispatchByType. In setting mode, queryBoxState and
 * sendDownloadCommand send Modbus commands, downloadBleData receives a YModem transfer, and
 * openComponentSettings runs last. Flags, the shared handler (holding the connect timeout and
 * delayed steps) and the inherited retry counter coordinate these asynchronous callbacks.
 */
package com.priberel.blelib.uiPage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.priberel.blelib.R;
import com.priberel.blelib.bean.BleEvent;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.ComponentUtil;
import com.priberel.blelib.bean.IntentData;
import com.priberel.blelib.ble.BleCommandBuilder;
import com.priberel.blelib.ble.BleDataListener;
import com.priberel.blelib.ble.BleManager;
import com.priberel.blelib.ble.BleStateDictionary;
import com.priberel.blelib.ble.ModbusClient;
import com.priberel.blelib.ble.YModem.YModemClient;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.PermissionUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.SnInputFilter;

import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/operation/BleConnectActivity")
public class BleConnectActivity extends BaseBleActivity implements View.OnClickListener {

    private ImageView leftImage;
    private TextView centerTitle;
    private ImageView arrowImage;
    private TextView bleTipText;
    private ImageView scanSnImage;
    private Button connectButton;
    private View disconnectTipLayout;
    private TextView openBleText;
    private ModbusClient modbusClient;

    /**
     * True from a successful scan start until a matching device is found or the scan ends; it also
     * blocks a second scan from starting.
     */
    private boolean searchingDevice = false;
    /**
     * Set on onStartConnect and cleared by success, failure or the timeout; a failure callback is
     * ignored once it is false.
     */
    private boolean connecting = false;

    private EditText snNameEdit;

    /**
     * Set from the entered SN on each connect click and matched against scanned device names,
     * ignoring case.
     */
    private String targetSnSuffix;


    /**
     * Registered in onPostResume and unregistered in onPause, so it only updates the UI while the
     * screen is in the foreground.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra defaults to 0, which matches neither case, so the intent is
                    // ignored.
                    int bluetoothAdapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (bluetoothAdapterState) {

                        case BluetoothAdapter.STATE_ON:
                            //开启蓝牙
                            updateButtonState();
                            break;
                        // Turning Bluetooth off mid-scan or mid-connect drops the progress dialog
                        // and stops any running scan.
                        case BluetoothAdapter.STATE_OFF:
                            //关闭蓝牙
                            cancelProgressDialog();
                            updateButtonState();
                            if (searchingDevice) {
                                com.clj.fastble.BleManager.getInstance().cancelScan();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Passes no extra bundle, so the launched screen gets only the "type" extra.
     */
    public static void launch(Context context, int type) {
        launch(context, type, null);
    }

    public static void launch(Context context, int type, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Written after the bundle is copied, so it overrides any "type" already in the bundle.
        intent.putExtra("type", type);
        intent.setClass(context, BleConnectActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.access_onnect_activity);
    }

    /**
     * Closing on EDIT_FINISH also goes through the overridden finish, which releases the BLE
     * manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleEvent event) {
        if (event == BleEvent.EDIT_FINISH) {
            finish();
        }
    }

    /**
     * Must stay paired with the register call in onPostResume; unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        // 注销蓝牙广播接收器
        unregisterReceiver(bluetoothStateReceiver);
        super.onPause();
    }

    /**
     * Views, listeners and the BLE manager are set up here, which runs before onPostResume, so
     * updateButtonState can use all of them.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
        initAction();
        initBle();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        bleManager.refreshState();
        // 监听蓝牙状态
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered again on every resume because onPause unregisters it each time.
        registerReceiver(bluetoothStateReceiver, filter);
        updateButtonState();

    }

    private void initAction() {
        centerTitle.setText(R.string.I18N_COMMON_BLUETOOTH_PAIR);

        arrowImage.setImageResource(R.drawable.optimizer_bluetooth);
        arrowImage.setVisibility(View.INVISIBLE);
        leftImage.setOnClickListener(this);
        scanSnImage.setOnClickListener(this);
        connectButton.setOnClickListener(this);

        // SnInputFilter runs first, then input is capped at 20 characters.
        snNameEdit.setFilters(new InputFilter[]{new SnInputFilter(), new InputFilter.LengthFilter(20)});
        snNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than 10 characters means at least 11, the same count used to cut the suffix
                // on connect; "AB123456789" (11 characters) enables the button.
                String snName = s.toString().trim();

                //SN大于10个字符且当前蓝牙开启时，连接按钮才能启用
                if (snName.length() > 10 && bleManager.isBluetoothEnabled()) {
                    connectButton.setEnabled(true);
                } else {
                    connectButton.setEnabled(false);
                }
            }
        });
    }


    private void initView() {
        leftImage = (ImageView) findViewById(R.id.iv_left);
        centerTitle = (TextView) findViewById(R.id.tv_center);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        bleTipText = (TextView) findViewById(R.id.tv_ble_tip);
        scanSnImage = (ImageView) findViewById(R.id.iv_scan_sn);
        connectButton = (Button) findViewById(R.id.tv_conn_bluetooth);
        disconnectTipLayout = findViewById(R.id.ll_disconnect_tip);
        snNameEdit = findViewById(R.id.tv_sn_name);

        openBleText = (TextView) findViewById(R.id.open_ble);
        openBleText.setOnClickListener(this);

        // An SN passed by the caller is locked in the field and the scanner icon is hidden; the
        // button is not disabled here, so updateButtonState decides it on resume.
        String sn = getIntent().getStringExtra("sn");
        if (!TextUtils.isEmpty(sn)) {
            snNameEdit.setText(sn);
            snNameEdit.setEnabled(false);
            scanSnImage.setVisibility(View.INVISIBLE);
            bleTipText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CLICK_PAIRING_TO_CONNECT));
        } else {
            connectButton.setEnabled(false);
        }
    }

    /**
     * Every route out of this screen releases the shared BLE manager before the activity closes.
     */
    @Override
    public void finish() {
        BleManager.release();
        super.finish();
    }

    /**
     * Stops with a toast when the hardware lacks BLE; otherwise the inherited permission flow
     * takes over.
     */
    private void checkBleSupported() {


        if (!com.clj.fastble.BleManager.getInstance().isSupportBle()) {
            //蓝牙不可用
            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_BLE_NOT_SUPPORTED));
        } else {
            requestBlePermissions();
        }
    }

    @Override
    protected void onLocationReady() {
        // Prevents a second scan while the first is still running.
        if (searchingDevice) {
            return;
        }
        bleManager.prepareScan();
        com.clj.fastble.BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean b) {
                // A scan that fails to start leaves searchingDevice false and shows no dialog.
                if (!b) {
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CONNECTION_FAIL_UNABLE_TO_CONNECT));
                    return;
                }
                searchingDevice = true;
                showProgressDialog("", false);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Devices that advertise no name cannot match and are skipped.
                if(TextUtils.isEmpty((bleDevice.getName()))){
                    return;
                }
                // The comparison is case-insensitive through Locale.ROOT; with suffix "ABC123", a
                // device named "Box-abc123" matches.
                if (bleDevice.getName().toUpperCase(Locale.ROOT).endsWith(targetSnSuffix.toUpperCase(Locale.ROOT))) {
                    // Cleared before cancelScan so that onScanFinished does not report a failure
                    // for a scan that found its device.
                    searchingDevice = false;
                    com.clj.fastble.BleManager.getInstance().cancelScan();
                    // Waits 500 ms after cancelling the scan before connecting; the progress
                    // dialog stays open throughout.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectDevice(bleDevice);
                        }
                    }, 500);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> list) {
                // Still true here only when no name matched, so the scan ended without a device.
                if (searchingDevice) {
                    cancelProgressDialog();
                    bleManager.refreshState();
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CONNECTION_FAIL_UNABLE_TO_CONNECT));
                }
                searchingDevice = false;
            }
        });
    }

    private void connectDevice(BleDevice bleDevice) {

        // Armed before connect so that a connection that stalls is torn down after 15 seconds;
        // success, a counted failure or a disconnect removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                cancelProgressDialog();
                com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CONNECTION_FAIL_UNABLE_TO_CONNECT));
            }
        }, 15000);

        com.clj.fastble.BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                connecting = true;
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Skips failures that arrive after the timeout already reset the flag, so the
                // toast and teardown run once.
                if (!connecting) return;

                connecting = false;
                cancelProgressDialog();
                handler.removeCallbacksAndMessages(null);
                com.clj.fastble.BleManager.getInstance().disconnectAllDevice();

                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CONNECTION_FAIL_UNABLE_TO_CONNECT));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                connecting = false;
                // Clears every pending handler task, including the 15-second timeout.
                handler.removeCallbacksAndMessages(null);
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CONNECTION_READY));

                // Stored before the MTU request, which later continues to dispatchByType.
                bleManager.setCurrentDevice(bleDevice);
                //设置MTU
                setMtu(bleDevice, 136);

            }

            // Any disconnect, whether from the app or the device, closes the dialog, clears
            // pending tasks and drops all connections.
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                cancelProgressDialog();

                handler.removeCallbacksAndMessages(null);
                com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
                LogUtil.d("蓝牙连接", "onDisConnected");
            }
        });
    }


    /**
     * Part of the setting flow; the dialog stays open until settings open or an error is reported.
     */
    private void queryBoxState() {
        LogUtil.d("连接页面", "获取汇流箱状态 命令");

        showProgressDialog("", false);

        byte[] stateCommand = BleCommandBuilder.buildStateQuery();
        modbusClient = new ModbusClient(this);
        modbusClient.send(stateCommand, new ModbusClient.ResponseCallback() {
            @Override
            public void onSuccess(byte[] response) {
                // The retry counter is shared with sendDownloadCommand, so resetting it here gives
                // the download its own three tries.
                connectRetryCount = 0;
                handleBoxState(response);
            }

            @Override
            public void onError(int code) {
                // Three attempts in all if the counter starts at 0: failures 1 and 2 retry with a
                // new client, failure 3 calls onBleError.
                connectRetryCount++;
                if (connectRetryCount < 3) {
                    queryBoxState();
                } else {
                    onBleError(code);
                }

            }
        });
    }

    /**
     * The argument 2 is passed to the command builder as is; success moves on to the YModem
     * download.
     */
    private void sendDownloadCommand() {
        LogUtil.d("蓝牙连接", " 汇流箱 下载 命令");
        byte[] stateCommand = BleCommandBuilder.buildDownloadCommand(2);

        modbusClient = new ModbusClient(this);
        modbusClient.send(stateCommand, new ModbusClient.ResponseCallback() {
            @Override
            public void onSuccess(byte[] response) {
                connectRetryCount = 0;
                downloadBleData();
            }

            @Override
            public void onError(int code) {
                connectRetryCount++;
                if (connectRetryCount < 3) {
                    sendDownloadCommand();
                } else {
                    onBleError(code);
                }

            }
        });
    }

    /**
     * The response bytes are turned into one int code, which is logged through BleStateDictionary.
     */
    private void handleBoxState(byte[] response) {
        int state = ByteUtil.bytesToInt(response);
        LogUtil.d("蓝牙连接", "汇流箱的状态 : " + BleStateDictionary.BOX_STATE.getValueByKey(String.valueOf(state)));
        // Only code 0 stores the work flag as true; any other code stores false.
        if (state == 0) {
            IntentData.getInstance().putBoolean("BLE_DEVICE_WORK_OK", true);
        } else {
            IntentData.getInstance().putBoolean("BLE_DEVICE_WORK_OK", false);
        }
        // Code 1 skips the download and opens settings at once; every other code, 0 included,
        // sends the download command first.
        if (state == 1) {
            cancelProgressDialog();
            openComponentSettings();
        } else {
            sendDownloadCommand();
        }
    }


    /**
     * Reuses the incoming extras so values such as "type" and "sn" carry over, then adds the name
     * derived from the connected device.
     */
    private void openComponentSettings() {
        Bundle extras = getIntent().getExtras();
        extras.putString("deviceName", ComponentUtil.getSnName(bleManager.getCurrentDevice().getName()));
        ComponentSettingActivity.start(this, extras);
    }


    /**
     * Must run before onPostResume, which calls refreshState and isBluetoothEnabled on this
     * manager.
     */
    private void initBle() {
        bleManager = BleManager.getInstance();
        bleManager.init();
    }

    /**
     * The codes match the "type" extra read in dispatchByType; a missing extra means SETTING.
     */
    public enum TYPE {
        SETTING(0),
        PREVIEW(1);
        public int code;

        TYPE(int code) {
            this.code = code;
        }
    }

    private void dispatchByType() {
        // Notifications are started before any command is sent, so responses can reach the
        // listeners.
        bleManager.startNotify();
        int type = getIntent().getIntExtra("type", 0);
        // Preview mode opens the preview screen at once with an empty bundle and reads nothing
        // from the device.
        if (TYPE.PREVIEW.code == type) {
            Bundle extras = new Bundle();
            cancelProgressDialog();
            ComponentPreviewActivity.start(this, ComponentPreviewActivity.TYPE.BLE.code, extras);
        } else {
            // Setting mode waits 150 ms after MTU negotiation before sending the first query.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryBoxState();
                }
            }, 150);
        }
    }

    /**
     * All incoming notification data goes to the YModem receiver until the transfer ends, and its
     * outgoing frames are written through the BLE queue.
     */
    private void downloadBleData() {

        YModemClient yModem = new YModemClient(this);
        // Installed before startTransfer so that no incoming data is missed.
        bleManager.setDataListener(new BleDataListener() {
            @Override
            public void onDataReceived(byte[] data) {
                //处理yModem作为接收端的逻辑
                yModem.receiveData(data);
            }
        });

        // 设置回调
        yModem.setCallback(new YModemClient.TransferCallback() {
            // The listener is removed first so later notifications are no longer sent to the
            // finished transfer.
            @Override
            public void onSuccess(byte[] text) {
                bleManager.clearDataListener();
                //解析蓝牙数据，并更新本地数据
                LogUtil.d("蓝牙连接", "蓝牙下载文本：\n " + new String(text));
                ComponentLocalModel newData;
                // The bytes are decoded with the platform default charset; if parsing throws, an
                // empty model is saved instead, so settings still open.
                try {
                    newData = ComponentUtil.BleStr2LocalData(new String(text), false);
                } catch (Exception e) {
                    newData = ComponentLocalModel.newInstance();
                }
                LogUtil.d("蓝牙连接", "蓝牙下载文本 解析后：\n " + newData.toString());
                ComponentLocalModel.update(newData);
                cancelProgressDialog();
                openComponentSettings();

            }

            // Progress is ignored, and the progress dialog stays up until success or failure.
            @Override
            public void onLoading(long loadSize, long total) {

            }

            @Override
            public void onFailure() {
                LogUtil.d("蓝牙连接", "蓝牙下载数据 失败");
                bleManager.clearDataListener();
                cancelProgressDialog();
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_BLE_DATA_FAIL));
            }

            // Frames are handed over as one queue, and the BLE manager writes them.
            @Override
            public void sendFrames(Queue<byte[]> data) {

                bleManager.writeQueue(data);

            }
        });
        // 开始数据传输
        yModem.startTransfer();
    }

    /**
     * A result from request code 1001 carries the scanned SN in "sn"; setting it fires the
     * TextWatcher, which enables or disables the button.
     */
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("sn");
            snNameEdit.setText(result);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == leftImage.getId()) {
            this.onBackPressed();
        } else if (id == scanSnImage.getId()) {
            openScannerWithPermission();
        } else if (id == connectButton.getId()) {

            // Stores the suffix taken from the trimmed SN with getEndSubstring and a length of 11,
            // for the name match in onScanning.
            targetSnSuffix = ComponentUtil.getEndSubstring(snNameEdit.getText().toString().trim(), 11);
            snNameEdit.clearFocus();
            checkBleSupported();
        } else if (id == openBleText.getId()) {
            openBluetoothSettings();

        }
    }

    /**
     * The scanner opens only after the permission check passes; if it is refused, nothing happens.
     */
    public void openScannerWithPermission() {
        PermissionUtil.checkPermission(this, new PermissionUtil.PermissionCallback() {
            @Override
            public void onChecked() {
                InverterScanActivity.start(BleConnectActivity.this);
            }

            @Override
            public void onRejected() {
            }
        });
    }


    private void updateButtonState() {

        if (bleManager.isBluetoothEnabled()) {
            disconnectTipLayout.setVisibility(View.GONE);
        } else {
            disconnectTipLayout.setVisibility(View.VISIBLE);
        }
        // Called on resume and on Bluetooth state changes, so it applies the same length and
        // Bluetooth rule as the TextWatcher.
        String snName = snNameEdit.getText().toString().trim();



        //SN大于10个字符且当前蓝牙开启时，连接按钮才能启用
        if (snName.length() > 10 && bleManager.isBluetoothEnabled()) {
            connectButton.setEnabled(true);
        } else {
            connectButton.setEnabled(false);
        }
    }

    //设置蓝牙一包最大能接收的数据
    private void setMtu(BleDevice bleDevice, int mtu) {
        // MTU 136 is requested after connecting; both outcomes continue to dispatchByType, so a
        // refused MTU never blocks the flow.
        com.clj.fastble.BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onMtuChanged(int mtu) {
                LogUtil.d("蓝牙数据", "onMtuChanged: " + mtu);
                bleManager.setMtu(mtu);
                dispatchByType();
            }

            // On failure the BLE manager keeps its earlier MTU value.
            @Override
            public void onSetMTUFailure(BleException exception) {
                LogUtil.d("蓝牙数据", "onsetMTUFailure" + exception.toString());
                dispatchByType();
            }
        });
    }

    /**
     * Opens system Bluetooth settings in a new task when the "open Bluetooth" tip is tapped.
     */
    private void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the settings action, the exception is caught and the tap does
        // nothing.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

}
