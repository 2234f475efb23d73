/*
 * Shows a list dialog, clicks its second row, and checks that the row's position reached the item
 * listener and that the dialog closed. A second test builds one custom-view builder twice and
 * checks that the view ends up inside the second dialog's window.
 */
package com.elmelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.elmelin.widget.ExDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A list dialog reports the chosen row and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ExDialogTest {

    @Test
    public void choosingARowReportsItAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> chosen = new ArrayList<>();
        ExDialog dialog = ExDialog.Builder.newInstance(activity)
                .title("Mode")
                .list(new String[]{"RS485", "WiFi"})
                .selectPosition(0)
                .onItemClick((d, position) -> chosen.add(position))
                .show();
        // Runs the pending main-looper work so the shown dialog's list has its row views before
        // getChildAt(1) is read.
        ShadowLooper.idleMainLooper();
        ListView list = findList(dialog.getWindow().getDecorView());
        // Clicks the row at position 1 with id 1, the "WiFi" entry, so the listener must record
        // exactly 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("[1]", chosen.toString());
        assertFalse(dialog.isShowing());
    }

    /** A builder with a scrolled custom view builds again, as a dialog shown a second time does. */
    @Test
    public void aScrolledCustomViewBuildsTwice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.TextView view = new android.widget.TextView(activity);
        ExDialog.Builder builder = ExDialog.Builder.newInstance(activity).customView(view, true);
        // The first build already holds the view; the second build must place the same view in a
        // new window, and the assertion compares that window's decor view with the view's root.
        builder.build();
        assertEquals(builder.build().getWindow().getDecorView(), view.getRootView());
    }

    /**
     * Searches depth first and returns the first ListView found, or null if the tree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
