/*
 * Tells from a response body whether the server rejected the login token and, if it did, asks the
 * user to sign in again. checkToken converts the body with JsonTools and compares the result code
 * with TOKEN_INVALID. On a match it calls showTokenInvalidDialog, whose confirm button routes to
 * the sign-in screen through ARouter.
 */
package com.obsato.plug.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.obsato.plug.R;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

/**
 * Description: Token失效检查
 */
public class TpzTokenUtils {
    /**
     * A result_code equal to this value means the server rejected the token.
     */
    public static final String TOKEN_INVALID = JsonResults.TOKEN_INVALID;

    public static final String TOKEN_INVALID_STATE = JsonResults.TOKEN_INVALID_STATE;

    /**
     * 对token失效的检测: shows the sign-in-again dialog when the body's result_code is E00003.
     * Bodies that are empty or not JSON are ignored.
     *
     * @return whether the token was reported invalid
     */
    public static boolean checkToken(Context activity, String origin) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        // Any exception during conversion, including malformed JSON, ends in the false below
        // instead of reaching the caller.
        try {
            JsonResults<Object> jsonResults = JsonTools.convertFromJson(origin, new TypeToken<JsonResults<Object>>() {
            });
            // A null conversion result counts as a valid token.
            if (jsonResults != null && TOKEN_INVALID.equals(jsonResults.getResult_code())) {
                showTokenInvalidDialog(activity);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 对token失效的提示; confirming opens the sign-in screen and closes the current one.
     */
    public static void showTokenInvalidDialog(final Context activity) {
        // All four labels are read from the given context's resources. Cancel has its own
        // argument, and confirm is the only entry of the other-buttons array.
        AlertView dialog = new AlertView(activity.getString(R.string.I18N_COMMON_PROMPT),
                activity.getString(R.string.I18N_COMMON_TOKEN_FAILURE_RENEW), activity.getString(R.string.I18N_COMMON_CANCLE),
                new String[]{activity.getString(R.string.I18N_COMMON_DETERMINE)},
                null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // -1 为取消按钮
                if (position != -1) {
                    // Navigation starts only for the confirm button, the one button besides
                    // cancel.
                    ARouter.getInstance()
                            .build("/app/LoginActivity")
                            .navigation(activity, new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    // The current screen closes only once navigation has arrived,
                                    // so the sign-in screen is already up. A context that is not
                                    // an Activity is left as it is.
                                    if (activity instanceof Activity) {
                                        ((Activity) activity).finish();
                                    }
                                }
                            });
                }
            }
        });
        dialog.show();
    }
}
