package com.priberel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elmelin.config.CheckUpdateModel;
import com.elmelin.config.bean.UpdateCheckCallBackBean;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.util.common.FileUtil;
import com.elmelin.util.common.SPUtils;
import com.priberel.manager.command.AsnycAccessCommand;
import com.priberel.manager.service.DownloadTemplateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/**
 * The update check of the start: the access check fetches the cloud's firmware list and starts the
 * refresh of the device templates, and a check of a device (the WiFi module stand-in) compares what
 * the device runs with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    private StartDriver driver;
    /**
     * Volatile, like found, so the test thread polling in await sees what the callback writes from
     * whatever thread it runs on; null means no answer yet.
     */
    private volatile Boolean update;
    private volatile UpdateCheckCallBackBean found;

    @Before
    public void setUp() throws InterruptedException {
        // Set before the storage data path is read below.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        driver = new StartDriver();
        String cloud = driver.cloud.url();
        File list = new File(FileUtil.getStorageDataPath(), CheckUpdateModel.FIRMWARE_UPDATE_JSON);
        // Deleted first, so the file existing afterwards proves this run's access check wrote it.
        list.delete();
        AsnycAccessCommand.Companion.getInstance().execute(cloud, cloud + "/sungws/AppService", null);
        WifiModuleRule.await(list::exists);
        assertTrue("the access check keeps the cloud's firmware list", list.exists());
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private void check() throws InterruptedException {
        CheckUpdateModel model = new CheckUpdateModel();
        model.setCheckUpdateCallBack(new CheckUpdateModel.CheckUpdateCallBack() {
            @Override
            public void callBack(boolean isUpdate, UpdateCheckCallBackBean bean) {
                // found is written before update, so once the wait sees update set, found already
                // holds this answer.
                found = bean;
                update = isUpdate;
            }

            @Override
            public void onError() {
                // An error leaves update null, so the wait does not end on it.
                update = null;
            }
        });
        model.checkUpdate(WifiModuleStub.SN, "SG10RT");
        WifiModuleRule.await(() -> update != null);
    }

    @Test
    public void theAccessCheckRefreshesTheDeviceTemplates() throws InterruptedException {
        Intent started = shadowOf(driver.app).getAllStartedServices().stream()
                .filter(i -> DownloadTemplateService.class.getName().equals(i.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull("the access check starts the template refresh", started);
        // Robolectric only records a started service, so the recorded intent is used to create the
        // service and run its start command with start id 1.
        Robolectric.buildService(DownloadTemplateService.class, started).create().startCommand(0, 1);
        // The version is read from the "xmls" preferences file; the check below also needs the
        // downloaded template file under files/xmls to be non-empty.
        WifiModuleRule.await(() -> "1.1".equals(SPUtils.getInstance("xmls").getString("ble_str_sd_config.xml_version")));
        assertEquals("1.1", SPUtils.getInstance("xmls").getString("ble_str_sd_config.xml_version"));
        assertTrue(new File(driver.app.getFilesDir(), "xmls/ble_str_sd_config.xml").length() > 0);
    }

    @Test
    public void anInverterOnAnOlderFirmwareIsOfferedTheUpdate() throws InterruptedException {
        // With no device type stored, the check goes the WiFi device way: it offers the update,
        // with the module's own serial number and the two inverter versions.
        check();
        assertEquals(Boolean.TRUE, update);
        assertEquals(CheckUpdateModel.WIFI_DEVICE, found.getDeviceType());
        assertEquals(WifiModuleStub.MODULE_SN, found.getCommunicationSn());
        assertEquals(Arrays.asList("ARM_V11_V01_A", "MDSP_V11_V01_B"), found.getInverterVersionList());
    }

    @Test
    public void aCloudConnectedWiNetWithNothingPendingHasNoUpdate() throws InterruptedException {
        SPUtils.getInstance().put("communication_device_type", WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal());
        SPUtils.getInstance().put("token", WifiModuleStub.TOKEN);
        check();
        assertEquals(Boolean.FALSE, update);
        assertEquals(CheckUpdateModel.WINET_DEVICE_ONLINE, found.getDeviceType());
    }
}
