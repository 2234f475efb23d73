/*
 * Lets the user set a new password after a verification step. The two entries are checked locally,
 * then sent together with the bound phone and validate code from the launching Intent and the
 * logged-in account. A TextWatcher shared by both fields recolours the submit button as the user
 * types, while onClick does the actual checks in a fixed order and calls modifyPasswordNet. The
 * server reply decides between returning to the login screen and one of several error toasts.
 */
package com.priberel.operationlib.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.ModifyPassword;
import com.priberel.operationlib.utils.UtilTool;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText newPwd;
    private EditText comfirmPwd;
    private Button submitPwd;
    private String newPwdStr;
    private String comfirmPwdStr;
    private LinearLayout back;
    /**
     * Sent unchanged as the flag argument of every modify request.
     */
    private String flag = "0";
    private ModifyPassword modifyPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_find_pwd);
        initView();
    }

    private void initView() {
        newPwd = findViewById(R.id.write_new_pwd);
        comfirmPwd = findViewById(R.id.comfirm_new_pwd);
        submitPwd = findViewById(R.id.submit_new_pwd);
        back = findViewById(R.id.ll_title_left_back);
        submitPwd.setOnClickListener(this);
        back.setOnClickListener(this);
        newPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        comfirmPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        // One watcher serves both fields; it reads both fields itself, so editing either one
        // re-evaluates the pair.
        TextChange tc = new TextChange();
        newPwd.addTextChangedListener(tc);
        comfirmPwd.addTextChangedListener(tc);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int i = v.getId();
            if (i == R.id.ll_title_left_back) {
                finish();
            } else if (i == R.id.submit_new_pwd) {
                // Checks run in order and stop at the first failure: empty new password, new
                // shorter than 6, empty confirmation, confirmation shorter than 6, then mismatch.
                // For example, "abc12" fails the length check, while "abc123" and "abc124" pass it
                // and then fail as different.
                newPwdStr = newPwd.getText().toString();
                comfirmPwdStr = comfirmPwd.getText().toString();
                if (UtilTool.isEmpty(newPwdStr)) {
                    Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.I18N_COMMON_USER_PWD_CANNOT), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (newPwdStr.length() < 6) {
                    Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.I18N_COMMON_PWD_TIP), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (UtilTool.isEmpty(comfirmPwdStr)) {
                    Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.I18N_COMMON_INPUT_SAME_PWD), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (comfirmPwdStr.length() < 6) {
                    Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.I18N_COMMON_PWD_TIP), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPwdStr.equals(comfirmPwdStr)) {
                    // Both extras come from the launching Intent and are null if the caller did
                    // not put them there.
                    String phone = getIntent().getStringExtra("boundPhone");
                    String validate_code = getIntent().getStringExtra("validate_code");
                    // The confirmed value is sent; at this point it equals newPwdStr.
                    modifyPasswordNet(phone, comfirmPwdStr, flag, validate_code, application.getLoginUserInfo().getUser_account());
                } else {
                    Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.I18N_COMMON_PWD_DIFF_COMFIRM), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //修改密码
    private void modifyPasswordNet(String mobile_tel, String new_password, String flag, String validate_code, String  user_account) {
        RequestParams params = ParamsFactory.modifyPassword(mobile_tel,new_password, flag, validate_code, user_account);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonResults<ModifyPassword> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ModifyPassword>>() {
                });
                if (jsonResult != null) {
                    // A result_code of "1" means the request was handled; the outcome of the
                    // change itself is carried in modify_state.
                    if (jsonResult.getResult_code().equals("1")) {
                        ModifyPassword modifyPassword = jsonResult.getResult_data();
                        String modify_state = modifyPassword.getModify_state();
                        if ("1".equals(modify_state)) {
                            // On success the login route opens with fade transitions, and this
                            // screen finishes only in onArrival, so it stays open if navigation
                            // never arrives.
                            ARouter.getInstance().build("/operation/LoginActivity").withTransition(R.anim.enteralpha, R.anim.exitalpha).navigation(FindPwdActivity.this, new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    finish();
                                }
                            });
                        } else if ("0".equals(modify_state)) {
                            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_PWD_MODIFY_FAILURE));
                        } else if ("-1".equals(modify_state)) {
                            // For a "-1" state both fields are cleared so the user re-enters a
                            // password with letters and numbers; the watcher then turns the button
                            // gray.
                            newPwd.setText("");
                            comfirmPwd.setText("");
                            TpzAppUtils.showShortToast(getString(R.string.passwd_contain_letters_and_number));
                        } else {
                            // Any other state, including a null one, is reported as a validation
                            // error.
                            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_USER_VALIDATE_ERROR));
                        }
                    } else {
                        TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
                    }
                } else {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors give the same retry toast as an unparseable reply or a failing
                // result code.
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The watcher only acts in onTextChanged; its other callbacks are empty.
     */
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String new_pwd = newPwd.getText().toString();
            String comfirm_pwd = comfirmPwd.getText().toString();
            // The button turns blue only when both entries match and are non-empty. For example,
            // "abc123" against "abc12" stays gray until the last character is typed. This changes
            // the button's look alone: it stays clickable, and onClick repeats the checks.
            if (new_pwd.equals(comfirm_pwd) && newPwd.getText().length() > 0){
                submitPwd.setBackgroundResource(R.drawable.btn_shape_circle_blue);
            }else{
                submitPwd.setBackgroundResource(R.drawable.btn_shape_circle_gray);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
