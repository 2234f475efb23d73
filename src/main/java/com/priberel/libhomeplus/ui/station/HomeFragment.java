/*
 * Shows the signed-in user's home list of power stations. The screen has a status tab strip with
 * per-status counts, a PR / equivalent-hour sort bar, and a paged, pull-to-refresh station list
 * whose rows open a detail screen or a "more" menu (share, PDF report, follow or unfollow, remove
 * share, delete). Paging state is split between the station RecyclerView's tag, which holds the
 * next page number, and psMinusNum, the number of rows removed locally, which is sent with every
 * page request. loadData, onRefresh, tab, sort and search changes all restart or re-run
 * loadStationList, which also refreshes the tab counts when it is on page 1. EventBus
 * subscriptions and a connectivity receiver are registered in onCreate and released in onDestroy;
 * through them come search text, station creation, config changes, validated deletes and the
 * user-evaluation dialog flow.
 */
package com.priberel.libhomeplus.ui.station;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.DeletePSPo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.logic.evaluation.UserDisplayInfo;
import com.priberel.libbase.logic.evaluation.UserEvaluation;
import com.priberel.libbase.logic.station.StationSortAdapter;
import com.priberel.libbase.logic.station.StationSortBean;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.utils.PingTask;
import com.priberel.libbase.widget.CloudProgressDialog;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.PSListItemViewHolder;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.libhomeplus.bean.NewPsStatusFilterBean;
import com.priberel.libhomeplus.bean.PSConst;
import com.priberel.libhomeplus.bean.PowerStationBean;
import com.priberel.libhomeplus.bean.PowerStationListBean;
import com.priberel.libhomeplus.bean.PsConfigEvent;
import com.priberel.libhomeplus.bean.PsStatusCountDto;
import com.priberel.libhomeplus.bean.event.DeletePsEvent;
import com.priberel.libhomeplus.bean.station.ShowUserEvaluationEvent;
import com.priberel.libhomeplus.databinding.StatusTipDialogBinding;
import com.priberel.libhomeplus.logic.PsDeleteLogic;
import com.priberel.libhomeplus.ui.HomePlusMainActivity;
import com.priberel.libhomeplus.ui.station.details.HomeStationActivity;
import com.priberel.libhomeplus.ui.station.share.StationShareListActivity;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import data.cache.app.rules.SnRules;

public class HomeFragment extends BaseViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ExRecyclerViewAdapter.OnItemClickListener{
    /**
     * Registered against the host activity in onCreate and unregistered in onDestroy, so it lives
     * as long as the fragment rather than its view. Its callback therefore checks netInfoLayout
     * for null before touching any view.
     */
    IntentBroadReceiver netReceiver;

    /**
     * Dismissed in onInVisible, and dismissed and set to null by the layout listener whenever the
     * root view's height changes.
     */
    private EasyPopup popupWindow;
    //无网络情况时候
    private LinearLayout netInfoLayout;
    //设备消息bar
    private RelativeLayout msgInfoLayout;
    private TextView msgCountView;
    private FontIconView msgCloseIcon;
    private TabLayout statusTabLayout;
    /**
     * Holds every loaded page of stations. The positions passed to showMoreMenu, focusStation,
     * deleteStation and cancelSharing index into this adapter and are captured when the row was
     * tapped.
     */
    private ExRecyclerViewAdapter<PowerStationBean> stationAdapter;
    private StationSortAdapter sortAdapter;
    private ExRecyclerView stationRecyclerView, sortRecyclerView;
    private UserEvaluation userEvaluation;
    /**
     * The request currently in flight for the list. loadStationList cancels it before starting
     * another, so a response for an older page or filter cannot be merged after a reset.
     */
    private HttpCall stationListCall;
    private CloudProgressDialog progressDialog;
    private PsDeleteLogic deleteLogic;
    private String shareTypeFilter = "1,3";

    /*新的首页筛选类型*/
    private String psCategory = "2"; //我的关注为1，全部电站为2，正常电站为3，异常电站为4，离线电站5,新增调试6
    private String allPsStatuses = "1,2,3,4";
    //按PR、等效小时排序项目
    private String sortColumn = null;
    //按照正序还是逆序排列
    private String sortType;
    //筛选
    ArrayList<NewPsStatusFilterBean> statusFilters = new ArrayList<>();

    /**
     * Sent with both the list request and the status-count request. onSearch replaces it, and an
     * empty value also clears searching.
     */
    private String keyword = "";
    /**
     * 是否在执行搜索功能
     */
    private boolean searching = false;
    /**
     * Once set, setUnreadCount returns at its first check, so the bar stays hidden for the rest of
     * this fragment instance even when new counts arrive.
     */
    private boolean msgDismissed = false;// 用户是否手动关闭过消息
    /**
     * Guard against opening the evaluation flow twice. It is set before the dialog data is
     * requested and cleared by the dismiss or cancel callbacks, so overlapping triggers
     * (visibility, ping success, ShowUserEvaluationEvent) start only one flow.
     */
    private boolean evaluationShowing = false;
    /**
     * Passed unchanged as share_type_list in both the list request and the count request, so the
     * tab counts and the list are built over the same share types.
     */
    private List<String> shareTypeList = new ArrayList<String>(Arrays.asList("0", "1,2"));

    /**
     * Reset to 0 whenever paging restarts at page 1, and raised by one for each row removed
     * locally (unfollow on the follow tab, delete, remove share). Example: after two rows are
     * removed from a 20-row first page, the page-2 request carries ps_minus_num = 2.
     */
    private int psMinusNum = 0;//电站列表减去的电站数量
    /**
     * True until the tab strip is first built. It makes the tab at index 1 (category "2", matching
     * the default psCategory) the selected one exactly once; later count refreshes leave the
     * user's choice alone.
     */
    private boolean initialTabSelect = true;

