/*
 * Detects a token-invalid server response and sends the user to the login screen. checkToken
 * parses a raw response string into JsonResults and calls showTokenInvalidDialog when result_code
 * equals TOKEN_INVALID. Confirming that dialog routes through ARouter to the login path, and once
 * the login screen is reached the calling activity is finished.
 */
package com.priberel.managerlib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.priberel.libbase.R;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.priberel.libbase.utils.json.JsonTools;
import com.elmelin.util.http.JsonResults;

/**
 * Description: Token失效检查
 */

public class TpzTokenUtils {
    public static final String TOKEN_INVALID        = "E00003";

    public static final String TOKEN_INVALID_STATE  = "-200";

    /**
     * 对token失效的检测
     * @param activity
     * @param origin
     */
    public static void checkToken(Context activity, String origin){
        // Null or empty input returns at once, without parsing.
        if (TextUtils.isEmpty(origin)){
            return;
        }

        // Any parse failure, such as non-JSON text, is swallowed, so a malformed body shows no
        // dialog.
        try {
            JsonResults<Object> jsonResults = JsonTools.convertFromJson(origin, new TypeToken<JsonResults<Object>>() {});
            if (jsonResults != null) {
                String result_code = jsonResults.getResult_code();
                // Calling equals on the constant means a missing result_code gives false instead
                // of an exception.
                if (TOKEN_INVALID.equals(result_code)) {
                    showTokenInvalidDialog(activity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 对token失效的提示
     * @param activity
     */
    public static void showTokenInvalidDialog(final Context activity){

        // The cancel label becomes position -1 in the listener below, and the single confirm
        // button is the only other position.
        AlertView dialog = new AlertView(activity.getString(R.string.I18N_COMMON_PROMPT), activity.getString(R.string.I18N_COMMON_TOKEN_FAILURE_RENEW), activity.getString(R.string.I18N_COMMON_CANCLE),
                new String[]{activity.getString(R.string.I18N_COMMON_DETERMINE)},
                null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // -1 为取消按钮
                if (position != -1) {
                    // The path must match the route registered for the login activity, or
                    // navigation will not reach it.
                    ARouter.getInstance()
                            .build("/app/LoginActivity")
                            .navigation(activity, new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    // Finishing waits for arrival, so the current screen stays
                                    // until login is shown; a non-Activity context makes the cast
                                    // throw, and the catch absorbs that.
                                    try {
                                        ((Activity)activity).finish();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                }
            }
        });
        dialog.show();

    }
}
