package com.priberel.libsungrow;

import com.obsato.plug.handle.CrashHandler;
import com.tencent.bugly.Bugly;

/**
 * The older generation's Application for tests: the test manifest has no launcher activity, so the
 * crash handler is installed with this class instead of the launcher's intent, and the crash
 * reporting SDK is kept off the network.
 */
public class OldBaseTestApplication extends BaseApplication {

    static {
        Bugly.enable = false;
    }

    @Override
    public void setCrashHandle() {
        CrashHandler crashHandler = CrashHandler.getInstance(getClass());
        crashHandler.setApplication(this);
        crashHandler.init(getApplicationContext());
    }
}
