/*
 * Shows a login form, checks the typed account and password, posts them with xUtils and, when the
 * server accepts them, saves the session to preferences and opens HomeActivity. onCreate binds the
 * views, then initData restores the account (and the password when the "isRem" flag is set), then
 * initAction routes every click to onClick. A login press disables the button, opens a progress
 * dialog and posts the request. getLoginCallBack closes the dialog when the request ends and
 * re-enables the button after an error or a parsed response. Back must be pressed twice within 2
 * seconds to leave the app.
 */
package com.priberel.managerlib.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.AsteriskPasswordTransformationMethod;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.net.SungrowUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.managerlib.BaseActivity;
import com.priberel.managerlib.HomeActivity;
import com.priberel.managerlib.R;
import com.obsato.cloudview.CloudProgressDialog;
import com.obsato.plug.utils.TpzIniUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	private EditText userAcount;
	private EditText userPwd;
	private LoginUserInfo loginUserInfo;
	private Button btnLogin;
	private ImageView imgRemPwd;
	private TextView tvForgetPwd;
	private LinearLayout mLlRemPwd;
	private PreferenceUtils pu;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long exitTime = 0;
	/**
	 * Tracks the remember-password checkbox as the user toggles it, while isRem keeps the value
	 * read from preferences at startup.
	 */
	private boolean isRemenber = true;
	private boolean isRem = true;
	private CloudProgressDialog cloudProgressDialog;
	private ImageView loginWait;
	private Animation operatingAnim;
	private String mainisMd5;
	private TextView version_code;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		// initData fills views found by initView, so this order must hold; listeners are attached
		// last.
		initView();
		initData();
		initAction();

	}

	private void initView()
	{
		userAcount = (EditText) findViewById(R.id.user_Acount);

		userPwd = (EditText) findViewById(R.id.user_pwd);

		btnLogin = (Button) findViewById(R.id.btn_login);
		imgRemPwd = (ImageView) findViewById(R.id.img_rem_pwd);
		mLlRemPwd = (LinearLayout) findViewById(R.id.ll__rem_pwd);
		tvForgetPwd = (TextView) findViewById(R.id.text_forget_pwd);
		loginWait = (ImageView) findViewById(R.id.login_wait);
		version_code = (TextView) findViewById(R.id.version_code);

	}

	private void initAction()
	{
		btnLogin.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		mLlRemPwd.setOnClickListener(this);
	}

	private void initData()
	{
		version_code.setText(" v" + UtilTool.getVersionName(this));

			// Only an extra "p" equal to "1" moves focus to the password field; a missing extra
			// compares as not equal and leaves the default focus.
			String mainId = getIntent().getStringExtra("p");
		if ("1".equals(mainId))
		{
			userPwd.setFocusable(true);
			userPwd.setFocusableInTouchMode(true);
			userPwd.requestFocus();
			userPwd.requestFocusFromTouch();
		}
		pu = PreferenceUtils.getInstance(getApplicationContext());
		isRem = pu.getBoolean("isRem");
		isRemenber = isRem;

		// Masks the typed and restored password with asterisks.
		userPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
		// With remember on, both account and password are refilled. With it off, only the account
		// is refilled and the stored password is blanked, so it stays empty until a successful
		// login saves it again.
		if (isRem)
		{
			imgRemPwd.setBackgroundResource(R.drawable.check_pwd);
			userAcount.setText(pu.getString("acount"));
			userPwd.setText(pu.getString("pwd"));
		} else
		{
			imgRemPwd.setBackgroundResource(R.drawable.no_check_pwd);
			userAcount.setText(pu.getString("acount"));
			pu.setString("pwd" ,"");
		}

	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on the clicked view's id: login, remember toggle or forgot password.
		if (v.getId() == btnLogin.getId())
		{
			// The account is trimmed but the password is not, so spaces count toward the password
			// length.
			userAcountInfo = userAcount.getText().toString().trim();
			userPwdInfo = userPwd.getText().toString();
			if (TpzUtils.isEmpty(userAcountInfo))
			{
				Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_USER_NAME_CANNOT), Toast.LENGTH_SHORT).show();
				return;
			}
			if (TpzUtils.isEmpty(userPwdInfo))
			{
				Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_USER_PWD_CANNOT), Toast.LENGTH_SHORT).show();
				return;
			}
			// A 5-character password such as "abc12" is rejected here; "abc123" passes.
			if (userPwdInfo.length() < 6)
			{
				Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_PWD_TIP), Toast.LENGTH_SHORT).show();
				return;
			}
			// Stays disabled while the request runs so it cannot be posted twice; the callback
			// turns it back on.
			btnLogin.setEnabled(false);

			SungrowUtils.checkAccount(userAcountInfo);
			getLogin();

		} else if (v.getId() == mLlRemPwd.getId())
		{

			// The toggle writes the flag to preferences at once, so it affects the next start even
			// if no login happens.
			if (isRemenber)
			{
				imgRemPwd.setBackgroundResource(R.drawable.no_check_pwd);
				isRemenber = false;
				pu.setBoolean("isRem", false);
			} else
			{
				imgRemPwd.setBackgroundResource(R.drawable.check_pwd);
				isRemenber = true;
				pu.setBoolean("isRem", true);

			}
		} else if (v.getId() == tvForgetPwd.getId())
		{
			Intent toForgetAty = new Intent(LoginActivity.this, ForgetPwdActivity.class);
			startActivity(toForgetAty);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Example: first press at 10000 ms with exitTime 0 gives 10000 > 2000, so the hint
			// shows and exitTime becomes 10000. A press at 11500 gives 1500, so exitApp runs. A
			// press at 12500 gives 2500 and shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_EXTI_SYSTEM_HINT), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else
			{
				exitApp();
			}
			// Consuming the key stops the default back handling from closing the activity.
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Set in onClick before getLogin runs; read again by the callback, which saves them on
	 * success.
	 */
	private String userAcountInfo;
	private String userPwdInfo;

	private void getLogin()
	{
		// The dialog cannot be cancelled by back or by an outside touch, so it stays up until
		// onFinished closes it.
		cloudProgressDialog = new CloudProgressDialog(this, getString(R.string.I18N_COMMON_LOGINING));
		cloudProgressDialog.show();
		cloudProgressDialog.setCancelable(false);
		cloudProgressDialog.setCanceledOnTouchOutside(false);
		String user_account = userAcountInfo;
		String user_passwords = userPwdInfo;
		// These values are fixed for password login; WelcomeActivity's token login sends
		// login_type "2" and a constant sys_code instead.
		String sys_code = "900";
		String login_type = "1";
		String device_id = "";
		String device_type = "android";
		RequestParams params = ParamsFactory.login(user_account, user_passwords, sys_code, login_type, device_id, device_type);
		// Asynchronous; the outcome arrives in getLoginCallBack.
		x.http().post(params, getLoginCallBack);

	}

	private final Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 291)
			{
				// 进度框消失
				loginWait.setVisibility(View.GONE);
			}
		};
	};

	private CommonCallback getLoginCallBack = new CommonCallback<String>()
	{

		@Override
		public void onCancelled(CancelledException cex)
		{
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback)
		{
			// Re-enabled so the user can retry after a network failure.
			btnLogin.setEnabled(true);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_NETWORK_ERROR), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinished()
		{
			// Closes the dialog opened by getLogin whichever way the request ended.
			cloudProgressDialog.cancel();
		}

		@Override
		public void onSuccess(String result)
		{
			JsonResults<LoginUserInfo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<LoginUserInfo>>()
			{
			});

			// A null parse result is reported as a data error, like a result_code other than "1".
			if (jsonResult != null)
			{
				String status = jsonResult.getResult_code();

				// result_code "1" only means the request was served. login_state then decides: "1"
				// success, "0" wrong password, "-1" unknown user, any other value the
				// locked-account message.
				if ("1".equals(status))
				{

					loginUserInfo = jsonResult.getResult_data();
					// The typed password is stored on the user info before it is shared through
					// application.
					loginUserInfo.setPassword(userPwdInfo);
					application.setLoginUserInfo(loginUserInfo);

					String login_state = loginUserInfo.getLogin_state();

					if ("1".equals(login_state))
					{
						// Saves the keys that WelcomeActivity reads on the next start to attempt a
						// token login; the token is also written through TpzIniUtils under
						// "token_login".
						pu.setString("pwd", userPwdInfo);
						pu.setString("acount", userAcountInfo);

						pu.setString("phone", loginUserInfo.getMobile_tel());
						pu.setString("user_id", loginUserInfo.getUser_id());
						pu.setString("token", loginUserInfo.getToken());
						TpzIniUtils.putString("token_login", loginUserInfo.getToken());
						Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
						startActivity(intent);
						// Finishing means back from HomeActivity does not return to this form.
						LoginActivity.this.finish();
					} else if ("0".equals(login_state))
					{
						// Clears the password and shows a message built as error text, error
						// count, a comma, remaining-attempts text, a space and the remaining
						// count.
						userPwd.setText("");
						Toast.makeText(LoginActivity.this,
								getResources().getString(R.string.I18N_COMMON_INPUT_PWD_ERROR) + loginUserInfo.getErr_times() + "," + getResources().getString(R.string.I18N_COMMON_REMAIN_ACENPT_TIMES) + " "
										+ loginUserInfo.getRemain_times(), Toast.LENGTH_SHORT).show();
					} else if ("-1".equals(login_state))
					{
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.I18N_COMMON_USER_NO_EXIXT), Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.I18N_COMMON_ACCOUNT_LOCKED), Toast.LENGTH_SHORT).show();

					}
				} else
				{

					Toast.makeText(LoginActivity.this, getResources().getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR), Toast.LENGTH_SHORT).show();

				}

			} else
			{
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR), Toast.LENGTH_SHORT).show();

			}
			// Runs after every branch, including success after finish() has been called.
			btnLogin.setEnabled(true);
		}
	};
}
