/*
 * Lists the current user's areas on the home screen, 20 per page, filtered by the host activity's
 * search keyword, and opens the next screen for a tapped area. onViewCreated casts the host to
 * HomeOperationActivity and finds the list. initData then builds the adapter and loads page 1, and
 * initAction attaches the listeners. loadAreas clears the list on page 1, appends on later pages,
 * and records the page in the list view's tag; onMoreShow adds one to that tag for the next
 * request.
 */
package com.priberel.operationlib.fragment.stack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.home.HomeOperationActivity;
import com.priberel.operationlib.adapter.viewholer.StackAreaListHolder;
import com.priberel.libsungrow.entity.po.StackAreaListPo;
import com.priberel.operationlib.bean.vo.StackAreaListVo;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

/*
 * 首页 站点列表
 *
 */
public class AreaListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    public static final String TAG = AreaListFragment.class.getSimpleName();

    /**
     * 根View
     */
    private View rootView;
    /**
     * 数据列表
     */
    private ExRecyclerView recyclerView;
    /**
     * recyclerView适配器
     */
    private ExRecyclerViewAdapter adapter;
    protected BaseApplication app = BaseApplication.getInstance();
    /**
     * 首页Activity
     */
    private HomeOperationActivity activity;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public AreaListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated against container without attaching; if inflation throws, the base class's
            // view is returned instead.
            rootView = inflater.inflate(R.layout.fragment_home_station, container, false);
            return rootView;
        } catch (Exception ex) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be HomeOperationActivity; it supplies the search keyword and launches the
        // next screens.
        activity = (HomeOperationActivity) getActivity();
        recyclerView = (ExRecyclerView) rootView.findViewById(R.id.rv_content);
        initData();
        initAction();
    }

    /**
     * 初始化界面交互
     */
    private void initAction() {

        /**设置下拉刷新事件*/
        recyclerView.setRefreshListener(this);
        /**设置Recycler中的加载更多事件*/
        adapter.setOnMoreListener(this);
        /**设置Recycler中的加载错误事件*/
        adapter.setOnErrorListener(this);
        /**设置Recycler中的加载条目点击事件*/
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // is_leaf 0 opens the list of sub-areas and 1 opens the leaf area; any other
                // value, or a null item, does nothing.
                StackAreaListPo stackAreaListPo = (StackAreaListPo) adapter.getItem(position);
                if (stackAreaListPo != null) {
                    String orgName = stackAreaListPo.getOrg_name();
                    String orgId = String.valueOf(stackAreaListPo.getOrg_id());

                    switch (stackAreaListPo.getIs_leaf()) {
                        case 0:
                            OrgNavigator.openSubAreaList(activity, orgName, orgId);
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                        case 1:
                            OrgNavigator.openLeafArea(activity, orgName, orgId);
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                    }

                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        /**
         * 构建Adapter
         */
        adapter = new ExRecyclerViewAdapter<BaseViewHolder>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new StackAreaListHolder(parent);
            }
        };
        /**
         * 设置Recycler布局
         */
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));


        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);//去边缘渐变
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);//禁止滑动到边缘出现的水波纹
        recyclerView.setAdapterWithProgress(adapter);
        // Requests page 1 during setup; onResume requests it again, so the first display sends two
        // page-1 requests, each clearing and refilling the list.
        onRefresh();
    }

    /**
     * 起始页码
     */
    private int startPage = 1;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Exceptions from starting the request are ignored.
            loadAreas(startPage);
        } catch (Exception ex) {
        }

    }

    @Override
    public void onErrorClick() {
        // Only resets the footer to its "more" state; no request is sent from here.
        adapter.showMore();
    }

    @Override
    public void onRefresh() {
        loadAreas(startPage);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onMoreShow() {
        // Requests the page after the one recorded in onSuccess; for example, tag 2 requests page
        // 3.
        loadAreas((int) recyclerView.getTag() + 1);
    }

    @Override
    public void onErrorShow() {

    }

    /**
     * 加载区域列表数据
     *
     * @param page 页码
     */
    protected void loadAreas(final int page) {

        // The "20" page size must match the 20 used in the row-count check in onSuccess.
        HttpCall httpCall = HttpRequest.getAreaList(BaseApplication.getUserInfo().getUser_id(), "null", page + "", activity.getSearchKeyword(), "20", "1,3", new HttpGlobalHandlerCallback<StackAreaListVo>() {

            @Override
            public void onSuccess(JsonResults<StackAreaListVo> result) {
                try {
                    // Page 1 replaces all rows; later pages append.
                    if (page == startPage) {
                        adapter.removeAll();
                    }
                    if (CollectionUtils.isNotEmpty(result.getResult_data().getPageList())) {
                        adapter.addAll(result.getResult_data().getPageList());
                    }
                    // getRowCount is the total. With 30 rows, page 1 gives 30 <= 20, which is
                    // false, so paging continues; page 2 gives 30 <= 40 and shows the no-more
                    // footer. A total of 0 shows the empty view.
                    if (result.getResult_data().getRowCount() <= ((page - startPage + 1) * 20)) {
                        if (result.getResult_data().getRowCount() != 0) {
                            adapter.showNoMore();
                        } else {
                            recyclerView.showEmpty();
                        }
                    }
                    // Recorded without checking the status, and onMoreShow continues from this
                    // value.
                    recyclerView.setTag(page);
                } catch (Exception ex) {
                    // Exceptions while reading the result, such as null result data, are handled
                    // as errors with a null type.
                    onError(null);
                }

            }

            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
                // A failed first page replaces the list with the error view; a failed later page
                // only shows the error footer and keeps the loaded rows.
                if (page == startPage) {
                    recyclerView.showError();
                } else {
                    adapter.showError();
                }
            }
        });
        // Kept in the inherited mHttpCallList.
        mHttpCallList.add(httpCall);
    }
}
