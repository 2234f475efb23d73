/*
 * Hosts two child list fragments, an area list and a station list, and switches which one is
 * visible while keeping the sort and search state behind public getters; the area list reads the
 * search query this way. onCreateView binds views in initView, wires four sortable header cells in
 * initDivClicks, then adds the child fragments in setupChildFragments, starting in area mode. Each
 * header click highlights its own cell, derives a sort type and column, stores them under the
 * sort_type and sort_column keys of two TpzMap fields, and asks the station list to refresh. A
 * submitted search refreshes whichever list is currently shown.
 */
package com.priberel.managerlib.fragment.stack;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.bean.TpzMap;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.managerlib.HomeManagerActivity;
import com.priberel.managerlib.R;
import com.priberel.managerlib.diyview.HuaKuai_jian_Div;

public class StackFragment extends BaseFragment {
    public static final String TAG = StackFragment.class.getSimpleName();

    private HomeManagerActivity activity;
    private MaterialSearchView searchView;
    private Context context;
    private View rootView;

    private LinearLayout areaContainer, stationContainer, stationLayout;
    private FrameLayout areaWaitRefreshLayout, stationWaitRefreshLayout;

    private HuaKuai_jian_Div stationNameDiv;
    private HuaKuai_jian_Div stationPowerDiv;
    private HuaKuai_jian_Div stationTimeDiv;
    private HuaKuai_jian_Div stationElecDiv;


    private LinearLayout areaChartLayout;

    private FragmentTransaction transaction;


    /**
     * True while the area list is shown; refreshCurrentList uses it to pick which child list to
     * refresh.
     */
    private boolean isAreaMode;
    private int searchMode = 0;
    /**
     * Set to "1" on search submit and back to "0" at the end of refreshCurrentList, so it reads
     * "1" only while that refresh call runs.
     */
    private String searchFlag = "0";
    /**
     * Holds the latest text reported by onQueryTextChange; the string passed to onQueryTextSubmit
     * is not stored, so the last change event decides what query is read.
     */
    private String searchQuery;
    private int defaultSortState = 1;
    private int areaSortState = 0;
    private int stationSortState = 0;
    private int powerSortState = 0;
    /**
     * Each map is read through one key only: sort_type here by getSortType, sort_column in
     * sortColumnParams by getSortColumn.
     */
    private TpzMap sortTypeParams = new TpzMap();
    private TpzMap sortColumnParams = new TpzMap();
    private String sortColumn;
    /**
     * Last value returned by updateArrowState from whichever header cell was clicked.
     */
    private int sortState;
    private StackListAreaFragment areaListFragment;
    private StackStationListFragment stationListFragment;

