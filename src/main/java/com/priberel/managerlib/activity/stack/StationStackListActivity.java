/*
 * Lists the power stations under one organisation, with server-side sorting by four tabs, a search
 * box and incremental paging. onCreate reads org_id and org_name from the Intent, wires the
 * toolbar, search view and tabs, selects the name tab as the default sort and then loads page 1.
 * loadPage reads the sort order from sortTypeParams and sortColumnParams and the filter from
 * searchQuery as each request is built, so tab clicks and search input only update those fields
 * and reload. Each successful load stores its page number in the recycler view's tag, and
 * onMoreShow continues from it.
 */
package com.priberel.managerlib.activity.stack;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.TpzMap;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.StackAreaListPo;
import com.priberel.managerlib.bean.StackStationListPo;
import com.priberel.managerlib.bean.StackStationListVo;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.diyview.HuaKuai_jian_Div;
import com.priberel.managerlib.viewholder.StackStationListViewHolder;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

@Route(path = "/manager/StationStackListActivity")
public class StationStackListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {
    /**
     * 组织机构ID
     */
    private String orgId;
    private TextView centerTitle;
    private Toolbar toolbar;
    private MaterialSearchView searchView;
    /**
     * 电站排序集
     */
    private TpzMap sortTypeParams = new TpzMap();
    /**
     * 电站排序列集-sortColumn
     */
    private TpzMap sortColumnParams = new TpzMap();
    private String orgName;
    /**
     * 第一个tab:电站名称
     */
    private HuaKuai_jian_Div stationNameTab;
    /**
     * 第二个tab:当前功率
     */
    private HuaKuai_jian_Div stationPowerTab;
    /**
     * 第三个tab:等效小时
     */
    private HuaKuai_jian_Div stationTimeTab;
    /**
     * 第四个tab:日发电量
     */
    private HuaKuai_jian_Div stationElecTab;
    private ExRecyclerViewAdapter adapter;
    private ExRecyclerView recyclerView;
    /**
     * Set on every keystroke by onQueryTextChange and cleared by onRefresh; loadPage sends
     * whatever it holds, so pull-to-refresh and tab clicks drop the filter, while submit and close
     * keep it.
     */
    private String searchQuery;
    /**
     * 此页面最小页
     */
    private int firstPage = 1;
    /**
     * Index of the tab clicked last (1 name, 2 power, 3 time, 4 daily yield), passed to
     * updateArrowState with the clicked tab's own index; it starts at 1 because initDefaultSort
     * selects the name tab.
     */
    private int lastTabIndex = 1;
    /**
     * Per-tab click counters passed to updateArrowState; they only grow and are never reset when
     * another tab is chosen. The name counter starts at 1, the other three at 0.
     */
    private int nameClickCount = 1;
    private int powerClickCount = 0;
    private int timeClickCount = 0;
    private int elecClickCount = 0;
    /**
     * 排序状态
     */
    private int sortState;
    /**
     * 排序列
     */
    private String sortColumn;

    private void initAction() {
        recyclerView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StackStationListPo item = (StackStationListPo) adapter.getItem(position);
                if (item != null) {
                    String ps_name = item.getPs_name();
                    String ps_id = String.valueOf(item.getPs_id());
                    // The value and unit of current power, today's energy and total energy are
                    // read from nested objects and handed to the detail screen as separate
                    // strings.
                    String currentPowerValue = item.getCurr_power().getValue();
                    String currentPowerUnit = item.getCurr_power().getUnit();
                    String daystr = item.getToday_energy().getValue();
                    String daystru = item.getToday_energy().getUnit();
                    String totalstr = item.getTotal_energy().getValue();
                    String totalstru = item.getTotal_energy().getUnit();
                    StackNavigator.openStationDetail(StationStackListActivity.this,ps_name,ps_id,
                            currentPowerValue,daystr,totalstr,currentPowerUnit,daystru,totalstru);
                }
                // Outside the null check, so the transition is applied even when no detail screen
                // was opened.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new ExRecyclerViewAdapter<StackAreaListPo>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new StackStationListViewHolder(parent, StationStackListActivity.this);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapterWithProgress(adapter);//为RecyclerView设置适配器
        // The first load starts only after the adapter is attached, since the response callbacks
        // write into it.
        onRefresh();
    }

