/*
 * Shows the run-information parameter list inside a pull-to-refresh container, with a child
 * ParamListFragment doing the loading. Once the activity exists, views are looked up, the menu
 * category is filtered by the stored user level, and the refresh triggers are wired. Pulls, the
 * refresh icon and a delayed message from lazyLoad all call the child's refresh. The swipe
 * layout's tag is a shared busy flag: it is true while a refresh runs and set back to false by the
 * child's finish listener, so other triggers are ignored until then.
 */
package com.elmelin.libsd.ui.run;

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
import com.elmelin.libsd.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.LogUtil;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RunFragment extends BaseFragment {

    private Context context;
    private View rootView;

    private SgSwipeRefreshLayout swipeRefreshLayout;
    private ParamListFragment paramListFragment;
    private FontIconView refreshIcon;
    private Animation refreshAnimation;

    /**
     * The message posted by lazyLoad starts a refresh only if the fragment is still visible when
     * it arrives; otherwise it clears the spinner and the busy tag so later triggers are not
     * blocked.
     */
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
            paramListFragment.refresh();
        }

    };

    private void initAction() {
        // Default finish handler: stops the spinner and clears the busy tag so pulls and icon taps
        // are accepted again.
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
                // An unset tag is treated as no refresh in progress.
                if (Boolean.TRUE.equals(swipeRefreshLayout.getTag())) {
                    return;
                }
                // The tag is set before calling refresh, so a second pull that arrives before the
                // child finishes is dropped by the check above.
                swipeRefreshLayout.setTag(true);
                paramListFragment.refresh();
            }
        });

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Boolean.TRUE.equals(swipeRefreshLayout.getTag())) {
                    return;
                }
                refreshIcon.startAnimation(refreshAnimation);
                swipeRefreshLayout.setTag(true);
                paramListFragment.refresh();
                // Registers a finish listener that, besides clearing the spinner and busy tag,
                // stops the endless icon rotation started above.
                paramListFragment.setOnFinishListener(() -> resetState());
            }

            private void resetState() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                refreshIcon.clearAnimation();
            }
        });
    }

    private void initData() {
        // An entry is kept when this level is at least the level mapped from its read privilege;
        // with a user level of 2, entries mapping to 1 or 2 stay and one mapping to 3 is dropped.
        int userLevel = AppConfigHelper.getInstance(context).getInt("sunaccess_user_level");
        MenuCategory menuCategory = MenuCategory.getMenuCategoryByName("I18N_COMMON_RUN_INFO");
        if (menuCategory == null) {
            return;
        }
        List<SectionItem> sectionItemList = new ArrayList<>();
        List<SectionItem> sectionItems = menuCategory.getSectionItems();
        if (sectionItems == null) {
            return;
        }

        // Items inside each section are filtered even when the section itself is dropped; the
        // filtered lists are written back into this category object, which is then handed to the
        // child list.
        for (SectionItem sectionItem : sectionItems) {
            if (userLevel >= PrivilegeType.getUserLevel(sectionItem.getReadPri())) {
                sectionItemList.add(sectionItem);
            }

            List<MenuItem> menuItemList = new ArrayList<>();
            List<MenuItem> items = sectionItem.getItems();
            // A section with a null item list has no items to filter and is given an empty one.
            if (items == null) {
                sectionItem.setItems(menuItemList);
                continue;
            }
            for (MenuItem menuItem : items) {
                if (userLevel >= PrivilegeType.getUserLevel(menuItem.getReadPri())) {
                    menuItemList.add(menuItem);
                }
            }
            sectionItem.setItems(menuItemList);
        }
        menuCategory.setSectionItems(sectionItemList);

        paramListFragment.setMenuCategory(menuCategory);
    }

    private void initView() {
        swipeRefreshLayout = (SgSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        paramListFragment = (ParamListFragment) getChildFragmentManager().findFragmentById(R.id.param_list);
        refreshIcon = (FontIconView) rootView.findViewById(R.id.iv_refresh);
    }

    @Override
    protected void lazyLoad() {
        LogUtil.d(TAG, "lazyLoad= " + getIsVisible());
        // The refresh runs 300 ms later through the handler, which rechecks visibility at that
        // point; onPause removes the message if it is still pending.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        // initView must run first, since initData and initAction use the child fragment and views
        // it looks up.
        initView();

        initData();

        initAction();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 400 ms per turn at constant speed, with a repeat count of -1 (Animation.INFINITE), so it
        // spins until clearAnimation is called.
        refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.libblebase_refresh_param_list);
        refreshAnimation.setDuration(400);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatCount(-1);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libsd_fragment_run, null);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        // A null token removes every pending message and callback, cancelling a delayed lazyLoad
        // refresh.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume isVisible=" + getIsVisible());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onActivityCreated has looked up the child, hence the null
        // check.
        if (paramListFragment != null) {
            paramListFragment.setIsVisible(isVisibleToUser);
        }
    }

}
