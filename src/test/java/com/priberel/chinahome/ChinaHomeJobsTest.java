package com.priberel.chinahome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elmelin.util.common.PreferenceHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.github.mikephil.charting.charts.CombinedChart;
import com.obsato.plug.ui.showphoto.ShowNetImageActivity;
import com.priberel.chinahome.common.manager.ColumnManager;
import com.priberel.chinahome.databinding.FragmentStationCommonBinding;
import com.priberel.chinahome.launcher.ui.activity.ChinaDeviceDetailsActivity;
import com.priberel.chinahome.launcher.ui.activity.ChinaDeviceFaultListActivity;
import com.priberel.chinahome.launcher.ui.activity.ChinaStationHoriChartActivity;
import com.priberel.chinahome.launcher.ui.activity.FaultPsListActivity;
import com.priberel.chinahome.launcher.ui.activity.OldChinaHomePlusMainActivity;
import com.priberel.chinahome.launcher.ui.fragment.ChinaStationChartFragment;
import com.priberel.chinahome.station.StationDetailActivity;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.constants.UrlList;
import com.priberel.libhomeplus.ui.fault.detail.FaultActivity;
import com.priberel.libhomeplus.ui.fault.wave.WaveTaskActivity;
import com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity;
import com.priberel.librobot.ui.strategy.CleanStrategyActivity;
import com.priberel.manager.R;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The China home-plus jobs from the start: with a server address the user typed in (the China
 * variant), a home-plus user signs in and lands on the China home, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinaHomeJobsTest {

    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
        URLConstant.setUsedCustomUrl(true);
        // The list's filter and chosen columns outlive a test (a singleton and a kept preference).
        ColumnManager.getInstance().clearAll();
        PreferenceHelper.getInstance().putInt("key_config_fillid", -1);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private OldChinaHomePlusMainActivity home() {
        return home("homeplus", "Home@123");
    }

    private OldChinaHomePlusMainActivity home(String account, String password) {
        driver.launch();
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.manager.ui.start.LoginActivity.class, 8000));
        driver.type(R.id.start_account, account);
        driver.type(R.id.start_password, password);
        driver.click(R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.current instanceof OldChinaHomePlusMainActivity, 8000);
        Dialog consent = driver.dialog();
        if (consent instanceof AlertDialog && !(driver.current instanceof OldChinaHomePlusMainActivity)) {
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        OldChinaHomePlusMainActivity home = driver.runUntilShown(OldChinaHomePlusMainActivity.class, 10000);
        assertNotNull(driver.state(), home);
        return home;
    }

    /**
     * The China station list shows the columns of the chosen configuration, sorted by its
     * first sort column, highest first (Sunny Roof's power before Garden Storage's); the plant-type filter narrows it (its Ok closes the panel, as Reset and Ok do on all the plants)
     * and another configuration changes the columns.
     */
    @Test
    public void theStationListFiltersByPlantTypeAndShowsTheChosenColumns() {
        OldChinaHomePlusMainActivity home = home();
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Sunny Roof\nMore\n1 Solar Street, North Town\nPower:6.20kW\nYield today:31.40kWh\nGarden Storage"), 10000));
        home.findViewById(com.priberel.chinahome.R.id.layout_tab_filter).performClick();
        // the panel's sections, fault types and buttons read as words
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Power plant type ▾\nHousehold PV") && driver.texts().contains("Grid type ▾")
                && driver.texts().contains("Fault ▾\nGrid overvoltage\nBattery over-temperature\nWarning ▾\nFan warning") && driver.texts().contains("Reset\nOk"), 8000));
        clickText(home.getWindow().getDecorView(), "Household storage");
        home.findViewById(com.priberel.chinahome.R.id.confirm).performClick();
        // Ok closes the panel over the list
        View panel = home.findViewById(com.priberel.chinahome.R.id.station_filter_layout);
        assertTrue(driver.state(), driver.runUntil(() -> !panel.isShown() && !driver.texts().contains("Sunny Roof")
                && driver.texts().contains("Garden Storage"), 10000));
        home.findViewById(com.priberel.chinahome.R.id.layout_tab_config).performClick();
        clickText(home.getWindow().getDecorView(), "Capacity");

        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Installed power:8.00kWp")
                && !driver.texts().contains("Sunny Roof"), 10000));
        // Reset and Ok: the panel closes on all the plants
        home.findViewById(com.priberel.chinahome.R.id.layout_tab_filter).performClick();
        assertTrue(driver.state(), driver.runUntil(panel::isShown, 8000));
        home.findViewById(com.priberel.chinahome.R.id.reset).performClick();
        home.findViewById(com.priberel.chinahome.R.id.confirm).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> !panel.isShown() && driver.texts().contains("Sunny Roof")
                && driver.texts().contains("Garden Storage"), 10000));
    }

    /**
     * A plant of the China list opens its station page on the overview, which loads the
     * plant's detail from the stand-in; the faults tab is beside it.
     */
    @Test
    public void aPlantOfTheListOpensItsOverview() {
        openSunnyRoof();
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Sunny Roof\nOverview\nFault")
                && driver.texts().contains("Power now:\n6.20kW\nInstalled:\n10.00kWp")
                && driver.texts().contains("Total yield:\n21,800.00kWh"), 10000));
    }

    /**
     * A micro-grid plant (type 7) opens on the micro-grid overview, with the day's used power,
     * battery discharge and grid feed-in of the plant's detail.
     */
    @Test
    public void aMicroGridPlantOpensOnItsMicroGridOverview() {
        openPlant(home("island", "Island@123"), "Island Microgrid");
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("71.00\nkWh\nUsed today")
                && driver.texts().contains("26.00\nkWh\nDischarged today") && driver.texts().contains("8.50\nkWh\nFed in today"), 10000));
    }

    /** The micro-grid overview's total consumption is the plant's total used energy, not today's. */
    @Test
    public void aMicroGridPlantShowsItsTotalConsumption() {
        openPlant(home("island", "Island@123"), "Island Microgrid");
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("45,200.00\nkWh\nTotal consumption"), 10000));
    }

    /**
     * The China home: a plant's fault tab whose first page is lost to a network error shows its error view; a tap on it,
     * once the network is back, asks for the faults again and lists them.
     */
    @Test
    public void aPlantsFaultTabRetriesAfterANetworkError() {
        OldChinaHomePlusMainActivity home = home();
        assertTrue(driver.state(), driver.runUntil(() -> findText(home.getWindow().getDecorView(), "Sunny Roof") != null, 10000));
        String live = UrlList.PREFIX_URL;
        UrlList.PREFIX_URL = "http://127.0.0.1:1/";   // the network drops
        StationDetailActivity detail = openPlant(home, "Sunny Roof");
        com.elmelin.widget.ExRecyclerView[] faults = new com.elmelin.widget.ExRecyclerView[1];
        assertTrue(driver.state(), driver.runUntil(() -> detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.priberel.chinahome.station.overview.fragment.FaultFragment && f.getView() != null)
                .map(f -> faults[0] = f.getView().findViewById(com.priberel.chinahome.R.id.recyclerView))
                .anyMatch(list -> list.getErrorView().getVisibility() == View.VISIBLE), 10000));
        UrlList.PREFIX_URL = live;
        faults[0].getErrorView().performClick();
        assertTrue(driver.state(), driver.runUntil(() -> faults[0].getRecyclerView().getAdapter() != null
                && ((com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter<?>) faults[0].getRecyclerView().getAdapter()).getCount() > 0, 10000));
    }

    /** The plant's curve tab shows the curves of its first inverter. */
    @Test
    public void theCurveTabShowsThePlantsInverter() {
        StationDetailActivity detail = openSunnyRoof();
        ((ViewPager) detail.findViewById(com.priberel.chinahome.R.id.view_pager)).setCurrentItem(2);
        assertTrue(driver.state(), driver.runUntil(() -> {
            TextView name = detail.findViewById(com.priberel.chinahome.R.id.tv_inverter_name);
            return name != null && name.isShown() && "Inverter SR-1".contentEquals(name.getText());
        }, 10000));
    }

    /**
     * A device's power curve on the curve tab follows the plant's energy: Storage GS-1's "Total active power" today,
     * in five-minute samples, adds up to its share of Garden Storage's 22.00 kWh (all of it: its 3.4 kW is the plant's power).
     */
    @Test
    public void aDevicesPowerCurveAddsUpToItsShareOfThePlantsDay() {
        StationDetailActivity detail = openPlant(home(), "Garden Storage");
        ((ViewPager) detail.findViewById(com.priberel.chinahome.R.id.view_pager)).setCurrentItem(2);
        CombinedChart[] chart = new CombinedChart[1];
        assertTrue(driver.state(), driver.runUntil(() -> detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChinaStationChartFragment && f.getView() != null)
                .map(f -> chart[0] = f.getView().findViewById(com.priberel.chinahome.R.id.Chart))
                .anyMatch(c -> c != null && c.getData() != null && c.getData().getDataSetCount() > 0
                        && "Total active power".equals(c.getData().getDataSetByIndex(0).getLabel())), 10000));
        com.github.mikephil.charting.interfaces.datasets.IDataSet<?> power = chart[0].getData().getDataSetByIndex(0);
        double kwh = 0;
        for (int i = 0; i < power.getEntryCount(); i++) {
            kwh += power.getEntryForIndex(i).getY() * 5 / 60;
        }
        assertEquals(22.0, kwh, 0.05);
    }

    /**
     * The overview's count of faulty devices (one here) opens that device's page with its basic and
     * setting tabs; the basic tab shows the device's state with its open fault and the inverter's day curve.
     * The next device page opened shows its own curve, not the first one's.
     */
    @Test
    @Config(qualifiers = "h2400dp") // the point groups come before the curve block
    public void theFaultyDeviceOpensItsDetails() {
        OldChinaHomePlusMainActivity home = home();
        ChinaDeviceDetailsActivity device = openFaultyDevice(home, "Sunny Roof");
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Inverter SR-1\nBasic information\nSetup parameters")
                && driver.texts().contains("Fault\nGrid overvoltage\n1") && driver.texts().contains("Active power(kW)")
                && driver.texts().contains("Day energy:31.4kWh"), 10000));   // the day curve's last energy sample: the plant's yield today
        // the day curve is laid out under the point buttons (the chosen one's underline once took all the height)
        View curve = device.findViewById(com.priberel.chinahome.R.id.flChart);
        assertTrue(driver.state(), curve.getHeight() > 0 && ((CombinedChart) curve.findViewById(com.priberel.chinahome.R.id.Chart)).getData().getEntryCount() > 0);
        // the setting tab lists the inverter's parameter groups
        ((ViewPager) device.findViewById(com.priberel.chinahome.R.id.view_pager)).setCurrentItem(1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Protection parameters")
                && driver.texts().contains("System parameters"), 10000));
        driver.back();
        driver.back();
        openFaultyDevice(home, "Garden Storage");
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Storage GS-1\nBasic information")
                && driver.texts().contains("Total active power") && driver.texts().contains("Day energy:22kWh"), 10000));
    }

    /** A curve button tapped on the device page while the network is down closes its wait dialog once the request fails. */
    @Test
    @Config(qualifiers = "h2400dp")
    public void aCurveLostToTheNetworkClosesItsWaitDialog() {
        ChinaDeviceDetailsActivity device = openFaultyDevice(home(), "Sunny Roof");
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Day energy:31.4kWh") && driver.dialog() == null, 10000));
        UrlList.PREFIX_URL = "http://127.0.0.1:1/";   // the network drops
        device.findViewById(com.priberel.chinahome.R.id.psv_dc).performClick();
        assertNotNull(driver.state(), driver.dialog());
        assertTrue(driver.state(), driver.runUntil(() -> driver.dialog() == null, 10000));
    }

    /** The device page's fault list hands the device's serial number and code to the wave-task screen its menu opens. */
    @Test
    @Config(qualifiers = "h2400dp")
    public void theDevicesFaultListOpensItsWaveTasks() {
        ChinaDeviceDetailsActivity device = openFaultyDevice(home(), "Sunny Roof");
        assertTrue(driver.state(), driver.runUntil(() -> device.findViewById(com.priberel.chinahome.R.id.rl_fault) != null, 10000));
        device.findViewById(com.priberel.chinahome.R.id.rl_fault).performClick();
        ChinaDeviceFaultListActivity faults = driver.runUntilNew(ChinaDeviceFaultListActivity.class, 10000);
        assertNotNull(driver.state(), faults);
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) faults.findViewById(com.priberel.libhomeplus.R.id.toolbar)).getMenu();
        assertTrue(driver.state(), driver.runUntil(() -> menu.findItem(com.priberel.libhomeplus.R.id.menu) != null
                && menu.findItem(com.priberel.libhomeplus.R.id.menu).isVisible(), 10000));
        menu.findItem(com.priberel.libhomeplus.R.id.menu).getActionView().performClick();
        WaveTaskActivity waves = driver.runUntilNew(WaveTaskActivity.class, 10000);
        assertNotNull(driver.state(), waves);
        assertEquals(device.getIntent().getStringExtra("device_sn"), waves.getIntent().getStringExtra("sn"));
        assertEquals("1", waves.getIntent().getStringExtra("deviceCode"));
    }

    private ChinaDeviceDetailsActivity openFaultyDevice(OldChinaHomePlusMainActivity home, String plant) {
        StationDetailActivity detail = openPlant(home, plant);
        assertTrue(driver.state(), driver.runUntil(() -> detail.findViewById(com.priberel.chinahome.R.id.ll_common_content) != null, 10000));
        FragmentStationCommonBinding common = DataBindingUtil.getBinding(
                (View) detail.findViewById(com.priberel.chinahome.R.id.ll_common_content).getParent());
        // the device counts by state show as the state's glyph and the count, not as their markup
        assertTrue(driver.state(), driver.runUntil(() -> ("\ue635" + "1").equals(common.yieldView.getText().toString()), 10000));
        common.yieldView.performClick();
        ChinaDeviceDetailsActivity device = driver.runUntilNew(ChinaDeviceDetailsActivity.class, 10000);
        assertNotNull(driver.state(), device);
        return device;
    }

    private StationDetailActivity openSunnyRoof() {
        return openPlant(home(), "Sunny Roof");
    }

    private StationDetailActivity openPlant(OldChinaHomePlusMainActivity home, String plant) {
        assertTrue(driver.state(), driver.runUntil(() -> findText(home.getWindow().getDecorView(), plant) != null, 10000));
        View row = findText(home.getWindow().getDecorView(), plant);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        StationDetailActivity detail = driver.runUntilShown(StationDetailActivity.class, 10000);
        assertNotNull(driver.state(), detail);
        // a user with the cleaning module gets the pages once the plant's detail has answered
        ViewPager pages = detail.findViewById(com.priberel.chinahome.R.id.view_pager);
        assertTrue(driver.state(), driver.runUntil(() -> pages.getAdapter() != null, 10000));
        return detail;
    }

    private void clickText(View root, String text) {
        driver.runUntil(() -> findText(root, text) != null, 5000);
        View v = findText(root, text);
        assertNotNull(text + " on " + driver.state(), v);
        (v.hasOnClickListeners() ? v : (View) v.getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The China home: the faults tab lists the open faults of the user's plants; unticking the alarm
     * type leaves the faults only, and a fault opens its detail (a taller screen shows both rows, and the
     * detail's advice under the fault's three photos).
     */
    @Test
    @Config(qualifiers = "h1400dp")
    public void theFaultTabFiltersByTypeAndOpensAFault() {
        OldChinaHomePlusMainActivity home = home();
        View faults = faultTab(home);
        ((ViewGroup) faults.findViewById(R.id.cbAlarm)).getChildAt(0).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> !driver.texts().contains("Meter communication lost")
                && driver.texts().contains("Battery over-temperature"), 10000));
        clickText(home.getWindow().getDecorView(), "Battery over-temperature");
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.libhomeplus.ui.fault.detail.FaultActivity.class, 10000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Improve ventilation around the battery"), 10000));
    }

    /**
     * Each of a fault's photos shows, and opens full screen. A thumbnail takes a tap once its picture is decoded, and the
     * viewer draws the cloud's picture. Fresco's native memory is a phone library: here its pipeline gets
     * Java memory, and Robolectric's native graphics decode.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFaultsPhotoOpensFullScreen() {
        Fresco.shutDown();
        Fresco.initialize(driver.app, ImagePipelineConfig.newBuilder(driver.app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        clickText(faultTab(home()), "Battery over-temperature");
        FaultActivity fault = driver.runUntilShown(FaultActivity.class, 10000);
        assertNotNull(driver.state(), fault);
        ViewGroup[] grid = new ViewGroup[1];   // the fault's three photos are all laid out, each decoded
        assertTrue(driver.state(), driver.runUntil(() -> (grid[0] = fault.findViewById(R.id.image_grid)) != null && grid[0].getChildCount() == 3
                && java.util.stream.IntStream.range(0, 3).allMatch(i -> grid[0].getChildAt(i).findViewById(R.id.ivUploadedImg).isEnabled()), 10000));
        grid[0].getChildAt(2).findViewById(R.id.ivUploadedImg).performClick();
        ShowNetImageActivity viewer = driver.runUntilShown(ShowNetImageActivity.class, 10000);
        assertNotNull(driver.state(), viewer);
        assertTrue(driver.runUntil(() -> viewer.findViewById(R.id.iv_fault_detail).isEnabled(), 10000));
        View page = viewer.getWindow().getDecorView();   // the picture fills the page, its close control shows
        assertTrue(viewer.findViewById(R.id.iv_fault_detail).getHeight() > page.getHeight() / 2
                && ((android.widget.ImageView) viewer.findViewById(R.id.ivFinish)).getDrawable() != null);
        // Fresco fades the picture in over 300 ms of draws, and Robolectric draws no frames: draw, let the fade pass, draw
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        page.draw(new Canvas(shot));
        assertEquals("the photo's green in the middle of the page", 0xff2e7d32, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }

    /** The China home: the fault tab's plant row picks a plant, and the list then holds that plant's faults only. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void theFaultTabShowsThePickedPlantsFaults() {
        OldChinaHomePlusMainActivity home = home();
        View faults = faultTab(home);
        faults.findViewById(R.id.layout_tab_filter).performClick();
        FaultPsListActivity picker = driver.runUntilShown(FaultPsListActivity.class, 10000);
        assertNotNull(driver.state(), picker);
        clickText(picker.getWindow().getDecorView(), "Sunny Roof");
        org.robolectric.Shadows.shadowOf(home).receiveResult(picker.getIntent(), android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter<?> list = (com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter<?>)
                ((com.elmelin.widget.ExRecyclerView) faults.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter();
        assertTrue(driver.state(), driver.runUntil(() -> "Sunny Roof".contentEquals(((TextView) faults.findViewById(R.id.tv_tab_filter)).getText())
                && list.getAllData().stream().allMatch(f -> "1001".equals(((com.priberel.libhomeplus.bean.FaultBean) f).getPs_id())), 10000));
    }

    /** Opens the China home's fault tab and waits for its two open faults; returns the tab's page. */
    private View faultTab(OldChinaHomePlusMainActivity home) {
        View pager = home.findViewById(com.priberel.chinahome.R.id.layout_tab_filter);
        while (!(pager instanceof ViewPager)) {
            pager = (View) pager.getParent();
        }
        ((ViewPager) pager).setCurrentItem(1);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Battery over-temperature")
                && driver.texts().contains("Meter communication lost"), 10000));
        View faults = (View) home.findViewById(R.id.cbAlarm).getParent().getParent();
        ((com.elmelin.widget.ExRecyclerView) faults.findViewById(R.id.recyclerView)).getRecyclerView().setItemAnimator(null);
        return faults;
    }

    /**
     * From the start: a China home-plus user with a robot-cleaned plant opens it from the
     * station list; its Cleaning tab shows the robots by state, the fault and alarm counts and the
     * next cleaning; its availability chart opens full screen and its next-cleaning header opens the
     * plant's cleaning strategies.
     */
    @Test
    public void theRobotPlantShowsItsRobotsAndOpensItsStrategies() {
        StationDetailActivity detail = openPlant(home("cleaner", "Clean@123"), "Hillside Farm");

        // the detail counts five robots: the plant gets the Cleaning tab beside overview, faults and curves
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Overview\nFault\nCurve\nCleaning"), 10000));
        ((ViewPager) detail.findViewById(com.priberel.chinahome.R.id.view_pager)).setCurrentItem(3);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Normal\n2\nAlarm\n1\nFault\n1\nOffline\n1")
                && driver.texts().contains("Fault\n1（20%）\nAlarm\n1（20%）")
                && ((RecyclerView) detail.findViewById(R.id.rbPlanTaskList)).getAdapter().getItemCount() == 2
                && driver.texts().matches("(?s).*Next cleaning\nCleaning start\n\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}\n.*"), 10000)); // its date and time

        // the availability chart opens full screen on the same 14 days, drawn from the stand-in's report
        detail.findViewById(R.id.rbAvailabilityChartFullScreen).performClick();
        HorizontalStationDetailActivity full = driver.runUntilNew(HorizontalStationDetailActivity.class, 10000);
        assertNotNull(driver.state(), full);
        assertTrue(driver.state(), driver.runUntil(() -> ((CombinedChart) full.findViewById(R.id.rbCombinedChart)).getData() != null, 10000));
        driver.back();

        detail.findViewById(R.id.rbPlanTaskHeader).performClick();
        CleanStrategyActivity strategies = driver.runUntilNew(CleanStrategyActivity.class, 10000);
        assertNotNull(driver.state(), strategies);
        RecyclerView list = strategies.findViewById(R.id.rb_strategy_list);
        assertTrue(driver.state(), driver.runUntil(() -> list.getAdapter().getItemCount() == 4, 10000));
    }

    /** The landscape control of the plant's curve tab opens the plant's curve in landscape. */
    @Test
    public void theCurveTabOpensThePlantsCurveInLandscape() {
        StationDetailActivity detail = openSunnyRoof();
        ((ViewPager) detail.findViewById(com.priberel.chinahome.R.id.view_pager)).setCurrentItem(2);
        // the overview's chart has a control of the same id: take the curve tab's own
        assertTrue(driver.state(), driver.runUntil(() -> detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChinaStationChartFragment && f.getView() != null)
                .map(f -> (View) f.getView().findViewById(com.priberel.chinahome.R.id.icon_size))
                .anyMatch(size -> size != null && size.isShown() && size.performClick()), 10000));
        ChinaStationHoriChartActivity landscape = driver.runUntilNew(ChinaStationHoriChartActivity.class, 10000);
        assertNotNull(driver.state(), landscape);
        assertTrue(driver.state(), driver.runUntil(() -> {
            CombinedChart chart = landscape.findViewById(com.priberel.chinahome.R.id.Chart);
            return chart != null && chart.getData() != null && chart.getData().getEntryCount() > 0;
        }, 10000));
    }
}
