/*
 * Shows a paged list of power income entries under a header with a date chooser, unit labels,
 * chart legend colours and a tips icon. Picking a period in the chooser calls handleTime, which
 * stores the report type and formatted date keys. It then posts a 200 ms delayed message, and the
 * handler replaces the chart child fragment and reloads page 0. Requests read report type, level
 * and station id from the host PowerIncomeActivity, and beforeRefresh rewrites those shared
 * activity fields. parseList turns each JSON response into rows for the shared adapter.
 */
package com.priberel.managerlib.activity.homeitem.powermoney;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.PowerIncomeListAdapter;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.priberel.managerlib.bean.vo.PowerMoneyVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class PowerIncomeListFragment extends TpzListFragment<PowerMoneyPo> {
	public static final String TAG = PowerIncomeListFragment.class.getSimpleName();
	/**
	 * Joined with mCatalog in getCacheKeyPrefix to form the list cache key.
	 */
	private final static String CACHE_KEY_PREFIX = "list_powerincomelistfragment_fragment_";
	protected BaseApplication application = BaseApplication.BASE_CTX;

	private View viewContent;
	private ImageView ivPowerIncomeTips;
	private PowerIncomeActivity activity;
	private TextView tvIncomeUnit;//单位：元

	private TextView tvTitlePsIncomeUnit;//表头列表的电站收益单位
	private TextView tvPowerUnit;//单位：kwh

	private PowerIncomeListAdapter powerIncomeListAdapter = new PowerIncomeListAdapter();

	private DateChooseLayout dlPowerIncome;

	/**
	 * Date key sent to the server: "yyyyMM" for timeType 2, "yyyy" for 3, and empty for 4.
	 */
	private String date_id;
	/**
	 * Display form of the same period ("yyyy-MM", "yyyy" or empty), passed to the adapter when
	 * rows arrive.
	 */
	private String item_date_id;
	private TextView tvLegendBar;
	private TextView tvLegendLine;
	/**
	 * Last date picked in the chooser; it is passed to the chart fragment and re-applied to the
	 * chooser in onResume.
	 */
	private Date date;

	/**
	 * Only message 1 is handled. handleTime removes any pending one before posting, so several
	 * quick date changes end in a single chart rebuild and reload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					// The chart is swapped before the list request, so both use the same report
					// type and date_id.
					initFragment();
					refreshData();
					break;
				default:
					break;
			}
		}
	};

	public AlertView alertView;

	@Override
	protected void initMyView(View viewContent) {
		// The super call must run first because addHeadView uses mListView.
		super.initMyView(viewContent);
		addHeadView();
		initAction();
	}


	private void initAction() {
		// Cast assumes the host is always a PowerIncomeActivity; its report_type, ps_id and
		// report_level are read and written throughout.
		activity = (PowerIncomeActivity) getActivity();
		mListView.setDivider(null);
		// Bounds the chooser with the logged-in user's min date.
		dlPowerIncome.setStartDate(application.getLoginUserInfo().getMinDate());
		dlPowerIncome.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
			@Override
			public void timeChange(int timeType, Date date) {
				// The spinner shows at once, even though the request itself waits for handleTime's
				// 200 ms delay.
				benginRefresh();
				handleTime(timeType, date);
			}
		});
		// Maps the activity's report type to a chooser button, the reverse of handleTime's
		// timeType - 1. For example, "2" selects button 3, and handleTime(3, …) stores "2" again.
		// Unknown values fall back to button 2.
		switch (activity.report_type) {
			case "1":
				dlPowerIncome.uiClickTimeBtn(2);
				break;
			case "2":
				dlPowerIncome.uiClickTimeBtn(3);

				break;
			case "3":
				dlPowerIncome.uiClickTimeBtn(4);
				break;
			default:
				dlPowerIncome.uiClickTimeBtn(2);
				break;
		}

		tvIncomeUnit.setText(R.string.I18N_COMMON_YUAN);
		tvPowerUnit.setText(R.string.I18N_COMMON_KW_H);

		// Column header unit is built as left bracket + yuan + right bracket from localized
		// strings.
		tvTitlePsIncomeUnit.setText(activity.getString(R.string.I18N_COMMON_LEFT_BRACKET)
				+ activity.getString(R.string.I18N_COMMON_YUAN)
				+ activity.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

		ivPowerIncomeTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The explanation dialog is built once by AlertViewShow and then reused.
				if (alertView != null) {
					alertView.show();
				} else {
					AlertViewShow();
				}
			}
		});
	}

	private void handleTime(int timeType, Date date) {
		// Keeps the activity's report type in step with the chooser, e.g. timeType 4 gives "3".
		// The chart fragment and every list request read this value.
		activity.report_type = String.valueOf(timeType - 1);
		this.date = date;
		// Other timeType values leave date_id and item_date_id unchanged from the previous
		// selection.
		switch (timeType) {
			case 2:
				date_id = TpzTimeUtil.String(date, "yyyyMM");
				item_date_id = TpzDateUtils.formatDate(date, "yyyy-MM");
				break;
			case 3:
				date_id = TpzTimeUtil.String(date, "yyyy");
				item_date_id = TpzDateUtils.formatDate(date, "yyyy");
				break;
			case 4:
				date_id = "";
				item_date_id = "";
				break;
		}
		handler.removeMessages(1);
		// The 200 ms delay plus removeMessages collapses bursts of chooser callbacks into one
		// reload.
		handler.sendEmptyMessageDelayed(1, 200);
	}


	private void addHeadView() {
		// The header is inflated with no parent, so its root layout params are not applied from a
		// container.
		View mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.headview_powerincome, null);
		dlPowerIncome = (DateChooseLayout) mHeadView.findViewById(R.id.dlPowerIncome);
		tvIncomeUnit = (TextView) mHeadView.findViewById(R.id.tvIncomeUnit);
		tvPowerUnit = (TextView) mHeadView.findViewById(R.id.tvPowerUnit);
		tvLegendBar = (TextView) mHeadView.findViewById(R.id.legend_bar);
		tvLegendBar.setBackgroundColor(SungrowConstants.COLOR_BAR_FIRST);
		tvLegendLine = (TextView) mHeadView.findViewById(R.id.legend_line);
		tvLegendLine.setBackgroundColor(SungrowConstants.COLOR_LINE_FIRST);
		ivPowerIncomeTips = (ImageView) mHeadView.findViewById(R.id.ivPowerIncomeTips);
		tvTitlePsIncomeUnit = (TextView) mHeadView.findViewById(R.id.tvTitlePsIncomeUnit);
		// The date chooser, units, legend and tips icon scroll with the list as its header.
		mListView.addHeaderView(mHeadView);
	}

	public void initFragment() {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// replace keeps a single chart in llChart. The chart is rebuilt from the current level,
		// type, station id, date and date_id.
		transaction.replace(R.id.llChart, new PowerIncomeChartFragment(activity, activity.report_level, activity.report_type, activity.ps_id, date, date_id), "PowerIncomeChartFragment").commit();
	}

	@Override
	protected PowerIncomeListAdapter getListAdapter() {
		return powerIncomeListAdapter;
	}

	@Override
	protected ArrayList<PowerMoneyPo> parseList(String jsonString) {
		ArrayList<PowerMoneyPo> pos = new ArrayList<>();
		// Preset to "-1" so a response that fails to parse leaves a failure code instead of the
		// previous one.
		resultCode = "-1";
		try {
			JsonResults<PowerMoneyVo> vo = JsonTools.convertFromJson(jsonString, new TypeToken<JsonResults<PowerMoneyVo>>() {
			});
			resultCode = vo.getResult_code();
			if (TpzUtils.isNotEmpty(vo.getResult_data().getDataList())) {
				// The adapter gets the display date only when rows arrive, so it formats them for
				// the period just requested.
				powerIncomeListAdapter.setDate(item_date_id);
				pos = vo.getResult_data().getDataList();
			} else {
				// An empty first page gets one null placeholder row; an empty later page returns
				// nothing, which ends paging.
				if (mCurrentPage == 0) {
					pos.add(null);
				}
			}
		} catch (Exception e) {
		}

		// On any parse exception the list built so far is returned, which is empty unless the
		// placeholder was added.
		return pos;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX + mCatalog;
	}

	@Override
	protected void sendRequestData() {
		// The server pages from 1 while mCurrentPage starts at 0, hence mCurrentPage + 1.
		RequestParams params = ParamsFactory.stationsIncomeList(activity.report_type, String.valueOf(PAGE_SIZE), String.valueOf(mCurrentPage + 1), application.getLoginUserInfo().getUser_id(), date_id, activity.ps_id);
		x.http().post(params, listCallback);
	}

	@Override
	protected void updateRequestData() {
		// Re-fetches everything loaded so far as one page. If PAGE_SIZE were 10 with mCurrentPage
		// 2, it asks for 30 rows of page 1.
		RequestParams params = ParamsFactory.stationsIncomeList(activity.report_type, String.valueOf(PAGE_SIZE * (mCurrentPage + 1)), String.valueOf(1), application.getLoginUserInfo().getUser_id(), date_id, activity.ps_id);
		x.http().post(params, updateCallback);
	}


	/**
	 * Same request as sendRequestData after a forced reset to page 0 and a scroll to the top. It
	 * is called by the handler after a date change.
	 */
	public void refreshData() {
		mSwipeRefreshLayout.setRefreshing(true);
		mListView.smoothScrollToPosition(0);
		mCurrentPage = 0;
		RequestParams params = ParamsFactory.stationsIncomeList(activity.report_type, String.valueOf(PAGE_SIZE), String.valueOf(mCurrentPage + 1), application.getLoginUserInfo().getUser_id(), date_id, activity.ps_id);
		x.http().post(params, listCallback);
	}

	@Override
	protected void beforeRefresh() {
		activity.tvToolBarCenter.setText(getString(R.string.I18N_COMMON_POWER_MONEY));
		// Clearing ps_id drops the station filter from later requests and chart rebuilds, and
		// report_level goes back to "2".
		activity.ps_id = null;
		activity.report_level = "2";
	}

	private void AlertViewShow() {
		// The dialog has only a confirm button, and setCancelable(false) below means it can be
		// closed only through that button.
		alertView = new AlertView(activity.getString(R.string.I18N_COMMON_POWER_MONEY_CALCULATION), null, activity.getString(R.string.I18N_COMMON_DETERMINE), null, null, activity, AlertView.Style.Alert, null);
		// Each row is a formula joined from localized terms with single spaces, so the order of
		// the operands is the order of the getString calls.
		viewContent = LayoutInflater.from(activity).inflate(R.layout.view_powerincome_calculate_ways, null);
		TextView mTvItem1 = (TextView) viewContent.findViewById(R.id.tvItem1);
		mTvItem1.setText(activity.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.rifa_power) + " "
				+ activity.getString(R.string.I18N_COMMON_MULTIPY) + " "
				+ activity.getString(R.string.I18N_COMMON_COEFFICIENT_GRID));
		TextView mTvItem2 = (TextView) viewContent.findViewById(R.id.tvItem2);
		mTvItem2.setText(activity.getString(R.string.I18N_COMMON_POWER_USE_DATA) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.power_data) + " "
				+ activity.getString(R.string.I18N_COMMON_MINUS) + " "
				+ activity.getString(R.string.I18N_COMMON_ON_GRID_ENERGY));
		TextView mTvItem3 = (TextView) viewContent.findViewById(R.id.tvItem3);
		mTvItem3.setText(activity.getString(R.string.I18N_COMMON_SUBSIDY_MONEY) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.I18N_COMMON_CITY_AMOUNT) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_PROVINCE_AMOUNT) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_COUNTRY_AMOUNT));
		TextView mTvItem4 = (TextView) viewContent.findViewById(R.id.tvItem4);
		mTvItem4.setText(activity.getString(R.string.I18N_COMMON_ELECTRICITY_INCOME) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.I18N_COMMON_TOTAL_CALCULATION));
		TextView mTvItem5 = (TextView) viewContent.findViewById(R.id.tvItem5);
		mTvItem5.setText(activity.getString(R.string.I18N_COMMON_DISCOUNT_AMOUNT) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.I18N_COMMON_ELECTRICITY_INCOME) + " "
				+ activity.getString(R.string.I18N_COMMON_MULTIPY) + " "
				+ activity.getString(R.string.I18N_COMMON_DISCOUNT));
		TextView mTvItem6 = (TextView) viewContent.findViewById(R.id.tvItem6);
		mTvItem6.setText(activity.getString(R.string.I18N_COMMON_NET_REVENUE) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + " "
				+ activity.getString(R.string.I18N_COMMON_MULTIPY) + " "
				+ activity.getString(R.string.I18N_COMMON_DEGREE_AMOUNT));
		TextView mTvItem7 = (TextView) viewContent.findViewById(R.id.tvItem7);
		mTvItem7.setText(activity.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.I18N_COMMON_TIP_AMOUNT) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_PEAK_AMOUNT) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_FLAT_AMOUNT) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_EVALLEY));
		TextView mTvItem8 = (TextView) viewContent.findViewById(R.id.tvItem8);
		mTvItem8.setText(activity.getString(R.string.I18N_COMMON_POWER_USE_DATA) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.power_data) + " "
				+ activity.getString(R.string.I18N_COMMON_MINUS) + " "
				+ activity.getString(R.string.I18N_COMMON_ON_GRID_ENERGY));
		TextView mTvItem9 = (TextView) viewContent.findViewById(R.id.tvItem9);
		// These two rows are single text resources, not built formulas.
		mTvItem9.setText(activity.getString(R.string.I18N_COMMON_MONTH_DAY_POWER));
		TextView mTvItem10 = (TextView) viewContent.findViewById(R.id.tvItem10);
		mTvItem10.setText(activity.getString(R.string.I18N_COMMON_YEAR_MONTH_POWER));
		TextView mTvItem11 = (TextView) viewContent.findViewById(R.id.tvItem11);
		mTvItem11.setText(activity.getString(R.string.total_amount) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.I18N_COMMON_DISCOUNT_AMOUNT) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_NET_REVENUE) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_SUBSIDY_INCOME));
		TextView mTvItem12 = (TextView) viewContent.findViewById(R.id.tvItem12);
		mTvItem12.setText(activity.getString(R.string.rifa_power) + " "
				+ activity.getString(R.string.I18N_COMMON_EQUAL) + " "
				+ activity.getString(R.string.I18N_COMMON_DAY_PEAK_POWER) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_DAY_TIP_POWER) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_DAY_FLAT_POWER) + " "
				+ activity.getString(R.string.I18N_COMMON_PLUS) + " "
				+ activity.getString(R.string.I18N_COMMON_DAILY_VALLEY_GENERATING));
		//附加子视图
		alertView.addExtView(viewContent);
		// Everything is attached before show, so the first display already includes the formula
		// view.
		alertView.setCancelable(false);
		alertView.show();
	}

	protected void benginRefresh() {
		// Only shows the spinner; loading is started later by the handler.
		mSwipeRefreshLayout.setRefreshing(true);
	}

	@Override
	public void onDestroyView() {
		// Drops a pending reload so initFragment does not start a child fragment transaction after
		// the view is gone.
		handler.removeMessages(1);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (dlPowerIncome != null) {
			// Redraws the chooser, for example after returning from another screen.
			dlPowerIncome.refreshUI();
		}

		// Re-applies the stored date, flagged by whether the org time zone differs, so the chooser
		// reflects time zone changes.
		if (TimeZoneUtils.compareOrgTimeZone(date)) {
			dlPowerIncome.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_CHANGE);
		} else {
			dlPowerIncome.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_UNCHANGE);
		}

		// When the activity has a station time zone, that comparison runs last and its flag
		// overrides the org one.
		if (TpzUtils.isNotEmpty(activity.ps_timeZone)) {
			if (TimeZoneUtils.comparePsToTimeZone(date, activity.ps_timeZone)) {
				dlPowerIncome.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_CHANGE);
			} else {
				dlPowerIncome.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_UNCHANGE);
			}
		}

	}
}
