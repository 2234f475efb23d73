/*
 * Turns per-point monitoring rows into line-chart data sets and a total-energy label for inverter
 * charts. Two lazily created shared instances exist, one for station use and one for device use.
 * getInstance(isStation) picks between them, and clearStation or clearDevice drops one so the next
 * call starts fresh. The instance's ChinaInverterMonitorChartVo must already hold group_list and
 * inverterMonitorDatas before transInverterMonitorBean2ExDataSet runs. That method builds one
 * ExDataSet per shown point through getExDataSet and writes axis units, the hasData flag and the
 * set list back onto the same Vo. setEnergyData reads the same rows separately to build
 * totalEnergyWithUnit.
 */
package com.priberel.chinahome.launcher.bean.chart;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.priberel.libhomeplus.bean.PowerInfoBean;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ChinaInverterChartDataManager {

    private static final String TAG = "INV_DATA_MANAGER";

    /**
     * Instance returned by getInstance(false). It is volatile so the double-checked creation
     * publishes a fully built object to other threads.
     */
    private static volatile ChinaInverterChartDataManager mDeviceInstance;
    private static volatile ChinaInverterChartDataManager mInstance;
    /**
     * Instance returned by getInstance(true), created and published the same way.
     */
    private static volatile ChinaInverterChartDataManager mStationInstance;

    /**
     * Palette indexed by colorIndex. Indexes of 19 and above fall through to getRandColor in
     * getExDataSet.
     */
    private static final List<String> mLineColors = Arrays.asList(
            "#FF7300", "#2196F3", "#1CC40A", "#FF1919",
            "#A117E6", "#17E6E6", "#AF6F00",
            "#F3E300", "#FF82FB", "#003367",
            "#175CE6", "#B3B300", "#5C17E6",
            "#708090", "#4A8B00", "#B43700",
            "#0061B5", "#13B5B1", "#8FC31F",
            "#009376"

    );

    /**
     * Only the static reference is dropped, so code still holding the old instance keeps using it
     * and its Vo.
     */
    public static void clearDevice() {
        mDeviceInstance = null;
    }

    public static void clearStation() {


        mStationInstance = null;
    }

    /**
     * Defaults to the moment the manager is created. The chart-building methods here never read
     * it.
     */
    private Date date = new Date();
    private DevicePointsBean devicePointsBean;
    /**
     * One Vo per manager. Every method mutates it in place and none replaces it.
     */
    private ChinaInverterMonitorChartVo mChartData = new ChinaInverterMonitorChartVo();

    private List<PowerInfoBean> powerInfoBeans;
    private String totalEnergyWithUnit;

    /**
     * Builds one line set for a point: row i gives x = i, and y is the value under this point's
     * key divided by the rate. Rows whose value is missing, empty or flagged non-numeric still get
     * a hidden entry at y = 0 with "--" text, so x stays aligned with row indexes. dataValid[0] is
     * set when any row yields a real value; the array lets the caller collect that flag across
     * calls.
     */
    private synchronized ExDataSet getExDataSet(
            List<Map<String, String>> monitorDatas,
            DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointBean,
            boolean isLeftAxis, int colorIndex, boolean[] dataValid) {
        pointBean.setExDataSet(null);
        // The key is "p" plus the point id, so point 13112 reads p13112. The rate falls back to 1
        // when unit_convert_rate is flagged non-numeric or parses to 0, so the division never uses
        // zero. A rate of 1000 turns 2500 into 2.5.
        String key = "p" + pointBean.getPoint_id();

        //换算率
        float rate = ChartDataUtils.getFloatAndIsNum(pointBean.getUnit_convert_rate()).second || ChartDataUtils.getFloatAndIsNum(
                pointBean.getUnit_convert_rate()).first == 0 ? 1f :
                ChartDataUtils.getFloatAndIsNum(
                        pointBean.getUnit_convert_rate()).first;

        ExDataSet exDataSet = new ExDataSet();
        // The point now holds the same set that is filled below and returned.
        pointBean.setExDataSet(exDataSet);

        // A null row list gives size 0, which produces an empty set that is still attached and
        // returned.
        int size = monitorDatas != null ? monitorDatas.size() : 0;
        List<Entry> entries = new ArrayList<>(size);
        int valid_size = pointBean.getValid_size();

        // Decimal places are capped at 5. A valid_size of 0 or below keeps the integer patterns.
        if (valid_size > 5) {
            valid_size = 5;
        }

        StringBuilder digit1 = new StringBuilder("#,##0");
        StringBuilder digit2 = new StringBuilder("###0");

        // For valid_size 2 the patterns become "#,##0.##" and "###0.##". Both digits are optional,
        // so 2.50 prints as 2.5.
        if (valid_size > 0) {
            digit1 = new StringBuilder("#,##0.");
            digit2 = new StringBuilder("###0.");
            for (int j = 0; j < valid_size; j++) {
                digit1.append("#");
                digit2.append("#");
            }

        }

        //千分位并且最多保留5位小数
        DecimalFormat decimalFormat = new DecimalFormat(digit1.toString());
        // The ungrouped Locale.US pattern gives text that Float.parseFloat accepts for the plotted
        // y. decimalFormat uses the default locale with grouping for the label. For example,
        // 12345.678 with two places gives out "12345.68" and, in a US-style locale, the label
        // "12,345.68".
        DecimalFormat decimalFormatUS = new DecimalFormat(digit2.toString(), new DecimalFormatSymbols(Locale.US));

        for (int i = 0; i < size; i++) {
            String value;
            if ((value = monitorDatas.get(i).get(key)) == null
                    || TextUtils.isEmpty(value)
                    || ChartDataUtils.getFloatAndIsNum(value).second) {
                // The display text is whatever ResourceUtils.getText returns for "--", paired with
                // the point's unit.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("value", ResourceUtils.getText("--"));
                hashMap.put("unit", pointBean.getUnit());

                Entry entry = new Entry(i, 0, hashMap);
                entry.setHide(true);
                entries.add(entry);
            } else {
                // A value that passes the numeric check but fails Double.parseDouble lands in the
                // catch. It is only logged and that row gets no entry, while later rows keep their
                // own x = i.
                try {
                    String out = decimalFormatUS.format(Double.parseDouble(value) / rate);
                    //保留小数位
                    String s1 = decimalFormat.format(Double.parseDouble(value) / rate);

                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("value", s1);
                    hashMap.put("unit", pointBean.getUnit());

                    // The y value is the US-formatted string parsed back, so it is already rounded
                    // to the label's decimal places.
                    Entry entry = new Entry(i, Float.parseFloat(out), hashMap);
                    entry.setHide(false);
                    entries.add(entry);
                    dataValid[0] = true;
                } catch (Exception e) {
                    LogUtil.log(TAG, "数据" + value + "转换错误：" + e.getMessage());
                }
            }
        }

        LineDataSet lineDataSet = new LineDataSet(entries, pointBean.getLegend_point_name());
        lineDataSet.setAxisDependency(isLeftAxis ? YAxis.AxisDependency.LEFT :
                YAxis.AxisDependency.RIGHT);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(false);
        try {
            // If Color.parseColor throws, the set keeps its default color.
            lineDataSet.setColor(Color.parseColor(colorIndex < 19 ? mLineColors.get(colorIndex) : getRandColor()));
        } catch (Exception ignored) {
        }
        exDataSet.setDataSet(lineDataSet);
        exDataSet.setDataSetType(ExDataSet.ExDataSetType.LINE);
        return exDataSet;
    }

    /**
     * Double-checked locking on the class lock creates each instance at most once, even under
     * concurrent first calls.
     */
    public static ChinaInverterChartDataManager getInstance(boolean isStation) {
        if (isStation) {
            if (mStationInstance == null) {
                synchronized (ChinaInverterChartDataManager.class) {
                    if (mStationInstance == null) {
                        mStationInstance = new ChinaInverterChartDataManager();
                    }
                }
            }
            return mStationInstance;
        }

        if (mDeviceInstance == null) {
            synchronized (ChinaInverterChartDataManager.class) {
                if (mDeviceInstance == null) {
                    mDeviceInstance = new ChinaInverterChartDataManager();
                }
            }
        }
        return mDeviceInstance;
    }

    private ChinaInverterChartDataManager() {

    }

    /**
     * Builds "#RRGGBB" from three random values from 0 to 255, padding single hex digits with 0.
     * For example, 10, 255 and 0 give "#0AFF00". Each call returns a different color, so a line
     * past the palette changes color on every rebuild.
     */
    public static String getRandColor() {
        Random random = new Random();
        String r, g, b;
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        return "#" + r + g + b;
    }

    /**
     * Writes "unit_name(unit)" to the chosen axis unit and blanks that axis title. For example,
     * unit_name Power with unit kW gives "Power(kW)". Each call overwrites the previous one, so
     * the last shown point on an axis decides its label.
     */
    private void setChartVoUnitTitle(boolean isLeftAxis,
                                     DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointBean) {

        if (isLeftAxis) {
            mChartData.setyLeftUnit(pointBean.getUnit_name() + "(" + pointBean.getUnit() + ")");
            mChartData.setyLeftTitle("");
        } else {
            mChartData.setyRightUnit(pointBean.getUnit_name() + "(" + pointBean.getUnit() + ")");
            mChartData.setyRightTitle("");
        }
    }

    public Date getDate() {
        return date;
    }

    public DevicePointsBean getDevicePointsBean() {
        return devicePointsBean;
    }

    public List<PowerInfoBean> getPowerInfoBeans() {
        return powerInfoBeans;
    }

    public String getTotalEnergyWithUnit() {
        return totalEnergyWithUnit;
    }

    public synchronized ChinaInverterMonitorChartVo getmChartData() {
        return mChartData;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDevicePointsBean(DevicePointsBean devicePointsBean) {
        this.devicePointsBean = devicePointsBean;
    }

    /**
     * This reads the energy from the last row that has a number under the key (p13112 for an
     * inverter, p1 otherwise), falling back to "0". The raw value is in Wh: 12345 is shown as "12.345" plus the
     * kWh label. An empty data list throws here.
     */
    public void setEnergyData(boolean isInverter) {
        // size counts the rows still to try, starting from the last. For example, with three rows
        // where only row 0 holds a number, the loop reads rows 2, 1 and then 0.
        int size = getmChartData().getInverterMonitorDatas().size();
        // 从最后一条数据往前找第一个有值的点
        String s = getmChartData().getInverterMonitorDatas().get(size - 1).
                get("p" + (isInverter ? "13112" : "1"));
        while (ChartDataUtils.getFloatAndIsNum(s).second) {
            if (--size >= 1) {
                s = getmChartData().getInverterMonitorDatas().get(size - 1).
                        get("p" + (isInverter ? "13112" : "1"));
            } else {
                s = "0";
                break;
            }
        }
        //转为kWh需除以1000
        float v = Float.parseFloat(s);
        Log.e("", "");
        //千分位并且保留3位小数
        StringBuilder digit1 = new StringBuilder("#,##0.");
        StringBuilder digit2 = new StringBuilder("###0.");
        for (int j = 0; j < 3; j++) {
            digit1.append("#");
            digit2.append("#");
        }
        DecimalFormat decimalFormat = new DecimalFormat(digit1.toString());
        DecimalFormat decimalFormatUS = new DecimalFormat(digit2.toString(), new DecimalFormatSymbols(Locale.US));

        // energy is the float's string form, so a value of 10000000 becomes "1.0E7", which
        // Double.parseDouble still reads.
        String energy = String.valueOf(v);
        if (!TextUtils.isEmpty(energy) && !ChartDataUtils.getFloatAndIsNum(energy).second) {
            try {

                // If formatting throws, totalEnergyWithUnit keeps whatever value it held before.
                totalEnergyWithUnit = decimalFormat.format(Double.parseDouble(energy) / 1000) + ResourceUtils.getI18nString("I18N_COMMON_KW_H");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void setPowerInfoBeans(List<PowerInfoBean> powerInfoBeans) {
        this.powerInfoBeans = powerInfoBeans;
    }

    /**
     * Resets both axis units, then copies each group's unit_name onto its points, since
     * setChartVoUnitTitle reads it. It builds a set only for points with isShowLine. Groups or
     * point lists that are null or empty are skipped. colorIndex advances only for shown points,
     * so hidden points take no palette slot.
     */
    public synchronized void transInverterMonitorBean2ExDataSet() {
        boolean dataValid[] = new boolean[]{false};
        String mainUnit = "";
        int colorIndex = 0;
        ArrayList<ExDataSet> exDataSets = new ArrayList<>();

        mChartData.setyLeftUnit("");
        mChartData.setyRightUnit("");

        for (int i = 0; i < mChartData.getGroup_list().size(); i++) {
            DevicePointsBean.DataBean.GroupListBean groupListBean = mChartData.getGroup_list().get(i);
            if (groupListBean != null && groupListBean.getPoint_id_list() != null) {
                List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean> pointIdListBeans = groupListBean.getPoint_id_list();
                if (pointIdListBeans != null) {
                    if (!pointIdListBeans.isEmpty()) {
                        for (DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointBean : pointIdListBeans) {
                            pointBean.setUnit_name(groupListBean.getUnit_name());
                            //是否显示折线
                            if (pointBean.isShowLine()) {
                                // mainUnit is fixed by the first shown point of each call. If that
                                // point is in kW, every kW point goes to the left axis and, say, a
                                // V point goes to the right.
                                if (TextUtils.isEmpty(mainUnit)) {
                                    mainUnit = pointBean.getUnit();
                                }
                                ExDataSet exDataSet = getExDataSet(mChartData.getInverterMonitorDatas(), pointBean,
                                        pointBean.getUnit().equals(mainUnit), colorIndex++, dataValid);
                                exDataSets.add(exDataSet);
                                setChartVoUnitTitle(pointBean.getUnit().equals(mainUnit),
                                        pointBean);
                            }
                        }
                    }
                }
            }
        }
        // hasData stays false when no row of any shown point held a usable number, even if sets
        // were built.
        mChartData.setHasData(dataValid[0]);
        mChartData.setChartDataSets(exDataSets);
    }
}
