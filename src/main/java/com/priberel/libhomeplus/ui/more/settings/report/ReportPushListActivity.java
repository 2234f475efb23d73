/*
 * Shows the list of email addresses that receive report pushes and lets the user add, edit, resend
 * the confirmation for, or delete each one. The activity owns mEmails and shares that same list
 * with ReportPushListAdapter. ReportPushListPresenter runs the network calls and reports back
 * through the IReportPushView methods at the bottom, which edit mEmails and notify the adapter.
 * initView must run before requestData, because the presenter's callbacks use the refresh layout
 * and adapter it creates. A "Refresh_Report" string posted on the default EventBus reloads the
 * list.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.mvp.BasePresenter;
import com.priberel.libhomeplus.base.mvp.MvpBaseTitleActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报表推送
 */
@Route(path = "/homeplus/ReportPushListActivity")
public class ReportPushListActivity extends MvpBaseTitleActivity implements IReportPushView,
        ReportPushListAdapter.OnItemClickListener
{

    /**
     * Pull-to-refresh container; its spinner is stopped only by hideSwipeRefresh, which the
     * presenter calls after a load succeeds or fails.
     */
    private SgSwipeRefreshLayout mRefreshLayout;
    private SwipeMenuRecyclerView mRvEmails;
    /**
     * Backing list shared by reference with the adapter, so each change below must be followed by
     * a notify call on mEmailListAdapter.
     */
    private List<ReportPushListBean.ReportEmailConfigInfoListBean> mEmails = new ArrayList<>(12);
    private ReportPushListAdapter mEmailListAdapter;
    private ReportPushListPresenter mPresenter;

    @Override
    public void initPresenter()
    {
        mPresenter = new ReportPushListPresenter();
    }

    @Override
    public BasePresenter getPresenter()
    {
        return mPresenter;
    }

    @Override
    protected int getRootView()
    {
        return R.layout.activity_hp_report_push_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the bus holds no reference
        // to the activity after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        setTitle(ResourceUtils.getString("I18N_COMMON_REPORT_PUSH"));
        initView();
        // Runs after initView because the presenter's callbacks from requestData write to
        // mRefreshLayout and mEmailListAdapter.
        requestData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refresh(String msg)
    {
        // A @Subscribe method typed on String receives every String posted to the default bus, so
        // only this exact value reloads the list.
        if ("Refresh_Report".equals(msg))
        {
            requestData();
        }
    }


    private void initView()
    {

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                requestData();
            }
        });
        mRvEmails = findViewById(R.id.rv_email_list);
        mRvEmails.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turns off swipe-to-dismiss of whole rows; the delete action comes only from the swipe
        // menu configured below.
        mRvEmails.setItemViewSwipeEnabled(false);
        mRvEmails.setItemViewSwipeEnabled(false);
        // Inflated against the list for its layout params but not attached; once added as a header
        // it takes position 0, so data index i is shown at adapter position i + 1.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_match_parent_width_button, mRvEmails, false);
        headerView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddReceivingEmailsActivity.launch(ReportPushListActivity.this);
            }
        });
        mRvEmails.addHeaderView(headerView);
        mRvEmails.setItemViewSwipeEnabled(false);
        mRvEmails.setSwipeMenuCreator(new com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator()
        {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType)
            {
                // 80 dp converted to pixels for the current screen, e.g. 160 px at a density of
                // 2.0.
                int width = DensityUtil.dp2px(80.0F);
                SwipeMenuItem swipeMenuItem1 = new SwipeMenuItem(getContext())
                        .setBackgroundColorResource(R.color.delete_color)
                        .setImage(R.drawable.hp_icon_share_delete)
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // Only the right-hand menu gets an item, so every row can only be swiped open from
                // the right.
                rightMenu.addMenuItem(swipeMenuItem1);

            }
        });
        mRvEmails.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener()
        {
            @Override
            public void onItemClick(SwipeMenuBridge bridge)
            {
                int adapterPosition = bridge.getAdapterPosition();
                bridge.closeMenu();
                // In this swipe library -1 marks the right-hand menu, the only side that holds an
                // item here.
                if (bridge.getDirection() == -1)
                {
                    // The row stays in mEmails until the presenter's success callback calls
                    // deleteEmail below; a failed request only shows a toast.
                    mPresenter.deleteEmail(adapterPosition, mEmails.get(adapterPosition).getEmail());
                }

            }
        });

        mEmailListAdapter = new ReportPushListAdapter(mEmails, this);
        mRvEmails.setAdapter(mEmailListAdapter);
    }

    private void requestData()
    {
        mPresenter.getReportEmailConfigInfo();
    }

    @Override
    public void hideSwipeRefresh()
    {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(int pos)
    {
        // pos arrives as a data index because the adapter already subtracts the header row.
        AddReceivingEmailsActivity.launch(ReportPushListActivity.this, mEmails.get(pos));
    }

    @Override
    public void onResendEmail(int pos)
    {
        showSendEmailDialog(mEmails.get(pos).getEmail(), pos);
    }

    @Override
    public void onDeleteEmail(int pos)
    {
        // Opens the row's swipe menu rather than deleting, so deletion always goes through the
        // menu item handled in initView.
        mRvEmails.smoothOpenRightMenu(pos);
    }

    private void showSendEmailDialog(String email, int position)
    {
        new CommonDialog.Builder(ReportPushListActivity.this)
                .setMessage(ResourceUtils.getString("I18N_COMMON_RESEND_EMAIL_MESSAGE") + "\n" + email)
                .setNegativeButtonColor(getResources().getColor(R.color.negative_color))
                .setPositiveButtonColor(getResources().getColor(R.color.brand_color))
                .setPositiveListener((dialog, whichbutton) ->
                {
                    // The dialog's listener receives true for the positive button; any other
                    // result sends nothing.
                    if (whichbutton)
                    {
                        mPresenter.sendEmail(email, position);
                    }
                })
                .show();
    }

    @Override
    public void refreshUI(List<ReportPushListBean.ReportEmailConfigInfoListBean> emails)
    {
        mEmails.clear();
        mEmailListAdapter.notifyDataSetChanged();
        // The presenter passes the parsed list straight through, so it must be non-null for
        // addAll.
        mEmails.addAll(emails);
        mEmailListAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteEmail(int position)
    {
        mEmails.remove(position);
        // Removal comes before the notify so the adapter's item count already matches when the
        // removal animation runs.
        mEmailListAdapter.notifyItemRemoved(position);
    }

    @Override
    public void setSendEmailEnable(boolean enable, int position)
    {
        // The first report of the row at position gets 1 when enable is true, otherwise 0.
        mEmails.get(position).getReportList().get(0).setIsCanRenewSendConfirmEmail(enable ? 1 : 0);
        // Rebinding makes the adapter re-check isCanSendEmail, switching the row between the
        // resend link and its status view.
        mEmailListAdapter.notifyItemChanged(position);
    }

    @Override
    public void changeEmailConfigStatus(int position, int status)
    {
        LogUtil.i("postion:", position + "");
        // Only the first report is changed because the adapter reads only the first report to
        // choose a row's layout. With the resend flag cleared on the next line, status decides,
        // e.g. status 0 shows the preparing message.
        mEmails.get(position).getReportList().get(0).setStatus(status);
        mEmails.get(position).getReportList().get(0).setIsCanRenewSendConfirmEmail(0);
        mEmailListAdapter.notifyItemChanged(position);
    }
}
