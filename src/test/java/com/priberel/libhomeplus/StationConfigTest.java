package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.libhomeplus.bean.BatteryType;
import com.priberel.libhomeplus.ui.station.config.ps.BatteryCapacitySettingActivity;
import com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView;
import com.priberel.libhomeplus.ui.station.config.ps.InstallPowerSettingActivity;
import com.priberel.libhomeplus.ui.station.details.HomeStationActivity;
import com.priberel.libhomeplus.ui.station.details.StationDeviceListFragment;
import com.priberel.libhomeplus.ui.station.details.gridConnection.GridConnectionChooseActivity;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;
import com.priberel.manager.StartDriver;

/**
 * The station configuration of the home-plus user's plant against the cloud stand-in: the
 * installed-power page, opened by its route, lists the inverter with its power and warns when the total
 * is far above the rated power, refusing more than twice the inverter's rating; the grid-connection page offers nothing to confirm until a listed
 * type is picked, then saves it. The station's devices tab keeps its rows in order when refreshed while the next
 * page loads, and its network check does not crash the app when its answer comes after the station was left.
 */
@RunWith(RobolectricTestRunner.class)
public class StationConfigTest {

    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        // frames (the action bar builds its menu in one) run at once, before the stand-in's answers
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        cloud = StartDriver.signInByService("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void theInverterPowerShowsAndAFarHigherTotalIsWarned() throws Exception {
        ARouter.getInstance().build("/homeplus/InstallPowerSettingActivity").withString("ps_id", "1001")
                .withString("ps_type", "3").navigation(RuntimeEnvironment.getApplication());
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        ActivityController<InstallPowerSettingActivity> controller = Robolectric.buildActivity(InstallPowerSettingActivity.class, started).create();
        InstallPowerSettingActivity activity = controller.get();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Toolbar toolbar = (Toolbar) page.getChildAt(0);
        controller.start().postCreate(null).resume().visible();
        RecyclerView list = activity.findViewById(R.id.rv_power_list);
        waitFor(() -> list.getAdapter() != null);
        // the stand-in answers before the frame in which the action bar builds its menu: the list is bound first
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        activity.onCreateOptionsMenu(toolbar.getMenu());
        TextView total = activity.findViewById(R.id.data);
        assertEquals("10", total.getText().toString());
        View row = list.getChildAt(0);
        assertEquals("Inverter SR-1", ((TextView) row.findViewById(R.id.inverter_name)).getText().toString());

        EditText power = row.findViewById(R.id.inverter_data);
        MenuItem confirm = toolbar.getMenu().findItem(R.id.action_confirm);
        power.setText("16");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip).getVisibility());
        // more than twice the inverter's rated power is refused: nothing to confirm
        power.setText("25");
        assertFalse(confirm.isEnabled());
        power.setText("8");
        assertEquals(View.GONE, activity.findViewById(R.id.tip).getVisibility());
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void theBatteryCapacityPageListsTheStoragePlantsBatteryWithoutAnError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryCapacitySettingActivity.class).putExtra("ps_id", "1002");
        ActivityController<BatteryCapacitySettingActivity> controller = Robolectric.buildActivity(BatteryCapacitySettingActivity.class, intent).create();
        BatteryCapacitySettingActivity activity = controller.get();
        com.elmelin.widget.ExRecyclerView list = activity.findViewById(R.id.rv_batteryCapacity_list);
        // the first layout (the battery type row) comes before the stand-in's answer, the menu after it
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() > 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("Battery settings", activity.getTitle().toString());

        // the other order: the answer before the battery type row and the menu
        ActivityController<BatteryCapacitySettingActivity> second = Robolectric.buildActivity(BatteryCapacitySettingActivity.class, intent).create();
        com.elmelin.widget.ExRecyclerView list2 = second.get().findViewById(R.id.rv_batteryCapacity_list);
        waitFor(() -> list2.getRecyclerView().getAdapter().getItemCount() > 1);
        list2.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list2.layout(0, 0, 1080, 1920);
        second.start().postCreate(null).resume().visible();
        Toolbar toolbar = (Toolbar) ((ViewGroup) ((ViewGroup) second.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_confirm) != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(toolbar.getMenu().findItem(R.id.action_confirm).isEnabled());
        java.util.ArrayList<View> words = new java.util.ArrayList<>();   // confirm shows its word
        toolbar.findViewsWithText(words, second.get().getString(R.string.homeplus_confirm), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());
        // the row shows the plant's battery type and total, the list its battery
        ConfigPlantTableItemView type = second.get().findViewById(R.id.item_battery_type), size = second.get().findViewById(R.id.item_batterySize);
        assertEquals(BatteryType.LI.getTypeDesc(), type.getEditText().getText().toString());
        assertEquals("Battery type", type.getTitle());
        assertEquals(list2.getWidth(), type.getWidth());
        assertEquals("10 kWh", size.getEditText().getText().toString());
        assertEquals(2, list2.getRecyclerView().getChildCount());
    }

    @Test
    public void theGridConnectionPageSavesOnlyAPickedListedType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridConnectionChooseActivity.class)
                .putExtra("ps_id", "1001").putExtra("connection_type", "9");
        GridConnectionChooseActivity activity = Robolectric.buildActivity(GridConnectionChooseActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the plant's type is none of the listed ones: nothing is marked and there is nothing to confirm
        View confirm = activity.findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iconView).getVisibility());
        assertEquals("Off-grid", ((TextView) list.getChildAt(2).findViewById(R.id.tvName)).getText().toString());

        list.getChildAt(2).performClick();
        // a second tap before the list is laid out again is let go, the first pick stands
        list.getChildAt(1).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.I18N_COMMON_OP_SUCCESS), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsShowsTheFirstPageAlone() throws Exception {
        int[] added = {0};
        for (int i = 0; i < 21; i++) {   // 23 devices: two pages
            HttpRequest.addSn("1001", "A26000000" + (10 + i), new HttpGlobalHandlerCallback<Object>() {
                @Override
                public void onSuccess(JsonResults<Object> results) {
                    added[0]++;
                }
            });
        }
        waitFor(() -> added[0] == 21);
        HomeStationActivity station = openStation().get();
        station.selectTab(StationDeviceListFragment.class);
        StationDeviceListFragment devices = devicesOf(station);
        RecyclerView list = ((ExRecyclerView) devices.getView().findViewById(R.id.device_list_view)).getRecyclerView();
        ExRecyclerViewAdapter<DeviceListPo> rows = (ExRecyclerViewAdapter<DeviceListPo>) list.getAdapter();
        waitFor(() -> rows.getCount() == 20);
        String first = rows.getItem(0).getSn();
        // the list's end comes into view: the second page is asked for, and the refresh comes before its answer is read
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        Thread.sleep(300);
        devices.onRefresh();
        waitFor(() -> false);
        assertEquals(20, rows.getCount());
        assertEquals(first, rows.getItem(0).getSn());
    }

    @Test
    public void leavingTheStationWhileItsNetworkCheckIsAskedDoesNotCrash() throws Exception {
        ActivityController<HomeStationActivity> controller = openStation();
        StationDeviceListFragment devices = devicesOf(controller.get());
        TextView tip = devices.getView().findViewById(R.id.tv_tip_content);
        Spanned text = (Spanned) tip.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        ((CommonDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        controller.pause().stop().destroy();
        waitFor(() -> false);   // the answer comes after the station was left
        assertTrue(controller.get().isDestroyed());
    }

    private static ActivityController<HomeStationActivity> openStation() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));   // the overview's animations run without end on frames of no delay
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeStationActivity.class).putExtra("ps_id", "1001").putExtra("ps_type", "3");
        return Robolectric.buildActivity(HomeStationActivity.class, intent).setup();
    }

    private static StationDeviceListFragment devicesOf(HomeStationActivity station) {
        for (androidx.fragment.app.Fragment page : station.getSupportFragmentManager().getFragments()) {
            if (page instanceof StationDeviceListFragment) {
                return (StationDeviceListFragment) page;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // the action bar builds its menu on the next frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
