/*
 * Lets a logged-in user set a new password by typing it twice, then sends it to the server with
 * the validation code passed in the launching intent. The save click runs a chain of local checks
 * that stops at the first failure and shows a toast for it. The checks compare the new password
 * with the password and account name saved in PreferenceUtils. modifyPasswordNet posts the change
 * and, when the server accepts it, clears the saved token and password and routes to a login page
 * chosen by package name. The shared TextChange watcher only recolours the save button; it does
 * not enable or disable it.
 */
package com.priberel.libsungrow.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.AsteriskPasswordTransformationMethod;
import com.priberel.libsungrow.entity.ModifyPassword;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewPwdActivity extends TpzActivity implements View.OnClickListener {
    BaseApplication application = BaseApplication.BASE_CTX;
    private LinearLayout back;          //返回
    private EditText write;             //写新密码
    private EditText comfirm;           //确认新密码
    private TextView title;             //标题
    private Button save;                //保存
    /**
     * Always sent as the flag argument of the modify request, since nothing reassigns it.
     */
    private String flag = "1";          //验证码标志
    private String newPwdStr;           //新密码
    private String oldPwdStr;           //原密码
    private String accountString;         //用于判定新密码不能与账户名相同
    private String comfirmPwdStr;       //确认密码
    /**
     * Holds the result data of the last successful request; its modify state decides which message
     * or navigation follows.
     */
    private ModifyPassword modifyPassword;

    /**
     * Preferences store read on each save click for the saved password ("pwd") and account
     * ("acount").
     */
    private PreferenceUtils pu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pwd_activity);
        initView();
        title.setText(getResources().getString(R.string.I18N_COMMON_MODIFY_PASSWORD));
        pu = PreferenceUtils.getInstance(getApplicationContext());   //获取原来的密码
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title_middle_headline);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        write = (EditText) findViewById(R.id.write);
        comfirm = (EditText) findViewById(R.id.comfirm);
        save = (Button) findViewById(R.id.save);
        write.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        comfirm.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        // One watcher instance serves both fields, so a change in either one re-evaluates the
        // pair.
        TextChange tc = new TextChange();
        write.addTextChangedListener(tc);
        comfirm.addTextChangedListener(tc);

        initData();
    }

    private void initData() {

        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.ll_title_left_back) {
                finish();
            } else if (id == R.id.save) {
                //保存，修改账户密码
                newPwdStr = write.getText().toString();
                // Values are re-read on every click, so the fields always reflect the current
                // input.
                comfirmPwdStr = comfirm.getText().toString();
                // Read at click time rather than in onCreate, so a value stored after creation is
                // still used.
                oldPwdStr = pu.getString("pwd");
                accountString = pu.getString("acount");
                hideSoftKeyBoard();//隐藏软键盘
                // The checks run in order and only the first failing one reports. A mobile number
                // stored as the literal text "null" blocks the change with TEXT_6 before any
                // password check runs.
                if ("null".equals(
                        application.getLoginUserInfo().getMobile_tel())) {
                    Toast.makeText(this, R.string.I18N_COMMON_TEXT_6, Toast.LENGTH_SHORT).show();
                } else if (UtilTool.isEmpty(newPwdStr)) {
                    Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_NEW_PWD_CANNOT_BLANK), Toast.LENGTH_SHORT).show();
                } else if (newPwdStr.length() < 6) {
                    Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_PWD_TIP), Toast.LENGTH_SHORT).show();
                } else if (newPwdStr.equals(oldPwdStr)) {
                    Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_NEWPWD_EQUAL_OLDPWD), Toast.LENGTH_SHORT).show();
                } else if (newPwdStr.equals(accountString)) {
                    Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_NEWPWD_EQUAL_ACCOUT), Toast.LENGTH_SHORT).show();
                } else if (UtilTool.isEmpty(comfirmPwdStr)) {
                    Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_INPUT_SAME_PWD), Toast.LENGTH_SHORT).show();
                } else if (comfirmPwdStr.length() < 6) {
                    Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_PWD_TIP), Toast.LENGTH_SHORT).show();
                } else if (newPwdStr.equals(comfirmPwdStr)) {
                    // 获取网络数据
                    String validate_code = getIntent().getStringExtra("validateCode");
                    // The confirmation is sent as the new password; at this point it equals
                    // newPwdStr. The validation code comes from the "validateCode" extra of the
                    // launching intent.
                    modifyPasswordNet(application.getLoginUserInfo().getUser_account(),
                            comfirmPwdStr, flag,
                            application.getLoginUserInfo().getMobile_tel(), validate_code);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_INPUT_SAME_PWD), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /*
     * 获取修改密码连接地址，并且初始化数据
	 */
    private void modifyPasswordNet(String user_acount, String new_password,
                                   String flag, String mobile_tel, String validate_code) {
        // Save is disabled and the progress dialog shown until onFinished, so a second tap cannot
        // send a duplicate request.
        save.setEnabled(false);
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        RequestParams params = ParamsFactory.modifyPassword(mobile_tel, new_password, flag, validate_code, user_acount);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // the server returns json data.
                TpzTokenUtils.checkToken(NewPwdActivity.this, result);
                // The raw reply goes to TpzTokenUtils.checkToken before it is parsed; a reply that
                // cannot be parsed shows the retry toast.
                JsonResults<ModifyPassword> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ModifyPassword>>() {
                });
                if(jsonResult==null){
                    Toast.makeText(NewPwdActivity.this,
                            getResources().getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY), Toast.LENGTH_SHORT).show();
                }else {
                    String status = jsonResult.getResult_code();

                    // A result code of "1" only means the request was handled; the actual outcome
                    // is read from modify_state in the result data.
                    if ("1".equals(status)) {
                        modifyPassword = jsonResult.getResult_data();
                        String modify_state = modifyPassword.getModify_state();
                        // The modify states are handled as follows: "1" is success, "0" is
                        // failure, "-1" is the letters-and-numbers rule, "-200" is an invalid
                        // token, and any other value shows the validation-error toast.
                        if ("1".equals(modify_state)) {
                            //clear cache
                            PreferenceUtils pu = PreferenceUtils.getInstance(NewPwdActivity.this);
                            // Blanking the stored token and password means the next login needs
                            // the new credentials. This local pu shadows the field of the same
                            // name.
                            pu.setString(SungrowConstants.SP_KEY.LOGIN_TOKEN, "");
                            pu.setString(SungrowConstants.SP_KEY.LOGIN_PWD, "");

                            Toast.makeText(NewPwdActivity.this,
                                    getResources().getString(R.string.I18N_COMMON_NEWPWD_MODIFY_SUCCESS), Toast.LENGTH_SHORT).show();
                            // If the package name is empty, no navigation happens and this screen
                            // stays open after the success toast.
                            if (TpzUtils.isNotEmpty(UtilTool.getPackageName(getBaseContext()))) {
                                // The manager package goes to the /app login route; every other
                                // package goes to /operation. Either way, this screen finishes
                                // only when ARouter reports arrival.
                                if ("com.priberel.manager".equals(UtilTool.getPackageName(getBaseContext()))) {
                                    ARouter.getInstance().build("/app/LoginActivity").navigation(NewPwdActivity.this, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            finish();
                                        }
                                    });
                                } else {
                                    ARouter.getInstance().build("/operation/LoginActivity").navigation(NewPwdActivity.this, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        } else if ("0".equals(modify_state)) {
                            Toast.makeText(NewPwdActivity.this,
                                    getResources().getString(R.string.I18N_COMMON_PWD_MODIFY_FAILURE), Toast.LENGTH_SHORT).show();
                        } else if ("-1".equals(modify_state)) {
                            Toast.makeText(NewPwdActivity.this,
                                    getResources().getString(R.string.passwd_contain_letters_and_number), Toast.LENGTH_SHORT).show();
                        } else if ("-200".equals(modify_state)) {
                            // An invalid token shows the shared token dialog instead of a toast.
                            TpzTokenUtils.showTokenInvalidDialog(NewPwdActivity.this);
                        } else {
                            Toast.makeText(NewPwdActivity.this,
                                    getResources().getString(R.string.I18N_COMMON_USER_VALIDATE_ERROR), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Any result code other than "1" is treated as a retryable failure.
                        Toast.makeText(NewPwdActivity.this,
                                getResources().getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast uses the application context.
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.I18N_COMMON_NET_OR_SERVICE), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the button and the
                // dialog are always restored.
                save.setEnabled(true);
                cancleProgressDialog();
            }
        });
    }

    /*
     * 获取屏幕键盘的触摸事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity itself, outside any child view that consumes it, hides
        // the keyboard for the focused window.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus()
                .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }

    /*
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses toggleSoftInput with HIDE_NOT_ALWAYS rather than hiding by window token.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Styles the save button from the two fields: blue with the keyboard hidden when they match
     * and are non-empty, gray otherwise. Save stays clickable in both states, and onClick repeats
     * every check.
     */
    class TextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String new_pwd = write.getText().toString();
            String comfirm_pwd = comfirm.getText().toString();
            // Example: "abc123" against "abc12" stays gray; typing a final "3" in the confirmation
            // makes the button blue.
            if (new_pwd.equals(comfirm_pwd) && write.getText().length() > 0) {
                save.setBackgroundResource(R.drawable.btn_shape_circle_blue);
                // Hides the keyboard as soon as the two entries match.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus()
                        .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                // Two empty fields are equal but still gray, because the length test requires a
                // non-empty new password.
                save.setBackgroundResource(R.drawable.btn_shape_circle_gray);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
