package com.priberel.blelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.priberel.blelib.activity.AccessConnectActivity;
import com.priberel.blelib.activity.AccessDetailActivity;
import com.priberel.blelib.activity.BleHomeActivity;
import com.priberel.blelib.activity.DataViewActivity;
import com.priberel.blelib.activity.OptimizerSnEditActivity;
import com.priberel.blelib.activity.ScanSnActivity;
import com.priberel.blelib.bean.SnInfoBean;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import standin.ble.BleDeviceStandIn;

/** Optimizer box, old flow: from BleHomeActivity, connect by SN, download the SN list, edit, upload, view a string. */
@RunWith(RobolectricTestRunner.class)
public class OldOptimizerFlowTest {
    /**
     * SN file as the box holds it, ASCII with CRLF line ends: a header line that starts with the
     * box SN, then one line per string with its name and its optimizer SNs. The header's third
     * field is the string count, as the test that sets two strings shows.
     */
    private static final String SN_LIST = "A2209000001,1000V,1,2,1\r\nPV1,1708010018,1708010019\r\n";

    private BleDeviceStandIn box;
    /**
     * Holds Dexter's previous singleton so unplug can restore it.
     */
    private Object dexter;

    @Before
    public void plugIn() throws ReflectiveOperationException {
        // Cleared first so no box from an earlier test can answer the scan.
        BleDeviceStandIn.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Dexter keeps the context of the first application it saw (an earlier test's): this test's asks go to this one
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        dexter = instance.get(null);
        instance.set(null, null);
        Dexter.initialize(app);
        // Location is granted up front, so the Dexter screen that grant runs finds it already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MyBleService service = Robolectric.buildService(MyBleService.class).create().get();
        // Registers the service's binder, so a bindService for MyBleService from any activity is
        // handed this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyBleService.class), service.onBind(null));
        // waiting for its SN list; the list comes back as command 1, then the box has it and reports "SN upload ok"
        box = BleDeviceStandIn.add("SG-BOX-A2209000001", "02:00:00:00:05:02").set(22512, 1)
                .addFileSelectRegister(22511).putFile(2, "sn.txt", SN_LIST.getBytes(StandardCharsets.US_ASCII))
                .addFileReceiveCommand(22511, 1).keepReceivedFileAs(2).onFileReceived(22512, 2, 22515, 4)
                // optimizer states (1: running) and per-optimizer day data: yield, power, voltage, current, temperature
                .set(22824, 1, 1).set(22534, 1234, 300, 3500, 850, 250, 1100, 280, 3480, 800, 245)
                // the comm check: both optimizers answer (progress 2 of 2), no failed position, then it waits for the start
                .addCommand(22511, 3, 22513, 2, 22514, 2, 22512, 4).set(22516, 0xFFFF);
    }

    @After
    public void unplug() throws ReflectiveOperationException {
        BleManager.getInstance().disconnectAllDevice();
        BleDeviceStandIn.clear();
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, dexter);
    }

    /**
     * Runs the looper in 100 ms steps so delayed posts fire in order; the remainder is dropped, so
     * idle(150) advances 100 ms and anything under 100 advances nothing.
     */
    private static void idle(int millis) {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the permission screen Dexter opens for a check (the permissions are granted). */
    private static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        // Idles first so Dexter's start request is queued; peek leaves it in place and the get
        // below consumes it, and any other started activity is left for next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(app).peekNextStartedActivity();
        if (ask != null && DexterActivity.class.getName().equals(ask.getComponent().getClassName())) {
            Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        }
    }

