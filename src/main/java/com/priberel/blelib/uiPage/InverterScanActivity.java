/*
 * Scanning screen for an inverter serial number that hands the accepted serial back under the "sn"
 * extra with RESULT_OK. validateInput accepts text ending in eleven letters or digits.
 * onInputConfirmed trims the text to its last eleven characters and returns it, either at once or
 * after a confirmation dialog. The base class finish, input and light buttons drive onClick.
 * setFullScreen makes the status bar translucent and lets the content draw beneath it.
 */
package com.priberel.blelib.uiPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.priberel.blelib.R;
import com.priberel.blelib.dialog.DialogBuilder;
import com.priberel.blelib.dialog.DialogHelper;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.util.filter.SnInputFilter;

import java.util.regex.Pattern;

public class InverterScanActivity extends BaseScanActivity {

    /**
     * start adds no extras, so the title and message branches in initView run only when another
     * intent carries them.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, InverterScanActivity.class);
        activity.startActivityForResult(intent, 0x03E9);
    }

    private void finishWithSn(String sn) {
        Intent intent = new Intent();
        intent.putExtra("sn", sn);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            titleView.setText(intent.getStringExtra("title"));
        }
        if (intent.hasExtra("msg")) {
            messageView.setText(intent.getStringExtra("msg"));
        }
    }

    @Override
    protected CharSequence getInputHint() {
        return ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_INPUT_INVERTER_SN);
    }

    @Override
    protected void onInputConfirmed(final String sn, boolean isAlert) {
        // only the last 11 characters form the inverter serial number
        int len = sn.length();
        // For example, "XYZ-AB123456789" has length 15 and becomes "AB123456789"; input of eleven
        // characters or fewer is kept whole.
        final String s = len > 11 ? sn.substring(len - 11, len) : sn;
        if (!isAlert) {
            finishWithSn(s);
            return;
        }

        // The dialog shows and returns the trimmed serial, not the raw scanned text.
        DialogHelper.showDialog(this, new DialogBuilder()
                        .setShowNegative(true)
                        .setCancelable(false)
                        .setMessage(ResourceUtils.formatString(getString(R.string.I18N_COMMON_ASK_TO_CONNECT_SN_IOS), s))
                        .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT))
                , new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dlg, int index) {
                        // 1 means the user confirmed; otherwise keep scanning
                        if (index == 1) {
                            finishWithSn(s);
                        } else {
                            scannerView.resumeCameraPreview(InverterScanActivity.this);
                        }
                    }
                });
    }

    @Override
    protected boolean validateInput(String value) {
        // Pattern.matches has to match the whole string, so any prefix is allowed but the last
        // eleven characters must be letters or digits: "SN:AB123456789" passes, while a
        // ten-character "AB12345678" fails.
        if (Pattern.matches(".*[0-9a-zA-Z]{11}$", value)) {
            return true;
        }

        showMessageDialog(value, ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_SN_RULES));
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(finishButton)) {
            finish();
        } else if (v.equals(inputButton)) {
            // Manual entry allows up to twenty characters, which leaves room for a prefix in front
            // of the eleven characters the validator needs.
            InputFilter[] inputFilters = new InputFilter[]{
                    new SnInputFilter(),
                    new InputFilter.LengthFilter(20)
            };

            showInputDialog(inputFilters);
        } else if (v.equals(lightButton)) {
            toggleFlash();
        }
    }

    @Override
    protected void setFullScreen() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Turning fitsSystemWindows off on the root content child lets the layout extend under the
        // translucent status bar instead of being padded below it.
        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        View contentChild = group.getChildAt(0);
        if (contentChild != null) {
            ViewCompat.setFitsSystemWindows(contentChild, false);
        }
    }
}
