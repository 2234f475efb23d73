/*
 * Lets the user enter a new device serial number and an optional password while a camera scanner
 * preview runs, then checks the serial with the server before moving on to device exchange.
 * onCreate must call initView first, because initData adds the scanner to scanContainer and
 * readIntent writes into passwordInput, and both need those views already found. The camera is
 * started in onResume and stopped in onPause. On confirm, submitSn validates both fields and calls
 * HttpRequest.snIsExist; a result of "0" opens DeviceExchangeActivity and closes this screen, and
 * any other result shows the server's message in a dialog.
 */
package com.priberel.libhomeplus.ui.station.config.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.ui.station.config.replace.DeviceExchangeActivity;
import com.priberel.libbase.utils.AllCapsTransformationMethod;
import com.elmelin.module.zxinglib.ViewFinderProvider;
import com.elmelin.module.zxinglib.ViewFinderView;
import com.elmelin.module.zxinglib.ZXingScannerView;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.dialog.CommonDialog;
import com.elmelin.widget.text.WidgetTextUtils;

import java.util.Locale;

public class BaseInputSnActivity extends HomePlusBaseActivity implements View.OnClickListener {

    private ZXingScannerView scannerView;
    private FrameLayout scanContainer;
    private LinearLayout flashLayout;
    private ImageView flashImage;
    private TextView confirmView;
    private EditText passwordInput;
    private EditText snInput;

    /**
     * Taken from the "SCAN_SN_" extra in readIntent and keeps -1 when that extra is absent.
     */
    private int scanSnFlag = -1;

    private ScanSession scanSession;
    /**
     * The previous device serial passed in by the caller, which isSnValid uses to reject entering
     * the same serial again.
     */
    private String sn;
    private String password;
    /**
     * readIntent overwrites this with the "checkSnType" extra, and getStringExtra returns null
     * when that extra is missing, so "1" only holds until onCreate runs.
     */
    private String checkSnType = "1";

    private void initAction(){
        confirmView.setOnClickListener(this);
        flashLayout.setOnClickListener(this);
    }

