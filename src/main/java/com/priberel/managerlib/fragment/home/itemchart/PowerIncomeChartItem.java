/*
 * Shows a home-screen stacked bar chart of income for the current month, the current year or all
 * years, and lets the user switch between the three. getView inflates or reuses the row, wires the
 * three tab buttons and the details icon, and shows any chart handed in through setData. A tab tap
 * sets report_type and calls getPowerIncome, which clears the chart container; getNetConnected
 * then cancels the other two pending requests and starts reportList. The matching callback turns
 * the response into BarData through getNetData and generateBarDataPowerIncome, then adds a chart
 * built by getBarView. The holder, context, unit strings, the four value maps and xIndexList are
 * shared fields, and getBarView reads the maps and labels that generateBarDataPowerIncome left
 * behind, so that method must run first.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.homeitembean.HomeItemPowerIncomeLDataPo;
import com.priberel.managerlib.bean.homeitembean.HomeItemPowerIncomeVo;
import com.priberel.managerlib.utils.IntentUtils;
import com.priberel.managerlib.widget.MyMarkerView;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页-收益图表
 */
public class PowerIncomeChartItem extends ChartItem {

    /**
     * Views of the row most recently bound in getView, used by getPowerIncome and the three
     * callbacks; getView must run before any of them, or this is still null.
     */
    private ViewHolder holder;

    private MyMarkerView mv;
    private Context context;
    /**
     * Last response body read by getNetData; it is overwritten on every successful request.
     */
    private HomeItemPowerIncomeVo powerIncomeVo;
    private BarDataSet set;
    private ArrayList<IBarDataSet> dataSets;
    private BarData data_powermoney;
    protected BaseApplication application = BaseApplication.getApplication();
    private LinearInterpolator linearInterpolator = new LinearInterpolator();
    private Animation animation;
    private BarChart chart;
    private TextView tv_powermoney_unit;
    /**
     * X-axis labels, one per bar, rebuilt by each generateBarDataPowerIncome call and read by
     * getBarView for the axis formatter and the marker.
     */
    private ArrayList<String> xIndexList;
    private BarData powerIncomeBarDataActivity;
    /**
     * Starts on the yearly view; each tab tap updates it before the request, so the details icon
     * always opens the tab last chosen.
     */
    private String report_type = "2";//type,1：月收益，2：年收益，3：总收益
    private HttpCall mHttpCall1;
    private HttpCall mHttpCall2;
    private HttpCall mHttpCall3;

    public String getReport_type() {
        return report_type;
    }

    /**
     * Holds chart data built elsewhere so the next getView can show it at once instead of waiting
     * for a request; getView clears it after one use.
     */
    public void setData(BarData powerIncomeBarDataActivity) {
        this.powerIncomeBarDataActivity = powerIncomeBarDataActivity;
    }

    /**
     * 自己的有效收益
     */
    private Map<String, String> map_mymoney;
    /**
     * 网供收益
     */
    private Map<String, String> map_netmoney;
    /**
     * 其他收益
     */
    private Map<String, String> map_othermoney;
    /**
     * 总收益
     */
    private Map<String, String> map_totalmoney;
    /**
     * Currency labels for the marker's four income lines. getNetData sets them to the yuan string
     * and then to the first non-empty unit the server sends; getBarView falls back to yuan for any
     * still empty.
     */
    private String unit_useincome;
    private String unit_netincome;
    private String unit_subincome;
    private String unit_sumincome;

    /**
     * Negative sentinel meaning "not assigned yet"; being static, the value from
     * ChartItem.getType() is fetched once and then shared by every instance.
     */
    private static int TYPE = -999;

