/*
 * Runs ScanConnectActivity against BleDeviceStandIn's Bluetooth devices. logIn registers one
 * device with an SN, a type code and two passwords, plus one unrelated device. It then starts the
 * activity, types the password and taps the only listed row. After the looper is idled, tests read
 * the stored user level, device flags and SN, or the toast and the connection state. tearDown
 * disconnects and clears the devices, so each test starts with none.
 */
package com.elmelin.libbase.ui.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ble.BleDeviceStandIn;

/** Direct login over Bluetooth: scan, connect, password log-in, device flags. */
@RunWith(RobolectricTestRunner.class)
public class ScanConnectActivityTest {

    @After
    public void tearDown() {
        BaseApp.getInstance().getBluetooth().disconnectAll();
        BleDeviceStandIn.clear();
    }

    private static ScanConnectActivity logIn(String password, int typeCode) {
        BleDeviceStandIn.clear();
        // Registers 4990, 13050 and 13060 hold 10-register texts; 5000 holds the type code the
        // test passes, which decides the device flags.
        BleDeviceStandIn.add("SG10RT-LOGIN", "02:00:00:00:01:01").setText(4990, 10, "A2299999999").set(5000, typeCode)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111");
        // A second device with an unrelated name, which the list is expected to leave out.
        BleDeviceStandIn.add("PHONE-OF-SOMEONE", "02:00:00:00:01:02");
        ActivityController<ScanConnectActivity> controller = Robolectric.buildActivity(ScanConnectActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ScanConnectActivity activity = controller.get();
        // The root layout is read by position: child 1 is the password field, child 2 the device
        // list.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(password);
        ListView list = (ListView) root.getChildAt(2);
        assertEquals("only the app's devices are listed", 1, list.getAdapter().getCount());
        // Tapping row 0 connects and logs in with the typed password; idling lets that finish
        // before returning.
        list.performItemClick(new View(activity), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theInstallerPasswordLogsInAtLevel3AndFlagsAStorageDevice() {
        // "pw1111" matches the text at 13050 and gives level 3; type code 0x0D0A sets the storage
        // flag and clears the string one.
        ScanConnectActivity activity = logIn("pw1111", 0x0D0A);
        PreferenceUtils preferences = PreferenceUtils.getInstance(activity);
        assertEquals(3, preferences.getInt("sunaccess_user_level"));
        assertTrue(preferences.getBoolean("storageEnergyInverter"));
        assertFalse(preferences.getBoolean("stringInverter"));
        assertEquals("A2299999999", BaseApp.getInstance().getDeviceSn());
    }

    @Test
    public void aRunListsEveryDeviceStandIn() {
        // Loads the default set of five devices instead of the log-in pair.
        BleDeviceStandIn.useDefaults();
        ScanConnectActivity activity = Robolectric.buildActivity(ScanConnectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        // inverter, storage, SD storage, robot and optimizer box
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("SG-SH5K-STANDIN02", list.getAdapter().getItem(1));
        assertEquals("SG-SD-STANDIN03", list.getAdapter().getItem(2));
    }

    @Test
    public void aWrongPasswordDisconnects() {
        logIn("nope", 0x2010);
        // A password matching neither stored text shows this toast and ends the connection.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApp.getInstance().getBluetooth().isConnected());
    }
}
