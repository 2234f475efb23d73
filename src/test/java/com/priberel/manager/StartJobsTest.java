/*
 * Drives the app's start and sign-in flows end to end under Robolectric. Each test launches
 * through StartDriver, waits for the login screen, fills and submits the form, and then checks
 * which screen, dialog, toast or stored preference results. Screen classes are resolved at setup
 * from ARouter routes, so a route with no registered activity gives null instead of failing there.
 * The helpers chain in order: openLogin comes before signIn or submit, and signIn returns once the
 * home has been asked for, after which assertHome or further navigation follows. Preferences
 * written earlier in a test are read later in it, which the stored-token and log-out tests rely
 * on.
 */
package com.priberel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.common.WifiNearRouter;
import com.elmelin.widget.CommonDialog;
import com.priberel.libhomeplus.ui.more.AccountSecurityActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.provider.ChangeLanguageService;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.manager.ui.guide.GuideActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the start and sign-in, each from the launcher, against the cloud stand-in. The screens are
 * looked up by their routes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Created anew for every test; its app, cloud, current and started fields are read directly by
     * the tests.
     */
    private StartDriver driver;
    /**
     * Looked up by route in setUp instead of imported, so these tests name no login, splash or
     * token-tip class directly.
     */
    private Class<? extends Activity> loginScreen;
    private Class<? extends Activity> splashScreen;
    private Class<? extends Activity> tokenTipScreen;

    @Before
    public void setUp() {
        driver = new StartDriver();
        loginScreen = routed("/app/LoginActivity");
        splashScreen = routed("/app/SplashActivity");
        tokenTipScreen = routed("/app/TokenTipActivity");
    }

    /** The screen class registered for the route, or null when the route has none. */
    private static Class<? extends Activity> routed(String path) {
        // build only makes a postcard; completion fills in its destination from the route table
        // and throws when the path is unknown, which becomes null here.
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            return null;
        }
        // asSubclass throws ClassCastException if the route points at a class that is not an
        // activity.
        return postcard.getDestination().asSubclass(Activity.class);
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so the driver opened in setUp is closed every
        // time.
        driver.close();
    }

    private Activity openLogin() {
        driver.launch();
        // The launch passes through the start screens first; only the login is waited for, so a
        // slower start still passes within the limit.
        Activity login = driver.runUntilShown(loginScreen, 8000);
        assertNotNull("the login page opens after the start", login);
        return login;
    }

    /** Types the account, logs in, accepts the consent dialog if the cloud asks for it; true once the home is asked for. */
    private boolean signIn(String account, String password) {
        submit(account, password);
        // Waits for whichever comes first, a consent dialog or a request for the home, so accounts
        // the cloud asks no consent of go straight on.
        driver.runUntil(() -> driver.dialog() instanceof AlertDialog || driver.homeAsked(), 8000);
        Dialog d = driver.dialog();
        // Only an AlertDialog is accepted; a dialog of another type, such as CommonDialog, is left
        // open.
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // False when no home is asked for within the wait; callers pass driver.state() as the
        // message so a failure shows where the app stopped.
        return driver.runUntil(driver::homeAsked, 8000);
    }

    /** Fills in the login form and presses the login button. */
    private void submit(String account, String password) {
        driver.type(R.id.start_account, account);
        driver.type(R.id.start_password, password);
        driver.click(R.id.start_login);
    }

    /** The home the app opens for the signed-in user, and that it is on the screen when its part has the screen. */
    private void assertHome(String route) {
        // The path read back differs from the one built, so the route is rewritten for the
        // signed-in user; for the operator, /app/HomeActivity yields /operation/HomeActivity.
        Postcard home = ARouter.getInstance().build("/app/HomeActivity");
        assertEquals(route, home.getPath());
        try {
            // completion throws when no activity serves the rewritten path, and the check then
            // ends with the path comparison.
            LogisticsCenter.completion(home);
        } catch (NoRouteFoundException e) {
            return; // the home screen comes with its part
        }
        assertNotNull(driver.runUntilShown(home.getDestination().asSubclass(android.app.Activity.class), 8000));
    }

    @Test
    public void firstStartPicksTheCloudChecksAccessAndOpensTheLogin() {
        // True on a fresh install; the start flow must clear it, as checked once the login opens.
        assertTrue(URLConstant.isFirstLoadApp());
        Activity login = openLogin();

        assertFalse(URLConstant.isFirstLoadApp());
        // Both URLs derive from the cloud the first start picked: the security page is that base
        // plus /pages/security.html.
        assertEquals(driver.cloud.url(), URLConstant.getAppPriberelUrl());
        assertEquals(driver.cloud.url() + "/pages/security.html", URLConstant.getSecurityUrl());
        assertEquals("the access check stored the cloud's visitor account",
                View.VISIBLE, login.findViewById(R.id.start_visitor).getVisibility());
    }

    @Test
    public void eachRoleSignsInToItsHome() {
        openLogin();
        assertTrue(driver.state(), signIn("operator", "Oper@123"));
        assertHome("/operation/HomeActivity");
        // The stored login info carries the user id the cloud returned for the operator.
        assertEquals("10700", BaseApplication.getLoginUserInfo().getUser_id());
    }

    @Test
    public void theManagerReachesTheManagerHome() {
        openLogin();
        assertTrue(driver.state(), signIn("manager", "Mana@123"));
        assertHome("/manager/HomeActivity");
        // Checked right after the home shows; the newcomer test shows this CommonDialog does
        // appear for an account without bindings.
        assertFalse("a phone and an e-mail are bound: no risk warning", driver.dialog() instanceof CommonDialog);
    }

    /** Only an account with neither a phone nor an e-mail is warned; "Deal" opens the account security page, leading to binding a phone and changing the password. */
    @Test
    public void anAccountWithoutPhoneOrEmailIsLedToItsSecurity() {
        openLogin();
        assertTrue(driver.state(), signIn("newcomer", "Newc@123"));
        // The warning comes after the home is asked for, so it is waited for separately.
        assertTrue(driver.state(), driver.runUntil(() -> driver.dialog() instanceof CommonDialog, 8000));
        assertTrue(driver.texts(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_UNBOUND_PHONE_MAILBOX_ALL)));
        ((CommonDialog) driver.dialog()).getPositiveButton().performClick();
        // Lets the dialog's dismissal and the work it posts run before waiting for the new page.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotNull(driver.state(), driver.runUntilNew(AccountSecurityActivity.class, 8000));
        driver.click(R.id.tv_security_bind_phone);
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber.class, 8000));
        // Back returns to the account security page so its password row can be clicked.
        driver.back();
        driver.click(R.id.tv_security_password);
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.account.SMSValidateCode.class, 8000));
    }

    /** A user of both modules with no stored choice meets the first-run guide, whose last page stores the module and opens its home. */
    @Test
    public void aUserOfBothModulesChoosesInTheGuide() {
        openLogin();
        assertTrue(driver.state(), signIn("ordermanager", "Ordr@123"));
        GuideActivity guide = driver.runUntilShown(GuideActivity.class, 8000);
        assertNotNull(driver.state(), guide);
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        driver.click(R.id.tv_to_manager);
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.managerlib.HomeManagerActivity.class, 8000));
        // The choice is stored under a key prefixed with the account, here ordermanager_sys_code
        // with the value 600.
        assertEquals("600", PreferenceUtils.getInstance().getString("ordermanager_sys_code"));
    }

    /** The About page opens by the route its callers name, with the words of its rows and the cloud's service line to call. */
    @Test
    public void theAboutPageOpensByItsRoute() {
        openLogin();
        assertTrue(driver.state(), signIn("operator", "Oper@123"));
        assertHome("/operation/HomeActivity");
        // The About route is read from WifiNearRouter for this app instead of written out.
        ARouter.getInstance().build(WifiNearRouter.getMoreToAboutRouter(driver.app)).navigation(driver.current);
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.about.AboutUsActivity.class, 8000));
        assertTrue(driver.state(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_CHECK_NEW_VERSION)));
        assertTrue(driver.state(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_MINE_FAQ)));
        assertEquals("the cloud's service line can be called", View.VISIBLE, driver.current.findViewById(R.id.view_call).getVisibility());
    }

    /** "Check for a new version" opens the upgrade dialog with the cloud's newest version; "Update now" fetches it, then About marks it and a check offers to install it. */
    @Test
    public void theAboutPageFindsAndDownloadsTheNewVersion() {
        openLogin();
        assertTrue(driver.state(), signIn("operator", "Oper@123"));
        assertHome("/operation/HomeActivity");
        String about = WifiNearRouter.getMoreToAboutRouter(driver.app);
        ARouter.getInstance().build(about).navigation(driver.current);
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.about.AboutUsActivity.class, 8000));
        driver.click(R.id.llCheckNewVersion);
        assertNotNull(driver.state(), driver.runUntilNew(com.tencent.bugly.beta.ui.BetaActivity.class, 8000));
        // texts() is one string, so the newline marks where a shown text ends: 3.1.0 must end a
        // text, not merely begin one such as 3.1.01.
        assertTrue(driver.texts(), driver.texts().contains("3.1.0\n"));
        driver.click(R.id.btn_update_now);
        assertTrue(driver.runUntil(() -> com.tencent.bugly.beta.Beta.getStrategyTask().getStatus() == 1, 8000));

        // Two backs leave the upgrade dialog and the About page, so About is opened anew and must
        // show the have-new-version mark.
        driver.back();
        driver.back();
        ARouter.getInstance().build(about).navigation(driver.current);
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.about.AboutUsActivity.class, 8000));
        assertTrue(driver.texts(), driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_HAVE_NEW_VERSION)));
        driver.click(R.id.llCheckNewVersion);
        assertNotNull(driver.state(), driver.runUntilNew(com.tencent.bugly.beta.ui.BetaActivity.class, 8000));
        assertTrue(driver.texts(), driver.texts().contains(driver.app.getString(R.string.install_now)));
        driver.click(R.id.btn_update_now);
        // Robolectric records started intents instead of running them, so the installer intent is
        // read back here rather than launched.
        android.content.Intent install = org.robolectric.Shadows.shadowOf(driver.app).getNextStartedActivity();
        assertNotNull("the system's installer is asked", install);
        assertEquals(android.content.Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI's authority must belong to a content provider the package manager knows; the
        // read-grant flag checked last lets the installer read through it.
        assertNotNull("a provider of the manifest", driver.app.getPackageManager().resolveContentProvider(install.getData().getAuthority(), 0));
        // The file is found in the app's files directory by the URI's last segment, and its length
        // must equal the upgrade info's file size, so the whole package was saved.
        assertEquals("the saved package", com.tencent.bugly.beta.Beta.getUpgradeInfo().fileSize,
                new java.io.File(driver.app.getFilesDir(), install.getData().getLastPathSegment()).length());
        assertTrue((install.getFlags() & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theHomePlusUserReachesHomePlus() {
        openLogin();
        assertTrue(driver.state(), signIn("homeplus", "Home@123"));
        assertHome("/homeplus/HomePlusMainActivity");
        // Sign-in for this account stores the home-plus flag as a boolean preference.
        assertTrue(PreferenceUtils.getInstance().getBoolean("is_home_plus_ui"));
    }

    @Test
    public void theVisitorSignsInWithTheCloudsVisitorAccount() {
        openLogin();
        driver.click(R.id.start_visitor);
        // No account is typed; the button signs in with the visitor account the access check
        // stored.
        assertTrue(driver.runUntil(driver::homeAsked, 8000));
        assertTrue(BaseApplication.getLoginUserInfo().isVisitor());
    }

    @Test
    public void theStoredTokenSignsInAtTheNextStart() {
        openLogin();
        ((android.widget.CheckBox) driver.current.findViewById(R.id.start_remember)).setChecked(true);
        assertTrue(driver.state(), signIn("operator", "Oper@123"));
        // Set to false before relaunching, as the log-out test also does before its second
        // sign-in.
        PreferenceUtils.getInstance().setBoolean("NEED_HINT", false);

        // Activities started up to here are skipped, so only those of the second launch are
        // searched for a login screen.
        int before = driver.started.size();
        driver.launch();
        assertTrue("the stored token signs in", driver.runUntil(driver::homeAsked, 8000));
        assertFalse("no login page", driver.started.subList(before, driver.started.size()).stream().anyMatch(loginScreen::isInstance));
    }

    @Test
    public void withoutGdprConsentThereIsNoHome() {
        openLogin();
        submit("fieldtech", "Tech@123");
        // Unlike signIn, this waits only for the consent dialog, which the cloud asks of this
        // account.
        assertTrue(driver.runUntil(() -> driver.dialog() instanceof AlertDialog, 8000));
        assertTrue(driver.texts().contains(driver.app.getString(R.string.start_gdpr_message)));
        ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The shorter wait suffices for a negative: it only shows that no home is asked for after
        // refusing.
        assertFalse(driver.runUntil(driver::homeAsked, 1000));

        // Signing in again brings the dialog back, and signIn accepts it this time, reaching the
        // home.
        assertTrue(driver.state(), signIn("fieldtech", "Tech@123"));
        assertHome("/operation/HomeActivity");
    }

    @Test
    public void aWrongPasswordAndAnEmptyFieldAreTold() {
        openLogin();
        // Empty fields are refused before any request, so the toast is read at once without
        // waiting.
        submit("", "x");
        assertEquals(driver.app.getString(R.string.I18N_COMMON_USER_NAME_CANNOT), ShadowToast.getTextOfLatestToast());

        submit("operator", "");
        assertEquals(driver.app.getString(R.string.I18N_COMMON_USER_PWD_CANNOT), ShadowToast.getTextOfLatestToast());

        submit("operator", "Wrong@123");
        // The cloud's own message is shown as sent, while the unknown-account case below shows a
        // translated title at its start.
        assertTrue(driver.runUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(driver.homeAsked());

        submit("nobody", "Some@123");
        String unknown = driver.app.getString(R.string.I18N_COMMON_ACCOUNT_NO_EXIST_ALERT_TITLE);
        assertTrue(driver.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(unknown), 8000));
        // No raw I18N_ resource key may appear in the message.
        assertFalse(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("I18N_"));
    }

    /** Two calls refused at once open one prompt; its OK leaves the login page alone, so back cannot return to the dead home. */
    @Test
    public void anExpiredTokenLeadsBackToTheLogin() {
        openLogin();
        ((android.widget.CheckBox) driver.current.findViewById(R.id.start_remember)).setChecked(true);
        assertTrue(driver.state(), signIn("operator", "Oper@123"));
        assertHome("/operation/HomeActivity");
        // From here the cloud refuses the stored token, so each later call gets the expiry answer.
        driver.cloud.expireTokens();

        // Activities started before the refusals are skipped when the prompts are counted.
        int before = driver.started.size();
        for (int i = 0; i < 2; i++) {   // two service calls answered E00003
            // Only onSuccess is given; the refusal has to be handled outside this callback for the
            // prompt to appear.
            com.priberel.libbase.net.HttpRequest.queryUserBtnPri("10700", new com.priberel.libbase.net.HttpGlobalHandlerCallback<Object>() {
                @Override
                public void onSuccess(com.elmelin.util.http.JsonResults<Object> jsonResults) {
                }
            });
        }
        // Both calls finish before the wait, so both refusals have arrived when the prompts are
        // counted.
        StartDriver.settleCalls();
        assertNotNull(driver.runUntilNew(tokenTipScreen, 8000));
        // Exactly one token-tip activity, though two refusals came.
        assertEquals("one prompt", 1, driver.started.subList(before, driver.started.size()).stream().filter(tokenTipScreen::isInstance).count());
        assertTrue(driver.texts().contains(driver.app.getString(R.string.I18N_COMMON_TOKEN_FAILURE_RENEW)));
        AlertDialog tip = (AlertDialog) driver.dialog();
        // the stored-token login fails, and the login page says why
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = driver.runUntilNew(loginScreen, 8000);
        assertNotNull(login);
        assertEquals("token invalid", ShadowToast.getTextOfLatestToast());
        // Every other started activity, the home included, must be finishing.
        assertTrue("the login page is alone in the task", driver.started.stream().allMatch(a -> a == login || a.isFinishing()));
    }

    /**
     * Log out: the settings item of the home's More tab opens the account page, whose log-out ends on the login page
     * signed out though the password is remembered; the next sign-in (another account) is the one the older screens show,
     * send and log out.
     */
    @Test
    public void theSettingsLogOut() {
        openLogin();
        ((android.widget.CheckBox) driver.current.findViewById(R.id.start_remember)).setChecked(true);
        assertTrue(signIn("operator", "Oper@123"));
        assertNotNull(driver.runUntilShown(com.priberel.operationlib.activity.home.HomeOperationActivity.class, 8000));
        driver.click(R.id.layout_bottom_more);
        String settings = driver.app.getString(R.string.I18N_COMMON_SET);
        androidx.recyclerview.widget.RecyclerView menu = driver.current.findViewById(R.id.rv_menu);
        // The More tab's menu is filled later, so its adapter is waited for before scrolling.
        assertTrue(driver.state(), driver.runUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0, 8000));
        // Settings is the last row and may be off screen, so the list scrolls there before the
        // text is searched.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);   // the last row
        assertTrue(driver.state(), driver.runUntil(() -> driver.texts().contains(settings), 8000));
        tapText(driver.current.getWindow().getDecorView(), settings);
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.account.CountActivity.class, 8000));
        assertTrue(driver.state(), driver.current instanceof com.priberel.libsungrow.account.CountActivity);
        logOut();

        PreferenceUtils.getInstance().setBoolean("NEED_HINT", false);
        assertTrue(driver.state(), signIn("manager", "Mana@123"));
        // After the second sign-in both stores must hold the same token: the app's preferences and
        // TpzIniUtils' token_login.
        assertEquals(PreferenceUtils.getInstance().getString("token"), com.obsato.plug.utils.TpzIniUtils.getString("token_login", null));
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.managerlib.HomeManagerActivity.class, 8000));
        // This time the account page is reached by its route instead of through the menu.
        ARouter.getInstance().build("/app/SettingActivity").navigation(driver.current);
        assertNotNull(driver.state(), driver.runUntilNew(com.priberel.libsungrow.account.CountActivity.class, 8000));
        // The account page shows the newly signed-in account, not the one logged out before.
        assertTrue(driver.texts(), driver.texts().contains("manager\n"));
        logOut();
    }

    /** Exit on the account page: the stored token is gone as the login page is asked for, which opens with no word (no failed log-out). */
    private void logOut() {
        View exit = driver.current.findViewById(R.id.exit);
        // Reset so the count checked last sees only toasts from this log-out.
        ShadowToast.reset();
        exit.performClick();
        // Checked straight after the click, with no waiting, so the token must be cleared before
        // any answer arrives.
        assertTrue("the stored token is gone as the login page is asked for", PreferenceUtils.getInstance().getString("token").isEmpty());
        assertNotNull(driver.state(), driver.runUntilNew(loginScreen, 8000));
        // The exit button is enabled again once the log-out's answer arrives; waiting for it lets
        // the count include any failure toast.
        assertTrue(driver.runUntil(exit::isEnabled, 8000));   // the log-out's answer came
        assertEquals(driver.state(), 0, ShadowToast.shownToastCount());
    }

    /** Clicks the first row that shows this text. */
    private static boolean tapText(View view, String text) {
        // contentEquals compares against any CharSequence, such as styled text in the TextView.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            // Climbs from the matching text to the nearest ancestor with a click listener, such as
            // the row holding it.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // Depth-first with children in order, so the first match in layout order is clicked; a
        // view that is not a group has no children to try.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (tapText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theLanguageChosenAtTheLoginRestartsTheApp() {
        openLogin();
        driver.click(R.id.start_language);
        AlertDialog d = (AlertDialog) driver.dialog();
        assertNotNull(d);
        ChangeLanguageService service = (ChangeLanguageService) ARouter.getInstance().build("/service/ChangeLanguage").navigation();
        // Stays -1 if no listed language has the German code, which the assertion after the loop
        // reports.
        int german = -1;
        for (int i = 0; i < service.getLanguageList().size(); i++) {
            // With no break, the last match wins if the code appears more than once.
            if ("_de_DE".equals(service.getLanguageList().get(i).getLang())) {
                german = i;
            }
        }
        assertTrue("the cloud's languages were stored", german >= 0);
        // Clicks the row by position, passing the list index as both position and id.
        d.getListView().performItemClick(null, german, german);

        assertEquals("_de_DE", service.getSavedLocale());
        // Choosing a language starts the app again from its splash screen.
        assertNotNull("the app starts again", driver.runUntilNew(splashScreen, 8000));
        assertEquals("the requests carry the chosen language", "_de_DE", com.priberel.libbase.net.HttpRequest.getCommonParamMap().get("language"));
        assertEquals("_de_DE", com.priberel.libsungrow.entity.SungrowConstants.LANGUAGE);
        assertEquals("de", com.elmelin.util.BaseUtil.getAppLocale().getLanguage());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCode() {
        openLogin();
        driver.click(R.id.start_forget_pwd);
        assertNotNull(driver.runUntilShown(com.priberel.managerlib.login.ForgetPwdActivity.class, 8000));
        driver.type(R.id.showPwd, "13800000700");
        driver.click(R.id.btn_forget_get_code);
        // Each sent message is an array whose second element is the text the cloud sent.
        assertTrue(driver.runUntil(() -> !driver.cloud.sentMessages().isEmpty(), 8000));
        String sms = driver.cloud.sentMessages().get(0)[1];

        // A wrong code is tried first, to see it refused before the right one.
        driver.type(R.id.et_phone_code, "000000");
        driver.click(R.id.next);
        assertTrue(driver.runUntil(() -> driver.app.getString(R.string.verification_code_failure).equals(ShadowToast.getTextOfLatestToast()), 8000));

        // The code is the last six characters of the message, e.g. a text ending in 123456 gives
        // 123456.
        driver.type(R.id.et_phone_code, sms.substring(sms.length() - 6));
        driver.click(R.id.next);
        assertNotNull(driver.state(), driver.runUntilShown(com.priberel.managerlib.login.FindPwdActivity.class, 8000));
        driver.type(R.id.write_new_pwd, "Oper@456");
        driver.type(R.id.comfirm_new_pwd, "Oper@456");
        driver.click(R.id.submit_new_pwd);
        assertNotNull(driver.runUntilNew(loginScreen, 8000));
        // Signing in with the new password shows the reset reached the cloud.
        assertTrue(driver.state(), signIn("operator", "Oper@456"));
    }
}
