/*
 * Drives the plant-creation form end to end in Robolectric. Each test signs in through the scanner
 * test's static signIn helper and opens the form, either by route or from the home's create
 * button. It then walks the ViewPager by clicking a page's next button and waiting for the pager
 * index to change. Views are looked up inside the adapter's fragments by page index: 0 is the
 * device list, then the plant details, the tariff page, the code page and the result page. The
 * form's progress lives in the CreatePlantParam singleton and in the scanner's route, so tearDown
 * resets both after every test.
 */
package com.priberel.libcreateplant.tapplantinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libcreateplant.priceconfig.AddPriceActivity;
import com.priberel.libcreateplant.priceconfig.EditPriceActivity;
import com.priberel.libcreateplant.priceconfig.PriceSearchUnitActivity;
import com.priberel.libcreateplant.wifi.CreatePlantParam;
import com.priberel.libcreateplant.wifi.ScanWiFiSnJobTest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.widget.OrgInfoCallbackComponent;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plant-creation form, opened from the home or by its route after sign-in, walks its pages and creates the plant. */
@RunWith(RobolectricTestRunner.class)
public class PlantInfoTableJobTest {
    /**
     * Assigned in each test, either by open or directly; tearDown calls close on it
     * unconditionally, so a test that leaves it null ends in a NullPointerException there.
     */
    private StartDriver driver;
    private PlantInfoTableActivity page;
    private ViewPager pager;

    /** The scanned SN seeds the device list, as the scan screen leaves it. */
    private void open(String sn) {
        open(sn, "homeplus", "Home@123");
    }

    /**
     * Signs in before anything else because the form's route is only usable once a session exists.
     * The current SN is stored before navigating so that the device list finds it when the form
     * starts. It waits up to 5000 ms for the form, and the driver's state text is the failure
     * message.
     */
    private void open(String sn, String account, String password) {
        driver = new StartDriver();
        ScanWiFiSnJobTest.signIn(driver, account, password);
        CreatePlantParam.getInstance().setCurrentSN(sn);
        // Navigates with the current activity as the context, so the form opens on top of the
        // screen that is showing.
        ARouter.getInstance().build("/createplant/PlantInfoTableActivity").navigation(driver.current);
        page = driver.runUntilShown(PlantInfoTableActivity.class, 5000);
        assertNotNull(driver.state(), page);
        pager = page.findViewById(R.id.viewPager);
    }

    @After
    public void tearDown() {
        // Undoing the route and the run's state here, instead of in each test, also covers tests
        // that fail halfway.
        new com.priberel.libcreateplant.router.CreatePlantStopper().stop(); // the home's creation leaves the scanner's route and the run's state
        // Clearing the device type and the creation flag keeps a later test in this JVM from
        // starting inside a creation that is still marked as running.
        CreatePlantParam.getInstance().setCurrentDeviceType("");
        CreatePlantParam.getInstance().setCreatePlant(false);
        driver.close();
    }

    /**
     * Reaches into the fragment the adapter holds at that index. requireView throws
     * IllegalStateException when that fragment has no view yet, so only pages already shown, or
     * kept alive next to the current one, can be queried.
     */
    private View on(int index, int id) {
        return ((TableViewPagerAdapter) pager.getAdapter()).getItem(index).requireView().findViewById(id);
    }

