/*
 * Lets a user view and change the code of their superior organization. On start it builds a user
 * bean from the logged-in user id, shows any org info that bean already holds, then fetches the
 * user from the server and shows the saved code and the provider's name and contact. The toolbar's
 * Boolean tag is the shared mode flag: true means view mode and false means edit mode; the edit
 * button, back handling and a successful update flip it. In edit mode the confirm menu item
 * enables once text is entered. A trimmed 8-character code opens a confirmation dialog, and
 * confirming sends the update, whose numeric result code picks the toast shown.
 */
package com.priberel.libhomeplus.ui.more;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.usercenter.PsUserBean;
import com.elmelin.util.common.ToastUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/homeplus/SuperiorCodeActivity")
public class SuperiorCodeActivity extends HomePlusBaseTitleActivity {

    private TextView tipView;
    private EditText codeEdit;
    private TextView editButton;
    private TextView orgInfoView;
    private TextView errorView;
    /**
     * Assigned only when the options menu is prepared, so it is null until then; the edit button
     * handler and the text watcher check for that.
     */
    private MenuItem confirmMenuItem;
    /**
     * Starts as a bean holding only the logged-in user id and is replaced by each successful
     * fetch; showOrgInfo renders from it.
     */
    private PsUserBean psUser;

    /**
     * Must run after initView and initData, because the listeners use the views and the edit
     * handler unboxes the toolbar tag, which fails on a null tag.
     */
    private void initAction() {
        // The navigation icon goes through onBackPressed, so in edit mode it leaves edit mode
        // instead of closing the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperiorCodeActivity.this.onBackPressed();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in view mode, where the tag is true.
                if ((boolean) mToolbar.getTag()) {

                    //切换到编辑模式
                    if (confirmMenuItem != null) {
                        confirmMenuItem.setIcon(R.drawable.selector_menu_comfirm);
                        // Stays disabled until the text watcher sees non-empty text.
                        confirmMenuItem.setEnabled(false);
                    }
                    mToolbar.setNavigationIcon(R.drawable.icon_navigation_close_selector);
                    // Flips the tag from true to false, which onBackPressed reads as edit mode.
                    mToolbar.setTag(!(boolean) mToolbar.getTag());
                    mIconBack.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    orgInfoView.setVisibility(View.GONE);
                    codeEdit.setEnabled(true);
                    codeEdit.requestFocus();
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //控制确定按钮的点亮
                if (confirmMenuItem == null) {
                    return;
                }
                String code = codeEdit.getText().toString();
                // Any text, even only spaces, enables the item; the length rule is applied only on
                // confirm.
                if (code.length() > 0) {
                    //点亮
                    confirmMenuItem.setEnabled(true);
                } else {
                    confirmMenuItem.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        // Sets view mode before any handler reads the tag.
        mToolbar.setTag(true);
        setTitle(ResourceUtils.getStringByKey("I18N_COMMON_DISTRIBUTION_SUPERIOR_CODE"));
        tipView.setText(ResourceUtils.getStringByKey("I18N_COMMON_DISTRIBUTION_SUPERIOR_CODE_TIP"));
        //根据开关控制编辑按钮的显示
        boolean isOpen = FeatureSwitch.isOpen("801103103101", false);
        editButton.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        LoginUserInfo user = BaseApplication.getLoginUserInfo();
        // Only the user id is known here; org info arrives through fetchPsUser.
        psUser = new PsUserBean(user.getUser_id());
    }

    private void initView() {
        tipView = (TextView) findViewById(R.id.tv_tip);
        codeEdit = (EditText) findViewById(R.id.et_code);
        editButton = (TextView) findViewById(R.id.tv_edit);
        orgInfoView = (TextView) findViewById(R.id.tv_org_info);
        errorView = (TextView) findViewById(R.id.tv_error);

    }


    @Override
    protected int getRootView() {
        return R.layout.activity_superior_code;
    }

    /**
     * 获取用户信息后刷新单位信息
     */
    private void fetchPsUser(String userId) {
        // On success the fetched bean replaces psUser and the view is refilled; this callback adds
        // no failure handling, so the previous display stays.
        HttpRequest.getPsUser(userId, new HttpGlobalHandlerCallback<PsUserBean>() {
            @Override
            public void onSuccess(JsonResults<PsUserBean> jsonResult) {
                psUser = jsonResult.getResult_data();
                showOrgInfo();
            }

            @Override
            public void onFinish() {

            }
        }).execute(this);

    }

    /**
     * 回填上级单位编码并展示单位信息
     */
    private void showOrgInfo() {
        // Nothing is shown until the bean carries org info.
        if (psUser == null || psUser.getUserOrgInfo() == null) {
            return;
        }
        //如果有单位信息 就把单位信息回填
        if (!TextUtils.isEmpty(psUser.getUserOrgInfo().getUpOrgCode()) && psUser.getUserOrgInfo().getIsCountryDefault() == 0) {
            // Setting the text fires the text watcher, so a filled code can enable the confirm
            // item; a country-default org clears the field even if it has a code.
            codeEdit.setText(psUser.getUserOrgInfo().getUpOrgCode());
        } else {
            codeEdit.setText("");
        }

        // The info text is rebuilt only for non-default orgs; otherwise orgInfoView keeps its
        // previous visibility and text.
        if (psUser.getUserOrgInfo().getIsCountryDefault() == 0) {
            StringBuilder sb = new StringBuilder("");
            if (!TextUtils.isEmpty(psUser.getUserOrgInfo().getUpOrgName())) {
                sb.append(ResourceUtils.getStringByKey("I18N_COMMON_SERVICE_PROVIDER"));
                sb.append(ResourceUtils.getStringByKey("I18N_COMMON_COLON"));
                sb.append(" ");
                sb.append(psUser.getUserOrgInfo().getUpOrgName());
                // The newline puts the contact, when present, on its own line.
                sb.append("\n");
            }
            //有联系方式时展示联系方式
            if (!TextUtils.isEmpty(psUser.getUserOrgInfo().getUpOrgContact()) && psUser.getUserOrgInfo().getIsCountryDefault() == 0) {
                sb.append(ResourceUtils.getStringByKey("I18N_COMMON_CONTACT_INFORMATION"));
                sb.append(ResourceUtils.getStringByKey("I18N_COMMON_COLON"));
                sb.append(" ");
                sb.append(psUser.getUserOrgInfo().getUpOrgContact());
            }
            orgInfoView.setVisibility(View.VISIBLE);
            orgInfoView.setText(sb.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.homeplus_menu_comfirm, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on each menu preparation, so the icon is cleared every time the menu is rebuilt;
        // entering edit mode sets it.
        confirmMenuItem = menu.findItem(R.id.action_confirm);
        //初始时不显示图标
        confirmMenuItem.setIcon(null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Order matters: views are found first, initData sets the tag and creates psUser,
        // initAction needs both, and showOrgInfo and fetchPsUser both read psUser.
        initView();
        initData();
        initAction();
        showOrgInfo();
        fetchPsUser(psUser.getUserId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the confirm item is handled here; other items fall through to the superclass.
        if (item.getItemId() == confirmMenuItem.getItemId()) {
            //在没有编辑情况下，勾选为空用户单击也无反应
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                // Whitespace-only text passes this check and then fails the length check below.
                return true;
            }
            // For example " AB12CD34 " trims to 8 characters and opens the dialog, while "AB12"
            // shows the error formatted with 8.
            if (isValidCode(codeEdit.getText().toString().trim())) {
                errorView.setVisibility(View.GONE);
                showUpdateDialog();
            } else {
                errorView.setVisibility(View.VISIBLE);
                String errorTip = ResourceUtils.getFormatString(R.string.I18N_COMMON_OPERATIE_CODE_EXCEED_8, 8);
                errorView.setText(errorTip);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void showUpdateDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setShowCancel(true);
        builder.setMessage(ResourceUtils.getStringByKey("I18N_COMMON_DISTRIBUTION_INSTALLER_CODE_UPDATE_TIP"));

        builder.setOnClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog, Boolean which) {
                // which is true only for the confirming button; cancelling leaves edit mode as it
                // is.
                if (which) {
                    String code = codeEdit.getText().toString().trim();
                    updateSuperiorCode(code);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Called only after a successful update; it returns to view mode like onBackPressed, but
     * refetches the user so the new code and org info come from the server.
     */
    private void restoreViewMode() {
        confirmMenuItem.setIcon(null);
        mIconBack.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon((Drawable) null);
        // Flips the tag from false back to true.
        mToolbar.setTag(!(boolean) mToolbar.getTag());
        editButton.setVisibility(View.VISIBLE);
        codeEdit.setEnabled(false);
        fetchPsUser(psUser.getUserId());
    }


    /**
     * 上级安装商更新
     */
    private void updateSuperiorCode(String upOrgCode) {
        HttpRequest.updateUserUpOrg(psUser.getUserId(), upOrgCode, new HttpGlobalHandlerCallback<String>() {
            @Override
            public void onSuccess(JsonResults<String> jsonResult) {
                // The result data is a JSON string whose code field selects the message; a missing
                // field or unparsable text both count as code 0.
                String jobj = jsonResult.getResult_data();
                String code;
                try {
                    code = new JSONObject(jobj).optString("code", "0");
                } catch (JSONException jsonExcption) {
                    code = "0";
                }
                String messageKey;
                // Example: {"code":"5"} shows the not-changed message and the screen stays in edit
                // mode for another try; only code 1 leaves edit mode.
                switch (code) {
                    case "1":
                        messageKey = "I18N_COMMON_MODIFY_SUCCESSFUL";
                        restoreViewMode();
                        break;

                    case "2":
                        messageKey = "I18N_COMMON_USER_ORG_NO_EXIST";
                        break;

                    case "3":
                        messageKey = "I18N_COMMON_SUPERIOR_ORG_NO_EXIST";
                        break;

                    case "4":
                        messageKey = "I18N_COMMON_SUPERIOR_NOT_CURRENT_ORG";
                        break;

                    case "5":
                        messageKey = "I18N_COMMON_SUPERIOR_NO_CHANGED";
                        break;

                    case "6":
                        messageKey = "I18N_COMMON_SERPERIOR_NOT_SUBORDINATE";
                        break;

                    case "0":
                    default:
                        messageKey = "I18N_COMMON_MODIFY_FAILED";
                        break;
                }
                ToastUtils.show(ResourceUtils.getStringByKey(messageKey));
            }

            @Override
            public void onError(ErrorNetType code) {
                // Network errors show the generic failure toast and keep edit mode.
                ToastUtils.show(ResourceUtils.getStringByKey("I18N_COMMON_MODIFY_FAILED"));
            }

            @Override
            public void onFinish() {

            }
        }).execute(this);
    }


    @Override
    public void onBackPressed() {
        // In edit mode back leaves edit mode and redisplays the cached psUser, which, when it has
        // org info, puts the saved code back in the field over any typed text; no request is made.
        if (!(boolean) mToolbar.getTag()) {
            confirmMenuItem.setIcon(null);
            mIconBack.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon((Drawable) null);
            mToolbar.setTag(!(boolean) mToolbar.getTag());
            editButton.setVisibility(View.VISIBLE);
            codeEdit.setEnabled(false);
            showOrgInfo();
        } else {
            super.onBackPressed();
        }

    }


    private boolean isValidCode(String code) {
        // Trimming here means only inner characters count, and exactly 8 is accepted.
        return code.trim().length() == 8;
    }
}
