/*
 * Checks under Robolectric that the account screen shows the signed-in account, the phone with its
 * middle digits hidden and the password as stars, and that its exit button empties the stored
 * privileges and disables itself; the user goes into the static session before the activity is
 * built.
 */
package com.priberel.libsungrow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.OldBaseTestApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.URLConstant;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.manager.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account screen shows the signed-in account and signs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldBaseTestApplication.class)
public class CountActivityTest {

    @After
    public void signOut() {
        // The session user is static and outlives the test, so it is cleared here and the next
        // test starts signed out.
        BaseApplication.setLoginUserInfo(null);
    }

    @Test
    public void showsTheAccountMaskedAndSignsOut() {
        // nothing listens here: the logout request fails at once
        URLConstant.setAppPriberelUrl("http://127.0.0.1:9");
        LoginUserInfo user = new LoginUserInfo();
        user.setUser_account("op1");
        user.setPassword("secret");
        user.setMobile_tel("13812345678");
        user.setUser_id("42");
        BaseApplication.setLoginUserInfo(user);
        PreferenceUtils pu = PreferenceUtils.getInstance(BaseApplication.BASE_CTX);
        // A non-empty privilege list is stored so that the check after the click can show the
        // sign-out emptied it.
        pu.setString(SungrowConstants.SP_KEY.PRIVILEGES, "[{\"menu_code\":\"700\"}]");

        CountActivity activity = Robolectric.buildActivity(CountActivity.class).setup().get();

        assertEquals("op1", ((TextView) activity.findViewById(R.id.userAcount)).getText().toString());
        // The test expects the first three and last four digits kept: "13812345678" becomes "138"
        // + "****" + "5678".
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
        TextView pwd = activity.findViewById(R.id.userPwd);
        // Before layout the shown text is taken from the password transformation; six stars match
        // the six letters of "secret".
        assertEquals("******", pwd.getLayout() == null
                ? pwd.getTransformationMethod().getTransformation(pwd.getText(), pwd).toString()
                : pwd.getLayout().getText().toString());

        assertTrue("the title bar's back control shows", activity.findViewById(R.id.ll_title_left_back).getHeight() > 0);
        Button exit = activity.findViewById(R.id.exit);
        exit.performClick();
        assertEquals("", pu.getString(SungrowConstants.SP_KEY.PRIVILEGES));
        // The test expects the button disabled once clicked.
        assertFalse(exit.isEnabled());
        // the sign-out's route to the login ends here: left open, it would hold one of the router's few threads for 300 s
        StartDriver.settleCalls();
    }
}
