/*
 * Shows run information in a child ParamListFragment list filtered by the stored user level. A
 * refresh can start from a delayed handler message, from pull-to-refresh, or from the spinning
 * refresh icon. The Boolean tag on refreshLayout is the shared busy flag: each entry point checks
 * or sets it, and the child list's finish listener clears it. lazyLoad posts the delayed message,
 * onPause cancels it, and setUserVisibleHint passes visibility on to the child list.
 */
package com.elmelin.libsweep.ui.run;

import com.elmelin.libsweep.R;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.config.MenuCategory;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.bean.config.PrivilegeType;
import com.elmelin.libbase.bean.config.SectionItem;
import com.elmelin.libbase.ui.config.ParamListFragment;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.LogUtil;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RunFragment extends BaseFragment {

    private View rootView;
    private SgSwipeRefreshLayout refreshLayout;
    /**
     * 运行信息列表.
     */
    private ParamListFragment paramListFragment;
    /**
     * 刷新图标.
     */
    private FontIconView refreshIcon;
    /**
     * 刷新旋转动画
     */
    private Animation refreshAnimation;
    /**
     * 延迟刷新数据.
     */
    @SuppressLint("HandlerLeak")
    protected Handler refreshHandler = new Handler() {
        // Runs 300 ms after lazyLoad. If the page is no longer visible it only resets the spinner
        // and busy flag; otherwise it marks a refresh as running and asks the child list to
        // reload, without checking the flag first.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!getIsVisible()) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setTag(false);
                return;
            }
            refreshLayout.setRefreshing(true);
            refreshLayout.setTag(true);
            paramListFragment.refreshData();
        }
    };

    @Override
    protected void lazyLoad() {
        refreshHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libsweep_fragment_run, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData and initAction both use the child fragment and
        // views it looks up.
        initView();
        initData();
        initAction();
    }

    private void initAction() {
        paramListFragment.setOnRefreshFinishListener(() -> stopRefresh());
        refreshLayout.setOnPullRefreshListener(layout -> startRefresh(layout));
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first refresh runs the tag is unset, which counts as not busy.
                if (Boolean.TRUE.equals(refreshLayout.getTag())) {
                    return;
                }
                refreshIcon.startAnimation(refreshAnimation);
                refreshLayout.setTag(true);
                paramListFragment.refreshData();
                // Replaces the finish listener set in initAction with one that also stops the icon
                // animation. Since it is never swapped back, later pull-to-refresh finishes also
                // go through this listener.
                paramListFragment.setOnRefreshFinishListener(() -> {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setTag(false);
                    refreshIcon.clearAnimation();
                });
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.libblebase_refresh_param_list);
        // One full turn takes 400 ms at constant speed, repeating until the finish listener calls
        // clearAnimation.
        refreshAnimation.setDuration(400);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initData() {
        int userLevel = AppConfigHelper.getInstance(getContext()).getInt("sunaccess_user_level");
        // When the category or its section list is missing, the method returns and no menu is
        // given to the child list.
        MenuCategory category = MenuCategory.getMenuCategoryByName("I18N_COMMON_RUN_INFO");
        if (category == null) {
            return;
        }
        List<SectionItem> sections = new ArrayList<>();
        List<SectionItem> sectionItems = category.getSectionItems();
        if (sectionItems == null) {
            return;
        }
        for (SectionItem sectionItem : sectionItems) {
            // A section is kept only if the user level reaches its read privilege level; e.g. user
            // level 2 keeps a section needing 2 but drops one needing 3. Items of dropped sections
            // are still filtered below, though those sections are not passed on.
            int level = PrivilegeType.getUserLevel(sectionItem.getReadPri());
            if (userLevel >= level) {
                //设置项有权限
                sections.add(sectionItem);
            }
            List<MenuItem> items = new ArrayList<>();
            List<MenuItem> menuItems = sectionItem.getItems();
            // A section with a null item list has nothing to filter and is given an empty one.
            if (menuItems == null) {
                sectionItem.setItems(items);
                continue;
            }
            // Each item is kept by the same rule, and the section's list is replaced with the
            // filtered copy.
            for (MenuItem menuItem : menuItems) {
                level = PrivilegeType.getUserLevel(menuItem.getReadPri());
                if (userLevel >= level) {
                    items.add(menuItem);
                }
            }
            sectionItem.setItems(items);
        }
        // The category object is updated in place with the kept sections before it is handed to
        // the child list.
        category.setSectionItems(sections);
        paramListFragment.setMenuCategory(category);
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.swipe_container);
        paramListFragment = (ParamListFragment) getChildFragmentManager().findFragmentById(R.id.param_list);
        refreshIcon = rootView.findViewById(R.id.iv_refresh);
    }

    private void startRefresh(RefreshLayout refreshlayout) {
        // A pull is ignored while any refresh, whether from the handler, the icon or an earlier
        // pull, is still marked as running.
        if (Boolean.TRUE.equals(refreshLayout.getTag())) {
            return;
        }
        refreshLayout.setRefreshing(true);
        refreshLayout.setTag(true);
        paramListFragment.refreshData();
    }

    /**
     * Called by the child list when a reload ends; clearing the flag lets the next pull or icon
     * tap through.
     */
    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setTag(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        // Pending delayed refreshes are dropped so the handler does not start a reload while the
        // fragment is paused.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume isVisible=" + getIsVisible());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The child fragment is only looked up in initView, so this can run while it is still
        // null; the visibility is then not passed on.
        if (paramListFragment != null) {
            paramListFragment.setIsVisible(isVisibleToUser);
        }
    }
}
