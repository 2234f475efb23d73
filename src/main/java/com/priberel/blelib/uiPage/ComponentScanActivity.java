/*
 * Scanning screen for a component serial number that returns the accepted serial to the caller
 * under the "sn" extra with RESULT_OK. start passes a title, a message and the serial being
 * replaced, and initView reads them back. validateInput checks the format and asks
 * ComponentLocalModel for repeated serials. onInputConfirmed either returns the serial at once or
 * asks the user first, and resumes the camera preview if the user declines. The scan frame is a
 * centred square; the light and input layouts toggle the flash and open a manual entry dialog.
 */
package com.priberel.blelib.uiPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.priberel.blelib.dialog.DialogBuilder;
import com.priberel.blelib.dialog.DialogHelper;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.ComponentUtil;
import com.elmelin.module.zxinglib.ViewFinderView;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.util.filter.SnInputFilter;

import java.util.List;

public class ComponentScanActivity extends BaseScanActivity {

    private LinearLayout lightLayout, inputLayout;
    private TextView lightText;
    private String oldSn;

    /**
     * Framing square of 180 dp per side, shrunk to the view size if the view is smaller, and
     * centred; e.g. if 180 dp is 540 px on a 1080x1920 px view, left is 270, top is 690 and the
     * rect is (270, 690, 810, 1230).
     */
    class ScanFrameView extends ViewFinderView {

        public ScanFrameView(Context context) {
            super(context);
        }

        @Override
        public Rect getFramingRect() {
            int width = DensityUtil.dp2px(180f), height = DensityUtil.dp2px(180f);
            if (width > getWidth()) {
                width = getWidth();
            }
            if (height > getHeight()) {
                height = getHeight();
            }
            int leftOffset = (getWidth() - width) / 2;
            int topOffset = (getHeight() - height) / 2;

            return new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
    }

    /**
     * The three extras are read back in initView, and the result reaches the caller's
     * onActivityResult with this request code, the same one InverterScanActivity uses.
     */
    public static void start(Activity activity, String title, String msg, String oldSn) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("msg", msg);
        intent.putExtra("oldSn", oldSn);
        intent.setClass(activity, ComponentScanActivity.class);
        activity.startActivityForResult(intent, 0x03E9);
    }

    /**
     * setResult has to come before finish so the "sn" extra is delivered to the caller.
     */
    private void finishWithSn(String sn) {
        Intent intent = new Intent();
        intent.putExtra("sn", sn);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commponent_scan;
    }

    @Override
    protected void initView() {
        super.initView();

        lightText = (TextView) findViewById(R.id.tv_light);
        lightLayout = (LinearLayout) findViewById(R.id.ll_light);
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        // Both layouts route their clicks to onClick below, which tells them apart by identity.
        lightLayout.setOnClickListener(this);
        inputLayout.setOnClickListener(this);

        Intent intent = getIntent();
        // oldSn stays null when the caller passed none; validateInput guards it with
        // TextUtils.isEmpty.
        oldSn = intent.getStringExtra("oldSn");
        // start puts both keys even when their values are null, so these branches run for every
        // launch through start.
        if (intent.hasExtra("title")) {
            titleView.setText(intent.getStringExtra("title"));
        }
        if (intent.hasExtra("msg")) {
            messageView.setText(intent.getStringExtra("msg"));
        }
    }

    @Override
    protected ViewFinderView createViewFinder() {
        return new ScanFrameView(this);
    }

    @Override
    protected CharSequence getInputHint() {
        return ResourceUtils.getString(R.string.I18N_COMMON_INPUT_SHUTOFF_SN_LAST_CHARACTER);
    }

    @Override
    protected void onInputConfirmed(final String sn, boolean isAlert) {
        // Without the alert flag the serial is returned with no confirmation step.
        if (!isAlert) {
            finishWithSn(sn);
            return;
        }

        // The dialog cannot be cancelled, so the user has to pick a button, and its title shows
        // the serial.
        DialogHelper.showDialog(this, new DialogBuilder()
                        .setPositiveColor(R.color.dialog_red)
                        .setShowNegative(true)
                        .setCancelable(false)
                        .setTitle(ResourceUtils.getFormatString(R.string.I18N_COMMON_SURE_IS_DEVICE, sn))
                , new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dlg, int index) {
                        // 1 means the user confirmed; otherwise keep scanning
                        if (index == 1) {
                            finishWithSn(sn);
                        } else {
                            scannerView.resumeCameraPreview(ComponentScanActivity.this);
                        }
                    }
                });
    }

    @Override
    protected boolean validateInput(String value) {
        // Anything that is not alphanumeric or is shorter than ten characters is rejected with the
        // combination message.
        if (StringUtils.isAlphanumeric(value) && value.length() >= 10) {
            // the last ten characters have to start with a digit
            char first = value.substring(value.length() - 10, value.length()).charAt(0);
            if (first >= '0' && first <= '9') {
                List<String> repeatList = ComponentLocalModel.getInstance().getRepeatedSn(value);
                // Rejected as unchanged when an old serial was given, the repeat list is not
                // empty, and ComponentUtil.equalsEnd over 10 holds for the value and oldSn.
                if (!TextUtils.isEmpty(oldSn) && !repeatList.isEmpty() && ComponentUtil.equalsEnd(value, oldSn, 10)) {
                    showMessageDialog(null, ResourceUtils.getString(R.string.I18N_COMMON_ADD_FAILED_NOTCHANGED));
                    return false;
                } else if (repeatList.isEmpty()) {
                    return true;
                } else {
                    // Joins the repeats with commas and drops the trailing one; the list is not
                    // empty here, so ["A","B"] gives "A,B," and then "A,B".
                    StringBuilder sbBuilder = new StringBuilder();
                    for (String o : repeatList) {
                        sbBuilder.append(o);
                        sbBuilder.append(",");
                    }
                    showMessageDialog(null, ResourceUtils.getFormatString(R.string.I18N_COMMON_ADD_FIALED_REPEATED_LIST, sbBuilder.substring(0, sbBuilder.length() - 1)));
                    return false;
                }
            } else {
                // The format errors pass the value to showMessageDialog, but the duplicate errors
                // above pass null.
                showMessageDialog(value, ResourceUtils.getString(R.string.I18N_COMMON_FIRST_CHARACTER_NUMBER));
                return false;
            }
        } else {
            showMessageDialog(value, ResourceUtils.getString(R.string.I18N_COMMON_SWITCH_SN_DIGIT_ALPHABET_COMBINATION));
            return false;
        }
    }

    @Override
    protected void toggleFlash() {
        // flashOffByUser is set only when the flash is switched off here, and the icon and label
        // always follow the new state.
        if (!scannerView.getFlash()) {
            scannerView.setFlash(true);
            lightButton.setImageResource(R.drawable.icon_light_open);
            lightText.setText(ResourceUtils.getString(R.string.I18N_COMMON_TURNOFF_FLASHLIGHT));
        } else {
            scannerView.setFlash(false);
            flashOffByUser = true;
            lightButton.setImageResource(R.drawable.icon_light_close);
            lightText.setText(ResourceUtils.getString(R.string.I18N_COMMON_TURN_ON));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(finishButton)) {
            finish();
        } else if (v.equals(inputLayout)) {
            // The length filter caps manual entry at ten characters, and validateInput needs at
            // least ten, so a typed serial must be exactly ten characters long.
            InputFilter[] inputFilters = new InputFilter[]{
                    new InputFilter.LengthFilter(10),
                    new SnInputFilter()
            };
            showInputDialog(inputFilters);
        } else if (v.equals(lightLayout)) {
            toggleFlash();
        }
    }
}
