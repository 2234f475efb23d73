/*
 * Shows the run-information parameter list in a child ParamListFragment, keeping only the sections
 * and items the current user level may read, and lets the user reload it by swipe, by tapping a
 * refresh icon, or by a delayed load once the page becomes visible. All three paths share one busy
 * flag, a Boolean kept in the swipe layout's tag. Each path sets the flag to true before calling
 * refreshData, and a load-finish listener sets it back to false. The lifecycle fixes the order:
 * onCreate builds the spinning animation, onCreateView inflates the layout, and onActivityCreated
 * then runs initView, initData and initAction. initView must run first, because the other two use
 * the views and child fragment it looks up. onPause drops any pending delayed load.
 */
package com.elmelin.libes.ui.run;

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

import androidx.annotation.NonNull;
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
import com.elmelin.libes.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.LogUtil;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RunFragment extends BaseFragment {
	
	/**
	 * Its tag doubles as the Boolean "refresh in progress" flag that the swipe, icon and handler
	 * paths all read and write.
	 */
	private SgSwipeRefreshLayout swipeRefreshLayout;
	private Animation refreshAnimation;
	private FontIconView refreshIcon;
	private View rootView;
	private Context context;
	
	/**
	 * The child fragment is taken from the layout, not created here, so it exists only after
	 * initView.
	 */
	private ParamListFragment paramListFragment;
	
	private void initAction() {
		// The default finish listener only stops the swipe spinner and clears the busy flag.
		paramListFragment.setOnLoadFinishListener(new ParamListFragment.OnLoadFinishListener() {
			@Override
			public void onFinish() {
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setTag(false);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// initView sets the tag to false, so it already holds a Boolean here.
				if ((Boolean) swipeRefreshLayout.getTag()) {
					// A refresh is already running, so this pull is ignored rather than starting a
					// second load.
					return;
				}
				swipeRefreshLayout.setTag(true);
				paramListFragment.refreshData();
			}
		});
		refreshIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((Boolean) swipeRefreshLayout.getTag()) {
					return;
				}
				refreshIcon.startAnimation(refreshAnimation);
				swipeRefreshLayout.setTag(true);
				paramListFragment.refreshData();
				// This replaces the listener set above for good. After the first icon tap, every
				// later load finish, even from a swipe or the handler, also runs resetRefresh and
				// clears the icon animation.
				paramListFragment.setOnLoadFinishListener(new ParamListFragment.OnLoadFinishListener() {
					@Override
					public void onFinish() {
						resetRefresh();
					}
				});
			}
			private void resetRefresh() {
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setTag(false);
				refreshIcon.clearAnimation();
			}
		});
	}

	private void initData() {
		// The user level is compared against each section's and item's read privilege. An entry
		// stays only when userLevel is at least PrivilegeType.getUserLevel of its read privilege.
		int userLevel = AppConfigHelper.getInstance(context).getInt("sunaccess_user_level");
		MenuCategory item = MenuCategory.getMenuCategoryByName("I18N_COMMON_RUN_INFO");
		// With no category or no sections, the child fragment is never given a menu category.
		if (item == null) {
			return;
		}
		List<SectionItem> sectionItems = new ArrayList<>();
		List<SectionItem> sectionItemList = item.getSectionItems();
		if (sectionItemList == null) {
			return;
		}
		for (SectionItem sectionItem : sectionItemList) {
			// A section is kept or dropped on its own level, yet its items are filtered either
			// way. With userLevel 2 and a section at level 3, the section is dropped but its item
			// list is still rewritten.
			if (userLevel >= PrivilegeType.getUserLevel(sectionItem.getReadPri())) {
				sectionItems.add(sectionItem);
			}
			List<MenuItem> menuItems = new ArrayList<>();
			List<MenuItem> items = sectionItem.getItems();
			// A section with null items has nothing to filter and is given an empty list.
			if (items == null) {
				sectionItem.setItems(menuItems);
				continue;
			}
			for (MenuItem menuItem : items) {
				if (userLevel >= PrivilegeType.getUserLevel(menuItem.getReadPri())) {
					menuItems.add(menuItem);
				}
			}
			sectionItem.setItems(menuItems);
		}
		// This mutates the MenuCategory object returned by getMenuCategoryByName instead of
		// building a copy.
		item.setSectionItems(sectionItems);
		paramListFragment.setMenuCategory(item);
	}

	private void initView() {
		swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
		// Starting the tag at false means the Boolean casts in the listeners never unbox null.
		swipeRefreshLayout.setTag(false);
		paramListFragment = (ParamListFragment) getChildFragmentManager().findFragmentById(R.id.param_list);
		refreshIcon = rootView.findViewById(R.id.iv_refresh);
	}
	
	@Override
	protected void lazyLoad() {
		LogUtil.d(TAG, "lazyLoad= " + getIsVisible());
		// The 300 ms delay sends message 0, and handleMessage checks visibility again when it
		// fires.
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			// The page is no longer visible, so no load starts and the spinner and busy flag are
			// cleared.
			if (!getIsVisible()) {
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setTag(false);
				return;
			}
			// This shows the spinner and marks the layout busy; the load-finish listener clears
			// both.
			swipeRefreshLayout.setRefreshing(true);
			swipeRefreshLayout.setTag(true);
			paramListFragment.refreshData();
		}
	};
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is kept as the context that initData uses to read the user level.
		context = getActivity();
		initView();
		initData();
		initAction();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.libblebase_refresh_param_list);
		refreshAnimation.setDuration(400);
		refreshAnimation.setInterpolator(new LinearInterpolator());
		// With infinite repeats the icon spins until resetRefresh calls clearAnimation.
		refreshAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle save) {
		rootView = inflater.inflate(R.layout.libes_fragment_run, null);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG, "onPause");
		// This drops any delayed load posted by lazyLoad, so it cannot fire while the page is
		// paused.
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
		// The child fragment is null until onActivityCreated, so a visibility hint that arrives
		// earlier is not passed on.
		if (paramListFragment != null) {
			paramListFragment.setIsVisible(isVisibleToUser);
		}
	}
}
