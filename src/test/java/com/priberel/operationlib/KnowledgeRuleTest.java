package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.net.HttpCallBack;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.PreferenceUtils;
import com.priberel.operationlib.bean.KnowledgeDetailBean;
import com.priberel.operationlib.model.knowledgelibs.GetKnowledgeLibModelImp;
import com.priberel.operationlib.model.knowledgelibs.OnGetOperRuleDetailListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloudstub.CloudStub;

/**
 * J18, the repair-rule knowledge base: an operation user signs in and reads a rule with its steps from the cloud
 * stand-in through the module's knowledge model.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeRuleTest {
    private CloudStub cloud;
    private final List<String> calls = new ArrayList<>();
    private KnowledgeDetailBean detail;

    @Before
    public void signIn() throws Exception {
        cloud = CloudStub.start();
        URLConstant.setAppPriberelUrl(cloud.url());
        final JSONObject[] login = new JSONObject[1];
        HttpRequest.login("operator", "Oper@123", "700", "1", "test-device", "android", new HttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> results) {
                login[0] = results.getResult_data();
            }

            @Override
            public void onError(com.elmelin.util.http.ErrorNetType error) {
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

    private void read(String ruleId) throws InterruptedException {
        new GetKnowledgeLibModelImp(RuntimeEnvironment.getApplication()).getOperRuleDetailNet(ruleId, new OnGetOperRuleDetailListener() {
            @Override
            public void onSuccess(KnowledgeDetailBean bean) {
                detail = bean;
                calls.add("success");
            }

            @Override
            public void onError() {
                calls.add("error");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        await(() -> calls.contains("finish"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRuleComesWithItsSteps() throws Exception {
        read("6001");
        assertEquals("[success, finish]", calls.toString());
        assertNotNull(detail.getOperation_steps());
        assertEquals(2, detail.getOperation_steps().size());
        assertEquals("Switch off AC and DC", detail.getOperation_steps().get(0).getStep_content());
    }
}
