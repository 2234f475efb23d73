/*
 * Logs a user in against a remote service and, on success, saves the account data to preferences,
 * then loads button and process permissions one after the other before reporting back. execute
 * sends the login request, and its callback turns result_code and login_state into a local failure
 * code with a localized message. On success it runs saveUserInfo, then queryUserBtnPriNet, which
 * chains to queryUserProcessPriNet, which alone reports onSuccess. Every stage reads the shared
 * singleton fields mContext and mCallback when it fires, so reports go to whichever callback
 * execute set last. Wherever a report is made, onFinish follows onFailure or onSuccess, and only
 * when a callback is set.
 */
package com.priberel.libsungrow.command;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.HttpCallBack;
import com.priberel.libsungrow.net.HttpRequest;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.net.URLConstant;
import com.priberel.libsungrow.utils.AuthorityUtils;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.obsato.plug.utils.TpzIniUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录
 */
public class AsnycLoginCommand {


    /**
     * These values are sent to the server as text (loginType + "", e.g. "1") and also choose which
     * failure message and code are reported.
     */
    public static final int LOGIN_TYPE_PASSWORD = 1;
    public static final int LOGIN_TYPE_AUTO = 2;
    private static AsnycLoginCommand instance = null;

    /**
     * SUCCESS, FAILURE and NO_ACCOUNT are compared with the server's result_code and login_state;
     * the other negative values are local codes passed to onFailure.
     */
    private static int LOGIN_STATUS_SUCCESS = 1;
    private static int LOGIN_STATUS_FAILURE = 0;
    private static int LOGIN_STATUS_NO_ACCOUNT = -1;
    public static int LOGIN_STATUS_LOCKED = -100;
    private static int LOGIN_STATUS_DATA_ERROR = -200;
    private static int LOGIN_STATUS_SERVICE_ERROR = -300;
    private static int LOGIN_STATUS_TOKEN_UNAVILD = -400;


    /**
     * Used both for string lookups and for PreferenceUtils, and kept in the singleton after the
     * login ends.
     */
    private Activity mContext;
    private LoginCallback mCallback;


    private AsnycLoginCommand() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so mContext and
     * mCallback are shared by every caller.
     */
    public static AsnycLoginCommand getInstance() {
        if (instance == null) {
            instance = new AsnycLoginCommand();
        }
        return instance;
    }

    /**
     * 登录入口
     *
     * @param context
     * @param user
     * @param password  如果是密码登录是这个参数，自动登录就是token
     * @param loginType
     * @param callback
     */

