/*
 * Drives the plant list screen: a swipe-to-refresh, paged list of power stations with status tabs,
 * sort and column-configuration panels, a filter panel and a per-row action menu. Every load
 * starts in loadStationData. It builds the shared query from ColumnManager, orgId and keyword,
 * fetches filter items and the fill/sort configuration until they have loaded, and refreshes the
 * status tab counts on page one. It then requests a page whose number is kept in the list view's
 * tag. Tab, sort, configuration, search, organisation and event-bus changes update fields and
 * funnel into onRefresh, which resets the page to 1. Row actions (follow, share removal, delete)
 * patch the adapter in place, count the removal and reload tab counts instead of refetching the
 * list. A connectivity receiver and a handler-timed slide animation for the tutorial button
 * complete the view state.
 */
package com.priberel.chinahome.launcher.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.priberel.chinahome.R;
import com.priberel.chinahome.common.manager.ColumnManager;
import com.priberel.chinahome.klauncher.adapter.ConfigListAdapter;
import com.priberel.chinahome.klauncher.adapter.SortListAdapter;
import com.priberel.chinahome.klauncher.bean.ChinaPsDto;
import com.priberel.chinahome.klauncher.bean.ConfigSortBean;
import com.priberel.chinahome.klauncher.bean.CopyPsInfoDto;
import com.priberel.chinahome.klauncher.bean.FillConfig;
import com.priberel.chinahome.klauncher.bean.FilterItemDto;
import com.priberel.chinahome.klauncher.bean.SortColumn;
import com.priberel.chinahome.klauncher.event.CloseFilterViewEvent;
import com.priberel.chinahome.klauncher.event.RefreshDeviceModelEvent;
import com.priberel.chinahome.klauncher.ui.view.CopyPsInfoDialog;
import com.priberel.chinahome.klauncher.ui.view.StationFilterView;
import com.priberel.chinahome.klauncher.ui.view.TeachCloseDialog;
import com.priberel.chinahome.launcher.ui.activity.OldChinaHomePlusMainActivity;
import com.priberel.chinahome.launcher.ui.holder.ChinaPSItemHolder;
import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.LogAppTag;
import com.priberel.libbase.bean.CloseFaultEvent;
import com.priberel.libbase.bean.DeletePSPo;
import com.priberel.libbase.bean.EventOrg;
import com.priberel.libbase.logic.evaluation.UserDisplayInfo;
import com.priberel.libbase.logic.evaluation.UserEvaluation;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libbase.widget.CloudProgressDialog;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.HomeSearchObject;
import com.priberel.libhomeplus.bean.NewPsStatusFilterBean;
import com.priberel.libhomeplus.bean.PsConfigEvent;
import com.priberel.libhomeplus.bean.PsStatusCountDto;
import com.priberel.libhomeplus.bean.event.DeletePsEvent;
import com.priberel.libhomeplus.bean.station.ShowUserEvaluationEvent;
import com.priberel.libhomeplus.logic.PsDeleteLogic;
import com.priberel.libhomeplus.util.NetworkChecker;
import com.priberel.libhomeplus.ui.station.share.StationShareListActivity;
import com.elmelin.baseui.BaseViewPagerFragment;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DialogUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.PreferenceHelper;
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
import com.zyyoona7.lib.EasyPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.core.data.cache.GlobalVariables;

/**
 * Acts as its own refresh, click and row-click listener, so onRefresh, onClick and onItemClick are
 * entered both from the views wired in initView and initAction and from the event-bus handlers
 * further down.
 */
public class ChinaHomeFragment extends BaseViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ExRecyclerViewAdapter.OnItemClickListener {
    private LinearLayout netInfoLayout;
    private View topGrayView;
    private RelativeLayout msgInfoLayout;
    private TextView msgCountText;
    private FontIconView msgCloseIcon;
    private FontIconView filterTabIcon;
    private TabLayout statusTabLayout;
    private TextView sortTabText;
    private TextView configTabText;
    private FrameLayout sortConfigFilterLayout;
    private RecyclerView sortListView;
    private RecyclerView configListView;
    private StationFilterView stationFilterView;
    private LinearLayout teachLayout;
    private FontIconView closeTeachIcon;
    private ExRecyclerView stationList;
    /**
     * Holds the rows shown in stationList; delete, share-removal and follow actions edit it in
     * place by position rather than reloading the page.
     */
    private ExRecyclerViewAdapter<ChinaPsDto.PsItemDTO> stationAdapter;
    private ImageView emptyImage;
    private TextView emptyRegisterText;
    private BaseButton createStationButton;
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy, so it is active while
     * no view exists; its handler therefore checks that netInfoLayout has been bound.
     */
    IntentBroadReceiver networkReceiver;
    private CloudProgressDialog progressDialog;
    private CopyPsInfoDialog copyInfoDialog;
    private TeachCloseDialog teachDialog;
    private UserEvaluation userEvaluation;
    private FragmentHandler fragmentHandler;
    private ObjectAnimator teachAnimator;
    private PsDeleteLogic psDeleteHelper;
    /**
     * Current status tab code, sent as ps_category; the default "2" matches tab index 1, which
     * updateStatusTabs selects when it first builds the tabs.
     */
    private String psStatusFilter = "2";
    /**
     * Sort column and direction from the sort adapter, sent with every list request; they stay
     * empty strings until a fill configuration has been applied.
     */
    private String sortColumn = "";
    private String sortType = "";
    private String keyword = "";
    private int filterCount = 0;
    /**
     * Kept as text because it is only sent in the query; onFillSelected sets it from the selected
     * integer id, so 3 becomes "3" and -1 becomes "-1".
     */
    private String fillId = "";
    private boolean isDirectedSearch;
    /**
     * Stays true until the status tabs are first built, so only that first build preselects tab 1.
     */
    private boolean initialTabPending = true;
    /**
     * Column names of the active fill configuration, refilled from the config adapter whenever a
     * fill or sort is chosen and sent as column_fill_list.
     */
    private List<String> columnFillList = new ArrayList<>();
    private String orgId = "";
    /**
     * True while a page after the first is in flight; only a successful response clears it, so
     * after a failed page the network receiver knows to retry.
     */
    private boolean loadingMore = false;
    /**
     * Once the user closes the unread-message bar, setMsgCount stops changing its visibility for
     * the life of this fragment.
     */
    private boolean msgClosed = false;
    /**
     * Blocks a second evaluation prompt while one is pending; cleared when the dialog is dismissed
     * or cancelled.
     */
    private boolean evaluationShowing = false;
    /**
     * Rows removed locally since the last refresh; sent as ps_minus_num with paged requests and
     * reset to 0 by onRefresh.
     */
    private int removedCount = 0;
    /**
     * Whether the tutorial button is currently slid into view; starts true and is changed in
     * setTeachVisible, which the handler calls when the delayed message runs.
     */
    private boolean teachShown = true;
    /**
     * True during slideInView's 300 ms animation; hidePanelIfVisible and further slides are
     * ignored until it ends.
     */
    private boolean animating = false;
    private int listPosition = 0;

    private ConfigListAdapter configListAdapter;
    private SortListAdapter sortListAdapter;
    private ConfigSortBean configSort;
    private FilterItemDto filterItem;

    /**
     * Index-aligned with the status tabs: entry i supplies tab i's label and the ps_category code
     * that applies when tab i is selected.
     */
    ArrayList<NewPsStatusFilterBean> statusFilters = new ArrayList<>();

    /**
     * Wires list behaviour that needs stationList already bound: refresh, the adapter with row and
     * more-icon clicks, load-more paging and a layout listener; initView calls it at the end.
     */
    private void initAction() {
        netInfoLayout.setOnClickListener(this::openSystemSettings);

        stationList.setRefreshListener(this);
        stationAdapter = new ExRecyclerViewAdapter<ChinaPsDto.PsItemDTO>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int type) {
                ChinaPSItemHolder holder = new ChinaPSItemHolder(viewGroup, R.layout.item_china_ps_list);
                // Each holder reports clicks on its child views; only the more icon opens the
                // action menu.
                holder.setClickListener(v -> onChildViewClick(holder, v));
                return holder;
            }

