/*
 * Both the login button and the visitor link end in signIn, which shows a loading dialog and runs
 * the login command. On success the home route opens and this screen finishes on arrival. A GDPR
 * failure opens a consent dialog, and once the cloud accepts the consent request, signIn runs
 * again. onCreate restores the remember flag, the shown account and the password from the base
 * PreferenceUtils. Each callback that touches views switches to the UI thread first, because the
 * command's answers may come on another thread.
 */
package com.priberel.manager.ui.start;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.JsonResults;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.LanguageBean;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.provider.ChangeLanguageService;
import com.priberel.libbase.utils.OperateTool;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.libhomeplus.bean.more.AccountBean;
import com.priberel.manager.R;
import com.priberel.manager.command.AsnycLoginCommand;
import com.priberel.managerlib.login.ForgetPwdActivity;

import java.util.List;

/**
 * The login route /app/LoginActivity: account and password, or the cloud's visitor account, through
 * AsnycLoginCommand; then /app/HomeActivity, which HomePathReplaceService turns into the home of the
 * user's role. Also the way to the forgotten password and to the language choice.
 */
@Route(path = "/app/LoginActivity")
public class LoginActivity extends BaseActivity {

    private EditText account;
    private EditText password;
    private CheckBox remember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_login);
        account = findViewById(R.id.start_account);
        password = findViewById(R.id.start_password);
        remember = findViewById(R.id.start_remember);
        PreferenceUtils pu = PreferenceUtils.getInstance();
        // The key is spelled "remeber_pwd" both here and in login, and both places must keep that
        // spelling to read back what was saved.
        remember.setChecked(pu.getBoolean("remeber_pwd"));
        account.setText(pu.getString("login_account_for_show"));
        // The password field is filled only when remembering was on at the last login attempt.
        if (remember.isChecked()) {
            password.setText(pu.getString("pwd"));
        }
        findViewById(R.id.start_login).setOnClickListener(v -> login());
        TextView visitor = findViewById(R.id.start_visitor);
        // The link shows only if the local database holds a visitor account for the current cloud
        // URL. This is checked once, when the screen is created.
        visitor.setVisibility(visitorAccount() == null ? TextView.GONE : TextView.VISIBLE);
        visitor.setOnClickListener(v -> loginVisitor());
        findViewById(R.id.start_forget_pwd).setOnClickListener(v -> startActivity(new android.content.Intent(this, ForgetPwdActivity.class)));
        findViewById(R.id.start_language).setOnClickListener(v -> chooseLanguage());
        // A caller can pass an error description, which is shown once as a toast.
        String errorDesc = getIntent().getStringExtra("errorDesc");
        if (!TextUtils.isEmpty(errorDesc)) {
            ToastUtil.showShort(errorDesc);
        }
    }

    private void login() {
        // Only the account is trimmed; spaces in the password are sent as typed.
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(getString(R.string.I18N_COMMON_USER_NAME_CANNOT));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(getString(R.string.I18N_COMMON_USER_PWD_CANNOT));
            return;
        }
        // The choice is stored before the request, so it holds even if the login then fails.
        PreferenceUtils.getInstance().setBoolean("remeber_pwd", remember.isChecked());
        signIn(name, pwd, false);
    }

    /** The visitor account that the access check stored for the current cloud. */
    private AccountBean visitorAccount() {
        // Matches rows whose url is the current cloud's address and whose is_visitor is true. With
        // several matches the first one returned is used, and an empty or null result gives null.
        QueryBuilder<AccountBean> query = new QueryBuilder<>(AccountBean.class);
        query.whereEquals("url", URLConstant.getAppPriberelUrl());
        query.whereAppendAnd();
        query.whereEquals("is_visitor", true);
        List<AccountBean> list = BaseApplication.getApplication().getOrm().query(query);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private void loginVisitor() {
        // The account is queried again at the click, so a visitor row removed since onCreate makes
        // the click do nothing.
        AccountBean bean = visitorAccount();
        if (bean != null) {
            signIn(bean.getAccount(), bean.getPassword(), true);
        }
    }

    private void signIn(String name, String pwd, boolean isVisitor) {
        showProgressDialog(getString(R.string.I18N_COMMON_LOGINING));
        // The arguments go as account, visitor flag, password and login type. The loading dialog
        // shown just before is closed in onFinish.
        AsnycLoginCommand.Companion.getInstance().execute(this, name, isVisitor, pwd, AsnycLoginCommand.LOGIN_TYPE_PASSWORD,
                new AsnycLoginCommand.LoginCallback() {
                    @Override
                    public void onSuccess(LoginUserInfo loginUserInfo) {
                        ARouter.getInstance().build("/app/HomeActivity").navigation(LoginActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                // Finishing only on arrival keeps the login screen open if the
                                // home route is interrupted.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorDesc) {
                        runOnUiThread(() -> {
                            // Only the GDPR failure code leads to the consent dialog; every other
                            // failure shows the cloud's description.
                            if (errorCode == AsnycLoginCommand.LOGIN_STATUS_GDPR_FAILED) {
                                askGdprConsent(name, pwd);
                            } else {
                                ToastUtil.showShort(errorDesc);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        runOnUiThread(() -> cancelProgressDialog());
                    }
                });
    }

    /**
     * The GDPR gate: consent is sent to the cloud and noted for this account, then the login runs again.
     * (Answers of the cloud may come on a network thread: the screen is changed on the UI thread.)
     */
    private void askGdprConsent(String name, String pwd) {
        // The dialog can't be cancelled, so the user must answer. Disagreeing only closes the
        // dialog and leaves the login screen as it is.
        new AlertDialog.Builder(this)
                .setTitle(R.string.start_gdpr_title)
                .setMessage(R.string.start_gdpr_message)
                .setCancelable(false)
                .setPositiveButton(R.string.start_agree, (dialog, which) ->
                        addToHttpCallList(HttpRequest.setUserGDPRAttrs("1", "1", "0", "0", new HttpGlobalHandlerCallback<Object>() {
                            @Override
                            public void onSuccess(JsonResults<Object> jsonResults) {
                                OperateTool.getInstance(name, URLConstant.getRegisterCloudid()).operate("login_showgdpr_dialog");
                                // The retry always signs in with isVisitor false, whichever way
                                // the first attempt went.
                                runOnUiThread(() -> signIn(name, pwd, false));
                            }

                        })))
                .setNegativeButton(R.string.start_disagree, null)
                .show();
    }

    /** The languages the access check stored; the chosen one applies after the app starts again. */
    private void chooseLanguage() {
        ChangeLanguageService service = (ChangeLanguageService) ARouter.getInstance().build("/service/ChangeLanguage").navigation();
        List<LanguageBean> languages = service.getLanguageList();
        // An empty list from the service gives a dialog with a title and no items.
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).getLanguageName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.start_language)
                .setItems(names, (dialog, which) -> {
                    // The chosen index matches the names array, since both come from the same list
                    // in the same order.
                    service.changeLocale(languages.get(which).getLang());
                    service.restartApp(this);
                })
                .show();
    }
}
