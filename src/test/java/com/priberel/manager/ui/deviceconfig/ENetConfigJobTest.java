/*
 * Tests setting a Wi-Fi module's wired address through its hotspot. Each test joins the phone to
 * the module's SG- hotspot, opens the address page by route with the module's serial, and then
 * checks the page and the requests logged by the module. The rule gives each test a running
 * module, and openAddressForm runs first, leaving the fixed-address form chosen with the address
 * read from the module in place.
 */
package com.priberel.manager.ui.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView;
import com.priberel.manager.R;
import com.priberel.manager.StartDriver;
import com.priberel.manager.ui.deviceconfig.activity.ENetConfigActivity;
import com.priberel.manager.ui.tools.wifi.WifiModuleWlanJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import devicestub.WifiModuleRule;
import devicestub.WifiModuleStub;

/** A module's wired address set through its hotspot (/app/ENetConfigActivity). */
@RunWith(RobolectricTestRunner.class)
public class ENetConfigJobTest {
    /**
     * The rule gives each test its own module; its stub can be stopped so that later requests go
     * unanswered.
     */
    @Rule
    public final WifiModuleRule module = new WifiModuleRule();
    private StartDriver driver;

    @Before
    public void setUp() {
        driver = new StartDriver();
        // The hotspot name is SG- followed by the serial; the phone joins it before any page
        // opens.
        WifiModuleWlanJobTest.joinPhoneTo(driver.app, "SG-" + WifiModuleStub.MODULE_SN);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** From the hotspot page to the address page, the module's address read and the fixed-address form opened. */
    private EditText openAddressForm() {
        ARouter.getInstance().build("/app/ENetConfigActivity").withString("sn", WifiModuleStub.MODULE_SN).navigation(driver.app);
        ENetConfigActivity page = driver.runUntilShown(ENetConfigActivity.class, 5000);
        assertNotNull(page);
        // Next moves from the hotspot step to the address step, where the module's address is
        // read.
        driver.click(R.id.btnNext);
        EditText ip = ((ConfigPlantTableItemView) page.findViewById(R.id.item_ip_address)).getEditText();
        // The wait's result is ignored; the equality below fails if the address never arrived.
        driver.runUntil(() -> ip.getText().length() > 0, 5000);
        assertEquals("192.0.2.10", ip.getText().toString());
        assertTrue(((RadioButton) page.findViewById(R.id.rb_open)).isChecked());   // the module's DHCP is on ("dhcp":"1")
        // Turning DHCP off selects the fixed-address form that the tests fill.
        driver.click(R.id.rb_close);
        return ip;
    }

    @Test
    public void theFixedAddressIsWrittenToTheModule() {
        openAddressForm().setText("192.0.2.20");
        driver.click(R.id.confirm);
        driver.runUntil(() -> driver.current.isFinishing(), 5000);
        assertTrue(driver.state(), driver.current.isFinishing());
        // Passes only if a single update request carries both the new ip and dhcp 0.
        assertTrue(module.stub.getHttpLog().stream().anyMatch(l -> l.contains("/ethernet/update") && l.contains("\"ip\":\"192.0.2.20\"") && l.contains("\"dhcp\":\"0\"")));
    }

    @Test
    public void anEmptyDnsIsRefusedAndNothingIsWritten() {
        openAddressForm();
        EditText dns1 = ((ConfigPlantTableItemView) driver.current.findViewById(R.id.item_dns1_address)).getEditText();
        dns1.setText("");
        driver.click(R.id.confirm);
        // The form itself refuses the empty field: the page stays and no update request is logged.
        assertEquals(" cannot be empty", String.valueOf(dns1.getError()));
        assertFalse(driver.current.isFinishing());
        assertFalse(module.stub.getHttpLog().stream().anyMatch(l -> l.contains("/ethernet/update")));
    }

    @Test
    public void aModuleThatDoesNotAnswerGetsTheFailureMessage() {
        openAddressForm();
        // Stopped after the form is read, so only the update goes unanswered.
        module.stub.stop();
        driver.click(R.id.confirm);
        String failed = driver.app.getString(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
        driver.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
