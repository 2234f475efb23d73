package com.priberel.libbase;

import android.os.Handler;
import android.os.Looper;

/**
 * A page of a ViewPager: loadData runs once, when the page is first shown; later showings and
 * hidings call onVisible and onInVisible.
 */
public class BaseViewPagerFragment extends BaseFragment {

    private boolean isFirst = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst && getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser();
            if (isFirst) {
                // Posted so that loadData runs after the pager has finished its own work.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFirst) {
                            isFirst = false;
                            loadData();
                        }
                    }
                });
            } else {
                onVisible();
            }
        } else if (!isFirst) {
            onInVisible();
        }
    }

    protected void loadData() {
    }

    /** Whether the pager may leave this page (a form page checks its inputs first). */
    public boolean isAllowChange() {
        return true;
    }

    protected void onVisible() {
    }

    /** Each time the page is shown, the first time included. */
    protected void visibleToUser() {
    }

    protected void onInVisible() {
    }
}
