package com.priberel.libhomeplus.ui.graypublish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.constants.UrlList;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.HttpUtil;
import com.priberel.libhomeplus.bean.GrayPublishBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the cloud whether a staged-rollout notice waits for the signed-in user and, if one must pop up
 * (need_pop 1, with a body), shows it in a {@link GrayPublishDialog}. The home's next start-up step
 * runs once the notice is closed, or at once when there is none or the question fails.
 * A button with a link opens it: url_type "1" an app route, any other a web page; a button whose
 * event type is "1" only closes the notice.
 */
public class GrayPublishHelper {

    public void check(Activity activity, Runnable next) {
        Map<String, Object> param = new HashMap<>(HttpRequest.getCommonParamMap());
        param.put("service", "getCanaryReleaseInfo");
        param.put("user_id", BaseApplication.getLoginUserInfo().getUser_id());
        HttpUtil.post(UrlList.getPrefixUrl(), param, new HttpGlobalHandlerCallback<GrayPublishBean>() {
            @Override
            public void onSuccess(JsonResults<GrayPublishBean> results) {
                GrayPublishBean bean = results == null ? null : results.getResult_data();
                if (bean == null || bean.getNeed_pop() != 1 || TextUtils.isEmpty(bean.getBody()) || activity.isFinishing()) {
                    next.run();
                    return;
                }
                GrayPublishDialog dialog = new GrayPublishDialog(activity);
                GrayPublishDialog.CloseCallback close = next::run;
                dialog.show(bean, close, button -> {
                    if (!"1".equals(button.getButton_event_type()) && !TextUtils.isEmpty(button.getButton_url())) {
                        open(activity, button);
                    }
                    dialog.dismiss(close);
                }).show();
            }

            @Override
            public void onError(ErrorNetType errorType) {
                next.run();
            }
        });
    }

    private static void open(Activity activity, GrayPublishBean.CanaryReleaseButtonInfoQueryDtosBean button) {
        if ("1".equals(button.getUrl_type())) {
            ARouter.getInstance().build(button.getButton_url()).navigation(activity);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.getButton_url())));
        }
    }
}
