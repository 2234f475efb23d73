/*
 * Scans a device SN and, depending on the REQUEST_CODE extra, either changes an existing SN or
 * adds a new one through ScanHelper. A scanned SN is first checked with HttpRequest.snIsExist and
 * goes to handleSnResult only when the server reports "0". Manual entry opens another screen with
 * request code 20, and the "SN" it returns goes straight to handleSnResult without the existence
 * check. The light icon's text colour records whether the flash should be on, and onActivityResult
 * reads it back to turn the flash on again.
 */
package com.priberel.libhomeplus.ui.station.config.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.bean.SnIsExistBean;
import com.priberel.libhomeplus.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.util.permission.PermissionManager;
import com.elmelin.util.permission.PermissionResult;
import com.elmelin.widget.CommonDialog;

@Route(path = "/libHomePlus/ScanDeviceConfigActivity")
public class ScanDeviceConfigActivity extends com.priberel.libbase.scan.BaseScanActivity {

    /**
     * These intent extra keys are read in handleSnResult: REQUEST_CODE picks change (20) or add
     * (10), and PSID and OLD_SN are passed to ScanHelper.
     */
    public static String EXTRA_PSID = "PSID";
    public static String EXTRA_OLD_SN = "OLD_SN";
    public static String EXTRA_REQUEST_CODE = "REQUEST_CODE";

    /**
     * Its brand text colour stands for "flash on" and is compared in onActivityResult.
     */
    private FontIconView lightIcon;
    private View handInputLayout;
    private TextView tipText;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_scan_device_config;
    }

    @Override
    protected void initView(View view) {
        handInputLayout = view.findViewById(R.id.ll_open_hand_input);
        tipText = view.findViewById(R.id.scan_tip);
        // The back icon is looked up on the activity itself, not in the passed view.
        findViewById(R.id.iconBack).setOnClickListener(this::onBackClick);
        lightIcon = view.findViewById(R.id.ivLight);
        handInputLayout.setOnClickListener(this::onHandInputClick);
        // The manual-entry tip is built by inserting the "input by hand" text into the "no QR
        // code" message.
        tipText.setText(ResourceUtils.formatString(
                ResourceUtils.getStringByKey("I18N_COMMON_NO_QR_CODE_MANUALLY"),
                ResourceUtils.getStringByKey("I18N_COMMON_INPUT_HANDLE")
        ));
        lightIcon.setOnClickListener(this::onLightClick);
    }

    @Override
    protected void onFlashOpened() {
        lightIcon.setTextColor(getResources().getColor(R.color.brand_color));
        lightIcon.setBackgroundResource(R.drawable.cp_circle_white_home);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onHandInputClick(View view) {
        // Request code 20 brings the returned SN back through onActivityResult.
        ARouter.getInstance()
                .build("/createplant/InputWiFiSnActivityOld")
                .withInt("resuest_input_sn", 20)
                .navigation(this, 20);
    }

    private void onLightClick(View view) {
        toggleLight();
    }

    private void turnOnFlash() {
        scannerView.setFlash(true);
    }

    private void onCameraPermissionResult(PermissionResult result) {
        // A null or denied result returns without changing the icon or the flash.
        if (result == null || !result.isGranted()) return;
        scannerView.setFlash(false);
        lightIcon.setTextColor(getResources().getColor(R.color.brand_color));
        lightIcon.setBackgroundResource(R.drawable.cp_circle_white_home);
    }

    public void toggleLight() {
        // Turning the flash on needs CAMERA permission. If it is already granted, the flash turns
        // on and the icon changes; otherwise the code asks for permission and stops there. Turning
        // the flash off sets isUserClosedFlash and restores the white icon.
        if (!scannerView.getFlash()) {
            // turn on flash: requires CAMERA permission first
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                scannerView.setFlash(true);
                lightIcon.setTextColor(getResources().getColor(R.color.brand_color));
                lightIcon.setBackgroundResource(R.drawable.cp_circle_white_home);
            } else {
                PermissionManager.getInstance().with(this).request(new String[]{Manifest.permission.CAMERA}, result -> onCameraPermissionResult(result));
            }
            return;
        }
        isUserClosedFlash = true;
        scannerView.setFlash(false);
        lightIcon.setTextColor(0xFFFFFFFF);
        lightIcon.setBackgroundResource(R.drawable.cp_circle_30_alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request 20 is handled here, and only when data is present; the result code is not
        // checked. If the icon shows the flash on, turnOnFlash runs 300 ms later.
        if (requestCode == 20) {
            if (data != null) {
                if (lightIcon.getCurrentTextColor() == getResources().getColor(R.color.brand_color)) {
                    new Handler().postDelayed(this::turnOnFlash, 300L);
                }
                String sn = data.getStringExtra("SN");
                handleSnResult(sn);
            }
        }

        // super.onActivityResult is called for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onSnScanned(String sn) {
        // Scanning resumes after an error, or when the "already exists" dialog is closed; an SN that
        // passes is handed on, and scanning resumes only if ScanHelper's add or change fails.
        HttpRequest.snIsExist(sn, "1", new HttpGlobalHandlerCallback<SnIsExistBean>() {

            @Override
            public void onSuccess(JsonResults<SnIsExistBean> t) {
                // TextUtils.equals handles nulls, so any value other than "0", null included,
                // shows the server's message and restarts scanning when the dialog is closed.
                if(TextUtils.equals(t.getResult_data().getIs_exist(), "0")){
                    handleSnResult(sn);
                } else{
                    new CommonDialog.Builder(ScanDeviceConfigActivity.this)
                            .setMessage(t.getResult_data().getMessage())
                            .setSingleButton()
                            .setSingleButtonText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                            .setOnButtonClickListener((d, isPositiveBtn) -> {
                                restartScan();
                            })
                            .setButtonTextColor(ScanDeviceConfigActivity.this.getResources().getColor(R.color.brand_color))
                            .build()
                            .show();
                }
            }

            @Override
            public void onError(ErrorNetType nEcNullJSON) {
                // A network error shows a dialog, and scanning restarts when it is closed. Any
                // other error goes to the global handler's onError, and scanning restarts at once.
                if (ErrorNetType.NET_ERROR == nEcNullJSON) {
                    new CommonDialog.Builder(ScanDeviceConfigActivity.this)
                            .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_NET_CANNOT_ACCESS))
                            .setSingleButton()
                            .setSingleButtonText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                            .setOnButtonClickListener((d, isPositiveBtn) -> {
                                restartScan();
                            })
                            .setButtonTextColor(ScanDeviceConfigActivity.this.getResources().getColor(R.color.brand_color))
                            .build()
                            .show();
                } else {
                    super.onError(nEcNullJSON);
                    restartScan();
                }
            }
        }).execute(ScanDeviceConfigActivity.this);
    }

    public void handleSnResult(String sn) {
        // The defaults apply when there is no intent: -1 means neither branch below runs. An extra
        // that is missing from the intent still replaces the default with null.
        int requestCode = -1;
        String psId = "";
        String oldSn = "";
        if (getIntent() != null) {
            requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1);
            psId = getIntent().getStringExtra(EXTRA_PSID);
            oldSn = getIntent().getStringExtra(EXTRA_OLD_SN);
        }

        ScanHelper helper = new ScanHelper(this);
        // 20 calls modifySN with the PSID, the old SN and the new SN. 10 calls addSN only when a
        // PSID was supplied. Any other code does nothing with the SN.
        if (requestCode == 20) {
            helper.modifySN(psId, oldSn, sn);
        } else if(requestCode == 10) {
            if (psId != null) {
                helper.addSN(sn, psId);
            }
        }
    }

}
