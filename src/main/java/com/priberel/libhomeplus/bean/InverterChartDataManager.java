/*
 * Keeps a process-wide list of inverter monitoring charts and turns raw monitoring rows into line
 * data sets for them. transOriginDatas2Vos, transOriginData2Vo and updateChartData pass each
 * OriginInverterChartData through transInverterMonitorBean2ExDataSet, which puts each point on the
 * left or right Y axis, and getExDataSet, which builds one formatted, colored line per point. The
 * line colors and line limit stored by transOriginDatas2Vos are read later by getExDataSet and
 * getMaxLineSize. addChartConfig and removeChartData keep each chart's stored index equal to its
 * list position. The other getters build id and label strings from a chart's group config, and
 * removeAll drops the singleton so the next getInstance starts empty.
 */
package com.priberel.libhomeplus.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.priberel.libhomeplus.ui.station.details.chart.ChartDataUtils;
import com.sungrow.widget.exmpchart.ExDataSet;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class InverterChartDataManager {
    private static final String TAG = "INV_DATA_MANAGER";

    /**
     * 最大曲线条数
     */
    private static final int DEFAULT_LINES = 10;

    /**
     * Twenty fallback colors, used when no custom colors were supplied. The color index wraps by
     * modulo, so a 21st line reuses the first color.
     */
    private static final List<String> DEFAULT_LINE_COLORS = Arrays.asList("#FF7300", "#2196F3", "#1CC40A", "#FF1919","#A117E6",
            "#17E6E6", "#AF6F00", "#F3E300", "#FF82FB", "#003367",
            "#175CE6", "#B3B300", "#5C17E6", "#708090", "#4A8B00",
            "#B43700", "#0061B5", "#13B5B1", "#8FC31F", "#009376");


    /**
     * Charts in display order. It is replaced by transOriginDatas2Vos, edited in place by add,
     * remove and update calls, and set to null by removeAll.
     */
    private List<InverterMonitorChartVo> mChartDatas;

    /**
     * Volatile, so getInstance's check outside the lock never sees a half-built instance.
     */
    private static volatile InverterChartDataManager mInstance;

    private int mMaxChartNum = 6;//默认的是6个图表

    /**
     * Static factory that bundles one group config, its rows of point values, a normal flag and a
     * date into an OriginInverterChartData. The result is converted later by transOriginData2Vo.
     */
    public static OriginInverterChartData createOrignalChartData(int index, InverterMonitorConfigBean.ConfigGroupsBean configGroupsBean, List<Map<String, String>> inverterMonitorDatas, boolean current, Date date) {
        OriginInverterChartData chartData = new OriginInverterChartData();
        chartData.setGroupConfig(configGroupsBean);
        chartData.setIndex(index);
        chartData.setInverterMonitorDatas(inverterMonitorDatas);
        chartData.setNormal(current);
        chartData.setDate(date);
        return chartData;
    }

    /**
     * Builds one line from one point across all rows. Each row is a map keyed by "p" plus the
     * point id, and the row position becomes the X value, so lines from different points line up.
     * The boolean array lets the caller collect, over many calls, whether any value was plotted.
     */
    private synchronized ExDataSet getExDataSet(List<Map<String, String>> mInverterMonitorBeen, InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointBean, boolean isLeft, int yAxisColorIndex, boolean[] hasData) {
        String key = "p" + pointBean.getPoint_id();
        float div = 1;
        // The convert rate is used as the divisor only when the second element of getFloatAndIsNum
        // is false. A zero first element falls back to 1 so the division below can never be by
        // zero.
        if (!(boolean) ChartDataUtils.getFloatAndIsNum(pointBean.getUnit_convert_rate()).second) {
            div = (float) ChartDataUtils.getFloatAndIsNum(pointBean.getUnit_convert_rate()).first == 0 ? 1f : (float) ChartDataUtils.getFloatAndIsNum(pointBean.getUnit_convert_rate()).first;
        }
        ExDataSet exDataSet = new ExDataSet();
        int size = mInverterMonitorBeen != null ? mInverterMonitorBeen.size() : 0;
        List<Entry> entries = new ArrayList<>(size);
        // The valid size sets the number of decimal places, capped at 5. A zero or negative value
        // gives integer patterns.
        int decimalNum = pointBean.getValid_size();

        if (decimalNum > 5) {
            decimalNum = 5;
        }
        String decimalFormateStr = "#,##0";
        String decimalFormateStrToHandle = "###0";
        // Both patterns get one optional digit per decimal place. For example, valid size 2 gives
        // "#,##0.##" for display and "###0.##" for the plotted value.
        if (decimalNum > 0) {
            StringBuilder decimalFormateStrBuilder = new StringBuilder("#,##0.");
            StringBuilder decimalFormateStrBuilderToHandle = new StringBuilder("###0.");
            for (int i = 0; i < decimalNum; i++) {
                decimalFormateStrBuilder.append("#");
                decimalFormateStrBuilderToHandle.append("#");
            }
            decimalFormateStr = decimalFormateStrBuilder.toString();
            decimalFormateStrToHandle = decimalFormateStrBuilderToHandle.toString();
        }
        DecimalFormat decimalFormatForDisp = new DecimalFormat(decimalFormateStr);
        // The plotted pattern uses US symbols and no grouping, so its output always has a '.'
        // decimal point and no separators, which Float.parseFloat below needs. The display pattern
        // keeps the default locale's symbols.
        DecimalFormat decimalFormatForHandle = new DecimalFormat(decimalFormateStrToHandle, new DecimalFormatSymbols(Locale.US));

        for (int j = 0; j < size; j++) {
            String value = mInverterMonitorBeen.get(j).get(key);
            if (!TextUtils.isEmpty(value) && !(boolean) ChartDataUtils.getFloatAndIsNum(value).second) {
                try {
                    // Worked case: value "12345.678" with divisor 1 and valid size 2 gives Y
                    // 12345.68 and label "12,345.68" under a US-style locale. Value "1500" with
                    // rate 1000 gives 1.5.
                    double doubleValue = Double.parseDouble(value) / div;
                    String entryY = decimalFormatForHandle.format(doubleValue);
                    String formVal = decimalFormatForDisp.format(doubleValue);
                    Entry entry = new Entry((float) j, (float) (Float.parseFloat(entryY)), formVal);
                    entry.setHide(false);
                    entries.add(entry);
                    hasData[0] = true;
                } catch (Exception e) {
                    LogUtil.e(TAG, "数据" + value + "转换错误：" + e.getMessage());
                }
            } else {
                Entry entry = new Entry((float) j, 0f, ResourceUtils.getString("--"));
                entry.setHide(true);
                entries.add(entry);
            }
        }
        LineDataSet lineDataSet = new LineDataSet(entries, pointBean.getPoint_name());
        lineDataSet.setAxisDependency(isLeft ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(false);
        // The custom colors are picked by the same modulo index as the defaults. If a custom
        // string fails Color.parseColor, the default color at that index is used instead.
        if (mLineColors == null || mLineColors.isEmpty()) {
            lineDataSet.setColor(Color.parseColor(DEFAULT_LINE_COLORS.get(yAxisColorIndex % DEFAULT_LINE_COLORS.size())));
        } else {
            try {
                lineDataSet.setColor(Color.parseColor(mLineColors.get(yAxisColorIndex % mLineColors.size())));
            } catch (Exception e) {
                lineDataSet.setColor(Color.parseColor(DEFAULT_LINE_COLORS.get(yAxisColorIndex % DEFAULT_LINE_COLORS.size())));
            }
        }
        exDataSet.setDataSet(lineDataSet);
        exDataSet.setDataSetType(ExDataSet.ExDataSetType.LINE);
        return exDataSet;
    }

    /**
     * Double-checked lazy singleton. The inner null check stops two threads that both passed the
     * outer check from each creating an instance.
     */
    public static InverterChartDataManager getInstance() {
        if (mInstance == null) {
            synchronized (InverterChartDataManager.class) {
                if (mInstance == null) {
                    mInstance = new InverterChartDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Writes the point's unit and its unit type's name to the chosen side. Each call overwrites
     * the earlier one, so the last point placed on a side sets that axis's label.
     */
    private void setChartVoUnitTitle(InverterMonitorChartVo chartVo, boolean isLeft, InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean unitTypesBean, InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointListBean) {
        if (isLeft) { //单位为左边的，才显示左边单位
            chartVo.setyLeftUnit(pointListBean.getUnit());
            chartVo.setyLeftTitle(unitTypesBean.getUnit_type_name());
        } else {
            chartVo.setyRightUnit(pointListBean.getUnit());
            chartVo.setyRightTitle(unitTypesBean.getUnit_type_name());
        }
    }

    /**
     * Builds a fresh chart object from origin data. It is marked as having data whenever the
     * config has unit types, and transInverterMonitorBean2ExDataSet may clear that flag again when
     * no value in any row could be plotted. A null config or an empty unit type list gives an
     * empty, no-data chart.
     */
    public synchronized InverterMonitorChartVo transOriginData2Vo(OriginInverterChartData chartData) {
        InverterMonitorChartVo chartVo = new InverterMonitorChartVo();
        chartVo.setCurrentDate(chartData.getDate());
        chartVo.setIndex(chartData.getIndex());
        chartVo.setGroupConfig(chartData.getGroupConfig());
        boolean isLineEmpty = chartData.getGroupConfig() == null || chartData.getGroupConfig().getUnit_types() == null || chartData.getGroupConfig().getUnit_types().isEmpty();
        if (!isLineEmpty) {
            chartVo.setHasData(true);
            chartVo.setChartDataSets(transInverterMonitorBean2ExDataSet(chartVo, chartData.getInverterMonitorDatas(), chartData.getGroupConfig()));
        } else {
            chartVo.setHasData(false);
            chartVo.setChartDataSets(new ArrayList<>());
        }
        return chartVo;
    }

    /**
     * Decides the Y axis for every point and creates one data set per point in config order. The
     * color index counts up across all lines of the chart.
     */
    private synchronized ArrayList<ExDataSet> transInverterMonitorBean2ExDataSet(InverterMonitorChartVo chartVo, List<Map<String, String>> mInverterMonitorBeen, InverterMonitorConfigBean.ConfigGroupsBean groupsBean) {
        boolean[] hasData = {false};
        List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean> unitTypes = groupsBean.getUnit_types();
        ArrayList<ExDataSet> exDataSets = new ArrayList<>();
        boolean hasEmptyUnit = false;
        int emptyUnitIndex = -1;
        boolean hasNotEmptyUnit = false;
        // Records whether any unit type has an empty unit and whether any has a unit. With several
        // empty-unit types, only the last one's position is kept.
        for (int i = 0; i < unitTypes.size(); i++) {
            if (TextUtils.isEmpty(unitTypes.get(i).getUnit())) {
                hasEmptyUnit = true;
                emptyUnitIndex = i;
            } else {
                hasNotEmptyUnit = true;
            }
        }
        int n = 0;
        // When all types have units, the type at position 0 goes on the left and all others go on
        // the right. If that first type is skipped for lacking points, no line is on the left.
        if (!hasEmptyUnit) { //第一个类型显示左边，其余显示右边
            int yAxisColorIndex = 0;
            for (int i = 0; i < unitTypes.size(); i++) {
                InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean unitTypesBean = unitTypes.get(i);
                if (unitTypesBean == null || unitTypesBean.getPoint_list() == null) {
                    continue;
                }
                List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean> pointList = unitTypesBean.getPoint_list();
                if (pointList == null || pointList.isEmpty()) {
                    continue;
                }

                for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointBean : pointList) {
                    exDataSets.add(getExDataSet(mInverterMonitorBeen, pointBean, i == 0, yAxisColorIndex++, hasData));
                    setChartVoUnitTitle(chartVo, i == 0, unitTypesBean, pointBean);
                }
            }
        } else {// 不为空的，左边显示
            boolean rightEmpty = true;
            int yAxisColorIndex = 0;
            // Points of typed units go on the left. rightEmpty stays true unless at least one such
            // type had points, which makes the empty-unit type the only source of lines.
            if (hasNotEmptyUnit) {
                for (int i = 0; i < unitTypes.size(); i++) { //不为空的显示左边
                    InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean unitTypesBean = unitTypes.get(i);
                    if (unitTypesBean == null || TextUtils.isEmpty(unitTypesBean.getUnit()) || unitTypesBean.getPoint_list() == null) {
                        continue;
                    }
                    List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean> pointList = unitTypesBean.getPoint_list();
                    if (pointList == null || pointList.isEmpty()) {
                        continue;
                    }
                    for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointBean : pointList) {
                        exDataSets.add(getExDataSet(mInverterMonitorBeen, pointBean, true, yAxisColorIndex++, hasData));
                        setChartVoUnitTitle(chartVo, true, unitTypesBean, pointBean);
                    }
                    rightEmpty = false;
                }
            }
            // Only the last empty-unit type is drawn here. Its points are grouped by their own
            // units in order of first appearance; the first unit goes left and the others go
            // right. For example, point units kW, V, kW give groups kW (left: points 1 and 3) and
            // V (right: point 2).
            if (rightEmpty) { //按测点单位分组，第一组显示左边，其余显示右边
                InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean unitTypesBean = unitTypes.get(emptyUnitIndex);
                ArrayList<String> units = new ArrayList<>();
                List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean> pointList = unitTypesBean.getPoint_list();
                if (pointList != null && !pointList.isEmpty()) {
                    for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointListBean : pointList) {
                        if (pointListBean != null && !units.contains(pointListBean.getUnit())) {
                            units.add(pointListBean.getUnit());
                        }
                    }
                }
                for (int i = 0; i < units.size(); i++) {
                    String unit = units.get(i);
                    for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointListBean : pointList) {
                        if (pointListBean != null && TextUtils.equals(unit, pointListBean.getUnit())) {
                            // This branch uses the counter n for colors rather than
                            // yAxisColorIndex, which is still zero here, so colors also start from
                            // the first palette entry.
                            exDataSets.add(getExDataSet(mInverterMonitorBeen, pointListBean, i == 0, n++, hasData));

                            setChartVoUnitTitle(chartVo, i == 0, unitTypesBean, pointListBean);
                        }

                    }

                }
            } else { //为空的显示右边
                // When typed units filled the left axis, the points of the last empty-unit type
                // are all placed on the right.
                InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean unitTypesBean = unitTypes.get(emptyUnitIndex);
                if (unitTypesBean != null && TextUtils.isEmpty(unitTypesBean.getUnit())) {
                    List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean> pointList = unitTypesBean.getPoint_list();
                    if (pointList != null && !pointList.isEmpty()) {
                        for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointListBean : pointList) {
                            exDataSets.add(getExDataSet(mInverterMonitorBeen, pointListBean, false, yAxisColorIndex++, hasData));
                            setChartVoUnitTitle(chartVo, false, unitTypesBean, pointListBean);
                        }
                    }
                }
            }
        }

        // hasData[0] becomes true only when at least one value parsed across all points and rows.
        // Otherwise the chart is marked empty even though it has lines.
        if (!hasData[0]) {
            chartVo.setHasData(false);
        }
        return exDataSets;
    }

    /**
     * Inserts a placeholder chart at the front, with no data sets, the current date and blank axis
     * labels, then shifts every other chart's index up by one so indexes still match positions. It
     * returns false, adding nothing, when no chart list exists.
     */
    public synchronized boolean addChartConfig(InverterMonitorConfigBean.ConfigGroupsBean configGroupsBean) {
        if (mChartDatas == null) {
            return false;
        } else {
            InverterMonitorChartVo chartVo = new InverterMonitorChartVo();
            chartVo.setGroupConfig(configGroupsBean);
            chartVo.setChartDataSets(new ArrayList<>());
            chartVo.setCurrentDate(new Date());
            chartVo.setIndex(0);
            chartVo.setyLeftTitle("");
            chartVo.setyRightTitle("");
            chartVo.setyLeftUnit("");
            chartVo.setyRightUnit("");
            mChartDatas.add(0, chartVo);
            for (int i = 1; i < mChartDatas.size(); i++) {
                InverterMonitorChartVo chartVo1 = mChartDatas.get(i);
                chartVo1.setIndex(chartVo1.getIndex() + 1);
            }

        }
        return true;
    }

    /**
     * Collects each chart's group config in list order, skipping null charts. Null configs are
     * still added.
     */
    public synchronized List<InverterMonitorConfigBean.ConfigGroupsBean> getAllConfigs() {
        List<InverterMonitorConfigBean.ConfigGroupsBean> configGroupsBeans = new ArrayList<>();
        if (mChartDatas == null || mChartDatas.isEmpty()) {
            return configGroupsBeans;
        }
        for (InverterMonitorChartVo chartVo : mChartDatas) {
            if (chartVo != null) {
                configGroupsBeans.add(chartVo.getGroupConfig());
            }
        }
        return configGroupsBeans;
    }

    /**
     * Maps each chart's config group id to the chart's current date. If two charts share a group
     * id, the later one in the list wins.
     */
    public synchronized HashMap<Long, Date> getAllDate() {
        HashMap<Long, Date> dateHashMap = new HashMap<>();
        if (mChartDatas == null || mChartDatas.isEmpty()) {
            return dateHashMap;
        }
        for (InverterMonitorChartVo chartVo : mChartDatas) {
            if (chartVo != null) {
                dateHashMap.put(chartVo.getGroupConfig().getConfig_group(), chartVo.getCurrentDate());
            }
        }
        return dateHashMap;
    }

    /**
     * Returns null when there is no list or the index is at or past its end.
     */
    public synchronized InverterMonitorChartVo getChartData(int index) {
        if (mChartDatas == null || mChartDatas.size() <= index) {
            return null;
        } else {
            return mChartDatas.get(index);
        }
    }

    /**
     * Returns the held list itself, so a caller's changes to it act on the manager's charts.
     */
    public synchronized List<InverterMonitorChartVo> getChartDatas() {
        return mChartDatas;
    }

    public synchronized InverterMonitorConfigBean.ConfigGroupsBean getConfigBean(int index) {

        if (mChartDatas == null || mChartDatas.size() <= index) {
            return null;
        } else {
            return mChartDatas.get(index).getGroupConfig();
        }
    }

    public synchronized Date getDate(int index) {
        if (mChartDatas == null || mChartDatas.size() <= index) {
            return null;
        } else {
            InverterMonitorChartVo chartVo = mChartDatas.get(index);
            if (chartVo == null || chartVo.getCurrentDate() == null) {
                return null;
            } else {
                return chartVo.getCurrentDate();
            }
        }
    }

    public int getMaxChartNum() {
        return mMaxChartNum;
    }

    /**
     * A stored line limit of zero or less, including before any call to transOriginDatas2Vos,
     * falls back to DEFAULT_LINES.
     */
    public int getMaxLineSize() {
        if (mMaxLines <= 0) {
            return DEFAULT_LINES;
        } else {
            return mMaxLines;
        }
    }

    /**
     * Counts points, not unit types: it sums the point list sizes of all non-null types, so null
     * entries inside a point list are counted too.
     */
    public synchronized int getMonitorTypesNum(int index) {
        if (mChartDatas == null || mChartDatas.size() <= index || mChartDatas.get(index) == null) {
            return 0;
        }
        InverterMonitorConfigBean.ConfigGroupsBean configGroupsBean = mChartDatas.get(index).getGroupConfig();
        if (configGroupsBean == null || configGroupsBean.getUnit_types() == null || configGroupsBean.getUnit_types().size() <= 0) {
            return 0;
        }
        int num = 0;
        List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean> typesBeans = configGroupsBean.getUnit_types();
        for (int j = 0; j < typesBeans.size(); j++) {
            InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean typesBean = typesBeans.get(j);
            if (typesBean == null || typesBean.getPoint_list() == null) {
                continue;
            }
            num += typesBean.getPoint_list().size();
        }
        return num;
    }

    /**
     * Joins unit type names with "/", adding "(unit)" when withUnits is set and the type has a
     * unit. For example, types Power (kW) and Voltage (V) give "Power(kW)/Voltage(V)". A single
     * null type makes the whole result "".
     */
    public synchronized String getMonitorTypesTxt(int index, boolean withUnits) {
        if (mChartDatas == null || mChartDatas.size() <= index || mChartDatas.get(index) == null) {
            return "";
        }
        InverterMonitorConfigBean.ConfigGroupsBean configGroupsBean = mChartDatas.get(index).getGroupConfig();
        if (configGroupsBean == null || configGroupsBean.getUnit_types() == null || configGroupsBean.getUnit_types().size() <= 0) {
            return "";
        }
        String leftTxt = "";
        List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean> typesBeans = configGroupsBean.getUnit_types();
        if (typesBeans != null && !typesBeans.isEmpty()) {
            for (int j = 0; j < typesBeans.size(); j++) {
                InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean typesBean = typesBeans.get(j);
                if (typesBean == null) {
                    return "";
                }
                if (withUnits && !TextUtils.isEmpty(typesBean.getUnit())) {
                    leftTxt += typesBean.getUnit_type_name() + "(" + typesBean.getUnit() + ")/";
                } else {
                    leftTxt += typesBean.getUnit_type_name() + "/";
                }
            }

            // Drops the trailing "/" left by the loop.
            if (!TextUtils.isEmpty(leftTxt)) {
                leftTxt = leftTxt.substring(0, leftTxt.length() - 1);
            }
            return leftTxt;
        }

        return "";
    }

    /**
     * Lists every non-null point as "p" plus its id, comma separated, such as "p12,p15". These
     * match the row map keys read in getExDataSet.
     */
    public synchronized String getPoints(int index) {
        if (mChartDatas == null || mChartDatas.size() <= index) {
            return "";
        }
        InverterMonitorChartVo chartVo = mChartDatas.get(index);
        if (chartVo == null || chartVo.getGroupConfig() == null) {
            return "";
        }

        List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean> unitTypes = chartVo.getGroupConfig().getUnit_types();
        if (unitTypes == null || unitTypes.isEmpty()) {
            return "";
        }
        String points = "";
        for (int i = 0; i < unitTypes.size(); i++) {
            InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean unitTypesBean = unitTypes.get(i);
            if (unitTypesBean == null) {
                continue;
            }
            List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean> pointList = unitTypesBean.getPoint_list();
            if (pointList == null || pointList.isEmpty()) {
                continue;
            }
            for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointListBean : pointList) {
                if (pointListBean != null) {
                    points += "p" + pointListBean.getPoint_id() + ",";
                }
            }
        }
        // Drops the trailing comma. An empty string is returned unchanged.
        if (!TextUtils.isEmpty(points)) {
            points = points.substring(0, points.length() - 1);
        }
        return points;
    }

    /**
     * Returns whatever unit setChartVoUnitTitle last stored for that side, which may be empty
     * after a config update or an add.
     */
    public synchronized String getUnit(int index, boolean isLeft) {
        if (mChartDatas == null || mChartDatas.size() <= index) {
            return "";
        }
        InverterMonitorChartVo chartVo = mChartDatas.get(index);
        if (chartVo == null) {
            return "";
        }
        return isLeft ? chartVo.getyLeftUnit() : chartVo.getyRightUnit();
    }

    /**
     * Gives the same points as getPoints but with bare ids, such as "12,15". Null types, null
     * point lists and null points are skipped.
     */
    public String getUnitMonitorIds(int index) {
        String ids = "";
        if (mChartDatas == null || mChartDatas.isEmpty() || mChartDatas.size() <= index) {
            return ids;
        }
        InverterMonitorConfigBean.ConfigGroupsBean configGroupsBean = mChartDatas.get(index).getGroupConfig();
        if (configGroupsBean == null || configGroupsBean.getUnit_types() == null || configGroupsBean.getUnit_types().isEmpty()) {
            return ids;
        }

        for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean typesBean : configGroupsBean.getUnit_types()) {
            if (typesBean == null || typesBean.getPoint_list() == null) {
                continue;
            }
            for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean pointListBean : typesBean.getPoint_list()) {
                if (pointListBean == null) {
                    continue;
                }
                ids += pointListBean.getPoint_id() + ",";
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Joins the ids of unit types in config order, skipping types whose id is empty.
     */
    public String getUnitTypeIds(int index) {
        String ids = "";
        if (mChartDatas == null || mChartDatas.isEmpty() || mChartDatas.size() <= index) {
            return ids;
        }
        InverterMonitorConfigBean.ConfigGroupsBean configGroupsBean = mChartDatas.get(index).getGroupConfig();
        if (configGroupsBean == null || configGroupsBean.getUnit_types() == null || configGroupsBean.getUnit_types().isEmpty()) {
            return ids;
        }

        for (InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean typesBean : configGroupsBean.getUnit_types()) {
            if (!TextUtils.isEmpty(typesBean.getUnit_type_id())) {
                ids += typesBean.getUnit_type_id() + ",";
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Clears and nulls both lists and drops the singleton, so the next getInstance call builds a
     * new manager with an empty chart list.
     */
    public synchronized void removeAll() {
        if (mChartDatas != null && !mChartDatas.isEmpty()) {
            mChartDatas.clear();
        }
        if(mLineColors != null && !mLineColors.isEmpty()) {
            mLineColors.clear();
        }
        mChartDatas = null;
        mLineColors = null;
        mInstance = null;
    }

    /**
     * An index past the end is ignored. After removal, every chart is renumbered from 0 so its
     * index equals its position again.
     */
    public synchronized void removeChartData(int index) {
        if (mChartDatas == null || mChartDatas.size() < index + 1) {
            return;
        }
        mChartDatas.remove(index);
        for (int i = 0; i < mChartDatas.size(); i++) {
            InverterMonitorChartVo chartVo = mChartDatas.get(i);
            chartVo.setIndex(i);
        }
    }

    public void setMaxChartNum(int maxChartNum) {
        this.mMaxChartNum = maxChartNum;
    }

    private List<String> mLineColors;
    private int mMaxLines;
    /**
     * The colors and line limit are stored first, even when the input is empty, and getExDataSet
     * then uses them. An empty or null set leaves the current charts alone. Otherwise all charts
     * are replaced in the set's sort order.
     */
    public synchronized void transOriginDatas2Vos(TreeSet<OriginInverterChartData> originInverterChartDatas, int maxLines, List<String> lineColors) {
        mLineColors = lineColors;
        mMaxLines = maxLines;
        if (originInverterChartDatas == null || originInverterChartDatas.size() < 1) {
            return;
        }
        mChartDatas.clear();
        Iterator<OriginInverterChartData> iterator = originInverterChartDatas.iterator();
        while (iterator.hasNext()) {
            OriginInverterChartData chartData = iterator.next();
            mChartDatas.add(transOriginData2Vo(chartData));
        }
        // Empties the caller's set after conversion, so the same set cannot be converted twice.
        originInverterChartDatas.clear();
    }

    /**
     * Swaps in a new config and clears the data sets and axis labels, keeping the chart's date and
     * index. It returns false for an index past the end or a null chart.
     */
    public synchronized boolean updateChartConfig(int index, InverterMonitorConfigBean.ConfigGroupsBean configGroupsBean) {
        if (mChartDatas.size() <= index) {
            return false;
        }
        InverterMonitorChartVo chartVo = mChartDatas.get(index);
        if (chartVo == null) {
            return false;
        }
        chartVo.setGroupConfig(configGroupsBean);
        chartVo.setChartDataSets(new ArrayList<>());
        chartVo.setyLeftTitle("");
        chartVo.setyRightTitle("");
        chartVo.setyLeftUnit("");
        chartVo.setyRightUnit("");
        return true;
    }

    /**
     * Rebuilds the chart at the index from new origin data. The index must already exist, since
     * List.set does not append.
     */
    public synchronized void updateChartData(int index, OriginInverterChartData chartData) {
        mChartDatas.set(index, transOriginData2Vo(chartData));
    }

    /**
     * Private, so the only instance comes from getInstance. It starts with an empty list, which
     * addChartConfig needs to be non-null.
     */
    private InverterChartDataManager() {
        mChartDatas = new ArrayList<>();
    }
}