    /**
     * Takes no arguments; all state starts from the field initialisers.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Both registrations here are undone in onDestroy rather than in the view callbacks, so they
     * outlive view recreation and must stay paired with that method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);

        //注册网络监听广播
        registerNetReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because initAction calls getView() to attach its
        // layout listener, and getView() returns the root only after onCreateView has returned it.
        initView(view);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_homeplus_home, container, false);

        return root;
    }

    @Override
    protected void loadData() {
        // Full reload from the first page: clears the removal offset and resets the page tag
        // before the request. loadStationList then also refreshes the tab counts, and on success
        // it replaces the rows rather than appending.
        psMinusNum = 0;
        stationRecyclerView.setTag(1);
        showProgressDialog(true);
        loadStationList();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Posts a plain String event each time the page becomes visible; any subscriber for String
        // events receives it.
        EventBus.getDefault().post("refresh_msg");
        loadStationEvaluation();
        // 设置搜索框筛选目标
        FragmentActivity mActivity = getActivity();
        // Uses an exact class comparison, so a subclass of HomePlusMainActivity does not match.
        // The call passes index 0 and the current keyword so the shared search box shows this
        // page's filter again.
        if (mActivity.getClass() == HomePlusMainActivity.class) {
            ((HomePlusMainActivity)mActivity).applySearchView(0, keyword);
        }
    }


    @Override
    protected void onInVisible() {
        super.onInVisible();
        // The popup is anchored to this page, so it is closed once the page leaves the screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with registerNetReceiver, which registered on the same activity.
        getActivity().unregisterReceiver(netReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding cancels; becoming shown again goes through onVisible, which asks for the
        // evaluation data once more.
        if (hidden && userEvaluation != null) {
            userEvaluation.cancelShow();
        }

    }

    /**
     * 加载评价Dialog
     */
    private void loadStationEvaluation() {
        // One of two meta keys is chosen by the overseas flag. The same choice is repeated in
        // showUserEvaluation and in the ShowUserEvaluationEvent handler, and all three must pick
        // the same key for the stored flag to match.
        String meta;
        if (!BaseApplication.getInstance().isOverseas()) {
            meta = "10546";
        } else {
            meta = "10568";
        }

        // A null result or a false flag does nothing. A true flag only asks showUserEvaluation,
        // which applies its own visibility and startup checks.
        new UserDisplayInfo().setStationEvaluationCallBack(meta, new UserDisplayInfo.StationEvaluationCallback<UserDisplayInfo>() {
            @Override
            public void onResult(@Nullable UserDisplayInfo info) {
                if (null != info && info.getShowOriStationEvaluation()) {
                    showUserEvaluation();
                }
            }
        });
    }

    private void initView(View view) {
        netInfoLayout = (LinearLayout) view.findViewById(R.id.rl_net_info);
        msgInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_msg_info);
        msgCountView = (TextView) view.findViewById(R.id.tv_msg_count);
        msgCloseIcon = (FontIconView) view.findViewById(R.id.tv_msg_close);
        statusTabLayout = (TabLayout) view.findViewById(R.id.tab_layout_home);
        sortRecyclerView = (ExRecyclerView) view.findViewById(R.id.erv_stationSort_fragmentHome);

