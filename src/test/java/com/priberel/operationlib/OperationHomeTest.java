package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.obsato.plug.ui.spinner.NiceSpinner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.widget.NavigationBar;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.manager.StartDriver;
import com.priberel.operationlib.activity.home.HomeOperationActivity;
import com.priberel.operationlib.activity.homepage.StorageStationAnimFragment;
import com.priberel.operationlib.activity.plantaccess.ScanSnActivity;
import com.priberel.operationlib.adapter.image.ImageAdapterCallback;
import com.priberel.operationlib.adapter.image.ImgAdapter;
import com.priberel.operationlib.adapter.image.ReadOnlyImageAdapter;
import com.priberel.operationlib.adapter.viewholer.StackStationHolder;
import com.priberel.operationlib.bean.MapInfoForAmap;
import com.priberel.operationlib.bean.po.PowerStationPo;
import com.priberel.operationlib.fragment.stack.StackFragment;
import com.priberel.operationlib.fragment.stack.StationListFragment;
import com.priberel.operationlib.map.StandardMapFragment;
import com.priberel.libsungrow.entity.po.MapInfoPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The operation home and the jobs opened from it, signed in as the operator against the cloud stand-in (on a tall
 * screen, so that a list shows all of its rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OperationHomeTest {

    private static final String HOME = "com.priberel.operationlib.activity.home.HomeOperationActivity";

    private StartDriver driver;

    @Before
    public void signInToTheHome() {
        driver = new StartDriver();
        driver.launch();
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.manager.ui.start.LoginActivity.class, 8000));
        driver.type(com.priberel.manager.R.id.start_account, "operator");
        driver.type(com.priberel.manager.R.id.start_password, "Oper@123");
        driver.click(com.priberel.manager.R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || on(HOME), 8000);
        Dialog d = driver.dialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        await(() -> on(HOME));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private boolean on(String screen) {
        return driver.current != null && driver.current.getClass().getName().equals(screen) && !driver.current.isFinishing();
    }

    private Activity open(String screen, Intent extras) {
        driver.current.startActivity(extras.setClassName(driver.app, screen));
        await(() -> on(screen));
        return driver.current;
    }

    /** Lets the app run until the condition holds (at most 8 s); a failure shows the screen as it is then. */
    private void await(BooleanSupplier done) {
        boolean held = driver.runUntil(done, 8000);
        assertTrue(driver.state(), held);
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The home lists the operator's plants (a storage plant with its storage figures, each with its equivalent hours),
     *  and the area tab the organisations under the operator's with their problem and total plant counts. */
    @Test
    public void browsesPlantsByListAndByOrganisation() {
        await(() -> driver.texts().contains("River Plant")
                && driver.texts().contains("Desert Array"));
        assertTrue(driver.state(), driver.texts().contains("Garden Storage\nPV power:\n3.4kW")
                && driver.texts().contains("Equivalent hours\n: 3.20h"));
        driver.click(R.id.tvStackArea);
        await(() -> driver.texts().contains("North Region")
                && driver.texts().contains("South Region"));
        assertTrue(driver.state(), driver.texts().contains("Plants with problems/Total plants:\n0/3 plants"));
    }

    /** A plant whose answer carries no equivalent hours shows "--" for them in its row of the list. */
    @Test
    public void aPlantWithoutEquivalentHoursShowsDashes() {
        PowerStationPo ps = new PowerStationPo();
        ps.setPs_name("New Roof");
        ps.setPs_type("3");
        StackStationHolder row = new StackStationHolder((ViewGroup) driver.current.findViewById(android.R.id.content));
        row.setData(ps);
        assertEquals(": --", ((TextView) row.itemView.findViewById(R.id.tv_val_hour)).getText().toString());
    }

    /** The home rebuilt (a rotation) shows one plant list, not the restored one under a new one. */
    @Test
    public void theHomeRebuiltShowsOnePlantList() {
        ActivityController<HomeOperationActivity> home = Robolectric.buildActivity(HomeOperationActivity.class).setup();
        home.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StackFragment)
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof StationListFragment).count());
    }

    /**
     * On a cloud of the first API generation (whose home has the sort chips) a chip orders the plants as its arrow
     * points: tapped once highest first (↓), again lowest first (↑).
     */
    @Test
    public void theSortChipsOrderThePlantsAsTheirArrowsPoint() {
        com.priberel.libbase.constants.URLConstant.setApiVersion("1");
        open(HOME, new Intent());
        await(() -> driver.texts().contains("Desert Array"));
        View chips = driver.current.findViewById(R.id.erv_stationSort_fragmentHome);
        List<String> highest = List.of("River Plant", "Sunny Roof", "Garden Storage", "Desert Array");   // 3.2, 3.1, 2.8 and no hours
        for (String chip : new String[]{"Equivalent hours", "Equivalent hours ↓"}) {
            find(chips, chip).performClick();
            List<String> order = new java.util.ArrayList<>(highest);
            if (chip.endsWith("↓")) {
                Collections.reverse(order);
            }
            await(() -> {
                List<String> shown = new java.util.ArrayList<>(List.of(driver.texts().split("\n")));
                shown.retainAll(highest);
                return shown.equals(order);
            });
        }
        assertNotNull(driver.state(), find(chips, "Equivalent hours ↑"));
    }

    /** A plant of the list opens its device list. */
    @Test
    public void opensTheDevicesOfAPlant() {
        await(() -> driver.texts().contains("River Plant"));
        clickRow("River Plant");
        await(() -> on("com.priberel.operationlib.activity.homepage.DeviceUnitListActivity")
                && driver.texts().contains("Inverter RP-1"));
        // the unit tab: the plant's unit with its power and day energy under their units
        await(() -> driver.texts().contains("Power (kW)\nEnergy (kWh)\nInverter RP-1\n180.5\n960"));
    }

    /** A plant's device list offers its types and states to filter by and finds a device by its serial number. */
    @Test
    public void findsADeviceOfAPlantBySerialNumber() {
        await(() -> driver.texts().contains("Sunny Roof"));
        clickRow("Sunny Roof");
        await(() -> on(UNITS) && driver.texts().contains("Inverter SR-1") && driver.texts().contains("WiFi module SR"));
        driver.click(R.id.ll_to_filter);   // the filter offers the plant's device types and states with their counts
        View filter = shadowOf(driver.app).getLatestPopupWindow().getContentView();
        await(() -> find(filter, "Communication module") != null && find(filter, driver.app.getString(R.string.I18N_COMMON_OFFLINE)) != null);
        shadowOf(driver.app).getLatestPopupWindow().dismiss();
        ((MaterialSearchView) driver.current.findViewById(R.id.search_view)).setQuery("B2301", true);
        await(() -> driver.texts().contains("WiFi module SR") && !driver.texts().contains("A2301001")
                && driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_DEVICE) + "(1)"));
    }

    /** The home's search narrows the plant list to the plant holding a device of that serial number; typed, the text is
     *  offered as a device search too, whose row opens the devices of the plant holding it. */
    @Test
    public void searchesAPlantByADeviceSerialNumber() {
        await(() -> driver.texts().contains("Desert Array"));
        MaterialSearchView search = ((HomeOperationActivity) driver.current).getSearchView();
        search.setQuery("A2103003", true);
        await(() -> driver.texts().contains("River Plant")
                && !driver.texts().contains("Desert Array"));
        search.showSearch();
        search.setQuery("A2103", false);
        await(() -> shadowOf(driver.app).getLatestPopupWindow() != null
                && find(shadowOf(driver.app).getLatestPopupWindow().getContentView(), "Search device:A2103") != null);
        ((View) find(shadowOf(driver.app).getLatestPopupWindow().getContentView(), "Search device:A2103").getParent()).performClick();   // a tap on the choice's row
        await(() -> on(UNITS) && driver.texts().contains("Inverter RP-1"));
    }

    /** The More tab shows the operator's menu. */
    @Test
    public void showsTheMoreMenu() {
        driver.click(R.id.layout_bottom_more);
        await(() -> driver.texts().contains(
                driver.app.getString(R.string.I18N_COMMON_FIRMWARE_DOWNLOAD)));
        assertTrue(driver.state(), driver.texts().contains("WLAN Configuration"));
    }

    /** The operator holds the switch of the More row "Query data", which opens the optimizer box's connect page. */
    @Test
    public void theMoreMenusQueryDataOpensTheBoxConnectPage() {
        driver.click(R.id.layout_bottom_more);
        String query = driver.app.getString(R.string.I18N_COMMON_QUERY_DATA);
        await(() -> driver.texts().contains(query));
        clickRow(query);
        await(() -> on("com.priberel.blelib.uiPage.BleConnectActivity"));
    }

    /** The More tab's general info shows the operator's organisation, and its FAQ row opens the questions page. */
    @Test
    public void theMoreMenuShowsTheOrganisationAndTheFaq() {
        driver.click(R.id.layout_bottom_more);
        String info = driver.app.getString(R.string.I18N_COMMON_GENERAL_INFO);
        await(() -> driver.texts().contains(info));
        clickRow(info);
        await(() -> on("com.priberel.libhomeplus.ui.more.AccountInfoActivity") && driver.texts().contains("DLR01000"));
        driver.back();
        clickRow("FAQ");
        await(() -> on("com.priberel.libsungrow.activity.WebViewActivity") && driver.texts().contains("FAQ"));
    }

    /** An order waiting for a taker opens the receive screen, which wants an opinion before it takes the order. */
    @Test
    public void takesAnOrderOnlyWithAnOpinion() {
        driver.click(R.id.layout_bottom_work_order);
        await(() -> driver.texts().contains("Desert Array"));
        assertTrue(driver.state(), driver.texts().contains("Time:2026-12-09 16:00:00"));   // the time of the order's current step
        clickRow("Desert Array");
        String receive = "com.priberel.operationlib.activity.map.ReceiverOrderActivity";
        await(() -> on(receive) && driver.texts().contains("Fault reporter\nOtto Operator"));   // the order's details with its fault's reporter
        Activity order = driver.current;
        driver.click(R.id.btn_receiver_order);
        assertTrue(driver.state(), ShadowToast.showedToast(order.getString(R.string.I18N_COMMON_OPTION_CT)));
        driver.type(R.id.etOpinion, "On my way");
        driver.click(R.id.btn_receiver_order);
        await(order::isFinishing);
        assertTrue(driver.state(), ShadowToast.showedToast(order.getString(R.string.I18N_COMMON_SUBMIT_SUCCESS)));
    }

    /** Back on the order list from the receive screen, an order just taken has left the waiting orders (OrderFragment mend). */
    @Test
    public void anOrderTakenLeavesTheWaitingOrders() {
        driver.click(R.id.layout_bottom_work_order);
        clickRow("Desert Array");
        await(() -> on("com.priberel.operationlib.activity.map.ReceiverOrderActivity") && driver.texts().contains("Fault reporter\nOtto Operator"));
        Activity order = driver.current;
        driver.type(R.id.etOpinion, "On my way");
        driver.click(R.id.btn_receiver_order);
        await(order::isFinishing);
        driver.back();
        await(() -> on(HOME) && !driver.texts().contains("Desert Array"));
    }

    /** The receive screen of an order whose fault has repair advice lists the fault's report under the management information. */
    @Test
    public void theReceiveScreenListsTheFaultReportUnderTheManagement() {
        open("com.priberel.operationlib.activity.map.ReceiverOrderActivity", new Intent()
                .putExtra("order_id", "4001").putExtra("fault_code", "3003").putExtra("ps_name", "River Plant"));
        await(() -> driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_MANAGEMENT_INFO) + "\nFault reporter")
                && driver.texts().contains("Clean or replace the fan"));   // the advice rows come before
    }

    /** Clicks the list row that shows this text, once a list shows it (a pager's other page may show it first). */
    private void clickRow(String text) {
        await(() -> row(driver.current.getWindow().getDecorView(), text) != null);
        row(driver.current.getWindow().getDecorView(), text).performClick();
    }

    private static View row(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getParent() instanceof RecyclerView) {
            return find(v, text) != null ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A fault report without a fault name is refused with the form's first message. */
    @Test
    public void refusesAFaultReportWithoutAFaultName() {
        Activity report = open("com.priberel.operationlib.activity.device.RepairFaultActivity", new Intent()
                .putExtra("ps_id", "1003").putExtra("ps_key", "1003_1_1_1").putExtra("device_type", "1")
                .putExtra("device_model", "SG250HX").putExtra("device_code", "1"));
        await(() -> ((Spinner) report.findViewById(R.id.ssp_alarm_name)).getAdapter() != null);   // the device's fault names have loaded
        driver.click(R.id.tv_submit);
        assertEquals(report.getString(R.string.I18N_COMMON_SELECT_ALARM_NAME), toast());
    }

    private static final String DEVICE = "com.priberel.operationlib.activity.device.DeviceDetailsActivity";
    private static final String UNITS = "com.priberel.operationlib.activity.homepage.DeviceUnitListActivity";

    /** Opens the River Plant inverter's page from the plant list. */
    private void openDevice() {
        await(() -> driver.texts().contains("River Plant"));
        clickRow("River Plant");
        await(() -> on("com.priberel.operationlib.activity.homepage.DeviceUnitListActivity")
                && driver.texts().contains("Inverter RP-1"));
        clickRow("Inverter RP-1");
        await(() -> on(DEVICE) && driver.texts().contains("A2103003"));
    }

    private void selectTab(int title) {
        TabLayout tabs = driver.current.findViewById(R.id.tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (driver.app.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError(driver.state());
    }

    /** A device of a plant opens its page: the basic information with the device's points, and its fault and energy tabs. */
    @Test
    public void opensADevicePageWithItsTabs() {
        openDevice();
        await(() -> driver.texts().contains("SG250HX") && driver.texts().contains("Active power")
                && driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_DEVICE_MODEL) + "\n:SG250HX")
                && driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_NOT_CLOSE_FAULT))
                && driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_ENERGE_INFO)));
        assertEquals("null", toast());   // the energy tab's live-data subscription is answered
        driver.click(R.id.baoxiu_btn);   // the operator's role may report a fault of the device
        await(() -> on("com.priberel.operationlib.activity.device.RepairFaultActivity"));
    }

    /** The device's setting tab opens a parameter group on the operation module's setting screen. */
    @Test
    public void opensAParameterGroupOfADevice() {
        openDevice();
        selectTab(R.string.I18N_COMMON_SETUP_PARAMETERS);
        String group = driver.app.getString(R.string.I18N_COMMON_POWER_REGULATION);
        await(() -> driver.texts().contains(group));
        clickRow(group);
        await(() -> on("com.priberel.operationlib.activity.setting.CommonSettingActivity")
                && driver.texts().contains("Active power limit"));
    }

    /** An open fault is confirmed and handed to a repairman; the form first wants a repair time; the fault tab then reloads. */
    @Test
    public void confirmsAFaultForARepairman() {
        await(() -> String.valueOf(AppConfig.getInstance().getString("po_list")).contains("Garden Storage"));   // the home keeps the plants for the fault tab
        driver.click(R.id.layout_bottom_fault);
        await(() -> driver.texts().contains("Grid overvoltage"));
        assertTrue(driver.state(), driver.texts().contains("Fault\nWarning\nPrompt\nSuggest\n")   // the type filters and each row's status
                && driver.texts().contains("Status:\nUnconfirmed\n"));
        pick(R.id.spFaultPower, 2);   // the plant filter offers the operator's plants
        await(() -> driver.texts().contains("Battery over-temperature") && !driver.texts().contains("Grid overvoltage"));
        pick(R.id.spFaultPower, 0);
        await(() -> driver.texts().contains("Grid overvoltage"));
        pick(R.id.spFaultStatus, 1);   // the status filter reloads the list with the confirmed faults
        await(() -> driver.texts().contains("Fan warning") && !driver.texts().contains("Grid overvoltage"));
        pick(R.id.spFaultStatus, 0);
        await(() -> driver.texts().contains("Grid overvoltage"));
        clickRow("Grid overvoltage");
        await(() -> on("com.priberel.operationlib.activity.fault.FaultActivity") && driver.current.findViewById(R.id.tvConfirm).isShown()
                && !driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_LOAD_WAIT)));   // the plant's repairmen and the fault have loaded
        Activity fault = driver.current;
        driver.click(R.id.tvConfirm);
        await(() -> on("com.priberel.operationlib.activity.fault.FaultConfirmActivity"));
        Activity confirm = driver.current;
        driver.click(R.id.tvConfirm);
        assertEquals(confirm.getString(R.string.I18N_COMMON_SELECT_REPAIR_TIME), toast());
        NiceSpinner repairmen = confirm.findViewById(R.id.spDealMan);   // the operation users of the plant's organisations
        repairmen.setSelectedIndex(2);
        assertEquals("Fred Field", repairmen.getText().toString());
        repairmen.setSelectedIndex(0);
        ((NiceSpinner) confirm.findViewById(R.id.nspRepairTime)).setSelectedIndex(1);
        driver.type(R.id.etOpinion, "Check the grid voltage");
        driver.click(R.id.tvConfirm);
        // no repairman chosen: the order goes out to be sent after a confirmation
        find(confirm.getWindow().getDecorView(), confirm.getString(R.string.I18N_COMMON_CREATE_ORDER_TO_BE_SENT)).performClick();
        await(confirm::isFinishing);
        assertEquals(confirm.getString(R.string.I18N_COMMON_HANDLE_SUCCESSFUL), toast());
        driver.back();   // the fault's page takes the result and closes; the fault tab no longer lists it as unconfirmed
        shadowOf(fault).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        await(fault::isFinishing);
        driver.back();
        await(() -> on(HOME) && !driver.texts().contains("Grid overvoltage") && driver.texts().contains("Battery over-temperature"));
    }

    /** "+" on the home checks a typed serial number (in place of a scan) and opens the plant registration for it, which wants a phone number;
     *  with one the plant registers under the picked organisation. */
    @Test
    public void checksASerialNumberAndOpensTheRegistration() {
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        driver.click(R.id.iv_right);
        await(() -> on("com.priberel.operationlib.activity.createps.ZBScanActivity"));
        driver.click(R.id.tvHandleInput);
        AlertDialog sn = (AlertDialog) driver.dialog();
        ((EditText) sn.findViewById(R.id.etSn)).setText("B9990001");
        sn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> on("com.priberel.operationlib.activity.createps.RegisterPsActivity") && driver.texts().contains("B9990001"));
        assertTrue(driver.state(), driver.texts().contains("Connect plant\nPower plant name:\nB9990001 plant\nSerial number:\nB9990001\nPassword:\n12345678\nHome solar plant\nPhone number:"));
        driver.type(R.id.etPsName, "");   // a plant without a name gets the field's tip
        driver.click(R.id.tvOneKeyRegister);
        assertTrue(driver.state(), driver.texts().contains("\nEnter a plant name.\nSerial number:"));
        driver.type(R.id.etPsName, "B9990001 plant");
        driver.click(R.id.tvOneKeyRegister);
        assertTrue(toast(), ShadowToast.showedToast(driver.app.getString(R.string.I18N_COMMON_NO_BLANK_PHONE)));   // the failed locating's toast may come after it
        assertTrue(driver.texts().contains("Stand-in Energy\nNorth Region\nHome Owners"));   // the org pickers, deepest chosen
        driver.type(R.id.etPhoneNum, "13800000999");
        ((Spinner) driver.current.findViewById(R.id.ssp_plant_timezone)).setSelection(1);
        driver.click(R.id.tvOneKeyRegister);
        await(() -> driver.dialog() != null && driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_USERNAME)
                + driver.app.getString(R.string.I18N_COMMON_COLON) + "13800000999"));   // created: the owner account shows
    }

    /** A plant registered where the GPS fix put it (no map pick) is sent with its country's nation code, not its name. */
    @Test
    public void aPlantAtItsGpsFixIsSentWithTheNationCode() throws Exception {
        com.priberel.operationlib.activity.createps.RegisterPsActivity register = (com.priberel.operationlib.activity.createps.RegisterPsActivity)
                open("com.priberel.operationlib.activity.createps.RegisterPsActivity", new Intent()
                        .putExtra("sn", "B9990001").putExtra("password", "12345678").putExtra("activity_tag", "add_ps"));
        await(() -> driver.texts().contains("Stand-in Energy"));
        java.lang.reflect.Field api = register.getClass().getDeclaredField("psApi");
        api.setAccessible(true);
        Object real = api.get(register);
        List<Object> sentCountry = new ArrayList<>();   // the registration's LbsCountry
        api.set(register, java.lang.reflect.Proxy.newProxyInstance(real.getClass().getClassLoader(), real.getClass().getInterfaces(), (proxy, m, args) -> {
            if (m.getName().equals("registerPs")) sentCountry.add(args[11]);
            return m.invoke(real, args);
        }));
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setLatitude(52.52);
        fix.setLongitude(13.40);
        fix.setCountry("Germany");
        fix.setAddress("Berlin");
        register.onLocationChanged(fix);
        driver.type(R.id.etPhoneNum, "13800000998");
        ((Spinner) register.findViewById(R.id.ssp_plant_timezone)).setSelection(1);
        driver.click(R.id.tvOneKeyRegister);
        await(() -> !sentCountry.isEmpty());
        assertEquals(Arrays.asList("49"), sentCountry);
    }

    /** A scan that cannot be read offers the typed entry; a later good scan is checked and opens the registration. */
    @Test
    public void anUnreadableScanOffersTheTypedEntry() {
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        driver.click(R.id.iv_right);
        await(() -> on("com.priberel.operationlib.activity.createps.ZBScanActivity"));
        com.priberel.operationlib.activity.createps.ZBScanActivity scan = (com.priberel.operationlib.activity.createps.ZBScanActivity) driver.current;
        scan.onScanResult(new com.google.zxing.Result("", null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog typed = (AlertDialog) driver.dialog();
        assertNotNull(driver.state(), typed.findViewById(R.id.etSn));
        typed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        scan.onScanResult(new com.google.zxing.Result("B9990001", null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> on("com.priberel.operationlib.activity.createps.RegisterPsActivity") && driver.texts().contains("B9990001"));
    }

    /** The plant access wizard goes from the plant type to the device step and will not go on without a device. */
    @Test
    public void thePlantWizardWantsADevice() {
        Activity wizard = open("com.priberel.operationlib.activity.plantaccess.PlantApplyActivity", new Intent());
        await(() -> driver.texts().contains(wizard.getString(R.string.I18N_COMMON_POWER_PLANT_TYPE)));
        driver.click(R.id.tv_next);
        await(() -> driver.texts().contains(wizard.getString(R.string.I18N_COMMON_SCAN_CONN_DEVICE)));
        driver.click(R.id.tv_next);
        assertEquals(wizard.getString(R.string.I18N_COMMON_MIN_CONN_DEVICE), toast());
    }

    /** The nearby-orders radius takes 0 to 999 km: a leading zero gets the form's message, a valid value is kept. */
    @Test
    public void setsTheOrderSearchRadius() {
        ARouter.getInstance().build("/operation/EditMapOrderDistanceActivity").navigation(driver.current);
        await(() -> on("com.priberel.operationlib.activity.map.EditMapOrderDistanceActivity"));
        Activity edit = driver.current;
        NavigationBar bar = edit.findViewById(R.id.title_bar);
        driver.type(R.id.distance_edit, "045");
        bar.getItem(NavigationBar.Position.RIGHT).performClick();
        assertEquals(edit.getString(R.string.I18N_COMMON_ENTER_NUMBER_ZERO_TO_THREE_NINE), toast());
        driver.type(R.id.distance_edit, "45");
        bar.getItem(NavigationBar.Position.RIGHT).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("45" + edit.getString(R.string.I18N_COMMON_KM), AppConfig.getInstance().getString("sp_key_distance"));
    }

    /** Picks an entry of a spinner's drop-down, as a tap on it does. */
    private void pick(int spinner, int index) {
        NiceSpinner box = driver.current.findViewById(spinner);
        box.performClick();
        try {
            java.lang.reflect.Field popup = NiceSpinner.class.getDeclaredField("popup");
            popup.setAccessible(true);
            ((android.widget.ListPopupWindow) popup.get(box)).performItemClick(index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A taken order lists under "In progress" as being repaired; its detail opens the repair rules page of its fault. */
    @Test
    public void opensAnOrderInProgressAndItsRepairRules() throws Exception {
        driver.click(R.id.layout_bottom_work_order);
        await(() -> driver.texts().contains("Desert Array"));
        pick(R.id.spOrderStatus, 1);
        await(() -> driver.texts().contains("River Plant") && !driver.texts().contains("Desert Array")
                && driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_REPAIRING)));
        clickRow("River Plant");
        await(() -> on("com.priberel.operationlib.activity.order.OrderNewDetailsActivity") && driver.texts().contains("Fan warning"));
        await(() -> driver.texts().contains("Alarm device:Inverter RP-1\nOrder number:WO-4001")
                && driver.texts().contains("Alarm name:Fan warning") && driver.texts().contains("Fred Field dealt with the step")
                && driver.texts().contains("Work order returned") && driver.texts().contains("SMS\nE-mail\nApp push"));   // the deal options and remind methods
        driver.click(R.id.tvSeeAdvice);
        await(() -> on("com.priberel.operationlib.activity.knowledgelibs.KnowledgeLibActivity") && driver.texts().contains("Replace a failing fan"));
    }

    /** A photo cell of an order's read-only grid, reused for another photo as the grid scrolls, opens the photo it shows. */
    @Test
    public void aReusedPhotoCellOpensThePhotoItShows() {
        ReadOnlyImageAdapter photos = new ReadOnlyImageAdapter(ImgAdapter.TAG_PHOTOS);
        List<Integer> opened = new ArrayList<>();
        photos.setCallback(new ImageAdapterCallback() {
            public void openAlbum() { }
            public void removeImage(int position) { }
            public void onImageClick(int position, int imgType) { opened.add(position); }
        });
        photos.setData(Arrays.asList("http://photos/a.jpg", "http://photos/b.jpg"));
        GridView grid = new GridView(driver.current);
        View cell = photos.getView(0, null, grid);
        photos.getView(1, cell, grid).findViewById(R.id.sdvItemShowImg).performClick();
        assertEquals(Arrays.asList(1), opened);
    }

    /** A storage plant's energy-flow drawing left before its first layout (paused at once) neither crashes nor stops its page. */
    @Test
    public void theStorageFlowPausedBeforeItsFirstLayoutDoesNotCrash() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StorageStationAnimFragment()).commitNow();
        page.pause().resume();
        assertTrue(page.get().getSupportFragmentManager().getFragments().get(0).isResumed());
    }

    /** A storage plant's energy-flow drawing resumed after its first layout moves its arrows. */
    @Test
    public void theStorageFlowResumedAfterItsLayoutMovesItsArrows() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StorageStationAnimFragment()).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // the first layout builds the animations
        page.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View arrow = page.get().findViewById(R.id.icon_arrow_1);
        assertTrue(arrow.getTranslationX() != 0 || arrow.getTranslationY() != 0);
    }

    /** A storage plant's energy-flow drawing moves its arrows from its first display (resumed before its first layout). */
    @Test
    public void theStorageFlowMovesItsArrowsWhenFirstShown() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StorageStationAnimFragment()).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // the first layout builds the animations
        View arrow = page.get().findViewById(R.id.icon_arrow_1);
        assertTrue(arrow.getTranslationX() != 0 || arrow.getTranslationY() != 0);
    }

    /** The home's add button opens the plant application for a result (request 200), so the home hears how it ended. */
    @Test
    public void theAddButtonOpensThePlantApplicationForItsResult() {
        androidx.appcompat.widget.Toolbar bar = driver.current.findViewById(R.id.include_toolbar);
        bar.getMenu().findItem(R.id.add).getActionView().performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(driver.current).getNextStartedActivityForResult();
        assertEquals("com.priberel.operationlib.activity.plantaccess.PlantApplyActivity", next.intent.getComponent().getClassName());
        assertEquals(200, next.requestCode);
    }

    /** A storage plant's map bubble shows its charge and discharge figures and opens its page with the energy flow. */
    @Test
    public void aStoragePlantOpensFromItsMapBubble() throws Exception {
        driver.click(R.id.layout_bottom_map);
        driver.runUntil(() -> false, 1000);
        StandardMapFragment map = mapFragment();
        java.lang.reflect.Field list = StandardMapFragment.class.getDeclaredField("mMapInfoPoList");
        list.setAccessible(true);
        await(() -> read(list, map) != null);
        MapInfoForAmap storage = new MapInfoForAmap();
        for (MapInfoPo po : read(list, map)) {
            if ("Garden Storage".equals(po.getPs_name())) {
                storage.setMapInfo(po);
            }
        }
        map.onClick(null, Collections.<com.priberel.operationlib.map.overlay.ClusterItem>singletonList(storage));   // the tap on the plant's marker
        await(() -> driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_CHARGE_TODAY)) && driver.texts().contains("6.40kWh")
                && driver.texts().contains("5.10kWh") && driver.texts().contains("8.00kW"));
        driver.click(R.id.ll_station_name);
        await(() -> on("com.priberel.operationlib.activity.homepage.StorageStationDetailsActivity")
                && driver.current.findViewById(R.id.fl_flow_chart).isShown() && driver.texts().contains("1,650")
                && driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_BATTERY_NAME) + "\n0.90 kW"));   // the flow's boxes with their powers
        // the month chart: the PV yield, charge and discharge of each day up to today (esList), in kWh
        com.github.mikephil.charting.charts.LineChart month = driver.current.findViewById(R.id.chart_month_ine_power);
        await(() -> month.getData() != null && month.getData().getEntryCount() == 3 * java.time.LocalDate.now().getDayOfMonth()
                && "kWh".contentEquals(((android.widget.TextView) driver.current.findViewById(R.id.tv_energy_chart_unit)).getText()));
    }

    private StandardMapFragment mapFragment() {
        for (androidx.fragment.app.Fragment f : ((HomeOperationActivity) driver.current).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment g : f.getChildFragmentManager().getFragments()) {
                if (g instanceof StandardMapFragment) {
                    return (StandardMapFragment) g;
                }
            }
            if (f instanceof StandardMapFragment) {
                return (StandardMapFragment) f;
            }
        }
        throw new AssertionError(driver.state());
    }

    @SuppressWarnings("unchecked")
    private static List<MapInfoPo> read(java.lang.reflect.Field field, Object owner) {
        try {
            return (List<MapInfoPo>) field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device scanned from the plant wizard joins the running wizard, which then goes on to the owner and the plant;
     *  created, the plant has the capacity typed (the wizard sends W, the cloud keeps kWp). */
    @Test
    public void aScannedDeviceJoinsTheRunningWizard() {
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        Activity wizard = open("com.priberel.operationlib.activity.plantaccess.PlantApplyActivity", new Intent());
        driver.click(R.id.tv_next);
        await(() -> driver.texts().contains(wizard.getString(R.string.I18N_COMMON_SCAN_CONN_DEVICE)));
        driver.click(R.id.ll_scan);
        await(() -> driver.current instanceof ScanSnActivity);
        ((ScanSnActivity) driver.current).parseBarCode("B9990001");
        await(() -> driver.current == wizard && driver.texts().contains("B9990001"));
        driver.click(R.id.tv_next);
        await(() -> driver.texts().contains(wizard.getString(R.string.I18N_COMMON_INPUT_OWNER_INFO)));
        driver.type(R.id.et_user_name, "Nina New");
        driver.type(R.id.et_user_phone, "13800000555");
        driver.click(R.id.tv_next);
        await(() -> driver.texts().contains(wizard.getString(R.string.I18N_COMMON_INPUT_PLANT_INFO)));
        driver.type(R.id.et_position_ps_name, "Nina Roof");
        driver.type(R.id.et_position_capacity, "12.5");
        pickPlaceOnTheMap(wizard);
        driver.click(R.id.tv_next);
        await(() -> !((com.priberel.operationlib.activity.plantaccess.PlantApplyActivity) wizard).isPsIdEmpty());
        open("com.priberel.operationlib.activity.homepage.StationDetailsActivity", new Intent()
                .putExtra("ps_id", ((com.priberel.operationlib.activity.plantaccess.PlantApplyActivity) wizard).getPowerStation().getPs_id()));
        await(() -> driver.texts().contains("Nina Roof") && driver.texts().contains("Installed capacity\n12.5\nkWp"));
    }

    /** Picks the place of the wizard's plant step on the map (a tap, then the confirm); the wizard takes the map's answer. */
    private void pickPlaceOnTheMap(Activity wizard) {
        driver.click(R.id.tv_position_location);
        await(() -> on("com.priberel.libsungrow.map.LocationMapActivity"));
        Activity map = driver.current;
        ((com.priberel.libsungrow.map.LocationMapActivity) map).onMapClick(new double[]{31.5, 117.5});   // a tap on the map, handed on as AMap does
        driver.click(com.priberel.libsungrow.R.id.bt_sure);
        await(map::isFinishing);
        while (driver.current != wizard) {
            driver.back();   // a scan screen under the map has closed as well (the wizard is single-task)
        }
        shadowOf(wizard).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        await(() -> driver.texts().contains("Location\n7 Battery Lane, North Town"));   // the cloud's address of the point
    }

    /** "Plant information" of a plant's management opens the wizard with the plant's own data; a place picked on
     *  the map and the save lead to the plant's devices, whose data page keeps a model picked and the powers typed. */
    @Test
    public void thePlantInformationOpensWithThePlantsData() {
        PowerStationPo ps = new PowerStationPo();
        ps.setPs_id("1001");
        ps.setPs_name("Sunny Roof");
        open("com.priberel.operationlib.activity.plantmanege.StackManageActivity", new Intent().putExtra("ps", ps));
        driver.click(R.id.tv_manage_info);
        await(() -> on("com.priberel.operationlib.activity.plantaccess.PlantApplyActivity"));
        Activity wizard = driver.current;
        await(() -> driver.texts().contains(wizard.getString(R.string.I18N_COMMON_POWER_PLANT_TYPE)));
        driver.click(R.id.tv_next);
        await(() -> driver.texts().contains("A2301001") && driver.texts().contains("B2301004"));   // the plant's devices are on its device step
        driver.click(R.id.tv_next);
        await(() -> driver.texts().contains(wizard.getString(R.string.I18N_COMMON_INPUT_OWNER_INFO))
                && driver.texts().contains("Hanna Home") && driver.texts().contains("13800000801"));
        assertEquals("null", toast());
        driver.click(R.id.tv_next);   // the plant's step: its capacity in kWp, its place picked on the map
        await(() -> driver.texts().contains(wizard.getString(R.string.I18N_COMMON_INPUT_PLANT_INFO)) && driver.texts().contains("Plant capacity\n10\n"));
        pickPlaceOnTheMap(wizard);
        driver.click(R.id.tv_next);   // saved, the wizard lists the plant's devices, whose rows open their data under their labels
        await(() -> driver.texts().contains("Inverter SR-1\nSG10RT") && ShadowToast.showedToast("Plant saved"));
        clickRow("Inverter SR-1");
        await(() -> on("com.priberel.operationlib.activity.household.ParamsInverterNewActivityOld")
                && driver.texts().contains("Inverter model\nSG10RT\nManufacturer\nStand-in Power\nRated power (W)\n10000"));
        Activity page = driver.current;
        ((com.obsato.plug.ui.searchableSpinner.SearchableSpinner) page.findViewById(R.id.sp_inverter_model_new)).setSelection(2);
        await(() -> driver.texts().contains("Inverter model\nSG250HX\nManufacturer\nStand-in Power\nRated power (W)\n250000"));
        driver.type(R.id.et_unit_install_power, "240000");
        driver.click(R.id.btn_save_inverter);
        await(page::isFinishing);
        driver.back();
        clickRow("Inverter SR-1");   // reopened, the page shows what was saved (the cloud keeps kW)
        await(() -> driver.current != page && driver.texts().contains("Inverter model\nSG250HX\nManufacturer\nStand-in Power\nRated power (W)\n250000")
                && driver.texts().contains("Unit installed power (W)\n240000"));
    }

    /** A device's setting tasks list in the task history. */
    @Test
    public void listsTheSettingTasksOfADevice() {
        open("com.priberel.operationlib.activity.setting.history.HistoryTaskActivity", new Intent()
                .putExtra("ps_id", "1001").putExtra("uuid", "2001"));
        await(() -> driver.texts().contains("Limit power SR"));
    }

    /** A meter's data are edited and saved, and the reopened page shows them; a PT ratio above 65535 gets the form's message first. */
    @Test
    public void editsTheDataOfAMeter() {
        Activity meter = open("com.priberel.operationlib.activity.household.ParamsMeterActivity", new Intent()
                .putExtra("uuid", "2005").putExtra("device_type", "7"));
        await(() -> driver.texts().contains("M2302005"));
        driver.type(R.id.et_pt_param, "70000");
        driver.click(R.id.btn_save_meter);
        assertEquals(meter.getString(R.string.I18N_COMMON_PT_MAX_VALUE), toast());
        driver.type(R.id.et_pt_param, "99999999999");   // too long for a number: the same message
        ShadowToast.reset();
        driver.click(R.id.btn_save_meter);
        assertEquals(meter.getString(R.string.I18N_COMMON_PT_MAX_VALUE), toast());
        driver.type(R.id.et_pt_param, "100");
        driver.type(R.id.et_ct_param, "40");
        driver.type(R.id.et_device_name, "Meter GS-2");
        ((NiceSpinner) meter.findViewById(R.id.sp_meter_type)).setSelectedIndex(2);   // of the meter types the cloud offers
        driver.click(R.id.tb_meter_reverse);
        driver.click(R.id.btn_save_meter);   // this type wants a confirmation
        find(meter.getWindow().getDecorView(), meter.getString(R.string.I18N_COMMON_DETERMINE)).performClick();
        await(meter::isFinishing);
        assertEquals(meter.getString(R.string.I18N_COMMON_INFO_UPDATE_SUCCESS), toast());
        Activity reopened = open("com.priberel.operationlib.activity.household.ParamsMeterActivity", new Intent()
                .putExtra("uuid", "2005").putExtra("device_type", "7"));   // it shows what was saved
        await(() -> driver.texts().contains("Meter type\nCT and PT connection\nPT ratio\n100\nCT ratio\n40"));
        assertTrue(((com.obsato.plug.ui.button.toggle.ToggleButton) reopened.findViewById(R.id.tb_meter_reverse)).isToggleOn());
    }
}
