// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), written from the app's calls: no push server is reached;
// calls answer at once.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/** Gives the one push service of the app. It keeps its state in memory and reaches no server. */
public final class PushServiceFactory {
    private static final LocalPushService SERVICE = new LocalPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        // Ignores the context, which the SDK uses to start its push channel, and only marks the
        // service ready. Until this runs, register reports a failure.
        SERVICE.initialized = true;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class LocalPushService implements CloudPushService {
        boolean initialized;
        private final String deviceId = UUID.randomUUID().toString().replace("-", "");
        private String account;
        private int[] doNotDisturb;

        @Override
        public void register(Context context, CommonCallback callback) {
            if (callback == null) {
                return;
            }
            if (initialized) {
                callback.onSuccess(deviceId);
            } else {
                callback.onFailed("-1", "push service not initialized");
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            if (callback != null) {
                callback.onSuccess(account);
            }
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            this.account = null;
            if (callback != null) {
                callback.onSuccess("");
            }
        }

        @Override
        public void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback) {
            doNotDisturb = new int[]{startHour, startMinute, endHour, endMinute};
            if (callback != null) {
                callback.onSuccess("");
            }
        }

        @Override
        public void closeDoNotDisturbMode() {
            doNotDisturb = null;
        }
    }
}
