/*
 * Builds a spreadsheet-style view of chart data already held by the ChinaInverterChartDataManager
 * singleton, with the mode read from the "date_type" and "isStStation" extras of the host
 * activity's intent. With date type 1, each point of each group becomes a named row and each
 * monitor sample becomes a five-minute time column; rows are filtered and labels trimmed through
 * TableDataHelper. Other date types show yield, plus battery charge and discharge for isStStation,
 * with one column per PowerInfoBean. All lists are built in initData during onCreateView, so the
 * singleton must be filled before the view is created.
 */
package com.priberel.chinahome.launcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.zhouchaoyuan.excelpanel.ExcelPanel;

import com.priberel.chinahome.helper.TableDataHelper;
import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.chart.ChinaInverterChartDataManager;
import com.priberel.chinahome.launcher.bean.chart.DevicePointsBean;
import com.priberel.chinahome.launcher.ui.view.TableAdapter;
import com.priberel.isolarui.widget.EmptyErrorView;
import com.priberel.libhomeplus.bean.PowerInfoBean;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TableExcelFragment extends Fragment {
    private ExcelPanel excelPanel;
    private EmptyErrorView emptyView;

    /**
     * Flattened points in the same order as rowMaps, so the value at position k of each row
     * belongs to rowMaps entry k.
     */
    private List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean> pointList;
    private List<String> timeLabels;
    /**
     * One list per time label, holding one value for each row in rowMaps order.
     */
    private List<List<String>> valueRows;

    private TableAdapter tableAdapter;
    private List<Map<String, String>> rowMaps;
    private int dateType;

    private boolean isStStation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.table_excel_fragment, container, false);
        excelPanel = rootView.findViewById(R.id.content_container);
        emptyView = rootView.findViewById(R.id.emptyErrorView);
        // Defaults to 1 when the extra is missing, which selects the five-minute point table.
        dateType = getActivity().getIntent().getIntExtra("date_type", 1);
        isStStation=getActivity().getIntent().getBooleanExtra("isStStation",false);
        tableAdapter = new TableAdapter(getActivity());
        tableAdapter.configure();
        tableAdapter.prepare();
        excelPanel.setAdapter(tableAdapter);
        initData();
        return rootView;
    }




    private void initData() {
        pointList = new ArrayList<>();
        rowMaps = new ArrayList<>();
        timeLabels = new ArrayList<>();
        valueRows = new ArrayList<>();
        if (dateType == 1) {


            for (DevicePointsBean.DataBean.GroupListBean groupListBean : ChinaInverterChartDataManager.getInstance(false).getmChartData().getGroup_list()) {
                pointList.addAll(groupListBean.getPoint_id_list());
                for (DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointIdListBean : groupListBean.getPoint_id_list()) {
                    // LinkedHashMap keeps "name" ahead of "unit" when the adapter iterates the
                    // entries.
                    Map<String, String> rowMap = new LinkedHashMap<>();
                    rowMap.put("name", pointIdListBean.getPoint_name());
                    rowMap.put("unit", pointIdListBean.getUnit());
                    rowMaps.add(rowMap);
                }

            }

            for (int i = 0; i < ChinaInverterChartDataManager.getInstance(false).getmChartData().getInverterMonitorDatas().size(); i++) {
                // i counts five-minute slots from midnight: i = 13 gives 65 minutes, printed as
                // "01:05"; Locale.CHINA keeps ASCII digits.
                timeLabels.add(String.format(Locale.CHINA, "%02d:%02d", i * 5 / 60, i * 5 % 60));
                List<String> row=new ArrayList<>();
                valueRows.add(row);
                for (DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointIdListBean : pointList) {
                    // Reads entry i of each point's dataset, casts its data to a Map and takes the
                    // "value" key as a String, so each dataset needs at least as many entries as
                    // there are monitor samples.
                    row.add((String) ((Map) pointIdListBean.getExDataSet().getDataSet().getEntryForIndex(i).getData()).get("value"));
                }
            }


            TableDataHelper tableDataHelper=TableDataHelper.INSTANCE;
            List<List<String>> filterRows = tableDataHelper.filterRows(valueRows);
            // The number of rows the filter removed is passed as the number of labels to drop,
            // keeping labels and rows the same length; for example, 288 samples with 40 rows
            // removed gives 248 labels.
            List<String> filterLabels = tableDataHelper.trimLabels(timeLabels, valueRows.size() - filterRows.size());


            // Emptiness is judged on the trimmed labels, so a table whose rows are all filtered
            // out shows the empty view.
            if (filterLabels.size() == 0) {
                emptyView.showEmpty();
                emptyView.setVisibility(View.VISIBLE);
                excelPanel.setVisibility(View.GONE);
            } else {
                excelPanel.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                tableAdapter.setData(filterLabels, rowMaps, filterRows);
            }


        } else {
            Map<String, String> rowMap = new HashMap<>();
            rowMap.put("name", ResourceUtils.getString(R.string.I18N_COMMON_YIELD));
            rowMap.put("unit", "kWh");
            rowMaps.add(rowMap);

            if (isStStation) {
                Map<String, String> rowMap1 = new HashMap<>();
                rowMap1.put("name", ResourceUtils.getString(R.string.I18N_COMMON_BATTARY_CHARGE));
                rowMap1.put("unit", "kWh");
                rowMaps.add(rowMap1);


                Map<String, String> rowMap2 = new HashMap<>();
                rowMap2.put("name", ResourceUtils.getString(R.string.I18N_COMMON_BATTARY_DISCHARGE));
                rowMap2.put("unit", "kWh");
                rowMaps.add(rowMap2);


                for (int i = 0; i < ChinaInverterChartDataManager.getInstance(false).getPowerInfoBeans().size(); i++) {
                    PowerInfoBean powerInfoBean = ChinaInverterChartDataManager.getInstance(false).getPowerInfoBeans().get(i);
                    // The regex strips leading zeros, so "007" becomes "7"; a label made only of
                    // zeros becomes an empty string.
                    timeLabels.add(powerInfoBean.getDataX().replaceAll("^(0+)", ""));
                    List<String> row=new ArrayList<>();
                    valueRows.add(row);
                    // Three values per row in the same order as the yield, charge and discharge
                    // row maps added above.
                    row.add(ResourceUtils.formatValue(powerInfoBean.getP13112()));
                    row.add(ResourceUtils.formatValue(powerInfoBean.getP13028()));
                    row.add(ResourceUtils.formatValue(powerInfoBean.getP13029()));
                }
            } else {

                for (int i = 0; i < ChinaInverterChartDataManager.getInstance(false).getPowerInfoBeans().size(); i++) {
                    PowerInfoBean powerInfoBean = ChinaInverterChartDataManager.getInstance(false).getPowerInfoBeans().get(i);
                    timeLabels.add(powerInfoBean.getDataX().replaceAll("^(0+)", ""));
                    List<String> row=new ArrayList<>();
                    valueRows.add(row);
                    row.add(ResourceUtils.formatValue(powerInfoBean.getDataY1()));
                }

            }


            // Unlike the date type 1 branch, this branch still passes the lists to the adapter
            // when they are empty.
            if (valueRows .size() == 0) {
                emptyView.showEmpty();
                emptyView.setVisibility(View.VISIBLE);
                excelPanel.setVisibility(View.GONE);
            } else {
                excelPanel.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            tableAdapter.setData(timeLabels, rowMaps, valueRows);

        }

    }


}
