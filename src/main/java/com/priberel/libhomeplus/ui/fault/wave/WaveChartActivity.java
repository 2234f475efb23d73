/*
 * Shows the recorded fault waveforms of one device on a line chart. The user can pick a recording
 * time, turn curves on and off, and export the record. On start it reads the batch, task and
 * device ids from the intent, asks the server for the recording times, and loads the first one.
 * Picking another time from the popup under the title reloads the chart. Each detail load replaces
 * the chart data, marker and legend, and stores a date that drives the x-axis labels, the marker
 * text and the export request. Legend selections rebuild the chart from the chosen data sets, and
 * the export menu item is hidden whenever a load fails or returns nothing.
 */
package com.priberel.libhomeplus.ui.fault.wave;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.fault.WaveDetailBean;
import com.priberel.libhomeplus.widget.SgLineChart;
import com.sungrow.widget.exmpchart.ChartLegendLayout;
import com.sungrow.widget.exmpchart.ExDataSet;
import com.sungrow.widget.exmpchart.ListMarkView;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the screen under this router path; the extras read in initData are batchID, taskID,
 * taskName, deviceCode and faultName.
 */
@Route(path = "/homeplus/WaveChartActivity")
public class WaveChartActivity extends HomePlusBaseTitleActivity {

     /**
      * Together with taskId and deviceCode, this identifies the record in every server request
      * here: the times list, the detail and the export.
      */
     private String batchId;
     private String taskId;
     private String deviceCode;
     /**
      * Built on the first showDatePopup call and reused after that.
      */
     private PopupWindow datePopup;
     /**
      * Holds the data from the last loadWaveDetail; legend toggles give the chart new LineData
      * without changing this field.
      */
     private LineData lineData;
     private SgLineChart lineChart;
     private ChartLegendLayout legendLayout;
     /**
      * Recording time now shown, taken from the detail response rather than the requested value.
      * The x-axis formatter, the marker labels and the export read it, and it is null until a
      * detail load succeeds.
      */
     private String date;
     /**
      * Recording times from the first request, in server order; popup positions index into this
      * list. It stays null until that request succeeds, which keeps the popup from opening.
      */
     private ArrayList<String> dateList;
     private String taskName;
     /**
      * Pads to at least six integer digits with a grouping separator every three digits, so 1234
      * becomes 001,234; callers then turn the separator into a colon.
      */
     private DecimalFormat decimalFormat = new DecimalFormat("000,000");
     private View sizeIcon;
     private TextView chartTitleView;
     private TextView leftUnitView;
     private TextView rightUnitView;
     private String faultName;
     /**
      * Export menu entry, assigned in onCreateOptionsMenu; it is shown after a successful load and
      * hidden on failure or empty data.
      */
     private MenuItem menuItem;

     @Override
     protected int getRootView() {
          return R.layout.wave_chart_activity;
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // initView must run first, because initData writes to the unit views and attaches
          // listeners to views that initView looks up.
          initView();
          initData();
     }

