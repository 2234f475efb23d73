/*
 * Decides, after a splash animation, whether to send the user to the login screen or sign them
 * back in with what was saved on the device. When the fade-in ends, welcomeAction rebuilds a
 * LoginUserInfo from preferences and puts it on the application. It then posts a message to the
 * handler, which checks the stored user id, token and the isRem flag. If all are set, a login
 * request runs, followed by two requests for button and process privileges; only when all three
 * succeed does the app open the home screen. Any failure along that chain falls back to goLogin,
 * which opens the login screen and closes this one on arrival.
 */
package com.priberel.operationlib.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.AuthorityPo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.net.SungrowUtils;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.utils.UtilTool;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzLogUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {
    private LinearLayout llWelcomeLogo;
    /**
     * Created on the thread that builds the activity, normally the main thread, so handleMessage
     * can touch views and start navigation. The message code is ignored, and the checks repeat
     * those in checkLogin. For example, with a saved user id and token but isRem false, goLogin
     * runs and no request is sent.
     */
    private Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //只有本地用户信息储存有数据才去数网络请求，否则直接跳转到登录界面
            if (TpzUtils.isNotEmpty(application.getLoginUserInfo().getUser_id()) && TpzUtils.isNotEmpty(application.getLoginUserInfo().getToken())) {
                //如果记住用户名那么就用本地保存的参数进行登录业务，没有就让用户进行登录
                if (pu.getBoolean("isRem")) {
                    SungrowUtils.checkAccount(pu.getString("acount"));
                    login();
                }else {
                    goLogin();
                }
            } else {
                goLogin();
            }
        }
    };
    private AlphaAnimation alpha;
    /**
     * Holds the result_data of a successful login response; it is assigned only in
     * getLoginCallBack.onSuccess.
     */
    private LoginUserInfo loginByToken;
    private long exitTime = 0;
    private int cur_version_code;
    /**
     * Preference store read during the splash and written with privilege JSON after login; it is
     * assigned in onCreate, before the animation can finish and call any method that reads it.
     */
    private PreferenceUtils pu;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_welcome);
        pu = PreferenceUtils.getInstance(this);
        cur_version_code = UtilTool.getVersionCode(getApplicationContext());
        initView();
    }

    private void initView() {
        llWelcomeLogo = (LinearLayout) findViewById(R.id.ll_welcome_logo);
        TextView ivVersionCode = (TextView) findViewById(R.id.ivVersionCode);
        ivVersionCode.setText(UtilTool.getVersionName(getApplicationContext()));
        // The fade from 0 to 1 over 1200 ms also sets the splash delay, because the login decision
        // starts only in onAnimationEnd.
        alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(1200);
        llWelcomeLogo.setAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The whole login flow is triggered from here, so it runs once per animation end
                // and never before the logo has faded in.
                welcomeAction();
            }
        });
    }

    private void welcomeAction() {
        // Restores the privilege list that was saved as JSON; the TypeToken keeps the generic
        // element type so Gson builds AuthorityPo objects and not plain maps.
        ArrayList<AuthorityPo> alist = gson.fromJson(pu.getString(SungrowConstants.SP_KEY.PRIVILEGES),
                new TypeToken<ArrayList<AuthorityPo>>() {
                }.getType());
        LoginUserInfo loginUserInfo = new LoginUserInfo();
        loginUserInfo.setPrivileges(alist);
        loginUserInfo.setMobile_tel(pu.getString(SungrowConstants.SP_KEY.LOGIN_PHONE));
        loginUserInfo.setUser_id(pu.getString(SungrowConstants.SP_KEY.LOGIN_USER_ID));
        loginUserInfo.setUser_name(pu.getString(SungrowConstants.SP_KEY.LOGIN_USER_NAME));
        loginUserInfo.setToken(pu.getString(SungrowConstants.SP_KEY.LOGIN_TOKEN));
        loginUserInfo.setOrg_name(pu.getString(SungrowConstants.SP_KEY.LOGIN_ORG_NAME));
        // This second write replaces the value set from LOGIN_USER_NAME, so user_name ends up
        // holding the stored account, the same value as user_account.
        loginUserInfo.setUser_name(pu.getString(SungrowConstants.SP_KEY.LOGIN_ACOUNT));
        loginUserInfo.setUser_account(pu.getString(SungrowConstants.SP_KEY.LOGIN_ACOUNT));
        loginUserInfo.setPassword(pu.getString(SungrowConstants.SP_KEY.LOGIN_PWD));
        loginUserInfo.setUser_level(pu.getString(SungrowConstants.SP_KEY.USER_LEVEL));
        loginUserInfo.setLogo_https_url(pu.getString(SungrowConstants.SP_KEY.USER_LOGO));
        // The handler reads user id and token from this object, so it must be set on the
        // application before the message is posted.
        application.setLoginUserInfo(loginUserInfo);
        // The 100 ms delay posts the decision to the handler's queue instead of running it inside
        // the animation callback.
        h.sendEmptyMessageDelayed(0, 100);
    }
    /**
     * 检测有没有存储的登录用户信息，如果有则请求登录接口
     */
    private void checkLogin() {
        //只有本地用户信息储存有数据才去数网络请求，否则直接跳转到登录界面
        if (TpzUtils.isNotEmpty(application.getLoginUserInfo().getUser_id()) && TpzUtils.isNotEmpty(application.getLoginUserInfo().getToken())) {
            //如果记住用户名那么就用本地保存的参数进行登录业务，没有就让用户进行登录
            if (pu.getBoolean("isRem")) {
                // Validates the remembered account before the token login is sent, matching the
                // path taken by the handler.
                SungrowUtils.checkAccount(pu.getString("acount"));
                login();
            }else {
                goLogin();
            }
        } else {
            goLogin();
        }
    }

    /**
     * 校验是否安装了管理包
     */
    private void checkPackage() {
        // The result decides which texts and which positive button downloadAPP shows: installed
        // means offering to open that app, not installed means offering a download.
        boolean flag = TpzAppUtils.isInstallPackage("com.priberel.manager");
        downloadAPP(flag);
    }

    /**
     * 运营告知app下载
     */
    private void downloadAPP(boolean flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
        View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.alertdialog_head, null);
        TextView mTvAlertHead = (TextView) view.findViewById(R.id.tvAlertHead);
        // Both title and message pick their string from the same flag, so the dialog always shows
        // one matching pair.
        if (!flag) {
            mTvAlertHead.setText(getString(R.string.I18N_COMMON_CHECK_NEW_VERSION));
        } else {
            mTvAlertHead.setText(getString(R.string.I18N_COMMON_VERSION_MOVE));

        }
        builder.setCustomTitle(view);
        View urlView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.test_dialog_download_app, null);
        TextView mTvAddress = (TextView) urlView.findViewById(R.id.tv_download_address);
        if (!flag) {
            mTvAddress.setText(getString(R.string.I18N_COMMON_NEW_VERSION_DESCRIPT));
        } else {
            mTvAddress.setText(getString(R.string.I18N_COMMON_NEW_VERSION_TO));

        }
        builder.setView(urlView);
        builder.setNegativeButton(getString(R.string.I18N_COMMON_WAIT_SAY), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing first and then running checkLogin lets the user postpone the move and
                // continue with the saved login or the login screen.
                dialog.dismiss();
                checkLogin();
            }
        });
        if (!flag) {
            builder.setPositiveButton(getString(R.string.I18N_COMMON_GO_DOWNLOAD), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calling finish before startActivity is allowed; the activity only closes
                    // after the current callback, so the browser intent still starts.
                    finish();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Opens the address in SungrowConstants with the generic VIEW action, leaving
                    // it to the system to choose the app that handles it.
                    Uri content_url = Uri.parse(SungrowConstants.YUNYING_ADDRESS);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        } else {
            builder.setPositiveButton(getString(R.string.I18N_COMMON_GO_USE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // The launch intent is looked up by package name at click time, using the same
                    // name that checkPackage tested.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.priberel.manager");
                    startActivity(intent);
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // With both cancel routes off, the dialog can only be closed through one of its buttons,
        // so one of the paths above always runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void goLogin() {

        // Routes by path through ARouter with fade transitions; finishing only in onArrival keeps
        // the welcome screen up until the login screen has actually been reached.
        ARouter.getInstance()
                .build("/operation/LoginActivity")
                .withTransition(R.anim.enteralpha, R.anim.exitalpha)
                .navigation(WelcomeActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }

    private void login() {
        String sys_code = SungrowConstants.LOGIN_SYS_CODE.OPERATION_CODE;
        // Login type 2 together with null for the first two factory arguments marks a request that
        // carries no typed credentials from this screen.
        String login_type = "2";
        String device_id = "";
        // The device id stays an empty string when push is disabled, so the request always has a
        // value for it.
        if (application.isPushEnable()) {
            device_id = PushServiceFactory.getCloudPushService().getDeviceId();
        }
        String device_type = "android";
        // The request is posted asynchronously; its outcome, including navigation, is handled only
        // in getLoginCallBack.
        RequestParams params = ParamsFactory.login(null, null, sys_code, login_type, device_id, device_type);
        x.http().post(params, getLoginCallBack);
    }

    private Callback.CommonCallback getLoginCallBack = new Callback.CommonCallback<String>() {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {


            // A network failure shows a toast and falls back to the login screen rather than
            // retrying.
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.I18N_COMMON_NETWORK_ERROR),
                    Toast.LENGTH_SHORT).show();
            goLogin();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onSuccess(String result) {
            TpzLogUtils.d(result);
            JsonResults<LoginUserInfo> jsonResult = JsonTools.convertFromJson(
                    result, new TypeToken<JsonResults<LoginUserInfo>>() {
                    });
            // A null parse result, for example from a body that is not JSON, is treated like a
            // failed request and leads to the login screen.
            if (jsonResult != null) {
                String status = jsonResult.getResult_code();
                // result_code 1 means the call succeeded; state inside result_data then tells
                // whether the saved token is still usable: 1 valid, 0 invalid, anything else needs
                // renewal.
                if ("1".equals(status)) {
                    loginByToken = jsonResult.getResult_data();
                    String state = loginByToken.getState();
                    if ("1".equals(state)) {
                        // The server's user info replaces the object rebuilt from preferences
                        // before the privilege requests run.
                        application.setLoginUserInfo(loginByToken);
                        //请求用户按钮权限
                        queryUserBtnPriNet();
                        // Returning here skips the push binding below, so binding is reached only
                        // on the paths that went to the login screen.
                        return;
                    } else if ("0".equals(state)) {
                        Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.I18N_COMMON_TOKEN_FAILURE_1), Toast.LENGTH_SHORT).show();
                        goLogin();
                    } else {
                        Toast.makeText(WelcomeActivity.this,
                                getResources().getString(R.string.I18N_COMMON_TOKEN_FAILURE_RENEW),
                                Toast.LENGTH_SHORT).show();
                        goLogin();
                    }
                } else {

                    Toast.makeText(WelcomeActivity.this,
                            getResources().getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY),
                            Toast.LENGTH_SHORT).show();

                    goLogin();
                }
            } else {

                Toast.makeText(WelcomeActivity.this,
                        getResources().getString(R.string.I18N_COMMON_REQUEST_FAIL_RETRY),
                        Toast.LENGTH_SHORT).show();

                goLogin();
            }

            // Uses whatever user info the application holds at this point, which on these paths is
            // the object rebuilt from preferences in welcomeAction.
            if (application.isPushEnable() && !TextUtils.isEmpty(application.getLoginUserInfo().getUser_id())) {
                PushServiceFactory.getCloudPushService().bindAccount(application.getLoginUserInfo().getUser_id(),
                        new com.alibaba.sdk.android.push.CommonCallback() {
                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onFailed(String s, String s1) {
                                System.out.print("error");
                            }
                        });
            }
        }
    };

    /**
     * 获取按钮权限
     */
    private void queryUserBtnPriNet() {
        // Reads the user id from the preference key user_id, separate from the LOGIN_USER_ID key
        // read in welcomeAction.
        RequestParams params = ParamsFactory.queryUserBtnPri(pu.getString("user_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //request success
                JsonResults<ArrayList<Map<String, String>>> jsonResult = JsonTools
                        .convertFromJson(result,
                                new TypeToken<JsonResults<ArrayList<Map<String, String>>>>() {
                                });
                if (jsonResult != null) {
                    // Only result code 1 continues the chain; any other code or a null parse
                    // result falls through to goLogin below.
                    if (jsonResult.getResult_code().equals("1")) {
                        //获取按钮权限数据
                        ArrayList<Map<String, String>> dataList = jsonResult.getResult_data();
                        // Stores the button privileges as JSON under BUTTON_PRI so other screens
                        // can read them from preferences after this activity closes.
                        pu.setString(SungrowConstants.SP_KEY.BUTTON_PRI, GsonChangeUtils.ChangeTojson(dataList));
                        // The process privilege request starts only after the button privileges
                        // are saved, so the home screen is reached with both stored.
                        queryUserProcessPriNet();
                        // Returning prevents the fallback goLogin from running after the chain has
                        // moved on.
                        return;
                    }
                }
                goLogin();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A toast is shown here, then the user is sent to log in again.
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_PERMISSION_GET_FAIL));
                // A transport error ends the flow at the login screen with a privilege failure
                // toast.
                goLogin();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess, onError or onCancelled; navigation is
                // handled in those callbacks.
            }
        });
    }

    /**
     * 获取流程权限
     */
    private void queryUserProcessPriNet() {
        RequestParams params = ParamsFactory.queryUserProcessPri(pu.getString("user_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //request success
                JsonResults<ArrayList<Map<String, String>>> jsonResult = JsonTools
                        .convertFromJson(result,
                                new TypeToken<JsonResults<ArrayList<Map<String, String>>>>() {
                                });
                if (jsonResult != null) {
                    // On result code 1 the process privileges are saved under PROCESS_PRI and the
                    // home screen opens; this is the only route to the home screen in this
                    // activity.
                    if (jsonResult.getResult_code().equals("1")) {
                        //获取流程权限数据
                        ArrayList<Map<String, String>> dataList = jsonResult.getResult_data();
                        pu.setString(SungrowConstants.SP_KEY.PROCESS_PRI, GsonChangeUtils.ChangeTojson(dataList));
                        //跳转到首页

                        ARouter.getInstance()
                                .build("/operation/HomeActivity")
                                .navigation(WelcomeActivity.this, new NavCallback() {
                                    @Override
                                    public void onArrival(Postcard postcard) {
                                        // Finishing on arrival removes the welcome screen from the
                                        // back stack once the home screen is shown.
                                        finish();
                                    }
                                });
                    }
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error here also falls back to the login screen, even though login
                // and button privileges already succeeded.
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_PERMISSION_GET_FAIL));
                goLogin();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

}