    /**
     * 初始化控件，读取区域ID和名称，初始化标题栏、搜索框和排序tab
     */
    private void initView() {
        orgId = getIntent().getStringExtra("org_id");
        orgName = getIntent().getStringExtra("org_name");
        toolbar = (Toolbar) findViewById(R.id.comm_toolbar);
        // 返回按钮
        ImageView leftbtn = (ImageView) findViewById(R.id.iv_toolbar_left);
        leftbtn.setVisibility(View.VISIBLE);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        centerTitle = (TextView) findViewById(R.id.tv_toolbar_center);
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText(orgName);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setHint(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_NAME_OR_SN));
        // The toolbar becomes the action bar so the search menu item can sit on it; its own title
        // is cleared, leaving centerTitle to show the org name.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // Set Cursor Drawable
        searchView.setCursorDrawable(R.drawable.color_cursor_white);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Reloads from page 1 with searchQuery, which onQueryTextChange has already set to
                // the typed text.
                loadPage(firstPage);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search view also reloads page 1, with searchQuery as it stands at
                // that moment.
                loadPage(firstPage);
            }
        });
        // initTabs must run before initDefaultSort, which calls methods on all four tab views;
        // recyclerView is looked up last, before initData needs it.
        initPlaceholder();
        initTabs();
        initDefaultSort();
        recyclerView = (ExRecyclerView) findViewById(R.id.ll_homeitem_content);
    }

    /**
     * 重置所有tab的文字颜色
     */
    private void resetTabColors() {
        stationNameTab.setdatacolor(0);
        stationPowerTab.setdatacolor(0);
        stationTimeTab.setdatacolor(0);
        stationElecTab.setdatacolor(0);
    }

    /**
     * 初始化默认排序
     */
    private void initDefaultSort() {
        // 清空sort
        sortTypeParams.clear();
        sortColumnParams.clear();
        resetTabStates();
        resetTabColors();
        stationNameTab.setdatacolor(1);
        stationNameTab.sethuakuai(1);
        stationNameTab.setll(true);
        stationPowerTab.setll(false);
        stationTimeTab.setll(false);
        stationElecTab.setll(false);
        // sort_column : 电站名称(ps_name)、当前功率(p83033)、等效小时(p83025)、日发电量(p83022)
        sortTypeParams.put("sort_type", "0");
        sortColumnParams.put("sort_column", "ps_name");
    }

    /**
     * 重置tab状态：包括了上升下降位置
     */
    private void resetTabStates() {
        stationNameTab.sethuakuai(0);
        stationPowerTab.sethuakuai(0);
        stationTimeTab.sethuakuai(0);
        stationElecTab.sethuakuai(0);
    }

    private void initTabs() {
        stationNameTab =  findViewById(R.id.station_name);
        stationNameTab.setData(ResourceUtils.getString(R.string.I18N_COMMON_NAME));
        stationNameTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counted before updateArrowState sees it, so the first name click after startup
                // passes 2.
                nameClickCount++;
                // 清空sort
                sortTypeParams.clear();
                sortColumnParams.clear();
                resetTabStates();
                resetTabColors();
                stationNameTab.setdatacolor(1);
                stationNameTab.sethuakuai(1);
                stationNameTab.setll(true);
                stationPowerTab.setll(false);
                stationTimeTab.setll(false);
                stationElecTab.setll(false);
                // Called with the previous tab index, this tab's index 1 and the click count;
                // lastTabIndex is updated only afterwards, so the call still sees the old tab.
                sortState = stationNameTab.updateArrowState(lastTabIndex, 1, nameClickCount);
                lastTabIndex = 1;
                // Any state other than 8 or 0 leaves sort_type null, and that null is stored and
                // sent; the other three tabs send such a state as its decimal string instead.
                String sort_type = null;
                if (8 == sortState) {
                    sort_type = "1";
                } else if (0 == sortState) {
                    sort_type = "0"; //恢复正常状态
                }
                sortColumn = "ps_name";
                sortTypeParams.put("sort_type", sort_type); // 设置电站排序集
                sortColumnParams.put("sort_column", sortColumn); // 设置电站排序集-sortColumn
                // onRefresh clears searchQuery and reloads page 1, so every new sort starts from
                // the top without the search filter.
                onRefresh();
            }
        });
        stationPowerTab = findViewById(R.id.station_power);
        stationPowerTab.setData(ResourceUtils.getString(R.string.I18N_COMMON_NORMAL_POWER));
        stationPowerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                powerClickCount++;
                // 清空 sort
                sortTypeParams.clear();
                sortColumnParams.clear();
                resetTabStates(); // 重置上升下降状态
                resetTabColors();
                stationPowerTab.setdatacolor(1);
                stationPowerTab.sethuakuai(1);
                stationPowerTab.setll(true);
                stationNameTab.setll(false);
                stationTimeTab.setll(false);
                stationElecTab.setll(false);
                // A first click here after startup passes lastTabIndex 1, tab index 2 and count 1.
                sortState = stationPowerTab.updateArrowState(lastTabIndex, 2, powerClickCount);
                // 记录本次Index
                lastTabIndex = 2;

                // The two ifs map 8 to "1" and keep 0 as "0"; every other state is sent as its own
                // digits.
                String sortStateStr = String.valueOf(sortState);
                if (8 == sortState) {
                    sortStateStr = "1";
                } else if (0 == sortState) {
                    sortStateStr = "0";
                }
                sortColumn = "p83033";
                sortTypeParams.put("sort_type", sortStateStr); //设置电站排序集
                sortColumnParams.put("sort_column", sortColumn); //设置电站排序集-sortColumn
                onRefresh();
            }
        });
        stationTimeTab = findViewById(R.id.station_time);
        stationTimeTab.setData(ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_HOUR));
        stationTimeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the name and power handlers, this one does not clear the two maps first;
                // it puts the same two keys.
                timeClickCount++;
                resetTabStates(); // 重置上升下降状态
                resetTabColors();
                stationTimeTab.setdatacolor(1);
                stationTimeTab.sethuakuai(1);
                stationTimeTab.setll(true);
                stationNameTab.setll(false);
                stationPowerTab.setll(false);
                stationElecTab.setll(false);
                sortState = stationTimeTab.updateArrowState(lastTabIndex, 3, timeClickCount);
                // 记录本次Index
                lastTabIndex = 3;

                String sortStateStr = String.valueOf(sortState);
                if (8 == sortState) {
                    sortStateStr = "1";
                } else if (0 == sortState) {
                    sortStateStr = "0";
                }
                sortColumn = "p83025";
                sortTypeParams.put("sort_type", sortStateStr); //设置电站排序集
                sortColumnParams.put("sort_column", sortColumn); //设置电站排序集-sortColumn
                onRefresh();
            }
        });
        stationElecTab = findViewById(R.id.station_elec);
        stationElecTab.setData(ResourceUtils.getString(R.string.I18N_COMMON_DAILY_POWER_YIELD));
        stationElecTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                elecClickCount++;
                resetTabStates(); // 重置上升下降状态
                resetTabColors();
                // 改变选项状态
                stationElecTab.setdatacolor(1);
                stationElecTab.sethuakuai(1);
                stationElecTab.setll(true);
                stationNameTab.setll(false);
                stationPowerTab.setll(false);
                stationTimeTab.setll(false);
                sortState = stationElecTab.updateArrowState(lastTabIndex, 4, elecClickCount);
                // 记录本次Index
                lastTabIndex = 4;

                String sortStateStr = String.valueOf(sortState);
                if (8 == sortState) {
                    sortStateStr = "1";
                } else if (0 == sortState) {
                    sortStateStr = "0";
                }
                sortColumn = "p83022";
                sortTypeParams.put("sort_type", sortStateStr); //设置电站排序集
                sortColumnParams.put("sort_column", sortColumn); //设置电站排序集-sortColumn
                onRefresh();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stackfragment_stationstacklist);
        initView();
        initData();
        initAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the search action and hands that item to the search view.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onMoreShow() {
        // Continues from the page stored by the last successful load, using the current sort maps
        // and searchQuery.
        int curIndex = (Integer) recyclerView.getTag();
        loadPage(++curIndex);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        // Runs each time the menu is prepared, resetting the white icon and binding the item to
        // the search view again.
        item.setIcon(R.drawable.search_white);
        searchView.setMenuItem(item);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onMoreClick() {
    }

    @Override
    public void onErrorShow() {
    }

    @Override
    public void onErrorClick() {
        adapter.showMore();
    }

    @Override
    public void onRefresh() {
        // Clearing searchQuery here means a pull-to-refresh or any tab click reloads the
        // unfiltered list, even if text was typed earlier.
        searchQuery = null;
        loadPage(firstPage);
    }

    public String getOrgId() {
        return orgId;
    }

    protected void loadPage(final int page) {
        // Arguments are positional: page and size 20 as strings, then the sort type and column
        // from the maps, the user id, a null, the search text and orgId; the first and last
        // literals are passed unchanged.
        addToHttpCallList(HttpRequest.getPsList(
                "1,3",
                String.valueOf(page),
                String.valueOf(20),
                getSortType(),
                getSortColumn(),
                BaseApplication.getUserInfo().getUser_id(),
                null,
                searchQuery,
                getOrgId(),
                "0",
                new HttpGlobalHandlerCallback<StackStationListVo>() {

                    @Override
                    public void onError(ErrorNetType netType) {
                        super.onError(netType);
                        // 只有在列表为空时，提示环境出错动画
                        if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                            if (netType == ErrorNetType.NET_ERROR) {
                                recyclerView.showError();    // 没有获取数据,环境出错动画
                            } else {
                                recyclerView.showEmpty(); // 没有获取数据
                            }
                        }
                    }

                    @Override
                    public void onSuccess(JsonResults<StackStationListVo> flow) {
                        try {
                            // Page 1 replaces the list; later pages append.
                            if (page == firstPage) {
                                adapter.removeAll();
                            }
                            if (CollectionUtils.isNotEmpty(flow.getResult_data().getPageList())) {
                                adapter.addAll(flow.getResult_data().getPageList());
                            }
                            // Ends paging once the pages fetched cover rowCount: after page 2, (2
                            // - 1 + 1) * 20 = 40, so a rowCount of 40 shows the no-more footer
                            // while 41 keeps load-more active; a rowCount of 0 shows the empty
                            // view.
                            if (flow.getResult_data().getRowCount() <= (page - firstPage + 1) * 20) {
                                if (flow.getResult_data().getRowCount() != 0) {
                                    adapter.showNoMore();        // 显示没有更多
                                } else {
                                    recyclerView.showEmpty(); // 没有获取数据
                                }
                            }
                            // Written only on success, so after a failed page the next load-more
                            // requests that same page again.
                            recyclerView.setTag(page);
                        } catch (Exception e) {
                            // A parse failure is reported with a null type, which falls into the
                            // empty-view branch when the list has no rows.
                            onError(null);
                        }
                    }
                }
        ));
    }

    public String getSortColumn() {
        return sortColumnParams.getValueByKey("sort_column");
    }

    public String getSortType() {
        return sortTypeParams.getValueByKey("sort_type");
    }

    /** The older StationStackListFragment's refresh hooks: the list's pull-to-refresh spinner shows the load. */
    public void beforeRefresh() {
        recyclerView.setRefreshing(true);
    }

    public void afterRefresh() {
        recyclerView.setRefreshing(false);
    }

    private void initPlaceholder() {
    }
}
