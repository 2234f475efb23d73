/*
 * Runs the login screen. It restores the saved account, and the saved password when remembering is
 * on, from preferences. The title, logo and form animate in after a short delay. Input is checked
 * before a login request is posted. A successful login stores the returned user details and token,
 * then requests button permissions and, after those, process permissions; when the second request
 * succeeds, the activity opens the home route and finishes itself. loginBegin disables the button
 * and shows a progress dialog, and every failure path or permission-request finish calls loginEnd
 * to undo that. onNewIntent handles a return from the one-key registration flow: it prefills the
 * credentials and offers an immediate login.
 */
package com.priberel.operationlib.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.ClickTime;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.net.SungrowUtils;
import com.priberel.libsungrow.net.URLConstant;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.utils.IntentUtils;
import com.priberel.operationlib.utils.UtilTool;
import com.obsato.cloudview.CloudProgressDialog;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzIniUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

@Route(path = "/operation/LoginActivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText userAcount;
	private EditText userPwd;
	private Button btnLogin;
	private ImageView imgRemPwd;
	private ImageView mIvUserAccount;

	private TextView mTvSet;
	private TextView tvForgetPwd;
	private TextView tvRememberUser;
	private TextView tvOneKeyRegisterPs;
	private PreferenceUtils pu;
	/**
	 * Holds the trimmed account, read either from the input field on a login click or from an
	 * incoming intent; the login callback and the registration dialog both read it later.
	 */
	private String userAcountInfo;
	private LinearLayout llRememberUser;
	private LinearLayout llCopyRight;

	private LinearLayout llWelcomeTitle, llWelcomeLogo, llWelcomeForm;

	/**
	 * Time of the last back press that showed the exit hint; starting at zero means the first
	 * press always shows the hint.
	 */
	private long exitTime = 0;
	/**
	 * Starts true; rememberPwd flips it on each tap and writes the new value under the "isRem"
	 * preference key.
	 */
	private boolean isRemember = true;
	/**
	 * Loaded from the "isRem" preference in initData; it decides whether the stored password is
	 * put back into the field.
	 */
	private boolean isRem = true;
	private String userPwdInfo;// 输入的密码
	String account_info;// 账号信息+手机号码（register_success_info1）
	private ClickTime accountClick = new ClickTime();
	/**
	 * Set whenever the login response has result code "1", whatever its login_state; the
	 * push-binding step at the end of the callback reads it.
	 */
	private LoginUserInfo loginUserInfo;
	/**
	 * Main-thread handler that reacts only to HANDLE_ANIM, which initData posts 500 ms after the
	 * screen is created.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HandleMsg.HANDLE_ANIM) {// 处理动画
				handleAnimation();
			}
		}
	};
	/*** 传递过来的register_tag */
	String register_tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData and initAction because both use the view fields it
		// assigns, and pu must be set before initData reads preferences.
		setContentView(R.layout.opera_activity_welcome);
		pu = PreferenceUtils.getInstance(getApplicationContext());
		initView();
		initData();
		initAction();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the new extras, not the
		// ones from the first launch.
		setIntent(intent);
		userAcountInfo = intent.getStringExtra("user_account");
		userPwdInfo = intent.getStringExtra("user_password");
		register_tag = intent.getStringExtra("register_tag");
		String phone_num = intent.getStringExtra("phone_num");
		// Builds the account line for the success dialog; for example, account "op01" with phone
		// "5551234" gives "op01/5551234", and with no phone it is just "op01".
		if (TpzUtils.isNotEmpty(phone_num)) {
			account_info = userAcountInfo + "/" + phone_num;
		} else {
			account_info = userAcountInfo;
		}

		// Only the registration flow tagged "register_ps" prefills the form; any other tag leaves
		// the fields as they are.
		if (TpzUtils.isNotEmpty(register_tag) && register_tag.equals("register_ps")) {
			// The dialog needs both values, because it shows both and its login button submits
			// them.
			if (TpzUtils.isNotEmpty(userAcountInfo) && TpzUtils.isNotEmpty(userPwdInfo)) {
				// 注册成功的对话框
				dialogRegisterPsSuccess();
			}

			if (TpzUtils.isNotEmpty(userAcountInfo)) {
				userAcount.setText(userAcountInfo);
			}

			if (TpzUtils.isNotEmpty(userPwdInfo)) {
				// The masking transformation is set before the text, so the password is never
				// shown in plain form.
				userPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
				userPwd.setText(userPwdInfo);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		tvOneKeyRegisterPs = (TextView) findViewById(R.id.tvOneKeyRegisterPs);
		userAcount = (EditText) findViewById(R.id.user_Acount);
		userPwd = (EditText) findViewById(R.id.user_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		imgRemPwd = (ImageView) findViewById(R.id.img_rem_pwd);
		tvForgetPwd = (TextView) findViewById(R.id.text_forget_pwd);
		tvRememberUser = (TextView) findViewById(R.id.tvRememberUser);
		mIvUserAccount = (ImageView) findViewById(R.id.ivUserAccount);
		llWelcomeTitle = (LinearLayout) findViewById(R.id.ll_welcome_title);
		llWelcomeLogo = (LinearLayout) findViewById(R.id.ll_welcome_logo);
		llWelcomeForm = (LinearLayout) findViewById(R.id.ll_welcome_form);
		llRememberUser = (LinearLayout) findViewById(R.id.llRememberUser);
		llCopyRight = (LinearLayout) findViewById(R.id.llCopyRight);
		mTvSet = (TextView) findViewById(R.id.tv_set);
		// The address-settings link stays in its layout visibility unless the application reports
		// a custom build.
		if (application.isCustom()) {
			mTvSet.setVisibility(View.VISIBLE);
		}
		TextView mIvVersionCode = (TextView) findViewById(R.id.ivVersionCode);
		mIvVersionCode.setText(UtilTool.getVersionName(getApplicationContext()));

	}

	private void initAction() {
		mTvSet.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		imgRemPwd.setOnClickListener(this);
		tvRememberUser.setOnClickListener(this);
		tvOneKeyRegisterPs.setOnClickListener(this);
	}

	/** 处理动画 */
	private void handleAnimation() {// 控件动画
		DecelerateInterpolator di = new DecelerateInterpolator();
		final Animation titleAni = AnimationUtils.loadAnimation(this, R.anim.welcome_title_alpha);
		Animation logoAni = AnimationUtils.loadAnimation(this, R.anim.welcome_logo_scale);
		logoAni.setInterpolator(di);
		final Animation formAni = AnimationUtils.loadAnimation(this, R.anim.welcome_form_alpha);
		llWelcomeTitle.startAnimation(titleAni);
		llCopyRight.startAnimation(titleAni);
		llWelcomeLogo.startAnimation(logoAni);
		// The form and remember row start animating only when the logo animation ends, so they
		// appear after the logo has settled.
		logoAni.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llWelcomeForm.startAnimation(formAni);
				llRememberUser.startAnimation(formAni);
			}
		});

	}

	private void initData() {
		isRem = pu.getBoolean("isRem");

		userPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
		// With remembering on, both account and password are restored; with it off, only the
		// account is restored and the stored "pwd" value is cleared.
		if (isRem) {
			imgRemPwd.setImageResource(R.drawable.opera_check_pwd);
			userAcount.setText(pu.getString("acount"));
			userPwd.setText(pu.getString("pwd"));
		} else {
			imgRemPwd.setImageResource(R.drawable.opera_no_check_pwd);
			userAcount.setText(pu.getString("acount"));
			pu.setString("pwd", "");
		}

		// Schedules the entrance animation half a second after creation through the handler.
		handle.sendEmptyMessageDelayed(HandleMsg.HANDLE_ANIM, 500L);
	}

	/** Handler 常量 **/
	static class HandleMsg {
		/**
		 * Message code the handler checks before running handleAnimation.
		 */
		static int HANDLE_ANIM = 1;
	}

	@Override
	public void onClick(View v) {

		if (v != null) {
			int id = v.getId();
			if (id == R.id.btn_login) {
				// The account is trimmed but the password is not, so spaces inside a password are
				// sent as typed.
				userAcountInfo = userAcount.getText().toString().trim();
				userPwdInfo = userPwd.getText().toString();
				if (TpzUtils.isEmpty(userAcountInfo)) {
					Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_USER_NAME_CANNOT), Toast.LENGTH_SHORT).show();
				} else if (TpzUtils.isEmpty(userPwdInfo)) {
					Toast.makeText(this, getResources().getString(R.string.I18N_COMMON_USER_PWD_CANNOT), Toast.LENGTH_SHORT).show();
				} else {
					// The account check runs before getLogin, and the request is only sent once
					// both fields are non-empty.
					SungrowUtils.checkAccount(userAcountInfo);
					getLogin();
				}

			} else if (id == R.id.img_rem_pwd || id == R.id.tvRememberUser)// 记住密码
			{
				rememberPwd();

			} else if (id == R.id.text_forget_pwd) {
				Intent toForgetAty = new Intent(this, ForgetPwdActivity.class);
				startActivity(toForgetAty);

			} else if (id == R.id.tvOneKeyRegisterPs) {
				// 一键注册
				IntentUtils.toZBScanActivity(this, "register_ps", null);

			} else if (id == R.id.tv_set)// 设置
			{
				setUrlAddress();
			}
		}
	}

	/** 切换记住密码状态 */
	private void rememberPwd() {

		// Each tap flips the state and saves it under "isRem", which initData reads on the next
		// launch.
		if (isRemember) {
			imgRemPwd.setImageResource(R.drawable.opera_no_check_pwd);
			isRemember = false;
			pu.setBoolean("isRem", false);
		} else {
			imgRemPwd.setImageResource(R.drawable.opera_check_pwd);
			isRemember = true;
			pu.setBoolean("isRem", true);
		}

	}

	/** 按钮权限 */
	private void queryUserBtnPriNet() {

		// Request built from the user id stored under the "user_id" preference key.
		RequestParams params = ParamsFactory.queryUserBtnPri(pu.getString("user_id"));
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				JsonResults<ArrayList<Map<String, String>>> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ArrayList<Map<String, String>>>>() {
				});
				// Only result code "1" stores the list as JSON and goes on to the
				// process-permission request; any other code, or a response that cannot be parsed,
				// stops the chain here.
				if (jsonResult != null && jsonResult.getResult_code().equals("1")) {
					ArrayList<Map<String, String>> dataList = jsonResult.getResult_data();
					pu.setString(SungrowConstants.SP_KEY.BUTTON_PRI, GsonChangeUtils.ChangeTojson(dataList));
					queryUserProcessPriNet();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_PERMISSION_GET_FAIL));

			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			// Runs after success or error, so the login button is re-enabled and the dialog
			// cancelled whichever way this request ends.
			@Override
			public void onFinished() {
				loginEnd();
			}
		});
	}

	/** 业务权限 */
	private void queryUserProcessPriNet() {

		RequestParams params = ParamsFactory.queryUserProcessPri(pu.getString("user_id"));
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				JsonResults<ArrayList<Map<String, String>>> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ArrayList<Map<String, String>>>>() {
				});
				// On result code "1" the process permissions are saved before navigating, so the
				// home screen can read them from preferences.
				if (jsonResult != null && jsonResult.getResult_code().equals("1")) {
					ArrayList<Map<String, String>> dataList = jsonResult.getResult_data();
					pu.setString(SungrowConstants.SP_KEY.PROCESS_PRI, GsonChangeUtils.ChangeTojson(dataList));

					// 跳转到首页
					ARouter.getInstance().build("/operation/HomeActivity").withString("register_tag", register_tag).navigation(LoginActivity.this, new NavCallback() {
						@Override
						public void onArrival(Postcard postcard) {
							// The activity finishes only when navigation reports arrival, so the
							// login screen stays if the route is never reached.
							finish();
						}
					});
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_PERMISSION_GET_FAIL));
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				loginEnd();
			}
		});
	}

	/** 效果控制 */
	private void loginBegin() {
		// Disabling the button stops repeated submissions while the request is in flight; loginEnd
		// restores the text and enables it again.
		btnLogin.setText(R.string.I18N_COMMON_LOGINING);
		btnLogin.setEnabled(false);
		// Hides the soft keyboard from the window of the view that currently has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		// A new dialog is created on each attempt, and loginEnd cancels the one held in this
		// field.
		cloudProgressDialog = new CloudProgressDialog(LoginActivity.this, getString(R.string.I18N_COMMON_LOGINING));
		cloudProgressDialog.show();
	}

	CloudProgressDialog cloudProgressDialog;

	/** 效果控制结束 */
	private void loginEnd() {
		btnLogin.setText(R.string.I18N_COMMON_LOGIN);
		btnLogin.setEnabled(true);
		cloudProgressDialog.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// Two presses within 2000 ms exit. For example, a first press at t shows the hint and
			// sets exitTime to t; a press at t+1500 exits the app, while one at t+2500 shows the
			// hint again and resets exitTime.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_EXTI_SYSTEM_HINT), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				BaseApplication.exitApp();
			}
			// The back key is always consumed here, so the default handling never finishes the
			// activity.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Handles the login response: result code "1" carries a user record, and its login_state then
	 * picks the next step.
	 */
	private org.xutils.common.Callback.CommonCallback<String> getLoginCallBack = new org.xutils.common.Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			JsonResults<LoginUserInfo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<LoginUserInfo>>() {
			});

			if (jsonResult != null) {
				String status = jsonResult.getResult_code();

				if ("1".equals(status)) {
					loginUserInfo = jsonResult.getResult_data();
					// The typed password is copied into the user record before it is handed to the
					// application object.
					loginUserInfo.setPassword(userPwdInfo);
					application.setLoginUserInfo(loginUserInfo);
					String login_state = loginUserInfo.getLogin_state();
					// State "1" saves the credentials, user fields, token and privileges, and also
					// writes the token to the ini store. It then starts the permission chain,
					// whose request finish calls loginEnd.
					if ("1".equals(login_state)) {

						pu.setString(SungrowConstants.SP_KEY.LOGIN_PWD, userPwdInfo);
						pu.setString(SungrowConstants.SP_KEY.LOGIN_ACOUNT, userAcountInfo);
						pu.setString(SungrowConstants.SP_KEY.LOGIN_ORG_NAME, loginUserInfo.getOrg_name());
						pu.setString(SungrowConstants.SP_KEY.LOGIN_PHONE, loginUserInfo.getMobile_tel());
						pu.setString(SungrowConstants.SP_KEY.LOGIN_USER_ID, loginUserInfo.getUser_id());
						pu.setString(SungrowConstants.SP_KEY.LOGIN_USER_NAME, loginUserInfo.getUser_name());
						pu.setString(SungrowConstants.SP_KEY.LOGIN_TOKEN, loginUserInfo.getToken());
						pu.setString(SungrowConstants.SP_KEY.USER_LEVEL, loginUserInfo.getUser_level());
						pu.setString(SungrowConstants.SP_KEY.USER_LOGO, loginUserInfo.getLogo());
						pu.setString(SungrowConstants.SP_KEY.PRIVILEGES, GsonChangeUtils.ChangeTojson(loginUserInfo.getPrivileges()));
						TpzIniUtils.putString("token_login", loginUserInfo.getToken());
						queryUserBtnPriNet();
					} else if ("0".equals(login_state)) {
						userPwd.setText("");
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.I18N_COMMON_INPUT_PWD_ERROR) + loginUserInfo.getErr_times() + getResources().getString(R.string.I18N_COMMON_REMAIN_ACENPT_TIMES) + loginUserInfo.getRemain_times(), Toast.LENGTH_SHORT).show();
						loginEnd();

					} else if ("-1".equals(login_state)) {
						Toast.makeText(LoginActivity.this, getResources().getString(R.string.I18N_COMMON_USER_NO_EXIXT), Toast.LENGTH_SHORT).show();
						loginEnd();
					} else {
						AlertShowUtils.showAccountLockedAlert(LoginActivity.this);
						loginEnd();
					}
				} else {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY), Toast.LENGTH_SHORT).show();
					loginEnd();
				}
			} else {
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY), Toast.LENGTH_SHORT).show();
				loginEnd();
			}

			// Push binding runs whenever push is enabled and loginUserInfo holds a user id. That
			// includes login states other than "1", because the field is set as soon as the result
			// code is "1".
			if (application.isPushEnable() && loginUserInfo != null && !TextUtils.isEmpty(loginUserInfo.getUser_id())) {
				PushServiceFactory.getCloudPushService().bindAccount(loginUserInfo.getUser_id(), new com.alibaba.sdk.android.push.CommonCallback() {

					@Override
					public void onSuccess(String s) {
					}

					@Override
					public void onFailed(String s, String s1) {
						// A failed bind is only printed; the login flow carries on without it.
						System.out.print("error");
					}
				});
			}

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// A network failure shows an error and restores the button, since onFinished here does
			// nothing.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.I18N_COMMON_NETWORK_ERROR), Toast.LENGTH_SHORT).show();
			loginEnd();
		}

		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	};

	private void getLogin() {

		// loginBegin runs first, so the button is disabled before the request is posted.
		loginBegin();
		String user_account = userAcountInfo;
		String user_passwords = userPwdInfo;
		// A fixed system code and login type are sent with every login request.
		String sys_code = "700";
		String login_type = "1";
		String device_id = "";
		// The device id is sent only when push is enabled; otherwise an empty string goes with the
		// request.
		if (application.isPushEnable()) {
			device_id = PushServiceFactory.getCloudPushService().getDeviceId();
		}
		String device_type = "android";
		RequestParams params = ParamsFactory.login(user_account, user_passwords, sys_code, login_type, device_id, device_type);
		// The response is handled by getLoginCallBack, which decides whether the permission
		// requests follow.
		x.http().post(params, getLoginCallBack);
	}

	/** 注册成功的对话框 */
	private void dialogRegisterPsSuccess() {

		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_head, null);
		TextView tvAlertHead = (TextView) view.findViewById(R.id.tvAlertHead);
		tvAlertHead.setText(R.string.status_tip);
		// 自定义标题
		builder.setCustomTitle(view);

		View contentView = LayoutInflater.from(this).inflate(R.layout.opera_dialog_register_ps, null);
		TextView tvOne = (TextView) contentView.findViewById(R.id.tvOne);
		TextView tvTwo = (TextView) contentView.findViewById(R.id.tvTwo);

		tvOne.setText(R.string.I18N_COMMON_REGISTER_SUCCESSFULLY);

		// The second line shows the account text built in onNewIntent, followed by the password
		// passed in the intent.
		tvTwo.setText(getString(R.string.I18N_COMMON_USERNAME_IS) + account_info + "\r\n" + getString(R.string.register_success_info2) + userPwdInfo);

		builder.setView(contentView);

		// "Log in now" runs the same account check and login as the login button, using the
		// credentials from the intent.
		builder.setPositiveButton(R.string.I18N_COMMON_LOGIN_NOW, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				SungrowUtils.checkAccount(userAcountInfo);
				getLogin();
			}
		});
		// Cancel only dismisses the dialog; the prefilled fields stay in place.
		builder.setNegativeButton(R.string.I18N_COMMON_CANCLE, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		AlertDialog dialog = builder.create(); // 创建对话框
		dialog.show(); // 显示对话框
	}

	/**
	 * 设置地址
	 */
	@Deprecated
	private void setUrlAddress() {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_head, null);
		TextView mTvAlertHead = (TextView) view.findViewById(R.id.tvAlertHead);
		mTvAlertHead.setText(R.string.I18N_COMMON_SET_URL_ADDRESS);
		// 自定义标题
		builder.setCustomTitle(view);

		View urlView = LayoutInflater.from(this).inflate(R.layout.opera_dialog_url_address, null);
		TextView mTvHttp = (TextView) urlView.findViewById(R.id.tv_http);
		final EditText mEtUrlAddress = (EditText) urlView.findViewById(R.id.et_url_address);
		// The field is prefilled from the "url_address" preference.
		mEtUrlAddress.setText(pu.getString("url_address"));

		builder.setView(urlView);

		builder.setPositiveButton(R.string.I18N_COMMON_DETERMINE, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (TpzUtils.isNotEmpty(mEtUrlAddress.getText().toString())) {
					URLConstant.setAppPriberelUrl("http://" + mEtUrlAddress.getText().toString());
				} else {
					URLConstant.setAppPriberelUrl("https://api.monitoring.example");
				}
			}
		});
		AlertDialog dialog = builder.create(); // 创建对话框
		dialog.show(); // 显示对话框
	}
}
