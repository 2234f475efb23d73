/*
 * Shows a donut chart of power station counts in four categories for a chosen date type and date,
 * and opens a detail screen for a tapped slice. onCreateView inflates the layout, restores the
 * date type, date, label format and colours from the arguments when they are missing, then sets up
 * the chart and registers the fragment as its selection listener. Each onStart posts a delayed
 * request that first rounds the stored date, then fetches a DiscreteResultDataVo and passes it to
 * setData. A waiting overlay is shown before the request and hidden in the callback's onFinish.
 */
package com.priberel.managerlib.fragment.analyze;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.net.HttpCallBack;
import com.priberel.libsungrow.net.HttpRequest;
import com.priberel.managerlib.R;
import com.priberel.managerlib.activity.analyzedetails.AnalDetailsActivity;
import com.priberel.managerlib.bean.vo.DiscreteResultDataVo;
import com.obsato.cloudview.CloudView;
import com.obsato.plug.http.HttpCall;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.json.JsonResults;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Lint's ValidFragment check is silenced because the class also has a constructor with parameters,
 * which the system does not use when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class DivergenceFragment extends BaseFragment implements OnChartValueSelectedListener {

    private View mRootView;

    private View mContentView;
    private View mRefreshView;
    private CloudView mCvLoad;

    private PieChart mChart;
    
    /**
     * The date type and date are sent both in the request and to the detail screen; mDate is
     * overwritten by the rounding in getDivergence on every fetch.
     */
    private int mDateType;
    private Date mDate;

    /**
     * A format string that takes a station count; setData passes it to String.format to build each
     * slice label.
     */
    private String mTotalFormat;
    /**
     * Five colours loaded in resource order 1, 2, 4, 5, 3; setData reads only indexes 0 to 3, one
     * for each category.
     */
    private int[] mColors;

    /**
     * The system rebuilds the fragment (a rotation) through this constructor; onCreateView then
     * takes the date type and date back from the arguments and reads the format and colours.
     */
    public DivergenceFragment() {
    }

    /**
     * The values are also saved in the arguments Bundle so that a fragment rebuilt through the
     * empty constructor can read them back. Resources come through the passed context because the
     * fragment is not attached yet.
     */
    public DivergenceFragment(int dateType, Date date, Context context) {

        mDateType = dateType;
        mDate = date;
        Bundle args = new Bundle();
        args.putInt("date_type", dateType);
        args.putSerializable("date", date);
        setArguments(args);
        if (mTotalFormat == null) {
            mTotalFormat = context.getApplicationContext().getResources().getString(R.string.I18N_COMMON_HAVE_SOME);
        }
        if (mColors == null) {
            mColors = new int[]{
                    context.getApplicationContext().getResources().getColor(R.color.divergence_fragment_1),
                    context.getApplicationContext().getResources().getColor(R.color.divergence_fragment_2),
                    context.getApplicationContext().getResources().getColor(R.color.divergence_fragment_4),
                    context.getApplicationContext().getResources().getColor(R.color.divergence_fragment_5),
                    context.getApplicationContext().getResources().getColor(R.color.divergence_fragment_3),
            };
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // layout root.
        mRootView = inflater.inflate(R.layout.fragment_divergence, null);
        // A null mDate shows the empty constructor was used, so the fields are rebuilt from the
        // arguments and from the fragment's own resources, which can be read once it is attached.
        if (mDate == null && getArguments() != null) {
            mDateType = getArguments().getInt("date_type");
            mDate = (Date) getArguments().getSerializable("date");
            mTotalFormat = getString(R.string.I18N_COMMON_HAVE_SOME);
            mColors = new int[]{getResources().getColor(R.color.divergence_fragment_1), getResources().getColor(R.color.divergence_fragment_2),
                    getResources().getColor(R.color.divergence_fragment_4), getResources().getColor(R.color.divergence_fragment_5),
                    getResources().getColor(R.color.divergence_fragment_3)};
        }
        // initView must run first because initData and initAction use the chart it looks up.
        initView();
        initData();
        initAction();
        return mRootView;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the delayed fetch runs on that thread.
     */
    Handler mHandler = new Handler();

    @Override
    public void onStart() {
        super.onStart();
        // The fetch runs on every start, so coming back to the fragment reloads the chart; any
        // exception is printed instead of being thrown out of the handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getDivergence();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);

    }

    private void initView() {

        mContentView = mRootView.findViewById(R.id.ll_content_view);
        mRefreshView = mRootView.findViewById(R.id.iv_wait_refresh);
        mCvLoad = (CloudView) mRootView.findViewById(R.id.cv_load);
        mChart = (PieChart) mRootView.findViewById(R.id.chart);
    }

    private void initData() {

        // With percent values on, each slice value is its share of the total and not the raw
        // count; DivergenceFormatter then appends the percent sign.
        mChart.setUsePercentValues(true);
        mChart.setNoDataText(getString(R.string.I18N_COMMON_NO_DATA));
        mChart.setDescription(""); // 右下角的描述
        mChart.setCenterText(""); // 图表中间
        // The top and bottom offsets leave room for the labels and connector lines drawn outside
        // the slices.
        mChart.setExtraOffsets(0, 15, 0, 15);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setHoleRadius(50);
        mChart.setTransparentCircleRadius(0);
        mChart.setDrawCenterText(false);
        mChart.setRotationAngle(120); // 第一个模块的角度偏移
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        // The legend is turned off, so its position has no effect; categories are named by the
        // labels beside the slices.
        l.setEnabled(false);
    }

    private void initAction() {
        mChart.setOnChartValueSelectedListener(this);
    }

    /**
     * A slice is added only for a category whose count is positive. index counts only the added
     * slices, so x indexes stay contiguous, while each entry's data keeps the fixed category code
     * 0 to 3. Example: counts 0, 5, 3, 0 give two slices with x indexes 0 and 1, data 1 and 2, and
     * colours mColors[1] and mColors[2].
     */
    private void setData(DiscreteResultDataVo vo) {

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();

        ArrayList<Integer> colors = new ArrayList<>();

        int index = 0;
        if (vo.getStablePsCount() > 0) {
            colors.add(mColors[0]);
            xVals.add(String.format(mTotalFormat, vo.getStablePsCount()) + getString(R.string.powerstation));
            yVals1.add(new Entry(vo.getStablePsCount(), index++, 0));
        }
        if (vo.getGoodPsCount() > 0) {
            colors.add(mColors[1]);
            xVals.add(String.format(mTotalFormat, vo.getGoodPsCount()) + getString(R.string.powerstation));
            yVals1.add(new Entry(vo.getGoodPsCount(), index++, 1));
        }
        if (vo.getWaitFixPsCount() > 0) {
            colors.add(mColors[2]);
            xVals.add(String.format(mTotalFormat, vo.getWaitFixPsCount()) + getString(R.string.powerstation));
            yVals1.add(new Entry(vo.getWaitFixPsCount(), index++, 2));
        }
        if (vo.getFixPsCount() > 0) {
            colors.add(mColors[3]);
            xVals.add(String.format(mTotalFormat, vo.getFixPsCount()) + getString(R.string.powerstation));
            yVals1.add(new Entry(vo.getFixPsCount(), index++, 3));
        }
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(0f); //项目之间的间隙
        // With no selection shift a tapped slice does not pop out, because a tap opens the detail
        // screen instead.
        dataSet.setSelectionShift(0f);
        dataSet.setColors(colors); // 每块的颜色
        dataSet.setValueLinePart1OffsetPercentage(100.f);//每个图表数量分别到中点的百分比
        dataSet.setValueLinePart1Length(0.5f);//表和线到中心点的距离
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(Color.rgb(19, 65, 98));//连接线的颜色
        dataSet.setValueLineVariableLength(true);
        dataSet.setValueTextColor(Color.rgb(19, 65, 98));//最外层文字颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


        // The labels in xVals and the entries in yVals1 are built in the same order, so each label
        // belongs to the slice at the same position.
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new DivergenceFormatter());
        data.setValueTextSize(12f);

        mChart.setData(data);
        // Clearing highlights keeps a slice selected before a refresh from staying marked on the
        // new data.
        mChart.highlightValues(null);
        mChart.invalidate();

    }

    /**
     * Formats the percentage with grouping and one decimal place; a share of 33.333 becomes
     * "33.3%".
     */
    private class DivergenceFormatter extends PercentFormatter {

        public DivergenceFormatter() {
            // Replaces the DecimalFormat inherited from PercentFormatter, which getFormattedValue
            // then uses.
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + "%";
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Passes the same date type and the date as last rounded in getDivergence, so the detail
        // screen asks for the same time point as the chart.
        Intent intent = new Intent(getActivity(), AnalDetailsActivity.class);
        intent.putExtra("date_type", mDateType);
        intent.putExtra("date", mDate);
        // The cast works because setData stores the category codes as int values, which are boxed
        // as Integer in each entry's data.
        intent.putExtra("discrete_type", (Integer) e.getData());
        startActivity(intent);
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * 获取画面数据
     */
    private void getDivergence() {

        // The waiting view and its animation stay on until onFinish hides them.
        mRefreshView.setVisibility(View.VISIBLE);
        mCvLoad.startAnimation();

        TpzTimeUtil curTpzTime = TpzTimeUtil.newInstance();
        // When the helper reports a positive day gap between mDate and the current date, the time
        // is set to 23:55:00. Otherwise the current hour is used and the minutes are rounded down
        // to a multiple of five.
        if (TpzTimeUtil.newInstance().getCalendarDaysAfter(mDate, curTpzTime.getCurrentDate()) > 0) {
            mDate = curTpzTime.setHourOfDay(mDate, 23);
            mDate = curTpzTime.setMinute(mDate, 55);
            mDate = curTpzTime.setSecond(mDate, 0);
        } else {
            mDate = curTpzTime.setHourOfDay(mDate, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            // Integer division drops the remainder: at minute 37, 37 / 5 gives 7, times 5 gives
            // 35, so 14:37 becomes 14:35:00.
            mDate = curTpzTime.setMinute(mDate, (curTpzTime.getMinute(curTpzTime.getCurrentDate()) / 5) * 5);
            mDate = curTpzTime.setSecond(mDate, 0);
        }
        // The rounded date is sent as a 14-digit yyyyMMddHHmmss string, and mDateType is sent as
        // text.
        HttpCall http = HttpRequest.stationsDiscreteData(null, application.getLoginUserInfo().getUser_id(), mDateType + "", "0", "1", null, "1", "805", TpzTimeUtil.String(mDate, "yyyyMMddHHmmss"), null, null, new HttpCallBack<DiscreteResultDataVo>() {
            @Override
            public void onSuccess(JsonResults<DiscreteResultDataVo> result) {
                // A null result or null result data leaves the chart as it was; onError is empty,
                // so a failed request only ends in onFinish.
                if (result != null) {
                    DiscreteResultDataVo vo = result.getResult_data();
                    if (vo != null) {
                        setData(vo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
                // The overlay is hidden and the content shown here, after both success and error.
                mRefreshView.setVisibility(View.GONE);
                mCvLoad.clearAnimation();
                mContentView.setVisibility(View.VISIBLE);
            }
        });

        // The call is added to the base fragment's call list together with other requests.
        addToHttpCallList(http);
    }
}
