/*
 * Splash screen that spins a loading image and copies the saved login values from preferences into
 * application. After a one-second delay it either tries a token login or opens LoginActivity. The
 * token login is tried only when user_id and token are non-empty and the remember flag is set. A
 * state of "1" in the reply replaces the user info and opens HomeActivity; every other outcome
 * shows a toast and falls back to LoginActivity. onStop releases the image and background
 * drawables.
 */
package com.priberel.managerlib.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.net.SungrowUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.managerlib.BaseActivity;
import com.priberel.managerlib.HomeActivity;
import com.priberel.managerlib.R;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomeActivity extends BaseActivity
{
	private ImageView ivFirstpageLoad;
	/**
	 * Holds the server's user info from the token login.
	 */
	private LoginUserInfo loginByToken;
	private PreferenceUtils pu;
	private LinearLayout llFirstTop;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page);
		initView();
		initData();

	}

	private void initView()
	{
		llFirstTop = (LinearLayout) findViewById(R.id.llFirstTop);
		ivFirstpageLoad = (ImageView) findViewById(R.id.ivFirstpageLoad);
		// A linear interpolator keeps the rotation at constant speed.
		Animation animation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.refresh_rotate_wait);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		ivFirstpageLoad.startAnimation(animation);
	}

	private void initData()
	{
		pu = PreferenceUtils.getInstance(this);

		// Rebuilds the user info from the preference keys LoginActivity writes after a successful
		// login.
		LoginUserInfo loginUserInfo = new LoginUserInfo();
		loginUserInfo.setMobile_tel(pu.getString("phone"));
		loginUserInfo.setUser_id(pu.getString("user_id"));
		loginUserInfo.setUser_account(pu.getString("acount"));
		loginUserInfo.setPassword(pu.getString("pwd"));
		loginUserInfo.setToken(pu.getString("token"));
		application.setLoginUserInfo(loginUserInfo);

		// Keeps the splash visible for at least one second; the message code 0 is not checked by
		// the handler.
		h.sendEmptyMessageDelayed(0, 1000);
	}

	private Handler h = new Handler()
	{
		public void handleMessage(Message msg)
		{
			/**
			 * 登录成功后保存的有token、user_id、acount、pwd、phone这些值，
			 * 在下次打开app的时候，有user_id和token且记住了密码，就直接调用登录url，
			 * 否则直接进入登录界面。
			 */
			if (TpzUtils.isNotEmpty(application.getLoginUserInfo().getUser_id()) && TpzUtils.isNotEmpty(application.getLoginUserInfo().getToken())
					&& pu.getBoolean("isRem"))
			{
				// Same account call LoginActivity makes before its password login.
				SungrowUtils.checkAccount(pu.getString("acount"));
				login();
			} else
			{
				Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();

			}
		};
	};

	private void login()
	{
		String sys_code = SungrowConstants.LOGIN_SYS_CODE.MANAGER_CODE;
		String login_type = "2";
		String device_id = "";
		String device_type = "android";
		// Account and password are passed as null; login_type "2" distinguishes this request from
		// the password login's "1".
		RequestParams params = ParamsFactory.login(null, null, sys_code, login_type, device_id, device_type);
		x.http().post(params, getLoginCallBack);
	}

	private CommonCallback getLoginCallBack = new CommonCallback<String>()
	{

		@Override
		public void onCancelled(CancelledException cex)
		{
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback)
		{
			// A network failure also ends the splash and sends the user to the login form.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_NETWORK_ERROR), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void onFinished()
		{
		}

		@Override
		public void onSuccess(String result)
		{
			JsonResults<LoginUserInfo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<LoginUserInfo>>()
			{
			});
			if (jsonResult != null)
			{
				String status = jsonResult.getResult_code();
				if ("1".equals(status))
				{
					loginByToken = jsonResult.getResult_data();
					// This reply is checked by getState, not getLogin_state as in LoginActivity.
					String state = loginByToken.getState();
					if ("1".equals(state))
					{
						application.setLoginUserInfo(loginByToken);
						Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
						// Returning skips the fallback navigation to LoginActivity below.
						return;
					} else if ("0".equals(state))
					{
						Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.I18N_COMMON_TOKEN_FAILURE_1), Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.I18N_COMMON_TOKEN_FAILURE_RENEW), Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR), Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR), Toast.LENGTH_SHORT).show();
			}

			// Reached by every path except state "1", with a fade transition.
			Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
			finishPage();
		}

	};

	private void finishPage()
	{
		finish();

	}


	@Override
	protected void onStop()
	{
		// Releases the spinning image, then detaches the background drawable's callback and clears
		// it, so the drawable no longer refers to the layout once the splash is stopped.
		TpzAppUtils.releaseImageView(ivFirstpageLoad);
		Drawable d = llFirstTop.getBackground();
		if (d != null)
			d.setCallback(null);
		llFirstTop.setBackgroundDrawable(null);
		super.onStop();

	}
}
