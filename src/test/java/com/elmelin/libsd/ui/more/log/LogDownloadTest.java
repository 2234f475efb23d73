package com.elmelin.libsd.ui.more.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libpv.ui.more.InverterMoreJobsTest;
import com.elmelin.libsd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.ble.BleDeviceStandIn;

/** Log download: the device's log bitmap lists the logs, the checked ones come by YModem into iscFiles, the file list shows them. */
@RunWith(RobolectricTestRunner.class)
public class LogDownloadTest {

    @After
    public void tearDown() {
        BaseApp.getInstance().getBluetooth().disconnectAll();
        BleDeviceStandIn.clear();
    }

    @Test
    public void theCheckedLogIsDownloadedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApp.init(app);
        // Clearing first leaves this device as the only one registered.
        BleDeviceStandIn.clear();
        // The file under 257 holds the content whose prefix is checked once the download has
        // finished.
        BleDeviceStandIn device = BleDeviceStandIn.add("SD-LOGS", "02:00:00:00:04:01").set(31999, 1).set(32002, 0, 1)
                .addFileSelectRegister(32000).putFile(257, "run.log", "26-12-13 10:00 run\r\n".getBytes(StandardCharsets.US_ASCII));
        // The callbacks do nothing; the test waits on the looper instead of on connection events.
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
        // Runs the queued main-thread connection work before the screen is built.
        shadowOf(Looper.getMainLooper()).idle();

        LogDownloadActivity download = Robolectric.buildActivity(LogDownloadActivity.class,
                new Intent(app, LogDownloadActivity.class).putExtra("log_category_name", "Logs")).setup().get();
        // Gives the screen two seconds of looper time to read the device and fill its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = download.findViewById(R.id.rv_download_list);
        // With a 20000 px height the RecyclerView creates a child for every row, so the loop below
        // can reach each checkbox.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        CheckBox runLog = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.cb_is_download);
            // getText returns a CharSequence, hence contentEquals; if labels repeat, the last
            // match is kept.
            if (box != null && "Run log".contentEquals(box.getText())) {
                runLog = box;
            }
        }
        assertTrue("the run log, whose bit the device sets, is offered", runLog != null);
        runLog.setChecked(true);
        download.findViewById(R.id.btn_download).performClick();
        File saved = new File(new File(FileUtil.getStorageDir(app), "iscFiles"), "run.log");
        // Each round advances 500 ms of looper time and sleeps 20 ms so background work can
        // progress: at most 100 s simulated and about 4 s real time.
        for (int i = 0; i < 200 && !saved.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(saved.exists());
        // Only the prefix is compared, which allows for trailing bytes after the content.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII).startsWith("26-12-13 10:00 run"));

        LogFileListActivity files = Robolectric.buildActivity(LogFileListActivity.class).setup().get();
        RecyclerView fileList = files.findViewById(R.id.rv_file_list);
        // Exactly one entry is expected, so iscFiles must hold nothing besides the saved log.
        assertEquals(1, fileList.getAdapter().getItemCount());
    }

    /** A listed log is offered to the sending apps as a content URI they may read (a file URI throws from Android 7 on). */
    @Test
    public void aListedLogIsSharedThroughTheProvider() throws Exception {
        // FileProvider keeps its roots in a static cache across tests; clearing it here and at the
        // end keeps another test's application from being reused.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        BaseApp.init(app);
        // The file is written straight into iscFiles, with no device involved.
        assertTrue(FileUtil.saveFile(app, "run".getBytes(StandardCharsets.US_ASCII), "iscFiles", "run.log"));
        LogFileListActivity files = Robolectric.buildActivity(LogFileListActivity.class).setup().get();
        RecyclerView list = files.findViewById(R.id.rv_file_list);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performClick();
        // The row click starts a chooser, and the send intent rides inside it as EXTRA_INTENT.
        Intent send = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Called before each run so every run starts from a fresh device with the same file.
     */
    private static BleDeviceStandIn sdWithRunLog() {
        BleDeviceStandIn.clear();
        return BleDeviceStandIn.add("SG-SD-LOGS", "02:00:00:00:04:02").setText(4990, 10, "B2211111111").set(5000, 0x0B02)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111").set(32002, 0, 1).addFileSelectRegister(32000)
                .putFile(257, "run.log", "26-12-13 10:00 run\r\n".getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void aOneKeyRunLeftMidwayGoesNoFurther() {
        // closed when the device has answered the request for the record, and closed mid-transfer
        BleDeviceStandIn device = sdWithRunLog();
        assertFalse(InverterMoreJobsTest.leftOneKeyRunSavesTheLog(LogCategoryActivity.class, 0x0B02, () -> InverterMoreJobsTest.recordAsked(device)));
        sdWithRunLog();
        // The second run has a new device and stops at InverterMoreJobsTest::transferring.
        assertFalse(InverterMoreJobsTest.leftOneKeyRunSavesTheLog(LogCategoryActivity.class, 0x0B02, InverterMoreJobsTest::transferring));
    }
}
