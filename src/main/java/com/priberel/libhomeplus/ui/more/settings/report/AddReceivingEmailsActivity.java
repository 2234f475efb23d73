package com.priberel.libhomeplus.ui.more.settings.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.priberel.libbase.BaseApplication;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.mvp.BasePresenter;
import com.priberel.libhomeplus.base.mvp.MvpBaseTitleActivity;
import com.elmelin.util.resource.ResourceUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a set of reports is mailed to. Opened from the report list to add addresses (typed
 * one by one into the list, each removable) or with one address to change which reports it gets.
 * The reports come from the cloud grouped by kind; confirming sends the addresses and the chosen
 * report ids, and the cloud's answer is shown (a wrong address gets its message); once saved the
 * report list reloads.
 */
public class AddReceivingEmailsActivity extends MvpBaseTitleActivity implements IAddEmail4ReportView,
        AddEmail4ReportAdapter.OnItemClickListener {

    private static final String EXTRA_EMAIL = "email_config";

    private AddEmailPresenter mPresenter;
    private final List<BaseTextBean> mRows = new ArrayList<>();
    private AddEmail4ReportAdapter<BaseTextBean> mAdapter;
    private ReportPushListBean.ReportEmailConfigInfoListBean mEditing;
    private EditText mEmailInput;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AddReceivingEmailsActivity.class));
    }

    public static void launch(Activity activity, ReportPushListBean.ReportEmailConfigInfoListBean email) {
        activity.startActivity(new Intent(activity, AddReceivingEmailsActivity.class).putExtra(EXTRA_EMAIL, email));
    }

    @Override
    public void initPresenter() {
        mPresenter = new AddEmailPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_hp_add_receiving_emails;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringByKey("I18N_COMMON_RECEIVING_EMAIL"));
        mEditing = getIntent().getParcelableExtra(EXTRA_EMAIL);
        mEmailInput = findViewById(R.id.et_email);
        View inputRow = findViewById(R.id.ll_email_input);
        if (mEditing != null) {
            inputRow.setVisibility(View.GONE);
            mRows.add(new BaseTextBean(mEditing.getEmail(), 1));
        }
        findViewById(R.id.tv_add_email).setOnClickListener(v -> addTypedEmail());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        SwipeMenuRecyclerView list = findViewById(R.id.rv_report);
        list.setLayoutManager(new LinearLayoutManager(this));
        if (mEditing == null) {
            // the adapter counts the input row as the list's first row (adapter position 0)
            ((ViewGroup) inputRow.getParent()).removeView(inputRow);
            list.addHeaderView(inputRow);
        }
        mAdapter = new AddEmail4ReportAdapter<>(mRows, mEditing != null);
        mAdapter.setListener(this);
        list.setAdapter(mAdapter);
        mPresenter.getReportList(BaseApplication.getUserInfo().getUser_id());
    }

    /** The typed address goes to the end of the address rows, before the reports. */
    private void addTypedEmail() {
        String email = mEmailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        mRows.add(emailCount(), new BaseTextBean(email, 1));
        mEmailInput.setText("");
        mAdapter.setUiDatas();
    }

    private int emailCount() {
        int count = 0;
        while (count < mRows.size() && mRows.get(count).getViewType() == 1) {
            count++;
        }
        return count;
    }

    private void confirm() {
        List<String> emails = new ArrayList<>();
        for (int i = 0; i < emailCount(); i++) {
            emails.add(mRows.get(i).getTextPrimary());
        }
        List<String> reportIds = new ArrayList<>();
        for (BaseTextBean row : mRows) {
            if (row instanceof ReportSelectorBean && ((ReportSelectorBean) row).isSelector()) {
                reportIds.add(String.valueOf(((ReportSelectorBean) row).getReportId()));
            }
        }
        if (mEditing != null) {
            mPresenter.updateReportConfigByEmailAddr(mEditing.getEmail(), TextUtils.join(",", reportIds));
        } else {
            mPresenter.addReportConfigEmail(TextUtils.join(",", emails), TextUtils.join(",", reportIds));
        }
    }

    @Override
    public void updateReportPartUi(List<BaseTextBean> uiData) {
        // the address being edited keeps the reports it already gets
        if (mEditing != null && mEditing.getReportList() != null) {
            for (BaseTextBean row : uiData) {
                if (row instanceof ReportSelectorBean) {
                    for (ReportPushListBean.ReportEmailConfigInfoListBean.ReportListBean report : mEditing.getReportList()) {
                        if (report.getReportId() == ((ReportSelectorBean) row).getReportId()) {
                            ((ReportSelectorBean) row).setSelector(true);
                        }
                    }
                }
            }
        }
        mRows.subList(emailCount(), mRows.size()).clear();
        mRows.addAll(uiData);
        mAdapter.setUiDatas();
    }

    @Override
    public void launch2LastPage() {
        EventBus.getDefault().post("Refresh_Report");
        finish();
    }

    @Override
    public void onDeleteClick(int position) {
        mRows.remove(position);
        mAdapter.setUiDatas();
    }

    @Override
    public void onReportSelectedChange(int position, boolean isSelected) {
    }
}
