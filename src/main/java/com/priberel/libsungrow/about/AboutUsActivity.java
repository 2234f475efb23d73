/*
 * Shows the About screen: the app name, the installed version, whether an upgrade is available and
 * a support phone number, plus buttons for going back, checking for updates, calling support and
 * opening a FAQ page. All view lookups and text setup happen in initView, and initAction then
 * attaches the click listeners. The support number is read once from the logged-in user's info
 * into mTel, and the call listener reuses it. handleNewVersion also writes the static
 * BaseApplication.ifHasNewVersion flag, which other code can read.
 */
package com.priberel.libsungrow.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.activity.WebViewActivity;
import com.priberel.libsungrow.entity.UtilTool;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzUtils;

//***关于我们activity
@Route(path = "/homeplus/AboutUsActivity")
public class AboutUsActivity extends TpzActivity {

    private LinearLayout back;
    private TextView title;//标题栏title
    private TextView mTvVersion;
    private TextView mTvName;
    private LinearLayout llCheckNewVersion;
    private LinearLayout llCallBack;
    private LinearLayout llFAQ;
    private TextView tv_update_info;
    private ImageView iv_new;

    /**
     * Shows either the support number or a placeholder string when the number contains no digit.
     */
    private TextView mCallNum;
    /**
     * Clickable call row; it is hidden whenever the number has no digit, so a tap can only reach
     * the dialog path when a number exists.
     */
    private View mViewCall;

    /**
     * Filled once in initView from BaseApplication's login user info; the call click listener
     * reads it later, so it must be set before any tap.
     */
    private String mTel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isc_about_activity);
        // initView must run before initAction, because every listener is attached to a field that
        // initView looks up, and the call listener relies on mTel being loaded.
        initView();
        initAction();
    }

    private void initView() {
        llCheckNewVersion = findViewById(R.id.llCheckNewVersion);
        llCallBack = findViewById(R.id.llCallBack);
        llFAQ = findViewById(R.id.llFAQ);
        title = (TextView) findViewById(R.id.tv_title_middle_headline);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        iv_new = (ImageView) findViewById(R.id.iv_new);
        tv_update_info = findViewById(R.id.tv_update_info);

        mTvName = (TextView) findViewById(R.id.tv_app_name);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mCallNum = findViewById(R.id.call_num);
        mViewCall = findViewById(R.id.view_call);
        title.setText(getResources().getString(R.string.I18N_COMMON_ABOUT));
        mTvName.setText(UtilTool.getAppName(this));
        mTvVersion.setText(UtilTool.getVersionName(this));
        // The upgrade indicator is computed only here, so it reflects Beta's upgrade info as it
        // stood when the screen was created.
        handleNewVersion();
        mTel = BaseApplication.BASE_CTX.getLoginUserInfo().getServer_tel();

        // A number counts as usable only if it contains at least one digit; otherwise the row is
        // hidden and the placeholder text is shown instead.
        if (TpzUtils.hasDigit(mTel)) {
            mViewCall.setVisibility(View.VISIBLE);
            mCallNum.setText(mTel);
        } else {
            mViewCall.setVisibility(View.GONE);
            mCallNum.setText(R.string.about_contact_number_null);
        }
    }

    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llCheckNewVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks Beta to check for an upgrade; this screen's indicator and label are not
                // recomputed afterwards.
                Beta.checkUpgrade();
            }
        });
        mViewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the digit check so that the dialog is never built for a number without
                // digits.
                if (TpzUtils.hasDigit(mTel)){
                    AlertView alertView = new AlertView(mTel, null, getString(R.string.I18N_COMMON_CANCLE), new String[]{getString(R.string.call)}, null, AboutUsActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Only position 0 acts; the call label is the sole entry in the
                            // other-buttons array.
                            if (position == 0) {
                                // ACTION_VIEW with a tel: URI opens the dialer with the number
                                // filled in, rather than placing the call directly.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("tel:" + mTel));
                                startActivity(intent);
                            }
                        }
                    });
                    alertView.show();
                }
            }
        });
        llFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // The Chinese FAQ page is chosen when the app locale is Chinese, and the English
                // page otherwise.
                if (TpzAppUtils.isZh(AboutUsActivity.this)){
                    url = "http://files.example/app_page/html/help/faq/zh.html";
                }else {
                    url = "http://files.example/app_page/html/help/faq/en.html";
                }
                WebViewActivity.launch(AboutUsActivity.this, getString(R.string.I18N_COMMON_MINE_FAQ), url);
            }
        });
    }

    private void handleNewVersion() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // A newer version requires a non-null upgrade info whose versionCode is strictly greater
        // than the installed one: remote 12 against local 11 gives true, while 11 against 11 gives
        // false.
        if (upgradeInfo != null && upgradeInfo.versionCode > UtilTool.getVersionCode(this)) {
            // The result is stored in the application-wide static flag, and the branch below reads
            // the flag back instead of the local condition.
            BaseApplication.ifHasNewVersion = true;
        } else {
            BaseApplication.ifHasNewVersion = false;
        }

        if (BaseApplication.ifHasNewVersion) {
            iv_new.setVisibility(View.VISIBLE);
            tv_update_info.setText(getString(R.string.I18N_COMMON_HAVE_NEW_VERSION));
        } else {
            iv_new.setVisibility(View.GONE);
            tv_update_info.setText(getString(R.string.I18N_COMMON_ALREADY_NEW_VERSION));
        }
    }
}
