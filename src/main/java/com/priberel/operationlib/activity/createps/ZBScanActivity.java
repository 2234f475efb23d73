/*
 * Reads a device serial number (SN) and optional password from a scanned QR code or barcode, or
 * from a manual-entry dialog. Before moving on, it checks the SN through SnChecker. The
 * "activity_tag" extra picks the next step. "add_ps" and "register_ps" go to
 * OrgNavigator.startPsSetup, and "add_device" opens DeviceUnitListActivity and finishes the
 * ActivityStack. The camera and light sensor start in onResume and stop in onPause. Closing a
 * dialog resumes the camera preview through onDismiss.
 */
package com.priberel.operationlib.activity.createps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priberel.libbase.BaseActivity;
import com.priberel.operationlib.ActivityStack;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.homepage.DeviceUnitListActivity;
import com.priberel.operationlib.presenter.sn.SnCallback;
import com.priberel.operationlib.presenter.sn.SnCheckPresenter;
import com.priberel.operationlib.presenter.sn.SnChecker;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.priberel.operationlib.navigation.QrCodeParser;
import com.elmelin.module.zxinglib.ViewFinderProvider;
import com.elmelin.module.zxinglib.ViewFinderView;
import com.elmelin.module.zxinglib.ZXingScannerView;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.filter.MaxLengthInputFilter;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.sensor.LightSensorHelper;

import java.util.Arrays;

