/*
 * Provides a reusable screen where an account is entered, a verification code is requested for it,
 * and the six-character code is then checked with the server. Subclasses hook in through setTitle,
 * submitVerify, onVerifySuccess and onCountDownFinished. Text watchers enable the get-code button
 * only for a valid account, and the next button only when the account is non-empty, the code has
 * six characters and a code has been sent. A successful send starts a 60-second ResendCountDown
 * that locks the account field until it ends. verifyCode calls onVerifySuccess on state "1" and
 * then leaves the progress dialog open.
 */
package com.priberel.operationlib.activity.accountservice;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.GetValidateCode;
import com.priberel.operationlib.bean.ValidateCodes;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.NavigationBar;

import mobi.chy.widget.ExEditText;

/**
 * @Description:通用验证码校验页面
 */

public class GeneralVerificationActivity extends BaseActivity implements View.OnClickListener{

    protected ExEditText accountInput;
    protected ExEditText verifyCodeInput;
    protected TextView getCodeButton;
    protected TextView nextButton;
    protected TextView pwdHintView;
    protected NavigationBar titleBar;
    /**
     * Null until the first successful send, which is why cancelCountDown checks it before
     * cancelling.
     */
    private ResendCountDown countDownTimer;
    /**
     * Becomes true on the first successful send and is never reset in this class, so after one
     * code is sent the next button depends only on the two inputs.
     */
    private boolean codeSent = false;
    /**
     * Cleared only after a verification succeeds; verifyCode sets it back to true before each
     * request, and onFinish reads it to decide whether to close the dialog.
     */
    private boolean progressActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_verification);
        // Order matters: initAction adds listeners to views that initView finds, and setTitle
        // needs the titleBar that bindTitleBar sets.
        bindTitleBar();
        initView();
        initAction();
    }

    /**
     * 绑定标题
     */
    private void bindTitleBar(){
        titleBar= (NavigationBar) findViewById(R.id.general_verif_title_bar);
    }

    /*
    * 初始化View
    * */
    protected void initView() {

        accountInput = (ExEditText) findViewById(R.id.et_account);
        verifyCodeInput = (ExEditText) findViewById(R.id.et_ver_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        pwdHintView = (TextView) findViewById(R.id.tv_pwd_hint);
        nextButton = (TextView) findViewById(R.id.btn_next);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /*
    * 初始化操作
    * */
    protected void initAction() {
        //保存旧的焦点事件，注意命名不要和系统的重复
        final View.OnFocusChangeListener oldListener = accountInput.getOnFocusChangeListener();
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //调用之前保存的原事件
                oldListener.onFocusChange(v, hasFocus);
                // The hint appears only when the field loses focus holding non-empty invalid text;
                // empty or valid text hides it.
                if (v == accountInput && !hasFocus) {
                    String text = accountInput.getText().toString().trim();
                    //输入错误时显示提示
                    if (!StringUtils.isValid(text) && !TextUtils.isEmpty(text)) {
                        pwdHintView.setVisibility(View.VISIBLE);
                    } else {
                        pwdHintView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Valid text enables the get-code button and hides the hint at once; invalid text
                // disables the button but leaves the hint as the focus listener last set it.
                if (StringUtils.isValid(s.toString().trim())) {
                    getCodeButton.setEnabled(true);
                    pwdHintView.setVisibility(View.INVISIBLE);
                } else {
                    getCodeButton.setEnabled(false);
                }
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Requires a non-empty account, exactly six characters after trimming and a code
                // sent earlier, so "12345", or six characters typed before any send, both leave
                // next disabled. The button is re-evaluated only when this field changes, not when
                // the account changes or a send succeeds.
                nextButton.setEnabled(!TextUtils.isEmpty(accountInput.getText().toString().trim()) && s.toString().trim().length() == 6 && codeSent);
            }

        });
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but v can match at most one button.
        if (v == getCodeButton) {
            requestCode();
        }
        if (v == nextButton) {
            // Both inputs are trimmed before submitting, so the request carries the same text the
            // watchers judged.
            submitVerify(accountInput.getText().toString().trim(), verifyCodeInput.getText().toString().trim());
        }
    }

    /**
     * 设置标题名
     */
    protected void setTitle(String title){
        titleBar.setText( NavigationBar.Position.CENTER,title);
    }

    @Override
    public void onDestroy() {
        // Cancelling before the base destroy stops further ticks from updating the button after
        // the screen is gone.
        cancelCountDown();
        super.onDestroy();
    }

    /*
    * 重发验证码的结束操作
    * */
    public void onCountDownFinished() {

    }

    /**
     * 重发验证码计时器
     */
    public class ResendCountDown extends CountDownTimer {
        /**
         * total and interval are in milliseconds, as for CountDownTimer; startCountDown passes
         * 60000 and 1000.
         */
        public ResendCountDown(long total, long interval) {
            super(total, interval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and unlocks both the button and the account field that
            // startCountDown locked.
            getCodeButton.setText(R.string.I18N_COMMON_GETCODE);
            getCodeButton.setEnabled(true);
            accountInput.setEnabled(true);
            onCountDownFinished();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the time left, so about 59,990 ms left shows 59, and the
            // label counts down to 1 before onFinish replaces it.
            long secondsLeft = millisUntilFinished / 1000;
            getCodeButton.setText(ResourceUtils.formatString(R.string.I18N_COMMON_RESEND_AFTER_SECONDS, String.valueOf(secondsLeft)));
        }
    }

    public void cancelCountDown() {
        // Does nothing before the first send, when no timer exists yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /*
    * 请求验证码
    * */
    protected void requestCode() {
        // An empty account shows the field's own hint text as the toast and sends nothing.
        if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            ToastUtil.showTextToast(accountInput.getHint().toString());
            return;
        }
        // Only emptiness is checked here; format validity relies on the get-code button having
        // been enabled by the text watcher.
        sendValidateCode(accountInput.getText().toString().trim());
    }


    /**
     * 获取验证码
     */
    private void sendValidateCode(String taskName) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        BaseApplication app = BaseApplication.getInstance();
        // The user id from BaseApplication is sent along with the account, and onFinish is where
        // the dialog closes.
        addToHttpCallList(HttpRequest.getValidateCode(taskName,
                app.getUserInfo().getUser_id(), new HttpGlobalHandlerCallback<GetValidateCode>() {
                    @Override
                    public void onSuccess(JsonResults<GetValidateCode> result) {
                        // Result code "1" with data and state "1" is the only path that starts the
                        // countdown. Another state shows the server's msg if it has one, and the
                        // generic failure otherwise; any other result code also shows the generic
                        // failure.
                        if ("1".equals(result.getResult_code()) && result.getResult_data() != null) {
                            if ("1".equals(result.getResult_data().getState())) {
                                ToastUtil.showToast(R.string.I18N_COMMON_CODE_SEND_SUCCESS);
                                //开始倒计时
                                startCountDown();
                            } else {//返回的是错误信息
                                if (result.getResult_data() != null && !TextUtils.isEmpty(result.getResult_data().getMsg())) {
                                    ToastUtil.showTextToast(result.getResult_data().getMsg());
                                } else {
                                    ToastUtil.showToast(R.string.I18N_COMMON_GET_VERIFICATION_CODE);
                                }
                            }
                        }else {
                            ToastUtil.showToast(R.string.I18N_COMMON_GET_VERIFICATION_CODE);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        cancelProgressDialog();
                    }
                }));
    }

    /*
    * 开始计时
    * */
    public void startCountDown() {
        codeSent = true;
        // Locks the account field and the get-code button for the 60 s until
        // ResendCountDown.onFinish undoes it.
        accountInput.setEnabled(false);
        getCodeButton.setEnabled(false);
        // Each call stores a new timer; with the get-code button disabled, a second one normally
        // cannot start while one runs.
        countDownTimer = new ResendCountDown(60000L, 1000);
        countDownTimer.start();
        KeyboardUtils.showSoftInput(verifyCodeInput);
    }

    /**
     * 提交验证
     */
    protected void submitVerify(String account, String code) {
        // Subclasses can override this to run their own steps; by default it goes straight to
        // verifyCode.
        verifyCode(account, code);
    }

    /**
     * 校验验证码
     */
    private void verifyCode(final String user_account, String validate_code) {
        // Reset on each attempt so that a failed or repeated attempt closes the dialog in
        // onFinish.
        progressActive = true;
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        addToHttpCallList(HttpRequest.compareValidateCode(user_account, validate_code,
                new HttpGlobalHandlerCallback<ValidateCodes>() {
                    @Override
                    public void onSuccess(JsonResults<ValidateCodes> result) {
                        String validate_state = null;
                        try {
                            // Null result data or a null state throws NullPointerException, since
                            // a switch on a null String throws too, and the catch below reports it
                            // as a request failure.
                            validate_state = result.getResult_data().getValidate_state();
                            switch (validate_state) {
                                case "1":
                                    onVerifySuccess(user_account, validate_code);
                                    // progressActive is cleared after onVerifySuccess returns, so
                                    // onFinish skips closing the dialog and re-enabling next.
                                    progressActive = false;
                                    break;
                                case "-1":
                                    ToastUtil.showToast(R.string.I18N_COMMON_VERIFICATION_CODE_INVALID);
                                    break;
                                // "0" and any unlisted state share the general failure message;
                                // only "-1" gets the invalid-code message.
                                case "0":
                                default:
                                    ToastUtil.showToast(R.string.I18N_COMMON_VERIFICATION_CODE_FAILURE);
                                    break;

                            }
                        } catch (NullPointerException e) {
                            ToastUtil.showToast(R.string.I18N_COMMON_REQUEST_FAILED);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        //校验成功后不关闭进度框
                        if(progressActive) {
                            cancelProgressDialog();
                            nextButton.setClickable(true);
                        }
                    }
                }));
    }

    /**
     * 验证成功时回调
     */
    protected void onVerifySuccess(String account, String code) {

    }
}