    private void initData(){
        // Anonymous subclass so the scanner builds a ZeroFrameViewFinder instead of its default
        // viewfinder.
        scannerView = new ZXingScannerView(this){
            @Override
            protected ViewFinderProvider createViewFinder(Context context) {
                return new ZeroFrameViewFinder(BaseInputSnActivity.this);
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

    private void initView(){
        snInput = findViewById(R.id.et_box_sn);
        snInput.setTransformationMethod(new AllCapsTransformationMethod(true));

        passwordInput = findViewById(R.id.et_pwd);
        confirmView = findViewById(R.id.tv_confirm);
        flashLayout = findViewById(R.id.ll_light);
        flashImage = findViewById(R.id.iv_flash_light);
        scanContainer = findViewById(R.id.zbvMain);

        NavigationBar mNavigationBar = findViewById(R.id.navigation);
        mNavigationBar.setText(NavigationBar.Position.CENTER, (String) WidgetTextUtils.getText(this, ResourceUtils.getStringByKey("I18N_COMMON_INPUT_DEVICE_SN")));
    }

    // 闪光
    private void toggleFlash() {
        // The current flash state is read back from the scanner, so the icon always follows the
        // real torch state.
        if (!scannerView.getFlash()) {
            scannerView.setFlash(true);
            flashImage.setImageResource(R.drawable.icon_base_light_open);
        } else {
            scannerView.setFlash(false);
            flashImage.setImageResource(R.drawable.icon_base_light_close);
        }
    }

    private void readIntent(Intent intent) {
        scanSnFlag = intent.getIntExtra("SCAN_SN_", scanSnFlag);
        sn = intent.getStringExtra("sn");
        password = intent.getStringExtra("pwd");
        checkSnType = intent.getStringExtra("checkSnType");
        // The password field is prefilled only when a non-empty password came in, with the cursor
        // placed after the last character.
        if (!StringUtils.isNotEmpty(password)) {
            return;
        }
        passwordInput.setText(password);
        passwordInput.setSelection(password.length());
    }

    /**
     * An empty password field counts as valid. Otherwise the trimmed length must be 6 to 12, so "
     * abc  " trims to 3 characters, shows a toast and returns false. Any exception also returns
     * false.
     */
    private boolean isPasswordValid() {
        try {
            if (StringUtils.isEmpty(passwordInput)) {
                return true;
            }
            if (passwordInput.getText().toString().trim().length() >= 6
                    && passwordInput.getText().toString().trim().length() <= 12) {
                return true;
            } else {
                ToastUtil.show(R.string.I18N_COMMON_PASSWORD_NUMBER_LESS);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty field gives a toast. Text equal to the old serial, ignoring case, gives a dialog,
     * so "AB12" against an old "ab12" is rejected. This comparison uses the untrimmed text, while
     * submitSn trims.
     */
    private boolean isSnValid() {
        try {
            if (StringUtils.isEmpty(snInput)) {
                ToastUtil.show(R.string.I18N_COMMON_SN_IS_NOT);
                return false;
            } else if (snInput.getText().toString().equalsIgnoreCase(sn)) {
                new CommonDialog(this).message(ResourceUtils.getStringByKey("I18N_COMMON_OLD_DEVICE_SN_REPEAT"))//设备SN号重复
                        .hideTitle()
                        .buttonText(ResourceUtils.getStringByKey("I18N_COMMON_CLOSE"))//关闭
                        .show();
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Puts only "sn" and "checkSnType" in the intent, so the password and scan flag keep their
     * defaults.
     */
    public static void start(Context ctx, String sn, String checkSnType) {
        Intent intent = new Intent(ctx, BaseInputSnActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("checkSnType", checkSnType);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two ids are checked in separate ifs, so a click runs at most the actions that match
        // its view's id.
        if (id == confirmView.getId()) {
            submitSn();
        }
        if (id == flashLayout.getId()) {
            toggleFlash();
        }
    }

    /**
     * Reports a framing rect one pixel wide at the top-left corner and uses a transparent laser,
     * so the scanner draws almost no frame.
     */
    class ZeroFrameViewFinder extends ViewFinderView {
        public ZeroFrameViewFinder(Context context) {
            super(context);
            setLaserColor(getResources().getColor(R.color.transparent));
        }

        @Override
        public Rect getFramingRect() {
            return new Rect(0, 0, 1, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_new_ui_add_handle);
        DensityUtil.setCustomDensity(this, -1);
        Intent intent = getIntent();
        // 初始化View
        initView();
        // 初始化数据
        initData();
        // 加载Action
        initAction();
        // 读取先前的信息
        readIntent(intent);

        scanSession = new ScanSession();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The icon is reset before stopping the camera. A RuntimeException from stopCamera or
        // setFlash is swallowed so that onPause still completes.
        flashImage.setImageResource(R.drawable.icon_base_light_close);
        try {
            scannerView.stopCamera();
            scannerView.setFlash(false);
        }catch (RuntimeException e){
        }
    }

    protected void submitSn(){

        // Serial validation runs first, so an empty or repeated serial stops the submit before the
        // password is checked.
        if (!isSnValid()) {
            return;
        }
        if (!isPasswordValid()) {
            return;
        }
        // Locale.ROOT keeps the uppercase mapping the same on every device locale, for example for
        // the Turkish dotted i.
        String sn = snInput.getText().toString().trim().toUpperCase(Locale.ROOT);
        String pwd = passwordInput.getText().toString().trim();

        // The progress dialog is dismissed in the callback's onFinish.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT),false);
        HttpRequest.snIsExist(sn, checkSnType, new HttpGlobalHandlerCallback<SnIsExistBean>() {
            @Override
            public void onSuccess(JsonResults<SnIsExistBean> results) {
                // TextUtils.equals accepts null, so a missing is_exist value falls into the dialog
                // branch rather than throwing.
                if (TextUtils.equals(results.getResult_data().getIs_exist(), "0")) {
                    // Stores the accepted, uppercased serial in this activity's own intent before
                    // it finishes.
                    getIntent().putExtra("sn", sn);
                    DeviceExchangeActivity.startWithUuid(BaseInputSnActivity.this, null, sn, "");
                    finish();
                } else {
                    // Shows the message returned by the server in a close-only dialog without a
                    // title.
                    new CommonDialog(BaseInputSnActivity.this).message(results.getResult_data().getMessage()).hideTitle()
                            .buttonText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                            .buttonColor(getResources().getColor(R.color.brand_color))
                            .build()
                            .show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }
        });
    }

}
