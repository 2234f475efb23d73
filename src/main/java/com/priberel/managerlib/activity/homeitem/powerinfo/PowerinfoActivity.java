/*
 * Shows a paged list of income records from the stationsIncomeList request, filtered by month,
 * year or whole lifetime through a date chooser placed as the list header. onCreate looks up the
 * views, then builds the title bar, adapter and header, then registers the refresh, more and error
 * listeners. Every load goes through loadPage, which asks for 20 rows of one page using the
 * current dateType and queryDate. Page 1 replaces the rows and later pages append. The list view's
 * tag holds the last page loaded successfully, and pageNo holds the page to retry after a failure.
 */
package com.priberel.managerlib.activity.homeitem.powerinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.priberel.managerlib.bean.vo.PowerMoneyVo;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.viewholder.PowerinfoViewHolder;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.NavigationBar;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.Date;

@Route(path = "/manager/PowerinfoActivity")
public class PowerinfoActivity extends BaseActivity implements View.OnClickListener,
        DateChooseLayout.DateChooseCallBack, SwipeRefreshLayout.OnRefreshListener,
        ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    private DateChooseLayout dateChooseLayout;      //RecyclerView 顶部日期选择控件
    private ExRecyclerView listView; //下拉刷新上拉加载控件
    private String stationName; //电站名称

	private String stationId = null;
    /**
     * Starts at "2", the same value the year choice sets in applyDateFilter.
     */
    private String dateType = "2";
    public String report_type;
    public String ps_id;
    public TextView mTvToolBarCenter;
    /**
     * Stays null until a month, year or lifetime choice assigns it, and is sent to the request as
     * it is.
     */
    private String queryDate;
    
    private ExRecyclerViewAdapter<PowerMoneyPo> adapter;
    
    private NavigationBar titleBar;

    private final int firstPage = 1;        //起始页
    /**
     * After a failed load this is set to that page, so onErrorClick retries the same page.
     */
    private int pageNo = firstPage;            //当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeitem_main);

        // Both extras are null when absent, and then initData leaves the title text and right item
        // unchanged.
        stationId = getIntent().getStringExtra("PS_ID");
        stationName = getIntent().getStringExtra("PS_NAME");
        // The order matters: initData uses the views that initView finds, and initAction registers
        // listeners on the adapter that initData creates.
        initView();
        initData();
        initAction();
    }

    private void initView() {
    	titleBar = (NavigationBar) findViewById(R.id.title_bar);
    	mTvToolBarCenter = titleBar.getItem(NavigationBar.Position.CENTER);
        listView = findViewById(R.id.llContent);
    }

    private void initData() {

        titleBar.setOnItemClickListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClick(View v, NavigationBar.Position position) {
                if (position == NavigationBar.Position.LEFT) {
                    onBackPressed();
                }
                if (position == NavigationBar.Position.RIGHT) {
                    // Opens this same route again, and is reachable only when no station id was
                    // passed, since otherwise the right item is hidden below.
                    StackNavigator.navigate(PowerinfoActivity.this, "/manager/PowerinfoActivity");
                }
            }
        }, NavigationBar.Position.LEFT, NavigationBar.Position.RIGHT);

        if (!StringUtils.isEmpty(stationId)) {
            titleBar.setText(NavigationBar.Position.CENTER, stationName);
            titleBar.setType(NavigationBar.Position.RIGHT, NavigationBar.Type.HIDE);
        }
    	

        adapter = new ExRecyclerViewAdapter<PowerMoneyPo>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PowerinfoViewHolder(parent);
            }
        };
        // Sets the footer layouts for loading more, no more rows and a load error.
        adapter.setMoreViews(R.layout.view_more_table, R.layout.view_nomore, R.layout.view_error_table);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        listView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapterWithProgress(adapter);

        addDateHeader();

    }

    private void initAction() {
        listView.setRefreshListener(this);
        listView.getErrorView().setOnClickListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
    }


    //更多按钮展示
    @Override
    public void onMoreShow() {
        // The tag is the last page that loaded successfully, so after page 2 this requests page 3.
        pageNo = ((int) listView.getTag()) + 1;
        loadPage(pageNo);
    }

    //点击事件
    @Override
    public void onClick(View v) {
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Only page 1 is requested, and its success handler clears the old rows before adding new
        // ones.
        loadPage(firstPage);
    }
    
    /**
     * Each case switches on the refresh indicator and reloads from page 1. Case 2 is month:
     * dateType "1" and queryDate as four year digits then two month digits. Case 3 is year:
     * dateType "2" and four year digits. Case 4 is the whole lifetime: dateType "3" and an empty
     * queryDate. Any other value keeps the previous dateType and queryDate and only reloads.
     */
    private void applyDateFilter(int chooseType, Date myDate) {
    	switch (chooseType) {
        case 2: //月
        	setDateType("1");
            queryDate = DateUtil.format(myDate, "yyyyMM");
        	listView.setRefreshing(true);
        	loadPage(1);
                break;
        case 3: //年
        	setDateType("2");
            queryDate = DateUtil.format(myDate, "yyyy");
        	listView.setRefreshing(true);
        	loadPage(1);
                break;
        case 4: //整个生命周期
        	setDateType("3");
        	queryDate = "";
        	listView.setRefreshing(true);
        	loadPage(1);
                break;
        default:
        	listView.setRefreshing(true);
        	loadPage(1);
                break;
        }

    }
    
    /**
     * Receives choices from the date header and passes them on unchanged.
     */
    public void timeChange(int chooseType, Date myDate) {
    	applyDateFilter(chooseType, myDate);
    }
    
    public String getStationId() {
    	return stationId;
    }
    
	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
    
    private void addDateHeader() {
        ExRecyclerViewAdapter.HeaderView headerCallback = new ExRecyclerViewAdapter.HeaderView() {

            @Override
            public void onBindView(View headerView) {
                ViewGroup parent = (ViewGroup) headerView;
                // Asks the header's parents not to intercept its touch events.
                parent.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.headview_datechooselayout, parent, false);
                dateChooseLayout = view.findViewById(R.id.dlHeadView);
                dateChooseLayout.setDateChooseCallBack(PowerinfoActivity.this);
                // The chooser's earliest date comes from the logged-in user's info, and button 3
                // is selected when the header is created.
                dateChooseLayout.setStartDate(BaseApplication.getUserInfo().getMinDate());
                dateChooseLayout.uiClickTimeBtn(3);
                return view;
            }
        };
        adapter.addHeader(headerCallback);
    }


    protected void loadPage(final int p) {
                        // The arguments are dateType, a page size of 20, page number p, the user
                        // id, queryDate and the station id, in that order.
                        addToHttpCallList(HttpRequest.stationsIncomeList(getDateType(), String.valueOf(20), String.valueOf(p), BaseApplication.getUserInfo().getUser_id(), queryDate, getStationId(),new HttpGlobalHandlerCallback<PowerMoneyVo>() {
                            @Override
                            public void onSuccess(JsonResults<PowerMoneyVo> results) {
                                final int page = p;
                                try {
                                    // A first-page result replaces the list, so refreshing or
                                    // changing the filter does not stack rows onto the old ones.
                                    if (page == firstPage) {
                                        adapter.removeAll();
                                    }

                                    if (CollectionUtils.isNotEmpty(results.getResult_data().getDataList())) {
                                        adapter.addAll(results.getResult_data().getDataList());
                                    }

                                    // 20 * ((page - 1) + 1) is 20 * page, the rows loaded so far.
                                    // For example, page 2 with a count of 35 gives 35 <= 40, so no
                                    // more rows remain. A count of 45 leaves the more footer in
                                    // place, so onMoreShow fetches page 3.
                                    if (results.getResult_data().getDataCount() <= 20 * ((page - 1) + 1)) {//无更多数据
                                        // A count of zero means the filter matched nothing, so the
                                        // empty view replaces the list instead of a no-more
                                        // footer.
                                        if (results.getResult_data().getDataCount() != 0) {
                                            adapter.showNoMore();
                                        } else {
                                            listView.showEmpty();
                                        }
                                    }

                                    // Recorded after the rows are added so that "more" asks for
                                    // page + 1.
                                    listView.setTag(page);

                                } catch (Exception e) {
                                    // Any exception while handling the result goes to onError with
                                    // null. Null is not NET_ERROR, so when the list is empty the
                                    // error footer shows.
                                    onError(null);
                                }
                            }

                            @Override
                            public void onError(ErrorNetType errorNetType) {
                                super.onError(errorNetType);
                                // Records the failed page for onErrorClick.
                                PowerinfoActivity.this.pageNo = p;
                                //有本地数据则不展示错误
                                if (adapter.getAllData() == null ||
                                        adapter.getAllData().size() == 0) {
                                    // A network error replaces the whole list with the error view,
                                    // and other errors show the error footer. Neither shows while
                                    // rows are loaded.
                                    if (errorNetType == ErrorNetType.NET_ERROR) {
                                        listView.showError();
                                    } else {
                                        adapter.showError();
                                    }
                                }
                            }
                        }));
    }


    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        // Retries the page whose load last failed, recorded in onError.
        loadPage(pageNo);
    }

    /**
     * Nothing happens here. Further pages load from onMoreShow when the more footer appears.
     */
    @Override
    public void onMoreClick() {

    }
}
