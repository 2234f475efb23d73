/*
 * Drives the bind-a-phone-number screen on top of the shared verification screen. When the user
 * submits a number and code, the code is first checked with the server. Only a confirmed code
 * leads to a second request that binds the number to the logged-in user. The progress dialog
 * opened by the first request stays open through the second and is closed in the second's
 * onFinished. A successful bind updates the cached login user's number and finishes the screen,
 * opening the new-password screen first when asked.
 */
package com.priberel.libsungrow.bindphone;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.account.NewPwdActivity;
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

public class ActivityBindPhoneNumber extends GeneralVerificationActivity {
	protected BaseApplication application = BaseApplication.BASE_CTX;
	/**
	 * Set from the "bind_tag" intent extra; only the value "1" sends the user on to the
	 * new-password screen after binding.
	 */
	protected String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getIntent().getStringExtra("bind_tag");
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle(getString(R.string.I18N_COMMON_TITLE_BIND_PHONE));
		setHint(getString(R.string.new_phone_hint));
		mTvPwdHint.setText(R.string.phone_err);
		mBtnNext.setText(R.string.I18N_COMMON_DETERMINE);
		mEtAccount.requestFocus();
		mTvGetCode.setEnabled(false);
	}

	@Override
	protected void onNext(final String mobile_tel, final String validate_code) {
		compareValidateCode(mobile_tel, validate_code);
	}

	private void compareValidateCode(final String mobile_tel, final String validate_code) {
		showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
		RequestParams params = ParamsFactory.compareValidateCode(mobile_tel, validate_code);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				TpzTokenUtils.checkToken(ActivityBindPhoneNumber.this, result);
				// The response decides the outcome. A null parse shows a service error, and a
				// result code other than "1" goes through onError. Validate state "1" starts the
				// bind. State "0" reports a wrong code and closes the dialog but leaves the timer
				// running. Any other state reports an unusable code, then closes the dialog and
				// stops the timer through onCancelled.
				JsonResults<ValidateCodes> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ValidateCodes>>() {
				});
				if (jsonResult != null) {
					String status = jsonResult.getResult_code();
					if ("1".equals(status)) {
						ValidateCodes validateCodes = jsonResult.getResult_data();
						String validate_state = validateCodes.getValidate_state();
						if ("1".equals(validate_state)) {
							boundMobilePhoneNet(application.getLoginUserInfo().getUser_id(), mobile_tel, validate_code);
						} else if ("0".equals(validate_state)) {
							TpzAppUtils.showShortToast(getString(R.string.verification_code_failure));
							cancleProgressDialog();
						} else {
							TpzAppUtils.showShortToast(ActivityBindPhoneNumber.this.getString(R.string.I18N_COMMON_VALIDATE_CODE_UNUSE));
							onCancelled(null);
						}
					} else {
						onError(null, false);
					}
				} else {
					TpzAppUtils.showShortToast(ActivityBindPhoneNumber.this.getString(R.string.I18N_COMMON_SERVICE_EXCEPTIONS));
					onCancelled(null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				TpzAppUtils.showShortToast(ActivityBindPhoneNumber.this.getString(R.string.I18N_COMMON_OPERATE_FAILURE));
				// Errors, bad result codes and unusable codes all end here, so each of them both
				// closes the dialog and stops the countdown.
				onCancelled(null);
			}

			@Override
			public void onCancelled(CancelledException cex) {
				cancleProgressDialog();
				finishTimer();
			}

			// Left empty, so the dialog stays up while the bind request takes over.
			@Override
			public void onFinished() {
			}
		});
	}

	private void boundMobilePhoneNet(String user_id, final String mobile_tel, final String validate_code) {
		RequestParams params = ParamsFactory.boundMobilePhone(user_id, mobile_tel, validate_code);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				TpzTokenUtils.checkToken(ActivityBindPhoneNumber.this, result);
				JsonResults<BindPhone> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<BindPhone>>() {});
				if (jsonResult != null) {
					String status = jsonResult.getResult_code();
					if ("1".equals(status)) {
						BindPhone bindPhone = jsonResult.getResult_data();
						String state = bindPhone.getState();
						String msg = bindPhone.getMsg();
						// Server state "1" means bound, "-200" opens the token-invalid dialog, and
						// any other state shows the server's message. When the JSON fails to
						// parse, the already-bound text is shown instead.
						if ("1".equals(state)) {
							application.getLoginUserInfo().setMobile_tel(mobile_tel);
							TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_RIGHT_SUBMIT));
							if ("1".equals(TAG)) {
								Intent intent = new Intent(ActivityBindPhoneNumber.this, NewPwdActivity.class);
								intent.putExtra("validateCode", validate_code);
								startActivity(intent);
							}
							finish();
						} else if ("-200".equals(state)) {
							TpzTokenUtils.showTokenInvalidDialog(ActivityBindPhoneNumber.this);
						} else {
							finishTimer();//绑定失败，结束计时器
							TpzAppUtils.showLongToast(msg);
						}
					} else {
						TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_OPERATE_FAILURE));
					}
				} else {
					TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_ALREADY_BOUND));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NET_OR_SERVICE));
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			// Runs after success or error, so the dialog from the check step is closed here in
			// both cases.
			@Override
			public void onFinished() {
				cancleProgressDialog();
			}
		});
	}
}