    @Override
    public int getItemType() {
        // Only the first call asks ChartItem for a type; later calls return the cached value.
        if (TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, Context ctx) {

        ViewHolder holder;
        // Standard list-row reuse: views are looked up once per inflated row and kept in the tag,
        // so a recycled row skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_homefragment_item_getmoney, null);
            holder.iv_powermoney_loading = (ImageView) convertView.findViewById(R.id.iv_powermoney_loading);
            holder.llChartContainer = (LinearLayout) convertView.findViewById(R.id.llChartContainer);
            holder.ll_powermoney_month = (LinearLayout) convertView.findViewById(R.id.ll_powermoney_month);
            holder.ll_powermoney_year = (LinearLayout) convertView.findViewById(R.id.ll_powermoney_year);
            holder.ll_powermoney_total = (LinearLayout) convertView.findViewById(R.id.ll_powermoney_total);
            holder.iv_powermoney_details = (ImageView) convertView.findViewById(R.id.iv_powermoney_details);
            holder.tv_powermoney_month = (TextView) convertView.findViewById(R.id.tv_powermoney_month);
            holder.tv_powermoney_year = (TextView) convertView.findViewById(R.id.tv_powermoney_year);
            holder.tv_powermoney_total = (TextView) convertView.findViewById(R.id.tv_powermoney_total);
            holder.tv_powermoney_unit = (TextView) convertView.findViewById(R.id.tv_powermoney_unit);
            holder.chart = (BarChart) convertView.findViewById(R.id.chart);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Kept in a field because the HTTP callbacks have no access to the local holder; a later
        // bind of another row redirects them to that row's views.
        this.holder = holder;
        context = ctx;
        tv_powermoney_unit = holder.tv_powermoney_unit;
        // The loading icon is restarted on every bind; the linear interpolator keeps its rotation
        // at constant speed.
        animation = AnimationUtils.loadAnimation(context, R.anim.refresh_rotate_wait);
        animation.setInterpolator(linearInterpolator);
        holder.iv_powermoney_loading.startAnimation(animation);


        //点击进入详情
        holder.iv_powermoney_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tab type currently selected, month "1", year "2" or total "3", to the
                // details screen.
                IntentUtils.toPowerMoneyActivity(ctx,report_type);
            }
        });

        //点击月收益
        holder.ll_powermoney_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tv_powermoney_month.setBackgroundResource(R.drawable.day_month_year_dark);
                holder.tv_powermoney_month.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.tv_powermoney_year.setBackgroundResource(R.drawable.day_month_year);
                holder.tv_powermoney_year.setTextColor(ctx.getResources().getColor(R.color.management_text_color));
                holder.tv_powermoney_total.setBackgroundResource(R.drawable.day_month_year);
                holder.tv_powermoney_total.setTextColor(ctx.getResources().getColor(R.color.management_text_color));
                // The type is stored before the request so a details tap made while loading
                // already uses the new tab.
                report_type = TYPE_MONTH;
                getPowerIncome(TYPE_MONTH);
            }
        });

        //点击年收益
        holder.ll_powermoney_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tv_powermoney_month.setBackgroundResource(R.drawable.day_month_year);
                holder.tv_powermoney_month.setTextColor(ctx.getResources().getColor(R.color.management_text_color));
                holder.tv_powermoney_year.setBackgroundResource(R.drawable.day_month_year_dark);
                holder.tv_powermoney_year.setTextColor(ctx.getResources().getColor(R.color.white));
                holder.tv_powermoney_total.setBackgroundResource(R.drawable.day_month_year);
                holder.tv_powermoney_total.setTextColor(ctx.getResources().getColor(R.color.management_text_color));
                report_type = TYPE_YEAR;
                getPowerIncome(TYPE_YEAR);
            }
        });
        //点击总收益
        holder.ll_powermoney_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tv_powermoney_month.setBackgroundResource(R.drawable.day_month_year);
                holder.tv_powermoney_month.setTextColor(ctx.getResources().getColor(R.color.management_text_color));
                holder.tv_powermoney_year.setBackgroundResource(R.drawable.day_month_year);
                holder.tv_powermoney_year.setTextColor(ctx.getResources().getColor(R.color.management_text_color));
                holder.tv_powermoney_total.setBackgroundResource(R.drawable.day_month_year_dark);
                holder.tv_powermoney_total.setTextColor(ctx.getResources().getColor(R.color.white));
                report_type = TYPE_TOTAL;
                getPowerIncome(TYPE_TOTAL);
            }
        });

        // Shows the preloaded chart only if setData supplied one. getBarView also reads xIndexList
        // and the maps, so those must come from a generateBarDataPowerIncome call on this same
        // instance.
        if (powerIncomeBarDataActivity != null) {
            holder.llChartContainer.removeAllViews();
            holder.llChartContainer.addView(getBarView(ctx, powerIncomeBarDataActivity, report_type));
            // Cleared so the preloaded chart is added only once; later rebinds leave the container
            // as it is.
            powerIncomeBarDataActivity = null;
        }
        return convertView;
    }


    /**
     * These are compile-time constants, which is what lets getPowerIncome use them as switch case
     * labels.
     */
    private final String TYPE_MONTH = "1";
    private final String TYPE_YEAR = "2";
    private final String TYPE_TOTAL = "3";

    /**
     * type,1：月收益，2：年收益，3：总收益
     *
     * @param type
     */
    public void getPowerIncome(String type) {
        // The old chart is removed at once, so the container stays empty until a response arrives.
        // An unknown type matches no case, sends no request and leaves it empty.
        holder.llChartContainer.removeAllViews();
        switch(type) {
            case TYPE_MONTH:
                getNetConnected(TYPE_MONTH, CallBack1);
                break;
            case TYPE_YEAR:
                getNetConnected(TYPE_YEAR, CallBack2);
                break;
            case TYPE_TOTAL:
                getNetConnected(TYPE_TOTAL, CallBack3);
                break;
        }
    }

    /**
     * Handles the monthly request; CallBack2 and CallBack3 do the same for year and total.
     */
    private HttpGlobalHandlerCallback<HomeItemPowerIncomeVo> CallBack1 = new HttpGlobalHandlerCallback<HomeItemPowerIncomeVo>() {

        @Override
        public void onSuccess(JsonResults<HomeItemPowerIncomeVo> results) {
            // Only result code "1" counts as success; for any other code no chart is added and the
            // container stays empty after the earlier clear.
            if ("1".equals(results.getResult_code())) {
                holder.llChartContainer.addView(getBarView(context, getNetData(results, TYPE_MONTH), TYPE_MONTH));
            }
        }

        @Override
        public void onError(ErrorNetType error) {
            // The base callback handles the error first; then an empty frame is drawn.
            super.onError(error);
            holder.llChartContainer.removeAllViews();
            // Building from a fresh response object gives no rows, so the chart shows its axes
            // with no bars instead of a blank area.
            holder.llChartContainer.addView(getBarView(context, generateBarDataPowerIncome(new HomeItemPowerIncomeVo(), TYPE_MONTH), TYPE_MONTH));
        }
    };

    private HttpGlobalHandlerCallback<HomeItemPowerIncomeVo> CallBack2 = new HttpGlobalHandlerCallback<HomeItemPowerIncomeVo>() {

        @Override
        public void onSuccess(JsonResults<HomeItemPowerIncomeVo> results) {
            if ("1".equals(results.getResult_code())) {
                holder.llChartContainer.addView(getBarView(context, getNetData(results, TYPE_YEAR), TYPE_YEAR));
            }
        }

        @Override
        public void onError(ErrorNetType error) {
            super.onError(error);
            holder.llChartContainer.removeAllViews();
            holder.llChartContainer.addView(getBarView(context, generateBarDataPowerIncome(new HomeItemPowerIncomeVo(), TYPE_YEAR), TYPE_YEAR));
        }
    };

    private HttpGlobalHandlerCallback<HomeItemPowerIncomeVo> CallBack3 = new HttpGlobalHandlerCallback<HomeItemPowerIncomeVo>() {

        @Override
        public void onSuccess(JsonResults<HomeItemPowerIncomeVo> results) {
            if ("1".equals(results.getResult_code())) {
                holder.llChartContainer.addView(getBarView(context, getNetData(results, TYPE_TOTAL), TYPE_TOTAL));
            }
        }

        @Override
        public void onError(ErrorNetType error) {
            super.onError(error);
            holder.llChartContainer.removeAllViews();
            holder.llChartContainer.addView(getBarView(context, generateBarDataPowerIncome(new HomeItemPowerIncomeVo(), TYPE_TOTAL), TYPE_TOTAL));
        }
    };

    /**
     * 网络链接
     *
     * @param type         时间选中类型 1:月,2:年,3:总
     * @param CallBackThis 回调
     */
    private void getNetConnected(String type, HttpGlobalHandlerCallback<HomeItemPowerIncomeVo> CallBackThis) {

        //请求时间：月（格式：yyyyMM）、年（格式：yyyy），总收益不传
        String queryDate = "";
        // For the total view queryDate stays empty, so no date is sent.
        if (TYPE_MONTH.equals(type)) {
            //月
            queryDate = DateUtil.getYear() + DateUtil.getMonth();
        } else if (TYPE_YEAR.equals(type)) {

            queryDate = DateUtil.getYear();
        }

        // Each type cancels the other two calls, so a slow response from a tab the user has left
        // cannot add a second chart next to the new one.
        switch (type) {
            case TYPE_MONTH:
                if (mHttpCall2 != null) {
                    mHttpCall2.cancel();
                }
                if (mHttpCall3 != null) {
                    mHttpCall3.cancel();
                }
                mHttpCall1 = reportList(TYPE_MONTH, CallBackThis,queryDate);
                break;
            case TYPE_YEAR:
                if (mHttpCall1 != null) {
                    mHttpCall1.cancel();
                }
                if (mHttpCall3 != null) {
                    mHttpCall3.cancel();
                }
                mHttpCall2 = reportList(TYPE_YEAR, CallBackThis,queryDate);
                break;
            case TYPE_TOTAL:
                if (mHttpCall1 != null) {
                    mHttpCall1.cancel();
                }
                if (mHttpCall2 != null) {
                    mHttpCall2.cancel();
                }
                mHttpCall3 = reportList(TYPE_TOTAL, CallBackThis,queryDate);
                break;
        }
    }


    /**
     * First argument of HttpRequest.reportList, fixed for every request made here.
     */
    private final String UPLOAD_REPORT_TYPE_PERSON = "2";

    /**
     * Builds the request for the logged-in user's id with the chosen type and date; the null
     * arguments are left unset, and the returned call is kept so it can be cancelled later.
     */
    private HttpCall reportList(String type, HttpGlobalHandlerCallback<HomeItemPowerIncomeVo> CallBackThis, String queryDate) {

        return HttpRequest.reportList(UPLOAD_REPORT_TYPE_PERSON, type,
                null, null, BaseApplication.getLoginUserInfo().getUser_id(), null,
                queryDate, CallBackThis);
    }


    /**
     * Updates the unit labels from the response rows, then builds the bars from the same response
     * object.
     */
    private BarData getNetData(JsonResults<HomeItemPowerIncomeVo> results, String type) {

        powerIncomeVo = results.getResult_data();
        // The cast assumes getDataList returns an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<HomeItemPowerIncomeLDataPo> data = (ArrayList<HomeItemPowerIncomeLDataPo>) powerIncomeVo.getDataList();

        // When the list is empty the unit label and unit fields keep whatever earlier calls left.
        if (ListUtils.isNotEmpty(data)) {

            // 单位
            tv_powermoney_unit.setText(I18nUtil.getString(R.string.I18N_COMMON_YUAN));
            unit_sumincome =I18nUtil.getString(R.string.I18N_COMMON_YUAN);
            unit_useincome =I18nUtil.getString(R.string.I18N_COMMON_YUAN);
            unit_netincome =I18nUtil.getString(R.string.I18N_COMMON_YUAN);
            unit_subincome =I18nUtil.getString(R.string.I18N_COMMON_YUAN);
            // total_profit_original_unit  use_power_by_discount_profit_original_unit  net_power_profit_original_unit  subsidy_profit_original_unit
            for (HomeItemPowerIncomeLDataPo info : data) {
                // Each unit is replaced only while it still equals the yuan string, so the first
                // row with a non-empty unit wins: with rows whose unit is empty, then X, then Y,
                // the result is X.
                if (I18nUtil.getString(R.string.I18N_COMMON_YUAN).equals(tv_powermoney_unit.getText())) {
                    if(!TextUtils.isEmpty(info.getTotal_profit_original_unit())){
                        tv_powermoney_unit.setText(info.getTotal_profit_original_unit());
                    }
                }
                if (I18nUtil.getString(R.string.I18N_COMMON_YUAN).equals(unit_sumincome)) {
                    if(!TextUtils.isEmpty(info.getTotal_profit_original_unit())){
                        unit_sumincome=info.getTotal_profit_original_unit();
                    }
                }
                if (I18nUtil.getString(R.string.I18N_COMMON_YUAN).equals(unit_useincome)) {
                    if(!TextUtils.isEmpty(info.getUse_power_by_discount_profit_original_unit())){
                        unit_useincome=info.getUse_power_by_discount_profit_original_unit();
                    }
                }
                if (I18nUtil.getString(R.string.I18N_COMMON_YUAN).equals(unit_netincome)) {
                    if(!TextUtils.isEmpty(info.getNet_power_profit_original_unit())){
                        unit_netincome=info.getNet_power_profit_original_unit();
                    }
                }
                if (I18nUtil.getString(R.string.I18N_COMMON_YUAN).equals(unit_subincome)) {
                    if(!TextUtils.isEmpty(info.getSubsidy_profit_original_unit())){
                        unit_subincome=info.getSubsidy_profit_original_unit();
                    }
                }

            }
        }
        // Runs even when the list is empty, giving a chart with no bars.
        return generateBarDataPowerIncome(powerIncomeVo, type);
    }


    /**
     * Public so callers can build data for setData; it also rebuilds xIndexList and the four maps
     * that getBarView and the marker need.
     */
    public BarData generateBarDataPowerIncome(HomeItemPowerIncomeVo powerIncomeVo, String type) {

        // New maps on every call, so values from a previous tab never reach the marker.
        map_mymoney = new HashMap<>();
        map_netmoney = new HashMap<>();
        map_othermoney = new HashMap<>();
        map_totalmoney = new HashMap<>();

        ArrayList<HomeItemPowerIncomeLDataPo> data = (ArrayList<HomeItemPowerIncomeLDataPo>) powerIncomeVo.getDataList();
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        xIndexList = new ArrayList<>();

        if (ListUtils.isNotEmpty(data)) {
            String date_id = "";
            // 自己的有效收益
            String use_power_by_discount_profit = "";
            String net_power_profit = "";
            String subsidy_profit = "";
            String total_profit = "";
            // Entry i is always placed at x = i, so xIndexList.get(i) is the label for bar i.
            for (int i = 0; i < data.size(); i++) {
                // For the total view the server's date_id labels each bar; for month and year the
                // label is the 1-based position, so the third row gets "3".
                if (TYPE_TOTAL.equals(type)) {
                    use_power_by_discount_profit = data.get(i).getUse_power_by_discount_profit();

                    net_power_profit = data.get(i).getNet_power_profit();
                    subsidy_profit = data.get(i).getSubsidy_profit();
                    total_profit = data.get(i).getTotal_profit();
                    date_id = data.get(i).getDate_id();
                } else {
                    use_power_by_discount_profit = data.get(i).getUse_power_by_discount_profit();
                    net_power_profit = data.get(i).getNet_power_profit();
                    subsidy_profit = data.get(i).getSubsidy_profit();
                    total_profit = data.get(i).getTotal_profit();
                    date_id = (i + 1) + "";
                }
                // Maps are keyed by label; a repeated date_id in the total view keeps only the
                // last row's values, though both bars are still drawn.
                map_mymoney.put(date_id, use_power_by_discount_profit);
                map_netmoney.put(date_id, net_power_profit);
                map_othermoney.put(date_id, subsidy_profit);
                map_totalmoney.put(date_id, total_profit);

                // The "--" placeholder stays in the maps for the marker text but becomes 0 for
                // plotting, so such a row draws as an empty bar segment.
                if ("--".equals(use_power_by_discount_profit)) {
                    use_power_by_discount_profit = "0";
                }
                if ("--".equals(net_power_profit)) {
                    net_power_profit = "0";
                }
                if ("--".equals(subsidy_profit)) {
                    subsidy_profit = "0";
                }
                if ("--".equals(total_profit)) {
                }

                // Float.parseFloat throws NumberFormatException for any other non-numeric text and
                // NullPointerException for null, which aborts building the chart.
                float vals1 = Float.parseFloat(use_power_by_discount_profit);
                float vals2 = Float.parseFloat(net_power_profit);
                float vals3 = Float.parseFloat(subsidy_profit);
                // One stacked bar per row, with the three segments in this order: discounted
                // self-use, net supply, subsidy. The total is not plotted; the stack height stands
                // for it.
                values.add(new BarEntry(i, new float[]{vals1, vals2, vals3}));

                xIndexList.add(date_id);
            }
        }

        // Colours are applied in stack order, so the first matches the self-use segment, the
        // second net supply and the third subsidy.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#3399FF"));
        colors.add(Color.parseColor("#005348"));
        colors.add(Color.parseColor("#55b328"));

        set = new BarDataSet(values, "PowerMoney");
        set.setColors(colors);
        set.setStackLabels(new String[]{"MoneyPersonal", "MoneyNet", "MoneyOther"});
        set.setDrawValues(false);

        dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set);
        data_powermoney = new BarData(dataSets);

        // Width is a fraction of one x step: month 0.7, year 0.5, total 0.05, and 0.5 for any
        // other type.
        if (TYPE_MONTH.equals(type)) {
            data_powermoney.setBarWidth(0.7f);
        } else if (TYPE_YEAR.equals(type)) {
            data_powermoney.setBarWidth(0.5f);
        } else if (TYPE_TOTAL.equals(type)) {
            data_powermoney.setBarWidth(0.05f);
        } else {
            data_powermoney.setBarWidth(0.5f);
        }

        return data_powermoney;
    }

    /**
     * Per-view marker settings chosen by type in getBarView.
     */
    private String mvDateTag;
    private String date;

    /**
     * Inflates a new chart view on every call; the caller adds it to llChartContainer, and the
     * chart field is replaced each time.
     */
    private View getBarView(Context context, BarData data, String type) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_homeitem_powerincome_chart, null);

        chart = (BarChart) view.findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.parseColor("#00000000"));
        chart.setMaxVisibleValueCount(40);
        chart.setPinchZoom(false); // 禁止双指缩放
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);//显示y轴网格线
        // Income axis starts at zero, so all-zero data still draws a baseline.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.parseColor("#696969"));

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter());
        xAxis.setLabelCount(xIndexList.size());
        // A step of 1 keeps labels on whole indexes, so the formatter never gets a fractional x
        // between bars.
        xAxis.setGranularity(1.0f); // minimum axis-step (interval)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#124477"));

        // Replaces the empty formatter set above so index i shows xIndexList.get(i).
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xIndexList));
        mv = new MyMarkerView(context, R.layout.markerview_homeitem_powermoney);

        if (TYPE_MONTH.equals(type)) {
            date = DateUtil.getYear() + "-" + DateUtil.getMonth();
            mvDateTag = I18nUtil.getString(R.string.I18N_COMMON_DATE) + I18nUtil.getString(R.string.I18N_COMMON_COLON);
            // The monthly view asks for half as many labels as bars, e.g. 30 days give 15, so day
            // labels do not crowd.
            xAxis.setLabelCount(xIndexList.size() / 2);
        } else if (TYPE_YEAR.equals(type)) {
            date = DateUtil.getYear();
            mvDateTag = I18nUtil.getString(R.string.I18N_COMMON_MONTH_SUFFIX) + I18nUtil.getString(R.string.I18N_COMMON_COLON);
        } else if (TYPE_TOTAL.equals(type)) {
            // The total view has no single period, so the marker gets a null date and relies on
            // each bar's year label.
            date = null;
            mvDateTag = I18nUtil.getString(R.string.I18N_COMMON_YEAR_ITEM) + I18nUtil.getString(R.string.I18N_COMMON_COLON);
        } else {
            date = DateUtil.getYear();
            mvDateTag = I18nUtil.getString(R.string.I18N_COMMON_MONTH_SUFFIX) + I18nUtil.getString(R.string.I18N_COMMON_COLON);
        }

        // Date and labels must reach the marker before it is set on the chart, because it formats
        // its text from them when a bar is tapped.
        mv.getDate(date);

        // The marker gets the label-keyed maps, which still hold the raw "--" strings, so it can
        // show them as they came.
        mv.setPowerMoneyData(map_mymoney, map_netmoney, map_othermoney, map_totalmoney, data, xIndexList, 1);

        // Any unit still empty here, for example when no successful response has run yet, defaults
        // to yuan.
        if(StringUtils.isEmpty(unit_useincome)){
            unit_useincome =I18nUtil.getString(R.string.I18N_COMMON_YUAN);
        }
        if(StringUtils.isEmpty(unit_netincome)){
            unit_netincome =I18nUtil.getString(R.string.I18N_COMMON_YUAN);
        }
        if(StringUtils.isEmpty(unit_subincome)){
            unit_subincome =I18nUtil.getString(R.string.I18N_COMMON_YUAN);
        }
        if(StringUtils.isEmpty(unit_sumincome)){
            unit_sumincome =I18nUtil.getString(R.string.I18N_COMMON_YUAN);
        }
        mv.setPowerMoneyInfo(mvDateTag, xIndexList,
                I18nUtil.getString(R.string.I18N_COMMON_POWERMONEY_MYMONEY),
                unit_useincome,
                I18nUtil.getString(R.string.I18N_COMMON_NET_REVENUE),
                unit_netincome,
                I18nUtil.getString(R.string.I18N_COMMON_SUBSIDY_INCOME),
                unit_subincome,
                I18nUtil.getString(R.string.I18N_COMMON_POWERMONEY_TOTALMONEY),
                unit_sumincome);
        // The marker is attached before setChartView so that it can keep its popup inside the
        // chart bounds.
        chart.setMarker(mv);
        mv.setChartView(chart); // For bounds control

        Legend l = chart.getLegend();
        l.setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setScaleEnabled(false);

        // set data
        chart.setData(data);
        chart.setPinchZoom(false);
        // Both axes animate for 1000 ms each time a new chart is built.
        chart.animateXY(1000, 1000);

        // dont forget to refresh the drawing
        chart.invalidate();


        return view;
    }


    /**
     * Views of one inflated row, stored as its tag so a recycled row reuses them.
     */
    private class ViewHolder {
        private TextView tv_powermoney_unit;
        private LinearLayout llChartContainer;
        private BarChart chart;
        private ImageView iv_powermoney_loading;
        private LinearLayout ll_powermoney_month;
        private TextView tv_powermoney_month;
        private LinearLayout ll_powermoney_year;
        private TextView tv_powermoney_year;
        private LinearLayout ll_powermoney_total;
        private TextView tv_powermoney_total;
        private ImageView iv_powermoney_details;
    }
}
