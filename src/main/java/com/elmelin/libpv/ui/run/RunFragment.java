/*
 * Shows the run-status page: it filters one configured menu category down to the sections and
 * items the current user level may read, hands it to a child ParamListFragment, and drives that
 * fragment's refreshData from three triggers: a delayed message after lazy loading, a pull on the
 * swipe layout and a click on the refresh icon. The swipe layout's tag is the busy flag all three
 * set, and the child's finish listener clears it. onActivityCreated must run initView before
 * initData and initAction, which both use the views it looks up.
 */
package com.elmelin.libpv.ui.run;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.config.MenuCategory;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.bean.config.PrivilegeType;
import com.elmelin.libbase.bean.config.SectionItem;
import com.elmelin.libbase.ui.config.ParamListFragment;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libpv.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.LogUtil;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行状态页
 *
 */
public class RunFragment extends BaseFragment{
    private View rootView;
    private Context context;
    private ParamListFragment paramListFragment;
    private FontIconView refreshIcon;
    private Animation rotateAnimation;

    private  SgSwipeRefreshLayout swipeRefreshLayout;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (!getIsVisible()) {
               swipeRefreshLayout.setRefreshing(false);
               swipeRefreshLayout.setTag(false);
               return;
            }
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setTag(true);
            paramListFragment.refreshData();
        }
    };


    @Override
    protected void lazyLoad() {
        LogUtil.d(TAG,"lazyLoad= "+getIsVisible());
        handler.sendEmptyMessageDelayed(0,300);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (paramListFragment != null) {
            paramListFragment.setIsVisible(isVisibleToUser);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = RunFragment.class.getSimpleName();
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.libblebase_refresh_param_list);
        rotateAnimation.setDuration(400);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libpv_fragment_run, null);


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        initView();
        initData();
        initAction();
    }

    private void initAction() {

        // Default finish handler: stops the spinner and clears the busy flag. A click on the
        // refresh icon replaces it with one that also stops the icon animation, and that
        // replacement stays in place for later pulls too.
        paramListFragment.setOnFinishListener(new ParamListFragment.OnFinishListener() {
            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The tag acts as the busy flag: while a refresh is running, further pulls are
                // ignored. An unset tag counts as not busy, here and for the click.
                if (Boolean.TRUE.equals(swipeRefreshLayout.getTag())) {
                    return;
                }
                swipeRefreshLayout.setTag(true);
                paramListFragment.refreshData();
            }
        });

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE.equals(swipeRefreshLayout.getTag())) {
                    return;
                }
                // Spins the icon, marks busy and starts the refresh, then swaps the finish
                // listener so completion also stops the spin.
                refreshIcon.startAnimation(rotateAnimation);
                swipeRefreshLayout.setTag(true);
                paramListFragment.refreshData();
                paramListFragment.setOnFinishListener(() -> resetRefreshState());
            }

            private void resetRefreshState() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                refreshIcon.clearAnimation();
            }
        });
    }

    private void initData() {
        // Visibility rule used below: an entry is kept when the user level is at least the level
        // mapped from its read privilege; for example a user level of 2 keeps an entry mapping to
        // 1 or 2 and drops one mapping to 3.
        int userLevel = AppConfigHelper.getInstance(context).getInt("sunaccess_user_level");
        MenuCategory menuCategory = MenuCategory.getMenuCategoryByPath("/root/I18N_COMMON_RUN_INFO");
        if (menuCategory == null) {
            return;
        }

        List<SectionItem> list = new  ArrayList<>();
        List<SectionItem> sectionItems = menuCategory.getSectionItems();
        if (sectionItems == null) {
            return;
        }
        // A section's own privilege only decides whether it stays in the list; its items are
        // filtered either way, and the filtered list replaces the section's original one on the
        // same object.
        for (SectionItem sectionItem : sectionItems) {
            if (userLevel >= PrivilegeType.getUserLevel(sectionItem.getReadPri())) {
                list.add(sectionItem);
            }

            List<MenuItem> arrayList = new  ArrayList<>();
            List<MenuItem> items = sectionItem.getItems();
            // A section with no item list has nothing to filter and is given an empty one.
            if (items == null) {
                sectionItem.setItems(arrayList);
                continue;
            }
            for (MenuItem item : items) {
                if (userLevel >= PrivilegeType.getUserLevel(item.getReadPri())) {
                    arrayList.add(item);
                }
            }
            sectionItem.setItems(arrayList);
        }
        // The category's sections are replaced with the readable ones before it reaches the child
        // list; a missing category or section list returns early and the child gets no category.
        menuCategory.setSectionItems(list);
        paramListFragment.setMenuCategory(menuCategory);
    }

    private void initView() {
        // Looks up the swipe layout, the child list declared in the layout and the refresh icon;
        // initData and initAction dereference these.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        paramListFragment = (ParamListFragment)getChildFragmentManager()
                .findFragmentById(R.id.param_list);
        refreshIcon = rootView.findViewById(R.id.iv_refresh);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG,"onResume isVisible="+getIsVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG,"onPause");
        // Drops a pending lazy-load message so it cannot start a refresh while the page is paused;
        // a later lazyLoad posts a new one.
        handler.removeCallbacksAndMessages(null);

    }
}
