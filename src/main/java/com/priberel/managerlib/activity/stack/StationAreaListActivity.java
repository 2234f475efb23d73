/*
 * Shows one organisation's child areas as a paged list and opens either another area list or a
 * station list when a row is tapped. onCreate reads org_id and org_name from the launching Intent,
 * builds the list, then calls onRefresh, which requests page 1 through HttpRequest.getAreaList;
 * onMoreShow requests the following pages. Each successful load stores its page number as the
 * recycler view's tag, and the next load-more reads it back, so that tag is the only record of how
 * far paging has gone. The page size 20 is used both in the request and in the end-of-list check.
 */
package com.priberel.managerlib.activity.stack;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.StackAreaListPo;
import com.priberel.managerlib.bean.StackAreaListVo;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.viewholder.StackListAreaViewHolder;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

public class StationAreaListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {
    /**
     * 组织机构ID
     */
    private String orgId;
    /**
     * 临时存放现在的的组织名称
     */
    private String orgName;
    private ExRecyclerViewAdapter adapter;
    private ExRecyclerView recyclerView;
    /**
     * 此页面最小页
     */
    private int firstPage = 1;

    private void initAction() {
        recyclerView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StackAreaListPo item = (StackAreaListPo) adapter.getItem(position);
                if (item != null) {
                    int is_leaf = item.getIs_leaf();
                    String org_name = item.getOrg_name();
                    String orgId = String.valueOf(item.getOrg_id());
                    String org_count = String.valueOf(item.getStation_count()); // 区域下的电站数量
                    // 根据是否为叶子节点跳转到不同的界面
                    switch (is_leaf) {
                        // An is_leaf of 0 opens another area list for the tapped org, passing its
                        // name and id; 1 opens that org's station list instead.
                        case 0:
                            StackNavigator.openAreaList(StationAreaListActivity.this,org_name,orgId);
                            break;
                        case 1:
                            StackNavigator.openStationList(StationAreaListActivity.this,org_name,orgId);
                            break;
                        default:
                            break;
                    }
                    // Runs for every non-null item, including an is_leaf outside 0 and 1 where no
                    // screen was opened.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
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
                return new StackListAreaViewHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapterWithProgress(adapter);//为RecyclerView设置适配器
        // The first load starts only after the adapter is attached, because the response callbacks
        // write into adapter and recyclerView.
        onRefresh();
    }

    /**
     * 初始化控件，读取区域ID和名称，初始化标题栏
     */
    private void initView() {
        // getStringExtra returns null for a missing extra; orgName goes through nullToEmpty for
        // the title, while orgId is sent to the server unchanged.
        orgId = getIntent().getStringExtra("org_id");
        orgName = getIntent().getStringExtra("org_name");
        initTitle();
        recyclerView = (ExRecyclerView) findViewById(R.id.ll_homeitem_content);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        NavigationBar titleBar = (NavigationBar) findViewById(R.id.title_bar);
        titleBar.setTitle(NavigationBar.Position.CENTER, StringUtils.nullToEmpty(orgName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeitem);
        // Order matters: initView finds recyclerView, initData needs it to attach the adapter, and
        // initAction needs that adapter to register its listeners.
        initView();
        initData();
        initAction();
    }

    @Override
    public void onMoreShow() {
        // Relies on the tag written by the last successful load; if page 2 loaded last, this
        // requests page 3.
        int curIndex = (Integer) recyclerView.getTag();
        loadPage(++curIndex);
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
        // The success callback clears the adapter when the page is firstPage, so a refresh
        // replaces the rows rather than appending to them.
        loadPage(firstPage);
    }

    protected void loadPage(final int page) {
        String curId = getOrgId();
        String remark = null;
        addToHttpCallList(HttpRequest.getAreaList(
                BaseApplication.getUserInfo().getUser_id(),
                curId,
                page + "",
                remark,
                "20",
                "1,3",
                new HttpGlobalHandlerCallback<StackAreaListVo>() {

                    @Override
                    public void onError(ErrorNetType netType) {
                        super.onError(netType);
                        // 只有在列表为空时，提示环境出错动画
                        if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                            if (netType == ErrorNetType.NET_ERROR) {
                                recyclerView.showError();    // 没有获取数据,环境出错动画
                            } else {
                                recyclerView.showEmpty();     // 没有获取数据
                            }
                        }
                    }

                    @Override
                    public void onSuccess(JsonResults<StackAreaListVo> flow) {
                        try {
                            if (page == firstPage) {
                                adapter.removeAll();
                            }
                            if (CollectionUtils.isNotEmpty(flow.getResult_data().getPageList())) {
                                adapter.addAll(flow.getResult_data().getPageList());
                            }
                            // True once the pages fetched cover rowCount: page 3 gives (3 - 1 + 1)
                            // * 20 = 60, so a rowCount of 55 ends paging with the no-more footer,
                            // while a rowCount of 0 shows the empty view.
                            if (flow.getResult_data().getRowCount() <= (page - firstPage + 1) * 20) {
                                if (flow.getResult_data().getRowCount() != 0) {
                                    adapter.showNoMore();        // 显示没有更多
                                } else {
                                    recyclerView.showEmpty();     // 没有获取数据
                                }
                            }
                            // Stored only after a successful parse, so after a failed page the tag
                            // still holds the previous page and the next load-more asks for the
                            // failed page again.
                            recyclerView.setTag(page);
                        } catch (Exception e) {
                            // Any exception while reading the result, such as a null result_data,
                            // goes to onError with a null type; null is not NET_ERROR, so an empty
                            // list shows the empty view.
                            onError(null);
                        }
                    }
                }
        ));
    }

    public String getOrgId() {
        return orgId;
    }
}
