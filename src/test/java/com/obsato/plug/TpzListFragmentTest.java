/*
 * Exercises TpzListFragment's paging through a small subclass that records the page each request
 * asks for, while the test drives the fragment's listCallback by hand in place of a network. start
 * attaches the fragment to a fresh activity with PAGE_SIZE 2, so a two-row response is a full page
 * and a one-row response is short. Each test then feeds success or error results and checks the
 * adapter's state and data, the error layout, and the list of pages asked.
 */
package com.obsato.plug;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.FragmentActivity;

import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.ui.empty.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paging rules of the older list screens: page 1 replaces the rows, a full page lets the next be
 * asked for (mCurrentPage + 1), a short page ends the list, and a failed first page shows the
 * network error.
 */
@RunWith(RobolectricTestRunner.class)
public class TpzListFragmentTest {

    /**
     * Minimal subclass: blank rows, a bracket-list parser and a request method that only records
     * the page.
     */
    public static class Names extends TpzListFragment<String> {
        final List<Integer> pagesAsked = new ArrayList<>();

        @Override
        protected ListBaseAdapter<String> getListAdapter() {
            return new ListBaseAdapter<String>() {
                @Override
                protected View getRealView(int position, View convertView, ViewGroup parent) {
                    return new View(parent.getContext());
                }
            };
        }

        @Override
        protected ArrayList<String> parseList(String result) {
            // Drops the first and last characters and splits on commas: "[a,b]" gives a and b,
            // while "[]" gives one empty string; text not starting with "[" gives null, which the
            // failed-first-page test uses.
            return result.startsWith("[") ? new ArrayList<>(Arrays.asList(result.substring(1, result.length() - 1).split(","))) : null;
        }

        @Override
        protected void sendRequestData() {
            // Records mCurrentPage + 1, so the first request after attaching shows up as page 1.
            pagesAsked.add(mCurrentPage + 1);
        }
    }

    private Names start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Names names = new Names();
        // Set before the fragment is added, so the first page is already judged against two rows.
        names.PAGE_SIZE = 2;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, names).commitNow();
        // Runs whatever the attach posted; after this, page 1 has been asked, as the first test
        // asserts.
        ShadowLooper.idleMainLooper();
        return names;
    }

    @Test
    public void fullPagesAskForMoreAndAShortPageEndsTheList() {
        Names names = start();
        assertEquals(Arrays.asList(1), names.pagesAsked);

        names.listCallback.onSuccess("[a,b]");
        names.listCallback.onFinished();
        assertEquals(ListBaseAdapter.STATE_LOAD_MORE, names.mAdapter.getState());
        // the footer row counts while more can be loaded
        assertEquals(3, names.mAdapter.getCount());

        // Advances the page and asks by hand, as a scroll to the end would, so page 2 is recorded.
        names.mCurrentPage++;
        names.sendRequestData();
        names.listCallback.onSuccess("[c]");
        // Page 2 is appended to page 1, and its single row marks the end of the list.
        assertEquals(Arrays.asList("a", "b", "c"), names.mAdapter.getData());
        assertEquals(ListBaseAdapter.STATE_NO_MORE, names.mAdapter.getState());
        assertEquals(Arrays.asList(1, 2), names.pagesAsked);

        // a refresh starts again from page 1 and replaces the rows
        names.onRefresh();
        names.listCallback.onSuccess("[z]");
        assertEquals(Arrays.asList("z"), names.mAdapter.getData());
        // One row on page 1 gives LESS_ONE_PAGE rather than NO_MORE.
        assertEquals(ListBaseAdapter.STATE_LESS_ONE_PAGE, names.mAdapter.getState());
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainAtTheNextScrollToTheEnd() {
        Names names = start();
        names.listCallback.onSuccess("[a,b]");
        names.listCallback.onFinished();
        ShadowLooper.idleMainLooper();

        // With the adapter in LOAD_MORE, an idle scroll asks for the next page.
        names.onScrollStateChanged(names.mListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList(1, 2), names.pagesAsked);
        names.listCallback.onError(new RuntimeException("offline"), false);
        names.listCallback.onFinished();
        assertEquals(ListBaseAdapter.STATE_NETWORK_ERROR, names.mAdapter.getState());

        names.onScrollStateChanged(names.mListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 is asked again, so the failed page did not advance mCurrentPage.
        assertEquals(Arrays.asList(1, 2, 2), names.pagesAsked);
    }

    @Test
    public void aFailedFirstPageShowsTheNetworkError() {
        Names names = start();
        names.listCallback.onError(new RuntimeException("offline"), false);
        names.listCallback.onFinished();
        assertEquals(EmptyLayout.NETWORK_ERROR, names.mErrorLayout.getErrorState());
        assertEquals(View.VISIBLE, names.mErrorLayout.getVisibility());

        // Text that parses to null leaves the network error showing.
        names.listCallback.onSuccess("not a list");
        assertEquals(EmptyLayout.NETWORK_ERROR, names.mErrorLayout.getErrorState());
    }
}
