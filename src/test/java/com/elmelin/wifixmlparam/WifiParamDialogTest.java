/*
 * Drives the inverter parameter-edit dialogs under Robolectric against a stubbed WiFi module held
 * by WifiModuleRule, and checks both what the user sees (the callback's result and the latest
 * toast) and what the stub's holding registers end up holding. Each test builds a dialog, shows
 * it, fetches it back through ShadowDialog.getLatestDialog, enters a value and clicks the last
 * Button in its view tree. It then blocks in WifiModuleRule.await until the callback has set
 * mResult, because the write finishes after the click returns. JUnit makes a new instance per
 * test, so mResult and mActivity are never shared between tests.
 */
package com.elmelin.wifixmlparam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elmelin.developer.bean.AddressType;
import com.elmelin.developer.bean.DataType;
import com.elmelin.developer.bean.Item;
import com.elmelin.developer.widget.EditDevelopItemDialog;
import com.elmelin.developer.widget.SelectDevelopItemDialog;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.util.common.SPUtils;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.bean.config.ControlType;
import com.elmelin.wifixmlparam.bean.config.MenuItem;
import com.elmelin.wifixmlparam.bean.config.NumberAttri;
import com.elmelin.wifixmlparam.bean.config.Register;
import com.elmelin.wifixmlparam.widget.EditConfigItemDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/**
 * Job: edit an inverter parameter over WiFi, from the XML menu (wifixmlparam) and in engineer mode
 * (developer): the typed value is scaled to the raw register value, written, read back and
 * compared; the device's refusal gets the text of its exception code.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiParamDialogTest {

    /**
     * The stub is reached through module.stub: setRange limits what a register accepts, and
     * getHolding returning null is what these tests take as the register never having been
     * written.
     */
    @Rule
    public final WifiModuleRule module = new WifiModuleRule();

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Boxed so that null can mean the callback has not run yet; confirm and the choice test wait
     * on exactly that.
     */
    private Boolean mResult;

    /**
     * Raw value 250 with base 0.1 and accuracy 1, so the dialog shows 25.0, and a typed value is
     * divided by 0.1 on the way out: 30.5 becomes 305.
     */
    private static MenuItem numberItem(int address) {
        Register register = new Register();
        register.setRegisterId("4x_" + address);
        register.setAddress(address);
        register.setValue("250");
        NumberAttri attri = new NumberAttri();
        attri.setBaseValue(0.1);
        attri.setAccuracy(1);
        MenuItem item = new MenuItem();
        item.setName("power_limit");
        item.setDescription("Power limit");
        item.setControlType(ControlType.NUMBER);
        item.setRegister(register);
        item.setNumberAttri(attri);
        return item;
    }

    /** Types the text into the latest dialog's input and presses its positive button. */
    private void confirm(String text) throws InterruptedException {
        // Assumes the dialog just shown is the latest one and is an ExDialog with an input view.
        ExDialog dialog = (ExDialog) ShadowDialog.getLatestDialog();
        dialog.inputView().setText(text);
        // The positive button is taken to be the last Button in depth-first order; a layout that
        // puts another button after it would change what gets clicked.
        Button positive = lastButton(dialog.getWindow().getDecorView());
        positive.performClick();
        WifiModuleRule.await(() -> mResult != null);
    }

    /**
     * Depth-first walk in which each later match overwrites the earlier one, so the result is the
     * last Button in pre-order, or null when the tree has none.
     */
    private static Button lastButton(View view) {
        Button last = null;
        if (view instanceof Button) {
            last = (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = lastButton(((ViewGroup) view).getChildAt(i));
                last = b != null ? b : last;
            }
        }
        return last;
    }

    /**
     * Returns the first ListView found depth-first and does not search inside it; null when there
     * is none.
     */
    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listView(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void aMenuValueIsWrittenScaledAndReadBack() throws Exception {
        new EditConfigItemDialog(mActivity, numberItem(5010), (ok, value) -> mResult = ok).show();
        ExDialog dialog = (ExDialog) ShadowDialog.getLatestDialog();
        // 250 × 0.1, shown with one decimal because accuracy is 1.
        assertEquals("raw 250 x 0.1", "25.0", dialog.inputView().getText().toString());
        confirm("30.5");
        assertEquals(Boolean.TRUE, mResult);
        // 30.5 / 0.1 = 305 reached the register, so the read-back that follows the write matched.
        assertEquals(Integer.valueOf(305), module.stub.getHolding(5010));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.I18N_COMMON_SET_SUCCESSFULLY),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aValueTheDeviceRefusesGetsTheOutOfRangeText() throws Exception {
        // The stub accepts only 0 to 1000 at 5010; 200 scales to raw 2000, so the device refuses
        // the write and the dialog shows the out-of-range text.
        module.stub.setRange(5010, 0, 1000);
        new EditConfigItemDialog(mActivity, numberItem(5010), (ok, value) -> mResult = ok).show();
        confirm("200");
        assertEquals(Boolean.FALSE, mResult);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.I18N_COMMON_PARAM_SET_FAILURE4),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWiNetModuleRefusesAValueOutsideTheRegistersRange() throws Exception {
        // Stores the WINET_SERIES ordinal as the device type and the stub's own token, so the
        // write goes through the token-carrying path; the refused value leaves 5010 unwritten.
        SPUtils.getInstance().put("communication_device_type", WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal());
        SPUtils.getInstance().put("token", WifiModuleStub.TOKEN);
        module.stub.setRange(5010, 0, 1000);
        new EditConfigItemDialog(mActivity, numberItem(5010), (ok, value) -> mResult = ok).show();
        confirm("200");
        assertEquals(Boolean.FALSE, mResult);
        assertNull(module.stub.getHolding(5010));
    }

    @Test
    public void aModuleThatDoesNotAnswerGetsTheConnectionText() throws Exception {
        // Port 0 makes the system pick a free port, and the socket closes at the end of the try,
        // so nothing listens on the port that is stored.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("device.wifi.port", String.valueOf(free.getLocalPort()));
        }
        // Called after the property changes and before the dialog opens; the test relies on this
        // order for the connection attempt to fail.
        WifiConnectManager.reSet();
        new EditConfigItemDialog(mActivity, numberItem(5010), (ok, value) -> mResult = ok).show();
        confirm("30");
        assertEquals(Boolean.FALSE, mResult);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.I18N_COMMON_TOAST_CONNECTION_FAIL),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEngineerValueIsWrittenAndReadBack() throws Exception {
        Item item = new Item();
        item.setName("iso_limit");
        item.setDescription("Insulation limit");
        item.setAddress(5020);
        item.setAddressType(AddressType.READ_WRITE);
        item.setBaseValue("0.01");
        item.setDataRange("0,2000");
        item.setUnit("MΩ");
        item.setValue(100);
        // One-element array so the lambda, which may only capture effectively final locals, can
        // hand the written item back.
        final Item[] written = new Item[1];
        new EditDevelopItemDialog(mActivity, item, "Insulation limit", (ok, result) -> {
            written[0] = result;
            mResult = ok;
        }).show();
        ExDialog dialog = (ExDialog) ShadowDialog.getLatestDialog();
        // Raw 100 × base 0.01 = 1, shown without decimals.
        assertEquals("1", dialog.inputView().getText().toString());
        // the range shown is 0-20 MΩ (raw 0-2000 x 0.01): 25 is refused before anything is written
        dialog.inputView().setText("25");
        // Clicked directly rather than through confirm: a refused value never calls back, so
        // awaiting mResult here would only time out.
        lastButton(dialog.getWindow().getDecorView()).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.I18N_COMMON_DIALOG_INPUT_BEYOND),
                ShadowToast.getTextOfLatestToast());
        assertNull(module.stub.getHolding(5020));
        confirm("12.5");
        assertEquals(Boolean.TRUE, mResult);
        // 12.5 / 0.01 = 1250, inside the raw range 0 to 2000, and the item passed to the callback
        // carries that raw value.
        assertEquals(1250, written[0].getValue());
        assertEquals(Integer.valueOf(1250), module.stub.getHolding(5020));
    }

    @Test
    public void anEngineerU32ValueOfTensOfMillionsIsWrittenExactly() throws Exception {
        Item item = new Item();
        item.setName("total_yield");
        item.setDescription("Total yield");
        item.setAddress(5030);
        // U32 makes the item span two registers, 5030 and 5031.
        item.setDataType(DataType.U32);
        item.setBaseValue("1");
        new EditDevelopItemDialog(mActivity, item, "Total yield", (ok, result) -> mResult = ok).show();
        confirm("20000001");
        assertEquals(Boolean.TRUE, mResult);
        // 20000001 is 0x01312D01: 305 in the high register, 11521 in the low one
        assertEquals(Integer.valueOf(305), module.stub.getHolding(5030));
        assertEquals(Integer.valueOf(11521), module.stub.getHolding(5031));
    }

    @Test
    public void anEngineerChoiceOfA32BitItemIsWrittenToBothRegisters() throws Exception {
        Item item = new Item();
        item.setName("run_mode");
        item.setDescription("Run mode");
        item.setAddress(5040);
        item.setDataType(DataType.U32);
        // LinkedHashMap keeps Off before On, so list position 1 is the entry whose value is 1, as
        // the asserts below expect.
        Map<Integer, String> values = new LinkedHashMap<>();
        values.put(0, "Off");
        values.put(1, "On");
        item.setValueDict(values);
        new SelectDevelopItemDialog(mActivity, item, "Run mode", (ok, result) -> mResult = ok).show();
        // Position and id 1 pick "On"; a fresh View stands in for the clicked row.
        listView(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(new View(mActivity), 1, 1);
        WifiModuleRule.await(() -> mResult != null);
        assertEquals(Boolean.TRUE, mResult);
        // Value 1 as a U32 puts 0 in the high register at 5040 and 1 in the low one at 5041.
        assertEquals(Integer.valueOf(0), module.stub.getHolding(5040));
        assertEquals(Integer.valueOf(1), module.stub.getHolding(5041));
    }
}
