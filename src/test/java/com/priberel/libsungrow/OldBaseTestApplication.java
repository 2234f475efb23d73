package com.priberel.libsungrow;

import com.obsato.plug.handle.CrashHandler;

/**
 * The older generation's Application for tests: the test manifest has no launcher activity, so the
 * crash handler is installed with this class instead of the launcher's intent.
 */
public class OldBaseTestApplication extends BaseApplication {

    @Override
    public void setCrashHandle() {
        CrashHandler crashHandler = CrashHandler.getInstance(getClass());
        crashHandler.setApplication(this);
        crashHandler.init(getApplicationContext());
    }
}
