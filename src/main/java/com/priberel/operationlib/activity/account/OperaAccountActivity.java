/*
 * Shows a paged, searchable list of the logged-in user's child accounts and lets locked accounts
 * be unlocked. loadAccounts reads the search box, requests one page through HttpRequest and fills
 * the adapter: page 1 replaces the list, and later pages are appended when the adapter's more
 * footer appears. The recycler view's tag holds the last page loaded. Tapping an account with flag
 * 2 asks for confirmation, sends the unlock request and then shows a result dialog; closing that
 * dialog can reload the list. selectedAccount is set by the click handler and then read by the
 * unlock request and the result dialog.
 */
package com.priberel.operationlib.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.account.model.ChildAccountPo;
import com.priberel.operationlib.activity.account.model.ChildAccountVo;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.HashMap;

/**
 * 子账户管理
 */
@Route(path = "/operation/account/OperaAccountActivity")
public class OperaAccountActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ExRecyclerViewAdapter.OnMoreListener, ExRecyclerViewAdapter.OnErrorListener {

    private ExRecyclerView recyclerView;
    private EditText searchInput;
    private ImageView clearButton;
    private TextView searchButton;
    /** 关键字 **/
    private String keyword = null;
    /** 选中的对象 **/
    private ChildAccountPo selectedAccount = null;
    /** 适配器 **/
    private ExRecyclerViewAdapter<ChildAccountPo> adapter;
    /** 解锁状态 **/
    private String unlockState = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opera_account);
        recyclerView = (ExRecyclerView) findViewById(R.id.rv_content);
        searchInput = (EditText) findViewById(R.id.etChild);
        clearButton = (ImageView) findViewById(R.id.ivDel);
        searchButton = (TextView) findViewById(R.id.tvSearch);
        // initAdapter also starts the first page load, so the adapter exists before initAction
        // attaches its listeners.
        initAdapter();
        initAction();
    }

    private void initAction() {
        recyclerView.setRefreshListener(this);
        clearButton.setOnClickListener((v) -> onClearClick(v));
        searchButton.setOnClickListener((view) -> onSearchClick(view));
        adapter.setOnMoreListener(this);
        adapter.setOnErrorListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box, including by the clear button's setText(null), reloads page 1
                // with no keyword, so the full list returns without pressing search.
                if (editable.toString().isEmpty()) {
                    search();
                }
            }
        });

        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedAccount = adapter.getItem(position);
                if (selectedAccount != null) {
                    // Flag 2 is the only state that offers an unlock. Flag 5 below only shows a
                    // notice to contact the admin. One flag matches at most one of these checks.
                    if (selectedAccount.getValid_flag() == 2) {
                        new CommonDialog.Builder(OperaAccountActivity.this)
                                .setTitle(StringUtils.isNotEmpty(selectedAccount.getUser_account()) ? selectedAccount.getUser_account() : "--")
                                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_WHETHER_UNLOCK_ACCOUNT))
                                .setPositiveText(R.string.I18N_COMMON_UNLOCK_NOW)
                                .setNegativeText(R.string.I18N_COMMON_UNLOCK_LATER)
                                .setOnConfirmListener((dialog, confirmed) -> unlockConfirmed(dialog, confirmed))
                                .show();
                    }

                    if (selectedAccount.getValid_flag() == 5) {
                        new CommonDialog.Builder(OperaAccountActivity.this)
                                .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_ACCOUNT_LOCK) + ResourceUtils.getString(R.string.I18N_COMMON_COMMA) + ResourceUtils.getString(R.string.I18N_COMMON_COTACT_ADMIN))
                                .setSingleButton()
                                .setPositiveText(R.string.I18N_COMMON_DETERMINE)
                                .show();
                    }

                }
            }

            // Nothing happens unless the dialog reports a confirm. The progress dialog opened here
            // is closed in the unlock request's onFinish.
            private void unlockConfirmed(CommonDialog dialog, Boolean confirmed) {
                if (confirmed) {
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_UNLOCKING) + "...");
                    unlockSelectedAccount();
                }
            }
        });
    }

    /**
     * 清空搜索条件
     */
    private void clearSearchInput() {
        if (StringUtils.isNotEmpty(searchInput.getText().toString())) {
            searchInput.setText(null);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new ExRecyclerViewAdapter<ChildAccountPo>(this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int pos) {
                return new OperaAccountViewHolder(parent);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapterWithProgress(this.adapter);
        this.onRefresh();
    }

    /**
     * 清空搜索内容
     */
    private void onClearClick(View view) {
        clearSearchInput();
    }

    /**
     * 点击搜索
     */
    private void onSearchClick(View view) {
        search();
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onMoreShow() {
        // The tag is null until a page has loaded successfully, so the more footer cannot request
        // page 2 before page 1 has arrived.
        if (recyclerView.getTag() != null) {
            int page = (Integer) recyclerView.getTag();
            loadAccounts(page + 1);
        }
    }

    @Override
    public void onRefresh() {
        loadAccounts(1);
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        adapter.showMore();
    }

    /**
     * 搜索子账户列表
     */
    private void loadAccounts(final int page) {
        // The keyword is read from the box on every load, including later pages. If the text is
        // edited without searching, the next page uses the new text.
        this.keyword = searchInput.getText().toString();
        addToHttpCallList(HttpRequest.queryChildAccountList(BaseApplication.getUserInfo().getUser_id(), this.keyword, BaseApplication.getUserInfo().getUser_level(),
                page, new HttpGlobalHandlerCallback<ChildAccountVo>() {

                    @Override
                    public void onError(ErrorNetType errorType) {
                        super.onError(errorType);
                        // A failed first page replaces the whole view with the error state. A
                        // failed later page only shows an error footer and keeps the rows already
                        // loaded.
                        if (page == 1) {
                            recyclerView.showError();
                        } else {
                            adapter.showError();
                        }
                    }

                    @Override
                    public void onSuccess(JsonResults<ChildAccountVo> results) {
                        try {
                            // Page 1 clears old rows first, so both a refresh and a new search
                            // replace the list instead of adding to it.
                            if (page == 1) {
                                adapter.removeAll();
                            }
                            if (CollectionUtils.isNotEmpty(results.getResult_data().getPageList())) {
                                adapter.addAll(results.getResult_data().getPageList());
                            } else {
                                // The empty state is shown whenever the returned page has no rows,
                                // and this applies on any page.
                                recyclerView.showEmpty();
                            }
                            // Each page is taken as 20 rows. For example, with rowCount 45, page 2
                            // gives 45 <= 40, which is false, so more pages stay available. Page 3
                            // gives 45 <= 60, which is true, so the no-more footer is shown.
                            if (results.getResult_data().getRowCount() <= (page - 1 + 1) * 20) {
                                adapter.showNoMore();
                            }
                            adapter.notifyDataSetChanged();
                            // Stores the page just shown. onMoreShow reads it to request the next
                            // page.
                            recyclerView.setTag(page);
                        } catch (Exception e) {
                            // Any exception while handling the result, such as missing result
                            // data, goes down the same path as a failed request for this page.
                            onError(null);
                        }

                    }

                    @Override
                    public void onFinish() {
                    }
                })
        );
    }

    /**
     * 搜索
     */
    private void search() {
        this.hideKeyboard();
        this.recyclerView.setRefreshing(true);
        this.loadAccounts(1);
    }

    /**
     * 显示操作结果对话框
     *
     * @param msg 解锁状态，"1" 表示成功
     */
    private void showUnlockResult(final String msg) {

        // The result dialog is built 500 ms after this call rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlertView mAlertViewExt = new AlertView(null, null, ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE), null, null,
                        OperaAccountActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only a callback at position -1 reloads page 1, so the unlocked account's
                        // new status shows in the list.
                        if (position == -1) {
                            onRefresh();
                        }
                    }
                });
                View viewExt = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.dialog_child_account_view,null);
                ImageView iv = (ImageView) viewExt.findViewById(R.id.ivConfirm);
                TextView tv = (TextView) viewExt.findViewById(R.id.tvConfirm);
                // Only the string "1" counts as success. "0", null or any other state shows the
                // failure icon and text.
                iv.setImageDrawable("1".equals(msg)?getResources().getDrawable(R.drawable.success):getResources().getDrawable(R.drawable.faile));
                tv.setText(selectedAccount.getUser_account()+ ("1".equals(msg)? ResourceUtils.getString(R.string.I18N_COMMON_UNLOCK_SUCCESS):ResourceUtils.getString(R.string.I18N_COMMON_UNLOCK_FAILED)));
                mAlertViewExt.addExtView(viewExt);
                mAlertViewExt.show();
            }
        }, 500);

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 解锁选中的用户
     */
    private void unlockSelectedAccount() {
        // Reset before each request so that a request without a usable reply reports failure
        // rather than an earlier result.
        this.unlockState = "0";
        HttpRequest.unlockChildAccount(selectedAccount.getUser_id() + "", "", "1", new HttpGlobalHandlerCallback<HashMap<String, String>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog uses whatever unlockState holds when onFinish runs: "0" unless
                // onSuccess stored a state.
                showUnlockResult(unlockState);
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(final JsonResults<HashMap<String, String>> results) {
                // If the status check fails, unlockState stays "0". If it passes but the "state"
                // key is missing or reading it throws, unlockState becomes null. Both cases show
                // as failure.
                if (results.isStatusAndDataOk()) {
                    String state = null;
                    try {
                        state = results.getResult_data().get("state");
                    } catch (Exception e) {
                    }
                    unlockState = state;
                }
            }

        });
    }
}
