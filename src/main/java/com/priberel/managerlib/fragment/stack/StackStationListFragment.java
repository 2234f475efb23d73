/*
 * Shows a paged list of power stations that loads 20 rows per request and supports
 * pull-to-refresh, loading more pages and error retry. Sort type, sort column and search query
 * come from the host activity's stack fragment, so no load is made while that fragment is missing
 * or has no sort type. Each load cancels the previous one and then either replaces the list (page
 * one) or appends to it. The last page that loaded is kept as the recycler view's tag so that the
 * load-more callback can ask for the next page. Tapping a row opens the station detail screen with
 * that row's power and energy figures.
 */
package com.priberel.managerlib.fragment.stack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.managerlib.HomeManagerActivity;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.StackStationListPo;
import com.priberel.managerlib.bean.StackStationListVo;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.viewholder.StackStationListViewHolder;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

public class StackStationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {
	public static final String TAG = StackStationListFragment.class.getSimpleName();

	private ExRecyclerView recyclerView;
	private ExRecyclerViewAdapter adapter;

	protected BaseApplication app = BaseApplication.getInstance();//应用程序对象

	private HomeManagerActivity activity;

	protected View rootView;

	/**
	 * Page numbers start at 1, and comparing against this value tells a full reload, which clears
	 * the list, apart from an append.
	 */
	private int firstPage = 1;
	/** The load in flight: a newer load cancels it, so an older answer never refills the list. */
	private HttpCall stationCall;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// If inflation fails, the base Fragment's view is returned instead and rootView stays
		// null.
		try {
			rootView = inflater.inflate(R.layout.fragment_home_station_manager, container, false);
		} catch (Exception e) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		return rootView;
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The host must be a HomeManagerActivity, because the stack fragment and navigation both
		// come from it.
		this.activity = (HomeManagerActivity) getActivity();

		recyclerView = rootView.findViewById(R.id.rv_content);
		// initData runs first because it creates the adapter that initAction then attaches its
		// listeners to.
		initData();
		initAction();
	}

	private void initAction() {
		recyclerView.setRefreshListener(this);
		adapter.setOnMoreListener(this);
		adapter.setOnErrorListener(this);

		//点击列表
		adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {

				// Rows hold StackStationListPo items. Each of the current power, today energy and
				// total energy fields is split into a value and a unit. The today-energy value is
				// passed as totalpower and the total-energy value as day_power.
				StackStationListPo item = (StackStationListPo) adapter.getItem(position);

				if (item != null) {
					String ps_name = item.getPs_name();//电站名称
					String psid = String.valueOf(item.getPs_id());
					String currentpower = item.getCurr_power().getValue();
					String curunit = item.getCurr_power().getUnit();
					String totalpower = item.getToday_energy().getValue();
					String tounit = item.getToday_energy().getUnit();
					String day_power = item.getTotal_energy().getValue();
					String daytotalUnit = item.getTotal_energy().getUnit();
					StackNavigator.openStationDetail(activity, ps_name,
							psid, currentpower,
							totalpower,
							day_power,
							curunit, tounit, daytotalUnit
					);

				}

				// The slide transition is applied even when no item was found at the position.
				activity.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		//长点击条目
		adapter.setOnItemLongClickListener(new ExRecyclerViewAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(int position) {

				return false;
			}
		});

	}

	private void initData() {
		adapter = new ExRecyclerViewAdapter<BaseViewHolder>(activity) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				// Every row holder gets the activity's current stack fragment.
				return new StackStationListViewHolder(parent, activity.getStackFragment());
			}
		};

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
		recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		recyclerView.setAdapterWithProgress(adapter);

		// The first load starts as soon as the list is set up.
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page one, which clears any pages that were appended.
		loadPage(firstPage);
	}

	@Override
	public void onMoreShow() {
		// The tag holds the last page that loaded successfully (set in onSuccess), so the request
		// asks for the page after it.
		loadPage((int) recyclerView.getTag() + 1);
	}

	@Override
	public void onMoreClick() {

	}

	@Override
	public void onRefresh() {
		loadPage(firstPage);
	}

	/**
	 * 加载指定页的电站列表，每页20条
	 */
	protected void loadPage(final int pageIndex) {

		// A load needs the stack fragment and a sort type. Without them the method returns without
		// cancelling the call already in flight.
		if (null == activity.getStackFragment()) {
			return;
		}
		if (TextUtils.isEmpty(activity.getStackFragment().getSortType())) {

			return;
		}

		if (stationCall != null) {
			stationCall.cancel();
		}
		// Page size "20" matches the paging arithmetic in onSuccess. The sort type, sort column
		// and search query are read from the stack fragment at call time, and the user id from the
		// application's user info.
		stationCall = HttpRequest.getPsList("1,3", "" + pageIndex, "20", activity.getStackFragment().getSortType(),
				activity.getStackFragment().getSortColumn(), BaseApplication.getUserInfo().getUser_id(), null,
				activity.getStackFragment().getSearchQuery(), null, "", new HttpGlobalHandlerCallback<StackStationListVo>() {

					@Override
					public void onError(ErrorNetType networkErrorType) {
						super.onError(networkErrorType);
						// When page one fails, the whole list is replaced by the error view. When
						// a later page fails, only the adapter's error footer is shown and the
						// rows already loaded stay in place.
						if (pageIndex == firstPage) {
							recyclerView.showError();
						} else {
							adapter.showError();
						}
					}

					@Override
					public void onSuccess(JsonResults<StackStationListVo> resultEntity) {
						try {
							// The old rows are cleared only when the response arrives, so they
							// stay visible while a refresh is in flight.
							if (pageIndex == firstPage) {
								adapter.removeAll();
							}
							if (CollectionUtils.isNotEmpty(resultEntity.getResult_data().getPageList())) {
								adapter.addAll(resultEntity.getResult_data().getPageList());
							}

							// Rows loaded so far equal (pageIndex - firstPage + 1) * 20. With 45
							// rows in total, page 2 covers 40, so more remain; page 3 covers 60 ≥
							// 45, so no-more is shown. A total of 0 shows the empty view instead.
							if (resultEntity.getResult_data().getRowCount() <= (pageIndex - firstPage + 1) * 20) {
								if (resultEntity.getResult_data().getRowCount() != 0) {
									adapter.showNoMore();
								} else {
									recyclerView.showEmpty();
								}
							}
							// The tag is updated only after a successful response, so a failed
							// page is asked for again on the next load-more.
							recyclerView.setTag(pageIndex);
						} catch (Exception e) {
							// Any exception while reading the result, such as missing result data,
							// is handled like a network error for this page.
							onError(null);
						}
					}
				}).bindTo(this);
	}


	@Override
	public void onErrorShow() {
		adapter.showMore();
	}

	@Override
	public void onErrorClick() {

	}
}