            private void onChildViewClick(ChinaPSItemHolder holder, View v) {
                if (v == null) return;
                // Adapter position can be -1 while a row is being removed or rebound, so the
                // bounds check keeps showMoreMenu from reading an index that no longer exists.
                if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < stationAdapter.getCount()
                        && R.id.icon_more == v.getId()) {
                    showMoreMenu(holder.getAdapterPosition());
                }
            }
        };

        stationAdapter.setOnMoreListener(new ExRecyclerViewAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadStationData();
            }

            @Override
            public void onMoreClick() {
            }
        });

        stationAdapter.setOnItemClickListener(this);
        stationList.setAdapter(stationAdapter);
        if (getView() != null) {
            // Watches the root view's height; whenever it settles at a new positive value the
            // popup window is dismissed and cleared, so it is not left placed for the old layout.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Height captured when the listener is created and compared on every layout pass.
                int lastHeight = getView().getMeasuredHeight();

                @Override
                public void onGlobalLayout() {
                    int measuredCurrentHeight = 0;
                    // getView() can be null once the view is gone while this listener is still
                    // attached; the catch leaves the height at 0, which the positive check below
                    // ignores.
                    try {
                        measuredCurrentHeight = getView().getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (lastHeight != measuredCurrentHeight) {
                        if (measuredCurrentHeight > 0) {
                            lastHeight = measuredCurrentHeight;
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds every view from the inflated layout, routes clicks through onClick, prepares the list
     * with its empty view, page tag and scroll-driven tutorial animation, then calls initAction.
     */
    private void initView(View inflate) {
        netInfoLayout = (LinearLayout) inflate.findViewById(R.id.rl_net_info);
        topGrayView = inflate.findViewById(R.id.top_gray);
        msgInfoLayout = (RelativeLayout) inflate.findViewById(R.id.rl_msg_info);
        msgCountText = (TextView) inflate.findViewById(R.id.tv_msg_count);
        msgCloseIcon = (FontIconView) inflate.findViewById(R.id.tv_msg_close);
        filterTabIcon = (FontIconView) inflate.findViewById(R.id.iv_tab_filter);
        statusTabLayout = (TabLayout) inflate.findViewById(R.id.tab_layout_home);
        View layoutSortTab = inflate.findViewById(R.id.layout_tab_sort);
        View layoutConfigTab = inflate.findViewById(R.id.layout_tab_config);
        View layoutFilterTab = inflate.findViewById(R.id.layout_tab_filter);
        sortConfigFilterLayout = (FrameLayout) inflate.findViewById(R.id.layout_sort_config_filter);
        sortTabText = (TextView) inflate.findViewById(R.id.tv_tab_sort);
        configTabText = (TextView) inflate.findViewById(R.id.tv_tab_config);
        sortListView = (RecyclerView) inflate.findViewById(R.id.sort_list_view);
        configListView = (RecyclerView) inflate.findViewById(R.id.config_list_view);
        teachLayout = (LinearLayout) inflate.findViewById(R.id.teach_layout);
        closeTeachIcon = (FontIconView) inflate.findViewById(R.id.close_teach);
        stationFilterView = (StationFilterView) inflate.findViewById(R.id.station_filter_layout);
        // The filter view reports how many filters are selected; onFilterCountChanged swaps the
        // filter tab icon and stores the count that showEmptyState checks.
        stationFilterView.setFilterSelectCallback(this::onFilterCountChanged);

        msgCloseIcon.setOnClickListener(this);
        topGrayView.setOnClickListener(this);
        layoutSortTab.setOnClickListener(this);
        layoutConfigTab.setOnClickListener(this);
        sortConfigFilterLayout.setOnClickListener(this);
        layoutFilterTab.setOnClickListener(this);
        msgInfoLayout.setOnClickListener(this);
        closeTeachIcon.setOnClickListener(this);
        teachLayout.setOnClickListener(this);

        stationList = (ExRecyclerView) inflate.findViewById(R.id.rv_station);
        // The empty layout is inflated here, so the image, text and create button below are found
        // inside it and showEmptyState reconfigures them later.
        stationList.setEmptyView(R.layout.view_empty_ps_list);
        emptyImage = stationList.getEmptyView().findViewById(R.id.img_error_layout);
        emptyRegisterText = stationList.getEmptyView().findViewById(R.id.btn_register_ps);
        createStationButton = stationList.getEmptyView().findViewById(R.id.btn_create_station);

        stationList.setSwipeColorArray(R.array.ex_swipe_color);
        // The tag holds the next page number to request; 1 means the next response replaces the
        // whole list.
        stationList.setTag(1);
        stationList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Hides the tutorial button while the user drags and brings it back when scrolling stops;
        // the teachShown checks avoid animating toward the state already on screen.
        stationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!teachShown) {
                        animateTeach(true);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (teachShown) {
                        animateTeach(false);
                    }
                }
            }
        });

        initAction();

        // The tutorial button stays only when its feature switch is on and the stored preference
        // (default true) has not been turned off.
        if (!FeatureSwitch.isEnabled("801103115", false) || !PreferenceHelper.getInstance().getBoolean("show_teach_btn_key", true)) {
            teachLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads only when ColumnManager reports a changed filter selection, so closing an untouched
     * filter panel sends no request.
     */
    private void refreshWhenLoggedIn() {
        if (ColumnManager.getInstance().isFilterChanged()) {
            showProgressDialog(true);
            onRefresh();
        }
    }

    /**
     * Fetches light plant details, copies them to the clipboard, then shows either the guide
     * dialog or a toast depending on a stored flag. The progress dialog is shared with the other
     * row actions and is dismissed in onFinish whatever the result.
     */
    private void copyPsInfo(String ps_id, String ps_status) {
        if (progressDialog == null) {
            progressDialog = new CloudProgressDialog(getContext(), ResourceUtils.getStringByKey("I18N_COMMON_LOAD_WAIT"));
        }
        progressDialog.show();
        HttpRequest.getPsLightInfo(ps_id, new HttpGlobalHandlerCallback<CopyPsInfoDto>() {
            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(JsonResults<CopyPsInfoDto> results) {
                if (results != null && results.isStatusAndDataOk()) {
                    CopyPsInfoDto psInfoDto = results.getResult_data();
                    copyInfoToClipboard(psInfoDto);
                    // 展示引导dialog
                    if (!PreferenceHelper.getInstance().getBoolean("show_copy_ps_info_dialog_key", false)) {
                        showCopyInfoDialog(psInfoDto, ps_status);
                    } else {
                        ToastUtil.showText(ResourceUtils.getString(R.string.I18N_COMMON_COPY_SUCCESS));
                    }
                }
            }
        }).start(ChinaHomeFragment.this);
    }

    /**
     * Builds a text block of label, value and blank line for the plant name, owner account and
     * phone, using the null-data text for any empty value, then appends the inverter serial
     * section.
     */
    private void copyInfoToClipboard(CopyPsInfoDto psInfoDto) {
        StringBuffer builder = new StringBuffer();
        builder.append(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
        builder.append("\n");
        if (TextUtils.isEmpty(psInfoDto.getPs_name())) {
            builder.append(ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA));
        } else {
            builder.append(psInfoDto.getPs_name());
        }

        builder.append("\n");
        builder.append("\n");
        builder.append(ResourceUtils.getString(R.string.I18N_COMMON_OWNER_ACCOUNT));
        builder.append("\n");
        if (TextUtils.isEmpty(psInfoDto.getOwner_user_account())) {
            builder.append(ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA));
        } else {
            builder.append(psInfoDto.getOwner_user_account());
        }

        builder.append("\n");
        builder.append("\n");
        builder.append(ResourceUtils.getString(R.string.I18N_COMMON_USER_PHONE));
        builder.append("\n");
        if (TextUtils.isEmpty(psInfoDto.getOwner_moble_tel())) {
            builder.append(ResourceUtils.getString(R.string.I18N_COMMON_NULL_DATA));
        } else {
            builder.append(psInfoDto.getOwner_moble_tel());
        }

        builder.append("\n");
        builder.append("\n");
        String title = ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_SN);
        String code = ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_COPY_NO_INVERTER);
        // With serials, the title gets a bracketed count and the body joins them with the comma
        // resource; for ["A1", "B2"] the title ends with a bracketed 2 and the body is A1, comma,
        // B2. Without serials the no-inverter text is used.
        if (psInfoDto.getInverter_sn_list() != null && !psInfoDto.getInverter_sn_list().isEmpty()) {
            List<String> inverterContent = psInfoDto.getInverter_sn_list();
            title = ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_SN) +
                    ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                    psInfoDto.getInverter_sn_list().size() +
                    ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);

            StringBuffer builder1 = new StringBuffer();
            for (int i = 0; i < inverterContent.size(); i++) {
                builder1.append(inverterContent.get(i));
                if (i < inverterContent.size() - 1) {
                    builder1.append(ResourceUtils.getString(R.string.I18N_COMMON_COMMA));
                }
            }

            code = builder1.toString();
        }
        builder.append(title);
        builder.append("\n");
        builder.append(code);
        // Uses the activity's clipboard service, so this must run while the fragment is attached.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Brightfield", builder.toString()));
    }

    /**
     * Asks UserDisplayInfo whether the evaluation prompt should appear for this key;
     * onEvaluationInfo opens it only when the answer says so.
     */
    private void loadEvaluationInfo() {
        UserDisplayInfo info = new UserDisplayInfo();
        info.setStationEvaluationCallBack("10546", userDisplayInfo -> {
            onEvaluationInfo(userDisplayInfo);
        });
    }

    /**
     * Sends the delete request. On success it removes the row at the given position, falls back to
     * the empty state if that was the last row, reloads tab counts, counts the removal for paging
     * and drops the plant from GlobalVariables.
     */
    private void deletePlant(String ps_id, String ps_name, String validate_code, int position) {
        if (progressDialog == null) {
            progressDialog = new CloudProgressDialog(getContext(), ResourceUtils.getStringByKey("I18N_COMMON_LOAD_WAIT"));
        }
        progressDialog.show();
        HttpRequest.deletePs(ps_id, ps_name, validate_code, new HttpGlobalHandlerCallback<DeletePSPo>() {
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(JsonResults<DeletePSPo> results) {
                // Success needs both the outer result code "1" and a success code inside the
                // payload; any other outcome, including an exception from missing payload data,
                // shows the delete-failed toast.
                if (results != null && ("1".equals(results.getResult_code()))) {
                    try {
                        if (StringUtils.isSuccessCode(results.getResult_data().getCode())) {
                            ToastUtil.showText(results.getResult_data().getMsg());
                            // The position was captured when the menu opened; the row is removed
                            // by that index, not looked up again by id.
                            stationAdapter.remove(position);
                            if (stationAdapter.getCount() == 0) {
                                showEmptyState();
                            }
                            loadStatusCount(buildQueryMap());
                            removedCount++;
                            // remove the plant from the global variables
                            GlobalVariables.INSTANCE.removePs(ps_id);
                        } else {
                            ToastUtil.show(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                        }
                    } catch (Exception e) {
                        ToastUtil.show(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                    }
                } else {
                    ToastUtil.show(R.string.I18N_COMMON_DELETE_PLANT_FAILED);
                }
            }
        }).start(ChinaHomeFragment.this);
    }

    /**
     * Ends the share relation for one plant. When the payload's own result_code is "1", its row is
     * removed and counts are refreshed the same way as after a delete.
     */
    private void cancelSharing(ChinaPsDto.PsItemDTO item, int position) {
        if (progressDialog == null) {
            progressDialog = new CloudProgressDialog(getContext(), ResourceUtils.getStringByKey("I18N_COMMON_LOAD_WAIT"));
        }
        progressDialog.show();

        ArrayList<String> psIds = new ArrayList<>(1);
        psIds.add(item.getPs_id());
        HttpRequest.cancelPsSharingByPs(item.getShare_type(), psIds, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                progressDialog.cancel();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> results) {
                // A response without a good status or data is routed into this callback's own
                // onError path as a data error.
                if (!results.isStatusAndDataOk()) {
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }
                HashMap<String, String> result_data = results.getResult_data();
                if (result_data.containsKey("result_code") && "1".equals(result_data.get("result_code"))) {
                    removedCount++;
                    ToastUtil.showShort(R.string.I18N_COMMON_OP_SUCCESS);
                    stationAdapter.remove(position);
                    if (stationAdapter.getCount() == 0) {
                        showEmptyState();
                    }
                    loadStatusCount(buildQueryMap());
                } else {
                    ToastUtil.showShort(R.string.I18N_COMMON_OPERATE_FAILURE);
                }
            }
        }).start(ChinaHomeFragment.this);
    }

    /**
     * Non-cancelable confirmation; only a confirm press reaches cancelSharing.
     */
    private void confirmRemoveConcerns(ChinaPsDto.PsItemDTO item, int position) {
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.I18N_COMMON_REMOVE_CONCERNS)
                .setMessage(R.string.I18N_COMMON_DISENGAGEMENT_SHARING_RELATIONS)
                .setCancelable(false)
                .setOnConfirmListener((dialog, isConfirm) -> onRemoveConcernsConfirm(item, position, dialog, isConfirm))
                .show();
    }

    /**
     * Handles of in-flight requests: each loader cancels its previous call before starting a new
     * one, and onDestroy cancels all four.
     */
    private HttpCall columnConfigCall;

    /**
     * Fetches the fill and sort configurations; loadStationData calls this only while configSort
     * is null. On success it applies the selected fill to ColumnManager and the sort adapter
     * before requesting the list itself, so that first page carries the chosen columns and sort.
     */
    private void loadColumnConfig(HashMap<String, Object> queryMap) {
        if (columnConfigCall != null) {
            columnConfigCall.cancel();
        }
        columnConfigCall = HttpRequest.getColumnFillAndSortConfigList(new HttpGlobalHandlerCallback<ConfigSortBean>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                stationList.setRefreshing(false);
                LogUtil.log(LogAppTag.NetWorkServer, "getColumnFillAndSortConfigList error" + errorNetType.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<ConfigSortBean> jsonResults) {
                if (jsonResults != null && jsonResults.isStatusAndDataOk()) {
                    configSort = jsonResults.getResult_data();
                    refreshConfigList();
                    // Stays -1 when the config adapter could not be created because no activity
                    // was attached; onFillSelected then gets -1, which matches no fill.
                    int fillId = -1;
                    if (configListAdapter != null) {
                        configTabText.setText(configListAdapter.getSelectedColumnsName());
                        fillId = configListAdapter.getSelectedFillId();
                        // Copies the column list of the fill whose id equals the selected one into
                        // ColumnManager; every fill with that id is applied, so a later duplicate
                        // wins.
                        for (FillConfig fillConfig : getFillConfigs()) {
                            if (fillConfig != null && fillConfig.getFill_id() != null && fillConfig.getFill_id() == fillId) {
                                ColumnManager.getInstance().setColumnList(fillConfig.getColumn_list());
                            }
                        }
                    }

                    // onFillSelected also calls onRefresh, which now goes straight to
                    // loadStationList because configSort is set; the direct call below then
                    // cancels and replaces that request through psListCall.
                    onFillSelected(fillId);
                    if (sortListAdapter != null) {
                        sortTabText.setText(sortListAdapter.getSortColumnName());
                    }
                    loadStationList(queryMap);
                } else {
                    LogUtil.log(LogAppTag.NetWorkServer, "getColumnFillAndSortConfigList 数据错误");
                    stationList.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Assembles the filter part shared by the list and status-count requests: user id, orgId,
     * keyword and the selections held in ColumnManager. loadStationList adds the sort, paging and
     * column keys later.
     */
    private HashMap<String, Object> buildQueryMap() {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("user_id", AppConfig.getInstance().getString("user_id"));
        queryMap.put("org_id", orgId);
        queryMap.put("keyword", keyword);
        queryMap.put("ps_type_list", ColumnManager.getInstance().getPsTypeList());
        queryMap.put("investment_type_list", ColumnManager.getInstance().getInvestmentTypeList());
        queryMap.put("connect_type_list", ColumnManager.getInstance().getConnectTypeList());

        // Capacity text is parsed and multiplied by 1000; empty or unparsable text becomes -1, so
        // -1000 marks "not set" and is sent as an empty string. Example: "5" is sent as "5000".
        int minCapacity = StringUtils.toInt(ColumnManager.getInstance().getMinDesignCapacity(), -1) * 1000;
        queryMap.put("min_design_capacity", minCapacity == -1000 ? "" : String.valueOf(minCapacity));
        int maxCapacity = StringUtils.toInt(ColumnManager.getInstance().getMaxDesignCapacity(), -1) * 1000;
        queryMap.put("max_design_capacity", maxCapacity == -1000 ? "" : String.valueOf(maxCapacity));
        // Without an explicit share-type selection the request uses the two codes "0" and "1,2";
        // any selection replaces both.
        List<String> deviceConnectList = new ArrayList<>(Arrays.asList("0", "1,2"));
        if (!ColumnManager.getInstance().getShareTypeList().isEmpty()) {
            deviceConnectList.clear();
            deviceConnectList.addAll(ColumnManager.getInstance().getShareTypeList());
        }
        queryMap.put("fault_type_code", ColumnManager.getInstance().getFaultTypeCode());
        queryMap.put("share_type_list", deviceConnectList);
        queryMap.put("device_model_list", ColumnManager.getInstance().getDeviceModelList());
        return queryMap;
    }

    /**
     * Returns a new list that is empty until the configuration has loaded, so callers can iterate
     * without null checks.
     */
    private ArrayList<FillConfig> getFillConfigs() {
        ArrayList<FillConfig> configs = new ArrayList<>();
        if (configSort != null && configSort.getFill_config_list() != null && !configSort.getFill_config_list().isEmpty()) {
            configs.addAll(configSort.getFill_config_list());
        }
        return configs;
    }

    private HttpCall filterItemCall;

    /**
     * Loads the filter panel's options; loadStationData calls this only while filterItem is null.
     * A data error hides the filter tabs, and after any failure filterItem stays null, so the next
     * load tries again.
     */
    private void loadFilterItems() {
        if (filterItemCall != null) {
            filterItemCall.cancel();
        }
        showProgressDialog(true);
        filterItemCall = HttpRequest.getPsFilterItemList(new HttpGlobalHandlerCallback<FilterItemDto>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                LogUtil.log(LogAppTag.NetWorkServer, "getPsFilterItemList error" + errorNetType.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<FilterItemDto> results) {
                if (results != null && results.isStatusAndDataOk()) {
                    filterItem = results.getResult_data();
                    stationFilterView.initViewWithData(3,
                            filterItem.getPs_type_list(),
                            filterItem.getInvestment_type_list(),
                            filterItem.getConnect_type_list(),
                            filterItem.getShare_type_list(),
                            filterItem.getDesign_capacity_list(),
                            filterItem.getAll_fault_type_name());
                } else {
                    stationFilterView.hideFilterTabs();
                    LogUtil.log(LogAppTag.NetWorkServer, "getPsFilterItemList 数据错误");
                }
            }
        });
    }

    /**
     * Linear search of the loaded rows by plant id; returns null when the list is empty or the
     * plant is not on a loaded page.
     */
    private ChinaPsDto.PsItemDTO findStationById(String psId) {
        if (stationAdapter != null && stationAdapter.getAllData() != null && !stationAdapter.getAllData().isEmpty()) {
            for (ChinaPsDto.PsItemDTO itemDTO : stationAdapter.getAllData()) {
                if (itemDTO != null && TextUtils.equals(itemDTO.getPs_id(), psId)) {
                    return itemDTO;
                }
            }
        }
        return null;
    }

    private HttpCall psListCall;

    /**
     * Page request for the page number currently held in the list tag.
     */
    private void loadStationList(HashMap<String, Object> queryMap) {
        loadStationList(queryMap, "");
    }

    /**
     * With an empty psId this requests the page held in the list tag, 20 rows at a time; with a
     * psId it asks for that plant only and patches its row in place.
     */
    private void loadStationList(HashMap<String, Object> queryMap, String psId) {
        if (psListCall != null) {
            psListCall.cancel();
        }
        // A missing tag counts as page 1.
        int nPage = 1;
        if (stationList.getTag() == null) {
            nPage = 1;
        } else {
            nPage = (Integer) stationList.getTag();
        }

        // Copies the shared query so the sort, paging and column keys added here never reach the
        // map also used for status counts.
        HashMap<String, Object> listQueryMap = new HashMap<>();
        if (queryMap != null && !queryMap.isEmpty()) {
            listQueryMap.putAll(queryMap);
        }
        listQueryMap.put("sort_column", sortColumn);
        listQueryMap.put("sort_type", sortType);
        listQueryMap.put("is_get_additional_info", "1");
        listQueryMap.put("column_fill_list", columnFillList);
        listQueryMap.put("fill_id", fillId);
        // A single-plant request leaves out paging, the status tab and the removal count.
        if (!TextUtils.isEmpty(psId)) {
            listQueryMap.put("ps_id", psId);
        } else {
            listQueryMap.put("curPage", nPage);
            listQueryMap.put("size", 20);
            listQueryMap.put("ps_category", psStatusFilter);
            listQueryMap.put("ps_minus_num", removedCount);
        }

        if (nPage != 1) {
            loadingMore = true;
        }
        // Page number captured for the callback, because the tag can change before the response
        // arrives.
        int pageNo = nPage;
        psListCall = HttpRequest.getPsListNova(listQueryMap, new HttpGlobalHandlerCallback<ChinaPsDto>() {
            @Override
            public void onError(ErrorNetType type) {
                // A network error shows the banner; the list switches to the error or empty view
                // only when nothing is loaded, so existing rows stay visible.
                if (type == ErrorNetType.NET_ERROR) {
                    netInfoLayout.setVisibility(View.VISIBLE);
                }
                if (stationAdapter.getAllData() == null || stationAdapter.getAllData().size() == 0) {
                    if (type == ErrorNetType.NET_ERROR) {
                        stationList.showError();
                    } else {
                        stationList.showEmpty();
                    }
                }
            }

            @Override
            public void onFinish() {
                stationList.setRefreshing(false);
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<ChinaPsDto> jsonResults) {
                loadingMore = false;
                if (jsonResults.getResult_data() != null) {
                    netInfoLayout.setVisibility(View.GONE);
                    if (CollectionUtils.isNotEmpty(jsonResults.getResult_data().getPageList())) {
                        // Single-plant refresh: the first returned item replaces the row with the
                        // same id, or that row is removed if the item is null; nothing changes
                        // when the plant is not loaded.
                        if (!TextUtils.isEmpty(psId)) {
                            ChinaPsDto.PsItemDTO itemDTO = jsonResults.getResult_data().getPageList().get(0);
                            for (int i = 0; i < stationAdapter.getAllData().size(); i++) {
                                ChinaPsDto.PsItemDTO item = stationAdapter.getAllData().get(i);
                                if (psId.equals(item.getPs_id())) {
                                    if (itemDTO == null) {
                                        stationAdapter.getAllData().remove(i);
                                        stationAdapter.notifyItemRemoved(i);
                                    } else {
                                        stationAdapter.update(itemDTO, i);
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Page 1 replaces the rows and later pages append. A page shorter than
                            // 20 ends paging, and the tag moves to the next page, so after page 2
                            // it holds 3.
                            if (pageNo == 1) {
                                stationAdapter.removeAll();
                            }
                            stationAdapter.addAll(jsonResults.getResult_data().getPageList());

                            if (jsonResults.getResult_data().getPageList().size() < 20) {
                                stationAdapter.showNoMore();
                            }
                            stationList.setTag(pageNo + 1);
                        }
                    } else {
                        // An empty first page shows the empty state and an empty later page only
                        // ends paging; an empty single-plant answer is ignored.
                        if (TextUtils.isEmpty(psId)) {
                            if (pageNo == 1) {
                                showEmptyState();
                            } else {
                                stationAdapter.showNoMore();
                            }
                        }
                    }
                } else {
                    stationList.showError();
                }
            }
        });
    }

    private HttpCall statusCountCall;

    /**
     * Requests per-status plant counts with the shared filter query and relabels the status tabs;
     * failures are only logged.
     */
    private void loadStatusCount(HashMap<String, Object> queryMap) {
        if (statusCountCall != null) {
            statusCountCall.cancel();
        }
        statusCountCall = HttpRequest.getPsStatusCountNova(queryMap, new HttpGlobalHandlerCallback<PsStatusCountDto>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                LogUtil.log(LogAppTag.NetWorkServer, "getPsStatusCountNova error" + errorNetType.getMessage());
            }

            @Override
            public void onSuccess(JsonResults<PsStatusCountDto> jsonResults) {
                if (jsonResults != null && jsonResults.isStatusAndDataOk()) {
                    updateStatusTabs(jsonResults.getResult_data());
                } else {
                    LogUtil.log(LogAppTag.NetWorkServer, "getPsStatusCountNova 数据错误");
                }
            }
        });
    }

    /**
     * Returns the sort columns of the first fill whose id matches, or an empty list when the
     * configuration is missing or no fill matches.
     */
    private ArrayList<SortColumn> getSortColumns(int fillId) {
        ArrayList<SortColumn> columns = new ArrayList<>();
        if (configSort != null && configSort.getFill_config_list() != null && !configSort.getFill_config_list().isEmpty()) {
            for (FillConfig fillConfig : configSort.getFill_config_list()) {
                if (fillConfig != null && fillConfig.getFill_id() != null && fillConfig.getFill_id() == fillId) {
                    if (fillConfig.getSort_column_list() != null) {
                        columns.addAll(fillConfig.getSort_column_list());
                    }
                    break;
                }
            }
        }
        return columns;
    }

    /**
     * Creates the configuration adapter once from the loaded fills, then attaches it again on each
     * call; a choice made in it goes to onConfigSelected.
     */
    private void refreshConfigList() {
        if (configListAdapter == null && getActivity() != null) {
            configListAdapter = new ConfigListAdapter(getActivity(), getFillConfigs(), (fillId, fillName, sortColumn, sortType, psStatus) -> {
                onConfigSelected(fillId, fillName, sortColumn, sortType, psStatus);
            });
        }
        configListView.setAdapter(configListAdapter);
        configListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Rebuilds statusFilters in a fixed order (Follow, All, Normal, Exception, Offline,
     * Commissioning) with codes "1" to "6". Existing tabs only get new labels; the first call
     * creates the six tabs.
     */
    private void updateStatusTabs(PsStatusCountDto statusCountDto) {
        statusFilters.clear();
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_FOLLOW),
                statusCountDto.getFollow_count(), "1"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_ALL),
                statusCountDto.getTotal_count(), "2"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_STATE_NORMAL),
                statusCountDto.getNormal_count(), "3"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_IV_UNNORMAL),
                statusCountDto.getException_count(), "4"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE),
                statusCountDto.getOffline_count(), "5"));
        statusFilters.add(new NewPsStatusFilterBean(ResourceUtils.getString(R.string.I18N_COMMON_COMMISIONING),
                statusCountDto.getResume_commissioning_count(), "6"));
        // Relabels by index, which relies on the tabs having been built from the same six-entry
        // order.
        if (statusTabLayout.getTabCount() > 0) {
            for (int i = 0; i < statusFilters.size(); i++) {
                TextView textView = statusTabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
                textView.setText(statusFilters.get(i).getShowText());
            }
        } else {
            for (int i = 0; i < statusFilters.size(); i++) {
                TabLayout.Tab tab = statusTabLayout.newTab();
                tab.setCustomView(R.layout.item_tablayout_item);
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setText(statusFilters.get(i).getShowText());
                if (i == 1 && initialTabPending) {
                    textView.setSelected(true);
                }
                statusTabLayout.addTab(tab);
            }
            // The selection listener is added after this first selectTab, so preselecting All does
            // not start an extra refresh.
            if (initialTabPending) {
                statusTabLayout.selectTab(statusTabLayout.getTabAt(1));
                initialTabPending = false;
            }
            statusTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            statusTabLayout.setTag(Boolean.TRUE);
            statusTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a tab switches ps_category to that tab's code and restarts from
                    // page 1; reselecting the current tab does nothing here.
                    int position = tab.getPosition();
                    NewPsStatusFilterBean filterBean = statusFilters.get(position);
                    psStatusFilter = filterBean.getPsStatus();
                    showProgressDialog(true);
                    onRefresh();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    private void onEvaluationInfo(UserDisplayInfo userDisplayInfo) {
        if (userDisplayInfo != null && userDisplayInfo.getIsShowStationEvaluation()) {
            showUserEvaluation();
        }
    }

    private void onRemoveConcernsConfirm(ChinaPsDto.PsItemDTO item, int position, CommonDialog dialog, Boolean isConfirm) {
        if (isConfirm) { //取消
            cancelSharing(item, position);
        }
    }

    private void openSystemSettings(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * Applies a configuration chosen in the panel: updates both tab captions, closes the panel,
     * applies the fill (which refreshes the list) and stores the fill id under key_config_fillid.
     */
    private void onConfigSelected(int fillId, String fillName, int sortColumn, String sortType, String psStatus) {
        configTabText.setText(fillName);
        sortTabText.setText(psStatus);
        hideSortConfigPanel();
        onFillSelected(fillId);
        PreferenceHelper.getInstance().putInt("key_config_fillid", fillId);
        //埋点
        AnalyticsTracker.getInstance().trackWithProperties("PlantList-StatusCombination"
                , AnalyticsTracker.getInstance().buildProperties("Selector", fillName));
    }

    /**
     * Any selected filter switches the filter icon glyph and tints it with the brand color; zero
     * restores the plain glyph in grey.
     */
    private void onFilterCountChanged(int count) {
        filterCount = count;
        if (count > 0) {
            filterTabIcon.setText("&#xe6b6;");
            filterTabIcon.setTextColor(getActivity().getResources().getColor(R.color.brand_color));
        } else {
            filterTabIcon.setText("&#xe639;");
            filterTabIcon.setTextColor(getActivity().getResources().getColor(R.color.color_6f6d6d));
        }
    }

    private void deleteFromConfig(String psName, String psId, int position) {
        confirmDeletePlant(psName, psId, position);
    }

    /**
     * Maps a tapped dialog index back to its menu label and runs that action. Labels are compared
     * by their localized text, so no two actions may share a label.
     */
    private void onMoreMenuSelected(ArrayList shortcut, ArrayList menuText, String psId, String psName, ChinaPsDto.PsItemDTO item, int position, String shareType, CommonDialog dialog, int index) {
        // Index 0 and below belong to the header views, not to menu items, so they are ignored.
        if (index <= 0) return;
        dialog.dismiss();
        // Item indexes count the header views first; showMoreMenu passes one header, so index 3
        // maps to menuText entry 2.
        int actionPosition = index - shortcut.size();
        if (ResourceUtils.getStringByKey("I18N_MENU_NAME_10000011").equals(menuText.get(actionPosition))) {
            StationShareListActivity.launch(getActivity(), psId, psName);
        } else if (ResourceUtils.getStringByKey("I18N_COMMON_REMOVE_CONCERNS").equals(menuText.get(actionPosition))) {// 取消关注
            confirmRemoveConcerns(item, position);
        } else if (ResourceUtils.getStringByKey("I18N_COMMON_DELETE").equals(menuText.get(actionPosition))) {// 删除
            if (psDeleteHelper == null) {
                psDeleteHelper = new PsDeleteLogic();
            }
            // PsDeleteLogic runs its own checks first; only when it calls back does the two-step
            // confirmation in confirmDeletePlant and deletePs begin.
            psDeleteHelper.checkDelete(
                            (HomePlusBaseActivity) getActivity(), psName, psId,
                            position, () -> deleteFromConfig(psName, psId, position));
            AnalyticsTracker.getInstance().track("PlantList-Plant-Delete");
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_ADD_FOLLOW).equals(menuText.get(actionPosition))) {// 关注
            // follow_type 0 follows and 1 unfollows; focusOnPs adjusts the row and the Follow tab
            // count.
            focusOnPs(item, 0, position);
            AnalyticsTracker.getInstance().track("PlantList-Plant-Focus");
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_UNFOLLOW).equals(menuText.get(actionPosition))) {// 取消关注
            focusOnPs(item, 1, position);
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_COPY_INFO_ONE_KEY).equals(menuText.get(actionPosition))) {// 一键复制
            copyPsInfo(psId, item.getPs_status());
            AnalyticsTracker.getInstance().track("PlantList-Plant-Copy");
        } else if (ResourceUtils.getString(R.string.I18N_COMMON_PLANT_CONFIG).equals(menuText.get(actionPosition))) {// 电站配置
            ARouter.getInstance().build("/homeplus/PowerStationConfigActivity")
                    .withString("PS_ID", psId)
                    .withString("PS_SHARE_TYPE", shareType)
                    .navigation();
        }
    }

    /**
     * Stores the chosen sort type and column, refreshes the column list from the config adapter
     * and restarts the list from page 1.
     */
    private void onSortSelected(int sortType, String sortColumnName, String itemText) {
        sortTabText.setText(itemText);
        hideSortConfigPanel();

        if (configListAdapter != null) {
            columnFillList.clear();
            columnFillList.addAll(configListAdapter.getColumnNames());
        }
        this.sortType = String.valueOf(sortType);
        sortColumn = sortColumnName;
        showProgressDialog(true);
        onRefresh();
        //埋点
        AnalyticsTracker.getInstance().trackWithProperties("PlantList-StatusSequence"
                , AnalyticsTracker.getInstance().buildProperties("Selector", itemText));
    }

    /**
     * Clicks on the empty-view image refresh only when showEmptyState installed the listener with
     * true, which happens in the plain no-data case.
     */
    private void onRetryClick(boolean isRefresh, View v) {
        if (isRefresh) {
            showProgressDialog(true);
            onRefresh();
        }
    }

    private void onCreateStationClick(View v) {
        ARouter.getInstance().build("/createstation/CreateStationActivity").navigation(requireContext());
    }

    public static ChinaHomeFragment newInstance() {
        return new ChinaHomeFragment();
    }

    /**
     * Builds the per-row action dialog. Labels and their colors go into two parallel lists in the
     * same order, so every added label must be paired with exactly one color.
     */
    private void showMoreMenu(int position) {
        // Visitors get no menu at all.
        if (BaseApplication.getUserInfo().isVisitor()) {
            return;
        }
        ChinaPsDto.PsItemDTO item = stationAdapter.getItem(position);
        if (item == null) {
            return;
        }
        String psId = item.getPs_id();
        String psName = item.getPs_name();
        String shareType = item.getShare_type();
        KeyboardUtils.hideSoftInput(getActivity());
        ArrayList menuText = new ArrayList<>();
        List menuTextColor = new ArrayList();
        boolean deleteEnable = false;
        // Any share type other than "0" counts as a shared plant: it can have its share removed
        // but is never offered delete or the share list.
        boolean isShareType = !"0".equals(item.getShare_type());
        // Delete is offered only behind its feature switch, and only for plants that are not
        // shared and have type 3, 4, 5 or 7.
        if (FeatureSwitch.isEnabled("801101101", false) && !isShareType
                && ("5".equals(item.getPs_type())
                || "4".equals(item.getPs_type())
                || "3".equals(item.getPs_type())
                || "7".equals(item.getPs_type()))) {
            deleteEnable = true;
        }
        // The share-list entry needs a plant that is not shared, the owner role, a status other
        // than "3" and its feature switch.
        if (!isShareType &&
                BaseApplication.getUserInfo().isOwnerRole() &&
                !"3".equals(item.getPs_status()) &&
                FeatureSwitch.checkEnabled("801101102")) {
            menuText.add(ResourceUtils.getString(R.string.I18N_MENU_NAME_10000011));
            menuTextColor.add(getResources().getColor(R.color.color333));
        }

        if (isShareType) {
            menuTextColor.add(getResources().getColor(R.color.delete_color)); // 取消关注
            menuText.add(ResourceUtils.getString(R.string.I18N_COMMON_REMOVE_CONCERNS));
        }

        // Exactly one of follow or unfollow is always added, chosen by the row's is_follow_ps
        // flag.
        if (TextUtils.equals(item.is_follow_ps, "0")) {
            menuText.add(ResourceUtils.getString(R.string.I18N_COMMON_ADD_FOLLOW)); //关注
            menuTextColor.add(getResources().getColor(R.color.color333)); //关注
        } else {
            menuText.add(ResourceUtils.getString(R.string.I18N_COMMON_UNFOLLOW)); //取消关注
            menuTextColor.add(getResources().getColor(R.color.color333)); //取消关注
        }

        // Plant configuration uses a granted check for plants with share type "1" and an enabled
        // check for all others.
        if (TextUtils.equals(item.getShare_type(), "1")
                && !BaseApplication.getUserInfo().isVisitor()) {
            if (FeatureSwitch.isGranted("801101104103101")) {
                menuText.add(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_CONFIG));
                menuTextColor.add(getResources().getColor(R.color.color333));
            }
        } else if (FeatureSwitch.isEnabled("801101104103101", false)) {
            menuText.add(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_CONFIG));
            menuTextColor.add(getResources().getColor(R.color.color333));
        }
        menuText.add(ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_COPY_INFO_ONE_KEY));
        menuTextColor.add(getResources().getColor(R.color.color333)); //一键复制

        if (deleteEnable) {
            menuText.add(ResourceUtils.getString(R.string.I18N_COMMON_DELETE));
            menuTextColor.add(getResources().getColor(R.color.delete_color)); //删除
        }

        if (menuText.isEmpty()) {
            ToastUtil.show(R.string.I18N_COMMON_PLANT_TYPE_UNSUPPORT);
            return;
        }

        View headerView = View.inflate(getActivity(), R.layout.pop_head_home_plus, null);
        ImageView img_logo = headerView.findViewById(R.id.iv_station);
        TextView tv_stationName = headerView.findViewById(R.id.tv_stationName);
        // Without a picture, a placeholder is picked by plant type: "1" land, "3" or "7"
        // distribution, "4" or "5" home, anything else the default. The image is drawn with
        // rounded corners either way.
        if (CollectionUtils.isEmpty(item.getImages())) {
            Drawable placeholder = null;
            if (TextUtils.equals(item.ps_type, "1")) {
                placeholder = getContext().getResources().getDrawable(R.drawable.icon_station_land);
            } else {
                if (TextUtils.equals(item.ps_type, "3") || TextUtils.equals(item.ps_type, "7")) {
                    placeholder = getContext().getResources().getDrawable(R.drawable.icon_station_distribution);
                } else {
                    if (TextUtils.equals(item.ps_type, "4") || TextUtils.equals(item.ps_type, "5")) {
                        placeholder = getContext().getResources().getDrawable(R.drawable.icon_station_home);
                    } else {
                        placeholder = getContext().getResources().getDrawable(R.drawable.default_ps_pic);
                    }
                }
            }
            Glide.with(getContext())
                    .load(placeholder)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 1)))
                    .into(img_logo);
        } else {
            Glide.with(getContext())
                    .load(item.getImages().get(0).getPictureUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(8, 1)))
                    .into(img_logo);
        }
        tv_stationName.setText(item.getPs_name());

        // The header list goes both to the dialog and to onMoreMenuSelected, whose index offset
        // uses its size.
        ArrayList popView = new ArrayList();
        popView.add(headerView);

        new CommonDialog.Builder(getContext())
                .setItems(menuText)
                .setItemColors(menuTextColor)//字体颜色
                .setHeaderViews((View[]) popView.toArray(new View[0]))
                .setDefaultTextColor(getResources().getColor(R.color.text_dark))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnItemClickListener((dialog, itemIndex) -> onMoreMenuSelected(popView, menuText, psId, psName, item, position, shareType, dialog, itemIndex))
                .show();
    }

    /**
     * Follows (type 0) or unfollows (type 1) the plant, flips the row's is_follow_ps and adjusts
     * the Follow tab count locally instead of reloading the counts.
     */
    private void focusOnPs(ChinaPsDto.PsItemDTO item, int follow_type, int position) {
        if (progressDialog == null) {
            progressDialog = new CloudProgressDialog(getContext(), ResourceUtils.getStringByKey("I18N_COMMON_LOAD_WAIT"));
        }
        progressDialog.show();
        HttpRequest.psFocusOn(item.ps_id, follow_type, new HttpGlobalHandlerCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(JsonResults<Object> jsonResults) {
                if (jsonResults.isStatusOk()) {
                    int followCount = 0;
                    NewPsStatusFilterBean filterBean = null;
                    // The Follow tab is statusFilters entry 0, and its count text is the starting
                    // point: "5" becomes 6 after a follow or 4 after an unfollow. An empty count
                    // starts from 0, and with no tabs yet the label is left alone.
                    if (statusFilters.size() > 0 && !TextUtils.isEmpty((filterBean = statusFilters.get(0)).getPsStatusCount())) {
                        followCount = Integer.parseInt(filterBean.getPsStatusCount());
                    }
                    if (follow_type == 0) {
                        ToastUtil.showText(ResourceUtils.getString(R.string.I18N_COMMON_FOLLOW_SUCCESS));
                        item.is_follow_ps = "1";
                        stationAdapter.notifyItemChanged(position);
                        followCount++;
                    } else {
                        ToastUtil.showText(ResourceUtils.getStringByKey("I18N_COMMON_CANCELLED"));
                        item.is_follow_ps = "0";
                        // While the Follow tab is active an unfollowed plant no longer belongs in
                        // the list, so its row is removed and counted for paging; otherwise the
                        // row is only redrawn.
                        if (TextUtils.equals(psStatusFilter, "1")) {
                            removedCount++;
                            stationAdapter.remove(position);
                            if (stationAdapter.getCount() == 0) {
                                showEmptyState();
                            }
                        } else {
                            stationAdapter.notifyItemChanged(position);
                        }
                        followCount--;
                    }
                    if (statusTabLayout.getTabCount() > 0 && filterBean != null) {
                        TextView textView = statusTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
                        filterBean.setPsStatusCount(String.valueOf(followCount));
                        textView.setText(filterBean.getShowText());
                    }

                } else {
                    if (follow_type == 0) {
                        ToastUtil.showText(ResourceUtils.getString(R.string.I18N_COMMON_FOLLOW_FAIL));
                    } else {
                        ToastUtil.showText(ResourceUtils.getStringByKey("I18N_COMMON_CANCEL_FAILED"));
                    }
                }
            }
        });
    }

    /**
     * Applies a fill id: loads its sort columns into the sort adapter (created the first time),
     * reads the adapter's current sort type and column, refreshes the column list and restarts the
     * list from page 1.
     */
    private void onFillSelected(int fillId) {
        this.fillId = String.valueOf(fillId);
        if (sortListAdapter == null && getActivity() != null) {
            sortListAdapter = new SortListAdapter(getActivity(), getSortColumns(fillId), (sortTypePosition, sortColumnName, sortName) -> {
                onSortSelected(sortTypePosition, sortColumnName, sortName);
            });
            sortListView.setAdapter(sortListAdapter);
            sortListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            sortListAdapter.setColumns(getSortColumns(fillId));
        }
        if (configListAdapter != null) {
            columnFillList.clear();
            columnFillList.addAll(configListAdapter.getColumnNames());
        }
        sortType = sortListAdapter.getSortType();
        sortColumn = sortListAdapter.getSortColumn();
        showProgressDialog(true);
        onRefresh();
    }

    /**
     * Central click handler; the soft keyboard is hidden first on every click. The three tab
     * headers share one panel container, and each shows only its own list, slid in from above.
     */
    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(getActivity());
        int viewId = v.getId();
        if (viewId == R.id.top_gray) {
            hidePanelIfVisible();

        } else if (viewId == R.id.layout_sort_config_filter) {
            hidePanelIfVisible();

        } else if (viewId == R.id.layout_tab_sort) {
            showFilterBar();
            configListView.setVisibility(View.GONE);
            stationFilterView.setVisibility(View.GONE);
            sortConfigFilterLayout.setVisibility(View.VISIBLE);
            sortListView.setVisibility(View.VISIBLE);
            slideInView(sortListView);

        } else if (viewId == R.id.layout_tab_config) {
            showFilterBar();
            sortListView.setVisibility(View.GONE);
            stationFilterView.setVisibility(View.GONE);
            sortConfigFilterLayout.setVisibility(View.VISIBLE);
            configListView.setVisibility(View.VISIBLE);
            slideInView(configListView);

        } else if (viewId == R.id.layout_tab_filter) {
            showFilterBar();
            sortListView.setVisibility(View.GONE);
            configListView.setVisibility(View.GONE);
            sortConfigFilterLayout.setVisibility(View.VISIBLE);
            stationFilterView.setVisibility(View.VISIBLE);
            stationFilterView.restoreCapacityInputs();
            slideInView(stationFilterView);

        } else if (viewId == R.id.rl_msg_info) {
            if (FeatureSwitch.checkEnabled("801103107")) {
                ARouter.getInstance().build("/jsbridge/BridgeWebViewActivity")
                        .withString("web_app_id", "904")
                        .navigation(getActivity());
                AnalyticsTracker.getInstance().trackWithType("PlantList-Message", "Button");
            }

        } else if (viewId == R.id.tv_msg_close) {
            // Closing is remembered in msgClosed, so later message counts do not reopen the bar.
            msgClosed = true;
            msgInfoLayout.setVisibility(View.GONE);

        } else if (viewId == R.id.teach_layout) {
            // The page parameter is serialized to JSON for the web view route.
            HashMap map = new HashMap<>();
            map.put("page", "videoList");
            ARouter.getInstance().build("/jsbridge/BridgeWebViewActivity")
                    .withString("web_app_id", "922")
                    .withString("web_app_param", JSON.toJSONString(map))
                    .navigation(getActivity());


        } else if (viewId == R.id.close_teach) {
            showTeachDialog();
        }
    }

    /**
     * Registers for bus events and the connectivity broadcast before any view exists; onDestroy
     * releases both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        registerNetworkReceiver();
        fragmentHandler = new FragmentHandler(this);
    }

    /**
     * Any JSONObject posted on the bus with a create_plant key reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreatePsSunccess(JSONObject jsonObject) {
        if (jsonObject.containsKey("create_plant")) {
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_china_home, container, false);
    }

    /**
     * Releases what onCreate registered, cancels the four tracked requests, closes the dialogs
     * this fragment owns and clears queued tutorial messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(networkReceiver);
        if (filterItemCall != null) {
            filterItemCall.cancel();
        }
        if (columnConfigCall != null) {
            columnConfigCall.cancel();
        }
        if (statusCountCall != null) {
            statusCountCall.cancel();
        }
        if (psListCall != null) {
            psListCall.cancel();
        }

        if (copyInfoDialog != null && copyInfoDialog.isShowing()) {
            copyInfoDialog.dismiss();
        }

        if (teachDialog != null && teachDialog.isShowing()) {
            teachDialog.dismiss();
        }
        if (fragmentHandler != null) {
            fragmentHandler.removeCallbacksAndMessages(null);
        }
        AnalyticsTracker.getInstance().track("PlantList-Quit");
    }

    /**
     * A changed plant configuration reloads only that plant's row.
     */
    @Subscribe
    public void onEvent(PsConfigEvent event) {
        if (event.isChange() && !TextUtils.isEmpty(event.getPsId())) {
            loadStationList(null, event.getPsId());
        }
    }

    /**
     * Hiding the fragment cancels any pending evaluation prompt.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (userEvaluation != null) {
                userEvaluation.cancelShow();
            }
        }
    }

    /**
     * Closes the popup and ends the duration measurement that onVisible starts under the same
     * name.
     */
    @Override
    protected void onInVisible() {
        super.onInVisible();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        AnalyticsTracker.getInstance().trackDuration("PlantList-Duration", new org.json.JSONObject());
    }

    /**
     * Opens the detail screen for the tapped row; need_init is true when the plant's status is
     * "3".
     */
    @Override
    public void onItemClick(int position) {
        if (position < 0 || position >= stationAdapter.getCount()) {
            return;
        }
        ChinaPsDto.PsItemDTO psItemDTO = stationAdapter.getAllData().get(position);
        ARouter.getInstance().build("/chinahome/StationDetailActivity")
                .withString("ps_id", psItemDTO.getPs_id())
                .withString("ps_name", psItemDTO.getPs_name())
                .withString("ps_status", psItemDTO.getPs_status())
                .withString("ps_type", psItemDTO.getPs_type())
                .withBoolean("need_init", "3".equals(psItemDTO.getPs_status()))
                .withString("share_type", psItemDTO.getShare_type())
                .navigation(getContext());
        AnalyticsTracker.getInstance().track("PlantList-Plant");
    }

    /**
     * Every full reload passes through here: page 1 and a zero removal count, then
     * loadStationData. Callers that want the progress dialog show it before calling.
     */
    @Override
    public void onRefresh() {
        stationList.setTag(1);
        removedCount = 0;
        AnalyticsTracker.getInstance().track("PlantList-Pulltorefresh");
        loadStationData();
    }

    /**
     * Only plant searches apply; the keyword is kept for buildQueryMap and passed back to the
     * activity's search view in onVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(HomeSearchObject searchObject) {
        if (searchObject.getSearchModle() == HomeSearchObject.SearchModle.PS) {
            keyword = searchObject.getSearchText();
            isDirectedSearch = searchObject.isDirectedEnter();
            showProgressDialog(true);
            onRefresh();
            AnalyticsTracker.getInstance().trackWithProperties("PlantList-Search",
                    AnalyticsTracker.getInstance().buildProperties("Entry", keyword));
            AnalyticsTracker.getInstance().track("PlantList-Search Button");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void loadData() {
        showProgressDialog(true);
        onRefresh();
    }

    /**
     * Each time the fragment becomes visible it posts the refresh_msg string on the bus and checks
     * the evaluation prompt. Only when hosted by that exact activity class does it restore the
     * search view with the current keyword.
     */
    @Override
    protected void onVisible() {
        super.onVisible();

        EventBus.getDefault().post("refresh_msg");
        loadEvaluationInfo();

        FragmentActivity activity = getActivity();
        if (activity.getClass() == OldChinaHomePlusMainActivity.class) {
            ((OldChinaHomePlusMainActivity) activity).applySearchViewStatus(View.VISIBLE, keyword);
        }
        AnalyticsTracker.getInstance().trackDuration("PlantList-Duration", null);
    }

    /**
     * Does nothing while a panel is sliding in; otherwise closes the panel and, if the filter
     * panel was open, reloads when the filters changed.
     */
    public void hidePanelIfVisible() {
        if (animating) {
            return;
        }
        hideSortConfigPanel();
        if (stationFilterView.getVisibility() == View.VISIBLE) {
            refreshWhenLoggedIn();
        }
    }

    /**
     * Orders the requests: filter items and configuration load until they succeed, and counts
     * reload only for page 1. The list request is skipped when loadColumnConfig has just been
     * started, because that call requests the list once the configuration is applied.
     */
    protected void loadStationData() {
        HashMap<String, Object> queryMap = buildQueryMap();

        //加载筛选信息
        if (filterItem == null)
            loadFilterItems();

        boolean loadedConfig = false;
        if (configSort == null) {
            loadColumnConfig(queryMap);
            loadedConfig = true;
        }

        if (stationList.getTag() == null || ((int) stationList.getTag()) == 1) {
            loadStatusCount(queryMap);
        }

        if (!loadedConfig) {
            loadStationList(queryMap);
        }


    }

    /**
     * Switches to tab 3, the Exception status; the tab listener then refreshes. If that tab is
     * already selected, the refresh happens here, since reselection does nothing.
     */
    public void selectTabThree() {
        if (statusTabLayout.getSelectedTabPosition() != 3) {
            statusTabLayout.selectTab(statusTabLayout.getTabAt(3));
        } else {
            showProgressDialog(true);
            onRefresh();
        }
    }

    /**
     * Same as selectTabThree for tab 4, the Offline status.
     */
    public void selectTabFour() {
        if (statusTabLayout.getSelectedTabPosition() != 4) {
            statusTabLayout.selectTab(statusTabLayout.getTabAt(4));
        } else {
            showProgressDialog(true);
            onRefresh();
        }
    }

    /**
     * Zero hides the bar; counts above 99 show as "99+", so 120 becomes "99+" and 7 stays "7".
     */
    public void setMsgCount(int count) {
        if (!msgClosed) {
            if (count == 0) {
                msgInfoLayout.setVisibility(View.GONE);
            } else {
                msgInfoLayout.setVisibility(View.VISIBLE);
                String msgCount = count > 99
                        ? "99+"
                        : "" + count;
                String msg = ResourceUtils.getFormatStringByKey(
                        "I18N_COMMON_UNREAD_MESSAGES",
                        msgCount);
                msgCountText.setText(String.format("%s >>", msg));
            }
        }
    }

    public void scrollToTop() {
        if (stationAdapter != null && stationAdapter.getCount() > 0) {
            stationList.scrollToPosition(0);
        }
    }

    /**
     * Hides the dimming view, the host activity's gray bar and the panel container; which inner
     * list was visible is left as it was.
     */
    public void hideSortConfigPanel() {
        topGrayView.setVisibility(View.GONE);
        if (getActivity() instanceof OldChinaHomePlusMainActivity) {
            // 内容区域上方的灰色区域
            ((OldChinaHomePlusMainActivity) getActivity()).setGrayBarVisibility(View.GONE);
        }
        sortConfigFilterLayout.setVisibility(View.GONE);
    }

    /**
     * Records the new tutorial state and starts the animator prepared by animateTeach on the UI
     * thread; ignored while detached.
     */
    public void setTeachVisible(boolean visible) {
        if (getActivity() != null) {
            teachShown = visible;
            getActivity().runOnUiThread(this::playTeachAnimation);
        }
    }


    /**
     * Lets the filter panel reload its device model list.
     */
    @Subscribe
    public void onEvent(RefreshDeviceModelEvent event) {
        stationFilterView.refreshDeviceModelList();
    }

    @Subscribe
    public void onEvent(CloseFilterViewEvent event) {
        hidePanelIfVisible();
    }

    /**
     * Only organisation events of type "0" change orgId, which buildQueryMap sends as org_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrg event) {
        if (event != null && TextUtils.equals("0", event.type)) {
            orgId = event.org_id;
            showProgressDialog(true);
            onRefresh();
        }
    }

    /**
     * A fault change reloads only that plant's row when its fault map reports more_count above 1,
     * and reloads the whole list otherwise; plants that are not loaded or have no fault map are
     * ignored.
     */
    @Subscribe
    public void onEvent(CloseFaultEvent event) {
        String psId = event.psId;
        ChinaPsDto.PsItemDTO itemDTO = findStationById(psId);
        if (itemDTO != null && itemDTO.getFault_map() != null) {
            if (itemDTO.getFault_map().getMore_count() > 1) {
                loadStationList(null, psId);
            } else {
                showProgressDialog(true);
                onRefresh();
            }
        }
    }

    /**
     * Deletes using the validation code carried by the event.
     */
    @Subscribe
    public void onEvent(DeletePsEvent event) {
        deletePlant(event.psId, event.psName, event.validateCode, event.position);
    }

    /**
     * isShow stores true for this key; type 2 opens the prompt right away.
     */
    @Subscribe
    public void onEvent(ShowUserEvaluationEvent event) {
        if (event.isShow()) {
            UserDisplayInfo info = new UserDisplayInfo();
            info.saveStationEvaluation("10546", Boolean.TRUE);
        }
        if (event.getType() == 2) {
            showUserEvaluation();
        }
    }

    /**
     * Returns a Unit-typed null so it fits a Kotlin callback signature.
     */
    public Unit onTeachClosed() {
        hideTeachLayout();
        return null;
    }

    /**
     * Holds the fragment only through a weak reference, so queued tutorial messages do not keep it
     * reachable. Message 256 carries the Boolean target visibility for setTeachVisible.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<ChinaHomeFragment> activityRef;

        public FragmentHandler(ChinaHomeFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256:
                    if (activityRef.get() != null) {
                        activityRef.get().setTeachVisible((Boolean) msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Inner receiver with access to the fragment's views. It shows the offline banner at once when
     * no network is active, and confirms a reported network through NetworkChecker before
     * reacting.
     */
    public class IntentBroadReceiver extends BroadcastReceiver {
        private ConnectivityManager connectivityManager;
        private NetworkInfo networkInfo;

        /**
         * When the network is back, an empty list restarts from page 1 and an unfinished load-more
         * retries the page still in the tag; the evaluation check runs again as well.
         */
        private void updateNetworkView(boolean isAvailable) {
            if (isAvailable) {
                netInfoLayout.setVisibility(View.GONE);
                if (stationAdapter.getAllData() == null || stationAdapter.getAllData().size() == 0) {
                    stationList.setTag(1);
                    loadStationData();
                } else if (loadingMore) {
                    loadStationData();
                }
                loadEvaluationInfo();
            } else {
                netInfoLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Posts the view change to the UI thread; nothing happens once the fragment is detached.
         */
        private void postNetworkView(boolean isAvailable) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> updateNetworkView(isAvailable));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The broadcast can arrive before initView has bound the views, so without the
                // banner view nothing is done.
                if (netInfoLayout == null) {
                    return;
                }
                connectivityManager = (ConnectivityManager) getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    NetworkChecker.checkAvailable(isAvailable -> postNetworkView(isAvailable));
                } else {
                    netInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Called from onCreate; if the fragment has no activity yet, the receiver is created but not
     * registered.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new IntentBroadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (getActivity() != null) {
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * The retry listener sits on the empty view's image; isShow decides whether a click refreshes.
     */
    private void setEmptyRetryListener(boolean isShow) {
        stationList.getEmptyView().findViewById(R.id.img_error_layout).setOnClickListener(v -> onRetryClick(isShow, v));
    }

    private EasyPopup popupWindow;

    /**
     * Slides a panel from one view height above to its current y position over 300 ms. The
     * animating flag blocks overlapping slides and panel closing until the animation ends or is
     * cancelled.
     */
    private void slideInView(View view) {
        if (animating) {
            return;
        }
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), view.getY());
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.setDuration(300);
        slideAnimator.start();
    }

    /**
     * Picks the empty-view content. The Follow tab with no filters, no keyword and the guide
     * enabled shows the follow guide, and the All tab under the same conditions shows the create
     * tip and button. Anything else shows plain no-data with a retry click. Exceptions are
     * swallowed, so a failure here does not reach callers.
     */
    private void showEmptyState() {
        try {
            if (stationList == null || emptyImage == null || emptyRegisterText == null) {
                return;
            }
            if (TextUtils.equals(psStatusFilter, "1") && filterCount == 0
                    && TextUtils.isEmpty(keyword) && BaseApplication.getInstance().isShowEmptyGuide()) {
                // Brand flag "1" selects the first image set; any other value selects the second.
                if (TextUtils.equals(BaseApplication.getUserInfo().getIsUseSungrowBrand(), "1")) {
                    emptyImage.setImageResource(R.drawable.empty_station);
                } else {
                    emptyImage.setImageResource(R.drawable.empty_station_old);
                }
                emptyRegisterText.setText(ResourceUtils.getFormatString(R.string.I18N_COMMON_GUIDE_FOLLOW_POWER_STATION,
                        ResourceUtils.getString(R.string.I18N_COMMON_HOMEPAGE), "···"));
                createStationButton.setVisibility(View.GONE);
                setEmptyRetryListener(false);
            } else if (TextUtils.equals(psStatusFilter, "2") && filterCount == 0
                    && TextUtils.isEmpty(keyword) && BaseApplication.getInstance().isShowEmptyGuide()) {
                if (TextUtils.equals(BaseApplication.getUserInfo().getIsUseSungrowBrand(), "1")) {
                    emptyImage.setImageResource(R.drawable.empty_station);
                } else {
                    emptyImage.setImageResource(R.drawable.empty_station_old);
                }
                emptyRegisterText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_TIPS));
                setEmptyRetryListener(false);
                createStationButton.setVisibility(View.VISIBLE);
                createStationButton.setOnClickListener(this::onCreateStationClick);
            } else {
                if (TextUtils.equals(BaseApplication.getUserInfo().getIsUseSungrowBrand(), "1")) {
                    emptyImage.setImageResource(R.mipmap.icon_product_empty);
                } else {
                    emptyImage.setImageResource(R.mipmap.empty_data);
                }
                emptyRegisterText.setText(ResourceUtils.getString(R.string.I18N_COMMON_NODATA));
                createStationButton.setVisibility(View.GONE);
                setEmptyRetryListener(true);
            }
            stationList.showEmpty();
        } catch (Exception e) {
        }
    }

    /**
     * First of two confirmations: confirming leads to deletePs, which asks again before
     * deletePlant runs with an empty validation code.
     */
    private void confirmDeletePlant(String psName, String psId, int position) {
        new CommonDialog.Builder(getContext())
                .setTitle(ResourceUtils.getStringByKey("I18N_COMMON_DELETE_PLANT"))
                .setConfirmText(ResourceUtils.getStringByKey("I18N_COMMON_STILL_DELETE"))
                .setCancelText(ResourceUtils.getStringByKey("I18N_COMMON_CANCLE"))
                .setMessage(ResourceUtils.getStringByKey("I18N_COMMON_CONFIRM_DELETE_PSDATA"))
                .setConfirmTextColor(getContext().getResources().getColor(R.color.error_color))
                .setOnConfirmListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, Boolean isConfirm) {
                        if (isConfirm) { //DELETE
                            deletePs(psName, psId, position);
                        }
                    }
                }).show();
    }

    /**
     * Shows the dimming view and, in the host activity, its gray bar; hideSortConfigPanel undoes
     * both.
     */
    private void showFilterBar() {
        topGrayView.setVisibility(View.VISIBLE);
        if (getActivity() instanceof OldChinaHomePlusMainActivity) {
            // 内容区域上方的灰色区域
            ((OldChinaHomePlusMainActivity) getActivity()).setGrayBarVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is created once and reused for every later copy.
     */
    private void showCopyInfoDialog(CopyPsInfoDto psInfoDto, String psStatus) {
        if (getActivity() == null) return;
        if (copyInfoDialog == null) {
            copyInfoDialog = new CopyPsInfoDialog(getActivity());
        }
        copyInfoDialog.show(psInfoDto, psStatus);
    }

    private void deletePs(String psName, String psId, int position) {
        new CommonDialog.Builder(getContext())
                .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_WARNING))
                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_CONFIRM_DELETEPS))
                .setCancelText(ResourceUtils.getStringByKey("I18N_COMMON_CANCLE"))
                .setConfirmText(ResourceUtils.getStringByKey("I18N_COMMON_CONFIRM_DELETE"))
                .setConfirmTextColor(getContext().getResources().getColor(R.color.error_color))
                .setOnConfirmListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, Boolean isConfirm) {
                        if (isConfirm) { //DELETE
                            deletePlant(psId, psName, "", position);
                        }
                    }
                }).show();
    }

    /**
     * 设置tips显示与隐藏
     */
    private void animateTeach(boolean show) {
        // Prepares a 200 ms slide of the tutorial button between its place and its own width to
        // the side. The animator starts only when the handler delivers message 256: after 200 ms
        // for showing, at once for hiding. Clearing queued messages first means only the latest
        // show or hide takes effect.
        int time = 200;
        if (show) {
            teachAnimator =
                    ObjectAnimator.ofFloat(teachLayout, "translationX", teachLayout.getWidth(), 0);
        } else {
            teachAnimator =
                    ObjectAnimator.ofFloat(teachLayout, "translationX", 0, teachLayout.getWidth());
        }
        teachAnimator.setDuration(time);
        if (fragmentHandler != null) {
            fragmentHandler.removeCallbacksAndMessages(null);
            Message msg = Message.obtain();
            msg.what = 256;
            msg.obj = show;
            fragmentHandler.sendMessageDelayed(msg,
                    show ? time : 0);
        }
    }

    /**
     * The Unit return type lets it serve as the dialog's Kotlin callback.
     */
    private Unit hideTeachLayout() {
        teachLayout.setVisibility(View.GONE);
        return null;
    }

    /**
     * Dialog created once; its callback hides the tutorial button.
     */
    private void showTeachDialog() {
        if (teachDialog == null) {
            teachDialog = new TeachCloseDialog(getActivity(), this::hideTeachLayout);
        }
        teachDialog.show();
    }

    private void playTeachAnimation() {
        if (teachAnimator != null) {
            teachAnimator.start();
        }
    }

    /**
     * Shows the evaluation prompt only when the host activity has finished starting and the
     * fragment is visible to the user; evaluationShowing keeps a second call from starting another
     * load.
     */
    private void showUserEvaluation() {
        if (((OldChinaHomePlusMainActivity) getActivity()).isStartupComplete() && getUserVisibleHint()) {
            if (evaluationShowing) {
                return;
            }
            evaluationShowing = true;
            if (userEvaluation == null) {
                userEvaluation = new UserEvaluation(getContext());
            }
            userEvaluation.setListener(new UserEvaluation.EvaluationListener() {

                @Override
                public void onDataReady() {
                    // The conditions are checked again when data arrives; if another dialog is
                    // open, the prompt is retried once after 500 ms without checking again.
                    if (getActivity() != null && ((OldChinaHomePlusMainActivity) getActivity()).isStartupComplete() && getUserVisibleHint()) {
                        if (DialogUtils.isDialogShowing()) {
                            new Handler().postDelayed(() -> {
                                showEvaluationDialog();
                            }, 500);
                        } else {
                            userEvaluation.showDialog();
                        }
                    }
                }

                @Override
                public void onDismiss(@NotNull DialogInterface dialog) {
                    // Dismissal stores false for this key; onEvent(ShowUserEvaluationEvent) can
                    // set it back to true.
                    UserDisplayInfo info = new UserDisplayInfo();
                    info.saveStationEvaluation("10546", Boolean.FALSE);

                    evaluationShowing = false;
                }

                @Override
                public void onCancel() {
                    evaluationShowing = false;
                }

                private void showEvaluationDialog() {
                    userEvaluation.showDialog();
                }
            });
            // Data is requested only if the prompt has not been shown already; onDataReady then
            // displays it.
            if (!userEvaluation.isShowed()) {
                userEvaluation.initData("10546");
            }
        }
    }
}
