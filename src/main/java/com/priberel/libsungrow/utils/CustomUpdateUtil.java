/*
 * Configures the upgrade module of the Bugly Beta library with a custom upgrade dialog, plus
 * helpers that format its size and date text. init must run before checkUpdate, since it turns off
 * automatic checking and installs the layout and lifecycle listener the dialog uses. The listener
 * binds views once in onCreate and keeps them in its own fields. It fills in version, size, date,
 * feature text and button state in onResume each time the dialog comes back. Its buttons start or
 * cancel the download and then close the dialog's activity.
 */
package com.priberel.libsungrow.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.UtilTool;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomUpdateUtil {

    private static final int FORCE_UPGRADE = 2;

    public static void init() {
        // Delays are in milliseconds, so 5 * 1000 is five seconds; with autoCheckUpgrade false no
        // check runs on its own, and a check only happens when checkUpdate is called.
        Beta.initDelay = 5 * 1000;
        Beta.upgradeCheckPeriod = 5 * 1000;//拉取策略的间隔时间
        Beta.autoCheckUpgrade = false;//不自动检查升级

        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;

        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {

            // These fields are set in onCreate and read in onResume and the click handlers, so
            // they rely on onCreate having run first for the same dialog.
            Activity mBetaActivity;
            SimpleDraweeView mIvBanner;
            TextView mTvCurrentVersion, mTvNewVersion, mTvPackageSize, mTvUpdateTime, mTvUpdateInfo;
            TextView mBtnUpdateNow, mBtnUpdateLater;

            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                // The cast assumes the dialog is hosted in an Activity, since any other Context
                // throws ClassCastException here; the activity is kept so both buttons can finish
                // it.
                mBetaActivity = (Activity) context;
                mIvBanner = (SimpleDraweeView) view.findViewById(R.id.iv_banner);
                mTvCurrentVersion = (TextView) view.findViewById(R.id.tv_current_version);
                mTvNewVersion = (TextView) view.findViewById(R.id.tv_new_version);
                mTvPackageSize = (TextView) view.findViewById(R.id.tv_package_size);
                mTvUpdateTime = (TextView) view.findViewById(R.id.tv_update_time);
                mTvUpdateInfo = (TextView) view.findViewById(R.id.tv_update_info);
                mBtnUpdateNow = (TextView) view.findViewById(R.id.btn_update_now);
                mBtnUpdateLater = (TextView) view.findViewById(R.id.btn_update_later);
                //如果需要自定义View的各种事件，在这里设置（比如图片加载等）

                // 如果图片url不是动态设置的，也可以在xml布局文件中配置
                if (!TextUtils.isEmpty(upgradeInfo.imageUrl)) {
                    mIvBanner.setImageURI(upgradeInfo.imageUrl);
                }

                // A transparent fill with a one-pixel gray stroke draws only a border around the
                // feature text.
                GradientDrawable bgInfo = new GradientDrawable();
                bgInfo.setColor(Color.TRANSPARENT);
                bgInfo.setStroke(1, Color.GRAY);
                mTvUpdateInfo.setBackground(bgInfo);

                mBtnUpdateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Beta.startDownload();
                        mBetaActivity.finish();
                    }
                });

                mBtnUpdateLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Beta.cancelDownload();
                        mBetaActivity.finish();
                    }
                });
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                // Values are set here rather than in onCreate so they refresh whenever the dialog
                // resumes, including the button text that follows the download state.
                mTvCurrentVersion.setText(UtilTool.getVersionName(context)); //静态获取本地应用的versionName
                mTvNewVersion.setText(upgradeInfo.versionName);
                mTvPackageSize.setText(convertFileSize(upgradeInfo.fileSize));
                mTvUpdateTime.setText(convertTime(context, upgradeInfo.publishTime));

                // newFeature may be a JSON object keyed by language, with the key taken from a
                // string resource so it follows the app's resource configuration; plain text fails
                // to parse and is shown as is, and so is a JSON object without that key.
                try {
                    // 尝试解析json串，如果解析成功，则从json中取出当前语言的新特性信息
                    JSONObject jsonObject = new JSONObject(upgradeInfo.newFeature);
                    String language = context.getString(R.string.I18N_COMMON_ZH);
                    if (jsonObject.has(language)) {
                        mTvUpdateInfo.setText(jsonObject.getString(language));
                    } else {
                        mTvUpdateInfo.setText(upgradeInfo.newFeature);
                    }
                } catch (JSONException e) {
                    // 解析json串失败，则直接展示newFeature字段
                    mTvUpdateInfo.setText(upgradeInfo.newFeature);
                }

                // 根据下载任务状态设置按钮文字
                switch (Beta.getStrategyTask().getStatus()) {
                    // Statuses 0, 2, 4, 5 and any unlisted value show the update text; 1 shows the
                    // install text and hides the later button; 3 shows the continue-downloading
                    // text.
                    case 0:
                    case 2:
                    case 4:
                    case 5:
                        mBtnUpdateNow.setText(R.string.update_now);
                        break;
                    case 1:
                        mBtnUpdateNow.setText(R.string.install_now);
                        mBtnUpdateLater.setVisibility(View.GONE);
                        break;
                    case 3:
                        mBtnUpdateNow.setText(R.string.continue_downloading);
                        break;
                    default:
                        mBtnUpdateNow.setText(R.string.update_now);
                        break;
                }

                // 如果是强制升级，则不需要展示“稍后更新”按钮
                if (upgradeInfo.upgradeType == FORCE_UPGRADE) {
                    // This runs after the switch, so a forced upgrade hides the later button
                    // whatever the download status.
                    mBtnUpdateLater.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
            }
        };
    }

    public static void checkUpdate() {
        Beta.checkUpgrade(false, false);
    }

    /**
     * Picks the largest 1024-based unit the size reaches and formats with the default locale. For
     * example, 1536 bytes gives 1.5 KB, and 157286400 bytes is 150 MB, where 150 > 100 drops the
     * decimal to give "150 MB". 512 bytes gives "512 B", and GB always keeps one decimal.
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * The date pattern comes from a string resource, so its layout follows the resource
     * configuration; inTimeInMillis is epoch milliseconds, as android.text.format.DateFormat
     * expects.
     */
    public static CharSequence convertTime(Context context, long inTimeInMillis) {
        String inFormat = context.getString(R.string.format_date_year_month_day);
        CharSequence str = DateFormat.format(inFormat, inTimeInMillis);
        return str;
    }

}