    // 上一次排序所用列的序号（1~4）
    private int nameClickCount = 1;
    /**
     * Per-cell click counters passed as the third argument of updateArrowState: powerClickCount is
     * bumped by the name cell, powerSortCount by the power cell, and timeClickCount and
     * elecClickCount by their own cells; none of them is reset, including by switchListMode.
     */
    private int powerClickCount = 1;
    private int powerSortCount = 0;
    private int timeClickCount = 0;
    private int elecClickCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_stacket_main_cjc, container,false);
        setHasOptionsMenu(true);
        // initView must run before setupChildFragments, which hides the layouts it binds;
        // initDivClicks binds the four header cells that the reset helpers and switchListMode rely
        // on.
        initView();

        initDivClicks();
        setupChildFragments();
        return rootView;
    }


    /**
     * 初始化绑定布局文件
     */
    private void initView() {
        // The host must be a HomeManagerActivity, otherwise this cast throws ClassCastException.
        this.activity = (HomeManagerActivity) getActivity();
        stationContainer = (LinearLayout) rootView
                .findViewById(R.id.ll_stack);
        areaContainer = (LinearLayout) rootView
                .findViewById(R.id.ll_area);
        areaWaitRefreshLayout = (FrameLayout) rootView
                .findViewById(R.id.arealist_layout_analyze_wait_refresh);
        areaChartLayout = (LinearLayout) rootView
                .findViewById(R.id.arealist_layout_analyze_chart_year_whole);
        stationWaitRefreshLayout = (FrameLayout) rootView
                .findViewById(R.id.power_station_layout_analyze_wait_refresh);
        stationLayout = (LinearLayout) rootView.findViewById(R.id.ll_station);

    }


    /**
     * Puts all four header cells back to setdatacolor(0); click handlers call it and then give
     * only the clicked cell 1.
     */
    private void resetDataColor() {
        stationNameDiv.setdatacolor(0);
        stationPowerDiv.setdatacolor(0);
        stationTimeDiv.setdatacolor(0);
        stationElecDiv.setdatacolor(0);
    }
    /**
     * Same pattern as resetDataColor, applied to sethuakuai.
     */
    private void resetHuakuai() {
        stationNameDiv.sethuakuai(0);
        stationPowerDiv.sethuakuai(0);
        stationTimeDiv.sethuakuai(0);
        stationElecDiv.sethuakuai(0);

    }
    /**
     * 设置子Fragment
     */
    private void setupChildFragments() {
        // Starts in area mode: only areaContainer is visible, while both wait-refresh frames,
        // stationLayout and stationContainer are hidden.
        isAreaMode = true;
        stationWaitRefreshLayout.setVisibility(View.GONE);
        areaWaitRefreshLayout.setVisibility(View.GONE);
        stationLayout.setVisibility(View.GONE);
        areaContainer.setVisibility(View.VISIBLE);
        stationContainer.setVisibility(View.GONE);

        transaction = getChildFragmentManager().beginTransaction();
        // Child fragments that the child FragmentManager already holds are looked up by container
        // id first, and a new one is added only when none is found, so a container never gets a
        // second copy; both adds share one transaction committed once.
        areaListFragment = (StackListAreaFragment) getChildFragmentManager()
                .findFragmentById(R.id.arealist_layout_analyze_chart_year_whole);
        stationListFragment = (StackStationListFragment) getChildFragmentManager()
                .findFragmentById(R.id.power_station_layout_analyze_chart_year_whole);
        if (areaListFragment == null) {
            areaListFragment = new StackListAreaFragment();
            transaction.add(R.id.arealist_layout_analyze_chart_year_whole, areaListFragment);
        }
        if (stationListFragment == null) {
            stationListFragment = new StackStationListFragment();
            transaction.add(R.id.power_station_layout_analyze_chart_year_whole, stationListFragment);
        }
        transaction.commit();
        // Runs after initDivClicks and writes the same ps_name default it already stored.
        sortColumn = "ps_name";
        sortColumnParams.put("sort_column", sortColumn);

    }


    /**
     * Div的点击事件
     */

    private void initDivClicks() {
        stationNameDiv = (HuaKuai_jian_Div) rootView.findViewById(R.id.station_name);
        stationNameDiv.setData(getActivity().getString(R.string.I18N_COMMON_NAME));
        stationNameDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name cell bumps powerClickCount, which is the counter it passes to
                // updateArrowState below; powerSortCount is the power cell's own counter.
                powerClickCount++;
                sortTypeParams.clear();
                sortColumnParams.clear();

                resetHuakuai();
                resetDataColor();
                stationNameDiv.setdatacolor(1);
                stationNameDiv.sethuakuai(1);
                stationNameDiv.setll(true);
                stationPowerDiv.setll(false);
                stationTimeDiv.setll(false);
                stationElecDiv.setll(false);

                // Arguments are the previously sorted column index, this cell's index 1 and its
                // click count; nameClickCount is assigned only after the call, so updateArrowState
                // still sees which column was sorted before.
                int curSortState = stationNameDiv.updateArrowState(nameClickCount, 1, powerClickCount);
                sortState = curSortState;

                String sort = null;
                nameClickCount = 1;
                // State 8 is sent as sort type "1" and state 0 as "0".
                if (8 == curSortState) {
                    sort = "1";
                } else if (curSortState == 0) {
                    sort = "0";
                }
                sortColumn = "ps_name";
                sortTypeParams.put("sort_type", sort);
                sortColumnParams.put("sort_column", sortColumn);
                // The station list is refreshed directly, not through refreshCurrentList, so it
                // reloads whatever isAreaMode says.
                stationListFragment.onRefresh();
            }
        });
        stationPowerDiv = (HuaKuai_jian_Div) rootView.findViewById(R.id.station_power);
        stationPowerDiv.setData(getActivity().getString(R.string.I18N_COMMON_NORMAL_POWER));
        stationPowerDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                powerSortCount++;
                sortTypeParams.clear();
                sortColumnParams.clear();

                resetHuakuai();
                resetDataColor();
                stationPowerDiv.setdatacolor(1);
                stationPowerDiv.sethuakuai(1);
                stationPowerDiv.setll(true);
                stationNameDiv.setll(false);
                stationTimeDiv.setll(false);
                stationElecDiv.setll(false);
                // Power cell: previous column index, its own index 2 and powerSortCount.
                int curSortState = stationPowerDiv.updateArrowState(nameClickCount, 2, powerSortCount);

                sortState = curSortState;
                // Starts from the state's own digits, so a state of 5 is sent as "5"; only 8 is
                // remapped to "1" and 0 to "0".
                String sort = String.valueOf(curSortState);
                if (8 == curSortState) {
                    sort = "1";
                } else if (curSortState == 0) {
                    sort = "0";
                }
                // Recorded after updateArrowState so the next click on any cell passes 2 as the
                // previous column.
                nameClickCount = 2;
                sortColumn = "p83033";
                sortTypeParams.put("sort_type", sort);
                sortColumnParams.put("sort_column", sortColumn);
                stationListFragment.onRefresh();
            }
        });
        stationTimeDiv = (HuaKuai_jian_Div) rootView.findViewById(R.id.station_time);
        stationTimeDiv.setData(getActivity().getString(R.string.I18N_COMMON_EQUIVALENT_HOUR));
        stationTimeDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the name and power handlers, the time and elec handlers do not clear the
                // two maps first; they only put new values under the same keys.
                timeClickCount++;

                resetHuakuai();
                resetDataColor();
                stationTimeDiv.setdatacolor(1);
                stationTimeDiv.sethuakuai(1);
                stationTimeDiv.setll(true);
                stationNameDiv.setll(false);
                stationPowerDiv.setll(false);
                stationElecDiv.setll(false);
                // Time cell uses index 3 and timeClickCount; the elec cell below uses index 4 and
                // elecClickCount.
                int curSortState = stationTimeDiv.updateArrowState(nameClickCount, 3, timeClickCount);
                sortState = curSortState;
                String sort = String.valueOf(curSortState);
                if (8 == curSortState) {
                    sort = "1";
                } else if (curSortState == 0) {
                    sort = "0";
                }
                nameClickCount = 3;
                sortColumn = "p83025";
                sortTypeParams.put("sort_type", sort);
                sortColumnParams.put("sort_column", sortColumn);
                stationListFragment.onRefresh();
            }
        });
        stationElecDiv = (HuaKuai_jian_Div) rootView.findViewById(R.id.station_elec);
        stationElecDiv.setData(getActivity().getString(R.string.I18N_COMMON_DAILY_POWER_YIELD));
        stationElecDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                elecClickCount++;

                resetHuakuai();
                resetDataColor();
                resetDataColor();
                stationElecDiv.setdatacolor(1);
                stationElecDiv.sethuakuai(1);
                stationElecDiv.setll(true);
                stationNameDiv.setll(false);
                stationPowerDiv.setll(false);
                stationTimeDiv.setll(false);
                int curSortState = stationElecDiv.updateArrowState(nameClickCount, 4, elecClickCount);
                sortState = curSortState;
                String sort = String.valueOf(curSortState);
                if (8 == curSortState) {
                    sort = "1";
                } else if (curSortState == 0) {
                    sort = "0";
                }
                nameClickCount = 4;
                sortColumn = "p83022";
                sortTypeParams.put("sort_type", sort);
                sortColumnParams.put("sort_column", sortColumn);
                stationListFragment.onRefresh();
            }
        });

        // Defaults before any click: sort_type "0" on ps_name, the same pair switchListMode
        // restores when the station list is shown.
        sortTypeParams.put("sort_type", "0");
        sortColumnParams.put("sort_column", "ps_name");
    }

    /**
     * 区域列表和电站列表的切换
     */
    public void switchListMode(int displayMode) {
        // 0 selects the area list; any other value selects the station list.
        if (displayMode == 0) {
            isAreaMode = true;
            stationLayout.setVisibility(View.GONE);
            areaContainer.setVisibility(View.VISIBLE);
            stationContainer.setVisibility(View.GONE);
        } else {
            isAreaMode = false;
            stationLayout.setVisibility(View.VISIBLE);
            areaContainer.setVisibility(View.GONE);
            stationContainer.setVisibility(View.VISIBLE);

            // Entering station mode resets sorting to the name cell with type "0" and reloads, so
            // the previous header choice is not carried over, while the click counters and
            // nameClickCount keep their values.
            sortTypeParams.clear();
            sortColumnParams.clear();

            resetHuakuai();
            resetDataColor();
            stationNameDiv.setdatacolor(1);
            stationNameDiv.sethuakuai(1);
            stationNameDiv.setll(true);
            stationPowerDiv.setll(false);
            stationTimeDiv.setll(false);
            stationElecDiv.setll(false);

            sortTypeParams.put("sort_type", "0");
            sortColumnParams.put("sort_column", "ps_name");
            // Needs setupChildFragments to have run, since stationListFragment is only assigned
            // there.
            stationListFragment.onRefresh();
        }
    }

    public int getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * 获取search的query语句
     */
    public String getSearchQuery() {
        return searchQuery;
    }

    public String getSortColumn() {
        // Read from the map rather than the sortColumn field, so it returns the value last put
        // under sort_column.
        return sortColumnParams.getValueByKey("sort_column");
    }

    public String getSortType() {
        return sortTypeParams.getValueByKey("sort_type");
    }

    /**
     * 初始化Search
     */
    public void setupSearchView(MaterialSearchView searchView) {
        this.searchView = searchView;
        this.searchView.setCursorDrawable(R.drawable.color_cursor_white);
        this.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // searchFlag is raised just before refreshCurrentList, which lowers it again after
                // starting the refresh.
                searchFlag = "1";
                refreshCurrentList();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change overwrites searchQuery, which the lists read when they load.
                searchQuery = newText;
                return false;
            }
        });

        this.searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 刷新列表数据
     */
    public void refreshCurrentList() {
        // Only the visible list is refreshed; the null checks cover calls that arrive before
        // setupChildFragments has run.
        if (isAreaMode) {
            if (null != areaListFragment) {
                areaListFragment.onRefresh();
            }
        } else {
            if (null != stationListFragment) {
                stationListFragment.onRefresh();
            }
        }
        searchFlag = "0";
    }

}
