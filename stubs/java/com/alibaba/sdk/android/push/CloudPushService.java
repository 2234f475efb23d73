// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), written from the app's calls: no push server is reached;
// calls answer at once.
package com.alibaba.sdk.android.push;

import android.content.Context;

/** The push channel of this device: its id, the account bound to it and a quiet time. */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback);

    void closeDoNotDisturbMode();
}
