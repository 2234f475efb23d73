/*
 * Runs under the test application class named in @Config and checks the application's static
 * state. The checks cover statics pointing at the running application, code tables loaded with
 * English labels, and the login user rebuilt from stored preference keys with its token copied to
 * the ini store. They also cover privilege checks matching by prefix, a configuration change that
 * keeps stored privileges, malformed privilege text giving none, and the organisation table
 * storing rows. After each test the login user is cleared, so each getLoginUserInfo call starts
 * from no user in memory.
 */
package com.priberel.libsungrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obsato.plug.TpzApplication;
import com.obsato.plug.utils.TpzIniUtils;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.OrgPo;
import com.priberel.libsungrow.utils.AuthorityUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = OldBaseTestApplication.class)
public class BaseApplicationTest {

    @After
    public void signOut() {
        BaseApplication.setLoginUserInfo(null);
    }

    @Test
    public void bothOldStaticsReachTheRunningApplication() {
        // Both static contexts must be the very application object Robolectric created, not
        // copies.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.BASE_CTX);
        assertSame(RuntimeEnvironment.getApplication(), TpzApplication.CTX);
        // the code tables were loaded with their labels
        assertEquals("Serious", SungrowConstants.FAULT_LEVEL_MAP.getValueByKey("1"));
        assertEquals("_en_US", SungrowConstants.LANGUAGE);
    }

    @Test
    public void theUserIsRebuiltFromTheStoredLoginAndItsTokenIsSentAgain() {
        // All four keys are stored before the first getLoginUserInfo in this test, so the user is
        // built from them.
        PreferenceUtils pu = PreferenceUtils.getInstance(BaseApplication.BASE_CTX);
        pu.setString(SungrowConstants.SP_KEY.LOGIN_USER_ID, "42");
        pu.setString(SungrowConstants.SP_KEY.LOGIN_ACOUNT, "op1");
        pu.setString(SungrowConstants.SP_KEY.LOGIN_TOKEN, "tok-7");
        pu.setString(SungrowConstants.SP_KEY.PRIVILEGES, "[{\"menu_code\":\"700101103\"}]");

        LoginUserInfo user = BaseApplication.getLoginUserInfo();
        assertEquals("42", user.getUser_id());
        assertEquals("op1", user.getUser_account());
        // Rebuilding the user also writes its token to the ini store under TOKEN_LOGIN.
        assertEquals("tok-7", TpzIniUtils.getString(SungrowConstants.SP_KEY.TOKEN_LOGIN, null));
        // a privilege code covers the codes it starts with, and nothing else
        assertTrue(AuthorityUtils.ifHasAuth("700", false));
        assertTrue(AuthorityUtils.ifHasAuth(AuthorityUtils.PUSH_FAULT, false));
        assertFalse(AuthorityUtils.ifHasAuth("600", true));
    }

    @Test
    public void aConfigurationChangeInAnotherSystemLanguageKeepsTheStoredPrivileges() {
        Locale system = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);   // a system language the app has no texts in
        try {
            BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
            // Runs the app's language setup under French before the privileges are stored.
            app.initInternational();
            PreferenceUtils pu = PreferenceUtils.getInstance(app);
            pu.setString(SungrowConstants.SP_KEY.PRIVILEGES, "[{\"menu_code\":\"700\"}]");
            // Passes the current configuration back unchanged, as a rotation would; the stored
            // privilege text must survive it exactly.
            app.onConfigurationChanged(app.getResources().getConfiguration());   // a rotation
            assertEquals("[{\"menu_code\":\"700\"}]", pu.getString(SungrowConstants.SP_KEY.PRIVILEGES));
        } finally {
            // Restoring the default locale keeps French out of later tests.
            Locale.setDefault(system);
        }
    }

    @Test
    public void brokenStoredPrivilegesGiveNone() {
        // "{broken" is not valid JSON, so the rebuilt user gets an empty privilege list and "700"
        // is refused.
        PreferenceUtils.getInstance(BaseApplication.BASE_CTX).setString(SungrowConstants.SP_KEY.PRIVILEGES, "{broken");
        assertTrue(BaseApplication.getLoginUserInfo().getPrivileges().isEmpty());
        assertFalse(AuthorityUtils.ifHasAuth("700", true));
    }

    @Test
    public void theOrganisationTableKeepsTheTree() {
        // Deleting first makes the count of 2 hold whatever earlier runs stored; the second row
        // refers to the first by id 1.
        BaseApplication.orgPoDao.deleteAll();
        BaseApplication.orgPoDao.insertInTx(Arrays.asList(new OrgPo(1L, "Root", null, 1), new OrgPo(2L, "East", 1L, 2)));
        assertEquals(2, BaseApplication.orgPoDao.count());
        assertEquals("East", BaseApplication.orgPoDao.load(2L).getOrg_name());
        // Clearing preference data leaves the stored privileges reading as an empty string.
        BaseApplication.clearPreferenceData();
        assertEquals("", PreferenceUtils.getInstance(BaseApplication.BASE_CTX).getString(SungrowConstants.SP_KEY.PRIVILEGES));
    }
}
