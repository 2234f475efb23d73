package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.priberel.manager.StartDriver;
import com.elmelin.widget.CommonDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.karumi.dexter.Dexter;
import com.priberel.operationlib.activity.account.OperaAccountActivity;
import com.priberel.operationlib.activity.accountservice.AccountServiceActivity;
import com.priberel.operationlib.activity.accountservice.ResetPwActivity;
import com.priberel.operationlib.activity.fault.FaultActivity;
import com.priberel.operationlib.activity.fault.FaultCloseActivity;
import com.priberel.operationlib.activity.homepage.StationDetailsActivity;
import com.priberel.operationlib.activity.knowledgelibs.KnowledgeLibActivity;
import com.priberel.operationlib.activity.map.SearchLocationActivity;
import com.priberel.operationlib.activity.home.HomeOperationActivity;
import com.priberel.operationlib.activity.map.UploadLocationService;
import com.priberel.libbase.utils.AppConfig;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import android.widget.TextView;

import java.lang.reflect.Field;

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
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.homeAsked(), 8000);
        Dialog d = driver.dialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(driver.state(), driver.runUntil(driver::atHome, 8000));
    }

    private static Class<? extends Activity> loginScreen() {
        return com.priberel.manager.ui.start.LoginActivity.class;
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

    /** A fault is closed with a reason; an empty reason and a fault a work order is dealing with are refused. */
    @Test
    public void closesAFaultWithAReason() {
        FaultCloseActivity screen = openFaultClose("3001");
        driver.click(R.id.tvClose);
        assertEquals(screen.getString(R.string.I18N_COMMON_NO_CLOSE_REASON), toast());

        driver.type(R.id.etOpinion, "Grid voltage back to normal");
        driver.click(R.id.tvClose);
        assertTrue(driver.state(), driver.runUntil(screen::isFinishing, 8000));
        assertEquals(screen.getString(R.string.I18N_COMMON_FAULT_CLOSE_RETURN), toast());
        // the closed fault's detail shows the reason and when it was closed
        driver.current.startActivity(new Intent(driver.current, FaultActivity.class).putExtra("fault_code", "3001").putExtra("tag", "9"));
        String closedAt = screen.getString(R.string.I18N_COMMON_CLOSE_ALARMTIME) + screen.getString(R.string.I18N_COMMON_COLON);
        assertTrue(driver.state(), driver.runUntil(() -> driver.current instanceof FaultActivity && driver.texts().contains("Grid voltage back to normal")
                && driver.texts().matches("(?s).*" + closedAt + "\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\n.*"), 8000));

        screen = openFaultClose("3003");
        driver.type(R.id.etOpinion, "Fan cleaned");
        driver.click(R.id.tvClose);
        assertTrue(driver.runUntil(() -> toast().equals(driver.current.getString(R.string.I18N_COMMON_FAULT_IS_DEALING)), 8000));
        assertTrue(!screen.isFinishing());
    }

    /** A screen of the older generation, once closed, is no longer held in the app's list of open screens. */
    @Test
    public void aClosedScreenLeavesTheListOfOpenScreens() throws Exception {
        driver.current.startActivity(new Intent(driver.current, com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber.class));
        Activity bind = driver.runUntilShown(com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber.class, 8000);
        assertNotNull(driver.state(), bind);
        driver.back();
        Field open = com.obsato.plug.TpzApplication.class.getDeclaredField("exitActivity");
        open.setAccessible(true);
        assertFalse(((java.util.List<?>) open.get(null)).contains(bind));
    }

    /** The repair rules of a fault (found by the keywords its name holds) open with the steps of the first one. */
    @Test
    public void showsTheRepairRulesOfAFault() {
        driver.current.startActivity(new Intent(driver.current, KnowledgeLibActivity.class)
                .putExtra("fault_name", "Grid overvoltage").putExtra("device_type", "1"));
        assertNotNull(driver.runUntilShown(KnowledgeLibActivity.class, 8000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Check grid voltage")
                && driver.texts().contains("Measure L-N voltage"), 8000));
    }

    /** The operator's child accounts, the search by account, and the unlock of a locked one. */
    @Test
    public void listsAndSearchesTheChildAccounts() {
        ARouter.getInstance().build("/operation/account/OperaAccountActivity").navigation(driver.current);
        assertNotNull(driver.runUntilShown(OperaAccountActivity.class, 8000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("fieldtech") && driver.texts().contains("homeplus")
                && !driver.texts().contains("manager"), 8000));

        driver.type(R.id.etChild, "field");
        driver.click(R.id.tvSearch);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("fieldtech") && !driver.texts().contains("homeplus"), 8000));

        driver.type(R.id.etChild, "locked");   // a locked account is unlocked from its row and keeps its password
        driver.click(R.id.tvSearch);
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("locked\nPhone:\n13800000702\nLocked"), 8000));
        com.elmelin.widget.ExRecyclerView list = driver.current.findViewById(R.id.rv_content);
        list.getRecyclerView().getChildAt(0).performClick();
        ((CommonDialog) driver.dialog()).getPositiveButton().performClick();
        String unlocked = driver.current.getString(R.string.I18N_COMMON_UNLOCK_SUCCESS);
        assertTrue(driver.state(), driver.runUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // the result shows half a second later
            return driver.texts().contains("locked" + unlocked);
        }, 8000));
        assertEquals("1", loginState("locked", "Lock@123"));
    }

    /** The state of a sign-in with this account and password. */
    private String loginState(String account, String password) {
        String[] state = new String[1];
        com.priberel.libbase.net.HttpRequest.login(account, password, "900", "1", "test-device", "1",
                new com.priberel.libbase.net.HttpGlobalHandlerCallback<com.priberel.libbase.bean.LoginUserInfo>() {
                    @Override
                    public void onSuccess(com.elmelin.util.http.JsonResults<com.priberel.libbase.bean.LoginUserInfo> result) {
                        state[0] = result.getResult_data().getLogin_state();
                    }
                });
        driver.runUntil(() -> state[0] != null, 8000);
        return state[0];
    }

    /** A plant's detail shows its energy totals from the plant's KPIs. */
    @Test
    public void showsThePlantEnergyTotals() {
        driver.current.startActivity(new Intent(driver.current, StationDetailsActivity.class).putExtra("ps_id", "1003"));
        StationDetailsActivity screen = driver.runUntilShown(StationDetailsActivity.class, 8000);
        assertNotNull(driver.state(), screen);
        TextView total = screen.findViewById(R.id.tv_home_total_elec);
        assertTrue(driver.state(), driver.runUntil(() -> total.getText().toString().replace(",", "").startsWith("4100000"), 8000));
        com.github.mikephil.charting.charts.LineChart hours = screen.findViewById(R.id.chart_nowpower);
        assertTrue(driver.state(), driver.runUntil(() -> hours.getData() != null, 8000));   // the day's power points
        assertNotEquals(screen.getString(R.string.I18N_COMMON_DATA_PARSE_ERROR), toast());
    }

    /**
     * The older account page's sign-out opens /operation/LoginActivity; there a wrong password is told with the
     * errors left, and the right one signs in to the operation home, with no risk warning for the operator's bound phone.
     */
    @Test
    public void signsOutAndInAgainOnTheOlderLoginScreen() {
        // the home's plants have loaded: a request still out at sign-out would be refused as signed out
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Current power:"), 8000));
        driver.current.startActivity(new Intent(driver.current, com.priberel.operationlib.activity.slidemenu.CountActivity.class));
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.operationlib.activity.slidemenu.CountActivity.class, 8000));
        driver.click(R.id.exit);
        Activity login = driver.runUntilShown(com.priberel.operationlib.login.LoginActivity.class, 8000);
        assertNotNull(driver.state(), login);
        driver.type(R.id.user_Acount, "operator");
        driver.type(R.id.user_pwd, "Oper@999");
        driver.click(R.id.btn_login);
        assertTrue(driver.state(), driver.runUntil(() -> toast().equals(login.getString(R.string.I18N_COMMON_INPUT_PWD_ERROR) + "1"
                + login.getString(R.string.I18N_COMMON_REMAIN_ACENPT_TIMES) + "4"), 8000));

        driver.type(R.id.user_pwd, "Oper@123");
        driver.click(R.id.btn_login);
        assertTrue(driver.state(), driver.runUntil(() -> driver.current instanceof com.priberel.operationlib.activity.home.HomeOperationActivity, 8000));
        assertTrue(login.isFinishing());
        assertFalse("a phone and an e-mail are bound: no risk warning", driver.dialog() instanceof CommonDialog);
    }

    /** The account service refuses an empty or unknown account and unlocks a locked one. */
    @Test
    public void unlocksALockedAccount() {
        driver.current.startActivity(new Intent(driver.current, AccountServiceActivity.class));
        AccountServiceActivity screen = driver.runUntilShown(AccountServiceActivity.class, 8000);
        assertNotNull(driver.state(), screen);
        assertTrue(driver.state(), driver.texts().contains(screen.getString(R.string.start_unlock_account)));
        driver.click(R.id.tv_unlock);
        assertEquals(screen.getString(R.string.I18N_COMMON_USER_NAME_CANNOT), toast());

        driver.type(R.id.et_account, "nobody");
        driver.click(R.id.tv_unlock);
        assertTrue(driver.runUntil(() -> toast().equals(screen.getString(R.string.I18N_COMMON_ACCOUNT_NOT_EXIST)), 8000));

        driver.type(R.id.et_account, "locked");
        driver.click(R.id.tv_unlock);
        assertTrue(driver.state(), driver.runUntil(screen::isFinishing, 8000));
        assertEquals(screen.getString(R.string.I18N_COMMON_UNLOCK_SUCCESS), toast());
    }

    /** The account service's password reset: an SMS code to the signed-in user's phone, a wrong code told, the right one resets. */
    @Test
    public void resetsThePasswordBySmsCode() {
        driver.current.startActivity(new Intent(driver.current, AccountServiceActivity.class));
        assertNotNull(driver.state(), driver.runUntilShown(AccountServiceActivity.class, 8000));
        driver.type(R.id.et_account, "operator");
        driver.click(R.id.tv_reset);
        Activity reset = driver.runUntilShown(ResetPwActivity.class, 8000);
        assertNotNull(driver.state(), reset);
        driver.click(R.id.tv_get_code);
        // the code is typed once the reply has started the countdown, which lets Next act on it
        assertTrue(driver.state(), driver.runUntil(() -> toast().equals(reset.getString(R.string.I18N_COMMON_CODE_SEND_SUCCESS)), 8000));
        driver.type(R.id.et_ver_code, "123456");
        driver.click(R.id.btn_next);
        assertTrue(driver.state(), driver.runUntil(() -> toast().equals(reset.getString(R.string.I18N_COMMON_VALIDATE_CODE_UNUSE)), 8000));

        driver.type(R.id.et_ver_code, issuedCode());
        driver.click(R.id.btn_next);
        assertTrue(driver.state(), driver.runUntil(() -> toast().equals(reset.getString(R.string.I18N_COMMON_PASSWORD_RESET_SUCCESSFUL)), 8000));
        assertTrue(driver.cloud.sentMessages().get(1)[1].startsWith("Your new password is"));
    }

    /** The code of the stand-in's last text message: it issues a new one each time. */
    private String issuedCode() {
        String sms = driver.cloud.sentMessages().get(driver.cloud.sentMessages().size() - 1)[1];
        return sms.substring(sms.length() - 6);
    }

    /** A place search with no match shows the empty view; a found place is picked and handed back. */
    @Test
    public void searchesAndPicksAPlace() {
        driver.current.startActivity(new Intent(driver.current, SearchLocationActivity.class));
        SearchLocationActivity screen = driver.runUntilShown(SearchLocationActivity.class, 8000);
        assertNotNull(driver.state(), screen);
        driver.type(R.id.actv_iuput, "nowhere");
        ((TextView) screen.findViewById(R.id.actv_iuput)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(driver.state(), driver.runUntil(() -> ((com.obsato.plug.ui.empty.EmptyLayout) screen.findViewById(R.id.error_layout)).getErrorState()
                == com.obsato.plug.ui.empty.EmptyLayout.NO_CONTENT, 8000));

        driver.type(R.id.actv_iuput, "river");
        ((TextView) screen.findViewById(R.id.actv_iuput)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView places = screen.findViewById(R.id.lv_all_address);
        assertTrue(driver.state(), driver.runUntil(() -> places.getAdapter().getCount() == 1, 8000));
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        assertTrue(screen.isFinishing());
        assertTrue(AppConfig.getInstance().getString("sp_key_location").contains("River Plant"));

        driver.current.startActivity(new Intent(driver.current, SearchLocationActivity.class));   // the picked place is read back
        assertNotNull(driver.state(), driver.runUntilNew(SearchLocationActivity.class, 8000));
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("River Plant"), 8000));
    }

    /** The home of an account that reports and shares its position starts the location report. */
    @Test
    public void theHomeStartsTheLocationReportOfASharingAccount() throws Exception {
        shadowOf(driver.app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        driver.signInWithoutScreens("fieldtech", "Tech@123");
        ARouter.getInstance().build("/operation/HomeActivity").navigation(driver.current);
        assertTrue(driver.state(), driver.runUntil(() -> shadowOf(driver.app).getAllStartedServices().stream()
                .anyMatch(service -> UploadLocationService.class.getName().equals(service.getComponent().getClassName())), 8000));
    }

    /**
     * While another permission ask is still open, the home of a sharing account starts the location report only when
     * the background location is held.
     */
    @Test
    public void whileAnotherAskIsOpenTheHomeStartsTheLocationReportOnlyWithThePermission() throws Exception {
        // Dexter keeps the first Application it saw (an earlier test's): this test's asks go to this one
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object kept = instance.get(null);
        instance.set(null, null);
        Dexter.initialize(driver.app);
        try {
            driver.signInWithoutScreens("fieldtech", "Tech@123");
            com.elmelin.util.common.PermissionUtils.checkCameraPermission(driver.current, null);   // a scan's camera ask, not answered yet
            assertTrue(Dexter.isRequestOngoing());
            ARouter.getInstance().build("/operation/HomeActivity").navigation(driver.current);
            assertNotNull(driver.state(), driver.runUntilNew(HomeOperationActivity.class, 8000));
            assertFalse(locationReportStarted());

            shadowOf(driver.app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            ARouter.getInstance().build("/operation/HomeActivity").navigation(driver.current);
            assertTrue(driver.state(), driver.runUntil(this::locationReportStarted, 8000));
        } finally {
            instance.set(null, kept);
        }
    }

    private boolean locationReportStarted() {
        return shadowOf(driver.app).getAllStartedServices().stream()
                .anyMatch(service -> UploadLocationService.class.getName().equals(service.getComponent().getClassName()));
    }

    /**
     * The change-password steps (the SMS code to the account's phone, then the new password twice): a new password
     * under 6 characters is told the rule, new passwords that differ get the screen's message; matching ones are saved by the cloud, where they sign in.
     */
    @Test
    public void changesThePasswordWithAnSmsCode() throws Exception {
        com.priberel.libsungrow.account.SMSValidateCode.launch(driver.current);
        Activity code = driver.runUntilShown(com.priberel.libsungrow.account.SMSValidateCode.class, 8000);
        assertNotNull(driver.state(), code);
        driver.click(com.priberel.libsungrow.R.id.btnGetCode);
        assertTrue(driver.state(), driver.runUntil(() -> !driver.cloud.sentMessages().isEmpty(), 8000));
        driver.type(com.priberel.libsungrow.R.id.etCode, issuedCode());
        driver.click(com.priberel.libsungrow.R.id.btnNext);
        Activity pwd = driver.runUntilShown(com.priberel.libsungrow.account.NewPwdActivity.class, 8000);
        assertNotNull(driver.state(), pwd);
        driver.type(com.priberel.libsungrow.R.id.write, "Op@45");
        driver.click(com.priberel.libsungrow.R.id.save);
        assertEquals("The password must have at least 6 characters.", toast());
        driver.type(com.priberel.libsungrow.R.id.write, "Oper@456");
        driver.type(com.priberel.libsungrow.R.id.comfirm, "Oper@457");
        driver.click(com.priberel.libsungrow.R.id.save);
        assertEquals(pwd.getString(com.priberel.libsungrow.R.string.I18N_COMMON_INPUT_SAME_PWD), toast());

        driver.type(com.priberel.libsungrow.R.id.comfirm, "Oper@456");
        driver.click(com.priberel.libsungrow.R.id.save);
        assertTrue(driver.state(), driver.runUntil(() -> toast().equals(pwd.getString(com.priberel.libsungrow.R.string.I18N_COMMON_NEWPWD_MODIFY_SUCCESS)), 8000));
        driver.signInWithoutScreens("operator", "Oper@456");
    }

    /** Binding another phone: one bound to another account gets no code; a wrong SMS code gets the screen's message, the right one binds the number. */
    @Test
    public void bindsAPhoneWithAnSmsCode() {
        driver.current.startActivity(new Intent(driver.current, com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber.class));
        Activity bind = driver.runUntilShown(com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber.class, 8000);
        assertNotNull(driver.state(), bind);
        driver.type(com.priberel.libsungrow.R.id.et_account, "13800000600");   // the manager's number
        driver.click(com.priberel.libsungrow.R.id.tv_get_code);
        assertTrue(driver.state(), driver.runUntil(() -> toast().equals("phone number bound to another account"), 8000));
        driver.type(com.priberel.libsungrow.R.id.et_account, "13900000000");
        driver.click(com.priberel.libsungrow.R.id.tv_get_code);
        assertTrue(driver.state(), driver.runUntil(() -> !driver.cloud.sentMessages().isEmpty(), 8000));
        // the code is sent: the button counts down to another send
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains("Send again ("), 8000));
        driver.type(com.priberel.libsungrow.R.id.et_ver_code, "123456");
        driver.click(com.priberel.libsungrow.R.id.btn_next);
        assertTrue(driver.state(), driver.runUntil(() -> toast().equals(bind.getString(com.priberel.libsungrow.R.string.verification_code_failure)), 8000));

        driver.type(com.priberel.libsungrow.R.id.et_ver_code, issuedCode());
        driver.click(com.priberel.libsungrow.R.id.btn_next);
        assertTrue(driver.state(), driver.runUntil(bind::isFinishing, 8000));
        assertEquals("13900000000", com.priberel.libsungrow.BaseApplication.getLoginUserInfo().getMobile_tel());
    }
}