     private void initData() {
          // A missing extra leaves its field null, and that null is passed on to the requests as
          // is.
          batchId = getIntent().getStringExtra("batchID");
          taskId = getIntent().getStringExtra("taskID");
          taskName = getIntent().getStringExtra("taskName");
          deviceCode = getIntent().getStringExtra("deviceCode");
          faultName = getIntent().getStringExtra("faultName");
          // Builds the axis captions from localized words and brackets, so the left axis reads as
          // voltage in V and the right as current in A. This matches the axis each wave code is
          // bound to in buildDataSets.
          leftUnitView.setText(String.format("%s%sV%s", ResourceUtils.getString(R.string.I18N_COMMON_VALTAGE), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET)));
          rightUnitView.setText(String.format("%s%sA%s", ResourceUtils.getString(R.string.I18N_COMMON_CURRENT), ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET), ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET)));
          // This request's own onFinish does not close the dialog; showNoRecord or the onFinish of
          // the following detail load calls cancelProgressDialog.
          showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING));
          HttpRequest.getFaultRecordTime(batchId, taskId, deviceCode, new HttpGlobalHandlerCallback<JSONObject>() {
               @Override
               public void onFinish() {
                    super.onFinish();
               }

               @Override
               public void onError(ErrorNetType error) {
                    showNoRecord();
               }

               @Override
               public void onSuccess(JsonResults<JSONObject> response) {
                    // Expects result_data to hold a data array of time strings; each element is
                    // cast to String.
                    JSONArray array = response.getResult_data().getJSONArray("data");
                    // Reuses the existing list if there is one, clearing old entries first.
                    if (dateList == null) {
                         dateList = new ArrayList<>();
                    } else {
                         dateList.clear();
                    }
                    for (int i = 0; i < array.size(); i++) {
                         String o = (String) array.get(i);
                         dateList.add(o);
                    }
                    if (dateList.size() <= 0) {
                         showNoRecord();
                    } else {
                         // The first time in server order is loaded by default. The export item is
                         // shown before that load finishes and is hidden again if the load fails
                         // or is empty.
                         loadWaveDetail(dateList.get(0));
                         menuItem.setVisible(true);
                    }
               }
          });
          // The title comes from the taskName extra; initView turns off the action bar's own title
          // display.
          setTitle(taskName);
          chartTitleView.setOnClickListener(this::onChartTitleClick);
          sizeIcon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Chooses the opposite of the orientation now in effect, not of the one last
                    // requested.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
               }
          });
     }

     private void initView() {
          legendLayout = findViewById(R.id.legend_layout_WaveChartActivity);
          lineChart = findViewById(R.id.line_chart_WaveChartActivity);
          sizeIcon = findViewById(R.id.icon_size);
          chartTitleView = findViewById(R.id.tv_chartTitle);
          leftUnitView = findViewById(R.id.tv_left_unit);
          // Shown while the chart has no data, for example after a failed load sets the data to
          // null.
          lineChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA_FOUND));
          if (getSupportActionBar() != null) {
               getSupportActionBar().setDisplayShowTitleEnabled(false);
          }
          rightUnitView = findViewById(R.id.tv_right_unit);
          lineChart.getDescription().setEnabled(false);
          lineChart.setNoDataTextColor(getResources().getColor(R.color.text_regular));
          lineChart.setDoubleTapToZoomEnabled(false);
          // Scaling is turned off on both axes and then turned back on for x only, so users can
          // stretch the time axis but not the value axes.
          lineChart.setScaleEnabled(false);
          lineChart.setScaleXEnabled(true);
          // if disabled, scaling can be done on x- and y-axis separately
          lineChart.setPinchZoom(false);
          lineChart.setDrawGridBackground(false);
          Legend legend = lineChart.getLegend();
          // The built-in legend is off; ChartLegendLayout shows the legend and lets users toggle
          // data sets.
          legend.setEnabled(false);
          XAxis xAsix = lineChart.getXAxis();
          xAsix.setDrawAxisLine(true);
          xAsix.setDrawGridLines(false);
          // Granularity 1 keeps labels on whole x steps; the label count of 3 is not forced, so
          // the chart picks about three positions.
          xAsix.setGranularityEnabled(true);
          xAsix.setGranularity(1f);
          // X values are time strings with the colons removed and parsed as numbers, so the axis
          // starts at zero.
          xAsix.setAxisMinimum(0);
          xAsix.setPosition(XAxis.XAxisPosition.BOTTOM);
          xAsix.setLabelRotationAngle(-45f);
          xAsix.setTextColor(getResources().getColor(R.color.color999));
          xAsix.setLabelCount(3, false);
          // A label is the part of date after its first space, a colon, then the x value padded by
          // decimalFormat with its separators turned into colons. For x = 1234 the suffix is
          // 001:234.
          xAsix.setValueFormatter(new ValueFormatter() {
               @Override
               public String getFormattedValue(float value) {
                    String label = "";
                    // Before any detail load date is null, and a date without a space has no
                    // second part; both throw here and leave the label empty instead of breaking
                    // axis drawing.
                    try {
                         String time = date.split(" ")[1];
                         String format = decimalFormat.format(value);
                         label = time + ":" + format.replace(",", ":");
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
                    return label;
               }
          });
          // Both value axes share one style; the left axis holds the voltage sets and the right
          // the current sets.
          styleAxis(lineChart.getAxisRight());
          styleAxis(lineChart.getAxisLeft());
     }

     /**
      * Attaches a ListMarkView only when the chart has no marker yet, wiring it to
      * buildMarkerLabels for its text. Because updateChart removes the marker when no set is
      * selected, the next call here builds a new one.
      */
     private void updateMarker(SgLineChart chart) {
          if (chart != null && chart.getMarker() == null) {
               ListMarkView mListMarkView = new ListMarkView(WaveChartActivity.this);
               //设置Marker
               mListMarkView.setOnMarkerViewShowListener(xVal -> buildMarkerLabels(chart, xVal));
               mListMarkView.setChartView(chart);
               chart.setMarker(mListMarkView);
          }
          // Without data sets there is nothing to highlight, so the method stops once the marker
          // is attached.
          LineData data = chart.getLineData();
          if (data == null || data.getDataSets() == null || data.getDataSets().isEmpty()) {
               return;
          }
          List<ILineDataSet> dataSets = data.getDataSets();
          Highlight[] highlighted = chart.getHighlighted();
          // After the set count shrinks, a highlight can point past the last data set. It is moved
          // to the last set and keeps its x, y and data index. For example, a highlight on set 4
          // with three sets left moves to set 2.
          if (highlighted != null && highlighted.length > 0 && highlighted[0].getDataSetIndex() >= dataSets.size()) {
               Highlight currentHighlight = new Highlight(highlighted[0].getX(), highlighted[0].getY(), dataSets.size() - 1);
               currentHighlight.setDataIndex(highlighted[0].getDataIndex());
               chart.highlightValue(currentHighlight);
          }
     }

     /**
      * Turns each wave into one smoothed line without circles or value labels; its colour and axis
      * come from its wave code.
      */
     private List<ILineDataSet> buildDataSets(List<WaveDetailBean.DataBean.WaveDataBean> wave_data) {
          List<ILineDataSet> lineDataSets = new ArrayList<>();
          for (WaveDetailBean.DataBean.WaveDataBean waveDataBean : wave_data) {
               ArrayList<Entry> entries = new ArrayList<>();
               List<String> times = waveDataBean.getTime();
               List<String> datas = waveDataBean.getData();
               // Pairs times and values only up to the length of the shorter list, so extra
               // entries in either list are dropped; 5 times and 4 values give 4 points.
               List<String> valueListWithTime = times.size() > datas.size() ? datas : times;
               for (int i = 0; i < valueListWithTime.size(); i++) {
                    // The x value is the time string with its colons removed, parsed as a float:
                    // 12:34 gives 1234. A string that is still not numeric makes parseFloat throw.
                    float time = Float.parseFloat(times.get(i).replace(":", ""));
                    float value = Float.parseFloat(datas.get(i));
                    Entry entry = new Entry(time, value);
                    entries.add(entry);
               }
               LineDataSet lineDataSet = new LineDataSet(entries, waveDataBean.getWaveName());
               lineDataSet.setDrawCircles(false);
               lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
               lineDataSet.setDrawValues(false);
               lineDataSets.add(lineDataSet);
               // Codes 100 to 102 go to the left (voltage) axis and 107 to 109 to the right
               // (current) axis, each with its own colour. Any other code keeps the data set's
               // default colour and axis, and the marker picks its unit from this binding.
               switch (waveDataBean.getWaveCode()) {
                    case "100":
                         lineDataSet.setColor(getResources().getColor(R.color.st_color_1));
                         lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                         break;
                    case "101":
                         lineDataSet.setColor(getResources().getColor(R.color.chart_color_2));
                         lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                         break;
                    case "102":
                         lineDataSet.setColor(getResources().getColor(R.color.chart_color_3));
                         lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                         break;
                    case "107":
                         lineDataSet.setColor(getResources().getColor(R.color.chart_color_4));
                         lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                         break;
                    case "108":
                         lineDataSet.setColor(getResources().getColor(R.color.chart_color_5));
                         lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                         break;
                    case "109":
                         lineDataSet.setColor(getResources().getColor(R.color.chart_color_6));
                         lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                         break;
                    default:
                         break;
               }
          }
          return lineDataSets;
     }

     private void styleAxis(YAxis axis) {
          axis.setTextColor(getResources().getColor(R.color.color999));
          // A space-top of 20 leaves headroom of 20 percent of the range above the highest value.
          axis.setSpaceTop(20);
          axis.setDrawAxisLine(true);
          axis.setDrawGridLines(true);
     }

     /**
      * Builds the marker lines: the current date, the x value as a time, then one line per data
      * set with its label, its y value at that x and a unit. Returns null when the chart has no
      * data sets.
      */
     private ArrayList buildMarkerLabels(SgLineChart chart, int xVal) {
          LineData lineData = chart.getLineData();
          if (lineData == null || lineData.getDataSets() == null || lineData.getDataSets().isEmpty()) {
               return null;
          }
          List<ILineDataSet> dataSets = lineData.getDataSets();
          ArrayList<String> dataList = new ArrayList<>();
          dataList.add(date);
          // Joins the localized time and seconds words, a colon, and the padded x value with its
          // separators turned into colons; x = 1234 ends in 001:234.
          String formatXStr = MessageFormat.format("{0}{1} {2}",
               ResourceUtils.getString(R.string.I18N_COMMON_TIME) + ResourceUtils.getStringByKey("I18N_COMMON_TIME_SECOND"),
               ResourceUtils.getString(R.string.I18N_COMMON_COLON),
               decimalFormat.format(xVal).replace(",", ":").replace(".", ":")
          );
          dataList.add(formatXStr);
          for (IDataSet iDataSet : chart.getLineData().getDataSets()) {
               if (iDataSet != null) {
                    String label = iDataSet.getLabel();
                    // Looks up the entry at or nearest to xVal in each set, so a set sampled at
                    // other times still gives a value.
                    Entry entry = iDataSet.getEntryForXValue(xVal, 0);
                    float y = entry.getY();
                    // Sets bound to the right axis are shown in A; all others, including those
                    // with unmapped codes, are shown in V.
                    String unit = YAxis.AxisDependency.RIGHT == iDataSet.getAxisDependency() ? "A" : "V";
                    dataList.add(MessageFormat.format("{0}{1}{2} {3}", label, ResourceUtils.getString(R.string.I18N_COMMON_COLON), y, unit));
               }
          }
          return dataList;
     }

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
          getMenuInflater().inflate(R.menu.homeplus_wave_chart_menus, menu);
          menuItem = menu.findItem(R.id.menu);
          // The click that starts the export is set on the item's action view, not on the item
          // itself.
          menuItem.getActionView().setOnClickListener(this::onExportClick);
          return true;
     }


     private void onChartTitleClick(View v) {
          showDatePopup();
     }

     /**
      * Requests an export for the date now shown; on success a dialog shows the returned link and
      * offers to copy it.
      */
     private void onExportClick(View v) {
          showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING));
          HttpRequest.exportFaultRecordDetail(batchId, taskId, deviceCode, date, new HttpGlobalHandlerCallback<JSONObject>() {
               @Override
               public void onFinish() {
                    super.onFinish();
                    cancelProgressDialog();
               }

               @Override
               public void onError(ErrorNetType error) {

               }

               @Override
               public void onSuccess(JsonResults<JSONObject> response) {
                    View v = View.inflate(WaveChartActivity.this, R.layout.dialog_tip_gary_background, null);
                    // result_data is expected to carry the download link under url; the message
                    // puts the link on its own line after the localized text naming the fault.
                    String url = response.getResult_data().getString("url");
                    TextView content = v.findViewById(R.id.exd_msg);
                    TextView title = v.findViewById(R.id.title);
                    String msg = ResourceUtils.formatString(ResourceUtils.getString(R.string.I18N_COMMON_CLICK_TO_DOWNLOAD_RECORD), faultName);
                    content.setText(msg + "\n" + url);
                    title.setText(ResourceUtils.getString(R.string.I18N_COMMON_SHARE_CONTENT_TO));
                    // Cancel and Copy share one listener, and confirm tells which button was
                    // pressed.
                    CommonDialog dialog = new CommonDialog.Builder(WaveChartActivity.this).setContentView(v, true).setNegativeButton(ResourceUtils.getString(R.string.I18N_COMMON_CANCLE)).setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_COPY)).setOnButtonClickListener((dialog1, confirm) -> onCopyClicked(url, dialog1, confirm)).create();
                    dialog.show();
                    // Makes links in the dialog's message view respond to taps.
                    dialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
               }
          });
     }

     private void onCopyClicked(String url, CommonDialog dialog1, Boolean confirm) {
          // Only the positive button copies the url; the cancel path does nothing here.
          if (confirm) {
               ClipboardUtils.copyToClipboard(this, url);
          }
     }

     /**
      * Rebuilds the chart from the ExDataSet items selected in the legend. With none selected, the
      * marker is removed and the values cleared. Otherwise the maximum of the axes fetched here is
      * reset, old values are cleared, and sets without entries are skipped.
      */
     private void updateChart(SgLineChart chart, List selectedDatas) {
          if (selectedDatas == null || selectedDatas.isEmpty()) {
               chart.setMarker(null);
               if (chart.getData() != null) {
                    chart.clearValues();
               }
               return;
          }
          YAxis leftAxis = chart.getAxisLeft();
          YAxis rightAxis = chart.getAxisLeft();
          if (leftAxis != null) {
               leftAxis.resetAxisMaximum();
          }
          if (rightAxis != null) {
               rightAxis.resetAxisMaximum();
          }
          List<ILineDataSet> dataSets = new ArrayList<>();
          if (chart.getData() != null) {
               chart.clearValues();
          }
          for (int i = 0; i < selectedDatas.size(); i++) {
               // Items come from setupLegend, which wraps line data sets, so the casts to
               // ExDataSet and ILineDataSet match.
               ExDataSet exDataSet = (ExDataSet) selectedDatas.get(i);
               if (exDataSet.getDataSet().getEntryCount() == 0) {
                    continue;
               }
               dataSets.add((ILineDataSet) exDataSet.getDataSet());
          }
          // If every selected set is empty, the chart stays cleared and gets no new data.
          if (!dataSets.isEmpty()) {
               chart.setData(new LineData(dataSets));
               updateMarker(chart);
               Highlight[] highlighted = chart.getHighlighted();
               // Applies the same remap as updateMarker, after the new data is set.
               if (highlighted != null && highlighted.length > 0 && highlighted[0].getDataSetIndex() >= dataSets.size()) {
                    Highlight currentHighlight = new Highlight(highlighted[0].getX(), highlighted[0].getY(), dataSets.size() - 1);
                    currentHighlight.setDataIndex(highlighted[0].getDataIndex());
                    chart.highlightValue(currentHighlight);
               }
          }
     }

     /**
      * The position matches dateList because the popup adapter was filled from it in the same
      * order. The title shows the chosen time at once, and the date in the response later
      * overwrites it.
      */
     private void onDateSelected(int i) {
          loadWaveDetail(dateList.get(i));
          datePopup.dismiss();
          chartTitleView.setText(dateList.get(i));
     }

     /**
      * Fetches the waves of one recording. The parameter only chooses the request; the date field
      * is taken from the response.
      */
     private void loadWaveDetail(String date) {
          showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING));
          HttpRequest.getFaultRecordDetail(batchId, taskId, deviceCode, date, new HttpGlobalHandlerCallback<WaveDetailBean>() {
               @Override
               public void onFinish() {
                    super.onFinish();
                    cancelProgressDialog();
               }

               @Override
               public void onError(ErrorNetType error) {
                    // A failed load empties the chart and hides the export item.
                    lineChart.setData(null);
                    menuItem.setVisible(false);
               }

               @Override
               public void onSuccess(JsonResults<WaveDetailBean> response) {
                    WaveDetailBean resultData = response.getResult_data();
                    if (resultData != null && resultData.getData() != null && !resultData.getData().isEmpty()) {
                         // Only the first DataBean is used.
                         WaveDetailBean.DataBean dataBean = resultData.getData().get(0);
                         List<ILineDataSet> lineDataSets = new ArrayList<>();
                         WaveChartActivity.this.date = dataBean.getDate();
                         chartTitleView.setText(WaveChartActivity.this.date);
                         if (dataBean.getWave_data() != null) {
                              // Without wave data the chart gets an empty LineData, so the legend
                              // is also given no sets.
                              lineDataSets = buildDataSets(dataBean.getWave_data());
                         }
                         lineData = new LineData(lineDataSets);
                         lineChart.setData(lineData);
                         updateMarker(lineChart);
                         // The legend is given the new sets on each load.
                         setupLegend(lineChart, legendLayout);
                         lineChart.invalidate();
                         menuItem.setVisible(true);
                    } else {
                         lineChart.setData(null);
                         menuItem.setVisible(false);
                    }
               }
          });
     }


     /**
      * Wraps each current data set as a LINE-type ExDataSet for the legend and sends selection
      * changes to updateChart on the same chart. It must run after setData, since it reads the
      * chart's data sets.
      */
     private void setupLegend(SgLineChart lineChart, ChartLegendLayout legendLayout) {
          List<ILineDataSet> dataSets = lineChart.getData().getDataSets();
          ArrayList<ExDataSet> datas = new ArrayList<>();
          for (ILineDataSet dataSet : dataSets) {
               datas.add(new ExDataSet(dataSet, ExDataSet.ExDataSetType.LINE));
          }
          legendLayout.setLegendAdapter(datas, true);
          legendLayout.setOnLegendSelectedListener(selectedDatas -> updateChart(lineChart, selectedDatas));
     }

     /** No recording to show: the loading dialog closes and the export is hidden. */
     private void showNoRecord() {
          cancelProgressDialog();
          lineChart.setNoDataText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA_FOUND));
          // menuItem is set in onCreateOptionsMenu; if the answer arrives before the menu is
          // created, it is still null here.
          if (menuItem != null) {
               menuItem.setVisible(false);
          }
     }

     private void showDatePopup() {
          // Does nothing until the list of times has arrived.
          if (dateList == null) {
               return;
          }
          if (datePopup == null) {
               datePopup = new PopupWindow(WaveChartActivity.this);
               // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup takes the full width.
               datePopup.setWidth(-1);
               // A transparent background together with outside touch lets a tap outside the popup
               // close it.
               datePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               datePopup.setOutsideTouchable(true);
               View content = View.inflate(this, R.layout.list_date_wave_chart, null);
               datePopup.setContentView(content);
               ExRecyclerView exRV = content.findViewById(R.id.rv_content_listDateWave);
               ExRecyclerViewAdapter<String> adapter = new ExRecyclerViewAdapter<String>(WaveChartActivity.this) {
                    @Override
                    public BaseViewHolder<String> OnCreateViewHolder(ViewGroup parent, int viewType) {
                         return new TextHolder(parent, R.layout.item_pop_wave_chart);
                    }
               };
               exRV.setLayoutManager(new LinearLayoutManager(WaveChartActivity.this));
               exRV.setAdapter(adapter);
               // The adapter is filled only here, when the popup is first built, with dateList as
               // it is at that moment.
               adapter.clear();
               adapter.addAll(dateList);
               adapter.notifyDataSetChanged();
               adapter.showNoMore();
               adapter.setOnItemClickListener(this::onDateSelected);
          }
          // Each tap on the title toggles the popup between showing under the title and dismissed.
          if (datePopup.isShowing()) {
               datePopup.dismiss();
          } else {
               datePopup.showAsDropDown(chartTitleView);
          }
     }
}
