package com.elmelin.libbase.ui.connect;

import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.utils.PreferenceUtils;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.resourcelib.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Local access over Bluetooth ("direct login"): finds the devices whose name starts as the app's
 * devices do (SG, SN, MD, SUNGROW), connects to the one tapped, logs in with the password typed
 * (the owner password gives user level 2, the Bluetooth app password level 3), reads the device's
 * SN and type code, sets the device flags the modules read and opens the module of the device's
 * type: storage (type codes 0x0D00-0x0EFF) libes, SD storage (0x0B00-0x0CFF) libsd, cleaning robot
 * (0x2C00-0x2CFF) libsweep, any other inverter libpv.
 */
@Route(path = "/createstation/ScanConnectActivity")
public class ScanConnectActivity extends AppCompatActivity {
    private final List<BleDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.init(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.I18N_COMMON_DIRECT_LOGIN);
        title.setTextSize(20);
        passwordEdit = new EditText(this);
        passwordEdit.setHint(R.string.I18N_COMMON_PASSWORD);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> connect(devices.get(position)));
        root.addView(title);
        root.addView(passwordEdit);
        root.addView(list);
        setContentView(root);
        scan();
    }

    private void scan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                devices.clear();
                adapter.clear();
            }

            @Override
            public void onScanning(BleDevice device) {
                String name = device.getName() == null ? "" : device.getName().toUpperCase();
                if (name.startsWith("SG") || name.startsWith("SN") || name.startsWith("MD") || name.startsWith("SUNGROW")) {
                    devices.add(device);
                    adapter.add(device.getName());
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (devices.isEmpty()) {
                    toast(R.string.I18N_COMMON_CONNECTION_FAIL_UNABLE_TO_CONNECT);
                }
            }
        });
    }

    private void connect(BleDevice device) {
        BaseApp.getInstance().clearDeviceInfo();
        BaseApp.getInstance().getBluetooth().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                toast(R.string.I18N_COMMON_CONNECTION_FAIL_UNABLE_TO_CONNECT);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, android.bluetooth.BluetoothGatt gatt, int status) {
                login();
            }

            @Override
            public void onDisConnected(boolean active, BleDevice bleDevice, android.bluetooth.BluetoothGatt gatt, int status) {
            }
        });
    }

    private void read(String name, final Step step) {
        new AES128ModbusClient(this).sendCommand(ProtocolUtil.buildReadCommand(this, name), new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                step.next(data);
            }

            @Override
            public void onFailure(int code) {
                toast(R.string.I18N_COMMON_CONNECTION_FAIL_UNABLE_TO_CONNECT);
                BaseApp.getInstance().getBluetooth().disconnect();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private interface Step {
        void next(byte[] data);
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8).replace("\u0000", "").trim();
    }

    private void login() {
        final String password = passwordEdit.getText().toString();
        read("业主登录密码", owner -> read("蓝牙APP登录密码", installer -> {
            int level = password.equals(text(installer)) ? 3 : password.equals(text(owner)) ? 2 : 0;
            if (level == 0) {
                toast(R.string.I18N_COMMON_PASSWORD_ERROR);
                BaseApp.getInstance().getBluetooth().disconnect();
                return;
            }
            PreferenceUtils.getInstance(this).setInt("sunaccess_user_level", level);
            read("整机属性/SN", sn -> read("整机属性/设备类型编码", type -> {
                BaseApp.getInstance().setDeviceSn(text(sn));
                openModule(((type[0] & 0xFF) << 8) | (type[1] & 0xFF));
            }));
        }));
    }

    private void openModule(int typeCode) {
        PreferenceUtils preferences = PreferenceUtils.getInstance(this);
        boolean storage = typeCode >= 0x0D00 && typeCode <= 0x0EFF;
        boolean sd = typeCode >= 0x0B00 && typeCode <= 0x0CFF;
        boolean robot = typeCode >= 0x2C00 && typeCode <= 0x2CFF;
        preferences.setBoolean("storageEnergyInverter", storage);
        preferences.setBoolean("sd", sd);
        preferences.setBoolean("sweepRobot", robot);
        preferences.setBoolean("stringInverter", !storage && !sd && !robot);
        preferences.setBoolean("app_protocol_number", false);
        preferences.setBoolean("is_support_ammeter", true);
        BaseApp.getInstance().setMachineType(BaseApp.getInstance().getConnectDevice().getName());
        String path = storage ? "/LibES/MainActivity" : sd ? "/LibSD/MainActivity"
                : robot ? "/LibBleSweep/MainActivity" : "/LibPV/MainActivity";
        ARouter.getInstance().build(path).navigation(this);
    }

    private void toast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
