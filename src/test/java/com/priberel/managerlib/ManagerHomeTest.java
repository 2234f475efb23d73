package com.priberel.managerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.priberel.managerlib.activity.homeitem.performance.PerFormanceActivity;
import com.priberel.managerlib.activity.homeitem.powerinfo.PowerinfoActivity;
import com.priberel.managerlib.activity.homeitem.powermoney.PowerIncomeActivity;
import com.priberel.managerlib.activity.homeitem.powerplan.PowerPlanActivity;
import com.priberel.managerlib.activity.homeitem.powertrends.PowerTrendsActivity;
import com.priberel.managerlib.activity.homeitem.saveenergy.SaveEnergyActivity;
import com.priberel.managerlib.activity.homeitem.stationcreate.PowerCreateActivity;
import com.priberel.managerlib.activity.slide.FirstSetActivity;
import com.priberel.managerlib.activity.stack.DetailsActivity;
import com.priberel.managerlib.activity.stack.StationStackListActivity;

import com.priberel.manager.StartDriver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The portfolio manager's jobs from the start: sign in as the manager (600), reach the home and
 * open its screens against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeTest {

    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Launches the app, signs in as the manager and waits for the home. */
    private HomeManagerActivity home() {
        return home("manager", "Mana@123");
    }

    private HomeManagerActivity home(String account, String password) {
        driver.launch();
        Activity login = driver.runUntilShown(com.priberel.manager.ui.start.LoginActivity.class, 8000);
        assertNotNull(driver.state(), login);
        driver.type(com.priberel.manager.R.id.start_account, account);
        driver.type(com.priberel.manager.R.id.start_password, password);
        driver.click(com.priberel.manager.R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.current instanceof HomeManagerActivity, 8000);
        Dialog consent = driver.dialog();
        if (consent instanceof AlertDialog && !(driver.current instanceof HomeManagerActivity)) {
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        HomeManagerActivity home = driver.runUntilShown(HomeManagerActivity.class, 10000);
        assertNotNull(driver.state(), home);
        return home;
    }

    @Test
    public void dashboardShowsThePortfolio() {
        HomeManagerActivity home = home();
        ListView cards = home.findViewById(R.id.lv_home_down_rush);
        driver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0 && driver.texts().contains("Stand-in Energy"), 8000);
        assertTrue(driver.state(), driver.texts().contains("Stand-in Energy"));
        assertTrue(driver.state(), driver.texts().contains("Accumulated revenue") && driver.texts().contains("Income this month\n"));
        // the energy page shows this year's yield of the four plants, and the plan card charts the months' yield
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("3,329,300\n"), 8000));
        assertTrue(driver.runUntil(() -> find(cards, androidx.viewpager.widget.ViewPager.class).getHeight() > 0, 8000));   // the header's pages are laid out, not 0 high
        assertTrue(((com.github.mikephil.charting.charts.CombinedChart) card(cards, R.id.iv_powerplan_title_details)).getData().getBarData().getEntryCount() > 0);
        // the performance card bars each plant's PR this month (getCapabilityTrend): River Plant's 118,000 kWh of what the sun
        // allowed its 2,000 kWp since the 1st, 6 kWh a kWp on a day of weight 1
        double sun = 0;
        for (java.time.LocalDate d = java.time.LocalDate.now().withDayOfMonth(1); !d.isAfter(java.time.LocalDate.now()); d = d.plusDays(1)) {
            sun += weight(d);
        }
        float river = Float.parseFloat(String.format(java.util.Locale.ROOT, "%.2f", 100 * 118_000 / (2000 * 6 * sun)));
        assertTrue(driver.state(), driver.runUntil(() -> {
            com.github.mikephil.charting.charts.BarChart chart = (com.github.mikephil.charting.charts.BarChart) card(cards, R.id.performance_arrow);
            return chart.getData() != null && chart.getData().getEntryCount() == 4 && chart.getData().getDataSetByIndex(0).getEntryForIndex(2).getY() == river;
        }, 8000));
        // the today-power card's tip icon explains its yield and normal power
        tapCard(home, R.id.icon_info);
        assertTrue(driver.state(), driver.dialog() != null && driver.texts().contains(home.getString(R.string.I18N_COMMON_YIELD_TIPS)));
    }

    /** The divergence pie, rebuilt by the system (a rotation), loads its day again and hides its spinner. */
    @Test
    public void theDivergencePieLoadsAfterARotation() {
        View pie = turned(host -> new com.priberel.managerlib.fragment.analyze.DivergenceFragment(1, new java.util.Date(), host))
                .getSupportFragmentManager().getFragments().get(0).getView();
        pause();
        assertTrue(driver.runUntil(() -> pie.findViewById(R.id.iv_wait_refresh).getVisibility() == View.GONE, 5000));
    }

    /** The analysis chart, rebuilt by the system (a rotation), loads its day again and draws it. */
    @Test
    public void theSummaryChartLoadsAfterARotation() {
        com.github.mikephil.charting.charts.CombinedChart chart = turned(host ->
                new com.priberel.managerlib.fragment.analyze.SummaryStatisticFragment(1, new java.util.Date(), host, null)).findViewById(R.id.chart);
        assertTrue(driver.runUntil(() -> chart.getData() != null, 5000));
    }

    /** After the home, a host showing the fragment made for it, turned once: the system rebuilds the fragment. */
    private androidx.appcompat.app.AppCompatActivity turned(java.util.function.Function<android.content.Context, androidx.fragment.app.Fragment> make) {
        home();
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, make.apply(host.get())).commitNow();
        return host.recreate().get();
    }

    /** Today's pie given another hour (a restart later in the day) asks for, and drills down to, the current hour. */
    @Test
    public void theDivergencePieAsksForTheCurrentHour() {
        home();
        java.util.Calendar at = java.util.Calendar.getInstance();
        int hour = at.get(java.util.Calendar.HOUR_OF_DAY);
        at.set(java.util.Calendar.HOUR_OF_DAY, (hour + 1) % 24);
        androidx.appcompat.app.AppCompatActivity host = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.priberel.managerlib.fragment.analyze.DivergenceFragment pie = new com.priberel.managerlib.fragment.analyze.DivergenceFragment(1, at.getTime(), host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pie).commitNow();
        pause();
        assertTrue(driver.runUntil(() -> pie.getView().findViewById(R.id.iv_wait_refresh).getVisibility() == View.GONE, 5000));
        pie.onValueSelected(new com.github.mikephil.charting.data.Entry(1, 0, 0), 0, null);
        at.setTime((java.util.Date) org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getSerializableExtra("date"));
        assertEquals(hour, at.get(java.util.Calendar.HOUR_OF_DAY));
    }

    /** A drill-down's list fragment, hosted by its screen, titles the screen's bar when it refreshes (the bar text was never set: a crash). */
    @Test
    public void hostedListFragmentsTitleTheirScreen() {
        home();
        Object[][] hosts = {{PowerinfoActivity.class, new com.priberel.managerlib.activity.homeitem.powerinfo.PowerInfoListFragment(), R.string.I18N_COMMON_TOTAL_ENERGY_YIELD},
                {PowerPlanActivity.class, new com.priberel.managerlib.activity.homeitem.powerplan.PowerPlanListFragment(), R.string.I18N_COMMON_POWER_PLAN},
                {PerFormanceActivity.class, new com.priberel.managerlib.activity.homeitem.performance.PerFormanceListFragment(), R.string.performance_chart_name},
                {PowerTrendsActivity.class, new com.priberel.managerlib.activity.homeitem.powertrends.PowerTrendsListFragment(), R.string.I18N_COMMON_POWER_TRENDS}};
        for (Object[] h : hosts) {
            androidx.appcompat.app.AppCompatActivity screen = (androidx.appcompat.app.AppCompatActivity) org.robolectric.Robolectric.buildActivity(((Class<?>) h[0]).asSubclass(Activity.class)).setup().get();
            com.obsato.plug.TpzListFragment<?> list = (com.obsato.plug.TpzListFragment<?>) h[1];
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
            assertTrue(driver.runUntil(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) ((ViewGroup) list.getView()).getChildAt(0)).isRefreshing(), 8000));   // the first load is over
            list.onRefresh();
            assertEquals(h[0].toString(), screen.getString((Integer) h[2]),
                    ((com.elmelin.widget.NavigationBar) screen.findViewById(R.id.title_bar)).getItem(com.elmelin.widget.NavigationBar.Position.CENTER).getText().toString());
        }
    }

    /** The downloaded update goes to the installer as a content URI it may read (a file URI throws from Android 7 on). */
    @Test
    public void theDownloadedUpdateGoesToTheInstallerThroughTheProvider() throws Exception {
        // FileProvider keeps each authority's roots for the whole process, and each test has storage folders of its own
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        DownLoadService service = org.robolectric.Robolectric.buildService(DownLoadService.class).create().get();
        service.installApk(new java.io.File(android.os.Environment.getExternalStorageDirectory(), service.getPackageName() + "/update.apk"));
        android.content.Intent install = org.robolectric.Shadows.shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The older generation's UpdateService hands its downloaded update to the installer through the provider as well. */
    @Test
    public void theOlderUpdateServiceHandsItsDownloadToTheInstallerThroughTheProvider() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        org.robolectric.Robolectric.buildService(com.obsato.plug.upgrate.UpdateService.class).create().get().onStartCommand(
                new android.content.Intent().putExtra("newVersionCode", "2").putExtra("downUrl", driver.cloud.url() + "/files/cabinet.png"), 0, 1);
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(driver.app);
        for (int i = 0; i < 500 && app.peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("content", app.getNextStartedActivity().getData().getScheme());
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The weight of a day in a plant's yield (the stand-in's energy rule): summer, and the day's own weather. */
    private static double weight(java.time.LocalDate d) {
        return (1 + 0.35 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 172) / 365.0)) * (0.7 + 0.006 * (d.toEpochDay() * 37 % 101));
    }

    /** The years of the account's plants, from the first one's (2020) to this one. */
    private static final int YEARS = java.time.LocalDate.now().getYear() - 2019;

    /** The chart of the dashboard card that holds this view, as the list builds it now. */
    private static View card(ListView cards, int id) {
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            View card = cards.getAdapter().getView(i, null, cards);
            if (card.findViewById(id) != null) {
                return card.findViewById(R.id.chart);
            }
        }
        return null;
    }

    /** A card switched off in "custom homepage" leaves the dashboard, and "show income first" leads the header with income, when the user comes back. */
    @Test
    public void chosenCardsShowOnTheDashboard() {
        HomeManagerActivity home = home();
        ListView cards = home.findViewById(R.id.lv_home_down_rush);
        // a first login's answer of the portfolio figures turns every card on: the user waits for it
        assertTrue(driver.state(), driver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2
                && driver.texts().contains("3,329,300\n"), 8000));
        int shown = cards.getAdapter().getCount();
        tapText(home.findViewById(R.id.left_drawer), home.getString(R.string.I18N_COMMON_CUSTOM_HOMEPAGE));
        FirstSetActivity set = driver.runUntilShown(FirstSetActivity.class, 5000);
        assertNotNull(driver.state(), set);
        // each switch sits beside its card's name
        ((SwitchButton) ((View) find(set.getWindow().getDecorView(), "Energy saving").getParent()).findViewById(R.id.tb_saveenergy)).setChecked(false);
        tapText(set.getWindow().getDecorView(), set.getString(R.string.manager_income_first));
        driver.back();
        assertEquals(driver.state(), shown - 1, cards.getAdapter().getCount());
        // the header now opens on its income page
        assertTrue(driver.state(), driver.runUntil(() -> {
            ViewGroup pages = (ViewGroup) find(cards, androidx.viewpager.widget.ViewPager.class);
            return java.util.stream.IntStream.range(0, pages.getChildCount()).mapToObj(pages::getChildAt).anyMatch(p -> p.getLeft() == pages.getScrollX()
                    && home.getString(R.string.I18N_COMMON_ACCUMULATED_REVENUE).contentEquals(((TextView) p.findViewById(R.id.tv_total)).getText()));
        }, 8000));
    }

    /** The drawer's settings row opens the account page (/app/SettingActivity). */
    @Test
    public void theDrawerOpensTheSettings() {
        HomeManagerActivity home = home();
        tapText(home.findViewById(R.id.left_drawer), home.getString(R.string.I18N_COMMON_SET));
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.account.CountActivity.class, 5000));
    }

    /** The dashboard's income header opens the income drill-down. */
    @Test
    public void cardsDrillDownToThePlants() {
        HomeManagerActivity home = home();
        Object[][] drills = {{R.id.iv_powermoney_tit1, PowerIncomeActivity.class, "Income"},
                {R.id.todaytrends_arrow, PowerTrendsActivity.class, "(kWh)"}};
        for (Object[] drill : drills) {
            driver.current = home;
            if (drill[1] == PowerIncomeActivity.class) {
                tapHeaderPage(home, true);   // the energy page holds the same arrow
            } else {
                tapCard(home, (Integer) drill[0]);
            }
            Activity screen = driver.runUntilNew(((Class<?>) drill[1]).asSubclass(Activity.class), 5000);
            assertNotNull(drill[1] + "\n" + driver.state(), screen);
            String shows = (String) drill[2];
            driver.runUntil(() -> driver.texts().contains(shows), 8000);
            assertTrue(drill[1] + "\n" + driver.state(), driver.texts().contains(shows));
        }
        // a plant picked in the trends' search: its day's power bars under its 2,000 kW capacity line (minute data)
        ((com.elmelin.widget.NavigationBar) driver.current.findViewById(R.id.title_bar)).getItem(com.elmelin.widget.NavigationBar.Position.RIGHT).performClick();
        Activity search = driver.runUntilNew(com.priberel.managerlib.activity.homeitem.search.StationSearchActivity.class, 5000);
        assertNotNull(driver.state(), search);
        driver.runUntil(() -> find(search.findViewById(R.id.lv_all_station), "River Plant") != null, 8000);
        tapText(search.findViewById(R.id.lv_all_station), "River Plant");
        Activity plant = driver.runUntilNew(PowerTrendsActivity.class, 5000);
        assertNotNull(driver.state(), plant);
        pause();   // the chart comes after a 200 ms timer
        assertTrue(driver.state(), driver.runUntil(() -> {
            com.github.mikephil.charting.charts.CombinedChart chart = (com.github.mikephil.charting.charts.CombinedChart) find(plant.getWindow().getDecorView(), com.github.mikephil.charting.charts.CombinedChart.class);
            return chart != null && chart.getData() != null && chart.getData().getLineData() != null && chart.getData().getLineData().getYMax() == 2000f;
        }, 8000));
    }

    /** The statistics page rebuilt (a rotation) keeps one dashboard. */
    @Test
    public void statisticsPageKeepsOneDashboardWhenRebuilt() throws Exception {
        driver.signInWithoutScreens("manager", "Mana@123");
        org.robolectric.android.controller.ActivityController<IndexManagerActivity> page = org.robolectric.Robolectric.buildActivity(IndexManagerActivity.class).setup();
        page.recreate();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.priberel.managerlib.fragment.home.HomeFragment).count());
    }

    /** The energy trends' info mark explains the chart's yield and power. */
    @Test
    public void trendsInfoMarkOpensItsExplanation() {
        HomeManagerActivity home = home();
        tapCard(home, R.id.todaytrends_arrow);
        Activity trends = driver.runUntilNew(PowerTrendsActivity.class, 5000);
        assertNotNull(driver.state(), trends);
        driver.runUntil(() -> trends.findViewById(R.id.icon_info) != null, 8000);
        trends.findViewById(R.id.icon_info).performClick();
        assertTrue(driver.state(), driver.dialog() != null && driver.texts().contains(trends.getString(R.string.I18N_COMMON_YIELD_TIPS)));
    }

    /** The income drill-down charts the portfolio's income and lists the plants. */
    @Test
    public void incomeDrillDownChartsTheYear() {
        HomeManagerActivity home = home();
        tapHeaderPage(home, true);
        Activity income = driver.runUntilNew(PowerIncomeActivity.class, 5000);
        assertNotNull(driver.state(), income);
        pause();   // the first load waits on a 200 ms timer
        ViewGroup flipper = income.findViewById(R.id.powerincome_chart_flipper);
        java.util.function.BooleanSupplier charted = () -> {
            com.github.mikephil.charting.charts.CombinedChart chart = flipper.findViewById(R.id.chartPerformance);
            return chart != null && chart.getData() != null && chart.getData().getEntryCount() > 0;
        };
        driver.runUntil(charted, 8000);
        assertTrue(driver.state(), charted.getAsBoolean());
        // the header, the four plants' rows and the list's end
        androidx.recyclerview.widget.RecyclerView rows = ((com.elmelin.widget.ExRecyclerView) income.findViewById(R.id.llContent)).getRecyclerView();
        driver.runUntil(() -> rows.getAdapter().getItemCount() == 6, 8000);
        assertEquals(driver.state(), 6, rows.getAdapter().getItemCount());
        // Total: a bar a year from the first plant's (reportList)
        tapText(income.findViewById(R.id.dlPowerIncome), "Total");
        assertTrue(driver.state(), driver.runUntil(() -> {
            com.github.mikephil.charting.charts.CombinedChart chart = flipper.findViewById(R.id.chartPerformance);
            return chart != null && chart.getData() != null && chart.getData().getBarData() != null && chart.getData().getBarData().getEntryCount() == YEARS;
        }, 8000));
    }

    /** Areas (searched by name), the plants of an area, a plant's details. */
    @Test
    public void plantsByAreaOpenTheirDetails() {
        HomeManagerActivity home = home();
        home.findViewById(R.id.layout_bottom_stack).performClick();
        driver.runUntil(() -> driver.texts().contains("North"), 8000);
        View query = find(home.findViewById(R.id.search_view), android.widget.EditText.class);
        assertTrue(driver.state(), !query.isShown());   // no search bar over the list until the search is opened
        home.findViewById(R.id.action_search).performClick();
        assertTrue(driver.state(), query.isShown());
        ((com.obsato.plug.ui.materialsearchview.MaterialSearchView) home.findViewById(R.id.search_view)).setQuery("South", true);
        driver.runUntil(() -> driver.texts().contains("South") && !driver.texts().contains("North"), 8000);
        assertTrue(driver.state(), driver.texts().contains("\n1\n") && driver.texts().contains("84.00%"));   // one plant, 210,000 of 250,000 kWh planned this month
        View row = find(home.getWindow().getDecorView(), "South Region");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        ViewGroup area = (ViewGroup) row;   // the row is as tall as its views, not as the list
        assertEquals(driver.state(), area.getChildAt(area.getChildCount() - 1).getBottom() + area.getPaddingBottom(), area.getHeight());
        int[] bar = new int[2], first = new int[2];   // the open bar sits above the list, which it pushes down, not over its first row
        home.findViewById(R.id.search_view).getLocationInWindow(bar);
        area.getLocationInWindow(first);
        assertTrue(driver.state(), first[1] >= bar[1] + home.findViewById(R.id.search_view).getHeight());
        tapText(home.getWindow().getDecorView(), "South Region");
        assertNotNull(driver.state(), driver.runUntilNew(StationStackListActivity.class, 5000));
        driver.runUntil(() -> driver.texts().contains("Desert Array"), 8000);
        tapText(driver.current.getWindow().getDecorView(), "Desert Array");
        assertNotNull(driver.state(), driver.runUntilNew(DetailsActivity.class, 5000));
        driver.runUntil(() -> driver.texts().contains("Dune Road, South Town"), 8000);
        assertTrue(driver.state(), driver.texts().contains("Dune Road, South Town") && driver.texts().contains("Otto Operator\n13800000700") && driver.texts().contains("Yield this year:"));
        assertTrue(driver.state(), !driver.texts().contains("SmartRefreshLayout"));
    }

    /** The analysis tab sums up the portfolio for the chosen period (the picker reloads after a short pause). */
    @Test
    public void analysisSumsUpThePortfolio() {
        HomeManagerActivity home = home();
        home.findViewById(R.id.layout_bottom_analyze).performClick();
        pause();
        driver.runUntil(() -> driver.texts().contains(home.getString(R.string.I18N_COMMON_CHART_TITLE_DAY)), 8000);
        assertTrue(driver.state(), driver.texts().contains(home.getString(R.string.I18N_COMMON_CHART_TITLE_DAY)));
        tapText(home.findViewById(R.id.dl_analyze), "Month");
        pause();
        driver.runUntil(() -> driver.texts().contains(home.getString(R.string.I18N_COMMON_CHART_TITLE_MONTH)), 8000);
        assertTrue(driver.state(), driver.texts().contains(home.getString(R.string.I18N_COMMON_CHART_TITLE_MONTH)));
        // this month's days share the month's plan, which the year's chart draws for the month (getHistoryInfo date_type 2 and 1)
        java.util.function.Supplier<com.github.mikephil.charting.data.LineData> plan = () -> ((com.github.mikephil.charting.charts.CombinedChart) find(home.findViewById(R.id.tv_summary_title).getRootView(),
                com.github.mikephil.charting.charts.CombinedChart.class)).getLineData();   // each period's chart is a new page
        driver.runUntil(() -> plan.get() != null && plan.get().getEntryCount() == java.time.LocalDate.now().lengthOfMonth(), 8000);
        float days = 0;
        for (int i = 0; i < java.time.LocalDate.now().lengthOfMonth(); i++) {
            days += plan.get().getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        tapText(home.findViewById(R.id.dl_analyze), "Year");
        pause();
        assertTrue(driver.state(), driver.runUntil(() -> plan.get() != null && plan.get().getEntryCount() == 12, 8000));
        assertEquals(driver.state(), plan.get().getDataSetByIndex(0).getEntryForIndex(java.time.LocalDate.now().getMonthValue() - 1).getY(), days, 1f);
        // Total: a bar a year, labelled by the answer's year_list
        tapText(home.findViewById(R.id.dl_analyze), "Total");
        pause();
        assertTrue(driver.state(), driver.runUntil(() -> {
            com.github.mikephil.charting.charts.CombinedChart chart = (com.github.mikephil.charting.charts.CombinedChart) find(home.findViewById(R.id.tv_summary_title).getRootView(), com.github.mikephil.charting.charts.CombinedChart.class);
            return chart.getData() != null && chart.getData().getBarData() != null && chart.getData().getBarData().getEntryCount() == YEARS;
        }, 8000));
    }


    /** The energy header and the construction, plan, savings and performance cards list the plants; a year before the first plant was built (the account's first year) lists none. */
    @Test
    public void drillDownsListThePlants() {
        HomeManagerActivity home = home();
        tapHeaderPage(home, false);
        Activity info = driver.runUntilNew(PowerinfoActivity.class, 5000);
        assertNotNull(driver.state(), info);
        driver.runUntil(() -> listed(info, "River Plant"), 8000);
        assertTrue(driver.state(), listed(info, "1,020,000.00"));   // River Plant's yield this year
        // River Plant's type, the year's plan met by all plants, River Plant's CO2 saved by its 118,000 kWh this month (0.997 kg a kWh) in tonnes, its 2,000 kWp
        Object[][] drills = {{R.id.powerstation_arrow, PowerCreateActivity.class, "Utility plant"}, {R.id.iv_powerplan_title_details, PowerPlanActivity.class, "77.21%"},
                {R.id.saveenergy_arrow, SaveEnergyActivity.class, "117.646"}, {R.id.performance_arrow, PerFormanceActivity.class, "2000.00"}};
        for (Object[] drill : drills) {
            driver.current = home;
            tapCard(home, (Integer) drill[0]);
            Activity screen = driver.runUntilNew(((Class<?>) drill[1]).asSubclass(Activity.class), 5000);
            assertNotNull(drill[1] + "\n" + driver.state(), screen);
            // the paused test clock never ends a change animation, whose new holders would build the list's header again
            ((com.elmelin.widget.ExRecyclerView) find(screen.getWindow().getDecorView(), com.elmelin.widget.ExRecyclerView.class)).getRecyclerView().setItemAnimator(null);
            driver.runUntil(() -> listed(screen, "River Plant") && listed(screen, (String) drill[2]), 8000);
            assertTrue(drill[1] + "\n" + driver.state(), listed(screen, "River Plant") && listed(screen, (String) drill[2]));
        }
        Activity performance = driver.current;
        com.github.mikephil.charting.charts.BarChart bars = (com.github.mikephil.charting.charts.BarChart) find(performance.getWindow().getDecorView(), com.github.mikephil.charting.charts.BarChart.class);
        bars.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(driver.state(), bars.getData().getEntryCount(), bars.getXAxis().mEntryCount);   // each plant's name under its own bar
        ((com.elmelin.widget.ExRecyclerView) performance.findViewById(R.id.rv_content)).scrollToPosition(0);
        pause();
        View dates = performance.findViewById(R.id.dcl_performance);
        View loading = performance.findViewById(R.id.ivRefresh);
        assertTrue(driver.state(), dates.getHeight() < performance.getWindow().getDecorView().getHeight() / 3);
        // River Plant's hours this month (118,000 kWh on 2,000 kWp), then the month before's, from its history
        assertTrue(driver.state(), listed(performance, "59.00"));
        dates.findViewById(R.id.ll2Before).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> !loading.isShown() && listed(performance, "River Plant") && !listed(performance, "59.00"), 8000));
        tapText(dates, "Year");
        TextView shown = dates.findViewById(R.id.tvDateShow);
        driver.runUntil(() -> !loading.isShown(), 8000);
        dates.findViewById(R.id.ll2Before).performClick();
        // a past year's hours: River Plant's yield before this year (4,100,000 less 1,020,000 kWh) shared by the days since
        // 30 June 2021 by their weight (summer, each day's weather), last year's share on 2,000 kWp
        double year = 0, all = 0;
        for (java.time.LocalDate d = java.time.LocalDate.of(2021, 6, 30); d.getYear() < java.time.LocalDate.now().getYear(); d = d.plusDays(1)) {
            double w = weight(d);
            all += w;
            year += d.getYear() == java.time.LocalDate.now().getYear() - 1 ? w : 0;
        }
        String past = String.format(java.util.Locale.ROOT, "%.2f", 3_080_000.0 * year / all / 2000);
        assertTrue(driver.state(), driver.runUntil(() -> !loading.isShown() && listed(performance, past), 8000));
        // and its PR that year, from that year's yield: the same share of what the sun allowed (6 kWh a kWp on a day of weight 1)
        String pr = com.elmelin.util.common.StringUtils.formatDecimal(Double.parseDouble(String.format(java.util.Locale.ROOT, "%.2f", 100 * 3_080_000.0 / all / 2000 / 6)), 1);
        assertTrue(driver.state(), listed(performance, "\n" + pr + "\n"));
        for (int i = 0; i < 20 && !"2019".contentEquals(shown.getText()); i++) {
            driver.runUntil(() -> !loading.isShown(), 8000);   // a year at a time, as a user steps back
            dates.findViewById(R.id.ll2Before).performClick();
        }
        assertEquals("2019", shown.getText().toString());
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("—"), 8000));
    }

    /**
     * A manager who may also take orders (switch 700106101) and last chose the manager module gets the
     * order map beside the plant map; a place picked in the search lists the waiting orders of the plants around it.
     */
    @Test
    public void orderMapListsTheOrdersAroundAPlace() throws ReflectiveOperationException {
        com.priberel.libbase.utils.PreferenceUtils.getInstance().setString("ordermanager_sys_code", "600");
        org.robolectric.Shadows.shadowOf(driver.app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeManagerActivity home = home("ordermanager", "Ordr@123");
        home.findViewById(R.id.layout_bottom_map).performClick();
        driver.runUntil(() -> home.findViewById(R.id.map_view_pager) != null, 5000);
        androidx.viewpager.widget.ViewPager maps = home.findViewById(R.id.map_view_pager);
        assertEquals(2, maps.getAdapter().getCount());
        maps.setCurrentItem(1);
        pause();
        home.findViewById(R.id.rl_to_search_address).performClick();
        Activity search = driver.runUntilNew(com.priberel.operationlib.activity.map.SearchLocationActivity.class, 5000);
        assertNotNull(driver.state(), search);
        driver.type(com.priberel.operationlib.R.id.actv_iuput, "river");
        ((TextView) search.findViewById(com.priberel.operationlib.R.id.actv_iuput)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView places = search.findViewById(com.priberel.operationlib.R.id.lv_all_address);
        driver.runUntil(() -> places.getAdapter().getCount() == 1, 8000);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        driver.back();
        driver.runUntil(() -> driver.texts().contains("Riverside Road"), 8000);
        Object layer = tapMarker(home, com.priberel.managerlib.map.OrderMapFragment.class, "clusterManager");
        assertEquals(1, ((List<?>) field(layer, com.priberel.managerlib.map.cluster.MarkerOverlay.class, "items")).size());   // River Plant alone within 5 km
        ListView orders = home.findViewById(R.id.order_list_lv);
        driver.runUntil(() -> orders.isShown() && driver.texts().contains("WO-4001"), 8000);
        assertTrue(driver.state(), driver.texts().contains("WO-4001") && !driver.texts().contains("WO-4002"));
    }

    /** The plan's plant search: a name no plant has shows "no data"; a plant picked opens the plan (route /maneger/PowerPlanActivity) of that plant. */
    @Test
    public void planSearchOpensAPlantsPlan() {
        HomeManagerActivity home = home();
        tapCard(home, R.id.iv_powerplan_title_details);
        PowerPlanActivity plan = driver.runUntilNew(PowerPlanActivity.class, 5000);
        assertNotNull(driver.state(), plan);
        pause();
        // the year's chart bars the months' yield beside the plan (planPower)
        assertTrue(driver.state(), driver.runUntil(() -> {
            com.github.mikephil.charting.charts.CombinedChart chart = plan.findViewById(R.id.combineChart);
            return chart != null && chart.getData() != null && chart.getData().getBarData() != null && chart.getData().getBarData().getEntryCount() > 0;
        }, 8000));
        ((com.elmelin.widget.NavigationBar) plan.findViewById(R.id.title_bar)).getItem(com.elmelin.widget.NavigationBar.Position.RIGHT).performClick();
        Activity search = driver.runUntilNew(com.priberel.managerlib.activity.homeitem.search.StationSearchActivity.class, 5000);
        assertNotNull(driver.state(), search);
        // A keyword search cancels the all-plants load still in flight, so the list is awaited first.
        ListView all = search.findViewById(R.id.lv_all_station);
        driver.runUntil(() -> find(all, "River Plant") != null, 8000);
        driver.type(R.id.actv_iuput, "Nowhere");
        View none = search.findViewById(R.id.tv_no_data);
        assertTrue(driver.state(), driver.runUntil(none::isShown, 8000));
        driver.type(R.id.actv_iuput, "");
        tapText(all, "River Plant");
        PowerPlanActivity picked = driver.runUntilNew(PowerPlanActivity.class, 5000);
        assertNotNull(driver.state(), picked);
        assertEquals("River Plant", ((com.elmelin.widget.NavigationBar) picked.findViewById(R.id.title_bar)).getItem(com.elmelin.widget.NavigationBar.Position.CENTER).getText().toString());
    }

    /**
     * The plant map marks every plant of the account (getMapInfo). AMap's projection is native code, so under
     * Robolectric all share one marker; a tap on a marker of several plants zooms in and lists none in the station pager,
     * and at the closest zoom lists them all.
     * The tap on one plant's marker (a storage plant, reported as one plant of that marker) opens the pager on it.
     */
    @Test
    public void plantMapMarksThePlants() throws ReflectiveOperationException {
        HomeManagerActivity home = home();
        home.findViewById(R.id.layout_bottom_map).performClick();
        driver.runUntil(() -> home.findViewById(R.id.vp_station_info) != null, 5000);
        Object layer = tapMarker(home, com.priberel.managerlib.map.StandardMapFragment.class, "markerOverlay");
        java.util.Set<String> plants = new java.util.TreeSet<>();
        List<?> items = (List<?>) field(layer, com.priberel.managerlib.map.cluster.MarkerOverlay.class, "items");
        for (Object item : items) {
            plants.add(((com.priberel.managerlib.bean.MapInfoForAmap) item).getMapInfo().getPs_name());
        }
        assertEquals("[Desert Array, Garden Storage, River Plant, Sunny Roof]", plants.toString());
        pause();
        assertTrue(driver.state(), !home.findViewById(R.id.vp_station_info).isShown());
        Object overlay = field(layer, com.priberel.managerlib.map.cluster.MarkerOverlay.class, "overlay");
        java.util.Map.Entry<?, ?> marker = ((java.util.Map<?, ?>) field(overlay, overlay.getClass(), "mClusterOfMarker")).entrySet().iterator().next();
        Object garden = ((List<?>) field(layer, com.priberel.managerlib.map.cluster.MarkerOverlay.class, "points")).get(java.util.stream.IntStream.range(0, items.size())
                .filter(i -> "Garden Storage".equals(((com.priberel.managerlib.bean.MapInfoForAmap) items.get(i)).getMapInfo().getPs_name())).findFirst().orElseThrow());
        ((com.amap.api.maps.utils.overlay.ClusterMarkerOverlay.ClusterMarkerClickListener) field(overlay, overlay.getClass(), "mClickListener"))
                .onClusterMarkerClick((com.amap.api.maps.model.Marker) marker.getKey(), List.of((com.amap.api.maps.utils.overlay.ClusterMarkerOverlay.ClusterItemInterface) garden));
        View pager = home.findViewById(R.id.vp_station_info);
        driver.runUntil(() -> pager.isShown() && driver.texts().contains("Garden Storage"), 5000);
        assertTrue(driver.state(), pager.isShown() && driver.texts().contains("Garden Storage\n") && driver.texts().contains("1 / 1\n") && driver.texts().contains("6.40kWh"));   // today's charge
        // zoomed all the way in (as a pinch would), the marker of four lists them all
        com.amap.api.maps.AMap map = (com.amap.api.maps.AMap) field(maps(home)
                .filter(f -> f instanceof com.priberel.managerlib.map.StandardMapFragment).findFirst().orElseThrow(), com.priberel.managerlib.map.StandardMapFragment.class, "aMap");
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(map.getMaxZoomLevel()));
        pause();
        tapMarker(home, com.priberel.managerlib.map.StandardMapFragment.class, "markerOverlay");
        assertTrue(driver.state(), driver.runUntil(() -> pager.isShown() && driver.texts().contains("1 / 4\n"), 5000));
    }

    /** The energy and income drill-downs list a month, a year or all years, and their date choosers offer those alone: the first tab is the month. */
    @Test
    public void drillDownsOfferThePeriodsTheyList() {
        HomeManagerActivity home = home();
        for (boolean income : new boolean[] {false, true}) {
            driver.current = home;
            tapHeaderPage(home, income);
            Class<? extends Activity> drill = income ? PowerIncomeActivity.class : PowerinfoActivity.class;
            Activity screen = driver.runUntilNew(drill, 5000);
            assertNotNull(driver.state(), screen);
            int chooser = income ? R.id.dlPowerIncome : R.id.dlHeadView;
            driver.runUntil(() -> screen.findViewById(chooser) != null, 8000);
            ViewGroup tabs = screen.findViewById(chooser).findViewById(R.id.llBtnContainer);
            tabs.getChildAt(0).performClick();
            pause();
            assertEquals(driver.state(), java.time.YearMonth.now().toString(), ((TextView) screen.findViewById(chooser).findViewById(R.id.tvDateShow)).getText().toString());
            assertEquals(driver.state(), null, find(tabs, screen.getString(R.string.day)));
        }
    }

    /** The areas, the plant list's sort bar and a plant's page: each figure beside its label, the bar's headers readable on it. */
    @Test
    public void plantPagesSetEachFigureBesideItsLabel() {
        HomeManagerActivity home = home();
        home.findViewById(R.id.layout_bottom_stack).performClick();
        driver.runUntil(() -> driver.texts().contains("North"), 8000);
        View area = find(home.getWindow().getDecorView(), "North....");
        while (!(area.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            area = (View) area.getParent();
        }
        assertEquals("Plant number: 3", labelled(area.findViewById(R.id.diancount)));
        assertEquals("Day energy: 6,453.40", labelled(area.findViewById(R.id.jinfa)));
        assertEquals("Total yield: 4,134,400.00", labelled(area.findViewById(R.id.leijifadian)));
        home.findViewById(R.id.rb_title_middle_b2).performClick();
        androidx.recyclerview.widget.RecyclerView plants = ((com.elmelin.widget.ExRecyclerView) home.findViewById(R.id.ll_stack).findViewById(R.id.rv_content)).getRecyclerView();
        driver.runUntil(() -> plants.getAdapter() != null && plants.getAdapter().getItemCount() == 4, 8000);
        plants.scrollToPosition(3);   // by name, highest first: Desert Array is the last row
        pause();
        int bar = ((android.graphics.drawable.ColorDrawable) home.findViewById(R.id.ll_station).getBackground()).getColor();
        // the headers' translucent white, and the selected one's blue
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(0xaaffffff, bar), bar) >= 3);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(0xff2eb3ff, bar) >= 2.5);
        tapText(home.getWindow().getDecorView(), "Desert Array");
        Activity plant = driver.runUntilNew(DetailsActivity.class, 5000);
        assertNotNull(driver.state(), plant);
        driver.runUntil(() -> driver.texts().contains("Dune Road, South Town") && driver.texts().contains("76.67%"), 8000);   // the plan's share counts up
        String[] shown = {"Completion rate 76.67%", "Daily yield 0.00", "Total yield 9,800,000.00", "Current power 0.00", "Yield this year: 2,300,000.00", "Planned yield this year: 3,000,000.00"};
        int[] figures = {R.id.tvStationPlanPower, R.id.today_electricity, R.id.total_all_electricity, R.id.current_power, R.id.total_power, R.id.plan_energy};
        for (int i = 0; i < figures.length; i++) {
            assertEquals(driver.state(), shown[i], labelled(plant.findViewById(figures[i])));
        }
    }

    /** The words on a figure's line before it, and the figure: "label figure". */
    private static String labelled(View figure) {
        TextView label = (TextView) ((ViewGroup) figure.getParent()).getChildAt(0);
        int[] at = new int[2], words = new int[2];
        figure.getLocationInWindow(at);
        label.getLocationInWindow(words);
        String shown = label.getText() + " " + ((TextView) figure).getText();
        assertTrue(shown, words[1] == at[1] && words[0] < at[0]);
        return shown;
    }

    /**
     * The Plants tab's plant list sorts by the header tapped: Power, Equivalent hours and Daily yield (the plant
     * points p83033, p83025, p83022) highest first under the down arrow, tapped again lowest first under the up arrow.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // the first three rows
    public void thePlantListSortsByTheTappedHeader() {
        HomeManagerActivity home = home();
        home.findViewById(R.id.layout_bottom_stack).performClick();
        driver.runUntil(() -> driver.texts().contains("North"), 8000);
        home.findViewById(R.id.rb_title_middle_b2).performClick();
        // River Plant 1,210 kW, 3.2 h, 6,400 kWh; Sunny Roof 6.2 kW, 3.1 h, 31.4 kWh; Garden Storage 3.4 kW, 2.8 h, 22.0 kWh; Desert Array none
        List<String> highest = List.of("River Plant", "Sunny Roof", "Garden Storage", "Desert Array");
        for (int header : new int[]{R.id.station_power, R.id.station_time, R.id.station_elec}) {
            View tab = home.findViewById(header);
            for (boolean down : new boolean[]{true, false}) {
                tab.performClick();
                assertEquals(down, tab.findViewById(R.id.fragmetnt_huakuai_jiantou).isShown());
                assertEquals(!down, tab.findViewById(R.id.fragmetnt_huakuai_jiantou_fan).isShown());
                List<String> order = new java.util.ArrayList<>(highest);
                if (!down) {
                    java.util.Collections.reverse(order);
                }
                List<String> shown = new java.util.ArrayList<>();
                driver.runUntil(() -> {
                    shown.clear();
                    shown.addAll(List.of(driver.texts().split("\n")));
                    shown.retainAll(highest);
                    return shown.size() >= 3 && shown.equals(order.subList(0, shown.size()));
                }, 8000);
                assertEquals(home.getResources().getResourceEntryName(header) + " " + down, order.subList(0, 3), shown.subList(0, Math.min(3, shown.size())));
            }
        }
    }

    /** The tap AMap reports on a map's marker of the fewest plants (its native map takes no touches under Robolectric). */
    private Object tapMarker(HomeManagerActivity home, Class<?> type, String layer) {
        try {
            driver.runUntil(() -> maps(home).anyMatch(f -> {
                try {
                    return type.isInstance(f) && field(f, type, layer) != null;
                } catch (ReflectiveOperationException e) {
                    return false;
                }
            }), 8000);
            Object map = maps(home).filter(type::isInstance).findFirst().orElseThrow();
            Object markerLayer = field(map, type, layer);
            Object overlay = field(markerLayer, com.priberel.managerlib.map.cluster.MarkerOverlay.class, "overlay");
            java.util.Map<?, ?> markers = (java.util.Map<?, ?>) field(overlay, overlay.getClass(), "mClusterOfMarker");
            java.util.Map.Entry<?, ?> marker = markers.entrySet().stream().min(java.util.Comparator.comparingInt(e -> ((List<?>) e.getValue()).size())).orElseThrow();
            ((com.amap.api.maps.utils.overlay.ClusterMarkerOverlay.ClusterMarkerClickListener) field(overlay, overlay.getClass(), "mClickListener"))
                    .onClusterMarkerClick((com.amap.api.maps.model.Marker) marker.getKey(), (List) marker.getValue());
            return markerLayer;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The map tab's pages, which it holds in its own fragment manager. */
    private static java.util.stream.Stream<androidx.fragment.app.Fragment> maps(HomeManagerActivity home) {
        return home.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream());
    }

    private static Object field(Object o, Class<?> type, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps the drill-down arrow of the dashboard header's income page, or of its energy page. */
    private void tapHeaderPage(HomeManagerActivity home, boolean income) {
        ListView cards = home.findViewById(R.id.lv_home_down_rush);
        driver.runUntil(() -> find(cards, androidx.viewpager.widget.ViewPager.class) != null, 8000);
        ViewGroup pages = (ViewGroup) find(cards, androidx.viewpager.widget.ViewPager.class);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (income == home.getString(R.string.I18N_COMMON_ACCUMULATED_REVENUE).contentEquals(((TextView) page.findViewById(R.id.tv_total)).getText())) {
                page.findViewById(R.id.iv_powermoney_tit1).performClick();
                return;
            }
        }
    }

    /** Whether a row of the screen's plant list shows this text, scrolling the list through. */
    private boolean listed(Activity screen, String text) {
        androidx.recyclerview.widget.RecyclerView rv = ((com.elmelin.widget.ExRecyclerView) find(screen.getWindow().getDecorView(),
                com.elmelin.widget.ExRecyclerView.class)).getRecyclerView();
        if (!rv.isShown() || rv.getAdapter() == null) {
            return false;
        }
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            pause();
            if (driver.texts().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Lets the app's short timers run out. */
    private static void pause() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void tapCard(HomeManagerActivity home, int id) {
        ListView cards = home.findViewById(R.id.lv_home_down_rush);
        driver.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2, 8000);
        View shown = cards.findViewById(id);
        if (shown != null && shown.isShown()) {
            shown.performClick();
            return;
        }
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            View tap = cards.getAdapter().getView(i, null, cards).findViewById(id);
            if (tap != null) {
                tap.performClick();
                return;
            }
        }
        throw new AssertionError("no card holds " + home.getResources().getResourceEntryName(id));
    }

    /** Taps the row or button that shows this text, as a finger would. */
    private void tapText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text + "\n" + driver.state(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof ListView) {
                ListView list = (ListView) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The view showing this text, or its start where the screen cuts it short ("North...."). */
    private static View find(View v, String text) {
        String t = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (t != null && (text.equals(t) || t.endsWith("..") && text.startsWith(t.replaceAll("\\.+$", "")))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
