package com.priberel.libhomeplus.util;

import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.utils.PingTask;

/**
 * Confirms a reported network by pinging the cloud; the listener gets whether the cloud answered.
 */
public class NetworkChecker {

    public interface Listener {
        void onResult(boolean isAvailable);
    }

    public static void checkAvailable(Listener listener) {
        new PingTask(new PingTask.Callback() {
            @Override
            public void onSuccess() {
                listener.onResult(true);
            }

            @Override
            public void onFail() {
                listener.onResult(false);
            }

            @Override
            public void onFinish() {
            }
        }).execute(URLConstant.getPingApiPath());
    }
}
