/*
 * Runs the phone check that comes before a password change: it shows the logged-in user's mobile
 * number in altered form, requests an SMS code for it, and sends the six-digit entry back to the
 * server for checking. If the user has no mobile number, it opens the phone-binding screen with
 * request code 273 and closes itself when that screen returns. When the check passes, it finishes
 * and starts NewPwdActivity, passing the entered code as the "validateCode" extra. A 120-second
 * TimeCount locks the get-code button and shows the seconds left, and each network callback passes
 * the raw response to the token check before parsing it.
 */
package com.priberel.libsungrow.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.GetValidateCode;
import com.priberel.libsungrow.entity.PwdChangeUtil;
import com.priberel.libsungrow.entity.ValidateCodes;
import com.priberel.libsungrow.net.ParamsFactory;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;
import com.obsato.plug.widget.MyToast;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改密码第一步,绑定手机操作
 */
@Deprecated
public class SMSValidateCode extends TpzActivity implements View.OnClickListener {
	/**
	 * Shared application instance; each click reads the current login user from it, so requests
	 * always use the number stored at that moment.
	 */
	BaseApplication application = BaseApplication.BASE_CTX;
	private LinearLayout llBindPhone;
	private EditText etCode;
	private TextView showPhone;
	private TextView tvTitle1;
	private Button btnGetCode;
	private Button btnNext;
	/**
	 * Built in onCreate after initView, because onTick and onFinish write to btnGetCode.
	 */
	private TimeCount time;
	private LinearLayout back;
	private TextView title;
	private String writeCodeStr;
	/**
	 * Code last sent for checking; compareValidateCallBack forwards it to the new-password screen.
	 */
	private String valcode;
	private TextWatcher watcher;

	public static void launch(Context context) {
		Intent intent = new Intent(context, SMSValidateCode.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_validate_code);
		initView();
		title.setText(getResources().getString(R.string.I18N_COMMON_MODIFY_PASSWORD));
		// 120000 ms in total with a tick every 1000 ms, so the button label counts down about once
		// per second for two minutes.
		time = new TimeCount(120000, 1000);
		// Must run after initView so that etCode is already bound.
		editListener();
	}

	/**
	 * 初始化view,并绑定操作
	 */
	private void initView() {

		etCode = (EditText) findViewById(R.id.etCode);
		showPhone = (TextView) findViewById(R.id.showPhone);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnNext = (Button) findViewById(R.id.btnNext);
		back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		title = (TextView) findViewById(R.id.tv_title_middle_headline);
		tvTitle1 = (TextView) findViewById(R.id.tv_title_1);
		llBindPhone = (LinearLayout) findViewById(R.id.ll_bind_phone);

		btnGetCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		back.setOnClickListener(this);

		// Runs inside initView, so the binding screen may be launched before onCreate sets the
		// title and creates the timer.
		checkPhone();
	}

