/*
 * Shows a paged, searchable list of fault-recorder tasks for one station and fault type, with item
 * rows drawn by WaveTaskHistoryHolder. On creation it reads its parameters from the launching
 * intent. If a serial number and fault type code are present, it first sends a task-creation
 * request, then loads page 1 once that request finishes. Search submit, search close,
 * pull-to-refresh and reaching the list end all go through loadPage, which replaces or appends
 * rows. The recycler view's tag carries the last loaded page number between these calls. Tapping a
 * row whose command status is "4" opens the wave chart screen for that task.
 */
package com.priberel.libhomeplus.ui.fault.wave;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.bean.PageListBean;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.widget.TitleLayout;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.fault.FaultWaveTaskBean;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.List;

/**
 * @Title: WaveTaskActivity
 * @Description: 调试任务的列表
 **/
@Route(path = "/homeplus/WaveTaskActivity")
public class WaveTaskActivity extends HomePlusBaseActivity {

    private Toolbar toolbar;
    private MaterialSearchView searchView;
    private ExRecyclerView recyclerView;
    private TitleLayout titleLayout;
    private TextView titleView;

    /**
     * Holds every loaded row across pages; openWaveChart indexes into its data by click position.
     */
    private ExRecyclerViewAdapter<FaultWaveTaskBean> adapter;

    /**
     * These fields are filled once from intent extras in onCreate and may be null when an extra is
     * absent.
     */
    private String psId; //电站ID
    private String deviceCode; //设备Code
    private String psKey; //电站Key
    private String faultTypeCode; //故障名称code
    private String faultName; //故障名称
    private String psName; //电站名称
    private String sn; //逆变器序列号

    /**
     * Null until a query is submitted and "" after the search view closes; it is passed as-is to
     * every list request.
     */
    private String searchKeyword; //查询关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wave_task);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setStatusBarColorWithLightColor(Color.WHITE);

        // 接收参数
        psId = getIntent().getStringExtra("psID");
        psKey = getIntent().getStringExtra("psKey");
        faultTypeCode = getIntent().getStringExtra("faultTypeCode");
        faultName = getIntent().getStringExtra("faultName");
        deviceCode = getIntent().getStringExtra("deviceCode");
        psName =getIntent().getStringExtra("ps_name");
        sn = getIntent().getStringExtra("sn");

