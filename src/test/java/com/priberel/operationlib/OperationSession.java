package com.priberel.operationlib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.net.HttpCallBack;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;

/**
 * The cloud stand-in on loopback with the server-address setting pointed at it, and an operation (700) user signed
 * in through the app's login request before each test; ARouter's state is reset after it.
 */
abstract class OperationSession {
    protected CloudStub cloud;

    @Before
    public void signIn() throws InterruptedException {
        cloud = CloudStub.start();
        URLConstant.setAppPriberelUrl(cloud.url());
        final JSONObject[] login = new JSONObject[1];
        HttpRequest.login("operator", "Oper@123", "700", "1", "test-device", "android", new HttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> results) {
                login[0] = results.getResult_data();
            }

            @Override
            public void onError(ErrorNetType error) {
            }

            @Override
            public void onFinish() {
            }
        });
        await(() -> login[0] != null);
        PreferenceUtils.getInstance().setString("token", login[0].getString("token"));
    }

    @After
    public void tearDown() {
        cloud.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** Runs the main looper until the answer is in (at most 5 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