	/**
	 * 检查手机是否是允许绑定的
	 */
	private void checkPhone() {
		// Both an empty value and the literal text "null" count as having no phone number.
		if (TpzUtils.isEmpty(application.getLoginUserInfo().getMobile_tel()) || "null".equals(application.getLoginUserInfo().getMobile_tel())) {
			tvTitle1.setGravity(Gravity.CENTER_HORIZONTAL);
			tvTitle1.setText(R.string.I18N_COMMON_CAN_NOT_BING);
			Intent intent = new Intent(SMSValidateCode.this, PrometBindPhone.class);
			// 273 is matched in onActivityResult, which closes this screen whatever the binding
			// screen returns.
			startActivityForResult(intent, 273);
		} else {
			llBindPhone.setVisibility(View.VISIBLE);
			// Only the displayed text goes through textChange; requests still send the raw number
			// from the login info.
			showPhone.setText(PwdChangeUtil.getInstance().textChange(application.getLoginUserInfo().getMobile_tel()));
			showPhone.setText(PwdChangeUtil.getInstance().textChange(application.getLoginUserInfo().getMobile_tel()));
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			String phone = application.getLoginUserInfo().getMobile_tel();
			int id = v.getId();
			if (id == R.id.ll_title_left_back) {
				finish();
			} else if (id == R.id.btnGetCode) {
				// Locks the button as soon as it is tapped, before the server has answered.
				time.start();
				btnGetCode.setBackgroundResource(R.drawable.btn_shape_circle_gray);
				getValidateCode(phone, application.getLoginUserInfo().getUser_id());
			} else if (id == R.id.btnNext) {
				writeCodeStr = etCode.getText().toString();
				// Exactly six characters are needed; for example "12345" only shows a toast and no
				// request is sent.
				if (writeCodeStr.length() != 6) {
					TpzAppUtils.showShortToast(getString(R.string.please_six_verification_code));
				} else {
					compareValidateCode(phone, writeCodeStr);
					// Stored right after the request is posted; the callback reads it later on the
					// main thread, once this click handler has returned.
					valcode = writeCodeStr;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are ignored; any return from the binding screen ends this step.
		if (requestCode == 273) {
			finish();
		}
	}

	/**
	 * 获取验证码的接口访问
	 *
	 * @param phone 手机号
	 */
	private void getValidateCode(String phone, String user_id) {
		// Posts asynchronously; the reply is handled by getValidateCodeCallBack.
		RequestParams params = ParamsFactory.getValidateCode(phone, user_id);
		x.http().post(params, getValidateCodeCallBack);
	}

	/**
	 * 提交验证码进行校验
	 *
	 * @param validateCode
	 */
	private void compareValidateCode(String phone, String validateCode) {
		// The dialog is closed in compareValidateCallBack.onFinished.
		showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
		RequestParams params = ParamsFactory.compareValidateCode(phone, validateCode);
		x.http().post(params, compareValidateCallBack);
	}

	/**
	 * 获取验证码后的网络请求处理
	 */
	private CommonCallback getValidateCodeCallBack = new CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// A network failure shows only a retry toast; the countdown already started by the
			// click keeps running.
			TpzAppUtils.showShortToast(SMSValidateCode.this.getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
			SMSValidateCode.this.cancleProgressDialog();
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onSuccess(String result) {
			TpzTokenUtils.checkToken(SMSValidateCode.this,result);
			JsonResults<GetValidateCode> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<GetValidateCode>>() {
			});

			if (jsonResult != null) {
				String status = jsonResult.getResult_code();
				// result_code "1" means the server handled the call; the inner state then says
				// whether the SMS was sent.
				if ("1".equals(status) && jsonResult.getResult_data() != null) {
					String state = jsonResult.getResult_data().getState();
					if ("1".equals(state)) {
						time.start();
						btnGetCode.setBackgroundResource(R.drawable.btn_shape_circle_gray);
						MyToast.showShort(SMSValidateCode.this,R.layout.send_code_acitivity);
					} else {
						if (jsonResult.getResult_data() != null && !TextUtils.isEmpty(jsonResult.getResult_data().getMsg())) {
							TpzAppUtils.showShortToast(jsonResult.getResult_data().getMsg());
						} else {
							TpzAppUtils.showShortToast(SMSValidateCode.this.getString(R.string.get_verification_code_failure));
						}
					}
				} else {
					TpzAppUtils.showShortToast(SMSValidateCode.this.getString(R.string.get_verification_code_failure));
				}
			} else {
				// A null parse result (an unreadable reply) is reported as a request failure.
				TpzAppUtils.showShortToast(SMSValidateCode.this.getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY));
			}
		}
	};

	private CommonCallback compareValidateCallBack = new CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
		public void onFinished() {
			SMSValidateCode.this.cancleProgressDialog();
		}

		@Override
		public void onSuccess(String result) {
			TpzTokenUtils.checkToken(SMSValidateCode.this,result);
			JsonResults<ValidateCodes> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ValidateCodes>>() {
			});
			if (jsonResult != null) {
				String status = jsonResult.getResult_code();
				if ("1".equals(status)) {
					ValidateCodes validateCodes = jsonResult.getResult_data();
					// validate_state "1" passes, "0" shows the failure toast, and any other value,
					// including null, shows the invalid-code toast.
					String validate_state = validateCodes.getValidate_state();
					if ("1".equals(validate_state)) {
						// Finishing before starting the next screen means Back from the
						// new-password screen does not return here.
						SMSValidateCode.this.finish();
						Intent intent = new Intent(SMSValidateCode.this, NewPwdActivity.class);
						intent.putExtra("validateCode", valcode);
						startActivity(intent);
					} else if ("0".equals(validate_state)) {
						TpzAppUtils.showShortToast(SMSValidateCode.this.getString(R.string.verification_code_failure));
					} else {
						TpzAppUtils.showShortToast(SMSValidateCode.this.getString(R.string.verification_code_invalid));
					}
				} else {
					// Any result_code other than "1" is shown as a data error, without reading
					// result_data.
					TpzAppUtils.showShortToast(SMSValidateCode.this.getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
				}
			} else {
				TpzAppUtils.showShortToast(SMSValidateCode.this.getString(R.string.I18N_COMMON_NO_PLATFORM_USER));
			}
		}

	};

	/**
	 * Inner, not static, so that it can reach btnGetCode and the activity's resources.
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and
		 *                          {@link #onFinish()} is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Unlocks the button and offers to send again once the full two minutes have run out.
			btnGetCode.setClickable(true);
			btnGetCode.setText(SMSValidateCode.this.getResources().getString(R.string.I18N_COMMON_RENEW_GET));
			btnGetCode.setBackgroundResource(R.drawable.btn_shape_circle_blue);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setClickable(false);
			// For example, 45000 ms left gives 45 followed by the localized seconds suffix.
			btnGetCode.setText(millisUntilFinished / 1000 + SMSValidateCode.this.getResources().getString(R.string.I18N_COMMON_SECOND));
		}
	}

	private void editListener() {
		watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only changes the colour; tapping next at other lengths is still caught by the
				// length check in onClick.
				if (s.length() == 6) {
					btnNext.setBackgroundResource(R.drawable.btn_shape_circle_blue);
				} else {
					btnNext.setBackgroundResource(R.drawable.btn_shape_circle_gray);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		etCode.addTextChangedListener(watcher);
	}
}
