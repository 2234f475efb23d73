package com.priberel.blelib.uiPage;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.priberel.blelib.R;
import com.priberel.blelib.dialog.DialogBuilder;
import com.priberel.blelib.dialog.DialogHelper;
import com.priberel.blelib.util.ImageUtils;
import com.priberel.libbase.BaseActivity;
import com.elmelin.module.zxinglib.ViewFinderProvider;
import com.elmelin.module.zxinglib.ViewFinderView;
import com.elmelin.module.zxinglib.ZXingScannerView;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.sensor.LightSensorHelper;

// ---------------------------------------------------------------------------
// BaseScanActivity — common scanner Activity shared by all module scan pages.
// ---------------------------------------------------------------------------

public abstract class BaseScanActivity extends BaseActivity
        implements ZXingScannerView.ResultHandler, View.OnClickListener {

    protected FrameLayout scanContainer;
    protected ZXingScannerView scannerView;
    protected TextView titleView;
    protected TextView messageView;

    protected TextView inputButton;
    protected ImageView finishButton;
    protected ImageView lightButton;
    protected boolean flashOffByUser = false;
    private LightSensorHelper lightSensor;
    private Runnable startCameraTask;
    private AlertDialog inputDialog;
    private TextView inputErrorView;

    /**
     * Checks whether a scanned or entered value is acceptable.
     *
     * @param data — trimmed scanned text or input value
     * @return true if the value should be passed to {@link #onInputConfirmed(String, boolean)}
     */
    protected abstract boolean validateInput(String data);

    /**
     * Called automatically after a valid value is obtained from scan or input.
     * Subclasses handle business logic here.
     *
     * @param rawData — trimmed scanned text or confirmed input value
     * @param isScan  — true = from live scan, false = from input box
     */
    protected abstract void onInputConfirmed(String rawData, boolean isScan);

    /**
     * Returns the hint text displayed inside the scan input dialog.
     */
    protected abstract CharSequence getInputHint();

    /**
     * Starts the ambient light sensor to automatically turn the flashlight on
     * when it gets dark. Turning the flash off manually disables this via {@link #flashOffByUser}.
     */
    private void startAutoFlash() {
        if (null == lightSensor) {
            lightSensor = LightSensorHelper.getInstance();
        }
        // The listener is registered on every resume and unregistered in onPause, so the sensor
        // stays active only while the page is in the foreground.
        lightSensor.register(this);
        lightSensor.setOnLightChangeListener(new LightSensorHelper.OnLightChangeListener() {
            @Override
            public void onLightChanged(float lux) {
                // Auto flash only turns the light on, never off, and stops acting for the rest of
                // the activity once the user has switched it off, because flashOffByUser is never
                // reset.
                if (!flashOffByUser && lux < 10 && !scannerView.getFlash()) {
                    scannerView.setFlash(true);
                    lightButton.setImageResource(R.drawable.icon_light_open);
                }
            }
        });
    }

    // ── 生命周期 ────────────────────────────────────────────

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Open and close use matching bottom slide animations; finish() plays the reverse.
        overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
        setFullScreen();
        // The layout must contain the ids looked up in initView, including R.id.main for the
        // scanner container.
        setContentView(getLayoutId());
        initView();
        // The scanner is created after initView because it is added to scanContainer.
        setupScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        // Camera start is delayed 200 ms after resume; the auto flash starts after the camera so
        // setFlash acts on an opened camera.
        startCameraTask = new Runnable() {
            @Override
            public void run() {
                scannerView.startCamera();
                startAutoFlash();
            }
        };
        scannerView.postDelayed(startCameraTask, 200);
    }

    @Override
    protected void onPause() {
        scannerView.removeCallbacks(startCameraTask);
        if (null != lightSensor) {
            lightSensor.unregister();
        }
        // The icon is reset to the off state to match setFlash(false) below, so the button agrees
        // with the flash when the page resumes.
        lightButton.setImageResource(R.drawable.icon_light_close);
        // stopCamera and setFlash may throw if the camera was never opened, for example when
        // pausing before the delayed start has run; any RuntimeException is swallowed so
        // super.onPause still runs.
        try {
            scannerView.stopCamera();
            scannerView.setFlash(false);
        } catch (RuntimeException e) {
        }
        super.onPause();
    }

    // ══════════════════════════════════════════════════════════
    //  Scanner setup
    // ══════════════════════════════════════════════════════════

    /**
     * Returns the layout resource ID for this page.
     */
    protected int getLayoutId() {
        return R.layout.activity_base_scan;
    }

    protected void initView() {
        scanContainer = (FrameLayout) findViewById(R.id.main);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        inputButton = (TextView) findViewById(R.id.tv_handle_input);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        lightButton = (ImageView) findViewById(R.id.iv_light);

        finishButton.setImageDrawable(ImageUtils.tintDrawable(finishButton.getDrawable(), getResources().getColor(R.color.white_1)));

        finishButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(finishButton)) {
            finish();
        } else if (v.equals(inputButton)) {
            showInputDialog(null);
        } else if (v.equals(lightButton)) {
            toggleFlash();
        }
    }

    /**
     * Creates the view finder shown over the camera preview.
     * Default returns a {@link FramingViewFinder}; override to provide another one.
     */
    /** The theme's primary colour, which the scanner frame and laser take. */
    protected int getColorPrimary() {
        android.util.TypedValue value = new android.util.TypedValue();
        getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    protected ViewFinderView createViewFinder() {
        return new FramingViewFinder(this);
    }

    /**
     * Initializes the ZXing scanner view with border color using the current theme's primary color.
     */
    protected void setupScanner() {
        scannerView = new ZXingScannerView(this) {
            @Override
            protected ViewFinderProvider createViewFinderView(Context context) {
                return BaseScanActivity.this.createViewFinder();
            }
        };
        // Border and laser colours follow the theme primary colour.
        scannerView.setSquareViewFinder(true);
        scannerView.setBorderColor(getColorPrimary());
        scannerView.setLaserColor(getColorPrimary());
        scannerView.setBorderStrokeWidth(3);
        scannerView.setBorderLineLength(40);
        scannerView.setLaserEnabled(true);
        // Scanning starts enabled; handleResult casts this tag to boolean, so it must never be
        // left null or set to a non-Boolean value.
        scannerView.setTag(true);
        scanContainer.addView(scannerView);
    }

    /**
     * View finder with a centered frame of at most 240dp, shifted up by 30dp.
     */
    class FramingViewFinder extends ViewFinderView {

        public FramingViewFinder(Context context) {
            super(context);
        }

        @Override
        public Rect getFramingRect() {
            // Both sides are capped by the view size. Example: a 200dp-wide view gives a 200dp by
            // 240dp frame centred horizontally, then moved up 30dp; top1 can go negative if the
            // view is shorter than the frame plus the shift.
            int size = DensityUtil.dp2px(240);
            int height = DensityUtil.dp2px(240);
            if (size > getWidth()) size = getWidth();
            if (height > getHeight()) height = getHeight();

            int left = (getWidth() - size) / 2;
            int top = (getHeight() - height) / 2;

            int offsetY = DensityUtil.dp2px(30);
            int top1 = top - offsetY;
            int top2 = top + height - offsetY;

            return new Rect(left, top1, left + size, top2);
        }
    }

    /**
     * Resumes the camera scanner: sets tag back to true and restarts preview.
     */
    protected void resumeScanning() {
        scannerView.setTag(true);
        scannerView.resumeCameraPreview(this);
    }

    /**
     * Dismisses the given dialog and resumes scanning.
     */
    protected void dismissDialogAndResume(AlertDialog dialog) {
        dialog.dismiss();
        resumeScanning();
    }

    /**
     * Sets the window to fullscreen mode (no status bar).
     */
    protected void setFullScreen() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the message as an error inside the open input dialog, or otherwise
     * in a simple message dialog that resumes scanning when clicked.
     */
    protected void showMessageDialog(String title, String message) {
        // While the input dialog is showing, errors go into its inline error view and scanning
        // stays paused, so no second dialog stacks on top.
        if (inputDialog != null && inputDialog.isShowing() && inputErrorView != null) {
            inputErrorView.setText(message);
            inputErrorView.setVisibility(View.VISIBLE);
            return;
        }
        DialogHelper.showDialog(this, new DialogBuilder()
                .setCancelText(null)
                .setSingleButton(true)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message), new DialogHelper.OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                resumeScanning();
            }
        });
    }

    /**
     * Shows a dialog with a text input field for manual code entry.
     *
     * @param filters optional InputFilter array for the EditText
     */
    protected void showInputDialog(InputFilter[] filters) {
        // Scan results are blocked while the user types; the tag is set back to true by cancel, by
        // a confirmed value, or by resumeScanning.
        scannerView.setTag(false);
        inputDialog = DialogHelper.showInputDialog(this, new DialogBuilder()
                .setTextColor(getResources().getColor(R.color.dialog_text))
                .setSingleButton(false)
                .setCancelable(false)
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_INPUT_HANDLE)));
        final EditText editText = (EditText) inputDialog.findViewById(R.id.et_input);
        inputErrorView = (TextView) inputDialog.findViewById(R.id.tv_input_error);

        editText.setHint(getInputHint());

        if (filters != null) {
            editText.setFilters(filters);
        }
        final TextView cancelButton = (TextView) inputDialog.findViewById(R.id.cancel);
        final TextView confirmButton = (TextView) inputDialog.findViewById(R.id.confirm);
        // Confirm stays disabled until the trimmed text is non-empty, so validateInput is never
        // called with blank input from the dialog.
        confirmButton.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides a previous validation error shown by showMessageDialog.
                inputErrorView.setVisibility(View.GONE);
                String text = s.toString().trim();
                if (text.length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogAndResume(inputDialog);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // If validation fails, the dialog stays open so the subclass can report the reason
                // through showMessageDialog.
                if (validateInput(text)) {
                    // The value is handed over before the dialog is dismissed and scanning
                    // resumes.
                    onInputConfirmed(text, false);
                    dismissDialogAndResume(inputDialog);
                }
            }
        });
    }

    // ── 切换闪光灯 ────

    protected void toggleFlash() {
        if (!scannerView.getFlash()) {
            scannerView.setFlash(true);
            lightButton.setImageResource(R.drawable.icon_light_open);
        } else {
            // Only a manual switch-off disables auto flash; switching on by hand leaves the flag
            // untouched.
            flashOffByUser = true;
            scannerView.setFlash(false);
            lightButton.setImageResource(R.drawable.icon_light_close);
        }
    }

    // ── 扫码结果回调 ──

    @Override
    public void handleResult(Result rawResult) {
        // The view tag holds the scanning gate: true lets results through, false (set while the
        // input dialog is open) drops them. The variable name is inverted: true means scanning is
        // active, not pausing.
        boolean isPausing = (boolean) scannerView.getTag();
        if (!isPausing) {
            return;
        }
        // Results are trimmed before validation, matching the trimmed text taken from the input
        // box, so subclasses see the same form from either source.
        String scanResult = rawResult.getText().trim();
        // A rejected scan is ignored without a message; the preview is not resumed here, so a
        // subclass that wants another scan must call resumeScanning itself.
        if (validateInput(scanResult)) {
            onInputConfirmed(scanResult, true);
        }
    }
}
