/*
 * Verifies a phone number by SMS code. The user enters a number and requests a code, which starts
 * a 60-second countdown that locks the number field; the user then submits the number and code for
 * the server to compare. Listeners set up in initAction keep the get-code button, the format hint
 * and the next button in step with the input. The next button stays disabled until a code has been
 * sent successfully at least once. Subclasses hook in by overriding initView, onNext,
 * onCodeSuccess and onTimerFinish.
 */
package com.priberel.libsungrow.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.GetValidateCode;
import com.priberel.libsungrow.entity.ValidateCodes;
import com.priberel.libsungrow.net.ParamsFactory;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzUiUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;
import mobi.chy.widget.ExEditText;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:通用验证
 */
public class GeneralVerificationActivity extends TpzActivity implements View.OnClickListener {

    private LinearLayout mLlTitleLeftBack;
    protected ExEditText mEtAccount;
    protected ExEditText mEtVerCode;
    private MySMSTimer mySMSTimer;
    /**
     * Only startTimer sets this to true, and nothing in this class clears it, so after the first
     * successful send the next button depends only on the inputs.
     */
    private boolean mIsTimerStarted = false;
    private TextView mTvTitle;
    protected TextView mTvGetCode;
    protected TextView mTvPwdHint;
    protected TextView mBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_verification);
        // initView must come before initAction, because the listeners installed there use the
        // views that initView looks up.
        initView();
        initAction();
    }

    protected void initView() {
        mLlTitleLeftBack = (LinearLayout) findViewById(R.id.ll_title_left_back);
        mEtAccount = (ExEditText) findViewById(R.id.et_account);
        mEtVerCode = (ExEditText) findViewById(R.id.et_ver_code);
        mTvTitle = (TextView) findViewById(R.id.tv_title_middle_headline);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mTvPwdHint = (TextView) findViewById(R.id.tv_pwd_hint);
        mBtnNext = (TextView) findViewById(R.id.btn_next);
        mLlTitleLeftBack.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    protected void initAction() {
        // The ExEditText's own focus listener is kept and called first, so wrapping it keeps that
        // widget's behaviour.
        final View.OnFocusChangeListener onFocusChangeListener = mEtAccount.getOnFocusChangeListener();
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
                // When focus leaves the field, the hint shows only for non-empty text that isPhone
                // rejects; empty text hides it.
                if (v == mEtAccount && !hasFocus) {
                    Editable s = mEtAccount.getText();
                    String tmp = s.toString().trim();
                    if (!TpzUtils.isPhone(tmp) && !TextUtils.isEmpty(tmp)) {
                        mTvPwdHint.setVisibility(View.VISIBLE);
                    } else {
                        mTvPwdHint.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mEtAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tmp = s.toString().trim();
                // Only text that isPhone accepts enables get-code. A valid number also hides any
                // hint left from an earlier focus loss, while invalid text leaves the hint as it
                // is until focus leaves.
                if (TpzUtils.isPhone(tmp)) {
                    mTvGetCode.setEnabled(true);
                    mTvPwdHint.setVisibility(View.INVISIBLE);
                } else {
                    mTvGetCode.setEnabled(false);
                }
            }
        });
        mEtVerCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = mEtAccount.getText().toString().trim();
                boolean isError = TextUtils.isEmpty(name);
                // Next needs a non-empty account, exactly six trimmed code characters and a prior
                // successful send; for example "12345" or "1234567" keep it disabled. This check
                // runs only when the code field changes, so later edits to the account do not
                // re-evaluate it.
                mBtnNext.setEnabled(!isError && s.toString().trim().length() == 6 && mIsTimerStarted);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mLlTitleLeftBack) {
            finish();
        }
        if (v == mTvGetCode) {
            getCode();
        }
        if (v == mBtnNext) {
            onNext(mEtAccount.getText().toString().trim(), mEtVerCode.getText().toString().trim());
        }

    }

    protected void setHint(String hint) {
        mEtAccount.setHint(hint);
    }

    protected void setTitle(String title) {
        mTvTitle.setText(title);
    }

    protected void getCode() {
        // With no number entered, the field's hint text is shown as the toast; otherwise the
        // trimmed number goes to getValidateCode.
        if (TextUtils.isEmpty(mEtAccount.getText().toString().trim())) {
            TpzAppUtils.showShortToast(mEtAccount.getHint().toString());
            return;
        } else {
            getValidateCode(mEtAccount.getText().toString().trim());
        }
    }

    protected void onNext(String mobile_tel, String validate_code) {
        // By default this compares the code with the server; ResetPwActivity replaces the step
        // with its own chain of requests.
        compareValidateCode(mobile_tel, validate_code);
    }

    /**
      * 获取验证码倒数计时器(60秒)
      */

    public class MySMSTimer extends CountDownTimer {
        public MySMSTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Shows whole seconds left by integer division; for example, 59500 ms remaining shows
            // 59.
            mTvGetCode.setText(getString(R.string.send_again, "" + millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mTvGetCode.setText(R.string.getcode);
            mTvGetCode.setEnabled(true);
            // Unlocks the number field and the get-code button, then calls the onTimerFinish hook.
            mEtAccount.setEnabled(true);
            onTimerFinish();
        }
    }

    public void startTimer() {
        // Runs only after a successful send. It locks the number field while the code is pending
        // and replaces any earlier timer reference with a new 60 s countdown ticking every second,
        // then opens the keyboard on the code field.
        mIsTimerStarted = true;
        mEtAccount.setEnabled(false);
        mTvGetCode.setEnabled(false);
        mySMSTimer = new MySMSTimer(60000, 1000);
        mySMSTimer.start();
        TpzUiUtils.showImm(mEtVerCode);
    }

    public void cancelTimer() {
        // The timer is null until startTimer first runs.
        if (mySMSTimer != null) {
            mySMSTimer.cancel();
        }
    }

    public void finishTimer() {
        // Stops the countdown and calls onFinish directly, so the fields unlock and onTimerFinish
        // fires at once; before any timer has started this does nothing.
        cancelTimer();
        if (mySMSTimer != null) {
            mySMSTimer.onFinish();
        }
    }

    /**
     * This hook is empty here and is reached from onFinish, including through finishTimer.
     */
    public void onTimerFinish() {
    }

    /**
     * 获取验证码
     */
    private void getValidateCode(String mobile_tel) {
        // The dialog opened here is closed in onFinished, which runs after success and error
        // alike.
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        // The logged-in user's id is sent along with the number.
        String user_id = BaseApplication.BASE_CTX.getLoginUserInfo().getUser_id();
        RequestParams params = ParamsFactory.getValidateCode(mobile_tel, user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonResults<GetValidateCode> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<GetValidateCode>>() {
                });
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    // A send succeeds only when result_code is "1", data is present and its state
                    // is "1"; then the countdown starts. Any other state shows the server's msg,
                    // or a generic failure text if msg is empty.
                    if ("1".equals(status) && jsonResult.getResult_data() != null) {
                        String state = jsonResult.getResult_data().getState();
                        if ("1".equals(state)) {
                            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_CODE_SEND_SUCCESS));
                            startTimer();
                        } else {
                            if (jsonResult.getResult_data() != null && !TextUtils.isEmpty(jsonResult.getResult_data().getMsg())) {
                                TpzAppUtils.showShortToast(jsonResult.getResult_data().getMsg());
                            } else {
                                TpzAppUtils.showShortToast(getString(R.string.get_verification_code_failure));
                            }
                        }
                    } else {
                        TpzAppUtils.showShortToast(getString(R.string.get_verification_code_failure));
                    }
                } else {
                    // A null parse result is reported as a request failure to retry.
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                cancleProgressDialog();
            }
        });

    }

    /**
     * 验证校验码
     */
    private void compareValidateCode(String mobile_tel, String validate_code) {
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT), false);

        RequestParams params = ParamsFactory.compareValidateCode(mobile_tel, validate_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonResults<ValidateCodes> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ValidateCodes>>() {
                });
                if (jsonResult != null) {
                    // When result_code is "1", validate_state decides the outcome: "1" calls
                    // onCodeSuccess, "0" shows the failure text, and any other value shows the
                    // invalid-code text.
                    if (jsonResult.getResult_code().equals("1")) {
                        ValidateCodes validateCodes = jsonResult.getResult_data();
                        String validate_state = validateCodes.getValidate_state();
                        if ("1".equals(validate_state)) {
                            onCodeSuccess();
                        } else if ("0".equals(validate_state)) {
                            TpzAppUtils.showShortToast(getString(R.string.verification_code_failure));
                        } else {
                            TpzAppUtils.showShortToast(getString(R.string.verification_code_invalid));
                        }
                    } else {
                        TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
                    }
                } else {
                    // Here a null parse result shows the no-platform-user message rather than a
                    // retry prompt.
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NO_PLATFORM_USER));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Makes the next button clickable again and hides the dialog, whatever the
                // outcome.
                mBtnNext.setClickable(true);
                cancleProgressDialog();
            }
        });
    }

    /**
     * Called only when the server reports validate_state "1"; subclasses put their follow-up step
     * here.
     */
    protected void onCodeSuccess() {
        
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its ticks stop updating views of a destroyed activity.
        cancelTimer();
        super.onDestroy();
    }

}