    /**
     * Taps the last view whose text contains the given text, ignoring case; it throws when nothing
     * matches.
     */
    private static void tap(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** A tap at the page's top corner, beside an alert's content. */
    private static void touchOutside(Activity screen) {
        // Down and up at (2, 2) of the content view, outside the alert's content; idle(500) then
        // lets what the touch posted run.
        View page = screen.findViewById(android.R.id.content);
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 2, 0));
        idle(500);
    }

    /**
     * Consumes the next started intent, checks its class and builds the activity with that intent
     * so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the home's row, types the SN and connects; returns the screen the box state opens. */
    private static AccessDetailActivity connect(int row, String sn) {
        // A fresh home screen on every call; the row id chooses between the setting mode and the
        // view mode.
        BleHomeActivity home = Robolectric.buildActivity(BleHomeActivity.class).setup().get();
        home.findViewById(row).performClick();
        AccessConnectActivity connect = next(home, AccessConnectActivity.class);
        ((EditText) connect.findViewById(R.id.tv_sn_name)).setText(sn);
        connect.findViewById(R.id.tv_conn_bluetooth).performClick();
        // Run after the connect tap, which is where the permission check opens Dexter's screen.
        grant();
        idle(1000);
        AccessDetailActivity detail = next(connect, AccessDetailActivity.class);
        idle(1500);
        return detail;
    }

    @Test
    public void theSnListComesFromTheBoxIsEditedGoesBackIsCheckedAndAStringShowsItsOptimizers() throws InterruptedException {
        AccessDetailActivity detail = connect(R.id.tv_optimizer_access_set, "A2209000001");
        assertEquals("A2209000001", ((TextView) detail.findViewById(R.id.tv_sn)).getText().toString());
        // Two optimizers, the two SNs on PV1.
        assertEquals("2", ((TextView) detail.findViewById(R.id.piece_num)).getText().toString());

        ListView strings = detail.findViewById(R.id.lv_strings_info);
        // Opens the first string; a null view is enough for the click.
        strings.performItemClick(null, 0, 0);
        OptimizerSnEditActivity edit = next(detail, OptimizerSnEditActivity.class);
        ListView rows = edit.findViewById(R.id.snlist);
        ((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_sn)).setText("1708010020");
        // leaving with an edit asks first, and a tap beside the question leaves it open
        edit.onBackPressed();
        touchOutside(edit);
        assertTrue(shows(edit, edit.getString(R.string.ble_exit_cause_data_clear)));
        // On this screen the id confirms leaving, so the activity finishes.
        edit.findViewById(R.id.tv_conn_bluetooth).performClick();
        assertTrue(edit.isFinishing());

        detail.findViewById(R.id.tv_upload_data).performClick();
        idle(4000);
        // The box received the downloaded list with only the one SN changed.
        assertEquals(SN_LIST.replace("1708010018", "1708010020"), new String(box.getReceivedFile(), StandardCharsets.US_ASCII));
        assertEquals(detail.getString(R.string.I18N_COMMON_SN_UPLOAD_OK), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.findViewById(R.id.tv_conn_check).isEnabled());
        // the upload's overlay, which has no button, closes at a tap beside it
        String uploading = detail.getString(R.string.I18N_COMMON_DATA_IS_UPLOADING);
        assertTrue(shows(detail, uploading));
        touchOutside(detail);
        assertFalse(shows(detail, uploading));

        detail.findViewById(R.id.tv_conn_check).performClick();
        tap(detail, detail.getString(R.string.I18N_COMMON_DETERMINE));
        String waiting = detail.getString(R.string.I18N_COMMON_WAITING_START_OPTIMIZER);
        // Advances both real time and looper time until the waiting toast appears, at most 40
        // rounds (2 s of sleep, 4 s of looper); the assert below reports a timeout.
        for (int i = 0; i < 40 && !waiting.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertEquals(waiting, ShadowToast.getTextOfLatestToast());
        // First string, second optimizer: check status 2, as the box reported progress 2 of 2.
        assertEquals(2, SnInfoBean.instanceList.get(0).get(1).getCheckStatus());
        assertTrue(detail.findViewById(R.id.tv_begin_set).isEnabled());

        // the data view: the same box in view mode, then the string's optimizers with their state and day yield
        AccessDetailActivity view = connect(R.id.tv_optimizer_data_view, "A2209000001");
        ((ListView) view.findViewById(R.id.lv_strings_info)).performItemClick(null, 0, 0);
        DataViewActivity data = next(view, DataViewActivity.class);
        idle(1000);
        RecyclerView tiles = data.findViewById(R.id.recycler_view);
        assertEquals(2, tiles.getAdapter().getItemCount());
        // Creates and binds a holder for position 0 directly rather than reading a laid-out child.
        RecyclerView.ViewHolder first = tiles.getAdapter().createViewHolder(tiles, 0);
        tiles.getAdapter().bindViewHolder(first, 0);
        // The box's first yield value 1234 shows as 12.34, a hundredth per unit, and the SN is the
        // one uploaded earlier in this test.
        assertEquals("12.34", ((TextView) first.itemView.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("1708010020", ((TextView) first.itemView.findViewById(R.id.sn_tv)).getText().toString());
    }

    /** A pull to refresh, then another value chosen while the string reloads: the tiles come back. */
    @Test
    public void aValueChosenWhileTheDataViewReloadsWaitsForTheReload() {
        AccessDetailActivity view = connect(R.id.tv_optimizer_data_view, "A2209000001");
        ((ListView) view.findViewById(R.id.lv_strings_info)).performItemClick(null, 0, 0);
        DataViewActivity data = next(view, DataViewActivity.class);
        idle(1000);
        data.onRefresh();
        data.findViewById(R.id.nsp_device).performClick();
        // The latest popup's content is taken to be the list of values.
        ListView values = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        values.performItemClick(null, 1, 1);
        idle(1000);
        // Both tiles are back after the reload and the choice made during it.
        assertEquals(2, ((RecyclerView) data.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** A string the box refuses to read (no optimizers), closed while its request waits: no resend goes out after. */
    @Test
    public void theDataViewClosedWhileItsRequestWaitsSendsNoMore() {
        connect(R.id.tv_optimizer_data_view, "A2209000001");
        // Built without the detail screen's intent, so no string is chosen.
        ActivityController<DataViewActivity> data = Robolectric.buildActivity(DataViewActivity.class).setup();
        idle(1000);
        // Frames sent so far; the destroyed screen must add none in the 9 s of looper time that
        // follow.
        int sent = box.getFrames().size();
        data.pause().stop().destroy();
        idle(9000);
        assertEquals(sent, box.getFrames().size());
    }

    @Test
    public void anEmptySnKeepsItsSlotAndAStringAddedByItsCountGoesUpEmpty() {
        box.putFile(2, "sn.txt", "A2209000001,1000V,1,2,1\r\nPV1,,1708010019\r\n".getBytes(StandardCharsets.US_ASCII));
        AccessDetailActivity detail = connect(R.id.tv_optimizer_access_set, "A2209000001");
        ((ListView) detail.findViewById(R.id.lv_strings_info)).performItemClick(null, 0, 0);
        // The second slot keeps 1708010019, so the empty SN kept its place instead of shifting the
        // list.
        assertEquals("1708010019", SnInfoBean.instanceList.get(0).get(1).getSn());

        // only the string count changes: the grid is rebuilt with empty slots, and they go up empty
        ((EditText) detail.findViewById(R.id.strand_num)).setText("2");
        detail.findViewById(R.id.tv_upload_data).performClick();
        idle(4000);
        assertEquals("A2209000001,1000V,2,2,1\r\nPV1,,\r\nPV2,,\r\n", new String(box.getReceivedFile(), StandardCharsets.US_ASCII));
    }

    @Test
    public void anEmptySnIsRefusedAndAnSnOfNoBoxFailsToConnect() {
        BleHomeActivity home = Robolectric.buildActivity(BleHomeActivity.class).setup().get();
        home.findViewById(R.id.tv_optimizer_access_set).performClick();
        AccessConnectActivity connect = next(home, AccessConnectActivity.class);
        // No SN typed: a toast is shown and no permission ask or connection follows.
        connect.findViewById(R.id.tv_conn_bluetooth).performClick();
        assertEquals("sn不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) connect.findViewById(R.id.tv_sn_name)).setText("B0000000000");
        connect.findViewById(R.id.tv_conn_bluetooth).performClick();
        grant();
        idle(1000);
        assertEquals("蓝牙连接失败", ShadowToast.getTextOfLatestToast());
    }

    /** While the camera ask is still open, another tap on the scan opens the scanner only once the camera is allowed. */
    @Test
    public void whileTheCameraAskIsOpenTheScanOpensOnlyWithTheCameraAllowed() {
        BleHomeActivity home = Robolectric.buildActivity(BleHomeActivity.class).setup().get();
        home.findViewById(R.id.tv_optimizer_access_set).performClick();
        AccessConnectActivity connect = next(home, AccessConnectActivity.class);
        connect.findViewById(R.id.iv_scan_sn).performClick();
        // Camera is not granted, so the first tap opens Dexter's screen; getNextStartedActivity
        // consumes it.
        assertEquals(DexterActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
        connect.findViewById(R.id.iv_scan_sn).performClick();
        // A second tap while that ask is open starts nothing.
        assertNull(shadowOf(connect).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        connect.findViewById(R.id.iv_scan_sn).performClick();
        // With the camera granted, the same tap opens the scanner.
        assertEquals(ScanSnActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
    }
}
