package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.manager.StartDriver;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.operationlib.activity.account.OperaAccountActivity;
import com.priberel.operationlib.activity.fault.FaultCloseActivity;
import com.priberel.operationlib.activity.knowledgelibs.KnowledgeLibActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The operation module's jobs after signing in as the operator, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationJobsTest {

    private StartDriver driver;

    @Before
    public void signInAsOperator() {
        driver = new StartDriver();
        driver.launch();
        Activity login = driver.runUntilShown(loginScreen(), 8000);
        assertNotNull(driver.state(), login);
        driver.type(com.priberel.manager.R.id.start_account, "operator");
        driver.type(com.priberel.manager.R.id.start_password, "Oper@123");
        driver.click(com.priberel.manager.R.id.start_login);
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || homeAsked(), 8000);
        Dialog d = driver.dialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(driver.state(), driver.runUntil(this::homeAsked, 8000));
    }

    private static Class<? extends Activity> loginScreen() {
        return com.priberel.manager.ui.start.LoginActivity.class;
    }

    private boolean homeAsked() {
        return PreferenceUtils.getInstance().getBoolean("NEED_HINT", false);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private FaultCloseActivity openFaultClose(String faultCode) {
        driver.current.startActivity(new Intent(driver.current, FaultCloseActivity.class).putExtra("fault_code", faultCode));
        FaultCloseActivity screen = driver.runUntilShown(FaultCloseActivity.class, 8000);
        assertNotNull(driver.state(), screen);
        return screen;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** J17: a fault is closed with a reason; an empty reason and a fault a work order is dealing with are refused. */
    @Test
    public void closesAFaultWithAReason() {
        FaultCloseActivity screen = openFaultClose("3001");
        driver.click(R.id.tvClose);
        assertEquals(screen.getString(R.string.I18N_COMMON_NO_CLOSE_REASON), toast());

        driver.type(R.id.etOpinion, "Grid voltage back to normal");
        driver.click(R.id.tvClose);
        assertTrue(driver.state(), driver.runUntil(screen::isFinishing, 8000));
        assertEquals(screen.getString(R.string.I18N_COMMON_FAULT_CLOSE_RETURN), toast());

        screen = openFaultClose("3003");
        driver.type(R.id.etOpinion, "Fan cleaned");
        driver.click(R.id.tvClose);
        assertTrue(driver.runUntil(() -> toast().equals(driver.current.getString(R.string.I18N_COMMON_FAULT_IS_DEALING)), 8000));
        assertTrue(!screen.isFinishing());
    }

    /** J18: the repair rules of a fault open with the steps of the first one. */
    @Test
    public void showsTheRepairRulesOfAFault() {
        driver.current.startActivity(new Intent(driver.current, KnowledgeLibActivity.class)
                .putExtra("fault_name", "overvoltage").putExtra("device_type", "1"));
        assertNotNull(driver.runUntilShown(KnowledgeLibActivity.class, 8000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Check grid voltage")
                && driver.texts().contains("Measure L-N voltage"), 8000));
    }

    /** J23: the operator's child accounts, and the search by account. */
    @Test
    public void listsAndSearchesTheChildAccounts() {
        ARouter.getInstance().build("/operation/account/OperaAccountActivity").navigation(driver.current);
        assertNotNull(driver.runUntilShown(OperaAccountActivity.class, 8000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("fieldtech") && driver.texts().contains("homeplus")
                && !driver.texts().contains("manager"), 8000));

        driver.type(R.id.etChild, "field");
        driver.click(R.id.tvSearch);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("fieldtech") && !driver.texts().contains("homeplus"), 8000));
    }
}
