/*
 * Lets a user close a fault by entering a reason and sending a status update for the fault code
 * passed in the launching intent. onCreate reads that code, binds the views and limits the opinion
 * field, and a tap on the close button runs submitClose. submitClose checks that the opinion is
 * not empty and that the user holds the matching button privilege, locks the form, then sends the
 * request through the shared closeCallback. The callback shows a toast for the result and unlocks
 * the form in onFinish; on success it also returns RESULT_OK and finishes.
 */
package com.priberel.operationlib.activity.fault;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.JsonParseUtils;
import com.priberel.operationlib.R;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.util.filter.CharInputFilter;
import com.elmelin.util.filter.LengthLimitFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关闭故障界面（点击关闭跳转这个界面来关闭故障）
 */
public class FaultCloseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "fault_code" extra in onCreate and sent unchanged in the status update; it
     * stays null when the extra is absent.
     */
    private String faultCode;

    private TextView closeButton;
    private EditText opinionInput;
    private RelativeLayout uploadImageLayout;

    /**
     * Supplies the "button_pri" string, which is parsed again on every submit, so privilege
     * changes saved there take effect without reopening the screen.
     */
    private AppConfig permissionHelper;

    /**
     * One callback instance is reused for every submission. Success needs both result_code "1" and
     * result_data "1"; only then is RESULT_OK set and the screen finished. Data "4" shows the
     * FAULT_IS_DEALING toast, and every other outcome shows the generic close-failure toast.
     */
    private HttpGlobalHandlerCallback<String> closeCallback = new HttpGlobalHandlerCallback<String>() {
        @Override
        public void onSuccess(JsonResults<String> results) {
            cancelProgressDialog();
            if ("1".equals(results.getResult_code())) {
                String resultData = results.getResult_data();
                if ("1".equals(resultData)) {
                    ToastUtil.showShort(R.string.I18N_COMMON_FAULT_CLOSE_RETURN);
                    setResult(RESULT_OK);
                    finish();
                } else if ("0".equals(resultData)) {
                    ToastUtil.showShort(R.string.I18N_COMMON_FAIL_CLOSE_BTN);
                } else if ("4".equals(resultData)) {
                    ToastUtil.showShort(R.string.I18N_COMMON_FAULT_IS_DEALING);
                } else {
                    ToastUtil.showShort(R.string.I18N_COMMON_FAIL_CLOSE_BTN);
                }
            } else {
                ToastUtil.showShort(R.string.I18N_COMMON_FAIL_CLOSE_BTN);
            }
        }

        @Override
        public void onError(ErrorNetType errorNetType) {
            // Only the progress dialog is dismissed here; re-enabling the input and button is left
            // to onFinish.
            super.onError(errorNetType);
            cancelProgressDialog();
        }

        @Override
        public void onFinish() {
            // 恢复关闭按钮文案和可点击事件
            restoreCloseState();
        }
    };

    private void initAction() {
        closeButton.setOnClickListener(this);

        uploadImageLayout.setVisibility(View.GONE);
        // The opinion is capped at 1000 characters by LengthLimitFilter, and CharInputFilter also
        // screens what is typed.
        opinionInput.setFilters(new InputFilter[]{new LengthLimitFilter(this, 1000), new CharInputFilter()});
    }

    private void initView() {
        opinionInput = (EditText) findViewById(R.id.etOpinion);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.rlUploadImage);
        closeButton = (TextView) findViewById(R.id.tvClose);
    }

    /**
     * Disables the input and the button while a request is pending, so a second tap cannot send a
     * duplicate close. restoreCloseState reverses each of these changes.
     */
    private void showClosingState() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        opinionInput.setEnabled(false);
        opinionInput.setAlpha(0.5f);
        closeButton.setBackgroundColor(getResources().getColor(R.color.grey));
        closeButton.setEnabled(false);
        closeButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_CLOSING));
    }

    /**
     * Called from the callback's onFinish. It resets the button background, text and enabled
     * state, and it also dismisses the progress dialog.
     */
    private void restoreCloseState() {
        opinionInput.setEnabled(true);
        opinionInput.setAlpha(1);
        closeButton.setBackground(getResources().getDrawable(R.drawable.opera_bg_textview_commit));
        closeButton.setEnabled(true);
        closeButton.setText(R.string.I18N_COMMON_CLOSE_WARNING);
        cancelProgressDialog();
    }

    /**
     * The checks run in order: an empty opinion is rejected with a toast before any dialog or
     * request, then the privilege is checked, and only then is the request sent.
     */
    private void submitClose() {
        ArrayMap<String, String> closeCode = new ArrayMap<>();
        closeCode.put("menu_code", "200202107708");
        ArrayList<HashMap<String, String>> privilegeList = JsonParseUtils.parseMapList(permissionHelper.getString("button_pri"));
        // 不为空就加请求，为空就不加
        if (!StringUtils.isNotEmpty(String.valueOf(opinionInput.getText()))) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_CLOSE_REASON);
        } else {
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
            // contains relies on map equality, so a privilege entry matches only when its mappings
            // equal this single menu_code pair.
            if (privilegeList.contains(closeCode)) {
                // 关闭按钮文案和可点击事件
                showClosingState();
                // Sends status "9" together with the opinion text, which is read again from the
                // field at this point.
                HttpRequest.updateFaultStatus(faultCode, "9", String.valueOf(opinionInput.getText()), closeCallback);
            } else {
                // The progress dialog opened above must be closed here, because no request will
                // run to close it.
                cancelProgressDialog();
                ToastUtil.showShort(R.string.I18N_COMMON_NO_PERMISSION_FAULT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_toolbar_left == v.getId()) {
            onBackPressed();
        } else if (R.id.tvClose == v.getId()) {
            submitClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_fault_close);
        permissionHelper = AppConfig.getInstance(this);
        // Read before initView and initAction, so faultCode is already set by the time any click
        // can occur.
        faultCode = getIntent().getStringExtra("fault_code");

        initView();
        initAction();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
