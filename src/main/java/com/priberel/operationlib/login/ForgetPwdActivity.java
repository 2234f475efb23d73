/*
 * Runs the first step of password recovery. The user enters an 11-character phone number and
 * requests a code, which starts a 120-second countdown on the request button. The user then types
 * a 6-character code, and the server checks it; on success FindPwdActivity opens with the phone
 * and code. onCreate sets up the views, the countdown and a watcher that recolours the next
 * button. onClick routes the three buttons to the two xUtils POST methods, which report every
 * outcome as a toast.
 */
package com.priberel.operationlib.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.GetValidateCode;
import com.priberel.libsungrow.entity.ValidateCodes;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.utils.UtilTool;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;
import com.obsato.plug.widget.MyToast;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码界面
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked"})
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    // Input for the verification code. onClick reads it and the watcher tracks its length.
    private EditText write_code;
    // Its text is read as the phone number for both the code request and the code check.
    private EditText showPwd;
    private Button getCode;
    private Button next;
    // Created once in onCreate and restarted on each accepted code request.
    private TimeCount time;
    private String writeCodeStr;
    private LinearLayout back;
    private TextWatcher watcher;
    // what == 1 时将消息中的验证码填入输入框
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String code = (String) msg.obj;
                write_code.setText(code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_forget_pwd);
        initView();
        // 120000 ms in total with a tick every 1000 ms, so the button counts down from about 120
        // seconds before it can be pressed again.
        time = new TimeCount(120000, 1000);
        editListener();
    }

    private void initView() {
        getCode = (Button) findViewById(R.id.btn_forget_get_code);
        next = (Button) findViewById(R.id.next);
        showPwd = (EditText) findViewById(R.id.showPwd);
        write_code = (EditText) findViewById(R.id.et_phone_code);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        getCode.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
    }


    /**
     * --获取验证码、校验验证码、返回---
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            // Read before branching, so "next" sends whatever number is in the field now, even if
            // it was edited after the code was requested.
            String phone = showPwd.getText().toString();
            int id = view.getId();
            if (id == R.id.btn_forget_get_code) {
                //1.验证手机号是否为空 2.判断输入的格式是否正确
                if (UtilTool.isEmpty(phone)) {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_INPUT_BINDED_PHONE));
                } else if (phone.length() != 11) {
                    TpzAppUtils.showShortToast(getString(R.string.verification_code_invalid));
                } else {
                    // The timer starts before the request is sent, so a failed request still keeps
                    // the button locked until the countdown ends.
                    time.start();
                    // Grey shows the locked state; TimeCount.onFinish restores blue.
                    getCode.setBackgroundResource(R.drawable.btn_shape_circle_gray);
                    getValidateCodeNet(phone);
                }
            } else if (id == R.id.next) {
                writeCodeStr = write_code.getText().toString();
                // Requires exactly 6 characters, the same threshold the watcher uses to turn the
                // button blue.
                if (writeCodeStr.length() != 6) {
                    TpzAppUtils.showShortToast(getString(R.string.please_six_verification_code));
                } else {
                    compareValidateCodeNet(phone, writeCodeStr);
                }
            } else if (id == R.id.ll_title_left_back) {
                finish();
            }
        }
    }


    /**
     * 获取验证码
     *
     * @param mobile_tel 手机号
     */
    private void getValidateCodeNet(final String mobile_tel) {
        RequestParams params = ParamsFactory.getValidateCode(mobile_tel, null);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonResults<GetValidateCode> jsonResult = JsonTools.convertFromJson(result,
                        new TypeToken<JsonResults<GetValidateCode>>() {
                        });
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    //返回成功后得到返回状态
                    if ("1".equals(status) && jsonResult.getResult_data() != null) {
                        String state = jsonResult.getResult_data().getState();
                        // State "1" means the code was sent and shows a custom toast layout. Any
                        // other state shows the server's message if it has one.
                        if ("1".equals(state)) {
                            MyToast.showShort(ForgetPwdActivity.this, com.priberel.libsungrow.R.layout.send_code_acitivity);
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
                    // A response that cannot be parsed gets the retry message rather than the
                    // failure one.
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors do not stop the countdown, so the user waits for it before
                // retrying.
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 验证校验码
     *
     * @param mobile_tel    手机号
     * @param validate_code 校验码
     */
    private void compareValidateCodeNet(final String mobile_tel, final String validate_code) {
        RequestParams params = ParamsFactory.compareValidateCode(mobile_tel, validate_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonResults<ValidateCodes> jsonResult = JsonTools.convertFromJson(result,
                        new TypeToken<JsonResults<ValidateCodes>>() {
                        });
                if (jsonResult != null) {
                    // Only result code "1" leads on to the state check. Any other code shows the
                    // retry message.
                    if (jsonResult.getResult_code().equals("1")) {
                        ValidateCodes validateCodes = jsonResult.getResult_data();
                        String validate_state = validateCodes.getValidate_state();
                        //返回成功后得到返回状态
                        if ("1".equals(validate_state)) {
                            // This activity is not finished, so going back from the next screen
                            // returns here with the fields filled in.
                            Intent intent = new Intent(ForgetPwdActivity.this, FindPwdActivity.class);
                            // The next screen receives the phone under "boundPhone" and the code
                            // under "validate_code".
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
                    // Here an unparsable response is reported with the no-platform-user message,
                    // unlike the code request, which shows the retry message.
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

            }
        });
    }

    /**
     * 验证码输入满6位时下一步按钮变为蓝色，否则为灰色
     */
    private void editListener() {
        watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the colour changes. The button stays clickable at any length, and onClick
                // repeats the 6-character check.
                if (s.length() == 6) {
                    next.setBackgroundResource(R.drawable.btn_shape_circle_blue);
                } else {
                    next.setBackgroundResource(R.drawable.btn_shape_circle_gray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        write_code.addTextChangedListener(watcher);

    }

    // Inner class, so it can reach getCode directly to update the button on each tick and at the
    // end.
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Makes the button clickable again and relabels it for another request.
            getCode.setClickable(true);
            getCode.setText(ForgetPwdActivity.this.getResources().getString(R.string.I18N_COMMON_RENEW_GET));
            getCode.setBackgroundResource(R.drawable.btn_shape_circle_blue);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Set on every tick, so the button stays locked for the whole countdown.
            getCode.setClickable(false);
            // Integer division drops the fraction, for example 119400 ms shows as 119 followed by
            // the seconds text.
            getCode.setText(millisUntilFinished / 1000 + ForgetPwdActivity.this.getResources().getString(R.string.I18N_COMMON_SECOND));
        }
    }

}
