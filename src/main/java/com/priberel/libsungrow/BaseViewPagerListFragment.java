/*
 * Same lazy-visibility logic as BaseViewPagerFragment, built on TpzListFragment. The first time
 * the page becomes visible, loadData runs once, deferred to the main looper. Later visibility
 * changes, and resume or pause while visible, call onVisible and onInVisible. Subclasses must
 * supply a list adapter typed to their entity.
 */
package com.priberel.libsungrow;

import android.os.Handler;
import android.os.Looper;

import com.obsato.plug.TpzListFragment;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.bean.Entity;

public abstract class BaseViewPagerListFragment<T extends Entity> extends TpzListFragment {

    public final String tag = getClass().getSimpleName();

    private boolean isFirst_BaseFragment = true;

    private final Handler handler_baseFragment = new Handler(Looper.getMainLooper());

    /**
     * Final so subclasses react through onVisible and onInVisible; they fire only when this page's
     * visibility hint is true.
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
                // The flag flips inside the posted task, so onVisible is not called until the
                // first loadData has run.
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
            // Hiding before the first load does not call onInVisible.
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

    /**等到子类实现*/
    @Override
    protected abstract ListBaseAdapter<T> getListAdapter();

}
