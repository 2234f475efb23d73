/*
 * Lets a user type an account name and then either reset its password or unlock it. Both buttons
 * hide the keyboard, store the chosen action in mActionType and ask the server whether the account
 * exists; the async callback reads mActionType to choose the next step. Reset opens
 * ResetPwActivity only when the logged-in user has a mobile number, and unlock posts an unlock
 * request that either finishes the screen or shows a confirm dialog with the server's reason. The
 * progress dialog opened before the existence check stays open through the unlock request and is
 * closed in that request's onFinished.
 */
package com.priberel.libsungrow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUiUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 账号服务页面
 */

public class AccountServiceActivity extends TpzActivity implements View.OnClickListener{

    private BaseApplication application = BaseApplication.BASE_CTX;

    private EditText mEtAccount;

    private TextView mTvReset;
    private TextView mTvUnlock;

    /**
     * Account text captured at click time; both requests use this value rather than the live
     * field.
     */
    private String mAccount;

    /**
     * The two values stored in mActionType so that the existence callback knows which action was
     * chosen.
     */
    private final int ACTION_TYPE_RESET = 0x001;
    private final int ACTION_TYPE_UNLOCK = 0x002;

    private int mActionType;

    /**
     * 启动
     * @param context
     */
    public static void launch(Context context){
        Intent intent = new Intent(context, AccountServiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_service);
        initView();
    }

    private void initView(){
        TextView tvTitleMiddleHeadline = findViewById(R.id.tv_title_middle_headline);
        tvTitleMiddleHeadline.setText(getString(R.string.sliding_account_service));

        mEtAccount = findViewById(R.id.et_account);

        mTvReset = findViewById(R.id.tv_reset);
        mTvReset.setOnClickListener(this);

        mTvUnlock = findViewById(R.id.tv_unlock);
        mTvUnlock.setOnClickListener(this);


        findViewById(R.id.ll_title_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The empty check comes first for both buttons; an empty field only shows a toast.
        String account = mEtAccount.getText().toString();

        if(TpzUtils.isEmpty(account)){
            TpzAppUtils.showShortToast(getString(R.string.account_cannot_empty));
        }else{
            mAccount = account;

            // Two separate ifs, but a view can equal only one of the fields, so at most one action
            // starts per click.
            if(view == mTvReset){
                TpzUiUtils.hideSoftInput(this);
                mActionType = ACTION_TYPE_RESET;
                checkUserIsExist();
            }

            if(view == mTvUnlock){
                TpzUiUtils.hideSoftInput(this);
                mActionType = ACTION_TYPE_UNLOCK;
                checkUserIsExist();
            }
        }
    }

    /**
     * 用来查看用户账号否存在
     */
    private void checkUserIsExist(){

        // Each branch of the callback closes this dialog except the unlock branch, where
        // unLockUser's onFinished closes it instead.
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));

        RequestParams params = ParamsFactory.checkUserIsExist(mAccount);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TpzTokenUtils.checkToken(AccountServiceActivity.this,result);
                JsonResults<HashMap<String,String>> jsonResult = JsonTools.convertFromJson(result,
                        new TypeToken<JsonResults<HashMap<String, String>>>() {});

                // Any result_code other than "1" closes the dialog without a message.
                String status = jsonResult.getResult_code();

                if("1".equals(status)){
                    // is_exist "1" means the account exists; any other value shows the not-exist
                    // toast.
                    if(jsonResult.getResult_data().get("is_exist").equals("1")){

                        if(mActionType == ACTION_TYPE_RESET){
                            cancleProgressDialog();
                            toReset();
                        }else{
                            // The dialog is deliberately left open here; unLockUser's callback
                            // closes it.
                            unLockUser();
                        }

                    }else{
                        TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_ACCOUNT_NOT_EXIST));
                        cancleProgressDialog();
                    }
                }else{
                    cancleProgressDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancleProgressDialog();
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 用来解锁用户的网络请求
     */
    private void unLockUser(){
        RequestParams params = ParamsFactory.unLockUser(mAccount);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TpzTokenUtils.checkToken(AccountServiceActivity.this,result);
                JsonResults<HashMap<String,String>> jsonResult = JsonTools.convertFromJson(result,
                        new TypeToken<JsonResults<HashMap<String, String>>>() {});

                // When the status is not OK, nothing is shown and onFinished only closes the
                // dialog.
                if(jsonResult.isStatusOk()){
                    // code "1" means the account was unlocked: a toast is shown and the screen
                    // finishes; otherwise the reason label plus result_msg goes into a confirm
                    // dialog.
                    if(jsonResult.getResult_data().get("code").equals("1")){
                        TpzAppUtils.showShortToast(getString(R.string.unlock_success_tip));
                        finish();
                    }else{
                        showErrorConfirm(getString(R.string.unlock_failed_tip),getString(R.string.I18N_COMMON_ROM_UPDATE_REASON)+jsonResult.getResult_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so it also closes the dialog opened by
                // checkUserIsExist.
                cancleProgressDialog();
            }
        });
    }

    /**
     * 前往重置界面
     */
    private void toReset(){
        // The number comes from the logged-in user, not from the typed account, and is trimmed
        // before the check.
        String mPhoneNum = application.getLoginUserInfo().getMobile_tel().trim();
        if(TpzUtils.isValEmpty(mPhoneNum)){
            // Fixed text that is not taken from resources, unlike the other messages in this
            // screen.
            TpzAppUtils.showShortToast("请先绑定验证码");
        }else{
            // Only reached when the account exists and the current user has a number.
            ResetPwActivity.launch(this);
        }
    }

    /**
     * 用错误的警告信息带有确定按钮的对话框
     * @param title 标题
     * @param msg 业务上报的信息
     */
    private void showErrorConfirm(String title, String msg) {
        // Used only for unlock failures; the last argument is passed as null.
        AlertShowUtils.showConfirmTip(this, title, msg, null);
    }
}