        // Closing hides the bar for good (see msgDismissed); tapping the rest of the bar opens the
        // message page when the privilege allows it.
        msgCloseIcon.setOnClickListener(view1 -> onMsgClose(view1));
        msgInfoLayout.setOnClickListener(view1 -> onMsgClick(view1));
        //列表
        stationRecyclerView = (ExRecyclerView) view.findViewById(R.id.rv_station);
        stationRecyclerView.setSwipeColorArray(R.array.ex_swipe_color);
        // The tag holds an Integer page number starting at 1. loadStationList casts it, sends it
        // as curPage and, after a successful response, stores curPage + 1.
        stationRecyclerView.setTag(1);// setTag当前页数
        stationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.color_d1d1d1), 1, (int) getResources().getDimension(R.dimen.px182), 0);

        stationRecyclerView.addItemDecoration(dividerDecoration);
        dividerDecoration.setDrawLastItem(false);

        //初始化事件动作
        initAction();
    }

    private void initAction() {
        // 打开系统设置界面
        netInfoLayout.setOnClickListener(view -> openSettings(view));
        //下拉刷新 上拉加载
        stationRecyclerView.setRefreshListener(this);
        // Each row holder routes its child-view clicks through onIconClick by view id, while
        // whole-row taps go to this fragment's onItemClick.
        stationRecyclerView.setAdapter(stationAdapter = new ExRecyclerViewAdapter<PowerStationBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                final PSListItemViewHolder holder = new PSListItemViewHolder(parent, R.layout.item_homeplus_ps_list);

                holder.setItemClickListener(view -> onIconClick(holder, view));//更多事件

                return holder;
            }

            private void onIconClick(PSListItemViewHolder holder, View view) {
                if(view == null) {
                    return;
                }

                // getAdapterPosition returns -1 while an item is being removed or its layout is
                // pending; this check stops a stale or out-of-range index from reaching getItem.
                if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= stationAdapter.getCount()) {
                    return;
                }

                if (R.id.icon_more == view.getId()) {
                    showMoreMenu(holder.getAdapterPosition());
                } else if (R.id.tv_ps_config_status == view.getId()) {
                    PowerStationBean stationBean = stationAdapter.getItem(holder.getAdapterPosition());
                    // A row opened from its config-status label passes true when the bean's value
                    // equals the NOT_CONFIGURED constant; a plain row tap always passes false.
                    boolean hasNotConfigured = PSConst.CONFIG_STATUS.NOT_CONFIGURED.getValue().equals(stationBean.getHasNotConfigured());
                    openStationDetail(stationBean, hasNotConfigured);
                } else if (R.id.icon_info == view.getId()) {
                    // The tip layout is inflated without a parent through data binding, so its
                    // texts can be set through the generated fields after the dialog is already
                    // showing.
                    StatusTipDialogBinding statusTipDialogBinding = DataBindingUtil.inflate(HomeFragment.this.getLayoutInflater(),
                            R.layout.status_tip_dialog,
                            null,
                            false);

                    CommonDialog dialog = new CommonDialog.Builder(getContext())
                            .setContentView(statusTipDialogBinding.getRoot(), false)
                            .show();

                    //填充提示文字
                    statusTipDialogBinding.tvFault.setText(ResourceUtils.getString("I18N_COMMON_FAULT")
                            + ResourceUtils.getString("I18N_COMMON_COLON")
                            + ResourceUtils.getString("I18N_COMMON_FAULT_DESCRIPTION"));

                    statusTipDialogBinding.tvWarn.setText(ResourceUtils.getString("I18N_COMMON_WARN")
                            + ResourceUtils.getString("I18N_COMMON_COLON")
                            + ResourceUtils.getString("I18N_COMMON_ALARM_DESCRIPTION"));

                    statusTipDialogBinding.tvOffline.setText(ResourceUtils.getString("I18N_COMMON_OFFLINE")
                            + ResourceUtils.getString("I18N_COMMON_COLON")
                            + ResourceUtils.getString("I18N_COMMON_OFFLINE_DESCRIPTION"));

                    //点击关闭弹框
                    statusTipDialogBinding.btnClose.setOnClickListener(view1 -> dialog.dismiss());
                }
            }
        });

        // Loads the next page. It relies on the tag already having been advanced by the previous
        // successful response.
        stationAdapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadStationList();
            }

            @Override
            public void onMoreClick() {
            }
        });
        stationAdapter.setOnItemClickListener(this);

        // 监听布局高度变化
        if (getView() != null) {
            // Tracks the root view's laid-out height. Any change dismisses and drops the popup,
            // because its anchored position would no longer match the new layout.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                int lastHeight = 0;
                {
                    // Instance initialiser of the anonymous listener, run when it is registered.
                    // That happens during onViewCreated, possibly before the first layout pass, so
                    // it may read 0; the first real layout then counts as a change and only clears
                    // a popup that is already null.
                    lastHeight = getView().getMeasuredHeight();
                }

                @Override
                public void onGlobalLayout() {
                    int currentHeight = 0;
                    // The listener is never removed, so it may still fire after the view is gone.
                    // getView() then returns null, the exception is caught, currentHeight stays 0
                    // and the early return below fires.
                    try {
                        currentHeight = getView().getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (lastHeight == currentHeight || currentHeight <= 0) {
                        return;
                    }
                    // 高度不一样，变更高度
                    lastHeight = currentHeight;

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }

        // Two sort options are built; both start in status "3", which onSortSelected treats as
        // unsorted.
        ArrayList<StationSortBean> list = new ArrayList<>();
        StationSortBean prBean = new StationSortBean();
        prBean.setColumn_name(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_PR));
        prBean.setSort_column("pr_scale");
        prBean.setStatus("3");
        StationSortBean hourBean = new StationSortBean();
        hourBean.setColumn_name(ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_HOUR));
        hourBean.setSort_column("equivalent_hour");
        hourBean.setStatus("3");
        list.add(prBean);
        list.add(hourBean);
        sortAdapter = new StationSortAdapter(getResources().getColor(R.color.brand_color));
        sortAdapter.setList(list);
        sortRecyclerView.setAdapter(sortAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecyclerView.setLayoutManager(linearLayoutManager);
        sortAdapter.setOnItemClickListener(position -> onSortSelected(position));//按PR、等效小时进行排列

    }

    /*更多菜单事件*/
    private void onMoreItemSelected(ArrayList list, ArrayList list1, String psId, String psName, PowerStationBean item, int position, CommonDialog commonDialog, int index) {
        // The dialog counts its header views in the index: list holds the one header view, so the
        // first menu entry arrives as index 1 and 1 - 1 = 0 selects label 0. Entries are matched
        // by comparing the localised label text, so these strings must be exactly the ones
        // showMoreMenu added.
        if(index <= 0) {
            return;
        }

        // Dismissed before dispatching so any follow-up dialog or screen opens over a closed menu.
        commonDialog.dismiss();
        int videoPosition = index - list.size();
        Object removeShare = list1.get(videoPosition);
        if (ResourceUtils.getString("I18N_MENU_NAME_10000011").equals(removeShare)) {
            StationShareListActivity.start(getActivity(), psId, psName);
        } else if (ResourceUtils.getString("I18N_COMMON_REMOVE_CONCERNS").equals(removeShare)) {
            confirmRemoveConcern(item, position);
        } else if (ResourceUtils.getString("I18N_COMMON_DELETE").equals(removeShare)) {
            // Created on first use and kept for later deletes.
            if (deleteLogic == null) {
                deleteLogic = new PsDeleteLogic();
            }

            // checkDelete receives the activity and a callback that starts the two-step
            // confirmation. Separately, the DeletePsEvent subscriber below calls deleteStation
            // with a validate code.
            deleteLogic.checkDelete((HomePlusBaseActivity) getActivity(), psName, psId, position, () -> confirmDelete(psName, psId, position));
        } else if (ResourceUtils.getString("I18N_COMMON_PDF_REPORT").equals(removeShare)) {
            //生成pdf报告
            ARouter.getInstance().build("/createplant/PDFReportActivity")
                    .withString("REPORT_PLANT_NAME", psName)
                    .withString("REPORT_PLANT_ID", psId)
                    .navigation();
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_ADD_FOLLOW).equals(removeShare)) {
            focusStation(item, 0, position);
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_UNFOLLOW).equals(removeShare)) {
            focusStation(item, 1, position);
        }
    }

    /* 搜索框回调，按关键字刷新电站列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(HomeSearchObject searchData) {
        // Events from other search modes belong to other pages and are ignored.
        if (searchData.getSearchModle() != HomeSearchObject.SearchModle.PS) {
            return;
        }

        keyword = searchData.getSearchText();
        // searching chooses the search-style empty view in updateEmptyView; an empty keyword
        // counts as not searching.
        searching = !keyword.isEmpty();
        // The new keyword is read by the list and count requests that this refresh starts.
        stationRecyclerView.startRefresh(true, true);
    }


    /*设备消息跳转*/
    private void onMsgClick(View view) {
        // Without the privilege the tap is ignored silently.
        if (!FeatureSwitch.hasPrivilege("801103107")) {
            return;
        }

        ARouter.getInstance().build("/jsbridge/BridgeWebViewActivity")
                .withString("web_app_id", "904")
                .navigation(getActivity());
    }

    /*更多弹框展示*/
    private void showMoreMenu(int position) {
        // Visitor accounts get no menu at all, not even follow.
        if (BaseApplication.getUserInfo().isVisitor()) {//访客不展示更多菜单
            return;
        }
        PowerStationBean item = stationAdapter.getItem(position);
        if(item == null) {
            return;
        }

        String psId = item.getPsId();
        String psName = item.getName();

        KeyboardUtils.hideKeyboard(getActivity());

        // videolist and resIds are parallel lists: every branch below adds one label and one
        // colour together, so colour i belongs to label i. The order of the branches sets the
        // display order only, because selection matches by label.
        ArrayList videolist = new ArrayList<String>();
        List<Integer> resIds = new ArrayList<>();
        // Any share_type other than "0" counts as shared, including null, since
        // TextUtils.equals(null, "0") is false.
        boolean isShare = !TextUtils.equals(item.getShare_type(), "0");

        // Delete needs the privilege (defaulting to false), an own station that is not shared, and
        // a psType of "3", "4", "5" or "7"; any other type hides it.
        boolean showDelete = FeatureSwitch.hasPrivilege("801101101", false);
        // 有删除权限，非共享电站，且为指定类型的电站
        showDelete = showDelete && !isShare && ("5".equals(item.getPsType()) || "4".equals(item.getPsType()) ||
                "3".equals(item.getPsType()) || "7".equals(item.getPsType()));

        // For shared stations the PDF entry survives only when share_type is "2" and the privilege
        // holds. Example: share_type "1" turns showPDF off even with the privilege.
        boolean showPDF = FeatureSwitch.hasPrivilege("801101104102105", false);
        //共享电站仅share_type为2时保留pdf报告
        if (isShare) {
            if ("2".equals(item.getShare_type()) && showPDF) {
                showPDF = true;
            } else {
                showPDF = false;
            }

        }

        // The share entry needs an own station, the owner role, a join status other than JOINING,
        // and the privilege.
        if (!isShare && BaseApplication.getUserInfo().isOwnerRole() && !PSConst.JOIN_STATUS.JOINING.getValue().equals(item.getJoinStatus())
                && FeatureSwitch.hasPrivilege("801101102")) {
            videolist.add(ResourceUtils.getString(R.string.I18N_MENU_NAME_10000011));
            resIds.add(getResources().getColor(R.color.color333));
        }

        if (showPDF) {
            videolist.add(ResourceUtils.getString("I18N_COMMON_PDF_REPORT"));
            resIds.add(getResources().getColor(R.color.color333));
        }
        if (isShare) {
            resIds.add(getResources().getColor(R.color.delete_color));
            videolist.add(ResourceUtils.getString(R.string.I18N_COMMON_REMOVE_CONCERNS));
        }
        // Only the exact value "0" offers follow. Any other value, including null, offers
        // unfollow.
        if (TextUtils.equals(item.getIs_follow_ps(), "0")) {
            videolist.add(ResourceUtils.getString(R.string.I18N_COMMON_ADD_FOLLOW));
            resIds.add(getResources().getColor(R.color.color333));

        } else {
            videolist.add(ResourceUtils.getString(R.string.I18N_COMMON_UNFOLLOW));
            resIds.add(getResources().getColor(R.color.color333));
        }

        if (showDelete) {//删除
            videolist.add(ResourceUtils.getString(R.string.I18N_COMMON_DELETE));
            resIds.add(getResources().getColor(R.color.delete_color));
        }

        if (videolist.isEmpty()) {
            ToastUtil.show(R.string.I18N_COMMON_PLANT_TYPE_UNSUPPORT);//电站/组串类型不支持
        } else {
            //弹框头展示信息
            ArrayList items = new ArrayList<View>();
            // The header shows the station picture and name above the menu entries. It is the
            // single element of items, which is why onMoreItemSelected subtracts items.size().
            View view = View.inflate(getActivity(), R.layout.pop_head_home_plus, null);
            ImageView imageView = view.findViewById(R.id.iv_station);
            TextView tv_stationName = view.findViewById(R.id.tv_stationName);

            //加载电站图片
            if (CollectionUtils.isEmpty(item.getImages())) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.default_ps_pic);
                Glide.with(getContext()).load(drawable).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 1))).into(imageView);
            } else {
                Glide.with(getContext()).load(item.getImages().get(0).getPictureUrl()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 1))).into(imageView);
            }

            //加载电站名称
            tv_stationName.setText(item.getName());
            items.add(view);

            // The dialog cannot be dismissed by back or an outside touch, only by its cancel
            // button or by picking an entry. The click passes the header list and the labels so
            // the index can be offset.
            new CommonDialog.Builder(getContext())
                    .setItems(videolist)
                    .setItemColors(resIds)
                    .setHeaderViews((View[]) items.toArray(new View[0]))
                    .setCancelTextColor(getResources().getColor(R.color.text_dark))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setOnItemClickListener((videoLists, position1) -> onMoreItemSelected(items, videolist, psId, psName, item, position, videoLists, position1))
                    .show();
        }

    }

    //打开电站详情
    private void openStationDetail(PowerStationBean stationBean, boolean hasNotConfigured) {
        // JOINING status is forwarded so the detail screen receives the station's join state.
        boolean joining = PSConst.JOIN_STATUS.JOINING.getValue().equals(stationBean.getJoinStatus());
        // Shared stations with share_type "1" opened by a non-visitor get privileges built from
        // FeatureSwitch.sharePrivileges, each wrapped in an AuthorityPo carrying only a menu code.
        // Other stations need the detail privilege and pass the user's own privileges. If neither
        // case holds, nothing opens.
        if ("1".equals(stationBean.getShare_type()) && !BaseApplication.getUserInfo().isVisitor()) {
            String[] shareList = FeatureSwitch.sharePrivileges;
            ArrayList<AuthorityPo> privilegeList = new ArrayList<>();
            for (String str : shareList) {
                AuthorityPo authorityPo = new AuthorityPo();
                authorityPo.setMenu_code(str);
                privilegeList.add(authorityPo);
            }
            HomeStationActivity.launch(getActivity(),stationBean.getPsId(), stationBean.getPsType(), stationBean.getName(),
                    stationBean.getOnOffLineStatus(),
                    joining,
                    hasNotConfigured,
                    privilegeList,
                    stationBean.getShowTabs(),
                    stationBean.getShare_type());
        } else if (FeatureSwitch.hasPrivilege("801101104")) {
            HomeStationActivity.launch(getActivity(),stationBean.getPsId(),
                    stationBean.getPsType(),
                    stationBean.getName(),
                    stationBean.getOnOffLineStatus(),
                    joining,
                    hasNotConfigured,
                    BaseApplication.getUserInfo().getPrivileges(),
                    stationBean.getShowTabs(),
                    stationBean.getShare_type());
        }
    }

    private void onCreateStationClick(View view) {
        ARouter.getInstance()
                .build("/createstation/CreateStationActivity")
                .navigation(requireContext());
    }

    /**
     * 刷新电站的信息，不是重新获取整个列表
     * 目前用于单个电站配置后需要刷新其状态
     *
     * @param psId
     */
    private void refreshStationById(String psId) {
        // Fetches one station and replaces the row with the same psId, keeping its position. If no
        // loaded row matches, the list is unchanged. Errors are ignored, and bindLifecycle ties
        // the call to this fragment.
        HttpRequest.getPsListById(psId, new HttpGlobalHandlerCallback<PowerStationListBean>() {
            @Override
            public void onSuccess(JsonResults<PowerStationListBean> results) {
                if (results.getResult_data() == null || CollectionUtils.isEmpty(results.getResult_data().getPageList())) {
                    return;
                }

                // Only the first entry of the returned page is used.
                PowerStationBean powerStationInfo = results.getResult_data().getPageList().get(0);
                for (int i = 0; i < stationAdapter.getAllData().size(); i++) {
                    if (powerStationInfo.getPsId().equals(stationAdapter.getAllData().get(i).getPsId())) {
                        stationAdapter.update(powerStationInfo, i);
                        break;
                    }
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {

            }
        }).bindLifecycle(this);
    }

    /**
     * 加载电站列表，获取电站列表数据
     */
    protected void loadStationList() {
        // Cancelling first keeps a single list request alive, so a reset cannot be overtaken by an
        // older response.
        if (stationListCall != null) {
            stationListCall.cancel();
        }
        // 电站状态个数,获取相应tab的电站状态个数
        if ((Integer) stationRecyclerView.getTag() == 1) {
            refreshStatusCount();
        }

        // sort_type and sort_column are null until a sort is first chosen and empty strings once
        // it is cleared. org_id is always sent as null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sort_type", sortType);//正序逆序
        map.put("keyword", keyword);
        map.put("sort_column", sortColumn);
        map.put("share_type_list", shareTypeList);
        map.put("user_id", AppConfig.getInstance().getString("user_id"));
        map.put("device_type", "1,4,7");
        map.put("org_id", null);
        map.put("ps_category", psCategory);
        //电站列表减去的电站数量
        map.put("ps_minus_num", psMinusNum);
        map.put("is_get_other_count", "1");
        // The page size of 20 must stay in step with the curPage * 20 test in onSuccess, or the
        // no-more footer would appear at the wrong time.
        map.put("size", String.valueOf(20));
        map.put("curPage", stationRecyclerView.getTag().toString());

        stationListCall = HttpRequest.getPsListNova(map, new HttpGlobalHandlerCallback<PowerStationListBean>() {
            @Override
            public void onFinish() {
                // Runs for both success and error, so the pull spinner and the progress dialog are
                // cleared either way.
                stationRecyclerView.setRefreshing(false);
                cancelProgressDialog();
            }

            /**
             * 获取电站列表
             * @param results
             */
            @Override
            public void onSuccess(JsonResults<PowerStationListBean> results) {
                // The page is read from the tag again when the response arrives, so it is the page
                // this request was sent for, as long as nothing reset the tag meanwhile.
                int curPage = Integer.parseInt(stationRecyclerView.getTag().toString());
                if (curPage == 1) {
                    // Rows are cleared only when the page-1 response arrives, so the old list
                    // stays visible during a refresh.
                    stationAdapter.removeAll();
                }
                if (results.getResult_data() != null) {
                    if (netInfoLayout != null) {
                        netInfoLayout.setVisibility(View.GONE);
                    }
                    if (CollectionUtils.isNotEmpty(results.getResult_data().getPageList())) {
                        stationAdapter.addAll(results.getResult_data().getPageList());
                    }
                    // No-more check: with rowCount 45, page 2 gives 45 <= 40, false, so more pages
                    // remain; page 3 gives 45 <= 60, so the footer shows. A rowCount of 0 on page
                    // 1 shows the empty view instead.
                    if (results.getResult_data().getRowCount() <= curPage * 20) {
                        if (results.getResult_data().getRowCount() == 0 && curPage <= 1) {
                            updateEmptyView();
                        } else {
                            stationAdapter.showNoMore();
                        }
                    }

                    // Advanced after every response that carries data, so the next onMoreShow asks
                    // for the following page.
                    stationRecyclerView.setTag(curPage + 1);
                } else {
                    // A response without result_data shows the error view. The page tag is not
                    // advanced, so a retry requests the same page.
                    stationRecyclerView.showError();
                }
            }

            @Override
            public void onError(ErrorNetType error) {
                // A network error always shows the offline bar. Rows already loaded are kept, and
                // only an empty list switches to the error view (network) or the empty view (any
                // other error).
                if (error == ErrorNetType.NET_ERROR && netInfoLayout != null) {
                    netInfoLayout.setVisibility(View.VISIBLE);
                }
                if (stationAdapter.getAllData() != null && stationAdapter.getAllData().size() != 0) {
                    return;
                }

                if (error == ErrorNetType.NET_ERROR) {
                    stationRecyclerView.showError();
                } else {
                    stationRecyclerView.showEmpty();
                }
            }
        });
        stationListCall.bindLifecycle(this);
    }

    // 设置网络
    private void openSettings(View view) {
        // Opens the general system settings screen rather than a specific network panel.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * 刷新电站状态个数。
     */
    private void refreshStatusCount() {
        // Only the keyword, share types and user are sent, so the counts do not depend on the
        // selected tab or sort.
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("share_type_list", shareTypeList);
        map.put("user_id", AppConfig.getInstance().getString("user_id"));

        HttpRequest.getPsStatusCountNova(map, new HttpGlobalHandlerCallback<PsStatusCountDto>() {
            @Override
            public void onSuccess(JsonResults<PsStatusCountDto> results) {
                // A bad status or missing data leaves the current tab texts as they are.
                if (!results.isStatusAndDataOk()) {
                    return;
                }
                updateStatusTabs(results.getResult_data());
            }
        });
    }

    /**
     * 选中列表排序
     *
     * @param index
     */
    private void onSortSelected(int index) {
        // The tapped option advances its own status through changeStatus; every other option is
        // reset to "3", so at most one column is active at a time.
        for (int i = 0; i < sortAdapter.getList().size(); i++) {
            StationSortBean sortBean = sortAdapter.getList().get(i);
            if (i == index) {
                sortBean.changeStatus();
            } else {
                sortBean.setStatus("3");
            }
        }

        StationSortBean sortBean = sortAdapter.getList().get(index);
        // Status "3" means sorting is off, so both parameters become empty strings. Example:
        // tapping PR from "3" moves it to whatever changeStatus yields, say s, and the request
        // then carries sort_column "pr_scale" and sort_type s.
        if ("3".equals(sortBean.getStatus())) {
            sortColumn = "";
            sortType = "";
        } else {
            sortColumn = sortBean.getSort_column();
            sortType = sortBean.getStatus();
        }

        stationRecyclerView.startRefresh(true, true);
        // Redrawn after the refresh starts so every option shows its new status.
        sortAdapter.notifyDataSetChanged();

    }

    /*更新电站状态tab*/
    private void updateStatusTabs(PsStatusCountDto psStatusCountDTO) {

        // Six filters in a fixed order. The list index equals the tab position, and each psStatus
        // "1" to "6" is the value psCategory takes when that tab is picked.
        statusFilters.clear();
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_FOLLOW), psStatusCountDTO.getFollow_count(), "1"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_ALL), psStatusCountDTO.getTotal_count(), "2"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL), psStatusCountDTO.getNormal_count(), "3"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_IV_UNNORMAL), psStatusCountDTO.getException_count(), "4"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE), psStatusCountDTO.getOffline_count(), "5"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_COMMISIONING), psStatusCountDTO.getResume_commissioning_count(), "6"));

        //不是第一次进入，更新数量即可
        if (statusTabLayout.getTabCount() > 0) {
            for (int i = 0; i < statusFilters.size(); i++) {
                NewPsStatusFilterBean bean = statusFilters.get(i);
                // Every tab was created with a custom view, so getCustomView is non-null here.
                TextView tabView = statusTabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text);

                tabView.setText(bean.getShowText());
            }

            return;
        }

        //初始化Tab样式和位置
        for (int i = 0; i < statusFilters.size(); i++) {
            TabLayout.Tab tab = statusTabLayout.newTab();
            tab.setCustomView(R.layout.item_tablayout_item);
            TextView view = tab.getCustomView().findViewById(R.id.tab_text);
            NewPsStatusFilterBean bean = statusFilters.get(i);
            view.setText(bean.getShowText());
            // The text view at index 1 is marked selected up front so its styling already matches
            // before selectTab runs.
            if (i == 1) {
                if (initialTabSelect) {
                    view.setSelected(true);
                }
            }

            statusTabLayout.addTab(tab);
        }

        if (initialTabSelect) {
            // Selected before the listener is attached further down, so this first selection does
            // not trigger an extra reload.
            statusTabLayout.selectTab(statusTabLayout.getTabAt(1));
            initialTabSelect = false;
        }

        statusTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        statusTabLayout.setTag(true);

        statusTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The picked tab's psStatus becomes psCategory, and the list restarts from page 1.
                int position = tab.getPosition();
                NewPsStatusFilterBean bean = statusFilters.get(position);
                psCategory = bean.getPsStatus();
                stationRecyclerView.setTag(1);
                stationRecyclerView.startRefresh(true, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 隐藏键盘
     */
    @Override
    public void onClick(View view) {
        // Any click routed to this fragment as a View.OnClickListener only hides the soft
        // keyboard.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * 设置电站列表的刷新和显示事件
     */
    @Override
    public void onRefresh() {
        // Pull-down refresh: the same reset as loadData, without the progress dialog.
        psMinusNum = 0;
        stationRecyclerView.setTag(1);
        loadStationList();
    }

    @Override
    public void onItemClick(int position) {
        // The bounds check guards against a position from a list that has changed. Taps open the
        // detail screen with the not-configured flag false.
        if (position < 0 || position >= stationAdapter.getCount()) {
            return;
        }
        openStationDetail(stationAdapter.getAllData().get(position), false);
    }

    /*电站创建成功*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreatePsSunccess(JSONObject obj) {
        // Only JSONObject events carrying a create_plant key cause a full refresh; all other
        // JSONObject events are ignored.
        if (obj.containsKey("create_plant")) {
            onRefresh();
        }
    }


    /**
     * 显示用户评价弹窗
     */
    private void showUserEvaluation() {
        // The casts assume the host is HomePlusMainActivity. The three guards stop the flow before
        // startup is done, while the page is not visible to the user, or while a flow is already
        // running.
        if (!((HomePlusMainActivity) getActivity()).isStartupDone()) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        // 避免潜在的重复显示
        if (evaluationShowing) {
            return;
        }
        // Set before the asynchronous initData, so a second call arriving before the dialog
        // appears returns at the check above.
        evaluationShowing = true;

        if (userEvaluation == null) {
            // Created once and reused; only its listener is replaced on each call.
            userEvaluation = new UserEvaluation(getContext());
        }

        // onShow checks the host and visibility again, because it fires later, after initData has
        // finished, when the user may already have left the page.
        userEvaluation.setListener(new UserEvaluation.UserEvaluationListener() {
            @Override
            public void onShow() {
                HomePlusMainActivity activity = (HomePlusMainActivity) getActivity();
                if (null != activity && activity.isStartupDone() && getUserVisibleHint()) {
                    userEvaluation.showDialog();
                }
            }

            @Override
            public void onDismiss(@NotNull DialogInterface dialog) {
                UserDisplayInfo userDisplayInfo = new UserDisplayInfo();
                String meta;
                if (!BaseApplication.getInstance().isOverseas()) {
                    meta = "10546";
                } else {
                    meta = "10568";
                }
                // Stores false under the same meta key that loadStationEvaluation reads, then
                // clears the guard.
                userDisplayInfo.saveStationEvaluation(meta, false);
                evaluationShowing = false;
            }

            @Override
            public void onCancel() {
                // Cancel clears the guard but stores nothing, so the flag read by
                // loadStationEvaluation is left unchanged.
                evaluationShowing = false;
            }
        });

        // initData is called only when the dialog has not been shown yet.
        if (!userEvaluation.isShowed()) {
            String meta;
            if (!BaseApplication.getInstance().isOverseas()) {
                meta = "10546";
            } else {
                meta = "10568";
            }
            userEvaluation.initData(meta);
        }
    }

    /*电站配置变化后，刷新单个电站信息*/
    @Subscribe
    public void onEvent(PsConfigEvent event) {
        // Only events that report a change and carry a non-empty psId refresh a single row; the
        // rest of the list is left as it is.
        if (event.isChange()) {
            if (!TextUtils.isEmpty(event.getPsId())) {
                refreshStationById(event.getPsId());
            }
        }

    }

    /**
     * Inner, non-static class, so it reads the fragment's views and adapter directly.
     */
    public class IntentBroadReceiver extends BroadcastReceiver {
        private ConnectivityManager connectivityManager;
        private NetworkInfo networkInfo;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other broadcast actions are ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (netInfoLayout == null) {//视图尚未创建
                    return;
                }

                connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // An available active network is confirmed with a ping before the offline bar is
                // hidden. With no network, the bar is shown at once.
                if (networkInfo != null && networkInfo.isAvailable()) {

                    new PingTask(new PingTask.Callback() {
                        @Override
                        public void onSuccess() {
                            // A successful ping hides the bar, reloads from page 1 only when the
                            // list is empty, and retries loading the evaluation.
                            netInfoLayout.setVisibility(View.GONE);
                            if (stationAdapter.getAllData() == null || stationAdapter.getAllData().size() == 0) {
                                stationRecyclerView.setTag(1);
                                loadStationList();
                            }

                            loadStationEvaluation();
                        }

                        @Override
                        public void onFail() {
                            netInfoLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).execute(URLConstant.getPingApiPath());

                } else {
                    netInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 注册广播，监听网络
     **/
    private void registerNetReceiver() {
        // Registered with a filter for the connectivity action only, which matches the check in
        // onReceive.
        netReceiver = new IntentBroadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netReceiver, intentFilter);
    }

    /**
     * 关闭设备消息bar，不再显示
     * @param v
     */
    private void onMsgClose(View v) {
        // Hides the bar and sets the flag that blocks later count updates.
        msgDismissed = true;
        msgInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 设置本地展示的未读消息
     * @param count 未读数量
     */
    public void setUnreadCount(final int count) {
        if (msgDismissed) {
            return;
        }

        // Zero hides the bar; counts above 99 are capped. Example: 150 is shown as "99+" and 7 as
        // "7", and either is followed by " >>".
        if (count == 0) {
            msgInfoLayout.setVisibility(View.GONE);
        } else {
            msgInfoLayout.setVisibility(View.VISIBLE);

            String unreadMessages = ResourceUtils.formatString("I18N_COMMON_UNREAD_MESSAGES", count > 99 ? "99+" : "" + count);
            msgCountView.setText(String.format("%s >>", unreadMessages));
        }
    }

    /**
     * 列表不为空时刷新列表
     */
    public void refreshIfNotEmpty() {
        // Public entry point: it refreshes only when rows are already loaded, so an empty or error
        // view is left as it is.
        if (stationAdapter != null && stationAdapter.getCount() > 0) {
            stationRecyclerView.refresh();
        }
    }

    /**
     * 关注电站操作
     * 根据focusType来判断按钮的显示状态
     * focusType 0  关注电站
     * focusType 1 取消关注
     */
    private void focusStation(PowerStationBean bean, int focusType, int position) {
        // Created lazily and shared by the follow, delete and remove-share requests.
        if (progressDialog == null) {
            progressDialog = new CloudProgressDialog(getContext(), ResourceUtils.getString("I18N_COMMON_LOAD_WAIT"));
        }

        progressDialog.show();
        HttpRequest.psFocusOn(bean.getPsId(), focusType, new HttpGlobalHandlerCallback<Object>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(JsonResults<Object> results) {
                if (results.isStatusOk()) {

                    // The follow tab's count is read from statusFilters[0]; an empty count is
                    // treated as 0.
                    NewPsStatusFilterBean focusFilter = null;
                    int curCount = 0;
                    if (statusFilters.size() > 0) {
                        focusFilter = statusFilters.get(0);
                        if (!TextUtils.isEmpty(focusFilter.getPsStatusCount())) {
                            curCount = Integer.parseInt(focusFilter.getPsStatusCount());
                        }
                    }

                    // Following marks the row as followed, redraws it and adds one to the follow
                    // tab. Example: "5" becomes 6.
                    if (focusType == 0) {
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FOLLOW_SUCCESS));//关注成功
                        bean.setIs_follow_ps("1");
                        stationAdapter.notifyItemChanged(position);
                        curCount = curCount + 1;
                    } else {
                        ToastUtil.show(ResourceUtils.getString("I18N_COMMON_CANCELLED"));//取消成功
                        bean.setIs_follow_ps("0");
                        //在关注tab下取消关注，从列表移除
                        if (TextUtils.equals(psCategory, "1")) {
                            psMinusNum = psMinusNum + 1;
                            stationAdapter.remove(position);
                            if (stationAdapter.getCount() == 0) {
                                updateEmptyView();
                            }
                        } else {
                            stationAdapter.notifyItemChanged(position);
                        }
                        curCount = curCount - 1;
                    }
                    // 刷新关注tab的数量
                    if (statusTabLayout.getTabCount() > 0 && focusFilter != null) {
                        TextView tabView = statusTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
                        focusFilter.setPsStatusCount(String.valueOf(curCount));
                        tabView.setText(focusFilter.getShowText());
                    }

                } else {
                    if (focusType == 0)
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FOLLOW_FAIL));//关注失败
                    else
                        ToastUtil.show(ResourceUtils.getString("I18N_COMMON_CANCEL_FAILED"));//取消失败
                }
            }
        });
    }

    private void onEmptyClick(View v) {
        // Restarts the list from the empty view, after an empty search or on tabs where creating a
        // station is not offered.
        stationRecyclerView.startRefresh(true, true);
    }

    /**
     * 更新空列表视图
     */
    private void updateEmptyView() {
        // While searching, the search-style layout is used and the whole empty view retries the
        // list. The brand flag "1" picks the newer variant of each layout throughout this method.
        if (searching) {
            if (TextUtils.equals(BaseApplication.getUserInfo().getIsUseSungrowBrand(), "1")) {
                stationRecyclerView.setEmptyView(R.layout.view_error_ps_list_new);
            } else {
                stationRecyclerView.setEmptyView(R.layout.view_error_empty);
            }
            // 使EmptyLayout可点击
            setEmptyClickListener(false);
        } else {
            // 没有相关权限，或者不在全部电站tab
            if ((!FeatureSwitch.hasPrivilege("801101103", false) &&
                    !FeatureSwitch.hasPrivilege("801101106", false)) || !TextUtils.equals(psCategory, "2")) {
                if (TextUtils.equals(psCategory, "1")) {
                    // The follow tab reuses the create-station layout with its button hidden and a
                    // guide text. A layout missing either view makes findViewById return null; the
                    // exception is logged, and showEmpty still runs below.
                    try {
                        if (TextUtils.equals(BaseApplication.getUserInfo().getIsUseSungrowBrand(), "1")) {
                            stationRecyclerView.setEmptyView(R.layout.view_empty_ps_list_new);
                        } else {
                            stationRecyclerView.setEmptyView(R.layout.view_empty_ps_list);
                        }

                        BaseButton btn_create_station = stationRecyclerView.getEmptyView().findViewById(R.id.btn_create_station);
                        btn_create_station.setVisibility(View.GONE);

                        TextView textView = stationRecyclerView.getEmptyView().findViewById(R.id.btn_register_ps);
                        // The guide text is formatted with the homepage label and "···" as its two
                        // arguments.
                        textView.setText(ResourceUtils.formatString(R.string.I18N_COMMON_GUIDE_FOLLOW_POWER_STATION,
                                ResourceUtils.getString(R.string.I18N_COMMON_HOMEPAGE), "···"));

                    } catch (Exception e) {
                        LogUtil.e("HomeFragment", "关注页展示失败");
                    }
                } else {
                    //异常电站、离线电站、正常电站不可进创建电站
                    if (TextUtils.equals(BaseApplication.getUserInfo().getIsUseSungrowBrand(), "1")) {
                        stationRecyclerView.setEmptyView(R.layout.view_error_ps_list_new);
                    } else {
                        stationRecyclerView.setEmptyView(R.layout.view_error_empty);
                    }
                    // 使EmptyLayout可点击
                    setEmptyClickListener(false);
                }

            } else {
                //全部电站
                try {
                    // The all-stations empty view wires only its create button; passing true to
                    // setEmptyClickListener below adds no listener to the rest of the view.
                    if (TextUtils.equals(BaseApplication.getUserInfo().getIsUseSungrowBrand(), "1")) {
                        stationRecyclerView.setEmptyView(R.layout.view_empty_ps_list_new);
                    } else {
                        stationRecyclerView.setEmptyView(R.layout.view_empty_ps_list);
                    }
                    BaseButton btn_create_station = stationRecyclerView.getEmptyView().findViewById(R.id.btn_create_station);
                    btn_create_station.setOnClickListener(view -> onCreateStationClick(view));
                } catch (Exception e) {
                    LogUtil.e("HomeFragment", "全部页展示失败");
                }
                // 只保留新建电站按钮的点击
                setEmptyClickListener(true);
            }
        }
        // Runs on every path, including after a caught exception, so the empty state always shows.
        stationRecyclerView.showEmpty();
    }

    /**
     * 删除电站
     *
     * @param psName   电站名称
     * @param psId     电站id
     * @param position 电站所在位置
     */
    private void confirmDelete(String psName, String psId, int position) {
        // Kept as the callback target for PsDeleteLogic.checkDelete; it opens the first
        // confirmation.
        showDeleteDialog(psName, psId, position);
    }

    /**
     * 删除电站
     *
     * @param psName   电站名称
     * @param psId     电站id
     * @param position 电站所在位置
     */
    private void showDeleteDialog(String psName, String psId, int position) {
        // First of two confirmations. Only the confirm button moves on to the warning dialog, and
        // cancel ends the flow.
        new CommonDialog.Builder(getContext())
                .setTitle(ResourceUtils.getString("I18N_COMMON_DELETE_PLANT")) //删除电站
                .setConfirmText(ResourceUtils.getString("I18N_COMMON_STILL_DELETE"))//仍然删除
                .setCancelText(ResourceUtils.getString("I18N_COMMON_CANCLE"))  //取消
                .setMessage(ResourceUtils.getString("I18N_COMMON_CONFIRM_DELETE_PSDATA"))
                .setConfirmTextColor(getContext().getResources().getColor(R.color.error_color))
                .setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, Boolean isConfirm) {
                        if (isConfirm) {
                            showDeleteWarning(psName, psId, position);
                        }
                    }
                }).show();
    }

    /**
     * 删除电站提醒
     *
     * @param psName
     * @param psId
     * @param position
     */
    private void showDeleteWarning(String psName, String psId, int position) {
        new CommonDialog.Builder(getContext())
                .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_WARNING))
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_DELETEPS))
                .setCancelText(ResourceUtils.getString("I18N_COMMON_CANCLE"))  //取消
                .setConfirmText(ResourceUtils.getString("I18N_COMMON_CONFIRM_DELETE"))
                .setConfirmTextColor(getContext().getResources().getColor(R.color.error_color))
                .setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, Boolean isConfirm) {
                        //确认删除,触发网络请求
                        if (isConfirm) {
                            // The menu path sends an empty code; a validated delete arrives
                            // through the DeletePsEvent subscriber instead.
                            deleteStation(psId, psName, "", position);
                        }
                    }
                }).show();
    }

    /**
     * 删除电站方法
     *
     * @param psId
     * @param psName
     * @param code
     * @param position
     */
    private void deleteStation(String psId, String psName, String code, int position) {
        // The same lazily created dialog is used by the follow and remove-share requests.
        if (progressDialog == null) {
            progressDialog = new CloudProgressDialog(getContext(), ResourceUtils.getString("I18N_COMMON_LOAD_WAIT"));
        }
        progressDialog.show();

        HttpRequest.deletePs(psId, psName, code, new HttpGlobalHandlerCallback<DeletePSPo>() {
            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }

            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onSuccess(JsonResults<DeletePSPo> results) {
                // Success needs an outer result_code of "1" and an inner code that
                // StringUtils.isSuccess accepts. Any exception, such as missing result_data, is
                // reported with the same failure toast.
                if (results == null || !"1".equals(results.getResult_code())) {
                    ToastUtil.show(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                    return;
                }
                try {

                    if (StringUtils.isSuccess(results.getResult_data().getCode())) {
                        ToastUtil.show(results.getResult_data().getMsg());
                        //从列表中移除，并刷新状态数量
                        stationAdapter.remove(position);
                        psMinusNum = psMinusNum + 1;
                        refreshStatusCount();
                        SnRules.INSTANCE.removePs(psId);
                    } else {
                        ToastUtil.show(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                }
            }
        }).bindLifecycle(this);
    }

    /**
     * 使EmptyLayout可点击
     */
    private void setEmptyClickListener(boolean hasTextListener) {
        // Only false adds a listener. It covers the whole empty view and restarts the list.
        if (!hasTextListener && stationRecyclerView.getEmptyView() != null) {
            stationRecyclerView.getEmptyView().setOnClickListener(view -> onEmptyClick(view));
        }
    }

    /**
     * 收到带验证码的删除电站事件，执行删除
     */
    @Subscribe
    public void onEvent(DeletePsEvent event) {
        // Runs the delete with the validate code carried by the event, skipping the confirmation
        // dialogs.
        deleteStation(event.psId, event.psName, event.validateCode, event.position);
    }

    @Subscribe
    public void onEvent(ShowUserEvaluationEvent event) {
        // isShow true stores true under the same meta key. Type 2 then tries to show the dialog,
        // and one event may do both.
        if (event.isShow()) {
            UserDisplayInfo userDisplayInfo = new UserDisplayInfo();
            String meta;
            if (!BaseApplication.getInstance().isOverseas()) {
                meta = "10546";
            } else {
                meta = "10568";
            }
            userDisplayInfo.saveStationEvaluation(meta, true);

        }

        if(event.getType() == 2){
            showUserEvaluation();
        }
    }
    //移除关注
    private void confirmRemoveConcern(PowerStationBean item, int position) {
        // Cannot be dismissed by back; only the dialog's buttons end it, and onRemoveConfirm acts
        // on confirm only.
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.I18N_COMMON_REMOVE_CONCERNS)// 移除关注
                .setMessage(R.string.I18N_COMMON_DISENGAGEMENT_SHARING_RELATIONS)
                .setCancelable(false)
                .setOnButtonClickListener((commonDialog, aBoolean) -> onRemoveConfirm(item, position, commonDialog, aBoolean))
                .show();
    }

    /*取消共享*/
    private void cancelSharing(PowerStationBean item, int position) {
        if (progressDialog == null) {
            progressDialog = new CloudProgressDialog(getContext(), ResourceUtils.getString("I18N_COMMON_LOAD_WAIT"));
        }

        progressDialog.show();

        // Sends a list holding just this station together with its share_type.
        ArrayList<String> psIds = new ArrayList<>(1);
        psIds.add(item.getPsId());
        HttpRequest.cancelPsSharingByPs(item.getShare_type(), psIds, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onFinish() {
                // cancel, where the other request callbacks call dismiss, also closes the shared
                // dialog when the request ends.
                progressDialog.cancel();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> results) {
                // A bad status or missing data goes to onError with DATA_ERROR, which leaves
                // handling to the base callback.
                if (!results.isStatusAndDataOk()) {
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }
                HashMap<String, String> data = results.getResult_data();
                // Success needs result_code "1" inside the returned map. The row is then removed,
                // the removal offset raised and the tab counts refreshed, as in deleteStation.
                if (data.containsKey("result_code") && "1".equals(data.get("result_code"))) {
                    ToastUtil.showShort(R.string.I18N_COMMON_OP_SUCCESS);
                    stationAdapter.remove(position);
                    psMinusNum = psMinusNum + 1;
                    refreshStatusCount();
                } else {
                    ToastUtil.showShort(R.string.I18N_COMMON_OPERATE_FAILURE);
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }
        }).bindLifecycle(this);
    }


    private void onRemoveConfirm(PowerStationBean item, int position, CommonDialog commonDialog, Boolean aBoolean) {
        // Acts only on confirm; cancel closes the dialog without a request.
        if (aBoolean) {
            cancelSharing(item, position);
        }
    }

}
