/*
 * Connection screen that takes a serial number, typed in or returned from a scan screen, gets
 * location permission, binds MyBleService and makes sure Bluetooth is on before scanning by fuzzy
 * name and connecting. Once services are discovered, it subscribes to notifications, registers a
 * receiver and sends a state request 360 ms later. A 4 s timer resends the request up to three
 * times. The first decoded reply cancels the timer and the dialog and opens the detail screen with
 * the reply bytes and the manager type. mHandler carries only the timeout runnable, so clearing it
 * stops the retries.
 */
package com.priberel.blelib.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.data.ScanResult;
import com.priberel.blelib.BluetoothService;
import com.priberel.blelib.MyBleService;
import com.priberel.blelib.R;
import com.priberel.blelib.ble.BLEClient;
import com.priberel.blelib.ble.BleConstant;
import com.elmelin.util.common.HexUtil;
import com.priberel.blelib.ble.ModBusDataHelper;
import com.priberel.blelib.utils.IntentUtils;
import com.priberel.blelib.utils.OptimizerConstants;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.TpzAppUtils;

public class AccessConnectActivity extends BleBaseActivity implements View.OnClickListener {

    private static final String TAG = "AccessConnectActivity";
    private ImageView mIvLeft;
    private TextView mTvCenter;
    private ImageView mIvRight;
    private ImageView mIvScanSn;
    private Button mBtConnBluetooth;
    private EditText mEtSnName;
    private String mSn;
    private int mOptimizerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.access_onnect_activity);
        // Defaults to ACCESS when the launcher passes no manager_type; the value is only handed on
        // to the detail screen.
        mOptimizerType = getIntent().getIntExtra("manager_type", OptimizerConstants.MANAGER.ACCESS);
        initView();
        initAction();
    }

    /**
     * Request code for the scan screen; it must differ from REQUEST_ENABLE_BT (100), which
     * super.onActivityResult handles.
     */
    final int scanRequestCode = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the Bluetooth-enable result; this override only copies the
        // scanned value into the input field, where it can still be edited before connecting.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == scanRequestCode && resultCode == Activity.RESULT_OK) {
            String sn = data.getStringExtra("sn");
            mEtSnName.setText(sn);
        }
    }

    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvCenter = (TextView) findViewById(R.id.tv_center);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvScanSn = (ImageView) findViewById(R.id.iv_scan_sn);
        mBtConnBluetooth = (Button) findViewById(R.id.tv_conn_bluetooth);
        mEtSnName = (EditText) findViewById(R.id.tv_sn_name);

    }

    private void initAction() {
        mTvCenter.setText(R.string.I18N_COMMON_OPTIMIZER_ACCESS_SET);
        mIvRight.setImageResource(R.drawable.optimizer_bluetooth);
        mIvRight.setVisibility(View.INVISIBLE);
        mIvLeft.setOnClickListener(this);
        mIvScanSn.setOnClickListener(this);
        mBtConnBluetooth.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == mIvLeft.getId()) {
            onBackPressed();
        } else if (id == mIvScanSn.getId()) {
            toScanActivity();
        } else if (id == mBtConnBluetooth.getId()) {
            // openBluetooth checks this trimmed text for emptiness.
            mSn = mEtSnName.getText().toString().trim();
            mEtSnName.clearFocus();
            openBluetooth();
        }
    }

    public void toScanActivity() {
        PermissionUtils.checkCameraPermission(this, new PermissionUtils.PermissionCheckedCallback() {
            @Override
            public void onChecked() {
                Intent intent = new Intent(AccessConnectActivity.this, ScanSnActivity.class);
                startActivityForResult(intent, scanRequestCode);
            }

            @Override
            public void onRejected() {

            }
        });
    }

    private void openBluetooth() {
        if (TextUtils.isEmpty(mSn)) {
            TpzAppUtils.showShortToast("sn不能为空");
        } else {
            checkBLEPermission();
        }
    }

    private MyBleService mBluetoothService;

    @Override
    protected void onBleEnabled() {
        // Scans with the field's current untrimmed text rather than mSn. Reached after binding,
        // after the enable dialog is accepted, or directly on later clicks.
        mBluetoothService.setScanCallback(mScanCallback);
        mBluetoothService.scanfuzzyNameAndConnect(mEtSnName.getText().toString());
    }

    @Override
    protected void onDestroy() {
        if (mBluetoothService != null) {
            unbindService();
        }
        // BLEClient.destroy() runs whether or not the service was bound.
        BLEClient.destroy();
        super.onDestroy();
    }

    private void checkBLEPermission() {
        PermissionUtils.checkLocationPermission(this, new PermissionUtils.PermissionCheckedCallback() {
            @Override
            public void onChecked() {

                // The first click only binds; onServiceConnected then checks the adapter and
                // starts the scan.
                if (mBluetoothService == null) {
                    bindService();
                } else {
                    if (!mBluetoothService.isBlueEnable()) {
                        enableBle();
                        return;
                    }
                    onBleEnabled();
                }
            }

            @Override
            public void onRejected() {
                TpzAppUtils.showShortToast("未获取蓝牙权限");
            }
        });

    }

    private void bindService() {
        Intent bindIntent = new Intent(this, MyBleService.class);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        unbindService(mServiceConnection);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the bound binder is a BluetoothService.BluetoothBinder whose
            // service is a MyBleService.
            BluetoothService.BluetoothBinder mBinder = (BluetoothService.BluetoothBinder) service;
            mBluetoothService = (MyBleService) mBinder.getService();
            if (!mBluetoothService.isBlueEnable()) {
                enableBle();
            } else {
                onBleEnabled();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nulling the reference makes the next connect click bind again.
            mBluetoothService = null;
        }
    };

    private BluetoothService.ScanCallback mScanCallback = new BluetoothService.ScanCallback() {
        @Override
        public void onStartScan() {
            // The dialog stays up until a reply arrives, the connection fails or drops, or the
            // retries run out.
            showProgressDialog("蓝牙连接中...", false);
        }

        @Override
        public void onScanning(ScanResult scanResult) {
        }

        @Override
        public void onScanComplete() {
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnectFail() {
            cancleProgressDialog();
            TpzAppUtils.showShortToast("蓝牙连接失败");
        }

        @Override
        public void onDisConnected() {
            cancleProgressDialog();
            TpzAppUtils.showShortToast("蓝牙连接断开");
        }

        @Override
        public void onServicesDiscovered() {
            // Subscribes and registers the receiver before the first request is sent; the receiver
            // posts to a view so onMyReceive runs on the UI thread.
            mBluetoothService.notifyDevice();
            mBluetoothService.addOnReceive(new MyBleService.OnReceive() {

                @Override
                public void onReceive(final byte[] msg) {
                    AccessConnectActivity.this.mTvCenter.post(new Runnable() {
                        @Override
                        public void run() {
                            onMyReceive(msg);
                        }
                    });
                }

            });
            // The first state request is sent 360 ms after discovery, through the view's message
            // queue on the UI thread.
            AccessConnectActivity.this.mEtSnName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrderToGethlxState();
                }
            }, 360);
        }
    };

    private void OrderToGethlxState() {
        Log.e("连接页面", "获取汇流箱状态 命令");
        // The request bytes go through writing(byte[]), so they are split into 20-byte chunks;
        // every send re-arms the timeout.
        mBluetoothService.writing(ModBusDataHelper.getConfluenceBoxState());
        setTimeOut();
    }

    private void onMyReceive(byte[] msg) {
        if (msg != null) {
            // Any reply cancels the pending timeout; the key and looked-up value are only logged.
            mHandler.removeCallbacksAndMessages(null);
            int key = HexUtil.bytesToInt(msg);
            String value = BleConstant.OPTIMIZER_TYPE.getValueByKey(String.valueOf(key));
            Log.e("AccessConnectActivity", "汇流箱的状态 : " + value);
            cancleProgressDialog();
            // Calls removeCallback on the service, then opens the detail screen with the raw reply
            // bytes.
            mBluetoothService.removeCallback();
            IntentUtils.toAccessDetailActivity(this, mOptimizerType, msg);
        }

    }


    /**
     * Resends so far; with a 4000 ms timeout and a limit of 3, one request plus three resends
     * keeps the dialog up for about 16 s before giving up.
     */
    private int timeOutTimes = 0;
    private long mTimeOutMillis = 4000;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void setTimeOut() {
        // The handler holds only this timeout, so clearing it drops any earlier timer before the
        // new one is posted.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeOut();
            }
        }, mTimeOutMillis);
    }

    private void onTimeOut() {
        // Counts 0, 1 and 2 resend; at 3 the handler is cleared, the counter reset and the dialog
        // closed, with no message shown.
        if (timeOutTimes < 3) {
            OrderToGethlxState();
            timeOutTimes++;
        } else {
            mHandler.removeCallbacksAndMessages(null);
            timeOutTimes = 0;
            cancleProgressDialog();
        }
    }
}
