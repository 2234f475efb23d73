/*
 * Shows the logged-in user's account screen and performs logout. onCreate binds the views, then
 * fills the title, phone, account and asterisk-masked password from
 * application.getLoginUserInfo(). Tapping exit clears the stored preferences, posts a logout
 * request with the user id and push device id, and routes to /operation/LoginActivity through
 * ARouter, finishing this screen once navigation arrives. When the logout request finishes and
 * push is enabled, the Alibaba cloud push account is unbound.
 */
package com.priberel.operationlib.activity.slidemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.Logout;
import com.priberel.operationlib.login.AsteriskPasswordTransformationMethod;
import com.priberel.operationlib.utils.PwdChangeUtil;
import com.priberel.operationlib.utils.UtilTool;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 侧滑界面 你的账户界面
 */
public class CountActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout back;

    TextView title;

    TextView phone;

    Button exit;

    TextView userAcount, userPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_count);
        // initView must run before the title is set, because it assigns the title field.
        initView();
        title.setText(application.getLoginUserInfo().getUser_name());

        initContent();
    }

    private void initContent() {
        String phoneNumber = application.getLoginUserInfo().getMobile_tel();
        String name = application.getLoginUserInfo().getUser_account();
        String pwd = application.getLoginUserInfo().getPassword();
        // With no phone number, a hint is shown instead of text.
        if (UtilTool.isEmpty(phoneNumber)) {
            phone.setHint(R.string.I18N_COMMON_CAN_NOT_BING);
        } else {

            // The number is passed through PwdChangeUtil.textChange before it is displayed.
            phone.setText(PwdChangeUtil.getInstance().textChange(phoneNumber));
        }
        userAcount.setText(name);
        // The transformation is set before the text, so the stored password stays the view's text
        // but is drawn as asterisks.
        userPwd.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        userPwd.setText(pwd);
        back.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title_middle_headline);
        phone = (TextView) findViewById(R.id.phone);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        exit = (Button) findViewById(R.id.exit);
        userAcount = (TextView) findViewById(R.id.userAcount);
        userPwd = (TextView) findViewById(R.id.userPwd);


        findViewById(R.id.iv_title_rigth_only).setVisibility(View.GONE);
        findViewById(R.id.qr_code_img).setVisibility(View.GONE);
        findViewById(R.id.ll_title_left_back).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_title_left_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        findViewById(R.id.iv_title_left_only).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_title_left_back) {
            finish();
        } else if (id == R.id.exit) {
            // Preferences are cleared before the logout request and the navigation, which do not
            // wait for each other.
            BaseApplication.clearPreferenceData();//清空登录信息
            logoutNet();
            // finish runs in onArrival, so this screen stays open until the login screen has been
            // reached.
            ARouter.getInstance().build("/operation/LoginActivity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }
    }

    //关闭云推送
    private void logoutNet() {
        // When push is disabled, the device id sent is an empty string.
        String deviceId = "";
        if (application.isPushEnable()) {
            deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        }
        RequestParams params = ParamsFactory.logout(application.getLoginUserInfo().getUser_id(), deviceId);


        x.http().post(params,

                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        JsonResults<Logout> loginInfo = JsonTools.convertFromJson(result,
                                new TypeToken<JsonResults<Logout>>() {
                                });
                        if (loginInfo != null && loginInfo.getResult_code().equals("1")) {

                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // In xUtils, onFinished runs after success, error or cancel, so the push
                        // account is unbound whatever the logout reply was.
                        if (application.isPushEnable()) {
                            // Both outcomes of the unbind call are ignored.
                            PushServiceFactory.getCloudPushService().unbindAccount(new com.alibaba.sdk.android.push.CommonCallback() {
                                @Override
                                public void onSuccess(String response) {
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMessage) {
                                }
                            });
                        }
                    }
                }
        );
    }
}
