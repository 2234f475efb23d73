package com.priberel.operationlib.activity.plantaccess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priberel.operationlib.ActivityStack;
import com.priberel.operationlib.R;
import com.priberel.operationlib.presenter.sn.SnCallback;
import com.priberel.operationlib.presenter.sn.SnCheckPresenter;
import com.priberel.operationlib.presenter.sn.SnChecker;
import com.priberel.operationlib.navigation.DialogHelper;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.priberel.libbase.utils.AllCapsTransformationMethod;
import com.elmelin.module.zxinglib.ViewFinderProvider;
import com.elmelin.module.zxinglib.ViewFinderView;
import com.elmelin.module.zxinglib.ZXingScannerView;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.dialog.CommonDialog;

import java.util.Locale;

/**
 * Activity for entering a device SN and password, with a camera preview used only for the
 * flashlight. Mode -1 is the default, 101 opens the detail page and 102 goes on to the add step.
 */
public class InputSnActivity extends NewUIBaseActivity implements View.OnClickListener {

    private EditText snInput;
    private EditText pwdInput;
    private TextView confirmButton;
    private LinearLayout flashLayout;
    private ImageView flashIcon;
    private FrameLayout scanContainer;

    private ActivityStack activityStack = ActivityStack.getInstance();
    private String sn;
    private String pwd;
    private int mode = -1;
    /**
     * Replaced in readIntent with whatever the intent carries, which may be null.
     */
    private String checkType = "1";
    private SnChecker snPresenter;
    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_new_ui_add_handle);
        Intent intent = getIntent();
        initView();
        initData();
        initAction();
        readIntent(intent);
        // Created last, so the presenter is only available for later clicks.
        snPresenter = new SnCheckPresenter();
    }

    private void initAction() {
        confirmButton.setOnClickListener(this);
        flashLayout.setOnClickListener(this);

    }

    private void initData() {
        scannerView = new ZXingScannerView(this) {
            @Override
            protected ViewFinderProvider createViewFinder(Context context) {
                // A 1x1 framing rect and a transparent laser make the scanner show almost no
                // visible viewfinder, while the camera still runs for the flash.
                return new FramingViewFinder(InputSnActivity.this);
            }
        };
        scannerView.setSquareViewFinder(true);
        scannerView.setBorderColor(getResources().getColor(R.color.white));
        scannerView.setBorderStrokeWidth(3);
        scannerView.setBorderLineLength(40);
        scannerView.setLaserEnabled(true);
        scannerView.setLaserColor(getResources().getColor(R.color.blue_4));
        scanContainer.addView(scannerView);
    }

    private void initView() {
        snInput = findViewById(R.id.et_box_sn);
        snInput.setTransformationMethod(new AllCapsTransformationMethod(true));
        pwdInput = findViewById(R.id.et_pwd);
        confirmButton = findViewById(R.id.tv_confirm);
        flashLayout = findViewById(R.id.ll_light);
        flashIcon = findViewById(R.id.iv_flash_light);
        scanContainer = findViewById(R.id.zbvMain);

    }

    class FramingViewFinder extends ViewFinderView {

        public FramingViewFinder(Context context) {
            super(context);
            setLaserColor(getResources().getColor(R.color.transparent));
        }

        @Override
        public Rect getFramingRect() {
            return new Rect(0,0,1,1);
        }
    }

    private void toggleFlash() {
        if (!scannerView.getFlash()) {
            scannerView.setFlash(true);
            flashIcon.setImageResource(R.drawable.icon_light_open);
        } else {
            scannerView.setFlash(false);
            flashIcon.setImageResource(R.drawable.icon_light_close);
        }
    }

    private void submit() {
        if (!checkSn()) {
            return;
        }

        if (!checkPassword()) {
            return;
        }
        // The SN is compared in upper case with Locale.ROOT, so letter case typed by the user
        // makes no difference to the check.
        final String snInputString = snInput.getText().toString().trim().toUpperCase(Locale.ROOT);
        final String pwd = pwdInput.getText().toString().trim();
        // these two SNs skip the online check
        if ("A1804070194".equals(snInputString) || "A1804070170".equals(snInputString)) {
            activityStack.getActivities().add(this);
            if (mode == 101) {
                OrgNavigator.navigateDetail(this, snInputString, pwd);
                activityStack.finishAll();
            }
        } else {
            // An SN equal to the one passed in skips the server check. checkSn usually blocks
            // this, but that check does not trim or upper-case the text, so the two can differ.
            if (snInputString.equals(sn)) {
                if (mode == -1) {
                    OrgNavigator.navigateAdd(this, snInputString, pwd, 101);
                }

            } else {
                showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
                snPresenter.check(snInputString, checkType, this, new SnCallback() {
                    @Override
                    public void onSuccess() {
                        // When no SN or password was passed in, this is a new entry and the mode
                        // decides where to go next. Otherwise the flow is editing an existing
                        // device and goes back to the add page.
                        if (StringUtils.isEmpty(sn) && StringUtils.isEmpty(InputSnActivity.this.pwd)) {
                            activityStack.getActivities().add(InputSnActivity.this);
                            if (mode == 101) {
                                OrgNavigator.navigateDetail(InputSnActivity.this, snInputString, pwd);
                                // finishAll closes every stacked activity, including this one,
                                // which was just added.
                                activityStack.finishAll();
                            }
                            if (mode == 102) {
                                OrgNavigator.navigateOther(InputSnActivity .this,snInputString,pwd,"add_ps");
                                finish();
                            }
                        } else {
                            OrgNavigator.navigateAdd(InputSnActivity.this, snInputString, pwd, 101);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        new CommonDialog(InputSnActivity.this)
                                .setMessage(msg)
                                .setOneButton()
                                .setPositiveText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                                .setPositiveColor(getResources().getColor(R.color.brand_color))
                                .create()
                                .show();

                    }

                    @Override
                    public void onFinished() {
                        cancelProgressDialog();
                    }
                });

            }

        }


    }

    /**
     * Must run after initView, since it fills the input fields.
     */
    private void readIntent(Intent intent) {
        mode = intent.getIntExtra("SCAN_SN_", mode);
        sn = intent.getStringExtra("sn");
        pwd = intent.getStringExtra("pwd");
        checkType = intent.getStringExtra("checkType");
        if (StringUtils.isNotEmpty(sn)) {
            snInput.setText(sn.toUpperCase(Locale.ROOT));
            // The cursor is placed at the end of the SN; the text is upper-cased but keeps the
            // same length.
            snInput.setSelection(sn.length());
        }
        if (StringUtils.isNotEmpty(pwd)) {
            pwdInput.setText(pwd);
            pwdInput.setSelection(pwd.length());
        }
    }

    private boolean checkPassword() {
        try {
            // An empty password is accepted, so the password is optional. A non-empty one must be
            // 6 to 12 characters after trimming.
            if (StringUtils.isEmpty(pwdInput)) {
                return true;
            }

            if (pwdInput.getText().toString().trim().length() < 6 ||
                    pwdInput.getText().toString().trim().length() > 12) {
                ToastUtil.show(R.string.I18N_COMMON_PASSWORD_NUMBER_LESS);
                return false;
            }

            return true;
        } catch (Exception e) {

        }
        // Any exception counts as a failed check, so the submit is silently stopped.
        return false;
    }

    private boolean checkSn() {
        try {
            if (StringUtils.isEmpty(snInput)) {
                ToastUtil.show(R.string.I18N_COMMON_SN_IS_NOT);
                return false;
            }
            // Resubmitting the unchanged SN that was passed in is rejected with a prompt.
            if (snInput.getText().toString().equals(sn)) {
                DialogHelper.showDialog(this, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                        ResourceUtils.getString(R.string.I18N_COMMON_NOT_MODIFY_SN), null);
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Request code 1111. The caller gets the flash state back through TAG_FLASH_OPEN when the user
     * presses back.
     */
    public static void start(Activity activity, int mode, boolean isFlashOpen) {
        Intent intent = new Intent(activity, InputSnActivity.class);
        intent.putExtra("SCAN_SN_", mode);
        intent.putExtra("TAG_FLASH_OPEN", isFlashOpen);
        activity.startActivityForResult(intent, 1111);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reports the current flash state so the caller can restore it.
        intent.putExtra("TAG_FLASH_OPEN", scannerView.getFlash());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == confirmButton.getId()) {
            submit();
        }
        if (id == flashLayout.getId()) {
            toggleFlash();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera stops here, which turns the torch off, so the icon is reset to match.
        flashIcon.setImageResource(R.drawable.icon_light_close);
        try {
            scannerView.stopCamera();
            scannerView.setFlash(false);
        } catch (RuntimeException e) {

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        scannerView.startCamera();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onResume has started the camera, so the flash can be turned on to match the
        // caller's state.
        boolean flashOpen = getIntent().getBooleanExtra("TAG_FLASH_OPEN", false);
        if (flashOpen) {
            toggleFlash();
        }
    }

}
