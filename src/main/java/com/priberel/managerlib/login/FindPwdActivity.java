/*
 * Second step of a password reset: collects a new password twice and sends it to the server
 * together with the phone number and verification code that arrive as Intent extras. A single
 * TextChange watcher recolours the submit button as either field changes. onClick runs the local
 * checks in a fixed order and only then calls modifyPasswordNet. Its callback reads result_code
 * and then modify_state, and either routes to the login screen or shows a toast.
 */
package com.priberel.managerlib.login;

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
import com.priberel.libsungrow.entity.AsteriskPasswordTransformationMethod;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.BaseActivity;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.ModifyPassword;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back;
	private TextView centerTitle;
	private EditText newPwd, comfirmPwd;
	private Button submitPwd;
	private ModifyPassword modifyPassword;
	private String newPwdStr, comfirmPwdStr;
	TextWatcher watcher;
	/**
	 * Passed unchanged as the flag argument of the modify request; nothing in this class assigns
	 * it again.
	 */
	private String flag = "0";

	@Override
	// 点击屏幕时隐藏软键盘
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard when a touch reaches the activity itself, then falls back to the
		// default touch handling.
		InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_pwd_activity);

		initView();
	}

	/**
	 * Binds the views, sets the title and masks both fields with asterisks. One TextChange
	 * instance is shared by both fields, so typing in either one re-evaluates the pair.
	 */
	private void initView() {
		newPwd = (EditText) findViewById(R.id.write_new_pwd);
		comfirmPwd = (EditText) findViewById(R.id.comfirm_new_pwd);
		submitPwd = (Button) findViewById(R.id.submit_new_pwd);

		back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		centerTitle = (TextView) findViewById(R.id.tv_title_middle_headline);
		centerTitle.setText(R.string.I18N_COMMON_SAFE_VALIDATE);

		submitPwd.setOnClickListener(this);
		back.setOnClickListener(this);

		newPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
		comfirmPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());

		TextChange tc = new TextChange();
		newPwd.addTextChangedListener(tc);
		comfirmPwd.addTextChangedListener(tc);
	}

	/**
	 * Only onTextChanged acts. It reads the full text of both fields rather than the sequence s,
	 * so the result is the same whichever field fired.
	 */
	class TextChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String new_pwd = newPwd.getText().toString();
			String comfirm_pwd = comfirmPwd.getText().toString();
			// The button turns blue only when the two strings are equal and non-empty. For
			// example, "abc123" and "abc123" give blue and hide the keyboard, while "abc123" and
			// "abc12" give gray. The colour is only a hint: the button stays clickable, and
			// onClick repeats the checks.
			if (new_pwd.equals(comfirm_pwd) && newPwd.getText().length() > 0) {
				submitPwd.setBackgroundResource(R.drawable.btn_shape_circle_blue);
				InputMethodManager im = (InputMethodManager) FindPwdActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				submitPwd.setBackgroundResource(R.drawable.btn_shape_circle_gray);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			if (v.getId() == back.getId()) {
				finish();
			} else if (v.getId() == submitPwd.getId()) {
				newPwdStr = newPwd.getText().toString();
				comfirmPwdStr = comfirmPwd.getText().toString();
				// The checks run in order: new password empty, new password shorter than 6,
				// confirmation empty, confirmation shorter than 6, then mismatch. The first one
				// that fails shows its toast and stops the chain. For example, "12345" shows the
				// length tip.
				if (UtilTool.isEmpty(newPwdStr)) {
					Toast.makeText(this, this.getResources().getString(R.string.I18N_COMMON_USER_PWD_CANNOT),
							Toast.LENGTH_SHORT).show();
				} else {
					if (newPwdStr.length() < 6) {
						Toast.makeText(this, this.getResources().getString(R.string.I18N_COMMON_PWD_TIP),
								Toast.LENGTH_SHORT).show();
					} else {
						if (UtilTool.isEmpty(comfirmPwdStr)) {
							Toast.makeText(FindPwdActivity.this,
									this.getResources().getString(R.string.I18N_COMMON_INPUT_SAME_PWD),
									Toast.LENGTH_SHORT).show();
						} else {
							if (comfirmPwdStr.length() < 6) {
								Toast.makeText(FindPwdActivity.this,
										this.getResources().getString(R.string.I18N_COMMON_PWD_TIP),
										Toast.LENGTH_SHORT).show();
							} else {
								if (newPwdStr.equals(comfirmPwdStr)) {
									// These extras are put by ForgetPwdActivity once the code has
									// been verified. The phone number is sent both as the phone
									// and as the user account.
									String phone = this.getIntent().getStringExtra("boundPhone");
									String validate_code = this.getIntent().getStringExtra("validate_code");
									modifyPasswordNet(phone, comfirmPwdStr, flag, validate_code,phone);
								} else {
									Toast.makeText(FindPwdActivity.this,
											this.getResources().getString(R.string.I18N_COMMON_PWD_DIFF_COMFIRM),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the request parameters through ParamsFactory and posts them with xUtils. The progress
	 * dialog shown first is dismissed in onFinished, which xUtils calls after success, error or
	 * cancel.
	 */
	public void modifyPasswordNet(String phone, String new_password, String flag, final String validate_code,
                                  final String user_acount) {

		showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT), false);
		RequestParams params = ParamsFactory.modifyPassword(phone, new_password, flag, validate_code, user_acount);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				JsonResults<ModifyPassword> jsonResult = JsonTools.convertFromJson(result,
						new TypeToken<JsonResults<ModifyPassword>>() {
						});
				if (null != jsonResult) {
					// A result_code of "1" means the server answered normally. modify_state then
					// decides the outcome: "1" goes to login, "0" shows the failure toast, "-1"
					// clears both fields and shows the letters-and-numbers rule, and any other
					// value shows the validation error.
					if (jsonResult.getResult_code().equals("1")) {
						modifyPassword = jsonResult.getResult_data();
						String modify_state = modifyPassword.getModify_state();
						if ("1".equals(modify_state)) {
							// The activity finishes only in onArrival, so it closes once
							// navigation to the login route has completed.
							ARouter.getInstance().build("/app/LoginActivity").navigation(FindPwdActivity.this,
									new NavCallback() {
										@Override
										public void onArrival(Postcard postcard) {
											FindPwdActivity.this.finish();
										}
									});
						} else if ("0".equals(modify_state)) {
							TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_PWD_MODIFY_FAILURE));
						} else if ("-1".equals(modify_state)) {
							// Clearing the fields fires TextChange, which turns the submit button
							// gray again.
							newPwd.setText("");
							comfirmPwd.setText("");
							TpzAppUtils.showShortToast(getString(R.string.passwd_contain_letters_and_number));
						} else {
							TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_USER_VALIDATE_ERROR));
						}
					} else {
						TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
					}
				} else {
					TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				cancleProgressDialog();
			}
		});
	}
}
