package com.priberel.libsungrow.activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The older requests' way to the token-expired screen: the app's /app/TokenTipActivity, which the
 * newer requests open too.
 */
public class TokenTipActivity {

    public static final String PATH = "/app/TokenTipActivity";

    public static void launch() {
        ARouter.getInstance().build(PATH).greenChannel().navigation();
    }
}