@SuppressLint("InflateParams")
public class ZBScanActivity extends BaseActivity implements View.OnClickListener, ZXingScannerView.ResultHandler,
                                                            DialogInterface.OnDismissListener, TextWatcher,
                                                            View.OnFocusChangeListener {

    /**
     * snEdit, passwordEdit and snBlankTip belong to the manual dialog. They are reassigned each
     * time that dialog is built and are null until it is first shown.
     */
    private EditText snEdit;

    private EditText passwordEdit;

    private ZXingScannerView scannerView;

    private ImageView flashView;

    private TextView handleInputView;

    private TextView snBlankTip;

    private AlertDialog manualInputDialog;

    /**
     * Set by each scan. The reused scan-result dialog's confirm button reads this value when
     * clicked, not when the dialog was built.
     */
    private String scannedSn;

    private String scannedPassword;

    /**
     * Set only when the user turns the flash off with the button, and never cleared here. After
     * that, low light no longer turns the flash on.
     */
    private boolean flashOverridden = false;

    private LightSensorHelper lightSensor;

    private ViewGroup container;

    private AlertDialog scanResultDialog;

    /**
     * Chooses the flow after a successful check. The values compared are "add_ps", "register_ps"
     * and "add_device".
     */
    private String activityTag;

    private String psId;

    private SnChecker snChecker;

    /**
     * Kept between calls so that showDeviceUsedDialog can reuse it and only change the message.
     */
    private AlertDialog.Builder usedDialogBuilder;

    private void initAction() {

        flashView.setOnClickListener(this);
        handleInputView.setOnClickListener(this);
    }

    /**
     * The scanner view is built in code so that an anonymous subclass can supply SquareViewFinder.
     * It then goes into the container and is limited to QR plus five linear barcode formats.
     */
    private void initView() {

        container = (ViewGroup) findViewById(R.id.view_container);
        handleInputView = (TextView) findViewById(R.id.tvHandleInput);
        flashView = (ImageView) findViewById(R.id.ivFlash);
        scannerView = new ZXingScannerView(this) {

            @Override
            protected ViewFinderProvider createViewFinderView(Context context) {

                return new SquareViewFinder(context);
            }
        };
        scannerView.setFormats(Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.CODE_93));
        container.addView(scannerView);

    }

    /**
     * Builds a new dialog on every call and rebinds the edit fields. The SN is limited to 20
     * characters and the password to 12 by MaxLengthInputFilter.
     */
    private void showManualInputDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_head, null);
        TextView textView = (TextView) view.findViewById(R.id.tvAlertHead);
        textView.setText(R.string.I18N_COMMON_PROMPT);
        builder.setCustomTitle(view);
        view = LayoutInflater.from(this).inflate(R.layout.opera_dialog_register_ps_handle, null);

        snEdit = (EditText) view.findViewById(R.id.etSn);
        passwordEdit = (EditText) view.findViewById(R.id.etPassword);
        snBlankTip = (TextView) view.findViewById(R.id.tvSnBlank);
        snEdit.addTextChangedListener(this);
        snEdit.setOnFocusChangeListener(this);
        snEdit.setFilters(new InputFilter[] { new MaxLengthInputFilter(this, 20) });
        passwordEdit.setFilters(new InputFilter[] { new MaxLengthInputFilter(this, 12) });
        builder.setView(view);
        builder.setNegativeButton(R.string.I18N_COMMON_CANCLE, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // No listener is set here. The button's own click listener is attached after show(), so
        // pressing it does not close the dialog automatically and the dialog stays open while the
        // check runs.
        builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, null);
        manualInputDialog = builder.create();
        // Closing this dialog resumes the camera preview through onDismiss.
        manualInputDialog.setOnDismissListener(this);
        manualInputDialog.show();

        manualInputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A check is sent only when the SN field has text. Otherwise the blank-SN tip
                // appears if the field is blank.
                if (StringUtils.hasText(snEdit)) {
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_CHECKING));
                    final String sn = snEdit.getText().toString();
                    snChecker.check(sn, "1", ZBScanActivity.this, new SnCallback() {

                        @Override
                        public void onFailed(String msg) {
                            onSnCheckFailed(msg, manualInputDialog, sn);
                        }

                        @Override
                        public void onFinished() {

                            cancelProgressDialog();
                        }

                        @Override
                        public void onSuccess() {

                            ActivityStack stack = ActivityStack.getInstance();
                            if ("add_ps".equals(activityTag)
                                    || "register_ps".equals(activityTag)) {
                                // fallback password when none was entered
                                String gridPassword = "12345678";
                                if (StringUtils.hasText(passwordEdit)) {
                                    gridPassword = passwordEdit.getText().toString();
                                }
                                OrgNavigator.startPsSetup(ZBScanActivity.this, sn, gridPassword, activityTag);
                                // This path records the activity in the stack for both "add_ps"
                                // and "register_ps". The scan path records it only for "add_ps".
                                stack.getActivities().add(ZBScanActivity.this);

                            } else if (activityTag.equals("add_device")) {
                                // Hands the SN and the psId extra to the device list, then
                                // finishes every stacked activity and this one.
                                DeviceUnitListActivity.launchWithAddTag(ZBScanActivity.this, sn, psId, 1);
                                stack.finishAll();
                                ZBScanActivity.this.finish();
                            }
                            // Reached for every tag, including one that matches no branch, when
                            // the dialog only closes.
                            manualInputDialog.dismiss();
                        }
                    });

                } else {
                    if (StringUtils.isBlank(snEdit)) {
                        snBlankTip.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    private void readIntentExtras() {

        activityTag = getIntent().getStringExtra("activity_tag");
        psId = getIntent().getStringExtra("ps_id");
    }

    /**
     * Reuses the helper's singleton and sets a new listener each time the activity resumes.
     */
    private void startLightSensor() {

        if (lightSensor == null) {
            lightSensor = LightSensorHelper.getInstance();
        }
        lightSensor.start(this);
        lightSensor.setLightListener(new LightSensorHelper.LightListener() {

            @Override
            public void onLightChanged(float luxLight) {

                // The flash is switched on automatically only, never off. For example, 5 lux with
                // the flash off turns it on, while 50 lux changes nothing.
                if (!flashOverridden) {
                    if (luxLight < 10 && !scannerView.getFlash()) {
                        scannerView.setFlash(true);
                        flashView.setImageResource(R.drawable.flash_open);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == flashView.getId()) {
            toggleFlash();
        } else if (v.getId() == handleInputView.getId()) {
            showManualInputDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_scan_ps);
        initView();
        readIntentExtras();
        initAction();
        // Created after the views are set up. It is used only inside the confirm-button handlers
        // of the two dialogs.
        snChecker = new SnCheckPresenter();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Shared by the manual dialog and the scan-result dialog, so closing either one lets
        // scanning continue.
        scannerView.resumeCameraPreview(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == snEdit.getId()) {
            // Focusing an empty SN field hides the blank-SN tip left by an earlier empty submit.
            if (hasFocus && StringUtils.isBlank(snEdit)) {
                snBlankTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {

        // The sensor is stopped outside the try block. Any RuntimeException from the flash or
        // camera calls below is caught and ignored, so super.onPause() still runs.
        lightSensor.stop();
        try {
            scannerView.setFlash(false);
            flashView.setImageResource(R.drawable.flash_default);
            scannerView.stopCamera();
        } catch (RuntimeException e) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The handler is set again before each startCamera, so results go to this activity after
        // every resume.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
        startLightSensor();
    }

    @Override
    public void onScanResult(Result result) {

        // The raw text is parsed twice, once for the "sn" entry and once for the password entry.
        // Either value is whatever the parsed map holds for its key.
        scannedSn = (String) QrCodeParser.parse(result.getText()).get("sn");
        scannedPassword = (String) QrCodeParser.parse(result.getText()).get(QrCodeParser.PASSWORD_KEY);
        // A new dialog is built when none exists or when the current one is still showing.
        // Otherwise the existing hidden dialog is shown again with only its message changed, and
        // its buttons keep the behaviour set when it was built.
        if (scanResultDialog == null || scanResultDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_head, null);
            TextView textView = (TextView) view.findViewById(R.id.tvAlertHead);
            textView.setText(R.string.I18N_COMMON_PROMPT);
            builder.setCustomTitle(view);
            builder.setNegativeButton(R.string.I18N_COMMON_CANCLE, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    scanResultDialog.dismiss();
                }
            });
            // The raw scan text, not the parsed SN, decides between the confirm message and the
            // manual-entry message.
            if (StringUtils.isValid(result.getText())) {
                builder.setMessage(ResourceUtils.getString(R.string.I18N_COMMON_SURE_DEVICE) + "\r\n" + scannedSn);
                builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, null);
            } else {
                builder.setMessage(ResourceUtils.getString(R.string.I18N_COMMON_SCAN_DEVICE_FAILED)
                        + ResourceUtils.getString(R.string.I18N_COMMON_COMMA)
                        + ResourceUtils.getString(R.string.I18N_COMMON_MANAULLY_ENTER_SN)
                        + ResourceUtils.getString(R.string.I18N_COMMON_PERIOD));
                builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showManualInputDialog();
                    }
                });
            }

            scanResultDialog = builder.create();
            scanResultDialog.setOnDismissListener(this);
            scanResultDialog.show();

            // Overridden after show(), as in the manual dialog. For an invalid scan, this listener
            // replaces the one set on the builder and opens the manual dialog itself. The dialog is
            // reused for later scans, so the latest scan's SN decides.
            scanResultDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!StringUtils.isValid(scannedSn)) {
                        scanResultDialog.dismiss();
                        showManualInputDialog();
                        return;
                    }
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_CHECKING));
                    snChecker.check(scannedSn, "1", ZBScanActivity.this, new SnCallback() {

                        @Override
                        public void onFailed(String msg) {
                            onSnCheckFailed(msg, scanResultDialog, scannedSn);
                        }

                        @Override
                        public void onFinished() {

                            cancelProgressDialog();
                        }

                        @Override
                        public void onSuccess() {

                            scanResultDialog.dismiss();
                            ActivityStack stack = ActivityStack.getInstance();
                            // Here the parsed password is passed on as it is, with no fallback
                            // value as in the manual dialog.
                            if (activityTag.equals("add_ps") || activityTag.equals("register_ps")) {
                                // Only "add_ps" records this activity in the stack on the scan
                                // path.
                                if (activityTag.equals("add_ps")) {
                                    stack.getActivities().add(ZBScanActivity.this);
                                }
                                OrgNavigator.startPsSetup(ZBScanActivity.this, scannedSn, scannedPassword, activityTag);
                            } else if (activityTag.equals("add_device")) {
                                // As on the manual path, the device list gets the SN and psId, and
                                // all stacked activities plus this one are finished.
                                DeviceUnitListActivity.launchWithAddTag(ZBScanActivity.this, scannedSn, psId, 1);
                                stack.finishAll();
                                ZBScanActivity.this.finish();
                            }
                        }
                    });
                }
            });
        } else {
            // The reused dialog always gets the confirm-device message, even when this scan's text
            // would have given the failure message.
            scanResultDialog.setMessage(ResourceUtils.getString(R.string.I18N_COMMON_SURE_DEVICE) + "\r\n" + scannedSn);
            scanResultDialog.show();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // The blank-SN tip hides when the focused field is blank just before a change, so typing
        // the first character clears it.
        if (snBlankTip.getVisibility() == View.VISIBLE) {
            if (StringUtils.isBlank(snEdit) && snEdit.hasFocus()) {
                snBlankTip.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A failed SN check: an empty message and a connection failure are only toasted, and the dialog
     * stays open for a retry. Any other message is taken as the SN already being used or
     * registered, so the dialog closes and the matching notice is shown.
     */
    private void onSnCheckFailed(String msg, AlertDialog dialog, String sn) {
        if (StringUtils.isEmpty(msg)) {
            ToastUtil.show(R.string.I18N_COMMON_SN_CHECK_FAILED);
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_CONNECTION_FAIL).equals(msg)) {
            ToastUtil.showText(msg);
        } else {
            // For "add_device", or any tag other than the two below, the dialog just closes with
            // no notice.
            dialog.dismiss();
            if (activityTag.equals("add_ps")) {
                showDeviceUsedDialog(sn);
            } else if (activityTag.equals("register_ps")) {
                showRegisteredDialog(sn);
            }
        }
    }

    /**
     * The saved builder is reused with the new SN in its message. Each builder.show() creates and
     * shows a new dialog, and its confirm button resumes the camera preview.
     */
    private void showDeviceUsedDialog(String sn) {

        if (usedDialogBuilder == null || usedDialogBuilder.create().isShowing()) {
            usedDialogBuilder = new AlertDialog.Builder(this);
            usedDialogBuilder.setMessage(ResourceUtils.getFormatString(R.string.I18N_COMMON_IS_USED, sn));
            usedDialogBuilder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    scannerView.resumeCameraPreview(ZBScanActivity.this);
                }
            });
        } else {
            usedDialogBuilder.setMessage(ResourceUtils.getFormatString(R.string.I18N_COMMON_IS_USED, sn));
        }

        usedDialogBuilder.show();

    }

    /**
     * Builds a new dialog each time. The title joins the SN with the registered text, and
     * confirming resumes the camera preview.
     */
    private void showRegisteredDialog(String sn) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(sn + ResourceUtils.getString(R.string.I18N_COMMON_IS_REGISTED));
        builder.setMessage(ResourceUtils.getString(R.string.I18N_COMMON_IS_REGISTED_TIP)
                + ResourceUtils.getString(R.string.I18N_COMMON_EXCLAMATION_POINT));
        builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                scannerView.resumeCameraPreview(ZBScanActivity.this);
            }
        });
        builder.show();
    }

    /**
     * Turning the flash on by hand leaves automatic control in place. Turning it off by hand sets
     * flashOverridden, which stops later automatic switch-ons.
     */
    private void toggleFlash() {

        if (!scannerView.getFlash()) {
            scannerView.setFlash(true);
            flashView.setImageResource(R.drawable.flash_open);
        } else {
            flashOverridden = true;
            scannerView.setFlash(false);
            flashView.setImageResource(R.drawable.flash_default);
        }
    }

    /**
     * A view finder with a blue border and laser, used by the scanner view made in initView.
     */
    class SquareViewFinder extends ViewFinderView {

        public SquareViewFinder(Context context) {

            super(context);
            setBorderColor(getResources().getColor(R.color.blue));
            setLaserColor(getResources().getColor(R.color.blue));
        }

        /**
         * The frame is a px760 square, with width and height each clamped to the view and then
         * centred. If px760 is 760 px in a 1080x1920 view, the offsets are 160 and 580, giving
         * Rect(160, 580, 920, 1340). In a 600 px wide view the frame becomes 600x760 and is no
         * longer square.
         */
        @Override
        public Rect getFramingRect() {

            int width = getResources().getDimensionPixelOffset(R.dimen.px760);
            int height = getResources().getDimensionPixelOffset(R.dimen.px760);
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
}
