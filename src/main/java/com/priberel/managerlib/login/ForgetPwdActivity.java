/*
 * First step of a password reset: the user enters the bound phone number, requests a verification
 * code, types the 6-digit code and has the server check it. If the check passes, FindPwdActivity
 * starts with the phone number and code as extras. A 120-second TimeCount keeps the get-code
 * button unclickable and shows the remaining seconds. resetSendBtn ends the countdown early when
 * sending fails. Each request is registered through addToHttpCallList, and onCreate must bind the
 * views before the timer and the watcher use them.
 */
package com.priberel.managerlib.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libsungrow.entity.GetValidateCode;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.entity.ValidateCodes;
import com.priberel.libsungrow.net.HttpCallBack;
import com.priberel.libsungrow.net.HttpRequest;
import com.priberel.managerlib.BaseActivity;
import com.priberel.managerlib.R;
import com.obsato.plug.http.HttpCall;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.widget.MyToast;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    /**
     * Created once in onCreate with 1000 ms ticks and started again on each code request.
     */
    private TimeCount time;
    private TextView centerTitle;
    private TextWatcher watcher;
    private Button getCode, next;
    /**
     * showPwd is read as the phone number in onClick, and resetSendBtn gives it focus.
     */
    private EditText write_code, showPwd;
    private String writeCodeStr;

    @Override
    // 点击屏幕时隐藏软键盘
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forget_pwd_activity);
        initView();
        // Created after initView because each tick writes to getCode.
        time = new TimeCount(120000, 1000);
        editListener();
    }

    private void initView() {
        getCode = (Button) findViewById(R.id.btn_forget_get_code);
        next = (Button) findViewById(R.id.next);
        showPwd = (EditText) findViewById(R.id.showPwd);
        write_code = (EditText) findViewById(R.id.et_phone_code);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        centerTitle = (TextView) findViewById(R.id.tv_title_middle_headline);
        centerTitle.setText(R.string.I18N_COMMON_SAFE_VALIDATE);

        getCode.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so both the send branch and the next branch use whatever the field
        // holds at that moment.
        String phone = showPwd.getText().toString();
        if (v.getId() == getCode.getId()) {
            if (UtilTool.isEmpty(phone)) {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_INPUT_BINDED_PHONE));
            } else {
                // The timer starts before the request, so the button locks at once. Each failure
                // path in the callback unlocks it through resetSendBtn.
                time.start();
                getCode.setBackgroundResource(R.drawable.btn_shape_circle_gray);
                getValidateCode(phone);
            }
        } else if (v.getId() == next.getId()) {
            writeCodeStr = write_code.getText().toString();
            // Only the length is checked, not the characters. "12345" shows the six-digit toast,
            // and "123456" goes to the server.
            if (writeCodeStr.length() != 6) {
                TpzAppUtils.showShortToast(getString(R.string.please_six_verification_code));
            } else {
                compareValidateCodeNet(phone, writeCodeStr);
            }


        } else if (v.getId() == back.getId()) {
            finish();
        }
    }

    private void getValidateCode(String mobile_tel) {
        HttpCall httpCall = HttpRequest.getValidateCode(mobile_tel, null, new HttpCallBack<GetValidateCode>() {
            @Override
            public void onSuccess(JsonResults<GetValidateCode> jsonResult) {
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();

                    // A state of "1" shows the send_code_acitivity layout as a toast. Otherwise
                    // the server's msg is shown if it is non-empty, else the generic failure text.
                    // Every non-success path here also resets the button.
                    if ("1".equals(status) && jsonResult.getResult_data() != null) {
                        String state = jsonResult.getResult_data().getState();
                        if ("1".equals(state)) {
                            MyToast.showShort(ForgetPwdActivity.this, com.priberel.libsungrow.R.layout.send_code_acitivity);
                        } else {
                            if (jsonResult.getResult_data() != null && !TextUtils.isEmpty(jsonResult.getResult_data().getMsg())) {
                                TpzAppUtils.showShortToast(jsonResult.getResult_data().getMsg());
                            } else {
                                TpzAppUtils.showShortToast(getString(R.string.get_verification_code_failure));
                            }

                            resetSendBtn();
                        }
                    } else {
                        TpzAppUtils.showShortToast(getString(R.string.get_verification_code_failure));
                        resetSendBtn();
                    }

                } else {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
                    resetSendBtn();
                }

            }

            @Override
            public void onError(Throwable t) {
                // A network error shows the retry toast.
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
            }
        });
        addToHttpCallList(httpCall);
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called here directly. That makes the
     * button clickable again, relabels it for a new request and turns it blue. Focus also returns
     * to the phone field.
     */
    private void resetSendBtn() {

        showPwd.requestFocus();
        if (time != null) {
            time.cancel();
            time.onFinish();
        }
    }

    /**
     * The next button is disabled for the duration of the check, so repeated taps cannot send more
     * checks. The callback's onFinish re-enables it and dismisses the progress dialog.
     */
    private void compareValidateCodeNet(final String mobile_tel, final String validate_code) {
        showProgressDialog(getString(R.string.I18N_COMMON_CHECKING));
        next.setEnabled(false);
        HttpCall httpCall = HttpRequest.compareValidateCode(mobile_tel, validate_code, new HttpCallBack<ValidateCodes>() {
            @Override
            public void onSuccess(JsonResults<ValidateCodes> jsonResult) {
                if (null != jsonResult) {
                    String status = jsonResult.getResult_code();
                    if ("1".equals(status)) {
                        ValidateCodes validateCodes = jsonResult.getResult_data();
                        String validate_state = validateCodes.getValidate_state();
                        // The extras "boundPhone" and "validate_code" are the keys FindPwdActivity
                        // reads. This activity is not finished, so pressing back there returns
                        // here.
                        if ("1".equals(validate_state)) {
                            Intent intent = new Intent(ForgetPwdActivity.this, FindPwdActivity.class);
                            intent.putExtra("boundPhone", mobile_tel);
                            intent.putExtra("validate_code", validate_code);
                            startActivity(intent);
                        } else if ("0".equals(validate_state)) {
                            TpzAppUtils.showShortToast(getString(R.string.verification_code_failure));
                        } else {
                            TpzAppUtils.showShortToast(getString(R.string.verification_code_invalid));
                        }
                    } else {
                        TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
                    }
                } else {
                    // A null parsed result is reported as the phone number having no platform
                    // user.
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NO_PLATFORM_USER));
                }
            }

            @Override
            public void onError(Throwable t) {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
            }

            @Override
            public void onFinish() {
                next.setEnabled(true);
                cancleProgressDialog();
            }
        });

        addToHttpCallList(httpCall);
    }

    /**
     * onTick makes the button unclickable again on every tick and shows whole seconds by integer
     * division. For example, 119500 ms shows "119" followed by the seconds string.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setClickable(false);
            getCode.setText((millisUntilFinished / 1000) + getResources().getString(R.string.I18N_COMMON_SECOND));
        }

        @Override
        public void onFinish() {
            getCode.setClickable(true);
            getCode.setText(getResources().getString(R.string.I18N_COMMON_RENEW_GET));
            getCode.setBackgroundResource(R.drawable.btn_shape_circle_blue);
        }
    }

    /**
     * Watches the code field: exactly 6 characters turn next blue and hide the keyboard, and any
     * other length turns it gray. Next stays clickable either way, and onClick repeats the length
     * check.
     */
    private void editListener() {
        watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    next.setBackgroundResource(R.drawable.btn_shape_circle_blue);

                    InputMethodManager im = (InputMethodManager) ForgetPwdActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    next.setBackgroundResource(R.drawable.btn_shape_circle_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        write_code.addTextChangedListener(watcher);
    }
}
