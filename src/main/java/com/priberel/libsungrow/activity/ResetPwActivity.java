/*
 * Resets the logged-in user's password by SMS code, reusing the verification screen with the
 * number fixed to the account's stored mobile. Pressing next first compares the code in onNext,
 * and only a validate_state of "1" leads on to resetPasWNet. A single progress dialog spans both
 * requests. It is closed in each failure branch of the first request, or in the second request's
 * onFinished. Each response is passed to TpzTokenUtils.checkToken before it is parsed.
 */
package com.priberel.libsungrow.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.ValidateCodes;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:重置密码
 */
public class ResetPwActivity extends GeneralVerificationActivity {

    /**
     * Needs no extras, because initView takes the number from the login info.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ResetPwActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // super.initView must run first, because it looks up the views used below.
        super.initView();
        setTitle(getString(R.string.I18N_COMMON_RESET_PASSWORD));
        mTvPwdHint.setVisibility(View.INVISIBLE);
        mBtnNext.setText(R.string.confirm_reset);
        // The stored mobile is filled in and the field disabled, so only the code has to be typed;
        // focus then goes to the code field.
        String mPhoneNum = BaseApplication.BASE_CTX.getLoginUserInfo().getMobile_tel().trim();
        mEtAccount.setText(mPhoneNum);
        mEtAccount.setEnabled(false);
        mEtVerCode.requestFocus();
    }
    
    @Override
    protected void onNext(final String mobile_tel, final String validate_code) {
        // Replaces the parent's comparison. On success the dialog stays open so that it also
        // covers the reset request.
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        RequestParams params = ParamsFactory.compareValidateCode(mobile_tel, validate_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TpzTokenUtils.checkToken(ResetPwActivity.this, result);
                JsonResults<ValidateCodes> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ValidateCodes>>() {
                });
                // Here success is decided by isStatusOk rather than by comparing result_code; a
                // validate_state other than "1" shows the unusable-code toast.
                if (jsonResult != null && jsonResult.isStatusOk()) {
                    ValidateCodes validateCodes = jsonResult.getResult_data();
                    String validate_state = validateCodes.getValidate_state();
                    if ("1".equals(validate_state)) {
                        // Passes the number and the entered code to the reset request.
                        resetPasWNet(mobile_tel, validate_code);
                    } else {
                        TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_VALIDATE_CODE_UNUSE));
                        cancleProgressDialog();
                    }
                } else {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_VALIDATE_FAILURE));
                    cancleProgressDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
                cancleProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // Left empty because each failure branch above closes the dialog itself, while success
            // hands it on to resetPasWNet.
            @Override
            public void onFinished() {
            }
        });
    }

    private void resetPasWNet(final String mAccount, String mUser_id) {
        RequestParams params = ParamsFactory.resetPasW(mAccount, mUser_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TpzTokenUtils.checkToken(ResetPwActivity.this, result);
                JsonResults<String> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<String>>() {
                });
                if (jsonResult == null) {
                    TpzAppUtils.showShortToast(getString(R.string.pw_reset_failed));
                    return;
                }
                String status = jsonResult.getResult_code();
                // The reset counts as done only when result_code and result_data are both "1", and
                // the screen then closes. Otherwise a dialog shows the server's result_msg after a
                // reason prefix.
                if ("1".equals(status) && "1".equals(jsonResult.getResult_data())) {
                    TpzAppUtils.showShortToast(getString(R.string.pw_reset_success));
                    finish();
                } else {
                    showErrorConfirm(getString(R.string.pw_reset_failed), getString(R.string.I18N_COMMON_ROM_UPDATE_REASON) + jsonResult.getResult_msg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closes the dialog opened in onNext, after success and error alike.
                cancleProgressDialog();
            }
        });
    }

    private void showErrorConfirm(String title, String msg) {
        AlertShowUtils.showConfirmTip(this, title, msg, null);
    }

}
