/*
 * Drives the optimizer-box screens under Robolectric against a BLE box registered through
 * BleDeviceStandIn, with the cloud session that OperationSession signs in before each test. box()
 * prepares the phone and registers one box that serves a layout file. connect() opens
 * BleConnectActivity in a given mode, types the box SN, taps connect and returns the intent for
 * the screen the connection starts. Each test builds that screen from the intent and pumps the
 * main looper, because BLE answers and UI callbacks arrive there as posted messages. unplug()
 * clears the shared BleManager and the registered boxes after every test, so no connection leaks
 * into the next one.
 */
package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.ble.BleManager;
import com.priberel.blelib.uiPage.BleConnectActivity;
import com.priberel.blelib.uiPage.ComponentPreviewActivity;
import com.priberel.blelib.uiPage.ComponentScanActivity;
import com.priberel.blelib.uiPage.ComponentSettingActivity;
import com.elmelin.util.resource.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import standin.ble.BleDeviceStandIn;

/** Optimizer box set-up, new flow: connect by SN, download the layout, upload it back, comm check, cloud. */
@RunWith(RobolectricTestRunner.class)
public class OptimizerBoxSetUpTest extends OperationSession {
    /**
     * The file the box serves as sn.txt: a block ending at --END--, then a second block. The first
     * block names one string, PV1, holding optimizers A220900001 and A220900002, so the first test
     * expects A220900002 at component index 1 of string 0, and expects the PV1 line back in the
     * uploaded file.
     */
    private static final String LAYOUT = "Roof,1000,1,2,1\r\nPV1,A220900001,1,A220900002,1\r\n--END--\r\n"
            + "20261213103000000,1,2\r\nPV1,2,1,(0,0,0,0),(1,1,0,1)\r\n";

    @After
    public void unplug() {
        // BleManager is a singleton, so a connection left open would still be there when the next
        // test connects.
        BleManager.getInstance().disconnectAllDevice();
        BleDeviceStandIn.clear();
    }

    /**
     * Each call starts from an empty device list, so calling it again in one test replaces the box
     * rather than adding a second one.
     */
    private static BleDeviceStandIn box() throws PackageManager.NameNotFoundException {
        BleDeviceStandIn.clear();
        Application app = RuntimeEnvironment.getApplication();
        // as on a phone, the user can grant only what the manifest declares
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Bluetooth and the GPS provider are switched on in the shadows, so the connect page meets
        // a phone whose radios are ready.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The name is "SG-BOX-" plus the SN that connect() types ("A2209000001"). The chained
        // calls preset register values and file-transfer handling and put LAYOUT as sn.txt; the
        // tests can overwrite these later through the returned box.
        return BleDeviceStandIn.add("SG-BOX-A2209000001", "02:00:00:00:05:01").set(22512, 0)
                .addFileSelectRegister(22511).addFileReceiveCommand(22511, 1)
                .putFile(2, "sn.txt", LAYOUT.getBytes(StandardCharsets.US_ASCII));
    }

