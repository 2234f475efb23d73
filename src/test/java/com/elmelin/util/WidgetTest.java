/*
 * Clicks the confirm dialog's positive button and checks the reported answer and the dismissal.
 * Two list tests put an ExRecyclerView with a text adapter into an activity and add pages. They
 * check the empty view, the extra "more" row and how many times onMoreShow fires, including pages
 * added from inside that callback.
 */
package com.elmelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The confirm dialog's answer and the list's page states.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void confirmDialogReportsTheButtonAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle("Delete")
                .setMessage("Delete the plant?")
                .setOnConfirmListener((d, positive) -> answers.add(positive))
                .show();
        // The positive button must report true to the confirm listener and close the dialog.
        dialog.getPositiveButton().performClick();
        assertEquals(Collections.singletonList(true), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyPageShowsTheEmptyViewAndAFullPageAsksForMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExRecyclerView list = new ExRecyclerView(activity);
        // Gives the list a fixed 600 x 1200 size in the activity so its rows, and the more row
        // after them, can be laid out.
        activity.setContentView(list, new ViewGroup.LayoutParams(600, 1200));
        List<String> shown = new ArrayList<>();
        ExRecyclerViewAdapter<String> adapter = textAdapter(activity);
        adapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                shown.add("more");
            }
        });
        list.setAdapterWithProgress(adapter);

        // An empty first page must make the empty view's container visible.
        adapter.addAll(Collections.<String>emptyList());
        assertEquals(View.VISIBLE, ((View) list.getEmptyView().getParent()).getVisibility());

        adapter.addAll(Arrays.asList("plant 1", "plant 2"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getRecyclerView().getVisibility());
        // Two plants plus the more row make 3, and the more row showing fires onMoreShow once.
        assertEquals(3, adapter.getItemCount());
        assertEquals(Collections.singletonList("more"), shown);
    }

    @Test
    public void pagesAddedWhileTheMoreRowShowsLoadUntilAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExRecyclerView list = new ExRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(600, 1200));
        ExRecyclerViewAdapter<String> adapter = textAdapter(activity);
        List<String> shown = new ArrayList<>();
        adapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                shown.add("more");
                // the next pages come from a cache, at once: one more plant, then none (a list that kept asking would ask forever)
                if (shown.size() <= 3) {
                    // The first callback adds "plant 3" and the second adds an empty page, which
                    // must stop further more rows; the size limit of 3 only caps the calls.
                    adapter.addAll(shown.size() == 1 ? Collections.singletonList("plant 3") : Collections.<String>emptyList());
                }
            }
        });
        list.setAdapterWithProgress(adapter);

        adapter.addAll(Arrays.asList("plant 1", "plant 2"));
        // Idles the looper several times so the more-row callbacks, each adding a page, can run
        // one after another.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
        // getCount counts only the three plants; the two "more" entries are the one after the
        // first page and the one after "plant 3".
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList("more", "more"), shown);
    }

    /** A list adapter that shows each item as a line of text. */
    private static ExRecyclerViewAdapter<String> textAdapter(Activity activity) {
        // Each row is a new TextView that setData fills with the item's text.
        return new ExRecyclerViewAdapter<String>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void setData(String data) {
                        ((TextView) itemView).setText(data);
                    }
                };
            }
        };
    }
}