    /**
     * Fails if the pager does not reach the expected index within 8000 ms, for example when
     * validation keeps the page. The trailing runUntil has a predicate that is never true, so it
     * simply runs the loopers for 300 ms.
     */
    private void next(int index, int expected) {
        on(index, R.id.btnNext).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> pager.getCurrentItem() == expected, 8000));
        driver.runUntil(() -> false, 300); // the page's loadData runs once it shows
    }

    @Test
    public void theFilledFormCreatesThePlant() {
        // The details page starts with the plant name filled in from the scanned SN.
        open("A2399001");
        next(0, 1);
        TextView name = (TextView) on(1, R.id.etPlantName);
        assertEquals("A2399001", name.getText().toString());
        // An empty name stops the next click on page 1 and sets the error on the field itself.
        name.setText("");
        on(1, R.id.btnNext).performClick();
        assertEquals(" cannot be empty", String.valueOf(name.getError()));

        name.setText("Roof plant");
        ((TextView) on(1, R.id.etAddress)).setText("Hauptstr. 1");
        // Hands the details fragment the country result directly, with Germany under
        // result_string, instead of opening a picker screen.
        Intent country = new Intent().putExtra("result_string", "Germany");
        ((TableViewPagerAdapter) pager.getAdapter()).getItem(1).onActivityResult(0x110, 274, country);
        next(1, 2);
        next(2, 3);

        // A code shorter than 8 characters is refused when next is clicked, and the error sits on
        // the code field.
        TextView code = (TextView) on(3, R.id.editText);
        code.setText("AB12");
        on(3, R.id.btnNext).performClick();
        assertEquals("The code must have 8 characters", String.valueOf(code.getError()));
        OrgInfoCallbackComponent installer = (OrgInfoCallbackComponent) on(3, R.id.orgInfoComponent);
        // Typing makes the installer component look the code up. The unknown DLR09999 ends in
        // NONEXISTENCE and DLR02000 ends in QUERY_SUCCESS, with the region shown in its first
        // child.
        code.setText("DLR09999");
        assertTrue(driver.runUntil(() -> installer.getState() == OrgInfoCallbackComponent.State.NONEXISTENCE, 8000));
        code.setText("DLR02000");
        assertTrue(driver.runUntil(() -> installer.getState() == OrgInfoCallbackComponent.State.QUERY_SUCCESS, 8000));
        assertTrue(String.valueOf(((TextView) installer.getChildAt(0)).getText()).contains("North Region"));
        // With the code cleared, next submits the creation. A non-empty psId marks success, the
        // Germany choice made on page 1 arrives as country id "2", and the pager lands on page 4.
        code.setText("");
        on(3, R.id.btnNext).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> !page.getPsId().isEmpty(), 8000));
        assertEquals("2", page.getCreatePlantApiParam().getPsCountryId());
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void anInstallerCreatesThePlantOfTodayForAnOwnersEmail() {
        // Signs in as the operator account. The grid date on page 1 defaults to today in
        // yyyy-MM-dd format, and that same string becomes the expected install date sent on
        // creation.
        open("A2399001", "operator", "Oper@123");
        next(0, 1);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, ((TextView) on(1, R.id.etGridDate)).getText().toString());
        ((TextView) on(1, R.id.etAddress)).setText("Hauptstr. 1");
        ((TableViewPagerAdapter) pager.getAdapter()).getItem(1).onActivityResult(0x110, 274, new Intent().putExtra("result_string", "Germany"));
        next(1, 2);
        next(2, 3);
        ((TextView) on(3, R.id.editText)).setText("home@example.test"); // an owner's account: created with no question
        on(3, R.id.btnNext).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> !page.getPsId().isEmpty(), 8000));
        assertEquals(today, page.getCreatePlantApiParam().getExpectInstallDate());
    }

    @Test
    public void anInstallerCreatesAPlantFromTheHomesEmptyList() throws Exception {
        // Builds the driver by hand instead of calling open, because this test starts from the
        // home screen rather than from the form's route.
        driver = new StartDriver();
        ScanWiFiSnJobTest.signIn(driver, "installer", "Inst@123");
        View home = driver.current.getWindow().getDecorView();
        // The create button has to be both present and shown, since the home only reveals it once
        // its plant list has loaded empty.
        assertTrue(driver.state(), driver.runUntil(() -> home.findViewById(R.id.btn_create_station) != null && home.findViewById(R.id.btn_create_station).isShown(), 8000));
        home.findViewById(R.id.btn_create_station).performClick();
        com.priberel.libcreateplant.wifi.ScanWiFiSnActivity scanner = driver.runUntilNew(com.priberel.libcreateplant.wifi.ScanWiFiSnActivity.class, 5000);
        assertNotNull(driver.state(), scanner);
        // Feeds the scanner a label carrying model_code 757. For this SN that leads straight to
        // the form, and the test keeps the form's pager in the fields so that next and on work.
        scanner.handleResult(new com.google.zxing.Result("https://label.example/?sn=B2312250006&model_code=757", null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        page = driver.runUntilNew(PlantInfoTableActivity.class, 8000);
        assertNotNull(driver.state(), page);
        pager = page.findViewById(R.id.viewPager);
        next(0, 1);
        ((TextView) on(1, R.id.etAddress)).setText("Hauptstr. 1");
        ((TableViewPagerAdapter) pager.getAdapter()).getItem(1).onActivityResult(0x110, 274, new Intent().putExtra("result_string", "Germany"));
        next(1, 2);
        next(2, 3);
        ((TextView) on(3, R.id.editText)).setText("island@example.test");
        on(3, R.id.btnNext).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> !page.getPsId().isEmpty(), 8000));
        // The result page's home button returns to a home that now lists the new device's SN.
        on(4, R.id.btnHome).performClick();
        assertTrue(driver.state(), driver.runUntil(() -> driver.atHome() && driver.texts().contains("B2312250006"), 8000));
        driver.signInWithoutScreens("island", "Island@123");   // the owner of the e-mail has the plant too
        ARouter.getInstance().build("/app/HomeActivity").navigation(driver.current);
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libhomeplus.ui.HomePlusMainActivity.class, 8000));
        // The owner sees the new plant, so their list counts two plants in the All tab.
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Island Microgrid") && driver.texts().contains("All(2)"), 8000));
    }

    @Test
    public void theTariffPagesUnitIsPickedFromTheCloudsUnits() {
        open("A2399001");
        next(0, 1);
        ((TextView) on(1, R.id.etAddress)).setText("Hauptstr. 1");
        ((TableViewPagerAdapter) pager.getAdapter()).getItem(1).onActivityResult(0x110, 274, new Intent().putExtra("result_string", "Germany"));
        next(1, 2);
        // The tariff page loads its units asynchronously, so the test idles 1000 ms before opening
        // the picker.
        driver.runUntil(() -> false, 1000); // the page fetches the units (findCodeValueList 10046)
        on(2, R.id.etUnit).performClick();
        PriceSearchUnitActivity units = driver.runUntilShown(PriceSearchUnitActivity.class, 5000);
        assertNotNull(driver.state(), units);
        // Searching "gb" narrows the cloud's units to exactly one row.
        driver.type(R.id.search_key, "gb");
        RecyclerView list = units.findViewById(R.id.rv_list);
        // Robolectric does not lay out a RecyclerView on its own, so it is measured and laid out
        // at 1080×1920 by hand; without this getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the row closes the picker and writes the unit's code, GBP, back into the tariff
        // page's unit field.
        list.getChildAt(0).findViewById(R.id.rlItem).performClick();
        assertTrue(units.isFinishing());
        assertEquals("GBP", ((TextView) on(2, R.id.etUnit)).getText().toString());
    }

    @Test
    public void aTimeOfUseSegmentIsAddedEditedAndListed() {
        open("A2399001");
        next(0, 1);
        ((TextView) on(1, R.id.etAddress)).setText("Hauptstr. 1");
        ((TableViewPagerAdapter) pager.getAdapter()).getItem(1).onActivityResult(0x110, 274, new Intent().putExtra("result_string", "Germany"));
        next(1, 2);
        ((com.kyleduo.switchbutton.SwitchButton) on(2, R.id.sbFeedIn)).setChecked(true);
        on(2, R.id.tvAddFeedIn).performClick();
        AddPriceActivity add = driver.runUntilShown(AddPriceActivity.class, 5000);
        assertNotNull(driver.state(), add);
        ((TextView) add.findViewById(R.id.etStartTime)).setText("08:00");
        driver.type(R.id.etPrice, "0.25");
        // Saving with a start time and a price but no end time keeps the screen open and sets the
        // error on the end-time field.
        driver.click(R.id.btnSave);
        assertEquals(" cannot be empty", String.valueOf(((TextView) add.findViewById(R.id.etEndTime)).getError()));
        ((TextView) add.findViewById(R.id.etEndTime)).setText("12:00");
        driver.click(R.id.btnSave);
        assertTrue(add.isFinishing());
        ListView list = (ListView) on(2, R.id.lvFeedIn);
        // The list adapter always adds a footer, so one segment gives a count of 2.
        assertEquals(2, list.getAdapter().getCount()); // the segment and the other-time footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("08:00-12:00", ((TextView) row.findViewById(R.id.etTime)).getText().toString());

        // Tapping a row's time opens the edit screen with that segment's price already filled in.
        row.findViewById(R.id.etTime).performClick();
        EditPriceActivity edit = driver.runUntilShown(EditPriceActivity.class, 5000);
        assertEquals("0.25", ((TextView) edit.findViewById(R.id.etPrice)).getText().toString());
        driver.type(R.id.etPrice, "0.3");
        driver.click(R.id.btnSave);
        assertTrue(edit.isFinishing());
        // The row is built again from the adapter, because the earlier row view still shows the
        // old value.
        row = list.getAdapter().getView(0, null, list);
        assertEquals("0.3", ((TextView) row.findViewById(R.id.tvValue)).getText().toString());
    }

    @Test
    public void theTariffPageComesBackAfterSwipingBackToTheDevices() {
        open("A2399001");
        next(0, 1);
        // Moving back to page 0 puts page 2 outside the pager's kept pages.
        pager.setCurrentItem(0); // the tariff page's view goes, its fragment stays
        driver.runUntil(() -> false, 300);
        next(0, 1); // and its view is made again
        // A non-null unit field proves page 2's view was created again when page 1 showed.
        assertNotNull(on(2, R.id.etUnit));
    }

    @Test
    public void aSnAlreadyInAPlantKeepsTheDeviceList() {
        // A2301001 is an SN the cloud reports as already in a plant.
        open("A2301001");
        on(0, R.id.btnNext).performClick();
        // Idles 2000 ms so any asynchronous check has finished before asserting that the pager
        // stayed on the device list.
        driver.runUntil(() -> false, 2000);
        assertEquals(0, pager.getCurrentItem());
    }
}
