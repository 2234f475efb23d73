/*
 * Lets the user enter an account and then either go on to a password reset or unlock that account,
 * after a server check that the account exists. onClick validates the input and stores it in
 * userAccount and selectedAction, then calls checkUserExists. Its success callback branches on
 * selectedAction: reset checks that the user info in BaseApplication has a mobile number and opens
 * ResetPwActivity, while unlock calls unLockUser and reports the outcome. The progress dialog is
 * opened once in checkUserExists and closed on whichever path ends the flow.
 */
package com.priberel.operationlib.activity.accountservice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.navigation.DialogHelper;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.HashMap;

/**
 * @Description:账号和密码服务页面
 */

@Route(path = "/operation/AccountServiceActivity")
public class AccountServiceActivity extends BaseActivity implements View.OnClickListener {

    private BaseApplication app = BaseApplication.getInstance();

    private EditText etAccount;
    private TextView resetButton;
    private TextView unlockButton;
    /**
     * Set in onClick before each request and read by checkUserExists and unlockAccount, so the
     * account sent is the one validated on the last click.
     */
    private String userAccount;
    /**
     * Holds resetActionCode or unlockActionCode; checkUserExists treats any value other than
     * resetActionCode as unlock.
     */
    private int selectedAction;
    // resetActionCode = 1 重置密码   unlockActionCode = 2 解锁账号
    private final int resetActionCode = 1;
    private final int unlockActionCode = 2;

    /**
     * 初始化View
     */
    private void initView() {
        etAccount = (EditText) findViewById(R.id.et_account);
        resetButton = (TextView) findViewById(R.id.tv_reset);
        resetButton.setOnClickListener(this);
        unlockButton = (TextView) findViewById(R.id.tv_unlock);
        unlockButton.setOnClickListener(this);
    }

    /**
     * 检查用户是否存在
     * result_data {“is_exist”：“1”存在}
     */
    private void checkUserExists() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        HttpRequest.checkUserIsExist(userAccount, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> result) {
                // Result code "1" means the request itself succeeded; any other code just closes
                // the dialog and shows no message.
                if ("1".equals(result.getResult_code())) {
                    // The is_exist value is dereferenced directly, so a response with result code
                    // "1" must carry that key.
                    if (result.getResult_data().get("is_exist").equals("1")) {
                        if (selectedAction == resetActionCode) {
                            // The reset path closes the dialog here because checkMobileThenReset
                            // makes no request; the unlock path leaves it open for unlockAccount's
                            // onFinish to close.
                            cancelProgressDialog();
                            checkMobileThenReset();
                        } else {
                            unlockAccount();
                        }
                    } else {
                        ToastUtil.showToast(R.string.I18N_COMMON_ACCOUNT_NOT_EXIST);
                        cancelProgressDialog();
                    }
                } else {
                    cancelProgressDialog();
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                cancelProgressDialog();
                super.onError(errorNetType);
            }
        });
    }

    /**
     * 显示弹框，提示信息
     *
     * @param title   弹框标题
     * @param message 弹框信息内容
     */
    private void showMessageDialog(String title, String message) {
        DialogHelper.showDialog(AccountServiceActivity.this, title, message, null);
    }

    /**
     * 判断是否绑定手机
     */
    private void checkMobileThenReset() {
        // The number comes from the user info held by BaseApplication, not from the entered
        // account; a value of only spaces trims to empty and counts as not bound.
        String mobile_tel = BaseApplication.getUserInfo().getMobile_tel();
        if (mobile_tel != null) {
            mobile_tel = mobile_tel.trim();
        }
        if (StringUtils.isEmpty(mobile_tel)) {
            ToastUtil.showTextToast("未绑定手机号");
            return;
        }
        ResetPwActivity.launch(this);
    }

    /**
     * 解锁账号
     */
    private void unlockAccount() {
        // The call is handed to addToHttpCallList from BaseActivity, and onFinish closes the
        // progress dialog that checkUserExists left open.
        addToHttpCallList(HttpRequest.unLockUser(userAccount, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> result) {
                // A response that fails isStatusOk shows nothing; only onFinish closing the dialog
                // is visible.
                if (result.isStatusOk()) {
                    String code = result.getResult_data().get("code");
                    // Code "1" is success, which shows a toast and closes this screen. Codes "2"
                    // and "3" pick a specific reason, and any other code keeps the generic
                    // unlock-failed text as the reason.
                    if ("1".equals(code)) {
                        ToastUtil.showToast(R.string.I18N_COMMON_UNLOCK_SUCCESS);
                        finish();
                    } else {
                        //解锁失败
                        String title = ResourceUtils.getString(R.string.I18N_COMMON_UNLOCK_FAILED);
                        String content = title;
                        if ("2".equals(code)) {
                            content = ResourceUtils.getString(R.string.I18N_COMMON_USER_NOT_EXIST);//用户不存在
                        }
                        if ("3".equals(code)) {
                            content = ResourceUtils.getString(R.string.I18N_COMMON_UNABLE_UNLOCK_SUPPER);//无法解锁超级用户
                        }
                        // title is reused as the reason label, so for code "2" the dialog body is
                        // the fail-reason string, a colon, then the user-not-exist string, under
                        // the unlock-failed heading.
                        title = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_REPLACE_FAIL_REASON);
                        showMessageDialog(ResourceUtils.getString(R.string.I18N_COMMON_UNLOCK_FAILED),
                                String.format("%s:%s", title, content));
                    }
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        //判断输入帐号格式
        String account = etAccount.getText().toString();
        // Validation runs before the button check, so an invalid account blocks both actions and
        // leaves userAccount unchanged.
        if (StringUtils.isInvalidAccount(account)) {
            ToastUtil.showToast(R.string.I18N_COMMON_USER_NAME_CANNOT);
            return;
        }
        userAccount = account;
        // Both buttons run the same steps and differ only in the action code stored before
        // checkUserExists reads it.
        if (v == resetButton) {
            KeyboardUtils.hideKeyboard(this);
            selectedAction = resetActionCode;
            checkUserExists();
        }
        if (v == unlockButton) {
            KeyboardUtils.hideKeyboard(this);
            selectedAction = unlockActionCode;
            checkUserExists();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, since it looks up views in this layout.
        setContentView(R.layout.activity_account_service);
        initView();
    }
}
