/*
 * Checks that a device address the device refuses as out of range shows the FAILURE4 message and
 * leaves the register as it was. The single test initialises BaseApp and registers a device whose
 * register 13040 accepts only 1..247 and holds 1. It then connects, idles the looper until the
 * link is up, and opens CommunicationParamActivity. It types 300 into the address dialog and
 * presses the dialog's last button, which collectButtons finds by walking the dialog's views in
 * order. tearDown disconnects and clears the registered devices.
 */
package com.elmelin.libpv.ui.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libpv.R;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.ExDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ble.BleDeviceStandIn;

/** Communication parameters: a device address the device refuses as out of range gets the code's message and stays unchanged. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationParamTest {

    @After
    public void tearDown() {
        BaseApp.getInstance().getBluetooth().disconnectAll();
        BleDeviceStandIn.clear();
    }

    @Test
    public void anOutOfRangeAddressGetsTheRangeMessage() {
        // BaseApp must be initialised before getInstance().getBluetooth() is used to connect
        // below.
        BaseApp.init(RuntimeEnvironment.getApplication());
        BleDeviceStandIn.clear();
        BleDeviceStandIn device = BleDeviceStandIn.add("SG10RT-COMM", "02:00:00:00:05:01").setRange(13040, 1, 247).set(13040, 1);
        BaseApp.getInstance().getBluetooth().connect(new BleDevice(device.getName(), device.getMac(), -50), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            }

            @Override
            public void onDisConnected(boolean active, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            }
        });
        // The connection is processed on the looper; the activity needs the link up when it starts
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        CommunicationParamActivity screen = Robolectric.buildActivity(CommunicationParamActivity.class).setup().get();
        // Two seconds of looper time let the screen's reads answer before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        screen.findViewById(R.id.ll_device_address).performClick();
        ExDialog dialog = (ExDialog) ShadowDialog.getLatestDialog();
        // 300 lies above the 1..247 range, so the device refuses the write with code 3.
        dialog.inputView().setText("300");
        List<Button> buttons = new ArrayList<>();
        collectButtons(dialog.getWindow().getDecorView(), buttons);
        // The confirm button is taken to be the last button in tree order.
        buttons.get(buttons.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SET_FAILURE4), ShadowToast.getTextOfLatestToast());
        // The register still holds the 1 it started with.
        assertEquals(1, device.get(13040));
    }

    /**
     * Depth-first in child order, so buttons are collected in the order they appear in the tree; a
     * Button's own children are not searched.
     */
    private static void collectButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
