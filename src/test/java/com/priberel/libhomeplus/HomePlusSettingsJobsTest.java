/*
 * Robolectric tests that open home-plus screens through ARouter routes as a signed-in user, then
 * read the screens' views, toasts, dialogs and activity results. Each test sends a route, picks up
 * the started intent with started, builds that activity, and polls with waitFor, which idles the
 * main looper in 50 ms steps so posted work and replies can run. Sign-in runs before each test,
 * and tearDown undoes the login and ARouter state after it. The row, laidOut and textOf helpers
 * read lists and view trees by measuring and laying them out off-screen.
 */
package com.priberel.libhomeplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.kyleduo.switchbutton.SwitchButton;
import com.priberel.libhomeplus.ui.more.settings.GDPRSettingActivity;
import com.priberel.libhomeplus.ui.more.settings.SettingActivity;
import com.priberel.libhomeplus.ui.more.settings.report.AddReceivingEmailsActivity;
import com.priberel.libhomeplus.ui.more.settings.report.Email4ReportViewHolder;
import com.priberel.libhomeplus.ui.more.settings.report.ReportPushListActivity;
import com.priberel.libhomeplus.ui.more.settings.report.ReportPushListAdapter;
import com.priberel.libhomeplus.ui.more.settings.report.ReportPushListBean;
import com.priberel.libhomeplus.ui.station.config.ps.ChinaInstallPowerSettingActivity;
import com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView;
import com.priberel.libhomeplus.ui.station.config.scan.ScanDeviceConfigActivity;
import com.priberel.libhomeplus.ui.station.createplant.SearchableListActivity;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.Arrays;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;

