/*
 * Shows the logged-in account's phone number, account name and password, and offers back and
 * logout buttons. initContent fills the views and attaches the listeners only when login user info
 * exists. Logout clears the stored preferences, calls logoutNet to send the server request, and
 * then asks ARouter for the login page, finishing this screen once navigation arrives. logoutNet
 * disables the logout button while the request runs and re-enables it in onFinished.
 */
package com.priberel.libsungrow.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.AsteriskPasswordTransformationMethod;
import com.priberel.libsungrow.entity.Logout;
import com.priberel.libsungrow.entity.PwdChangeUtil;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 账户管理
 */
@Route(path = "/app/SettingActivity")

public class CountActivity extends TpzActivity implements View.OnClickListener {
    LinearLayout back;          //返回
    TextView title;
    Button exit;                //退出登录
    /**
     * Shared application instance, from which the login user info is read each time it is needed.
     */
    BaseApplication application = BaseApplication.BASE_CTX;
    TextView phone;             //手机号
    TextView userAcount;        //账户
    TextView userPwd;           //密码


    /**
     * Starts this screen with a plain intent carrying no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.count_activity);
        initView();
        title.setText(getResources().getString(R.string.I18N_COMMON_ACCOUNT));
        initContent();
    }

    private void initContent() {
        // When no user is logged in, nothing is filled in and no listener is set, so neither the
        // back button nor the logout button responds.
        if (application.getLoginUserInfo() != null) {
            String phoneNumber = application.getLoginUserInfo().getMobile_tel();
            String name = application.getLoginUserInfo().getUser_account();
            String pwd = application.getLoginUserInfo().getPassword();

            //手机号判定为空
            if (UtilTool.isEmpty(phoneNumber)) {
                phone.setHint(R.string.I18N_COMMON_CAN_NOT_BING);
            } else {
                // A bound number is shown through PwdChangeUtil's textChange rather than as
                // stored.
                phone.setText(PwdChangeUtil.getInstance().textChange(phoneNumber));
            }

            userAcount.setText(name);
            // The stored password is set as the text, but it is displayed through
            // AsteriskPasswordTransformationMethod.
            userPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            userPwd.setText(pwd);

            // Listeners are attached only inside this guard, so logoutNet can call
            // getLoginUserInfo() without checking it for null.
            back.setOnClickListener(this);
            exit.setOnClickListener(this);
            // Clearing the transformation drops any one the button style applies, such as
            // all-caps, so the label shows as written.
            exit.setTransformationMethod(null);
        }

    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title_middle_headline);
        phone = (TextView) findViewById(R.id.phone);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        exit = (Button) findViewById(R.id.exit);
        userAcount = (TextView) findViewById(R.id.userAcount);
        userPwd = (TextView) findViewById(R.id.userPwd);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back.getId()) {
            finish();
        } else if (v.getId() == exit.getId()) {

            // logoutNet is called before navigation starts, so the request and the token wipe are
            // issued before the login route is built.
            BaseApplication.clearPreferenceData();
            logoutNet();
            ARouter.getInstance().build("/app/LoginActivity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // This screen finishes only after ARouter reports arrival at the login page.
                    finish();
                }
            });
        }
    }

    /**
     * Wipes the stored token before the login page is asked for (its auto-login must not find it),
     * sends the logout request and, however it ends, unbinds the push account.
     */
    private void logoutNet() {
        exit.setEnabled(false);
        // Stays an empty string when push is disabled, so the logout request then carries an empty
        // device id.
        String device_id = "";
        if (application.isPushEnable()){
            device_id = PushServiceFactory.getCloudPushService().getDeviceId();
        }
        // The parameters are built from the user id before the token is blanked on the next line.
        RequestParams params = ParamsFactory.logout(application.getLoginUserInfo().getUser_id(), device_id);
        PreferenceUtils.getInstance(this).setString(SungrowConstants.SP_KEY.LOGIN_TOKEN, "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {      // 服务器返回 json 数据
                JsonResults<Logout> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<Logout>>() {
                });
                // An unparseable reply is ignored silently; only a parsed reply whose result code
                // is not "1" shows the failure toast.
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    if (!"1".equals(status)) {
                        TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_LOGOUT_FAIL));
                    }
                }
            }

            // Network errors and cancellation show nothing; the user has already been sent to the
            // login page.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The button is re-enabled whatever the outcome, because xUtils calls onFinished
                // after success, error or cancel.
                exit.setEnabled(true);
                if (application.isPushEnable()){
                    PushServiceFactory.getCloudPushService().unbindAccount(new com.alibaba.sdk.android.push.CommonCallback() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onFailed(String s, String s1) {

                        }
                    });
                }
            }
        });
    }


}
