/*
 * Opens the More rows of the inverter, storage and SD storage modules through the login, and
 * checks the writes and downloads each row's screen makes on the device. Each test presets a
 * device with inverter or storage. openFromMore then logs in through
 * InverterLocalAccessTest.logIn, moves the main screen's pager to its last page and taps the named
 * row. The intent that row starts goes to next, which builds the screen and idles it. The dialog
 * helpers press views found by the views walk and idle the looper afterwards.
 * leftOneKeyRunSavesTheLog, recordAsked and transferring are public so a one-key log run can be
 * cut off at a chosen point.
 */
package com.elmelin.libpv.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.ui.comm.CommLogDownloadActivity;
import com.elmelin.libbase.ui.config.ParamListActivity;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libpv.R;
import com.elmelin.libpv.ui.main.InitSuccessActivity;
import com.elmelin.libpv.ui.main.InitializationActivity;
import com.elmelin.libpv.ui.main.InverterLocalAccessTest;
import com.elmelin.libpv.ui.main.MainActivity;
import com.elmelin.libpv.ui.more.log.LogCategoryActivity;
import com.elmelin.libpv.ui.more.system.InverterSelfTestActivity;
import com.elmelin.libpv.ui.more.system.SelfTestingActivity;
import com.elmelin.libpv.ui.more.system.SystemParamActivity;
import com.elmelin.libsd.ui.more.log.LogFileListActivity;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.ExDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.ble.BleDeviceStandIn;

/** The inverter's More rows, each from its row: system parameters, initialisation, self-test and log download. */
@RunWith(RobolectricTestRunner.class)
public class InverterMoreJobsTest {

    @After
    public void tearDown() {
        BaseApp.getInstance().getBluetooth().disconnectAll();
        BleDeviceStandIn.clear();
    }

    private static BleDeviceStandIn inverter() {
        BleDeviceStandIn.clear();
        // Presets the inverter with 0x2010 in register 5000, the password text at 13050, and 206
        // in register 13006.
        return BleDeviceStandIn.add("SG10RT-PV", "02:00:00:00:02:01").setText(4990, 10, "A2211111111").set(5000, 0x2010)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111").set(13006, 206);
    }

    /** A storage (0x0D0A) or SD storage (0x0B02) device with the installer password. */
    private static BleDeviceStandIn storage(int typeCode) {
        BleDeviceStandIn.clear();
        // The given code goes into register 5000, and the password text matches the one logIn
        // types.
        return BleDeviceStandIn.add("SG-ST-T", "02:00:00:00:02:02").setText(4990, 10, "B2211111111").set(5000, typeCode)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111");
    }

    /** Logs in as installer, opens the More tab and taps the row of that name; returns the screen it opens. */
    private static <T extends Activity> T openFromMore(Class<T> screen, int rowName) {
        return openFromMore(MainActivity.class, screen, rowName);
    }

