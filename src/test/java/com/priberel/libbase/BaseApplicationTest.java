package com.priberel.libbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void theApplicationStartsTheRouterFromItsManifestSettings() {
        // ARouter.getInstance() throws until init(context) has run
        assertNotNull(ARouter.getInstance());
    }

    @Test
    public void afterARestartTheUserComesBackFromWhatTheLoginStored() {
        PreferenceUtils pu = PreferenceUtils.getInstance();
        pu.setString("user_id", "42");
        pu.setString("token", "tok-9");
        pu.setString("acount", "ann");
        pu.setBoolean("last_login_type", true);
        pu.setString("privileges", "[{\"menu_code\":\"801101\"}]");
        BaseApplication.setLoginUserInfo(null);

        LoginUserInfo user = BaseApplication.getLoginUserInfo();
        assertEquals("42", user.getUser_id());
        assertEquals("tok-9", user.getToken());
        assertEquals("ann", user.getUser_account());
        assertTrue(user.isVisitor());
        assertEquals("42", BaseApplication.getInstance().getUser_id());
        BaseApplication.setLoginUserInfo(null);
    }
}
