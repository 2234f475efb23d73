// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), written from the app's calls: no push server is reached;
// calls answer at once.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/** Registration with the Xiaomi push channel; the stand-in does nothing. */
public final class MiPushRegister {
    private MiPushRegister() {
    }

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
