/*
 * Shows a paged, searchable list of power stations for one organization whose id and name arrive
 * in the launching Intent, and lets the user open, edit or delete entries. onCreate builds the
 * views, then initData sets up the adapter and search view and calls onRefresh, which asks
 * loadStationPage for page 1. Each successful page is appended to the adapter, and its
 * PaginationPo is stored as the recycler view's tag so onMoreShow can request the next page with
 * the same search text. Pull-to-refresh, search submit, search close and a double tap on the
 * toolbar all restart at page 1. A long press leads through DialogHelper dialogs either to
 * OrgNavigator or to deleteStation.
 */
package com.priberel.operationlib.activity.stack.station;

import android.content.Intent;
import android.graphics.Color;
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

import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.DeletePSPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.report.StationStatusReporter;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.viewholer.StackStationHolder;
import com.priberel.operationlib.bean.ClickTime;
import com.priberel.operationlib.bean.po.PaginationPo;
import com.priberel.operationlib.bean.po.PowerStationPo;
import com.priberel.operationlib.bean.vo.PowerStationVo;
import com.priberel.operationlib.helper.DialogHelper;
import com.priberel.operationlib.helper.OrgNavigator;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The activity itself handles every list event: item click, long click, load-more, the error
 * footer and pull-to-refresh.
 */
