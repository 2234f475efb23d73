/*
 * Routes the user into the password change flow. If the logged-in user has a phone number or an
 * email, it opens the authentication page with both; otherwise it asks them to bind a phone first.
 */
package com.priberel.libsungrow.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.bindphone.ActivityBindPhoneNumber;
import com.obsato.plug.utils.TpzUtils;

public class UiLaunchUtils {
    /**
     * 跳转到修改密码页面
     */
    public static void goChangePassword(final Activity activity) {
        BaseApplication application = BaseApplication.BASE_CTX;
        String mPhone;
        String mEmail = "";
        // Whichever call throws, both values end up empty, because mEmail keeps its initial empty
        // string and the catch clears mPhone.
        try {
            mPhone = application.getLoginUserInfo().getMobile_tel();
            mEmail = application.getLoginUserInfo().getEmail();
        } catch (NullPointerException e) {
            mPhone = "";
        }
        // ifHasEmail is set by a usable phone as well as by an email; values
        // TpzUtils.isNotValEmpty rejects are replaced with empty strings, so the extras passed on
        // are never null.
        boolean ifHasEmail = false;

        if (TpzUtils.isNotValEmpty(mPhone)) {
            ifHasEmail = true;
        } else {
            mPhone = "";
        }

        if (TpzUtils.isNotValEmpty(mEmail)) {
            ifHasEmail = true;
        } else {
            mEmail = "";
        }

        if (ifHasEmail) {
            // greenChannel makes ARouter skip its interceptors for this route.
            ARouter.getInstance().build("/app/AuthenticationActivity")
                    .withInt("TARGET_PAGE", 1)
                    .withString("mPhone", mPhone)
                    .withString("mEmail", mEmail)
                    .greenChannel().navigation();
        } else {
            AlertShowUtils.showTip(activity, activity.getString(R.string.tips), activity.getString(R.string.to_bound_phone),
                    activity.getString(R.string.I18N_COMMON_CANCLE), activity.getString(R.string.go_to), new AlertShowUtils.OnDoubleButtonListener() {
                        // Cancelling does nothing here; only the positive button opens the phone
                        // binding screen.
                        @Override
                        public void onNavigate() {
                        }

                        @Override
                        public void onPositive() {
                            Intent boundIntent = new Intent(activity, ActivityBindPhoneNumber.class);
                            activity.startActivity(boundIntent);
                        }
                    });
        }
    }
}
