/*
 * Fetches the device list from the WiNet module over HTTP and loads it into DeviceListPopDialog
 * inside a Robolectric activity. It then clicks rows to check which index reaches the listener.
 * showList posts the list request with the stub's token, waits for the "list" array, shows the
 * dialog, lays out its RecyclerView and clicks one row. mPicked keeps the index passed to
 * onDeviceItemClick. Stub changes, such as an offline or a second device, are made before showList
 * so they shape the fetched list.
 */
package com.elmelin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.storage.R;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;
import com.elmelin.widget.ExDialog;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/**
 * Job: pick the device behind a WiNet module from the module's device list; a device that is not
 * linked cannot be picked and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListPopDialogTest {

    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    /**
     * The "list" array from the module's reply; showList waits until it is set.
     */
    private JSONArray mList;
    /**
     * Stays null unless a row click reaches onDeviceItemClick.
     */
    private Integer mPicked;

    private DeviceListPopDialog showList(int row) throws InterruptedException {
        // The token goes both into SPUtils and into the request's own parameters.
        SPUtils.getInstance().put("token", WifiModuleStub.TOKEN);
        HashMap<String, String> params = WiFiHttpParam.getDeviceList();
        params.put("token", WifiModuleStub.TOKEN);
        WinetHttpEngine.getInstance().post(params.get("url"), params, new WifiHttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> response) {
                mList = response.getResult_data().getJSONArray("list");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
            }
        });
        // Only onSuccess sets mList and onError does nothing, so a failed request shows as a wait
        // that never ends.
        WifiModuleRule.await(() -> mList != null);
        assertNotNull(mList);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceListPopDialog dialog = new DeviceListPopDialog(activity).setDeviceList(mList)
                .setOnClickBottomListener(new DeviceListPopDialog.OnClickListener() {
                    @Override
                    public void onSearchDevices() {
                    }

                    @Override
                    public void onDeviceItemClick(int index) {
                        mPicked = index;
                    }
                });
        dialog.show();
        // Runs the work the dialog posted to the main looper so its rows are bound before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = dialog.findViewById(R.id.rv_list);
        // A RecyclerView creates its row views only during measure and layout, so without a fixed
        // 480x800 size getChildAt would find no row to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(row).performClick();
        // Lets anything the click posted run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theLinkedDeviceIsPicked() throws Exception {
        showList(0);
        assertEquals(Integer.valueOf(0), mPicked);
    }

    @Test
    public void anUnlinkedDeviceShowsTheOfflineAlert() throws Exception {
        module.stub.setDeviceOnline(false);
        showList(0);
        assertNull(mPicked);
        // A click on an offline device opens an ExDialog instead of calling the listener.
        assertEquals(ExDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void aSecondDeviceBehindTheModuleIsListedAndPicked() throws Exception {
        module.stub.addDevice("A2290000003", "SG3.0RS(COM1-002)", "SG3.0RS");
        showList(1);
        // Both devices come back in the module's list, and the second row's click reports index 1.
        assertEquals(2, mList.size());
        assertEquals(Integer.valueOf(1), mPicked);
    }

    @Test
    public void aListSetAgainShowsOnlyItsOwnRowsAndPicksFromThem() throws Exception {
        module.stub.addDevice("A2290000003", "SG3.0RS(COM1-002)", "SG3.0RS");
        DeviceListPopDialog dialog = showList(1);
        RecyclerView rows = dialog.findViewById(R.id.rv_list);
        // Setting an empty list must drop the two earlier rows from the same adapter.
        dialog.setDeviceList(new JSONArray()).show();
        assertEquals(0, ((ExRecyclerViewAdapter) rows.getAdapter()).getCount());
        // A one-entry list built from the first fetched device, so its only row sits at position
        // 0.
        JSONArray first = new JSONArray();
        first.add(mList.get(0));
        dialog.setDeviceList(first).show();
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        // mPicked was 1 from the earlier click, so 0 shows the index comes from the new list.
        assertEquals(Integer.valueOf(0), mPicked);
    }
}
