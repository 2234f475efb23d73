/*
 * Robolectric checks on application start-up: the router is ready, the signed-in user is rebuilt
 * from stored preferences, and time zones, countries and organisations saved through the app's ORM
 * are found again by the lookup helpers. The user lives in a static slot on BaseApplication and
 * the preferences in a singleton, so the state is shared across tests, and the login test clears
 * the user again when it ends.
 */
package com.priberel.libbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.bean.CountryPo;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.bean.OrgPo;
import com.priberel.libbase.bean.TimeZonePo;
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
        // These are the keys the application reads back when it rebuilds the user; "acount" is the
        // key whose value comes back as the user account.
        PreferenceUtils pu = PreferenceUtils.getInstance();
        pu.setString("user_id", "42");
        pu.setString("token", "tok-9");
        pu.setString("acount", "ann");
        pu.setBoolean("last_login_type", true);
        pu.setString("privileges", "[{\"menu_code\":\"801101\"}]");
        // Clearing the in-memory user means the next getLoginUserInfo can only answer from the
        // stored values above.
        BaseApplication.setLoginUserInfo(null);

        LoginUserInfo user = BaseApplication.getLoginUserInfo();
        assertEquals("42", user.getUser_id());
        assertEquals("tok-9", user.getToken());
        assertEquals("ann", user.getUser_account());
        // A stored last_login_type of true comes back as a visitor login.
        assertTrue(user.isVisitor());
        assertEquals("42", BaseApplication.getInstance().getUser_id());
        // Resets the shared static user so later tests start signed out.
        BaseApplication.setLoginUserInfo(null);
    }

    @Test
    public void theRegionsAndOrganisationsCachedAtLoginAreFoundById() {
        BaseApplication app = BaseApplication.getInstance();
        TimeZonePo zone = new TimeZonePo();
        zone.setId(8);
        zone.setTimezone_id("GMT+8");
        zone.setTimezone_name("Beijing");
        // The lookups asserted below read what is saved here through the ORM.
        app.getOrm().save(zone);
        CountryPo country = new CountryPo();
        country.setId(86);
        country.setName("China");
        country.setNationCode("86");
        app.getOrm().save(country);
        OrgPo top = new OrgPo();
        top.setOrg_id(1);
        // An up_org_id of -1 marks the top level: getChildOrgs(-1L) returns just this one
        // organisation, and getChildOrgs(1L) returns org 2.
        top.setUp_org_id(-1);
        OrgPo child = new OrgPo();
        child.setOrg_id(2);
        child.setUp_org_id(1);
        app.getOrm().save(top);
        app.getOrm().save(child);

        // The time zone saved with id 8 is found by the string "8".
        assertEquals("Beijing", BaseApplication.getLocalData().findTimeZone("8").getTimezone_name());
        assertEquals(8, BaseApplication.getDataCache().findTimeZone("Beijing", "GMT+8").getId());
        // A name and zone pair that was never saved gives null rather than an exception.
        assertNull(BaseApplication.getDataCache().findTimeZone("Tokyo", "GMT+9"));
        // The stored nation code "86" is shown with a leading plus, as "+86".
        assertEquals("+86", app.getCountryById("86").getNationCodeForView());
        assertEquals(86, BaseApplication.getDataManager().getCountryByName("China").getId());
        assertEquals(1, app.getChildOrgs(-1L).size());
        assertEquals(2, app.getChildOrgs(1L).get(0).getOrg_id());
    }
}
