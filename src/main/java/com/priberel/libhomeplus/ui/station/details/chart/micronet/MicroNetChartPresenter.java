/*
 * Fetches micro-grid energy chart data through MicroNetChartModle and turns it into MPAndroidChart
 * datasets for an IMicroNetChartView. The day path runs from getDayChartData through getPointList
 * to line datasets, with one entry per 5-minute slot, and ends in updateDayChart. The bar path
 * runs from getBarChartData through getBarPointList to bar datasets keyed by month, year or
 * position, and ends in updateBarChart. The builders and their callers share the POINT_* keys of
 * an ArrayMap. View access always goes through getViewOrThrow, and a NullViewException abandons
 * the remaining view calls of that block.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import android.util.ArrayMap;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.mvp.BasePresenter;
import com.priberel.libhomeplus.base.mvp.RequestCallback;
import com.priberel.libhomeplus.util.ChartDataSetFactory;
import com.priberel.libhomeplus.ui.station.details.chart.ChartDataUtils;
import com.priberel.libhomeplus.ui.station.details.chart.household.ColorControl;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.ResourceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MicroNetChartPresenter extends BasePresenter<IMicroNetChartView> implements ColorControl {
    /**
     * Minutes covered by one day-chart slot, so an hour has 60 / 5 = 12 slots and a full day has
     * 24 * 60 / 5 = 288. The value is also sent as the request interval.
     */
    public static final int PER_POINT = 5; // 5min

    /**
     * Keys of the ArrayMaps returned by the builders. Day charts use pv, grid, pcs and load, while
     * bar charts use pv, get_power, feed_grid, charge, discharge and load; the grid-related keys
     * are only stored when isHaveGrid is true.
     */
    public static final String POINT_PV = "pv";
    public static final String POINT_GRID = "grid";
    public static final String POINT_GET_POWER = "get_power";
    public static final String POINT_FEED_GRID = "feed_grid";
    public static final String POINT_CHARGE = "charge";
    public static final String POINT_DISCHARGE = "discharge";
    public static final String POINT_PCS = "pcs";
    public static final String POINT_LOAD = "load";

    /**
     * Requests day data using BTN_DAY's int value and PER_POINT, both sent as strings. isHaveGrid
     * decides whether a grid series is built and which updateDayChart overload receives the
     * datasets.
     */
    public void getDayChartData(String ps_id, String date, boolean isHaveGrid) {
        MicroNetChartModle.getMicroNetChartData(ps_id, String.valueOf(DateChooseView.DateType.BTN_DAY.getIntValue()), String.valueOf(PER_POINT), date, new RequestCallback<MicroNetChartBean, String>() {
            @Override
            public void onSuccess(MicroNetChartBean data) {
                // A null response or missing day section shows the day no-data chart instead of
                // building datasets.
                if (data == null || data.getDayData() == null) {
                    setChartNoData(DateChooseView.DateType.BTN_DAY.getIntValue());
                    return;
                }

                final List<MicroNetChartBean.DayChartBean> dayChartList = data.getDayData().getDayChartList();

                // The empty check is required because getPointList reads the last element (index
                // size - 1) to size its lists and would throw on an empty list.
                if (CollectionUtils.isEmpty(dayChartList)) {
                    setChartNoData(DateChooseView.DateType.BTN_DAY.getIntValue());
                    return;
                }

                // The loading indicator is shown before the work starts; a missing view here is
                // only logged and processing continues.
                try {
                    getViewOrThrow().showLoadingChart();
                } catch (NullViewException e) {
                    e.printStackTrace();
                }

                // Entry building, dataset creation and the later view calls all run on a newly
                // started thread rather than inside the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayMap<String, List<Entry>> pointMap = getPointList(dayChartList, isHaveGrid);

                        try {

                            // Each series colour comes from ColorConstant.getColorByPoint, which
                            // is given a point code, the response's overview_chart_index_color_rel
                            // and a resource colour from ColorConstant. The battery series reads
                            // its entries from the POINT_PCS list.
                            LineDataSet pvData = ChartDataSetFactory.createLineDataSet(pointMap.get(POINT_PV), ResourceUtils.getI18n("I18N_COMMON_DEVICE_INFO_PV"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                                    ColorConstant.getColorByPoint("p83033", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_PV())), false);
                            LineDataSet batteryData = ChartDataSetFactory.createLineDataSet(pointMap.get(POINT_PCS), ResourceUtils.getI18n("I18N_COMMON_BATTERY_NAME"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                                    ColorConstant.getColorByPoint("p83224", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_BATTERY())), false);
                            LineDataSet loadData = ChartDataSetFactory.createLineDataSet(pointMap.get(POINT_LOAD), ResourceUtils.getI18n("I18N_COMMON_ELECTRIC_BURDEN"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                                    ColorConstant.getColorByPoint("p83052", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_LOAD())), false);

                            // The grid dataset is built only when isHaveGrid is true; in that case
                            // pointMap holds a POINT_GRID list, and otherwise the three-series
                            // overload is used.
                            if (isHaveGrid) {
                                LineDataSet gridData = ChartDataSetFactory.createLineDataSet(pointMap.get(POINT_GRID), ResourceUtils.getI18n("I18N_COMMON_POWER_GRID"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                                        ColorConstant.getColorByPoint("p83192", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_GRID())), false);
                                getViewOrThrow().updateDayChart(pvData, gridData, batteryData, loadData);
                            } else {
                                getViewOrThrow().updateDayChart(pvData, batteryData, loadData);
                            }

                            // This call is only reached if every earlier view call succeeded; a
                            // NullViewException skips it silently along with the chart update.
                            getViewOrThrow().hideLoadingChart();
                        } catch (NullViewException e) {
                        }
                    }
                }).start();

            }

            // Both remaining callbacks are empty, so a failed day request makes no view call at
            // all.
            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds the day series as lists indexed by 5-minute slot. The lists allocated below are
     * replaced by default-filled lists of length maxTime + 1, where maxTime is derived from the
     * last element's timestamp. Every sample's getTimeIndex must therefore be at most maxTime, or
     * List.set throws IndexOutOfBoundsException.
     */
    private ArrayMap<String, List<Entry>> getPointList(final List<MicroNetChartBean.DayChartBean> dayChartList, boolean isHaveGrid) {
        final ArrayMap<String, List<Entry>> map = new ArrayMap<String, List<Entry>>();

        int size = dayChartList.size();
        List<Entry> pv = new ArrayList<>(size);
        List<Entry> grid = null;
        if (isHaveGrid) {
            grid = new ArrayList<>(size);
        }
        List<Entry> pcs = new ArrayList<>(size);
        List<Entry> load = new ArrayList<>(size);

        // 最大量的时间轴下标
        Date maxDateTime = DateUtil.parseTimeStamp(dayChartList.get(size - 1).getTimeStamp());
        int maxTime = ChartDataUtils.getInstance().getXIndexByTimeStamp(maxDateTime,
                PER_POINT);
        // Each series gets the same length, and the padding loop below relies on this because it
        // sizes all series from pv.size().
        pv = ChartDataUtils.getInstance().getLineChartDefaultDatas(maxTime + 1);
        if (isHaveGrid) {
            grid = ChartDataUtils.getInstance().getLineChartDefaultDatas(maxTime + 1);
        }
        pcs = ChartDataUtils.getInstance().getLineChartDefaultDatas(maxTime + 1);
        load = ChartDataUtils.getInstance().getLineChartDefaultDatas(maxTime + 1);

        // getDayChartUnit runs once per sample, so the view receives setLineChartYAxisUnit with
        // each sample's pv unit in turn.
        for (int i = 0; i < size; i++) {
            MicroNetChartBean.DayChartBean dayChartBean = dayChartList.get(i);

            // unit
            getDayChartUnit(dayChartBean);

            // Battery values feed the pcs series and ammeter values feed the grid series.
            // grid_value is computed even when isHaveGrid is false, but it is then unused.
            String pv_value = ChartDataUtils.getResult(dayChartBean.getPv());
            String pcs_value = ChartDataUtils.getResult(dayChartBean.getBattery());
            String load_value = ChartDataUtils.getResult(dayChartBean.getLoad());
            String grid_value = ChartDataUtils.getResult(dayChartBean.getAmmeter());

            // 时间轴位置的下标
            String remotelyDate = dayChartBean.getTimeStamp();
            int timeIndex = getTimeIndex(remotelyDate);

            // Each sample overwrites the default entry at its slot. Two samples in the same
            // 5-minute slot land on one index, and the later one wins.
            pv.set(timeIndex, getLineElement(pv_value, timeIndex));
            pcs.set(timeIndex, getLineElement(pcs_value, timeIndex));
            load.set(timeIndex, getLineElement(load_value, timeIndex));
            if (isHaveGrid) {
                grid.set(timeIndex, getLineElement(grid_value, timeIndex));
            }
        }

        // 判断当前是否是今天
        Date itemDay = maxDateTime;
        // The day number of the last sample is compared with today's. A last sample dated today or
        // later counts as today.
        int itemDaySpan = DateUtil.getCalendar().toDayNumber(itemDay);
        int todaySpan = DateUtil.getCalendar().toDayNumber(DateUtil.getCalendar().getToday());
        boolean isToday = itemDaySpan < todaySpan ? false : true;

        // 当前时间不是今天-> 曲线绘制到24:00
        if (!isToday) {
            // For past days the series are padded up to 288 entries with zero-valued entries
            // labelled "--". For example, lists of 200 entries gain indices 200 to 287, so the
            // curve reaches 24:00; today's curve stops at the latest sample.
            for (int i = (pv.size()); i < 24 * 60 / PER_POINT; i++) {
                pv.add(new Entry(i, 0, "--"));
                pcs.add(new Entry(i, 0, "--"));
                load.add(new Entry(i, 0, "--"));
                if (isHaveGrid) {
                    grid.add(new Entry(i, 0, "--"));
                }
            }
        }

        map.put(POINT_PV, pv);
        if (isHaveGrid) {
            map.put(POINT_GRID, grid);
        }
        map.put(POINT_PCS, pcs);
        map.put(POINT_LOAD, load);
        return map;
    }

    /**
     * Builds one line entry at x = index. ChartDataUtils.getFloatAndIsNum supplies the y value and
     * a flag that is passed straight to setHide, and the label comes from ResourceUtils.getLabel
     * on the same string. The parameter is named pv_value but every series uses this method.
     */
    @NotNull
    private Entry getLineElement(String pv_value, int index) {
        Pair<Float, Boolean> valuePair = ChartDataUtils.getFloatAndIsNum(pv_value);
        Entry pv_element = new Entry(index, valuePair.first, ResourceUtils.getLabel(pv_value));
        pv_element.setHide(valuePair.second);
        return pv_element;
    }

    /**
     * Forwards the sample's pv unit to the view as the line chart's y-axis unit; a missing view is
     * only logged.
     */
    private void getDayChartUnit(MicroNetChartBean.DayChartBean dayChartBean) {
        String unit = dayChartBean.getPvUnit();
        try {
            getViewOrThrow().setLineChartYAxisUnit(unit);
        } catch (NullViewException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests bar data for the given date type string with a null interval. The switch reads only
     * the year, month or total section, so any other type, including day, keeps the empty list and
     * shows the no-data chart.
     */
    public void getBarChartData(String ps_id, final String dateType, final String date, final boolean isHaveGrid) {

        MicroNetChartModle.getMicroNetChartData(ps_id, dateType, null, date, new RequestCallback<MicroNetChartBean, String>() {
            @Override
            public void onSuccess(final MicroNetChartBean data) {
                if (data == null) {
                    setChartNoData(StringUtils.parseDateType(dateType));
                    return;
                }

                List<MicroNetChartBean.BarChartBean> barChartList = new ArrayList<>();

                // The dateType string is converted with StringUtils.parseDateType and mapped to a
                // DateType constant to choose which section of the response is read.
                DateChooseView.DateType dateTypeV = DateChooseView.DateType.getValue(StringUtils.parseDateType(dateType));
                switch (dateTypeV) {
                    case BTN_YEAR:
                        if (data.getYearData() != null) {
                            barChartList = data.getYearData().getYearChartList();
                        }
                        break;
                    case BTN_MONTH:
                        if (data.getMonthData() != null) {
                            barChartList = data.getMonthData().getMonthChartList();
                        }
                        break;
                    case BTN_TOTAL:
                        if (data.getTotalData() != null) {
                            barChartList = data.getTotalData().getTotalChartList();
                        }
                        break;
                }

                if (CollectionUtils.isEmpty(barChartList)) {
                    setChartNoData(StringUtils.parseDateType(dateType));
                    return;
                }

                // Unlike the day path, bar entries and datasets are built directly inside
                // onSuccess, without a separate thread.
                try {
                    getViewOrThrow().showLoadingChart();
                } catch (NullViewException e) {
                    e.printStackTrace();
                }

                // The parsed int type is passed both to the builder, which uses it for x indexing,
                // and to updateBarChart.
                int type = StringUtils.parseDateType(dateType);
                ArrayMap<String, List<BarEntry>> pointMap = getBarPointList(barChartList, type, isHaveGrid);
                BarDataSet pvData = null;
                try {
                    pvData = ChartDataSetFactory.createBarDataSet(pointMap.get(POINT_PV), ResourceUtils.getI18n("I18N_COMMON_DEVICE_INFO_PV"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                            ColorConstant.getColorByPoint("p83070", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_PV())));
                    BarDataSet chargeData = ChartDataSetFactory.createBarDataSet(pointMap.get(POINT_CHARGE), ResourceUtils.getI18n("I18N_COMMON_BATTARY_CHARGE"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                            ColorConstant.getColorByPoint("p83049", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_BATTERY_CHARGE())));
                    BarDataSet dischargeData = ChartDataSetFactory.createBarDataSet(pointMap.get(POINT_DISCHARGE), ResourceUtils.getI18n("I18N_COMMON_BATTARY_DISCHARGE"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                            ColorConstant.getColorByPoint("p83051", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_BATTERY_DISCHARGE())));
                    BarDataSet loadData = ChartDataSetFactory.createBarDataSet(pointMap.get(POINT_LOAD), ResourceUtils.getI18n("I18N_COMMON_ELECTRIC_BURDEN"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                            ColorConstant.getColorByPoint("p83055", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_LOAD())));

                    // With a grid there are six datasets, adding get-power and feed-in; without
                    // one, only pv, charge, discharge and load are sent.
                    if (isHaveGrid) {
                        BarDataSet getPowerData = ChartDataSetFactory.createBarDataSet(pointMap.get(POINT_GET_POWER), ResourceUtils.getI18n("I18N_COMMON_ENERGY_GET_FROM_GRID"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                                ColorConstant.getColorByPoint("p83197", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_GRID_USE())));
                        BarDataSet feedGridData = ChartDataSetFactory.createBarDataSet(pointMap.get(POINT_FEED_GRID), ResourceUtils.getI18n("I18N_COMMON_FEED_NET"), getViewOrThrow().getContext().getResources().getColor(R.color.text_regular),
                                ColorConstant.getColorByPoint("p83195", data.getOverview_chart_index_color_rel(), ContextCompat.getColor(getViewOrThrow().getContext(), ColorConstant.getCOLOR_FEEDIN())));

                        getViewOrThrow().updateBarChart(type, pvData, getPowerData, feedGridData, chargeData, dischargeData, loadData);
                    } else {
                        getViewOrThrow().updateBarChart(type, pvData, chargeData, dischargeData, loadData);
                    }

                    getViewOrThrow().hideLoadingChart();
                } catch (NullViewException e) {
                }
            }

            // A failed bar request hides the loading indicator; a missing view is ignored.
            @Override
            public void onFailed(String message) {
                try {
                    getViewOrThrow().hideLoadingChart();
                } catch (NullViewException e) {
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the bar series, each list of length maxTime + 1 pre-filled by
     * getBarChartDefaultDatas. maxTime comes from the last element's timestamp for month and year,
     * equals size - 1 for total, and stays 0 for any other type. When isHaveGrid is false,
     * get_power and feed_grid keep their empty initial lists but are never written or stored.
     */
    private ArrayMap<String, List<BarEntry>> getBarPointList(final List<MicroNetChartBean.BarChartBean> barChartList, int dateType, boolean isHaveGrid) {
        final ArrayMap<String, List<BarEntry>> map = new ArrayMap<>();

        int size = barChartList.size();
        List<BarEntry> pv = new ArrayList<>(size);
        List<BarEntry> get_power = new ArrayList<>(size);
        List<BarEntry> feed_grid = new ArrayList<>(size);
        List<BarEntry> charge = new ArrayList<>(size);
        List<BarEntry> discharge = new ArrayList<>(size);
        List<BarEntry> load = new ArrayList<>(size);

        // 最大量的时间轴下标
        Date maxDateTime = DateUtil.parseTimeStamp(barChartList.get(size - 1).getTimeStamp());
        int maxTime = 0;// 默认日
        switch (DateChooseView.DateType.getValue(dateType)) {
            case BTN_MONTH:
                maxTime = ChartDataUtils.getInstance().getXIndexByTimeStamp(maxDateTime,
                        ChartDataUtils.TIME_TYPE.MONTH);
                break;
            case BTN_YEAR:
                maxTime = ChartDataUtils.getInstance().getXIndexByTimeStamp(maxDateTime,
                        ChartDataUtils.TIME_TYPE.YEAR);
                break;
            // For total charts the bars are positional, so the last index is size - 1. The raw
            // timestamps are pushed to the view as x labels before any entry is built.
            case BTN_TOTAL:
                maxTime = size - 1;
                try {
                    List<String> xLabels = getTotalXLabels(barChartList);
                    getViewOrThrow().setTotalXLabels(xLabels);
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
                break;
        }

        pv = ChartDataUtils.getInstance().getBarChartDefaultDatas(maxTime + 1);
        if (isHaveGrid) {
            get_power = ChartDataUtils.getInstance().getBarChartDefaultDatas(maxTime + 1);
            feed_grid = ChartDataUtils.getInstance().getBarChartDefaultDatas(maxTime + 1);
        }
        charge = ChartDataUtils.getInstance().getBarChartDefaultDatas(maxTime + 1);
        discharge = ChartDataUtils.getInstance().getBarChartDefaultDatas(maxTime + 1);
        load = ChartDataUtils.getInstance().getBarChartDefaultDatas(maxTime + 1);

        for (int i = 0; i < size; i++) {
            final MicroNetChartBean.BarChartBean barChartBean = barChartList.get(i);

            //单位
            getBarChartUnit(dateType, barChartBean);

            String pv_value = ChartDataUtils.getResult(barChartBean.getPv());
            String get_power_value = ChartDataUtils.getResult(barChartBean.getTakePower());
            String feed_grid_value = ChartDataUtils.getResult(barChartBean.getFeedNet());
            String charge_value = ChartDataUtils.getResult(barChartBean.getPcsCharging());
            String discharge_value = ChartDataUtils.getResult(barChartBean.getPcsDischarge());
            String load_value = ChartDataUtils.getResult(barChartBean.getLoad());

            // 时间轴下标
            String remotelyDate = barChartBean.getTimeStamp();
            // Month and year bars are placed by converting each timestamp to an x index. Day,
            // total and other types use the list position i, which for total matches label i from
            // getTotalXLabels.
            int timeIndex;
            switch (DateChooseView.DateType.getValue(dateType)) {
                case BTN_DAY:
                    timeIndex = i;
                    break;
                case BTN_MONTH:
                    Date date = DateUtil.parseTimeStamp(remotelyDate);
                    timeIndex = ChartDataUtils.getInstance().getXIndexByTimeStamp(date,
                            ChartDataUtils.TIME_TYPE.MONTH);
                    break;
                case BTN_YEAR:
                    Date date1 = DateUtil.parseTimeStamp(remotelyDate);
                    timeIndex = ChartDataUtils.getInstance().getXIndexByTimeStamp(date1,
                            ChartDataUtils.TIME_TYPE.YEAR);
                    break;
                default:
                    timeIndex = i;
                    break;
            }

            // Bar entries take their value from ChartDataUtils.getFloat and their label from
            // getLabel. Unlike line entries, no hide flag is set.
            pv.set(timeIndex, new BarEntry(timeIndex, ChartDataUtils.getFloat(pv_value), ResourceUtils.getLabel(pv_value)));
            if (isHaveGrid) {
                get_power.set(timeIndex, new BarEntry(timeIndex, ChartDataUtils.getFloat(get_power_value), ResourceUtils.getLabel(get_power_value)));
                feed_grid.set(timeIndex, new BarEntry(timeIndex, ChartDataUtils.getFloat(feed_grid_value), ResourceUtils.getLabel(feed_grid_value)));
            }
            charge.set(timeIndex, new BarEntry(timeIndex, ChartDataUtils.getFloat(charge_value), ResourceUtils.getLabel(charge_value)));
            discharge.set(timeIndex, new BarEntry(timeIndex, ChartDataUtils.getFloat(discharge_value), ResourceUtils.getLabel(discharge_value)));
            load.set(timeIndex, new BarEntry(timeIndex, ChartDataUtils.getFloat(load_value), ResourceUtils.getLabel(load_value)));
        }

        map.put(POINT_PV, pv);
        if (isHaveGrid) {
            map.put(POINT_GET_POWER, get_power);
            map.put(POINT_FEED_GRID, feed_grid);
        }
        map.put(POINT_CHARGE, charge);
        map.put(POINT_DISCHARGE, discharge);
        map.put(POINT_LOAD, load);
        return map;
    }

    private void getBarChartUnit(int dateType, MicroNetChartBean.BarChartBean barChartBean) {
        String unit = barChartBean.getPvUnit();
        try {
            getViewOrThrow().setBarChartYAxisUnit(dateType, unit);
        } catch (NullViewException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a timestamp ending in HHmmss to its day slot. The two characters six and five from the
     * end are the hour, and the next two are the minutes. For example, "...103512" gives hour 10
     * and minute 35, so 10 * 12 + 35 / 5 = 127. Integer division makes 10:37 land on 127 too, and
     * the seconds are ignored. Strings shorter than six characters throw
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    private int getTimeIndex(String date) {
        // 获取该数据点在时间周期的下标
        String hour = date.substring(date.length() - 6, date.length() - 4);
        String min = date.substring(date.length() - 4, date.length() - 2);

        return Integer.parseInt(hour) * (60 / PER_POINT) + Integer.parseInt(min) / PER_POINT;
    }

    /**
     * Uses each element's raw timestamp as its label, in list order, giving one label per total
     * bar. The capacity of 10 is only an initial size.
     */
    private List<String> getTotalXLabels(List<MicroNetChartBean.BarChartBean> data) {
        List<String> xLabels = new ArrayList<>(10);
        for (int i = 0; i < data.size(); i++) {
            xLabels.add(data.get(i).getTimeStamp());
        }
        return xLabels;
    }

    /**
     * Hides the loading indicator and then shows the no-data chart for the given type int. If the
     * view is missing, both calls are skipped and the exception is logged.
     */
    private void setChartNoData(int type) {
        try {
            getViewOrThrow().hideLoadingChart();
            getViewOrThrow().showNotDataChart(type);
        } catch (NullViewException e) {
            e.printStackTrace();
        }
    }
}
