/*
 * Base for fragments shown as ViewPager pages that load lazily. The first time the page becomes
 * visible, loadData runs once. After that, visibility changes, and resume or pause while the page
 * is visible, call onVisible and onInVisible.
 */
package com.priberel.libsungrow;

import android.os.Handler;
import android.os.Looper;

public class BaseViewPagerFragment extends BaseFragment {

    public final String tag = getClass().getSimpleName();

    private boolean isFirst_BaseFragment = true;

    /**
     * loadData is posted to the main looper instead of being called inside setUserVisibleHint, and
     * isFirst_BaseFragment flips only when that posted task runs.
     */
    private final Handler handler_baseFragment = new Handler(Looper.getMainLooper());

    /**
     * Final so subclasses react through onVisible and onInVisible; both fire only for the page
     * whose visibility hint is true.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!isFirst_BaseFragment && getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(isFirst_BaseFragment){
                handler_baseFragment.post(new Runnable() {
                    @Override
                    public void run() {
                        isFirst_BaseFragment = false;
                        loadData();
                    }
                });
            }else{
                onVisible();
            }
        } else {
            // Before the first load has run, hiding the page does not call onInVisible.
            if(!isFirst_BaseFragment){
                onInVisible();
            }
        }
    }

    protected void loadData(){}


    protected void onVisible() {

    }

    protected void onInVisible() {
    }

    public boolean isAllowChange() {
        return true;
    }
}
