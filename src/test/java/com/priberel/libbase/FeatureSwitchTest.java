/*
 * Checks how FeatureSwitch answers privilege questions from menu codes. signIn puts a user with
 * the given privileges into BaseApplication's static slot, and the @After method clears it again,
 * so no test sees another test's user.
 */
package com.priberel.libbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.utils.FeatureSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeatureSwitchTest {

    /**
     * Builds AuthorityPo entries with only the menu code set; Arrays.asList returns a fixed-size
     * list backed by the array.
     */
    private static List<AuthorityPo> privileges(String... codes) {
        AuthorityPo[] list = new AuthorityPo[codes.length];
        for (int i = 0; i < codes.length; i++) {
            list[i] = new AuthorityPo();
            list[i].setMenu_code(codes[i]);
        }
        return Arrays.asList(list);
    }

    private static void signIn(List<AuthorityPo> privileges) {
        LoginUserInfo user = new LoginUserInfo();
        user.setUser_id("7");
        user.setPrivileges(privileges);
        BaseApplication.setLoginUserInfo(user);
    }

    @After
    public void signOut() {
        BaseApplication.setLoginUserInfo(null);
    }

    @Test
    public void aFeatureIsOnWhenTheUserHoldsItsCodeOrADescendant() {
        signIn(privileges("801101104101", "700101101"));
        assertTrue(FeatureSwitch.isEnabled("801101104101"));
        // "801101" is a prefix of the held "801101104101", so holding a descendant code is enough
        // to grant it.
        assertTrue(FeatureSwitch.isGranted("801101"));
        assertTrue(FeatureSwitch.isEnabled("700101101", false));
        // "801102" is not a prefix of any held code, so the feature stays off.
        assertFalse(FeatureSwitch.isEnabled("801102"));
        // a held privilege list answers, so the default is not used
        assertFalse(FeatureSwitch.hasPermission("801101104102", true));
    }

    @Test
    public void withoutAPrivilegeListTheCallersDefaultApplies() {
        // With a null privilege list, isEnabled returns the default it is given, and the
        // one-argument form answers false.
        signIn(null);
        assertTrue(FeatureSwitch.isEnabled("801101", true));
        assertFalse(FeatureSwitch.isEnabled("801101"));
    }

    @Test
    public void aGivenPrivilegeListIsCheckedInsteadOfTheUsers() {
        signIn(privileges("801101"));
        assertTrue(FeatureSwitch.hasPrivilege(privileges("801101104101104"), "801101104101104"));
        // The empty list given here denies "801101" even though the signed-in user holds it, which
        // shows that the user's own list is not consulted.
        assertFalse(FeatureSwitch.hasPrivilege(privileges(), "801101"));
        assertTrue(Arrays.asList(FeatureSwitch.sharePrivileges).contains("801101104101104"));
    }
}
