/*
 * Shows one station's daily chart. refresh requests that day's report for the station id given to
 * newInstance, and onSuccess stores the model and calls bindView. bindView builds the LineData on
 * a background thread through ChartDayControl, then applies it to the LineChart on the UI thread.
 * onViewCreated must run before refresh, since refresh uses mHelp and bindView uses mControl and
 * the views. Legend taps rebuild the chart from the selected series only, and the marker asks
 * onMarkerViewShow for one text line per shown series. Error, bad-status, empty-data and
 * bound-data paths all post "pv_key_http_finish" on the EventBus.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.chart.StationChartModel;
import com.priberel.libhomeplus.ui.station.details.chart.household.charthelp.DayStationChartHelp;
import com.sungrow.widget.exmpchart.ChartLegendLayout;
import com.sungrow.widget.exmpchart.ExDataSet;
import com.sungrow.widget.exmpchart.MarkColorView;
import com.sungrow.widget.exmpchart.bean.MarkColorBean;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 电站日数据图表.
 *
 */
public class ChartDayFragment extends BaseViewPagerFragment
		implements ChartLegendLayout.OnLegendSelectedListener, MarkColorView.OnMarkerViewShowListener, ChartRefreshable {

    /**
     * Passed to DayStationChartHelp.setPerPoint in onViewCreated.
     */
    private final int PER_POINT = 5;

	/**
	 * Holds the last report request so refresh can cancel it before starting the next one; the
	 * weak reference does not keep the call alive once nothing else holds it.
	 */
	private WeakReference<HttpCall> mHttpCall;
	Date mDate;
	DayStationChartHelp mHelp;
	String[] mXList;

	private LineChart mChart;
	private TextView mTvRightUnit;

	private ChartLegendLayout mLegend;
	private TextView mTvLeftUnit;
	private TextView mTvTodayEnery;

	private TextView mChartIcon;

	private String mPsId = "";
	private View mIconSize;
	private FontIconView mIconView;
	private View.OnClickListener mOnClickToggleVertical;
	private int orientation;
	private ChartDayControl mControl;
	/**
	 * tipString, mDataSets, mChartElements, yUnit and yRightUnit are package-visible and are only
	 * read in this class. bindView shows tipString in the tip dialog and gives mDataSets to the
	 * legend; onMarkerViewShow uses mChartElements and both units.
	 */
	StringBuffer tipString;
	private ArrayList<MarkColorBean> markViewColorBeans;
	StationChartModel mChartModel;
	boolean mHasAmmeter;
	boolean mHasBattery;
	boolean mHasMeteo;
	ArrayList<ExDataSet> mDataSets;
	List<ChartElement> mChartElements;
	String yUnit;
	String yRightUnit;

    boolean mIsTransformSystem;
	String transformSystemInverterFlag;

	/**
	 * 填充数据.
	 */
	private synchronized void bindView() {
		// Skips binding when the fragment has no context by the time the response arrives.
		if (getContext() == null) {
			return;
		}

		// The flags are taken from the newest model before the chart data is rebuilt.
		mHasAmmeter = mChartModel.hasAmmeter();
        mIsTransformSystem = mChartModel.isTransformSystem();
		transformSystemInverterFlag = mChartModel.getTransform_system_inverter_flag();
		mHasMeteo = mChartModel.hasMeteo();

		//逆变器标识为"1"时隐藏当天发电量
        if (TextUtils.equals(transformSystemInverterFlag, "1")) {
            mTvTodayEnery.setVisibility(View.GONE);
        } else {
            mTvTodayEnery.setVisibility(View.VISIBLE);
        }

		// Building the LineData runs off the UI thread, and the result comes back through
		// mChart.post, so every chart and view change runs on the UI thread.
		new Thread(() -> {

			final LineData data;
			// Locks the same monitor that bindView holds. makeLineData therefore cannot overlap
			// another bindView call that is updating the flags. Because bindView still holds the
			// lock when start() runs, the thread waits until bindView returns.
			synchronized (ChartDayFragment.this) {
				data = mControl.makeLineData();
			}

			mChart.post(() -> {
				// A null result or a detached activity drops the update, and in that case no
				// finish event is posted.
				if (data != null && getActivity() != null) {
					mLegend.setLegendAdapter(mDataSets, true);
					mChartIcon.setVisibility(View.VISIBLE);
					mChartIcon.setOnClickListener(v -> {
						if (getActivity() != null && tipString != null) {
							CommonDialog.Builder.with(getActivity()).setMessage(tipString.toString()).setCenter()
									.setRightButton(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
									.show();
						}
					});

					// Drops the previous values before the new data, or none, is set.
					if (mChart.getData() != null) {
						mChart.clearValues();
					}

					// The right axis and its unit label show only when at least one data set is
					// plotted against the right axis; otherwise both stay hidden.
					boolean hasRightAxis = CollectionUtils.anyMatch(data.getDataSets(), set -> YAxis.AxisDependency.RIGHT == set.getAxisDependency());
					mChart.getAxisRight().setEnabled(hasRightAxis);
					mTvRightUnit.setVisibility(hasRightAxis ? View.VISIBLE : View.GONE);

					// The left axis starts at 0 unless the data holds a negative value, such as
					// -1.5. In that case the minimum is reset so the chart computes it from the
					// data.
					if (data.getYMin() < 0) {
						mChart.getAxisLeft().resetAxisMinimum();
					} else {
						mChart.getAxisLeft().setAxisMinimum(0);
					}

					// With no data sets, null data makes the chart draw the no-data text set in
					// setChart, and the finish event is still posted.
					if (data.getDataSetCount() == 0) {
						mChart.setData(null);
						mChart.invalidate();
						EventBus.getDefault().post("pv_key_http_finish");
						return;
					}

					mTvLeftUnit.setText(MessageFormat.format("{0} ({1})",
							ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER), StringUtils.nullToEmpty(yUnit)));
					mTvRightUnit.setText(MessageFormat.format("{0} ({1})",
							ResourceUtils.getString(R.string.I18N_COMMON_LRRADIATIO), StringUtils.nullToEmpty(yRightUnit)));

					mChart.setData(data);

					// Re-attaches the marker if onLegendSelected removed it while no series was
					// selected.
					bindMarkView();

					mChart.invalidate();

					EventBus.getDefault().post("pv_key_http_finish");
				}
			});
		}).start();
	}

	private void bindMarkView() {
		// Creates a marker only when none is set, so repeated calls reuse the same one until
		// onLegendSelected clears it.
		if (mChart != null && mChart.getMarker() == null) {
			MarkColorView mv = new MarkColorView(getActivity());
			mv.setOnMarkerViewShowListener(this);
			mv.setChartView(mChart);
			mChart.setMarker(mv);
		}
	}

	private void initView(View v) {
		mChart = (LineChart) v.findViewById(R.id.chart1);
		mLegend = v.findViewById(R.id.chart_legend);
		mChartIcon = v.findViewById(R.id.icon_tip);
		mTvLeftUnit = (TextView) v.findViewById(R.id.tv_left_unit);
		mTvRightUnit = (TextView) v.findViewById(R.id.tv_right_unit);
		mTvTodayEnery = v.findViewById(R.id.tv_todayEnery);
		mIconSize = v.findViewById(R.id.rl_size);
		mIconView = v.findViewById(R.id.icon_size);
		mLegend.setOnLegendSelectedListener(this);

		mTvLeftUnit.setText(MessageFormat.format("{0} (--)", ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER)));
		mTvRightUnit.setText(MessageFormat.format("{0} (--)", ResourceUtils.getString(R.string.I18N_COMMON_LRRADIATIO)));

		mIconSize.setOnClickListener(v1 -> {
			if (mOnClickToggleVertical != null) {
				mOnClickToggleVertical.onClick(v1);
			}
		});
		// orientation comes from setClickVerticalScreen, so that method has to be called before
		// the view is created for the icon to match. Both landscape constants get one glyph, and
		// every other value gets the other.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			mIconView.setText("&#xe6b7;");
		} else {
			mIconView.setText("&#xe60e;");
		}
	}

	private void initYAxis(YAxis leftAxis) {
		leftAxis.setAxisMinimum(0f);
		leftAxis.setTextColor(getResources().getColor(R.color.color999));
		leftAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// Groups thousands and keeps at most two decimals, e.g. 1234.567 gives "1,234.57"
				// and 5.0 gives "5"; a new formatter is made for each label.
				DecimalFormat df = new DecimalFormat("###,##0.##");
				return df.format(value);
			}
		});
		// Leaves 20 percent headroom above the highest value.
		leftAxis.setSpaceTop(20f);
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(true);
	}

	public static ChartDayFragment newInstance(String psId) {
		ChartDayFragment fragment = new ChartDayFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ps_id", psId);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void setChart() {
		mChart.getDescription().setEnabled(false);
		mChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA));
		mChart.setNoDataTextColor(getResources().getColor(R.color.text_regular));
		mChart.setDoubleTapToZoomEnabled(false);
		mChart.setScaleEnabled(false);
		// setScaleEnabled(false) turns off scaling on both axes, so X scaling is switched back on
		// after it. This order leaves horizontal zoom only.
		mChart.setScaleXEnabled(true);
		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);
        mChart.getLegend().setEnabled(false);
		//X轴
		XAxis xAxis = mChart.getXAxis();
		xAxis.setDrawGridLines(false);
		xAxis.setGranularity(1f);
		xAxis.setAxisMinimum(0f);
		// X runs from 0 to the label count with one label per integer step, so data at x index n
		// sits under getXList()[n].
		xAxis.setAxisMaximum(getXList().length);
		xAxis.setValueFormatter(new IndexAxisValueFormatter(getXList()));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(getResources().getColor(R.color.color999));

		//Y轴Left
		YAxis leftAxis = mChart.getAxisLeft();
		this.initYAxis(leftAxis);

		//Y轴Right
		YAxis rightAxis = mChart.getAxisRight();
		this.initYAxis(rightAxis);
		rightAxis.setEnabled(false);
		rightAxis.setDrawGridLines(false);
		// bindMarkView is also called after each data change, because it only creates a marker
		// when none is set.
		bindMarkView();
	}

	public String[] getXList() {
		if (mXList == null || mXList.length == 0) {
			// Labels are built once from today's date and cached; an empty array counts as not
			// built and is rebuilt. The date passed to refresh is not used here.
			mXList = mHelp.getXLabels(new Date());
		}
		return mXList;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mPsId = getArguments().getString("ps_id");
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		return inflater.inflate(R.layout.home_plus_day_chart, viewGroup, false);
	}

	@Override
	public void onLegendSelected(List<ExDataSet> selectedDataSets) {
		List<ILineDataSet> usefulDataSets = new ArrayList<>();
		//如果图例没有选中的数据集，则不显示
		if (selectedDataSets == null || selectedDataSets.isEmpty()) {
			// With nothing selected the marker is removed too; bindMarkView creates a new one once
			// series are selected again.
			mChart.setMarker(null);
			if (mChart.getData() != null) {
				mChart.clearValues();
			}
			return;
		}

		if (mChart.getData() != null) {
			mChart.clearValues();
		}

		for (ExDataSet selectedDataSet : selectedDataSets) {
			// Series with no entries are left out, so the chart gets no empty data sets.
			if (selectedDataSet.getDataSet().getEntryCount() != 0) {
				usefulDataSets.add((ILineDataSet) selectedDataSet.getDataSet());
			}
		}

		if (!usefulDataSets.isEmpty()) {
			LineData data = new LineData(usefulDataSets);
			mChart.setData(data);
			bindMarkView();

			// A highlight pointing past the new set count moves to the last set, keeping its x, y
			// and data index. For example, if the third series (index 2) is highlighted and two
			// sets remain, it becomes index 1.
			if (mChart.getHighlighted() != null && mChart.getHighlighted().length > 0
					&& mChart.getHighlighted()[0].getDataSetIndex() >= usefulDataSets.size()) {
				Highlight highlight = new Highlight(mChart.getHighlighted()[0].getX(),
						mChart.getHighlighted()[0].getY(), usefulDataSets.size() - 1);
				highlight.setDataIndex(mChart.getHighlighted()[0].getDataIndex());
				mChart.highlightValue(highlight);
			}
		}
	}

	@Override
	public ArrayList<MarkColorBean> onMarkerViewShow(int position) {
		// The first element's value count bounds the valid positions; a position at or past it
		// yields null and no marker content.
		if (mChartElements.get(0).getyVals().size() <= position) {
			return null;
		}

		// The list holds one time line plus one line per shown data set, e.g. four beans for three
		// sets. It is rebuilt whenever that count no longer matches, for instance after the legend
		// drops a series.
		if (markViewColorBeans == null || markViewColorBeans.size() - 1 != mChart.getLineData().getDataSets().size()) {
			markViewColorBeans = new ArrayList<>();
			MarkColorBean colorBean = new MarkColorBean();
			markViewColorBeans.add(colorBean);
			for (IDataSet lineDataSet : mChart.getLineData().getDataSets()) {
				colorBean = new MarkColorBean();
				markViewColorBeans.add(colorBean);
			}
		}

		// Bean 0 is the time line, showing the X label at this position.
		MarkColorBean colorBean = markViewColorBeans.get(0);
		String format = MessageFormat.format("{0}{1} {2}", ResourceUtils.getString(R.string.I18N_COMMON_TIME),
				ResourceUtils.getString(R.string.I18N_COMMON_COLON), getXList()[position]);
		colorBean.setContent(format);

		for (int i = 0; i < mChart.getLineData().getDataSets().size(); ) {
			IDataSet iDataSet = mChart.getLineData().getDataSets().get(i);

			// The counter advances inside this condition, so data set i-1 fills bean i. The break
			// runs only if the bean list is shorter than the set count.
			if (markViewColorBeans.size() > ++i) {
				String unit = yUnit;
				if (YAxis.AxisDependency.RIGHT == iDataSet.getAxisDependency()) {
					unit = yRightUnit;
				}

				colorBean = markViewColorBeans.get(i);
				colorBean.setColor(iDataSet.getColor());

				// The value text comes from the data object attached to the entry at this index,
				// not from its y value. The left or right unit is appended depending on the set's
				// axis.
				Entry entry = iDataSet.getEntryForIndex(position);
				String s;
				s = entry.getData().toString();

				String string = MessageFormat.format("{0}{1}{2} {3}", iDataSet.getLabel(),
						ResourceUtils.getString(R.string.I18N_COMMON_COLON), s, unit);
				colorBean.setContent(string);
			} else {
				break;
			}
		}
		return markViewColorBeans;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		this.initView(view);
		mHelp = new DayStationChartHelp();
		// mHelp must exist before setChart runs, because setChart calls getXList, which asks mHelp
		// for the labels.
		mHelp.setPerPoint(PER_POINT);
		mControl = new ChartDayControl(this);
		setChart();
	}

	@Override
	public void refresh(Date date) {
		mDate = date;
		// Cancels the request for an earlier date, so its late response cannot replace the chart
		// for the new one.
		if (mHttpCall != null && mHttpCall.get() != null) {
			mHttpCall.get().cancel();
		}
		// Requests the report for mPsId and the date id that mHelp derives from the given date.
		HttpCall homePsReport = HttpRequest.getHouseholdStoragePsReport(mPsId, "1", mHelp.getDateId(date), "5", new
				HttpGlobalHandlerCallback<StationChartModel>() {
                    @Override
                    public void onError(ErrorNetType netType) {
                        super.onError(netType);
                        // On a network error the chart is emptied, so it shows the no-data text
                        // instead of the previous lines.
                        mChart.setData(null);
                        mChart.invalidate();
                        EventBus.getDefault().post("pv_key_http_finish");
                    }

                    @Override
                    public void onSuccess(JsonResults<StationChartModel> results) {
                        // A result whose status or data is not OK leaves the chart as it is and
                        // only posts the finish event.
                        if (results.isStatusAndDataOk()) {
                            mChartModel = results.getResult_data();
                            mHasBattery = mChartModel.hasBattery();
							// Sets the day's energy text right away from the response, before
							// bindView builds the chart data.
							String p83077 = mChartModel.getDay_data().getP83077_map().getString();
							String dayEnergySuffix = ResourceUtils.getString(R.string.I18N_COMMON_DAY_ENERGY) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + p83077;
							mTvTodayEnery.setText(dayEnergySuffix);
                            bindView();
                        }else{
                            EventBus.getDefault().post("pv_key_http_finish");
                        }
                    }
                });
		// Binds the call to this fragment and keeps a weak handle so the next refresh can cancel
		// it.
		homePsReport.bindTo(this);
		mHttpCall = new WeakReference<>(homePsReport);
	}

	/**
	 * Stores the toggle click handler and the orientation that initView uses to pick the icon, and
	 * returns this for chaining after newInstance.
	 */
	public ChartDayFragment setClickVerticalScreen(View.OnClickListener onClickToggleVertical, int orientation) {
		mOnClickToggleVertical = onClickToggleVertical;
		this.orientation = orientation;
		return this;
	}

}
