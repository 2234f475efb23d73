/*
 * Resets the signed-in user's password once a verification code has been confirmed. The account
 * field is filled with the user's stored mobile number and locked. On submit, submitVerify sends
 * the account and code for comparison. Only a validate state of "1" leads on to resetPassword. One
 * progress dialog, opened in submitVerify, stays up across both requests. Each failure branch
 * closes it, or the reset callback's onFinish does. A successful reset closes the screen, and any
 * other result shows a dialog that gives the reason.
 */
package com.priberel.operationlib.activity.accountservice;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.ValidateCodes;
import com.priberel.operationlib.navigation.DialogHelper;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

public class ResetPwActivity extends GeneralVerificationActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, ResetPwActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs only after submitVerify has confirmed the code. It relies on the progress dialog that
     * submitVerify already opened, which onFinish closes whatever the outcome.
     */
    private void resetPassword(String account){

        addToHttpCallList(HttpRequest.resetPasW(account, new HttpGlobalHandlerCallback<String>() {

            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<String> jsonResults) {
                String reason;
                String resultCode = jsonResults.getResult_code();
                String resultData = jsonResults.getResult_data();
                // Success needs both the result code and the result data to be "1". For example,
                // code "1" with data "2" takes the failure branch.
                if("1".equals(resultCode)&&"1".equals(resultData)){
                    ToastUtil.show(R.string.I18N_COMMON_PASSWORD_RESET_SUCCESSFUL);
                    finish();
                }else {
                    // Default reason. Result data "2" replaces it with the user-not-exist text and
                    // "3" with the unable-to-reset text. Any other value keeps the generic failure
                    // text.
                    reason = ResourceUtils.getString(R.string.I18N_COMMON_PASSWORD_RESET_FAILED);
                    if("2".equals(resultData)){
                        reason = ResourceUtils.getString(R.string.I18N_COMMON_USER_NOT_EXIST);
                    }
                    if("3".equals(resultData)){
                        reason = ResourceUtils.getString(R.string.I18N_COMMON_UNABLE_RESET_SUPER);
                    }
                    String title = ResourceUtils.getString(R.string.I18N_COMMON_PASSWORD_RESET_FAILED);
                    String message = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_REPLACE_FAIL_REASON) + ":" + reason;
                    showResetFailedDialog(title, message);
                }
            }
        }));
    }

    private void showResetFailedDialog(String title, String message){

        DialogHelper.showMessageDialog(this, title, message, null);
    }
        @Override
    protected void initView() {
        super.initView();

        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_RESET_PASSWORD));
        pwdHintView.setVisibility(View.INVISIBLE);

        nextButton.setText(R.string.I18N_COMMON_CONFIRM_RESET);
        // The account is the signed-in user's mobile number, trimmed and made read-only, so the
        // code is always checked against that number.
        String XBphone = BaseApplication.getUserInfo().getMobile_tel().trim();
        accountInput.setText(XBphone);
        accountInput.setEnabled(false);
        verifyCodeInput.requestFocus();

    }

    @Override
    protected void submitVerify(final String loginAccount, String verification) {

        // On the path where the code matches, this dialog is not closed here. It stays open
        // through resetPassword until that callback's onFinish.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.compareValidateCode(loginAccount, verification, new HttpGlobalHandlerCallback<ValidateCodes>() {

            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<ValidateCodes> jsonResults) {
                // A null result or a non-OK status is reported as a failed validation, not as a
                // bad code.
                if (jsonResults != null  && jsonResults.isStatusOk()) {
                    String validateState = jsonResults.getResult_data().getValidate_state();
                    // Only state "1" means the code matches. Any other value shows the
                    // code-unusable toast and closes the progress dialog.
                    if("1".equals(validateState)){
                        resetPassword(loginAccount);
                    }else {
                        ToastUtil.show(R.string.I18N_COMMON_VALIDATE_CODE_UNUSE);
                        cancelProgressDialog();
                    }
                }else {
                    ToastUtil.show(R.string.I18N_COMMON_VALIDATE_FAILURE);
                    cancelProgressDialog();
                }
            }
        }));
    }

}
