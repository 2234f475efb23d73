/*
 * Shows a paged list of power plants for the logged-in user, filtered by one of three tabs, with
 * pull-to-refresh and load-on-scroll. onCreate must run initView, initData and initAction in that
 * order: initData needs listView, and initAction needs the adapter that initData builds. Every
 * load goes through loadPowerList, which asks for one page of 20 rows using the shared filterType.
 * After a successful page it stores that page number as the list view's tag, and onMoreShow and
 * onErrorShow read the tag back to request the next page.
 */
package com.priberel.managerlib.activity.homeitem.stationcreate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.homeitembean.HomeItemPsListPo;
import com.priberel.managerlib.bean.homeitembean.HomeItemPsListVo;
import com.priberel.managerlib.utils.TpzTokenUtils;
import com.priberel.managerlib.viewholder.PowerCreateViewHolder;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

/**
 * 电站创建activity
 */
public class PowerCreateActivity extends BaseActivity implements View.OnClickListener
        , ExRecyclerViewAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnItemClickListener, ExRecyclerViewAdapter.OnErrorListener{
    private ExRecyclerView listView;
    private ExRecyclerViewAdapter<HomeItemPsListPo> adapter;
    private NavigationBar titleBar;
    private TextView gridTab,justTab,planTab;
    private LinearLayout titleLayout;
    private TextView titleView1,titleView2,titleView3,titleView4,titleView5;
    /**
     * Not a running counter: onMoreShow and onErrorShow overwrite it from the list view's tag just
     * before each next-page request.
     */
    private int currentPage = 1;
    /**
     * Type string sent with every request; the tab clicks set it to "2", "1" or "3". It starts as
     * "2", the same value the grid tab sets, so the first load matches that tab.
     */
    private String filterType="2";

    /**
     * Clicks on the empty view land in onClick, which reloads page 1.
     */
    private void initAction() {
        listView.setRefreshListener(this);
        listView.getErrorView().setOnClickListener(this);
        listView.getEmptyView().setOnClickListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }

    /**
     * Builds the adapter with one PowerCreateViewHolder per row and the layouts for its more,
     * no-more and error states.
     */
    private void initData() {
        adapter = new ExRecyclerViewAdapter<HomeItemPsListPo>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PowerCreateViewHolder(parent);
            }
        };
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        listView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapterWithProgress(adapter);
        // Runs only after the adapter is attached, because the response callback writes straight
        // into adapter.
        onRefresh();
    }

    /**
     * Finds the list and the three tabs, makes the column header row visible and sets its five
     * headings.
     */
    private void initView() {
        listView = (ExRecyclerView) this.findViewById(R.id.ll_homeitem_content);
        titleBar = (NavigationBar) this.findViewById(R.id.title_bar);
        gridTab=(TextView)this.findViewById(R.id.tv_homeitem_grid);
        gridTab.setOnClickListener(this);
        justTab=(TextView)this.findViewById(R.id.tv_homeitem_just);
        justTab.setOnClickListener(this);
        planTab=(TextView)this.findViewById(R.id.tv_homeitem_plan);
        planTab.setOnClickListener(this);
        titleLayout=(LinearLayout)this.findViewById(R.id.ll_homeitem_title);
        titleLayout.setVisibility(View.VISIBLE);
        titleView1=(TextView)this.findViewById(R.id.tv_homeitem_title1);
        titleView1.setText(R.string.I18N_COMMON_POWER_PLANT_NAME);
        titleView2=(TextView)this.findViewById(R.id.tv_homeitem_title2);
        titleView2.setText(R.string.I18N_COMMON_INSTALLED_CAPACITY);
        titleView3=(TextView)this.findViewById(R.id.tv_homeitem_title3);
        titleView3.setText(R.string.I18N_COMMON_POWER_PLANT_TYPE);
        titleView4=(TextView)this.findViewById(R.id.tv_homeitem_title4);
        titleView4.setText(R.string.I18N_COMMON_SYSTEM_SCHEME);
        titleView5=(TextView)this.findViewById(R.id.tv_homeitem_title5);
        titleView5.setText(R.string.I18N_COMMON_POWERSTATION_LOCATION);

    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself and greys out the other two. It stores its filter so later
        // refreshes and next-page loads reuse it, then loads page 1, which clears the old rows.
        if(v.getId()==gridTab.getId()){
            gridTab.setBackgroundColor(getResources().getColor(R.color.yinhui));
            justTab.setBackgroundColor(getResources().getColor(R.color.darkgray));
            planTab.setBackgroundColor(getResources().getColor(R.color.darkgray));
            filterType="2";
            loadPowerList(1,"2");
        }else if(v.getId()==justTab.getId()){
            justTab.setBackgroundColor(getResources().getColor(R.color.yinhui));
            gridTab.setBackgroundColor(getResources().getColor(R.color.darkgray));
            planTab.setBackgroundColor(getResources().getColor(R.color.darkgray));
            filterType="1";
            loadPowerList(1,"1");
        }else if(v.getId()==planTab.getId()){
            planTab.setBackgroundColor(getResources().getColor(R.color.yinhui));
            gridTab.setBackgroundColor(getResources().getColor(R.color.darkgray));
            justTab.setBackgroundColor(getResources().getColor(R.color.darkgray));
            filterType="3";
            loadPowerList(1,"3");
        }
        // A separate if rather than an else branch, since it matches the empty view and not a tab;
        // it shows the refresh indicator and reloads page 1 with the current filter.
        if (listView.getEmptyView().getId() == v.getId()) {
            listView.setRefreshing(true);
            onRefresh();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_create);
        this.initView();
        this.initData();
        this.initAction();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onMoreShow() {
        // The tag holds the last page that loaded. For example, after pages 1 and 2 it is 2, so
        // this requests page 3.
        currentPage = (int) listView.getTag();
        loadPowerList(currentPage + 1,filterType);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onRefresh() {
        loadPowerList(1,filterType);
    }

    // Loads one page of 20 plants; the list's tag holds the last loaded page.
    protected void loadPowerList(final int currentPage,String type) {
        // The request is registered through addToHttpCallList with the user id, the page number
        // and a page size of 20, both sent as strings.
        this.addToHttpCallList(
                HttpRequest.getPsListByUserIdAndAreaCode(this.application.getLoginUserInfo().getUser_id(),
                        String.valueOf(currentPage), String.valueOf(20),type,new HttpGlobalHandlerCallback<HomeItemPsListVo>() {
                            @Override
                            public void onSuccess(JsonResults<HomeItemPsListVo> responseResults) {
                                TpzTokenUtils.checkToken(PowerCreateActivity.this, JSON.toJSONString(responseResults));
                                try {
                                    // Page 1 replaces the list; later pages append to it.
                                    if (currentPage == 1) {
                                        adapter.removeAll();
                                    }
                                    if (CollectionUtils.isNotEmpty(responseResults.getResult_data().getPowerList())) {
                                        adapter.addAll(responseResults.getResult_data().getPowerList());
                                    }
                                    if (responseResults.getResult_data().getPowerList().size() == 0) {
                                        listView.showEmpty();
                                    }
                                    // (currentPage - 1 + 1) * 20 is currentPage * 20, the number
                                    // of rows covered up to this page. With rowCount 45, page 2
                                    // gives 45 <= 40, false, so more pages can load; page 3 gives
                                    // 45 <= 60, so the no-more view is shown. A rowCount of 0
                                    // shows the empty view instead.
                                    if (responseResults.getResult_data().getRowCount()<=(currentPage - 1 + 1) * 20) {
                                        if (responseResults.getResult_data().getRowCount()!=0){
                                            adapter.showNoMore();
                                        }else {
                                            listView.showEmpty();
                                        }
                                    }

                                    // The tag is set only after the whole response is handled, so
                                    // a failed page leaves it at the previous page.
                                    listView.setTag(currentPage);
                                } catch (Exception e) {
                                    // Any exception while reading the response goes to onError
                                    // with a null type. Null is not NET_ERROR, so an empty list
                                    // then shows the empty view rather than the error view.
                                    onError(null);
                                }

                            }

                            @Override
                            public void onError(ErrorNetType netType) {
                                super.onError(netType);
                                // Rows that have already loaded stay on screen; the error or empty
                                // view replaces the list only when the adapter holds nothing.
                                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                                    if (netType == ErrorNetType.NET_ERROR) {
                                        listView.showError();
                                    } else {
                                        listView.showEmpty();
                                    }
                                }
                            }

                        }));
    }

    @Override
    public void onErrorClick() {

    }

    @Override
    public void onErrorShow() {
        // The tag moves forward only on success, so tag + 1 asks again for the page that failed.
        currentPage = (int) listView.getTag();
        loadPowerList(currentPage + 1,filterType);
    }
}
