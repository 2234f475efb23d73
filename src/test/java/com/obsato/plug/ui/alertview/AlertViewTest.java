/*
 * Checks how AlertView reports button clicks to its OnItemClickListener and when it closes,
 * finding buttons by their text inside the activity's content view, where the alert's views sit.
 */
package com.obsato.plug.ui.alertview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * compares any CharSequence, and buttons are TextViews, so buttons are found too. Returns null
     * on no match.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void buttonsReportCancelAsMinusOneAndTheOthersFromZeroThenClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                clicks.add(position);
            }
        };
        View content = activity.findViewById(android.R.id.content);

        // Cancel is reported as -1 and the rest count from 0 with the destructive one first:
        // Delete 0, Keep 1, Later 2.
        AlertView alert = new AlertView("Title", "Message", "Cancel", new String[]{"Delete"},
                new String[]{"Keep", "Later"}, activity, AlertView.Style.ActionSheet, listener);
        alert.show();
        assertTrue(alert.isShowing());
        find(content, "Later").performClick();
        // The closing is checked only after the main looper has run.
        ShadowLooper.idleMainLooper();
        assertFalse(alert.isShowing());

        // The two trailing false arguments are what make this alert stay open after a click.
        AlertView again = new AlertView(null, null, "Cancel", null, new String[]{"OK"}, activity,
                AlertView.Style.Alert, listener, false, false);
        again.show();
        find(content, "Cancel").performClick();
        // without dismissOnClick the listener decides when it closes
        assertTrue(again.isShowing());
        // Later's 2 from the first alert, then Cancel's -1 from the second.
        assertEquals(2, clicks.size());
        assertEquals(Integer.valueOf(2), clicks.get(0));
        assertEquals(Integer.valueOf(-1), clicks.get(1));
    }
}
