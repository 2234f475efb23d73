/*
 * Shows a station's household energy report as a bar chart for a month, a year or the whole
 * lifetime, chosen by the data-type argument. The data type picks a date helper in onViewCreated;
 * that helper supplies the x-axis labels in setChart and the date id for the request in refresh.
 * Each successful response is stored in mChartModel, and bindView turns it into bar data sets, the
 * legend and the unit label. Legend taps rebuild the chart from the selected sets only. The marker
 * callback turns the highlighted bar's stack values into one coloured text line each.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.chart.StationChartModel;
import com.priberel.libhomeplus.ui.station.details.chart.household.charthelp.AllStationChartHelp;
import com.priberel.libhomeplus.ui.station.details.chart.household.charthelp.MonthStationChartHelp;
import com.priberel.libhomeplus.ui.station.details.chart.household.charthelp.StationChartHelp;
import com.priberel.libhomeplus.ui.station.details.chart.household.charthelp.YearStationChartHelp;
import com.sungrow.widget.exmpchart.ChartStackLegendLayout;
import com.sungrow.widget.exmpchart.ExDataSet;
import com.sungrow.widget.exmpchart.MarkColorView;
import com.sungrow.widget.exmpchart.bean.MarkColorBean;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.elmelin.logutils.LogTag;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChartBarFragment extends BaseViewPagerFragment implements ChartRefreshable, MarkColorView.OnMarkerViewShowListener, ChartStackLegendLayout.OnLegendSelectedListener {

    /**
     * Created in onViewCreated with this fragment; bindView calls its makeBarData before reading
     * mChartElements, so it must exist before the first response arrives.
     */
    private ChartBarControl mControl;

    /**
     * Filled from the "ps_id" argument in onCreate and sent unchanged with every report request.
     */
    private String mPsId = "";
    /**
     * "2" is month, "3" is year and "4" is total; it picks the helper, the marker's date prefix
     * and which total goes into the energy line.
     */
    String mDataType = "";
    BarChart mChart;
    private FontIconView mIconView;
    private ChartStackLegendLayout mLegend;
    private TextView mTvLeftUnit;
    private TextView mTvCurrentEnery;
    StationChartHelp mStationChartHelp;
    /**
     * X labels built from the current date in setChart; bindView and the marker use the same
     * array, so the marker's highlight index is also an index into it.
     */
    String[] mXList;
    private View mIconSize;
    boolean mHasBattery;
    boolean mHasAmmeter;
    boolean mIsTransformSystem;
    String transformSystemInverterFlag;
    private View.OnClickListener onSwitchScreenClickListener;
    /**
     * The int default is 0, which equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so findView
     * shows the landscape glyph unless setSwitchScreenListener set another value first.
     */
    private int orientation;

    /**
     * Binds the views and wires the legend and size-icon clicks; it runs from onViewCreated, so
     * setSwitchScreenListener has to be called before then to affect the icon.
     */
    private void findView(View rootView) {
        mChart = (BarChart) rootView.findViewById(R.id.chart1);
        mLegend = (ChartStackLegendLayout) rootView.findViewById(R.id.chart_legend);
        mTvLeftUnit = (TextView) rootView.findViewById(R.id.tv_left_unit);
        mTvCurrentEnery = (TextView) rootView.findViewById(R.id.tv_currentEnery);
        mIconSize = rootView.findViewById(R.id.rl_size);
        mIconView = rootView.findViewById(R.id.icon_size);
        // Until data arrives the unit slot shows "--".
        mTvLeftUnit.setText(MessageFormat.format("{0} (--)", ResourceUtils.getString(R.string.I18N_COMMON_YIELD)));
        mLegend.setOnLegendSelectedListener(this);

        // The listener is read at click time, so it can be set or replaced after the view exists.
        mIconSize.setOnClickListener(v -> {
            if (null != onSwitchScreenClickListener) {
                onSwitchScreenClickListener.onClick(v);
            }
        });
        // Both landscape constants pick one glyph code; every other orientation value gets the
        // other.
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            mIconView.setText(String.format("&#x%s;", "e6b7"));
        }else {
            mIconView.setText(String.format("&#x%s;", "e60e"));
        }

    }

    /**
     * Arguments go in a Bundle, so the platform can recreate the fragment with the same values;
     * onCreate reads them back.
     */
    public static ChartBarFragment newInstance(String psId, String dataType) {
        ChartBarFragment fragment = new ChartBarFragment();
        Bundle args = new Bundle();
        args.putString("ps_id", psId);
        args.putString("data_type", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up the empty chart; called once from onViewCreated after findView, and needs
     * mStationChartHelp to be set.
     */
    private void setChart() {
        mXList = mStationChartHelp.getXLabels(new Date());

        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA));
        mChart.setNoDataTextColor(getResources().getColor(R.color.text_regular));

        // Turns off scaling on both axes, then turns horizontal scaling back on, so users can
        // stretch the x axis but not the y axis.
        mChart.setScaleEnabled(false);
        mChart.setScaleXEnabled(true);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Half a unit of padding on each side keeps the first and last bars, centred on integer x
        // values, from being clipped before any data arrives.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(mXList.length + 0.5f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(mXList));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setCenterAxisLabels(false);
        xAxis.setTextColor(getResources().getColor(R.color.color999));
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.color999));
        leftAxis.resetAxisMinimum();

        leftAxis.setSpaceTop(20f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        MarkColorView mv = new MarkColorView(getContext());
        mChart.setMarker(mv);
        mv.setChartView(mChart);
        mv.setOnMarkerViewShowListener(this);

        // A scale factor of 1 on both axes leaves the view as it is.
        mChart.zoom(1f, 0, 0, 0);
    }

    StationChartModel mChartModel;
    String yUnit;
    private ArrayList<MarkColorBean> markViewColorBeans;
    List<ChartElement> mChartElements;

    /**
     * Rebuilds the chart from mChartModel; refresh calls it on each successful response. It
     * returns early once the fragment is detached from its context.
     */
    public synchronized void bindView() {

        if (getContext() == null) {
            return;
        }
        mHasAmmeter = mChartModel.hasAmmeter();
        mIsTransformSystem = mChartModel.isTransformSystem();
        transformSystemInverterFlag = mChartModel.getTransform_system_inverter_flag();
        // Runs before the loop over mChartElements and before the unit label that uses yUnit.
        mControl.makeBarData();
        // Only the exact string "1" hides the current-energy line; null or any other value shows
        // it.
        if (TextUtils.equals(transformSystemInverterFlag, "1")){
            mTvCurrentEnery.setVisibility(View.GONE);
        }else{
            mTvCurrentEnery.setVisibility(View.VISIBLE);
        }
        BarData barData = new BarData();
        ArrayList<ExDataSet> exDataSets = new ArrayList<>();
        for (ChartElement chartElement : mChartElements) {

            BarDataSet dataSet = new BarDataSet(chartElement.getyBarVals(), chartElement.getLabel());
            dataSet.setColors(chartElement.getColors());
            dataSet.setBarBorderWidth(chartElement.getBorderWith());
            dataSet.setBarBorderColor(chartElement.getBorderColor());
            dataSet.setStackLabels(chartElement.getLabels());
            dataSet.setDrawValues(false);

            // Empty sets stay out of the chart, but the next step still gives every set to the
            // legend, so a series with no points still gets a legend entry.
            if (!dataSet.getValues().isEmpty()) {
                barData.addDataSet(dataSet);
            }

            exDataSets.add(new ExDataSet(dataSet, ExDataSet.ExDataSetType.BAR));
        }
        mLegend.setLegendAdapter(exDataSets, true);

        //配置数据
        if (barData.getDataSetCount() == 0) {
            mChart.setData(null);
            mChart.invalidate();
            return;
        }

        int groupNum;
        final float groupSpace = 0.02f;

        // Grouping makes each x slot exactly one unit wide: MPAndroidChart's groupBars(fromX,
        // groupSpace, barSpace) takes 0.3 as the group gap and 0.02 as the gap after each bar, so
        // the width is 0.3 + n × (0.7/n − 0.02 + 0.02) = 1.0. With n = 2, barWidth = 0.33.
        if ((groupNum = barData.getDataSetCount()) >= 2) {

            float barWidth = 0.7f / groupNum - groupSpace;

            // Grouped bars start at x = 0 and fill [i, i+1), so the axis runs from 0 to the label
            // count and centred labels fall in the middle of each group.
            mChart.getXAxis().setAxisMinimum(0f);
            mChart.getXAxis().setAxisMaximum(mXList.length);
            mChart.getXAxis().setCenterAxisLabels(true);

            barData.setBarWidth(barWidth);

            barData.groupBars(0, 0.3f, groupSpace);
        } else {
            // One set uses plain bars of width 0.3, centred on integer x values, so the labels are
            // not centred and the axis starts at −0.5.
            barData.setBarWidth(0.3f);
            mChart.getXAxis().setAxisMinimum(-0.5f);
            mChart.getXAxis().setAxisMaximum(mXList.length);
            mChart.getXAxis().setCenterAxisLabels(false);
        }
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(mXList));
        mChart.setData(barData);
        mChart.invalidate();
        // Uses an empty unit when yUnit is null.
        mTvLeftUnit.setText(MessageFormat.format("{0} ({1})", ResourceUtils.getString(R.string.I18N_COMMON_YIELD), StringUtils.nullToEmpty(yUnit)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields keep their empty defaults, which match none of the
        // data-type cases.
        if (getArguments() != null) {
            mPsId = getArguments().getString("ps_id");
            mDataType = getArguments().getString("data_type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_plus_station_bar_chart, container, false);
    }


    @Override
    public void onLegendSelected(List<ExDataSet> exDataSets) {
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        // clearValues empties the chart's current data; when there is none, the chart is only
        // redrawn.
        if (mChart.getBarData() != null) {
            mChart.clearValues();
        } else {
            mChart.invalidate();
        }
        // If the user deselects every entry, the chart is left with no data.
        if (exDataSets.isEmpty()) {
            mChart.setData(null);
            return;
        }
        for (ExDataSet exDataSet : exDataSets) {
            IDataSet iDataSet = exDataSet.getDataSet();
            // Empty sets are skipped, as in bindView, so they never take a slot in a group.
            if (iDataSet.getEntryCount() != 0)
                barDataSets.add((IBarDataSet) iDataSet);
        }
        if(exDataSets.size() == 0) {
            mChart.setTouchEnabled(false);
        }else {
            mChart.setTouchEnabled(true);
        }
        if (barDataSets.isEmpty()) {
            mChart.setData(null);
        } else {
            BarData barData = new BarData(barDataSets);
            int groupNum;
            final float groupSpace = 0.02f;

            if ((groupNum = barData.getDataSetCount()) >= 2) {

                float barWidth = 0.7f / groupNum - groupSpace;

                barData.setBarWidth(barWidth);

                barData.groupBars(0, 0.3f, groupSpace);
            } else {
                barData.setBarWidth(0.3f);
            }
            mChart.setData(barData);
            // The old highlight may point at a set that is no longer drawn, so it is cleared
            // without firing the selection listener.
            if (mChart.getHighlighted() != null
                    && mChart.getHighlighted().length > 0) {
                //高亮取消
                mChart.highlightValue(null, false);
            }
        }
    }

    /**
     * Set by refresh before each request; the marker uses it for the year or year-month prefix.
     */
    Date mDate;

    @Override
    public ArrayList<MarkColorBean> onMarkerViewShow(int highlightPosition) {

        if (mChartElements.get(0).getyBarVals().size() <= highlightPosition) {
            return null;
        }

        // The list holds one header plus one bean per colour across all sets. It is rebuilt when
        // its size minus one differs from the number of drawn sets: two sets of three colours give
        // 7 beans, and 6 ≠ 2 causes a rebuild on each call.
        if (markViewColorBeans == null || markViewColorBeans.size() - 1 != mChart.getBarData().getDataSets().size()) {
            markViewColorBeans = new ArrayList<>();
            MarkColorBean markColorBean = new MarkColorBean();
            markViewColorBeans.add(markColorBean);
            for (IBarDataSet iDataSet : mChart.getBarData().getDataSets()) {
                for (Object color : iDataSet.getColors()) {
                    MarkColorBean markColorBeanItem = new MarkColorBean();
                    markViewColorBeans.add(markColorBeanItem);
                }
            }
        }

        try {
            String date = "";
            // Month labels get a "yyyy-MM-" prefix and year labels a "yyyy-" prefix; the total
            // view uses the bare x label.
            if ("2".equals(mDataType)) {//月表
                date = DateUtil.format(mDate, "yyyy-MM") + "-";
            } else if ("3".equals(mDataType)) {//年表
                date = DateUtil.format(mDate, "yyyy") + "-";
            }
            markViewColorBeans.get(0).setContent(MessageFormat.format("{0}{1} {2}{3}", ResourceUtils.getString(R.string.I18N_COMMON_DATE),
                    ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                    date, mXList[highlightPosition]));
            // A running counter over all sets, so the beans after the header are filled in order:
            // set 0's segments first, then set 1's, and so on.
            int sum = 0;
            for (int i = 0; i < mChart.getBarData().getDataSets().size(); i++) {
                BarDataSet dataSet = (BarDataSet) mChart.getBarData().getDataSets().get(i);
                for (int j = 0; j < dataSet.getColors().size(); j++) {
                    sum++;
                    MarkColorBean markColorBean = markViewColorBeans.get(sum);
                    markColorBean.setColor(dataSet.getColor(j));
                    // Segment j of a stacked entry matches colour j and stack label j of the same
                    // set.
                    float val = dataSet.getEntryForIndex(highlightPosition).getYVals()[j];
                    markColorBean.setContent(MessageFormat.format("{0}{1} {2} {3}", dataSet.getStackLabels()[j],
                            ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                            ResourceUtils.formatValue(StringUtils.formatFloat(val, 1)),
                            yUnit));
                }
            }
        } catch (Exception e) {
            // Any failure in the loop is only logged, and the partly updated list is still
            // returned.
            LogUtil.error(LogTag.GLOBAL, Log.getStackTraceString(e));
        }

        return markViewColorBeans;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //数据时间类型: 2=月; 3=年; 4=总
        switch (mDataType) {
            case "2":
                mStationChartHelp = new MonthStationChartHelp();
                break;
            case "3":
                mStationChartHelp = new YearStationChartHelp();
                break;
            case "4":
                mStationChartHelp = new AllStationChartHelp();
                break;
        }

        mControl = new ChartBarControl(this);

        findView(view);
        // findView must run before setChart because setChart uses mChart.
        setChart();
    }

    /**
     * Kept only weakly, so this field does not keep a finished call alive; it is only used to
     * cancel a call still running.
     */
    private WeakReference<HttpCall> mHttpCall;

    /**
     * Loads the report for the given date. Any earlier request still running is cancelled first,
     * so a slow old reply cannot overwrite the newer one.
     */
    @Override
    public void refresh(Date date) {
        mDate = date;
        if (null != mHttpCall && null != mHttpCall.get()) {
            mHttpCall.get().cancel();
        }
        HttpCall httpCall = HttpRequest.getHouseholdStoragePsReport(mPsId, mDataType,
                mStationChartHelp.getDateId(date), "", new HttpGlobalHandlerCallback<StationChartModel>() {

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                        // On error the chart shows its no-data text; the current-energy line keeps
                        // its previous text.
                        mChart.setData(null);
                        mChart.invalidate();
                    }

                    @Override
                    public void onFinish() {
                        // Posted on both success and failure, so listeners can stop a loading
                        // indicator.
                        EventBus.getDefault().post("pv_key_http_finish");
                    }

                    @Override
                    public void onSuccess(JsonResults<StationChartModel> jsonObj) {
                        // A reply without the ok status and data is handled like a failed request.
                        if (!jsonObj.isStatusAndDataOk()) {
                            onError(ErrorNetType.DATA_ERROR);
                            return;
                        }
                        String value = "";
                        mChartModel = jsonObj.getResult_data();
                        mHasBattery = mChartModel.hasBattery();
                        // bindView runs before the energy line is set. If it returns early because
                        // the fragment is detached, the text below is still set.
                        bindView();

                        //数据时间类型: 2=月; 3=年; 4=总
                        switch (mDataType) {
                            case "2":
                                // Each data type reads its own total from the model and puts the
                                // matching localized label and colon in front of it.
                                value = mChartModel.getMonth_data().getP83078_map().getString();
                                value = ResourceUtils.getString(R.string.I18N_COMMON_MONTH_ELEC) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + value;
                                break;
                            case "3":
                                value = mChartModel.getYear_data().getP83079_map().getString();
                                value = ResourceUtils.getString(R.string.I18N_COMMON_YEAR_ELEC) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + value;
                                break;
                            case "4":
                                value = mChartModel.getTotal_data().getP83107_map().getString();
                                value = ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_YIELD) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + value;
                                break;
                        }
                        mTvCurrentEnery.setText(value);
                    }
                });
        // Tags the call with this fragment so it can be looked up by owner.
        httpCall.setTag(this);
        mHttpCall = new WeakReference<>(httpCall);
    }

    /**
     * Returns this so it can be chained after newInstance; the orientation is only read when the
     * view is created.
     */
    public ChartBarFragment setSwitchScreenListener(View.OnClickListener onClickListener, int orientation) {
        this.onSwitchScreenClickListener = onClickListener;
        this.orientation = orientation;
        return this;
    }
}
