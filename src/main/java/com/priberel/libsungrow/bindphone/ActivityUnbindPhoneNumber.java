/*
 * Drives the unbind screen on top of the shared verification screen. The account field holds the
 * logged-in user's current number and cannot be edited. The user requests and enters a code, which
 * is checked with the server before a second request clears the number. That request sends the
 * user id with a null number; on success the cached user's number becomes the text "null" and the
 * screen closes. The progress dialog from the check step stays open into the second request and is
 * closed by its onFinished.
 */
package com.priberel.libsungrow.bindphone;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.activity.GeneralVerificationActivity;
import com.priberel.libsungrow.entity.BindPhone;
import com.priberel.libsungrow.entity.ValidateCodes;
import com.priberel.libsungrow.net.ParamsFactory;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 解除手机号码绑定
 */
public class ActivityUnbindPhoneNumber extends GeneralVerificationActivity {
	BaseApplication application = BaseApplication.BASE_CTX;

	@Override
	protected void initView() {
		super.initView();
		mTvPwdHint.setVisibility(View.GONE);
		setTitle(getString(R.string.I18N_COMMON_SLIDING_NO_BAND));
		mBtnNext.setText(R.string.I18N_COMMON_DETERMINE);
		// Requires the cached login user's number to be non-null, since it is trimmed directly.
		String mPhoneNum = BaseApplication.BASE_CTX.getLoginUserInfo().getMobile_tel().trim();
		mEtAccount.setText(mPhoneNum);
		mEtAccount.setEnabled(false);
		mEtVerCode.requestFocus();
	}

	@Override
	protected void onNext(final String mobile_tel, final String validate_code) {
		/**比较验证码*/
		compareValidateCodeNet(mobile_tel, validate_code);
	}

	private void compareValidateCodeNet(final String mobile_tel, final String validate_code) {
		showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
		RequestParams params = ParamsFactory.compareValidateCode(mobile_tel, validate_code);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				TpzTokenUtils.checkToken(ActivityUnbindPhoneNumber.this, result);
				JsonResults<ValidateCodes> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ValidateCodes>>() {
				});
				// Unlike the bind screen, each failure is handled inline. A null parse or a result
				// code other than "1" shows a message, closes the dialog and stops the timer.
				// Validate state "0" closes the dialog but keeps the timer running. State "1"
				// moves on to the clearing request without closing the dialog.
				if (jsonResult != null) {
					String status = jsonResult.getResult_code();
					if ("1".equals(status)) {
						ValidateCodes validateCodes = jsonResult.getResult_data();
						String validate_state = validateCodes.getValidate_state();
						if ("1".equals(validate_state)) {
							boundMobilePhoneNet(validate_code);
						} else if ("0".equals(validate_state)) {
							TpzAppUtils.showShortToast(getString(R.string.verification_code_failure));
							cancleProgressDialog();
						} else {
							TpzAppUtils.showShortToast(ActivityUnbindPhoneNumber.this.getString(R.string.I18N_COMMON_VALIDATE_CODE_UNUSE));
							cancleProgressDialog();
							finishTimer();
						}
					} else {
						TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_OPERATE_FAILURE));
						cancleProgressDialog();
						finishTimer();
					}
				} else {
					TpzAppUtils.showShortToast(ActivityUnbindPhoneNumber.this.getString(R.string.I18N_COMMON_SERVICE_EXCEPTIONS));
					cancleProgressDialog();
					finishTimer();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network error closes the dialog but leaves the countdown running.
				TpzAppUtils.showShortToast(ActivityUnbindPhoneNumber.this.getString(R.string.I18N_COMMON_OPERATE_FAILURE));
				cancleProgressDialog();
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
	 * 解除绑定：提交空手机号码
	 */
	private void boundMobilePhoneNet(final String validate_code) {
		RequestParams params = ParamsFactory.boundMobilePhone(application.getLoginUserInfo().getUser_id(), null, validate_code);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				TpzTokenUtils.checkToken(ActivityUnbindPhoneNumber.this, result);
				JsonResults<BindPhone> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<BindPhone>>() {});
				if (jsonResult != null) {
					String status = jsonResult.getResult_code();
					if ("1".equals(status)) {
						BindPhone bindPhone = jsonResult.getResult_data();
						String state = bindPhone.getState();
						String msg = bindPhone.getMsg();
						if ("1".equals(state)) {
							// The text "null" is stored, not a null reference, so a later trim of
							// the cached number in initView does not fail.
							application.getLoginUserInfo().setMobile_tel("null");
							TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_OP_SUCCESS));
							finish();
						} else if ("-200".equals(state)) {
							TpzTokenUtils.showTokenInvalidDialog(ActivityUnbindPhoneNumber.this);
						} else {
							TpzAppUtils.showLongToast(msg);
							finishTimer();
						}
					} else {
						TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_OPERATE_FAILURE));
					}
				} else {
					TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_SERVICE_EXCEPTIONS));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NET_OR_SERVICE));
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			// Closes the dialog opened by the check step, whatever the outcome of this request.
			@Override
			public void onFinished() {
				cancleProgressDialog();
			}
		});
	}

	@Override
	public void onTimerFinish() {
		mEtAccount.setEnabled(false);
	}
}