/**
 * Home-plus jobs as the home-plus user against the cloud stand-in: the China installed
 * power's rule for its total, adding a device to a plant by scanning its code, the plant form's searchable choice list, and the privacy and smart-push settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePlusSettingsJobsTest {

    /**
     * Handle returned by sign-in, kept so tearDown can stop it.
     */
    private CloudStub cloud;

    @Before
    public void signIn() throws Exception {
        // Runs before every test with fixed credentials; each test then starts from a signed-in
        // session.
        cloud = StartDriver.signInByService("homeplus", "Home@123");
    }

    @After
    public void tearDown() {
        // Clears the stored login user first, so the next test's sign-in does not find this one's
        // user.
        BaseApplication.setLoginUserInfo(null);
        cloud.stop();
        // ARouter's destroy only acts in debug mode, so debug is switched on just before it; this
        // lets the next test initialise the router again.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void aScannedSerialNumberInUseIsRefusedWithTheCloudsReasonAndANewOneIsAdded() throws Exception {
        // Plant id 1001 and request code 10 travel as extras; navigating from the application
        // context records the start for started to pick up.
        ARouter.getInstance().build("/libHomePlus/ScanDeviceConfigActivity").withString(ScanDeviceConfigActivity.EXTRA_PSID, "1001")
                .withInt(ScanDeviceConfigActivity.EXTRA_REQUEST_CODE, 10).navigation(RuntimeEnvironment.getApplication());
        ScanDeviceConfigActivity scan = started(ScanDeviceConfigActivity.class);
        // A decoded QR result is passed straight to the scan callback, as the camera decoder would
        // pass it.
        scan.handleResult(new Result("A2301001", null, null, BarcodeFormat.QR_CODE));
        // A serial already in a plant brings up a dialog with the cloud's message, and the screen
        // stays open for another scan.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("The device A2301001 is already in a plant"));
        assertFalse(scan.isFinishing());

        // An unused serial is added: the screen finishes with RESULT_OK and shows the success
        // toast.
        scan.handleResult(new Result("A2309999", null, null, BarcodeFormat.QR_CODE));
        waitFor(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(scan.getString(R.string.I18N_COMMON_ADD_SUCESS), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlantFormsChoiceListFiltersByTheTypedTextAndReturnsANewPick() throws Exception {
        // Title, the preselected entry "Ghana" and the four names to choose from go in as extras.
        ARouter.getInstance().build("/homeplus/SearchableListActivity").withString("title", "Country").withString("index", "Ghana")
                .withStringArrayList("data", new ArrayList<>(Arrays.asList("Germany", "Ghana", "Greece", "Australia")))
                .navigation(RuntimeEnvironment.getApplication());
        SearchableListActivity list = started(SearchableListActivity.class);
        // The toolbar menu is filled after the activity starts, so the confirm item is looked up
        // only once it exists.
        waitFor(() -> toolbar(list).getMenu().size() > 0);
        MenuItem confirm = toolbar(list).getMenu().findItem(R.id.action_confirm);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        EditText search = list.findViewById(R.id.search_key);
        search.setText("an");
        // prefix matches first, then the names that only contain the text
        assertEquals("Ghana", textOf(row(rows, 0)).trim().split("\n")[0]);
        search.setText("xyz");
        // No name contains "xyz", so the adapter's data list is empty; the cast is needed to reach
        // getAllData.
        assertEquals(0, ((com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter<?>) rows.getAdapter()).getAllData().size());
        list.findViewById(R.id.clear_btn).performClick();
        search.setText("ger");
        // After a new filter nothing is picked yet, so confirm stays disabled until a row is
        // tapped.
        assertFalse(confirm.isEnabled());
        row(rows, 0).performClick();
        assertTrue(confirm.isEnabled());
        // The toolbar's click listener is called directly with the confirm item.
        list.onMenuItemClick(confirm);
        // The caller reads the pick from the result code and the "result_string" extra.
        assertEquals(274, shadowOf(list).getResultCode());
        assertEquals("Germany", shadowOf(list).getResultIntent().getStringExtra("result_string"));
    }

    /**
     * Measures with zero specs, which are unspecified sizes, then lays out at 1080x1920 so child
     * views exist; getChildAt returns null when index is past the attached rows.
     */
    private static View row(RecyclerView rows, int index) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(index);
    }

    /**
     * Depth-first walk that joins every TextView's text, each followed by a newline; a TextView's
     * own children are not visited, and other leaf views add nothing.
     */
    private static String textOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void theSettingsSaveAPrivacySwitchAndShowTheSmartPushChoices() throws Exception {
        ARouter.getInstance().build("/homeplus/SettingActivity").navigation(RuntimeEnvironment.getApplication());
        SettingActivity settings = started(SettingActivity.class);
        // The notification-setting row opens the privacy screen, which started then builds.
        settings.findViewById(R.id.ll_notification_setting).performClick();
        GDPRSettingActivity privacy = started(GDPRSettingActivity.class);
        TextView frequency = privacy.findViewById(R.id.frequency_content);
        TextView content = privacy.findViewById(R.id.push_content_content);
        // Values come in after the screen is shown, so the test waits until both texts are filled.
        waitFor(() -> "Daily".equals(frequency.getText().toString()) && "Plant faults".equals(content.getText().toString()));
        // The chosen modes are shown joined by the "、" separator.
        assertEquals("Message center、App", ((TextView) privacy.findViewById(R.id.mode_content)).getText().toString());
        SwitchButton mail = privacy.findViewById(R.id.switch_button_email);
        SwitchButton smartPush = privacy.findViewById(R.id.switch_button_smart_push);
        assertTrue(mail.isChecked() && smartPush.isChecked());

        mail.setChecked(false);
        // The test takes the switch becoming clickable again as the end of the save, and only then
        // reads the toast.
        waitFor(mail::isClickable);
        assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
        // with smart push on, its frequency, mode and contents show
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.push_frequency_layout).getVisibility());

        Intent again = new Intent(RuntimeEnvironment.getApplication(), GDPRSettingActivity.class);
        // A fresh instance of the screen loads the settings again rather than keeping the first
        // instance's state.
        GDPRSettingActivity reopened = Robolectric.buildActivity(GDPRSettingActivity.class, again).setup().get();
        SwitchButton mailAgain = reopened.findViewById(R.id.switch_button_email);
        // The message switch being on marks the reload as done; the mail switch then shows the
        // saved "off".
        waitFor(() -> !reopened.isFinishing() && ((SwitchButton) reopened.findViewById(R.id.switch_button_msg)).isChecked());
        assertFalse(mailAgain.isChecked());

        // turning smart push off offers the list of reasons
        smartPush.setChecked(false);
        // waitFor gives up silently, so this line only lets the dialog appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theReportPushListsTheAddressesAndRefusesAnAddressThatIsNone() throws Exception {
        ARouter.getInstance().build("/homeplus/SettingActivity").navigation(RuntimeEnvironment.getApplication());
        SettingActivity settings = started(SettingActivity.class);
        settings.findViewById(R.id.ll_report_push).performClick();
        // The report-push row of the settings opens the address list.
        ReportPushListActivity reports = started(ReportPushListActivity.class);
        RecyclerView emails = reports.findViewById(R.id.rv_email_list);
        // the header row to add an address, then the user's addresses
        waitFor(() -> laidOut(emails).getChildCount() > 1);
        // Child 0 is the add row, so the user's first address is child 1.
        assertEquals("home@example.test", ((TextView) emails.getChildAt(1).findViewById(R.id.tv_email)).getText().toString());
        emails.getChildAt(0).performClick();
        AddReceivingEmailsActivity add = started(AddReceivingEmailsActivity.class);
        ((TextView) add.findViewById(R.id.et_email)).setText("not-an-address");
        // The typed text is first added to the address list, then confirm checks the addresses and
        // refuses this one with a toast.
        add.findViewById(R.id.tv_add_email).performClick();
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "The e-mail address is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The e-mail address is not valid", ShadowToast.getTextOfLatestToast());

        // the list's first row is the input: each report ticks itself, the wrong address is deleted, a good one added
        RecyclerView rows = add.findViewById(R.id.rv_report);
        // Rows are found by their title text, and they exist only after the list has been laid
        // out.
        waitFor(() -> row(laidOut(rows), "Weekly overview") != null);
        row(rows, "Daily yield report").performClick();
        row(rows, "Weekly overview").performClick();
        // Child 1 is the refused address added above; deleting it leaves only the good one to
        // save.
        rows.getChildAt(1).findViewById(R.id.icon_delete).performClick();
        ((TextView) add.findViewById(R.id.et_email)).setText("ops@example.test");
        add.findViewById(R.id.tv_add_email).performClick();
        add.findViewById(R.id.btn_confirm).performClick();
        // With a valid address and two reports ticked, confirm saves and closes the screen.
        waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        // The list reloads after the save, so the new address shows as the third child, after the
        // add row and the first address.
        waitFor(() -> laidOut(emails).getChildCount() > 2);
        assertEquals("ops@example.test", ((TextView) emails.getChildAt(2).findViewById(R.id.tv_email)).getText().toString());
        // the new address, opened again, gets the two reports ticked
        emails.getChildAt(2).performClick();
        AddReceivingEmailsActivity edit = started(AddReceivingEmailsActivity.class);
        RecyclerView ticks = edit.findViewById(R.id.rv_report);
        waitFor(() -> row(laidOut(ticks), "Monthly income") != null);
        // An enabled tick icon marks a chosen report; the monthly one was never ticked.
        assertTrue(row(ticks, "Daily yield report").findViewById(R.id.icon_selected).isEnabled());
        assertTrue(row(ticks, "Weekly overview").findViewById(R.id.icon_selected).isEnabled());
        assertFalse(row(ticks, "Monthly income").findViewById(R.id.icon_selected).isEnabled());
    }

    @Test
    public void anAddressWithoutReportsInARecycledRowShowsNoMessageOfTheRowBefore() {
        // One address with a single report and one with an empty report list, parsed with fastjson
        // into the bean the adapter takes.
        ReportPushListBean data = com.alibaba.fastjson.JSON.parseObject("{\"report_email_config_info_list\": ["
                + "{\"email\": \"a@example.test\", \"report_list\": [{\"report_name\": \"Daily yield report\", \"status\": 0}]},"
                + "{\"email\": \"b@example.test\", \"report_list\": []}]}", ReportPushListBean.class);
        ReportPushListAdapter adapter = new ReportPushListAdapter(data.getEmailConfigInfoListBeanList(), null);
        // A bare FrameLayout is enough as parent to inflate the row for view type 0.
        Email4ReportViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.mTvMessage.getVisibility());
        // the same row view bound to the address that has no reports yet
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.mTvMessage.getVisibility());
        assertEquals(View.VISIBLE, row.mLineReport.getVisibility());
    }

    /** The list measured and laid out on a 1080x1920 screen. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Exact specs make the list fill 1080x1920, so it lays out as many rows as fit; rows below
        // that height are not attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row of a list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Searches only attached children by the text of tv_child_title; gives null when no shown
        // row has that text, including rows off-screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_child_title);
            if (title != null && text.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The activity the app started last, built and shown. */
    private static <T extends Activity> T started(Class<T> type) throws InterruptedException {
        // Polls up to 100 times, about 5 seconds, idling the main looper each time so pending
        // navigation runs, then takes the next recorded start; if none arrives, the test fails on
        // the next line.
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is checked against the wanted class, then the activity is built and run
        // through setup to a visible, resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theChinaInstalledPowerTotalNamesItsRuleForAZeroTotal() throws Exception {
        // The plant id, plant type and preset total of 10 go in as string extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChinaInstallPowerSettingActivity.class)
                .putExtra("ps_id", "1001").putExtra("ps_type", "3").putExtra("total_install_power", "10");
        ActivityController<ChinaInstallPowerSettingActivity> controller = Robolectric.buildActivity(ChinaInstallPowerSettingActivity.class, intent).create();
        ChinaInstallPowerSettingActivity activity = controller.get();
        // The menu is filled by hand on the toolbar's own menu between create and start, then the
        // rest of the lifecycle runs on the same controller.
        activity.onCreateOptionsMenu(toolbar(activity).getMenu());
        controller.start().postCreate(null).resume().visible();
        ConfigPlantTableItemView total = activity.findViewById(R.id.data);
        RecyclerView rows = activity.findViewById(R.id.rv_power_list);
        // Waits for the list adapter and for the preset total to appear in the field before
        // editing it.
        waitFor(() -> rows.getAdapter() != null && "10".equals(total.getEditText().getText().toString()));
        // A total of 0 sets an error on the field whose text is the capacity rule string.
        total.getEditText().setText("0");
        assertEquals(activity.getString(R.string.I18N_COMMON_DESIGN_CAPACITY_RULE_CONDITION), String.valueOf(total.getEditText().getError()));
    }

    private static Toolbar toolbar(Activity activity) {
        // Takes the toolbar as the first child of the page, itself the first child of the content
        // frame; the cast fails on a screen laid out otherwise.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (Toolbar) page.getChildAt(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each round and runs at most 100 rounds of a 50 ms sleep plus
        // 50 ms of looper time; it returns silently when time runs out, so callers assert
        // afterwards when they need the outcome.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
