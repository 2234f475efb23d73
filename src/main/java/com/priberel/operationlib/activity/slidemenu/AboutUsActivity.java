/*
 * Shows the app's name and version, shows whether a newer version is available, and lets the user
 * start an upgrade check. initView binds the views, fills the texts and hides unused title icons,
 * then initAction wires the back and check-version clicks. handleNewVersion compares the Bugly
 * Beta upgrade info with the installed version code, writes the outcome to
 * BaseApplication.ifHasNewVersion and updates the badge and status text.
 */
package com.priberel.operationlib.activity.slidemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * 关于界面
 */
public class AboutUsActivity extends BaseActivity {
	private LinearLayout back;
	private TextView mTvTitle;
	private LinearLayout llCheckNewVersion;
	private TextView mTvName, mTvVersion;
	private ImageView iv_new;
	private TextView tv_update_info;//最上端文本
	private LinearLayout mllCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opera_activity_about);
		// initView must run first because initAction uses the back and llCheckNewVersion fields
		// that it assigns.
		initView();
		initAction();
	}

	private void initView() {
		llCheckNewVersion = (LinearLayout) findViewById(R.id.llCheckNewVersion);
		mTvTitle = (TextView) findViewById(R.id.tv_title_middle_headline);
		back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		iv_new = (ImageView) findViewById(R.id.iv_new);
		tv_update_info = (TextView) findViewById(R.id.tv_update_info);
		// These two ids come from the libsungrow R class, not from this module's R.
		mTvName = (TextView) findViewById(com.priberel.libsungrow.R.id.tv_app_name);
		mTvVersion = (TextView) findViewById(com.priberel.libsungrow.R.id.tv_version);

		mTvTitle.setText(getResources().getString(com.priberel.libsungrow.R.string.I18N_COMMON_ABOUT));
		mTvName.setText(UtilTool.getAppName(this));
		mTvVersion.setText(UtilTool.getVersionName(this));

		mTvTitle.setText(getResources().getString(R.string.I18N_COMMON_ABOUT));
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

		handleNewVersion();

	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		llCheckNewVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// handleNewVersion runs right after the check is requested and reads whatever
				// upgrade info Beta holds at that moment.
				Beta.checkUpgrade();
                handleNewVersion();
			}
		});

	}

    private void handleNewVersion() {
        UpgradeInfo info = Beta.getUpgradeInfo();
        // A new version counts only when info exists and its versionCode is strictly greater; an
        // info code of 12 against an installed 12 gives false.
        if (info != null && info.versionCode > com.priberel.operationlib.utils.UtilTool.getVersionCode(this)) {
            // The static flag is overwritten on every call, so it always holds the outcome of the
            // most recent comparison.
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