    /** Types the box SN on the connect screen, pairs, and returns the screen the connection opens. */
    private static Intent connect(int type, Bundle extras) {
        // Robolectric records started activities instead of running them, so the launch intent is
        // read back from the application's shadow and built by hand; setup() takes it through
        // create, start and resume.
        BleConnectActivity.launch(RuntimeEnvironment.getApplication(), type, extras);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BleConnectActivity screen = Robolectric.buildActivity(BleConnectActivity.class, launch).setup().get();
        ((EditText) screen.findViewById(R.id.tv_sn_name)).setText("A2209000001");
        screen.findViewById(R.id.tv_conn_bluetooth).performClick();
        // Advancing the looper clock by 3 s lets the delayed scan and connect steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This is read from the connect page's own shadow and is null if the connection started no
        // screen.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The bundle carries the plant and device ids the settings flow gets from the caller, all as
     * strings.
     */
    @Test
    public void theSettingsFlowDownloadsTheLayoutAndUploadsItToBoxAndCloud() throws Exception {
        BleDeviceStandIn box = box();
        Bundle device = new Bundle();
        device.putString("uuid", "2001");
        device.putString("ps_id", "1001");
        device.putString("device_type", "1");
        Intent settings = connect(BleConnectActivity.TYPE.SETTING.code, device);
        assertEquals(ComponentSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertFalse("the connect page's spinner closed", ShadowDialog.getLatestDialog().isShowing());
        // Shows that the downloaded LAYOUT was parsed into the ComponentLocalModel singleton
        // before the settings screen opened.
        assertEquals("A220900002", ComponentLocalModel.getInstance().getStrings().get(0).getComponents().get(1).getComponent_sn());

        ComponentSettingActivity screen = Robolectric.buildActivity(ComponentSettingActivity.class, settings).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // One row, because LAYOUT holds the single string PV1.
        assertEquals(1, list.getAdapter().getItemCount());
        // the box accepts the file (result 4), checks both optimizers and reports no failed position
        box.set(22515, 4).set(22513, 2, 2).set(22517, 0xFFFF);
        screen.findViewById(R.id.tv_upload).performClick();
        // Waits for the page to close for at most 60 rounds. Each round sleeps 50 ms of real time
        // for background work and advances the looper by 500 ms, so the wait is at most 3 s real
        // and 30 s of looper time.
        for (int i = 0; i < 60 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The box recorded the file the app sent back. It keeps LAYOUT's name, and its content
        // still holds the PV1 line.
        assertEquals("sn.txt", box.getReceivedFileName());
        assertTrue(new String(box.getReceivedFile(), StandardCharsets.US_ASCII).contains("PV1,A220900001,1,A220900002,1"));
        // After the upload the app has left 3 in register 22511, the register box() set up for
        // file selection.
        assertEquals(3, box.get(22511));
        assertTrue("the layout reached the cloud and the page closed", screen.isFinishing());
    }

    @Test
    public void deletingAStringSaysTheLaterStringsGoTooAndTakesThem() throws Exception {
        // Three strings (PV1, PV2 and PV3), each with one optimizer, replace the sn.txt that box()
        // put on the box.
        box().putFile(2, "sn.txt", ("Roof,1000,3,1,1\r\nPV1,A220900001,1\r\nPV2,A220900002,1\r\nPV3,A220900003,1\r\n--END--\r\n"
                + "20261213103000000,3,1\r\nPV1,1,1,(0,0,0,0)\r\nPV2,1,1,(0,0,1,0)\r\nPV3,1,1,(0,0,2,0)\r\n").getBytes(StandardCharsets.US_ASCII));
        Intent settings = connect(BleConnectActivity.TYPE.SETTING.code, new Bundle());
        ComponentSettingActivity screen = Robolectric.buildActivity(ComponentSettingActivity.class, settings).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Runs the posts queued while the list was set up, so its rows are laid out before
        // findViewByPosition is asked for one.
        shadowOf(Looper.getMainLooper()).idle();
        // string 2's delete icon opens its swipe menu, whose Delete asks
        View second = list.getLayoutManager().findViewByPosition(1);
        second.findViewById(R.id.iv_string_delete).performClick();
        // An off-screen 400x200 canvas. Drawing the list into it runs the row's draw pass, which
        // opens the menu.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {   // the menu slides open as the row is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.draw(canvas);
        }
        ArrayList<View> found = new ArrayList<>();
        // Only the second row is searched, so the Delete that is found belongs to string 2.
        second.findViewsWithText(found, screen.getString(R.string.I18N_COMMON_DELETE), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();   // the menu item's layout around its word
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting string 2 also deletes every later string, so of the three rows only string 1 is
        // left: 3 rows become 1.
        assertEquals("Delete string 2 and all strings after it?", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a phone does: a bitmap from a shape is null
    public void theMenusQueryDataOpensThePreviewOfTheBoxLayout() throws Exception {
        // The box comes from box() with the one-string LAYOUT; the tests above change only their
        // own box.
        BleDeviceStandIn box = box();
        // the operation More menu's "query data" row opens the connect page in preview mode
        Intent preview = connect(BleConnectActivity.TYPE.PREVIEW.code, null);
        assertEquals(ComponentPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse("back from the preview, the connect page's spinner is closed", ShadowDialog.getLatestDialog().isShowing());
        ComponentPreviewActivity screen = Robolectric.buildActivity(ComponentPreviewActivity.class, preview).setup().get();
        // Gives the preview 3 s of looper time to download the layout from the box.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The preview leaves 2 in register 22511, where the upload in the first test ends at 3.
        assertEquals(2, box.get(22511));
        // the layout's positions draw as a grid with the compass the view decodes from its image
        screen.findViewById(R.id.to_po_view).draw(new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 480, android.graphics.Bitmap.Config.ARGB_8888)));
        // the layout came over YModem: the last message is still the pairing one, not the download failure
        assertEquals(ResourceUtils.getString(R.string.I18N_COMMON_CONNECTION_READY), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Needs no box or cloud call: the form check happens in the input dialog itself.
     */
    @Test
    public void aTypedOptimizerSnOfWrongFormIsRefusedWithTheFormRule() {
        // The title "1-1" is passed the way the caller names the position being scanned.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), ComponentScanActivity.class).putExtra("title", "1-1");
        ComponentScanActivity screen = Robolectric.buildActivity(ComponentScanActivity.class, scan).setup().get();
        screen.findViewById(R.id.ll_input).performClick();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("AB-12");
        input.findViewById(R.id.confirm).performClick();
        // The expected text is looked up through ResourceUtils, as the app does, so it matches in
        // any locale.
        assertEquals(ResourceUtils.getString(R.string.I18N_COMMON_SWITCH_SN_DIGIT_ALPHABET_COMBINATION),
                ((TextView) input.findViewById(R.id.tv_input_error)).getText().toString());
    }
}
