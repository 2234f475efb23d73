/*
 * Checks that checkToken reports an expired token only for result code E00003 and that only then
 * does it add a sign-in prompt to the activity's content view. A success body, text that is not
 * JSON and an empty string all return false and add nothing.
 */
package com.obsato.plug.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpzTokenUtilsTest {

    @Test
    public void anExpiredTokenAsksTheUserToSignInAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The prompt shows up as exactly one extra child of the content view, so the count is
        // taken before any call.
        int before = content.getChildCount();

        assertFalse(TpzTokenUtils.checkToken(activity, "{\"result_code\":\"1\",\"result_data\":{}}"));
        assertFalse(TpzTokenUtils.checkToken(activity, "not json"));
        assertFalse(TpzTokenUtils.checkToken(activity, ""));
        assertEquals(before, content.getChildCount());

        // E00003 returns true and adds the one view.
        assertTrue(TpzTokenUtils.checkToken(activity, "{\"result_code\":\"E00003\",\"result_msg\":\"token invalid\"}"));
        assertEquals(before + 1, content.getChildCount());
    }
}
