/*
 * Shows a paged list of areas fetched with HttpRequest.getAreaList in pages of 20, passing the
 * search query of the host activity's StackFragment. Page 1 is requested from initData, on every
 * onResume and on swipe refresh, while onMoreShow requests the page after the one stored in the
 * recycler view's tag. Each new request cancels the one still in flight through areaCall, and
 * results either replace or extend the adapter's rows. Tapping an area opens either a further area
 * list or its station list, chosen by is_leaf.
 */
package com.priberel.managerlib.fragment.stack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.managerlib.HomeManagerActivity;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.StackAreaListPo;
import com.priberel.managerlib.bean.StackAreaListVo;
import com.priberel.managerlib.navigation.StackNavigator;
import com.priberel.managerlib.viewholder.StackListAreaViewHolder;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

public class StackListAreaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    public static final String TAG = StackListAreaFragment.class.getSimpleName();
    protected BaseApplication app = BaseApplication.getInstance();
    private HomeManagerActivity activity;
    private View rootView; //缓存Fragment的View
    private ExRecyclerView recyclerView; //列表
    private ExRecyclerViewAdapter adapter;
    private int firstPage = 1; //第一页的页码
    /** The load in flight: a newer load cancels it, so an older answer never refills the list. */
    private HttpCall areaCall;

    /**
     * 初始化绑定布局文件
     */
    private void initView() {
        recyclerView = (ExRecyclerView) rootView.findViewById(R.id.rv_content);
    }

    /**
     * 初始化Adapter
     */
    private void initData() {
        adapter = new ExRecyclerViewAdapter<StackAreaListPo>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new StackListAreaViewHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // OVER_SCROLL_NEVER has the value 2, so no overscroll effect is drawn at either end.
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);//设置上下滚动的时候 上下滚动到头之后上下是没有渐变色的
        recyclerView.getRecyclerView().setOverScrollMode(2);
        recyclerView.setAdapterWithProgress(adapter);
        // Requests page 1 as soon as the adapter is attached, before initAction wires the
        // listeners.
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a HomeManagerActivity, otherwise this cast throws ClassCastException.
        activity = (HomeManagerActivity) getActivity();
        // The inflated view is kept across view recreations. When it already exists, the
        // cached view is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_station_manager, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, even when the cached rootView is reused, so the adapter and
        // listeners are rebuilt and page 1 is requested each time.
        initView();
        initData();
        initAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this follows the load started in initData; the newer call cancels the
        // older one through areaCall.
        loadAreaList(firstPage);
    }


    private void initAction() {
        recyclerView.setRefreshListener(this);
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null item makes the tap do nothing, including the transition.
                StackAreaListPo stationAreaListPo = (StackAreaListPo) adapter.getItem(position); //获取点击item的对象实体
                if (null != stationAreaListPo) {
                    int isLeaf = stationAreaListPo.getIs_leaf();
                    String orgName = stationAreaListPo.getOrg_name();
                    String orgId = String.valueOf(stationAreaListPo.getOrg_id());
                    String.valueOf(stationAreaListPo.getStation_count());
                    switch (isLeaf) {
                        case 0://区域下有更多区域
                            StackNavigator.startAreaList(activity, orgName, orgId);
                            break;
                        case 1://区域下没有更多区域
                            StackNavigator.startStationList(activity, orgName, orgId);
                            break;
                        default:
                            break;
                    }
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        loadAreaList(firstPage);
    }

    @Override
    public void onMoreShow() {
        //获取当前页的索引值
        int page = (int) recyclerView.getTag() + 1;
        loadAreaList(page);
    }

    @Override
    public void showMoreIndicator() {
        adapter.showMore();
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onMoreEmpty() {

    }

    /**
     * 加载区域列表
     */
    protected void loadAreaList(final int page) {
        // Without the host activity or its StackFragment no request is made and the list keeps its
        // current content.
        if (null != activity && null != activity.getStackFragment()) {
            if (areaCall != null) {
                areaCall.cancel();
            }
            // The page size "20" must match the 20 in the end-of-list check below.
            areaCall = HttpRequest.getAreaList(BaseApplication.getUserInfo().getUser_id(), "null",
                    "" + page, activity.getStackFragment().getSearchQuery(), "20", "1,3", new HttpGlobalHandlerCallback<StackAreaListVo>() {

                        @Override
                        public void onSuccess(JsonResults<StackAreaListVo> data) {
                            try {
                                // Page 1 replaces the list; later pages append to it.
                                if (page == firstPage) {
                                    adapter.removeAll();
                                }
                                if (CollectionUtils.isNotEmpty(data.getResult_data().getPageList())) {
                                    adapter.addAll(data.getResult_data().getPageList());
                                }
                                //后台查询一共有多少条行，和每页多少，计算页数
                                if (data.getResult_data().getRowCount() <= (page - firstPage + 1) * 20) {
                                    if (data.getResult_data().getRowCount() != 0) {
                                        adapter.showNoMore();
                                    } else {
                                        recyclerView.showEmpty();
                                    }
                                }
                                //把page的索引值存在recyclerView的tag中
                                recyclerView.setTag(page);

                            } catch (Exception e) {
                                // Any exception while handling the result, such as a null
                                // result_data, is reported like a network error, and the tag is
                                // not advanced because setTag comes last.
                                onError(null);
                            }
                        }

                        @Override
                        public void onError(ErrorNetType netType) {
                            // A failure on page 1 puts the whole list into its error view;
                            // failures on later pages are reported through the adapter instead.
                            if (page == firstPage) {
                                recyclerView.showError();
                            } else {
                                adapter.showError();
                            }
                        }
                    }).execute(this);
        }


    }

}
