// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), written from the app's calls: no push server is reached;
// calls answer at once.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/** Registration with the Huawei push channel; the stand-in does nothing. */
public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static boolean register(Context context) {
        return false;
    }
}