public class StackStationListActivity extends BaseActivity  implements View.OnClickListener,
        ExRecyclerViewAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        ExRecyclerViewAdapter.OnErrorListener, ExRecyclerViewAdapter.OnItemLongClickListener,
        ExRecyclerViewAdapter.OnMoreListener{
    private ExRecyclerViewAdapter<PowerStationPo> adapter;
    private TextView titleView;
    private Toolbar toolbar;
    private ImageView backButton;
    private MaterialSearchView searchView;
    private ExRecyclerView recyclerView;
    /**
     * Holds the time of the last toolbar tap; only handleToolbarTap reads and updates it.
     */
    private ClickTime clickTime;
    /**
     * 组织ID
     */
    private String orgId;
    /**
     * 组织名称
     */
    private String orgName;
    private HashMap<String, String> queryParams;

    {
        // This instance initializer runs before onCreate, so clickTime is never null when the
        // first toolbar tap arrives.
        queryParams = new LinkedHashMap<>();
        clickTime = new ClickTime();
    }

    @Override
    public void onErrorClick() {
        // Switches the adapter footer from its error state back to the load-more state.
        this.adapter.showMore();
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_stack_list);
        // The order matters: initData uses the views found by initView, and initAction registers
        // listeners on the adapter that initData creates. Swapping the calls would throw a
        // NullPointerException.
        initView();
        initData();
        initAction();
    }

    private void initAction() {
        toolbar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        recyclerView.setRefreshListener(this);
        recyclerView.getErrorView().setOnClickListener(this);
        recyclerView.getEmptyView().setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        // Long presses are wired only when at least one of these two switches is on (both default
        // to false). Otherwise onItemLongClick is never reached, even if the other switches it
        // checks are on.
        if (FeatureSwitch.isEnabled("700101101100", false) || FeatureSwitch.isEnabled("700101101102", false)) {
            adapter.setOnItemLongClickListener(this);
        }
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        this.orgName = intent.getStringExtra("org_name");
        // A missing extra leaves orgId null, and the null is passed unchanged to every list
        // request.
        this.setOrgId(intent.getStringExtra("org_id"));
        this.titleView.setText(this.orgName);
        this.setSupportActionBar(this.toolbar);
        // The action bar title is cleared so only the centered titleView shows the organization
        // name.
        this.getSupportActionBar().setTitle(null);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration dividerDecoration =new DividerDecoration(Color.parseColor("#d1d1d1"), 2, 0, 0);
        this.recyclerView.addItemDecoration(dividerDecoration);
        // Every view type n gets the same StackStationHolder.
        this.adapter = new ExRecyclerViewAdapter<PowerStationPo>(this){

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int n) {
                return new StackStationHolder(viewGroup);
            }
        };
        this.recyclerView.setAdapterWithProgress(this.adapter);
        this.setupSearch();
        // The first page is requested at once, filtered by whatever text the search view already
        // holds.
        this.onRefresh();
    }

    private void initView() {
        this.toolbar = (Toolbar)this.findViewById(R.id.comm_toolbar);
        this.backButton = (ImageView)this.findViewById(R.id.iv_toolbar_left);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setImageResource(R.drawable.opera_ic_back_48dp);
        this.titleView = (TextView)this.findViewById(R.id.tv_toolbar_center);
        this.titleView.setVisibility(View.VISIBLE);
        this.searchView = (MaterialSearchView)this.findViewById(R.id.searchView);
        this.recyclerView = (ExRecyclerView)this.findViewById(R.id.llContent);
    }

    /**
     * Shows a progress dialog, then sends the delete request and registers it through
     * addToHttpCallList. On success, the row at index is removed locally, with no reload from the
     * server.
     */
    private void deleteStation(final String psId, final String psName, final int index) {
        this.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        this.addToHttpCallList(HttpRequest.deletePs(psId, psName, "", new HttpGlobalHandlerCallback<DeletePSPo>(){

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the progress dialog is always dismissed.
                StackStationListActivity.this.cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<DeletePSPo> jsonResults) {
                // Two checks must pass: the envelope code must be "1", and the inner code must
                // satisfy StringUtils.isSuccessCode. Every other outcome, including an exception
                // such as a null result_data, shows the same delete-failed toast.
                if (jsonResults != null && "1".equals(jsonResults.getResult_code())) {
                    try {
                        if (StringUtils.isSuccessCode(jsonResults.getResult_data().getCode())) {
                            ToastUtil.showToast(jsonResults.getResult_data().getMsg());
                            // index is the adapter position captured at the long press, and the
                            // whole list is redrawn after removal.
                            StackStationListActivity.this.adapter.getAllData().remove(index);
                            StackStationListActivity.this.adapter.notifyDataSetChanged();
                            return;
                        }
                        ToastUtil.showToast(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                        return;
                    }
                    catch (Exception exception) {
                        ToastUtil.showToast(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                        return;
                    }
                }
                ToastUtil.showToast(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
            }
        }));
    }

    /**
     * The parameters arrive as name then id; onConfirm passes them back to deleteStation in id,
     * name order. Cancelling does nothing.
     */
    private void confirmDeleteStation(final String psName, final String psId, final int index) {
        DialogHelper.showConfirmDialog(this, psName, new DialogHelper.ConfirmCallback(){

            @Override
            public void onConfirm() {
                StackStationListActivity.this.deleteStation(psId, psName, index);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    // Two taps on the toolbar within 500 ms trigger a refresh
    private void handleToolbarTap(ClickTime clickTime) {
        // Example: a tap at 10000 ms stores 10000. A tap at 10300 gives 300 < 500 and refreshes.
        // The refresh branch returns without storing a new time, so a third tap at 10450 (450 <
        // 500) refreshes again.
        if (System.currentTimeMillis() - clickTime.getTime() < 500L) {
            this.recyclerView.setRefreshing(true);
            this.onRefresh();
            return;
        }
        clickTime.setTime(System.currentTimeMillis());
    }

    private void loadStationPage(final PaginationPo paginationPo) {
        // Requests 20 rows per page, using the page index and search text from paginationPo, the
        // current user's id and this activity's orgId. The other literal arguments are sent
        // unchanged on every call.
        this.addToHttpCallList(HttpRequest.getPsList("1,3", String.valueOf(paginationPo.getPageIndex()), String.valueOf(20), "0", null, BaseApplication.getCurrentUser().getUser_id(), "1,4,7", paginationPo.getSearchTxt(), this.getOrgId(), "1", new HttpGlobalHandlerCallback<PowerStationVo>(){

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                // If page 1 fails, the whole list is replaced by the error view. A later page that
                // fails only shows the error footer and keeps the rows already loaded.
                if (paginationPo.getPageIndex() == 1) {
                    StackStationListActivity.this.recyclerView.showErrorView();
                    return;
                }
                StackStationListActivity.this.adapter.showError();
            }

            @Override
            public void onFinish() {
                // Stops the refresh spinner whatever the outcome.
                StackStationListActivity.this.recyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(JsonResults<PowerStationVo> jsonResults) {
                if (jsonResults.isStatusOk()) {
                    PowerStationVo result_data = jsonResults.getResult_data();
                    // Page 1 clears the adapter, so refreshes and new searches replace the rows
                    // instead of appending to them.
                    if (paginationPo.getPageIndex() == 1) {
                        StackStationListActivity.this.adapter.clear();
                    }
                    StackStationListActivity.this.adapter.addAll(result_data.getPageList());
                    // The tag is set only after success, so after a failed page onMoreShow asks
                    // again for the same next page.
                    StackStationListActivity.this.recyclerView.setTag(paginationPo);
                    // Example: rowCount 45. After page 1 the count is 20, which is below 45, so
                    // nothing is called and load-more stays active. After page 3 the count is 45,
                    // 45 >= 45, so showNoMore stops further loading.
                    if (StackStationListActivity.this.adapter.getCount() != 0 && StackStationListActivity.this.adapter.getCount() >= jsonResults.getResult_data().getRowCount()) {
                        if (jsonResults.getResult_data().getRowCount() != 0) {
                            StackStationListActivity.this.adapter.showNoMore();
                            return;
                        }
                        StackStationListActivity.this.recyclerView.showEmptyView();
                    }
                } else {
                    // A reply with a non-OK status takes the same path as a network failure,
                    // passing a null error type.
                    this.onError(null);
                }
            }
        }));
    }

    private void setupSearch() {
        this.searchView.setHint(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_NAME_SEARCH));
        this.searchView.setCursorDrawable(R.drawable.color_cursor_white);
        this.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener(){

            @Override
            public boolean onQueryTextSubmit(String query) {
                StackStationListActivity.this.recyclerView.setRefreshing(true);
                // Submitting a query always starts again from page 1. onQueryTextChange returns
                // false, so typing alone loads nothing.
                PaginationPo paginationPo = new PaginationPo(1, query);
                StackStationListActivity.this.loadStationPage(paginationPo);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String string) {
                return false;
            }
        });
        this.searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener(){

            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search reloads page 1 through onRefresh, with whatever text
                // getSearchText returns after the close.
                StackStationListActivity.this.recyclerView.setRefreshing(true);
                StackStationListActivity.this.onRefresh();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the search view is open, back only closes it and the activity stays. The slide-out
        // transition is applied in both branches.
        if (this.searchView != null && this.searchView.isSearchOpen()) {
            this.searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.comm_toolbar) {
            this.handleToolbarTap(this.clickTime);
            return;
        }
        if (view.getId() == R.id.iv_toolbar_left) {
            this.onBackPressed();
            return;
        }
        // Taps on the error view and the empty view both reload the list the same way.
        if (view.getId() == this.recyclerView.getErrorView().getId()) {
            this.recyclerView.reload(true, true);
        } else if (view.getId() == this.recyclerView.getEmptyView().getId()) {
            this.recyclerView.reload(true, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        MenuItem moreItem = menu.findItem(R.id.action_more);
        // The more item is hidden, and the search item is bound to the search view so it can open
        // it.
        moreItem.setVisible(false);
        this.searchView.setMenuItem(menuItem);
        return true;
    }

    @Override
    public void onItemClick(int position) {
        PowerStationPo item = this.adapter.getItem(position);
        if (item != null) {
            String ps_id = item.getPs_id();
            String ps_name = item.getPs_name();
            String ps_type = item.getPs_type();
            boolean isStorageMode = false;
            // false is passed as the last argument, whatever the station's type.
            OrgNavigator.openStation(this, ps_id, ps_name, ps_type, false);
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            try {
                // The report's last flag is true when the offline device count parses to more than
                // 0, and false otherwise. A count that is null or not numeric throws inside the
                // try and is ignored, so navigation is never blocked.
                StationStatusReporter.Companion.getInstance().reportStatus(item.getValid_flag(), item.getPs_status(), item.getPs_fault_status(), (Integer.parseInt(item.getFault_alarm_offline_dev_count()) > 0 ? true : isStorageMode));
            }
            catch (Exception exception) {}
        }
    }

    @Override
    public void onMoreShow() {
        // This depends on a successful page having set the tag. Example: a tag with page 2 and
        // text "abc" leads to a request for page 3 with "abc".
        PaginationPo paginationPo = (PaginationPo)this.recyclerView.getTag();
        this.loadStationPage(new PaginationPo(paginationPo.getPageIndex() + 1, paginationPo.getSearchTxt()));
    }

    @Override
    public void onMoreClick() {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Runs every time the menu is prepared, setting the search icon again and rebinding the
        // item to the search view.
        menuItem.setIcon(R.drawable.search_white);
        this.searchView.setMenuItem(menuItem);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the active search filter because it reads the current text from
        // the search view.
        PaginationPo paginationPo = new PaginationPo(1, this.searchView.getSearchText());
        this.loadStationPage(paginationPo);
    }

    public String getOrgId() {
        return this.orgId;
    }

    public String getSearchTxt() {
        // Reads the text live from the search view; no copy is kept.
        return this.searchView.getSearchText();
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public boolean onItemLongClick(int position) {
        // For a visitor the long press is consumed and no dialog appears.
        if (BaseApplication.getCurrentUser().isVisitor()) {
            return true;
        }
        PowerStationPo powerStationPo = this.adapter.getItem(position);
        powerStationPo.getPs_type();
        String psId = powerStationPo.getPs_id();
        String psName = powerStationPo.getPs_name();
        // Delete needs switch 700101101100 and a station type of "3", "4", "5" or "7". Modify is
        // allowed either by switch 700101101102 with the same types, or by 700101101103 or
        // 700101101104 for any type. Example: type "1" with 700101101103 on gives modify only.
        boolean canDelete = FeatureSwitch.isEnabled("700101101100", false) && ("5".equals(powerStationPo.getPs_type()) || "4".equals(powerStationPo.getPs_type()) || "3".equals(powerStationPo.getPs_type()) || "7".equals(powerStationPo.getPs_type()));
        boolean canModifyByType = FeatureSwitch.isEnabled("700101101102", false) && ("4".equals(powerStationPo.getPs_type()) || "5".equals(powerStationPo.getPs_type()) || "3".equals(powerStationPo.getPs_type()) || "7".equals(powerStationPo.getPs_type()));
        boolean canModify = FeatureSwitch.isEnabled("700101101103", false) || FeatureSwitch.isEnabled("700101101104", false) || canModifyByType;
        if (!canModify && !canDelete) {
            ToastUtil.showToast(R.string.I18N_COMMON_PLANT_TYPE_UNSUPPORT);
        } else {
            // Copied into a final local so the anonymous callback can read it.
            final boolean modifyAllowed = canModify;
            DialogHelper.showActionDialog(this, canDelete, canModify, new DialogHelper.ActionCallback(){

                @Override
                public void onDefault() {
                    // The default action opens the detail screen when modify is allowed. Otherwise
                    // it goes straight to the delete confirmation, so a delete-only dialog deletes
                    // by default too.
                    if (modifyAllowed) {
                        // The item is fetched again by position when the action is chosen, not
                        // when the press happened.
                        OrgNavigator.openStationDetail(StackStationListActivity.this, StackStationListActivity.this.adapter.getItem(position));
                        return;
                    }
                    StackStationListActivity.this.confirmDeleteStation(psName, psId, position);
                }

                @Override
                public void onDelete() {
                    StackStationListActivity.this.confirmDeleteStation(psName, psId, position);
                }
            });
        }
        // Returns true in every branch, so the long press never falls through to a normal click.
        return true;
    }
}