    public void execute(Activity context, final String user, final String password, final int loginType, LoginCallback callback) {

        // Set before the request so that every later callback in the chain can read them.
        mCallback = callback;
        mContext = context;
        String sysconde = SungrowConstants.LOGIN_SYS_CODE.MAJOR_CODE;
        // Stays empty when push is disabled, so the server then gets an empty registration id.
        String registratio_id = "";
        if (BaseApplication.BASE_CTX.isPushEnable()) {

            registratio_id = PushServiceFactory.getCloudPushService().getDeviceId();
        }
        String os = "android";
        HttpRequest.login(user, password, sysconde, loginType + "", registratio_id, os, new HttpCallBack<LoginUserInfo>() {
            @Override
            public void onSuccess(JsonResults<LoginUserInfo> result) {
                if (result != null) {
                    // A non-numeric result_code stays 0 and so is not SUCCESS; for example "abc"
                    // ends in the data-error branch below.
                    int result_code = LOGIN_STATUS_FAILURE;
                    try {
                        result_code = Integer.parseInt(result.getResult_code());
                    } catch (NumberFormatException e) {
                    }
                    if (result_code == LOGIN_STATUS_SUCCESS) {
                        LoginUserInfo loginUserInfo = result.getResult_data();
                        // The value passed in as password is copied here so saveUserInfo can store
                        // it; for automatic login this is the token, as the javadoc states.
                        loginUserInfo.setPassword(password);
                        // If login_state is not a number it stays -100 and lands in the final else
                        // branch, which reports a lock for password login or an invalid token for
                        // automatic login.
                        int loginstate = LOGIN_STATUS_LOCKED;
                        try {
                            loginstate = Integer.parseInt(loginUserInfo.getLogin_state());
                        } catch (NumberFormatException e) {
                        }
                        if (loginstate == LOGIN_STATUS_SUCCESS) {
                            // Preferences are written before the permission queries, so the
                            // account data is kept even if a later query fails.
                            saveUserInfo(loginUserInfo);
                            //查询用户按钮权限和用户过程权限
                            queryUserBtnPriNet(loginUserInfo);
                        } else if (loginstate == LOGIN_STATUS_FAILURE) {
                            String errorDesc = "";
                            // For password login the message joins the error text, err_times, the
                            // remaining-tries text and remain_times; with err_times 2 and
                            // remain_times 3 it reads error text, 2, remaining text, 3.
                            if (loginType == LOGIN_TYPE_PASSWORD)
                                errorDesc = mContext.getString(R.string.I18N_COMMON_INPUT_PWD_ERROR) + loginUserInfo.getErr_times() + mContext.getString(R.string.I18N_COMMON_REMAIN_ACENPT_TIMES) + loginUserInfo.getRemain_times();
                            else
                                errorDesc = mContext.getString(R.string.I18N_COMMON_TOKEN_FAILURE_1);
                            if (mCallback != null) {
                                mCallback.onFailure(LOGIN_STATUS_FAILURE, errorDesc);
                                mCallback.onFinish();
                            }
                        } else if (loginstate == LOGIN_STATUS_NO_ACCOUNT) {
                            if (mCallback != null) {
                                mCallback.onFailure(LOGIN_STATUS_NO_ACCOUNT, mContext.getString(R.string.I18N_COMMON_USER_NO_EXIXT));
                                mCallback.onFinish();
                            }
                        } else {
                            // Catches every login_state other than 1, 0 and -1, including the -100
                            // default.
                            String errorDesc = "";
                            if (loginType == LOGIN_TYPE_PASSWORD) {
                                errorDesc = mContext.getString(R.string.I18N_COMMON_ACCOUNT_LOCKED);
                                if (mCallback != null) {
                                    mCallback.onFailure(LOGIN_STATUS_LOCKED, errorDesc);
                                    mCallback.onFinish();
                                }
                            } else {
                                errorDesc = mContext.getString(R.string.I18N_COMMON_TOKEN_FAILURE_RENEW);
                                if (mCallback != null) {
                                    mCallback.onFailure(LOGIN_STATUS_TOKEN_UNAVILD, errorDesc);
                                    mCallback.onFinish();
                                }
                            }
                        }
                    } else {
                        // Reached when result_code is anything but 1, including text that could
                        // not be parsed.
                        if (mCallback != null) {
                            mCallback.onFailure(LOGIN_STATUS_DATA_ERROR, mContext.getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
                            mCallback.onFinish();
                        }
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onFailure(LOGIN_STATUS_DATA_ERROR, mContext.getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
                        mCallback.onFinish();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (mCallback != null) {
                    mCallback.onFailure(LOGIN_STATUS_SERVICE_ERROR, mContext.getString(R.string.I18N_COMMON_NETWORK_ERROR));
                    mCallback.onFinish();
                }
            }
        });
    }

    /**
     * 查询用户按钮权限
     *
     * @param loginUserInfo
     */
    private void queryUserBtnPriNet(final LoginUserInfo loginUserInfo) {
        // The user id comes from the login response just saved.
        RequestParams requstParams = ParamsFactory.queryUserBtnPri(loginUserInfo.getUser_id());
        x.http().post(requstParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonResults<ArrayList<Map<String, String>>> jsonResults = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ArrayList<Map<String, String>>>>() {
                });
                if (jsonResults != null) {
                    // As in execute, a code that cannot be parsed falls back to failure, and
                    // BUTTON_PRI is then left as it was.
                    int result_code = LOGIN_STATUS_FAILURE;
                    try {
                        result_code = Integer.parseInt(jsonResults.getResult_code());
                    } catch (NumberFormatException e) {
                    }
                    if (result_code == LOGIN_STATUS_SUCCESS) {
                        ArrayList<Map<String, String>> data = jsonResults.getResult_data();
                        PreferenceUtils pu = PreferenceUtils.getInstance(mContext);
                        // The permission list is stored as a JSON string, not as structured data.
                        pu.setString(SungrowConstants.SP_KEY.BUTTON_PRI, GsonChangeUtils.ChangeTojson(data));
                    }
                }

                // Runs whether or not the button permissions were stored, as long as a response
                // arrived.
                queryUserProcessPriNet(loginUserInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An HTTP error here ends the chain: the process query does not run and onSuccess
                // is never called, though user info is already saved.
                if (mCallback != null) {
                    mCallback.onFailure(LOGIN_STATUS_SERVICE_ERROR, mContext.getString(R.string.I18N_COMMON_NETWORK_ERROR));
                    mCallback.onFinish();
                }
            }

            // A cancelled request calls nothing, so neither onFailure nor onFinish reaches the
            // caller.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 查询用户过程权限
     *
     * @param loginUserInfo
     */

    private void queryUserProcessPriNet(final LoginUserInfo loginUserInfo) {
        RequestParams requstParams = ParamsFactory.queryUserProcessPri(loginUserInfo.getUser_id());
        x.http().post(requstParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JsonResults<ArrayList<Map<String, String>>> jsonResults = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ArrayList<Map<String, String>>>>() {
                });
                if (jsonResults != null) {
                    // Checks the code by comparing text with "1" instead of parsing a number.
                    if (jsonResults.getResult_code().equals(LOGIN_STATUS_SUCCESS + "")) {
                        ArrayList<Map<String, String>> data = jsonResults.getResult_data();
                        PreferenceUtils pu = PreferenceUtils.getInstance(mContext);
                        pu.setString(SungrowConstants.SP_KEY.PROCESS_PRI, GsonChangeUtils.ChangeTojson(data));
                    }
                }

                // Success is reported even when the process permissions were not stored.
                if (mCallback != null) {
                    mCallback.onSuccess(loginUserInfo);
                    mCallback.onFinish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (mCallback != null) {
                    mCallback.onFailure(LOGIN_STATUS_SERVICE_ERROR, mContext.getString(R.string.I18N_COMMON_NETWORK_ERROR));
                    mCallback.onFinish();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Writes the account fields to preferences; LOGIN_PWD receives whatever execute passed as
     * password.
     */
    private void saveUserInfo(LoginUserInfo loginUserInfo) {
        PreferenceUtils pu = PreferenceUtils.getInstance(mContext);
        pu.setString(SungrowConstants.SP_KEY.LOGIN_PWD, loginUserInfo.getPassword());
        pu.setString(SungrowConstants.SP_KEY.LOGIN_ACOUNT, loginUserInfo.getUser_account());
        pu.setString(SungrowConstants.SP_KEY.LOGIN_ORG_NAME, loginUserInfo.getOrg_name());
        pu.setString(SungrowConstants.SP_KEY.LOGIN_PHONE, loginUserInfo.getMobile_tel());
        pu.setString(SungrowConstants.SP_KEY.LOGIN_EMAIL, loginUserInfo.getEmail());
        pu.setString(SungrowConstants.SP_KEY.LOGIN_USER_NAME, loginUserInfo.getUser_name());
        pu.setString(SungrowConstants.SP_KEY.USER_LEVEL, loginUserInfo.getUser_level()); //用户等级
        pu.setString(SungrowConstants.SP_KEY.USER_LOGO, loginUserInfo.getLogo());

        pu.setString(SungrowConstants.SP_KEY.LOGIN_USER_ID, loginUserInfo.getUser_id());

        if (!TextUtils.isEmpty(loginUserInfo.getUser_id())) {
            pu.setString(SungrowConstants.SP_KEY.LOGIN_USER_ID, loginUserInfo.getUser_id());
        }

        // An empty token leaves the earlier stored token in place; a non-empty one goes to both
        // preferences and TpzIniUtils.
        if (!TextUtils.isEmpty(loginUserInfo.getToken())) {
            pu.setString(SungrowConstants.SP_KEY.LOGIN_TOKEN, loginUserInfo.getToken());
            TpzIniUtils.putString(SungrowConstants.SP_KEY.TOKEN_LOGIN, loginUserInfo.getToken());
        }
        // Without privileges an empty string is stored, so an earlier value does not remain.
        if (loginUserInfo.getPrivileges() != null) {
            pu.setString(SungrowConstants.SP_KEY.PRIVILEGES, GsonChangeUtils.ChangeTojson(loginUserInfo.getPrivileges()));
        } else {
            pu.setString(SungrowConstants.SP_KEY.PRIVILEGES, "");
        }

        // These values are read back from the preferences just written, not from loginUserInfo.
        CrashReport.putUserData(mContext, "username", pu.getString(SungrowConstants.SP_KEY.LOGIN_ACOUNT));
        CrashReport.putUserData(mContext, "privileges", pu.getString(SungrowConstants.SP_KEY.PRIVILEGES));
        CrashReport.putUserData(mContext, "url", URLConstant.getAppPriberelUrl());
        CrashReport.setUserId(pu.getString(SungrowConstants.SP_KEY.LOGIN_USER_ID));
        // The custom id joins user id and account with an underscore, e.g. user id 42 and account
        // alice give "42_alice".
        StatConfig.setCustomUserId(mContext, pu.getString(SungrowConstants.SP_KEY.LOGIN_USER_ID) + "_" + pu.getString(SungrowConstants.SP_KEY.LOGIN_ACOUNT));

    }


    /**
     * Binds the push account only when push is enabled, userId is not empty and the user has
     * either push authority; the bind result is ignored.
     */
    public static void bindPush(String userId) {

        if (BaseApplication.BASE_CTX.isPushEnable() && !TextUtils.isEmpty(userId) && (AuthorityUtils.ifHasAuth(AuthorityUtils.PUSH_FAULT, false) || AuthorityUtils.ifHasAuth(AuthorityUtils.PUSH_PARAM_TASK, false))) {

            PushServiceFactory.getCloudPushService().bindAccount(userId, new com.alibaba.sdk.android.push.CommonCallback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(String s, String s1) {

                }
            });

        }
    }

    /**
     * For each login the command calls either onFailure or onSuccess, then onFinish, except when a
     * permission request is cancelled.
     */
    public interface LoginCallback {

        void onSuccess(LoginUserInfo userInfo);

        void onFailure(int resultCode, String resultMsg);

        void onFinish();

    }

}