    /** The same in the module the login opens (libpv, libes or libsd main screen). */
    private static <T extends Activity> T openFromMore(Class<? extends Activity> module, Class<T> screen, int rowName) {
        // The login always passes 0x2010; the module argument only chooses which main activity the
        // returned intent is used with.
        Activity main = Robolectric.buildActivity(module, InverterLocalAccessTest.logIn(0x2010)).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_pages);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView more = main.findViewById(R.id.more_list);
        String name = ResourceUtils.getString(rowName);
        // Every row with the name is clicked, because there is no break.
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            Object item = more.getAdapter().getItem(i);
            if (item instanceof CommonItemBean && name.equals(((CommonItemBean) item).getName())) {
                more.performItemClick(new View(main), i, i);
            }
        }
        return next(main, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next intent started from the screen, so each call consumes one intent, and
        // fails if that intent is missing or names another class.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " opens", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        // Five seconds of looper time let the new screen finish its first reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    private static void confirmAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Types into the latest input dialog and confirms it. */
    private static void enter(String text) {
        // The latest dialog must be an ExDialog; any other kind fails the cast.
        ExDialog dialog = (ExDialog) ShadowDialog.getLatestDialog();
        dialog.inputView().setText(text);
        confirmExDialog();
    }

    private static void confirmExDialog() {
        // The last Button in tree order is taken as the confirm button. If the dialog has no
        // button, last stays null and performClick throws NullPointerException.
        Button last = null;
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof Button) {
                last = (Button) v;
            }
        }
        last.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void choose(Dialog dialog, int position) {
        // Clicks the position in every ListView found in the dialog.
        for (View v : views(dialog.getWindow().getDecorView())) {
            if (v instanceof ListView) {
                ((ListView) v).performItemClick(new View(v.getContext()), position, position);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens the storage's fault-record list from More and checks the row at that position. */
    private static com.elmelin.libes.ui.more.log.FaultRecordLogActivity checkStorageFaultRecord(int row) {
        com.elmelin.libes.ui.more.log.LogCategoryActivity logs = openFromMore(com.elmelin.libes.ui.main.MainActivity.class,
                com.elmelin.libes.ui.more.log.LogCategoryActivity.class, R.string.I18N_COMMON_LOG_DOWNLOAD);
        logs.findViewById(R.id.libes_ll_fault_record_log).performClick();
        com.elmelin.libes.ui.more.log.FaultRecordLogActivity records = next(logs, com.elmelin.libes.ui.more.log.FaultRecordLogActivity.class);
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(R.id.libes_fault_record_log_rv_download_list);
        // Measuring and laying out at 1080 × 2000 makes the RecyclerView create its rows; without
        // it, getChildAt(row) would find no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        ((android.widget.CheckBox) list.getChildAt(row).findViewById(R.id.cb_is_download)).setChecked(true);
        return records;
    }

    /**
     * Pre-order: the root comes first, then each child's subtree in turn.
     */
    private static java.util.List<View> views(View root) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void systemParametersWriteTheEnergyCompensationAndRefuseANegativeOne() {
        // Registers 13020 and 13021 start at 0 and 50. The value typed as 12.5 is stored as 125,
        // in tenths.
        BleDeviceStandIn device = inverter().set(13020, 0, 50);
        SystemParamActivity system = openFromMore(SystemParamActivity.class, R.string.I18N_COMMON_SYSTEM_PARAMETERS);
        // the refresh layout holds its content: no error text of the refresh widget on the screen
        assertTrue(views(system.getWindow().getDecorView()).stream().noneMatch(v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().contains("SmartRefreshLayout")));
        system.findViewById(R.id.ll_set_compensate).performClick();
        enter("12.5");
        assertEquals(125, device.get(13021));

        system.findViewById(R.id.ll_set_compensate).performClick();
        // A negative value is refused with the set-failed toast, and register 13021 keeps the 125
        // written before.
        enter("-5");
        assertEquals(ResourceUtils.getString(R.string.I18N_COMMON_SET_FAILED), ShadowToast.getTextOfLatestToast());
        assertEquals(125, device.get(13021));
    }

    @Test
    public void initialisationAfterTheResetAsksForTheCountryThenStartsTheDevice() throws InterruptedException {
        // the device comes back from the reset stopped, set to Germany, and reports its protocol description 5
        BleDeviceStandIn device = inverter().set(13120, 0, 0).set(5038, 0).set(5430, 5);
        SystemParamActivity system = openFromMore(SystemParamActivity.class, R.string.I18N_COMMON_SYSTEM_PARAMETERS);
        system.findViewById(R.id.tv_reset).performClick();
        confirmAlert();
        // Confirming the reset writes 0xAA to register 13008, and the screen then opens
        // InitializationActivity.
        assertEquals(0xAA, device.get(13008));
        InitializationActivity init = next(system, InitializationActivity.class);
        assertEquals("Start device", ((android.widget.TextView) init.findViewById(R.id.libblebase_title_right)).getText().toString());

        // the values read are cleared: the start refuses until the country is chosen again
        init.findViewById(R.id.libblebase_title_right).performClick();
        assertEquals(ResourceUtils.formatString(R.string.I18N_COMMON_PARAM_UNINITIALIZED_TOAST, "Country"), ShadowToast.getTextOfLatestToast());
        ListView params = (ListView) views(init.getWindow().getDecorView()).stream().filter(v -> v instanceof ListView).findFirst().get();
        // List row 1 with dialog option 2 writes 2 to register 13120, and row 2 with option 1
        // writes 1 to 13121.
        params.performItemClick(new View(init), 1, 1);
        choose(ShadowDialog.getLatestDialog(), 2);
        params.performItemClick(new View(init), 2, 2);
        choose(ShadowDialog.getLatestDialog(), 1);
        assertEquals(2, device.get(13120));
        assertEquals(1, device.get(13121));

        init.findViewById(R.id.libblebase_title_right).performClick();
        // Six seconds let the start sequence finish, ending with the power-on value 0xCF in 13006
        // and a year of at least 2024 in 13000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0xCF, device.get(13006));
        assertTrue("the device clock is set", device.get(13000) >= 2024);
        // the route's interceptors run off the main thread
        Intent success = null;
        // Up to 100 rounds of 50 ms of looper time plus a 50 ms real sleep, waiting for the
        // success screen.
        for (int i = 0; i < 100 && success == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            success = shadowOf(init).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(success);
        assertEquals(InitSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    @Test
    public void theSelfTestStartsAndOpensItsReportWhenTheDeviceIsDone() {
        // Italian self-test supported; the device reports the test running and its progress complete
        BleDeviceStandIn device = inverter().set(5200, 0xAA).set(5201, 1000).set(5202, 2);
        InverterSelfTestActivity selfTest = openFromMore(InverterSelfTestActivity.class, R.string.I18N_COMMON_INVERTER_SELF_TEST);
        selfTest.findViewById(R.id.tv_start_self_test).performClick();
        confirmAlert();
        // Starting the test writes 0xAA to register 13026.
        assertEquals(0xAA, device.get(13026));
        SelfTestingActivity testing = next(selfTest, SelfTestingActivity.class);
        // The testing screen opens the report and finishes itself without any further tap.
        Intent report = shadowOf(testing).getNextStartedActivity();
        assertEquals(ParamListActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(testing.isFinishing());
    }

    @Test
    public void theSelfTestProgressTextIsDrawnFilled() {
        // Progress is 500 here, against 1000 in the test above.
        inverter().set(5200, 0xAA).set(5201, 500).set(5202, 2);
        InverterSelfTestActivity selfTest = openFromMore(InverterSelfTestActivity.class, R.string.I18N_COMMON_INVERTER_SELF_TEST);
        selfTest.findViewById(R.id.tv_start_self_test).performClick();
        confirmAlert();
        View ring = next(selfTest, SelfTestingActivity.class).findViewById(R.id.round_progress_view);
        ring.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 400, 400);
        Paint.Style[] textStyle = new Paint.Style[1];
        // The Canvas subclass records the paint style of each drawText call, so the last text
        // drawn decides the result; if no text is drawn, the entry stays null and the assertion
        // fails.
        ring.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                textStyle[0] = paint.getStyle();
            }
        });
        assertEquals(Paint.Style.FILL, textStyle[0]);
    }

    @Test
    public void oneKeyLogDownloadFetchesTheFlaggedLogsAndOffersTheFileList() {
        byte[] log = "26-12-13 10:00 run\r\n".getBytes(StandardCharsets.US_ASCII);
        // Register 32003 = 1 flags bit 0. The flagged log is kept under number 257 and saved as
        // "run.log" in the "iscFiles" folder.
        inverter().set(32002, 0, 1).addFileSelectRegister(32000).putFile(257, "run.log", log);
        LogCategoryActivity logs = openFromMore(LogCategoryActivity.class, R.string.I18N_COMMON_LOG_DOWNLOAD);
        logs.findViewById(R.id.libblebase_title_right).performClick();
        confirmExDialog();
        File saved = new File(new File(FileUtil.getStorageDir(RuntimeEnvironment.getApplication()), "iscFiles"), "run.log");
        // Up to 100 steps of 500 ms of looper time for the file to appear.
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(saved.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A second dialog, shown after the download, offers the file list; confirming it starts
        // LogFileListActivity.
        confirmExDialog();
        assertEquals(LogFileListActivity.class.getName(), shadowOf(logs).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs in as {@code deviceType}, starts the one-key run of the log screen, steps it until {@code until} holds, closes
     * the screen and lets the device go on; true when the run still brought the log in.
     */
    public static boolean leftOneKeyRunSavesTheLog(Class<? extends Activity> screen, int deviceType, java.util.function.BooleanSupplier until) {
        InverterLocalAccessTest.logIn(deviceType);
        // Builds the log screen without an intent, relying on the connection made by the login.
        org.robolectric.android.controller.ActivityController<? extends Activity> logs = Robolectric.buildActivity(screen).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File saved = new File(new File(FileUtil.getStorageDir(RuntimeEnvironment.getApplication()), "iscFiles"), "run.log");
        // Deleting the file first makes exists() at the end reflect this run only.
        saved.delete();
        logs.get().findViewById(R.id.libblebase_title_right).performClick();
        Button confirm = null;
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            confirm = v instanceof Button ? (Button) v : confirm;
        }
        confirm.performClick();
        // Runs single looper tasks, up to 1000 of them, so the screen closes right when until
        // first holds rather than after a full idle.
        for (int i = 0; i < 1000 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(until.getAsBoolean());
        // After the screen is destroyed, 30 seconds of looper time let the device finish whatever
        // it was sending.
        logs.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return saved.exists();
    }

    /** The device has answered the request for the log's record (a write of its address, 257). */
    public static boolean recordAsked(BleDeviceStandIn device) {
        // In a function 0x10 frame, bytes 7..8 are the first data word and bytes 9..10 the second;
        // 257 is 0x0101 in the second.
        return device.getFrames().stream().anyMatch(f -> (f[1] & 0xFF) == 0x10 && ((f[9] & 0xFF) << 8 | (f[10] & 0xFF)) == 257);
    }

    /** The progress dialog tells of the log's transfer. */
    public static boolean transferring() {
        // True while the latest dialog shows text containing the downloading string.
        String loading = ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD);
        return views(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(v ->
                v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(loading));
    }

    @Test
    public void aOneKeyRunLeftMidwayGoesNoFurther() {
        byte[] log = "26-12-13 10:00 run\r\n".getBytes(StandardCharsets.US_ASCII);
        // closed when the device has answered the record request, and closed mid-transfer
        BleDeviceStandIn device = inverter().set(32002, 0, 1).addFileSelectRegister(32000).putFile(257, "run.log", log);
        // Each run presets its device again. The first is cut off once the record is asked for,
        // the second once the transfer shows, and neither may leave the file saved.
        assertFalse(leftOneKeyRunSavesTheLog(LogCategoryActivity.class, 0x2010, () -> recordAsked(device)));
        inverter().set(32002, 0, 1).addFileSelectRegister(32000).putFile(257, "run.log", log);
        assertFalse(leftOneKeyRunSavesTheLog(LogCategoryActivity.class, 0x2010, InverterMoreJobsTest::transferring));
        // the storage's screen alike
        BleDeviceStandIn storage = storage(0x0D0A).set(32002, 0, 1).addFileSelectRegister(32000).putFile(257, "run.log", log);
        assertFalse(leftOneKeyRunSavesTheLog(com.elmelin.libes.ui.more.log.LogCategoryActivity.class, 0x2010, () -> recordAsked(storage)));
        storage(0x0D0A).set(32002, 0, 1).addFileSelectRegister(32000).putFile(257, "run.log", log);
        assertFalse(leftOneKeyRunSavesTheLog(com.elmelin.libes.ui.more.log.LogCategoryActivity.class, 0x2010, InverterMoreJobsTest::transferring));
    }

    @Test
    public void theCommModuleLogListIsAskedOfTheModule() {
        BleDeviceStandIn device = inverter().set(32002, 0, 1);
        LogCategoryActivity logs = openFromMore(LogCategoryActivity.class, R.string.I18N_COMMON_LOG_DOWNLOAD);
        logs.findViewById(R.id.libpv_ll_comm_module_log).performClick();
        CommLogDownloadActivity comm = next(logs, CommLogDownloadActivity.class);
        // The last frame the device received starts with address byte 0xF7, where the other
        // commands here use address 1.
        byte[] last = device.getFrames().get(device.getFrames().size() - 1);
        assertEquals(0xF7, last[0] & 0xFF);
        assertEquals(ResourceUtils.getString(R.string.I18N_COMMON_COMM_MODULE_LOG), comm.getIntent().getStringExtra("log_category_name"));
    }

    @Test
    public void sdStorageSystemParametersAndLogDownloadOpenFromMore() {
        storage(0x0B02);
        com.elmelin.libsd.ui.more.SystemParamActivity system = openFromMore(com.elmelin.libsd.ui.main.MainActivity.class,
                com.elmelin.libsd.ui.more.SystemParamActivity.class, R.string.I18N_COMMON_SYSTEM_PARAMETERS);
        assertEquals("System parameters", system.getTitle().toString());
        com.elmelin.libsd.ui.more.log.LogCategoryActivity logs = openFromMore(com.elmelin.libsd.ui.main.MainActivity.class,
                com.elmelin.libsd.ui.more.log.LogCategoryActivity.class, R.string.I18N_COMMON_LOG_DOWNLOAD);
        ViewGroup regular = logs.findViewById(R.id.libsd_ll_regular_log);
        // The row's first child holds its title text.
        assertEquals("Regular log", ((android.widget.TextView) regular.getChildAt(0)).getText().toString());
    }

    @Test
    public void storageOneKeyLogDownloadFetchesTheFlaggedLog() {
        byte[] log = "26-12-13 10:00 run\r\n".getBytes(StandardCharsets.US_ASCII);
        storage(0x0D0A).set(32002, 0, 1).addFileSelectRegister(32000).putFile(257, "run.log", log);
        com.elmelin.libes.ui.more.log.LogCategoryActivity logs = openFromMore(com.elmelin.libes.ui.main.MainActivity.class,
                com.elmelin.libes.ui.more.log.LogCategoryActivity.class, R.string.I18N_COMMON_LOG_DOWNLOAD);
        File saved = new File(new File(FileUtil.getStorageDir(RuntimeEnvironment.getApplication()), "iscFiles"), "run.log");
        saved.delete();
        logs.findViewById(R.id.libblebase_title_right).performClick();
        confirmExDialog();
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(saved.exists());
    }

    @Test
    public void storageOneKeyLogDownloadGivesUpOnALogThatNeverComes() {
        // the device flags the run log but sends no file for it
        storage(0x0D0A).set(32002, 0, 1).addFileSelectRegister(32000);
        com.elmelin.libes.ui.more.log.LogCategoryActivity logs = openFromMore(com.elmelin.libes.ui.main.MainActivity.class,
                com.elmelin.libes.ui.more.log.LogCategoryActivity.class, R.string.I18N_COMMON_LOG_DOWNLOAD);
        logs.findViewById(R.id.libblebase_title_right).performClick();
        confirmExDialog();
        String done = ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DIALOG_DESC);
        boolean ended = false;
        // Up to 120 steps of 500 ms, a minute of looper time, waiting for a showing dialog with
        // the done text.
        for (int i = 0; i < 120 && !ended; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog latest = ShadowDialog.getLatestDialog();
            ended = latest.isShowing() && views(latest.getWindow().getDecorView()).stream().anyMatch(v ->
                    v instanceof android.widget.TextView && done.contentEquals(((android.widget.TextView) v).getText()));
        }
        assertTrue("after its retries the run ends with the prompt", ended);
    }

    @Test
    public void storageFaultRecordThatComesEmptyFreesTheScreen() {
        // one fault record, exported at once, whose file comes empty
        storage(0x0D0A).set(32011, 1).set(32012, 100).addFileSelectRegister(32000).putFile(417, "fault_record.log", new byte[0]);
        com.elmelin.libes.ui.more.log.FaultRecordLogActivity records = checkStorageFaultRecord(0);
        View download = records.findViewById(R.id.libes_fault_record_log_btn_download);
        download.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_EMPTY, "Fault record"), ShadowToast.getTextOfLatestToast());
        // After the empty download, both the dialog and the button must be released so the
        // download can start again.
        assertTrue("the progress dialog is closed and the download can start again",
                !ShadowDialog.getLatestDialog().isShowing() && download.isEnabled());
    }

    @Test
    public void storageFaultRecordDownloadsTheCheckedRecord() {
        // a second fault record, the one the user checks
        storage(0x0D0A).set(32011, 2).set(32012, 100).addFileSelectRegister(32000).putFile(418, "fault_record_2.log", new byte[]{1, 2, 3});
        LogUpload second = new LogUpload();
        second.setAddress(418);
        second.setName("Second fault record");
        second.setDescription("故障录波");
        second.setSaveName("fault_record_2.log");
        // Saving the record adds a second row to the list. It is deleted before the assertion so
        // it does not stay in the database when the toast check fails.
        BaseApp.getInstance().getLiteOrm().save(second);
        com.elmelin.libes.ui.more.log.FaultRecordLogActivity records = checkStorageFaultRecord(1);
        records.findViewById(R.id.libes_fault_record_log_btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        BaseApp.getInstance().getLiteOrm().delete(second);
        assertEquals(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS, "Second fault record"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageHistoryShowsTheMonthTab() {
        storage(0x0D0A);
        InverterLocalAccessTest.logIn(0x0D0A);
        com.elmelin.libes.ui.history.GenerateRecordActivity history =
                Robolectric.buildActivity(com.elmelin.libes.ui.history.GenerateRecordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewPager pages = history.findViewById(R.id.vp_pages);
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View bar = null;
        // The last btn_month in the pages' tree is used, and its parent is taken as the bar that
        // holds the month label.
        for (View v : views(pages)) {
            if (v.getId() == R.id.btn_month) {
                bar = (View) v.getParent();
            }
        }
        bar.findViewById(R.id.btn_month).performClick();
        assertEquals("Month", ((android.widget.TextView) bar.findViewById(R.id.tv_position)).getText().toString());
    }
}
