/*
 * Builds a RecyclerView of inverter monitoring line charts, one card per entry in the
 * InverterChartDataManager singleton, which is also the source of each card's date, monitor
 * selections, labels and units, looked up by position. A full bind fills the title texts, legend,
 * date chooser and chart data, and wires the card's click handlers. User actions leave the adapter
 * in two ways: date changes and confirmed deletions go to the host through ChartCallback, while
 * title, count and scale taps open other screens through ARouter with the chart's position.
 * selectedChartIndex remembers the last chart the user acted on, so its next bind passes false as
 * the clear flag; clearSelectedChartIndex resets it to -1.
 */
package com.priberel.libhomeplus.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.InverterChartDataManager;
import com.priberel.libhomeplus.bean.InverterMonitorChartVo;
import com.priberel.libhomeplus.util.ChartStyleUtil;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.priberel.libhomeplus.widget.SgLineChart;
import com.sungrow.widget.exmpchart.ChartLegendLayout;
import com.sungrow.widget.exmpchart.ExDataSet;
import com.sungrow.widget.exmpchart.ListMarkView;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InverterMonitorChartAdapter extends RecyclerView.Adapter<InverterMonitorChartAdapter.DeviceChartViewHolder> {

    /**
     * psKey is passed only to the horizontal chart screen, while inverterUuid is passed to all
     * three opened screens; neither is read anywhere else here.
     */
    private String psKey;
    private String inverterUuid;
    private Context context;
    /**
     * Tints the title drawables, the date chooser's submit text and the dialog's confirm text, and
     * is forwarded to every opened screen.
     */
    @ColorInt
    private int themeColor;
    private boolean isNewApp;
    private ChartCallback chartCallback;
    /**
     * Holds -1 when no chart is selected. It is set when the user changes a date or opens a
     * monitor picker, and is read by onBindViewHolder to choose the clear flag.
     */
    private int selectedChartIndex = -1;

    public InverterMonitorChartAdapter(Context context, String psKey, String inverterUuid, @ColorInt int themeColor, boolean isNewApp) {
        this.context = context;
        this.psKey = psKey;
        this.inverterUuid = inverterUuid;
        this.themeColor = themeColor;
        this.isNewApp = isNewApp;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the shared list is null or empty, and otherwise its size.
        int size = 0;
        if (InverterChartDataManager.getInstance().getChartDatas() != null &&
                InverterChartDataManager.getInstance().getChartDatas().size() > 0) {
            size = InverterChartDataManager.getInstance().getChartDatas().size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceChartViewHolder holder, int position) {
        List<InverterMonitorChartVo> chartDatas = InverterChartDataManager.getInstance().getChartDatas();
        InverterMonitorChartVo chartVo = null;
        // The item is read by the bound position, the same one that is range-checked.
        if (chartDatas != null && position >= 0 && chartDatas.size() > position) {
            chartVo = chartDatas.get(position);
        }
        // INVISIBLE keeps the icon's space, so the header layout does not shift. Hiding it at one
        // chart matches showDeleteDialog, which only opens when more than one chart exists.
        if (getItemCount() <= 1) {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        // When the position is out of range, only the delete icon is updated and the recycled
        // views keep their previous content.
        if (chartVo != null) {
            bindTitleTexts(position, holder.monitorTextView, holder.monitorNumView);
            bindLegend(holder, chartVo, holder.lineChart, holder.legendLayout);
            ChartStyleUtil.setChartTextColors(holder.lineChart, context.getResources().getColor(R.color.text_regular),context.getResources().getColor(R.color.color999));
            bindDateChooser(holder, holder.dateChooseView);
            // The selected chart is rebound with clear set to false and all others with true. For
            // example, with selectedChartIndex 2, position 2 passes false and position 0 passes
            // true.
            bindChartData(holder, chartVo, holder.lineChart, selectedChartIndex != position);
            // The lambdas capture the holder, and each handler reads getLayoutPosition when
            // clicked, so they act on the card's current position rather than the one it was bound
            // at.
            holder.deleteIcon.setOnClickListener(view -> {
                showDeleteDialog(holder, view);
            });
            holder.monitorTextView.setOnClickListener(view -> {
                openSelectMonitorTypeActivity(holder, view);
            });
            holder.monitorNumView.setOnClickListener(view -> {
                openSelectMonitorActivity(holder, view);
            });
            holder.scaleLayout.setOnClickListener(view -> {
                openHorizontalChartActivity(holder, view);
            });
            // A tap on the card background removes any highlight, which hides the marker. It only
            // does so once a marker and a highlighter exist.
            holder.itemLayout.setOnClickListener(view -> {
                if (holder.lineChart != null && holder.lineChart.getMarker() != null && holder.lineChart.getHighlighter() != null) {
                    holder.lineChart.highlightValue(null);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceChartViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView's default implementation runs the full bind, so a payload update first
        // rebinds everything and then overrides the delete icon's visibility.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is checked. A non-Boolean payload leaves the visibility
            // chosen by the full bind.
            if (payloads.get(0) instanceof Boolean) {
                boolean showDelete = (boolean) payloads.get(0);
                if (showDelete) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @NonNull
    @Override
    public DeviceChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_inverter_monitor_chart, parent, false);
        DeviceChartViewHolder holder = new DeviceChartViewHolder(inflate);
        return holder;
    }

    private void bindTitleTexts(int position, TextView monitorTextView, TextView monitorNumView) {
        monitorTextView.setText(InverterChartDataManager.getInstance().getMonitorTypesTxt(position, false));
        // The count is passed as a String so MessageFormat does not apply number grouping. For
        // example, 1234 would otherwise show as "1,234". The result is the localized prefix
        // followed directly by the count.
        monitorNumView.setText(MessageFormat.format("{0}{1}", ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_CURVE_HAS_SELECTED), String.valueOf(InverterChartDataManager.getInstance().getMonitorTypesNum(position))));
        tintCompoundDrawables(monitorTextView);
        tintCompoundDrawables(monitorNumView);
    }


    /**
     * Both branches call setChartData, so a card that has no data still replaces whatever chart a
     * recycled holder showed.
     */
    private void bindChartData(DeviceChartViewHolder holder, InverterMonitorChartVo chartVo, SgLineChart lineChart, boolean clear) {
        ArrayList<ExDataSet> dataSets = chartVo.getChartDataSets();
        // Real data requires both the hasData flag and a non-empty data set list. Otherwise both
        // unit labels are hidden and an empty list is set.
        if (chartVo.isHasData() && dataSets != null && !dataSets.isEmpty()) {
            // 设置数据
            ChartStyleUtil.setChartData(dataSets, lineChart, clear);
            // The axis label is shown only when both the title and the unit are non-empty,
            // formatted as title then unit in parentheses, for example "Power (kW)".
            if (!TextUtils.isEmpty(chartVo.getyLeftTitle()) && !TextUtils.isEmpty(chartVo.getyLeftUnit())) {
                holder.leftUnitView.setVisibility(View.VISIBLE);
                holder.leftUnitView.setText(MessageFormat.format("{0} ({1})", chartVo.getyLeftTitle(), chartVo.getyLeftUnit()));
            } else {
                holder.leftUnitView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(chartVo.getyRightTitle()) && !TextUtils.isEmpty(chartVo.getyRightUnit())) {
                holder.rightUnitView.setVisibility(View.VISIBLE);
                holder.rightUnitView.setText(MessageFormat.format("{0} ({1})", chartVo.getyRightTitle(), chartVo.getyRightUnit()));
            } else {
                holder.rightUnitView.setVisibility(View.GONE);
            }
            if (lineChart != null) {
                // The marker is attached only after setChartData has produced chart data.
                if (lineChart.getData() != null) {
                    setupChartMarker(lineChart,holder);
                }
            }
        } else {
            holder.leftUnitView.setVisibility(View.GONE);
            holder.rightUnitView.setVisibility(View.GONE);
            ChartStyleUtil.setChartData(new ArrayList<>(), lineChart, clear);
        }
    }

    /**
     * The getMarker check builds one ListMarkView per chart, so rebinds reuse it. updateChartData
     * sets the marker to null, which makes the next call here build a new one.
     */
    private void setupChartMarker(SgLineChart lineChart, DeviceChartViewHolder holder) {
        if (lineChart != null && lineChart.getMarker() == null) {
            ListMarkView listMarkView = new ListMarkView(context);
            listMarkView.setOnMarkerViewShowListener(index -> {
                // The listener returns the marker lines for an entry index. It returns null when
                // there are no data sets, or when any set is null or has no entry at that index,
                // so lines are built only when every set can answer.
                if (lineChart.getLineData() == null || lineChart.getLineData().getDataSets() == null || lineChart.getLineData().getDataSets().isEmpty()) {
                    return null;
                } else {
                    for (ILineDataSet dataSet : lineChart.getLineData().getDataSets()) {
                        if (dataSet == null || dataSet.getEntryCount() <= index) {
                            return null;
                        }
                    }
                    ArrayList<String> list = new ArrayList<>();
                    // The first line shows the time label from ChartStyleUtil's label array at the
                    // same index, after the localized time and colon strings.
                    list.add(MessageFormat.format("{0}{1} {2}",
                            ResourceUtils.getString(R.string.I18N_COMMON_TIME),
                            ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                            ChartStyleUtil.getTimeLabels()[index]));
                    for (ILineDataSet dataSet : lineChart.getLineData().getDataSets()) {
                        if (dataSet != null) {
                            // Each set adds its label, a colon, the entry's data object as text,
                            // and a unit. Right-axis sets use getUnit with false and all others
                            // use true. The position is read when the marker shows.
                            list.add(MessageFormat.format("{0}{1}{2} {3}",
                                    dataSet.getLabel(),
                                    ResourceUtils.getString(R.string.I18N_COMMON_COLON),
                                    dataSet.getEntryForIndex(index).getData().toString(),
                                    YAxis.AxisDependency.RIGHT == dataSet.getAxisDependency() ?
                                            InverterChartDataManager.getInstance().getUnit(holder.getLayoutPosition(), false) : InverterChartDataManager.getInstance().getUnit(holder.getLayoutPosition(), true)));
                        }
                    }
                    return list;
                }
            });
            listMarkView.setChartView(lineChart);
            lineChart.setMarker(listMarkView);
        }
        // This repairs a highlight that points past the current sets. For example, if the sets
        // drop from 3 to 2 while set index 2 is highlighted, the highlight is rebuilt at the same
        // x and y on set index 1, keeping its data index.
        if (lineChart.getLineData() != null && lineChart.getLineData().getDataSets() != null && !lineChart.getLineData().getDataSets().isEmpty()) {
            List<ILineDataSet> dataSets = lineChart.getLineData().getDataSets();
            if (lineChart.getHighlighted() != null && lineChart.getHighlighted().length > 0 && lineChart.getHighlighted()[0].getDataSetIndex() >= dataSets.size()) {
                Highlight highlight = new Highlight(lineChart.getHighlighted()[0].getX(), lineChart.getHighlighted()[0].getY(), dataSets.size() - 1);
                highlight.setDataIndex(lineChart.getHighlighted()[0].getDataIndex());
                lineChart.highlightValue(highlight);
            }
        }
    }

    private void bindDateChooser(DeviceChartViewHolder holder, DateChooseView dateChooseView) {
        // The date is read through getLayoutPosition, and the callback set below replaces any one
        // from a previous bind of this holder.
        Date date = InverterChartDataManager.getInstance().getDate(holder.getLayoutPosition());
        dateChooseView.setMinDate(BaseApplication.getInstance().getMinDate());
        // A null stored date falls back to the current day. The last argument is 1 in
        // right-to-left locales and 0 otherwise.
        dateChooseView.setCurrentDate(date == null ? new Date() : date, false, LanguageUtils.isRtl() ? 1 : 0);
        dateChooseView.setChangeDateEnable(true);
        dateChooseView.setSubmitTextColor(themeColor);
        dateChooseView.refreshUI();
        dateChooseView.setDateChooseCallBack((tabIndex, selectIndex, date1) -> {
            onDateChanged(holder, tabIndex, selectIndex, date1);
        });
    }

    /**
     * 选中日期发生变化
     */
    private void onDateChanged(DeviceChartViewHolder holder, int tabIndex, int selectIndex, Date date1) {
        // Dates are compared at day level as yyyyMMdd strings, so picking another time on the same
        // day triggers nothing. A null stored date compares against an empty string, so any picked
        // date counts as a change.
        String newDate = DateUtil.formatDate(date1, "yyyyMMdd");
        Date oldDate = InverterChartDataManager.getInstance().getDate(holder.getLayoutPosition());
        if (!TextUtils.equals(newDate, oldDate != null ? DateUtil.formatDate(oldDate, "yyyyMMdd") : "")) {
            // Nothing happens without a callback. With one, the chart is marked as selected before
            // the host is told, so the rebind that follows keeps its chart instead of clearing it.
            if (chartCallback != null) {
                this.selectedChartIndex = holder.getLayoutPosition();
                chartCallback.updateDate(date1, InverterChartDataManager.getInstance().getPoints(holder.getLayoutPosition()), holder.getLayoutPosition());
            }
        }
    }

    /**
     * Opens the landscape chart for this card. The view argument is unused and only matches the
     * click listener's shape.
     */
    private void openHorizontalChartActivity(DeviceChartViewHolder holder, View view) {
        ARouter.getInstance().build("/homeplus/HorizontalInverterMonitorChartActivity")
                .withInt("chart_index", holder.getLayoutPosition())
                .withString("ps_key", psKey)
                .withString("inverter_uuid", inverterUuid)
                .withInt("theme_color", themeColor)
                .withBoolean("is_new_app", isNewApp)
                .navigation();
    }

    /**
     * The chart is marked as selected before navigation, so the rebind after the picker returns
     * passes false as the clear flag for this card.
     */
    private void openSelectMonitorActivity(DeviceChartViewHolder holder, View view) {
        String unitTypesId = InverterChartDataManager.getInstance().getUnitTypeIds(holder.getLayoutPosition());
        String unitMonitorIds = InverterChartDataManager.getInstance().getUnitMonitorIds(holder.getLayoutPosition());
        String unitTitle = InverterChartDataManager.getInstance().getMonitorTypesTxt(holder.getLayoutPosition(), true);
        this.selectedChartIndex = holder.getLayoutPosition();
        ARouter.getInstance().build("/homeplus/InverterSelectMonitorActivity")
                .withInt("chart_index", holder.getLayoutPosition())
                .withString("unit_monitor_id", unitMonitorIds)
                .withString("unit_types_id", unitTypesId)
                .withString("inverter_uuid", inverterUuid)
                .withString("unit_title", unitTitle)
                .withInt("theme_color", themeColor)
                .withBoolean("is_new_app", isNewApp)
                .navigation();
    }

    /**
     * This differs from openSelectMonitorActivity only in the route and in not sending the unit
     * title.
     */
    private void openSelectMonitorTypeActivity(DeviceChartViewHolder holder, View view) {
        String unitTypesId = InverterChartDataManager.getInstance().getUnitTypeIds(holder.getLayoutPosition());
        String unitMonitorIds = InverterChartDataManager.getInstance().getUnitMonitorIds(holder.getLayoutPosition());
        this.selectedChartIndex = holder.getLayoutPosition();
        ARouter.getInstance().build("/homeplus/InverterSelectMonitorTypeActivity")
                .withInt("chart_index", holder.getLayoutPosition())
                .withString("unit_types_id", unitTypesId)
                .withString("unit_monitor_id", unitMonitorIds)
                .withString("inverter_uuid", inverterUuid)
                .withInt("theme_color", themeColor)
                .withBoolean("is_new_app", isNewApp)
                .navigation();
    }

    private void showDeleteDialog(DeviceChartViewHolder holder, View view) {
        // The dialog opens only while more than one chart exists, which matches the delete icon
        // being hidden at one chart.
        if (InverterChartDataManager.getInstance().getChartDatas() != null &&
                InverterChartDataManager.getInstance().getChartDatas().size() > 1) {
            new CommonDialog.Builder(context)
                    .setMessage(MessageFormat.format("{0}{1}",
                            ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_CURVE_DELETE),
                            InverterChartDataManager.getInstance().getMonitorTypesTxt(holder.getLayoutPosition(), true)))
                    .setCancelText(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE))
                    .setConfirmText(ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE))
                    .setConfirmTextColor(themeColor)
                    .setCancelable(true)
                    .setOnButtonClickListener((dialog, confirm) -> onDeleteConfirmed(holder, dialog, confirm))
                    .show();
        }
    }

    /**
     * The position is read when the user confirms, not when the dialog opened. Cancelling does
     * nothing.
     */
    private void onDeleteConfirmed(DeviceChartViewHolder holder, CommonDialog dialog, Boolean confirm) {
        if (confirm) {
            removeChartAt(holder.getLayoutPosition());
        }
    }

    /**
     * The adapter neither edits the shared list nor notifies itself. Removal and refresh are left
     * to the host's removeChart.
     */
    private void removeChartAt(int position) {
        // Returns early without a callback when the list is null or its size is less than the
        // position.
        if (InverterChartDataManager.getInstance().getChartDatas() == null ||
                InverterChartDataManager.getInstance().getChartDatas().size() < position) {
            return;
        }
        if (chartCallback != null) {
            chartCallback.removeChart(position);
        }
    }

    /**
     * The legend lists this chart's data sets. Its selection listener receives the sets currently
     * selected.
     */
    private void bindLegend(DeviceChartViewHolder holder, InverterMonitorChartVo chartVo, SgLineChart lineChart, ChartLegendLayout legendLayout) {
        legendLayout.setLegendAdapter(chartVo.getChartDataSets(), true);
        legendLayout.setOnLegendSelectedListener(data -> {
            updateChartData(chartVo, lineChart, holder, data);
        });
    }

    /**
     * The chart is rebuilt from only the legend sets the user left selected. Nothing happens for a
     * chart whose hasData flag is false.
     */
    private void updateChartData(InverterMonitorChartVo chartVo, SgLineChart lineChart, DeviceChartViewHolder holder, List data) {
        if (!chartVo.isHasData()) {
            return;
        }
        // Deselecting every set removes the marker and clears the chart values.
        if (data == null || data.isEmpty()) {
            lineChart.setMarker(null);
            if (lineChart.getData() != null) {
                lineChart.clearValues();
            }
        } else {
            YAxis yAxisLeft = lineChart.getAxisLeft();
            YAxis yAxisRight = lineChart.getAxisRight();
            // Resetting the axis maxima lets both axes rescale to the sets that remain.
            if (yAxisLeft != null) {
                yAxisLeft.resetAxisMaximum();
            }
            if (yAxisRight != null) {
                yAxisRight.resetAxisMaximum();
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            if (lineChart.getData() != null) {
                lineChart.clearValues();
            }
            // The raw list from the legend is cast to ExDataSet. Sets with no entries are skipped,
            // so if every selected set is empty the chart stays cleared and no marker is set.
            for (ExDataSet legendData : (List<ExDataSet>) data) {
                if (legendData.getDataSet().getEntryCount() != 0) {
                    dataSets.add((ILineDataSet) legendData.getDataSet());
                }
            }
            if (!dataSets.isEmpty()) {
                LineData lineData = new LineData(dataSets);
                lineChart.setData(lineData);
                setupChartMarker(lineChart, holder);
            }
        }
    }

    /**
     * Resets the selection to -1 so that later binds pass true as the clear flag for every chart.
     */
    public void clearSelectedChartIndex() {
        this.selectedChartIndex = -1;
    }

    public void setChartCallback(ChartCallback chartCallback) {
        this.chartCallback = chartCallback;
    }

    /**
     * The host implements removal by position, and reloading a chart for a new date with that
     * chart's points string and position.
     */
    public interface ChartCallback {
        void removeChart(int index);

        void updateDate(Date date, String points, int index);
    }

    /**
     * Looks up the item views once per holder. The right unit label starts hidden until
     * bindChartData decides, and the date chooser's tabs are always hidden.
     */
    public class DeviceChartViewHolder extends RecyclerView.ViewHolder {
        TextView monitorTextView;
        TextView monitorNumView;
        LinearLayout itemLayout;
        DateChooseView dateChooseView;
        ChartLegendLayout legendLayout;
        SgLineChart lineChart;
        FontIconView deleteIcon;
        LinearLayout scaleLayout;
        TextView leftUnitView;
        TextView rightUnitView;

        public DeviceChartViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            monitorTextView = itemView.findViewById(R.id.tv_monitor_text);
            monitorNumView = itemView.findViewById(R.id.tv_monitor_num);
            dateChooseView = itemView.findViewById(R.id.date_choose_view);
            legendLayout = itemView.findViewById(R.id.legend_layout);
            lineChart = itemView.findViewById(R.id.line_chart);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            scaleLayout = itemView.findViewById(R.id.ll_scale);
            leftUnitView = itemView.findViewById(R.id.tv_left_unit);
            rightUnitView = itemView.findViewById(R.id.tv_right_unit);
            rightUnitView.setVisibility(View.GONE);
            dateChooseView.setTabVisible(View.GONE);
        }
    }

    /**
     * SRC_IN keeps each drawable's shape but paints it in themeColor. Empty slots in the left,
     * top, right and bottom drawable array are skipped.
     */
    public void tintCompoundDrawables(TextView textView) {
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        int length = compoundDrawables.length;
        for (int i = 0; i < length; i++) {
            if (compoundDrawables[i] != null) {
                compoundDrawables[i].setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