        // initView must run first, because initData and initAction use the adapter, search view
        // and recycler view it creates.
        initView();
        initData();
        initAction();

    }

    private void initAction() {
        findViewById(R.id.iconBack).setOnClickListener(this::onBackClick);
        // A submitted query restarts paging at page 1 with the new keyword, so rows from the old
        // search are cleared rather than appended.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchKeyword = query;
                showProgressDialog("");
                loadPage(1);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the search view's default handling, so no
                // request is sent until submit.
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {
                // Closing search drops the filter and reloads page 1 without the progress dialog.
                searchKeyword = "";
                loadPage(1);
            }
        });

        adapter.setOnItemClickListener(this::openWaveChart);
    }

    private void initData() {
        // 创建任务
        if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(faultTypeCode)) {
            // The task name joins the station name, the fault name, a localized label and the
            // current date-time with no separators.
            HttpRequest.moduleLogParamSet(sn, faultTypeCode, psName + faultName +
                    ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORDER) + DateUtil.getNowDateTime()
                    , new HttpGlobalHandlerCallback<String>() {
                        @Override
                        public void onSuccess(JsonResults<String> json) {

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            showProgressDialog("");
                            loadPage(1);
                        }
                    });
        }else {
            showProgressDialog("");
            loadPage(1);
        }
    }

    private void initView() {
        recyclerView = (ExRecyclerView)findViewById(R.id.rv_content);

        searchView = (MaterialSearchView)findViewById(R.id.search_view);
        searchView.setCursorDrawable(R.drawable.color_cursor_dark);
        searchView.setHint(ResourceUtils.getI18nString("I18N_COMMON_TASK_NAME"));
        searchView.getEmptyBtn().setColorFilter(Color.parseColor("#333333"));
        searchView.setBackIcon(getResources().getDrawable(R.drawable.priberel_app_icon_back));
        searchView.setSearchIcon(getResources().getDrawable(R.drawable.icon_homeplus_search_white));

        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);



        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(llm);

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(ResourceUtils.getI18nString("I18N_COMMON_FAULT_RECORDER_LIST"));
        titleLayout.setTitle(titleView);


        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.color_d1d1d1),
                1,0, 0);
        recyclerView.addItemDecoration(decoration);
        decoration.setDrawLastDivider(false);

        // Every row uses the same holder and layout; viewType is ignored.
        adapter = new ExRecyclerViewAdapter<FaultWaveTaskBean>(this) {
            @Override
            public BaseViewHolder<FaultWaveTaskBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WaveTaskHistoryHolder(parent, R.layout.item_wave_task);
            }
        };
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh reloads page 1, which clears the adapter before adding the new rows.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });

        adapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // The tag holds the last page that loaded successfully, so the next request asks
                // for the page after it.
                int currentPage = (int) recyclerView.getTag();
                loadPage(currentPage + 1);
            }

            @Override
            public void onMoreClick() {

            }
        });

    }

    /**
     * Fetches one page for the station, fault type and current keyword, and updates the list, the
     * no-more footer and the empty or error state. It also stops the refresh spinner and dismisses
     * the progress dialog.
     */
    private void loadPage(final int page) {
        HttpRequest.getFaultRecordList(psId, faultTypeCode, String.valueOf(page), "", searchKeyword, new HttpGlobalHandlerCallback<PageListBean<List<FaultWaveTaskBean>>>() {
            @Override
            public void onSuccess(JsonResults<PageListBean<List<FaultWaveTaskBean>>> json) {
                // The tag is set only on success, so a failed load leaves the previous page number
                // for the next load-more attempt.
                recyclerView.setTag(page);

                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    adapter.clear();
                }

                List<FaultWaveTaskBean> beans = json.getResult_data().getPageList();
                adapter.addAll(beans);
                adapter.notifyDataSetChanged();

                // This assumes 20 rows per page. For example, with rowCount 45, page 2 gives 45 <=
                // 40, which is false, so more can load. Page 3 gives 45 <= 60, so the no-more
                // footer shows.
                if (json.getResult_data().getRowCount() <= page * 20) {
                    if (json.getResult_data().getRowCount() != 0) {
                        adapter.showNoMore();
                    }
                }

                // A total of zero shows the empty view instead of the no-more footer.
                if (json.getResult_data().getRowCount() == 0) {
                    recyclerView.showEmpty();
                }
            }

            @Override
            public void onError(ErrorNetType netType) {
                // Network errors switch the list to its error view and keep any rows already
                // loaded.
                recyclerView.showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after both success and error, so the spinner and dialog never stay up.
                recyclerView.setRefreshing(false);
                cancelProgressDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_plus_device_config_menu, menu);


        // hide add item
        MenuItem addItem = menu.findItem(R.id.add);
        addItem.setVisible(false);

        // The search action stays visible in the toolbar, and handing it to the search view lets a
        // tap on it open the search bar.
        MenuItem item = menu.findItem(R.id.search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 打开一个故障record
     */
    private void openWaveChart(int position) {
        FaultWaveTaskBean item = adapter.getAllData().get(position);
        // Only rows in status "4" open the chart; the holder marks these rows with a visible icon.
        // Other statuses do nothing on click.
        if ("4".equals(item.getCommand_status())) { // 查看
            ARouter.getInstance().build("/homeplus/WaveChartActivity")
                    .withString("batchID", item.getBatch_id())
                    .withString("taskID", item.getTask_id())
                    .withString("deviceCode", item.getDevice_code())
                    .withString("taskName", item.getTask_name())
                    .withString("faultName", (String) item.getFault_name())
                    .navigation();

        }
    }
}
