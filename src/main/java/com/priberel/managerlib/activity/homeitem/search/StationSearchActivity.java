/*
 * Android screen for finding a power station and opening it at a route path passed in by the
 * caller. On creation it shows a progress dialog and loads page one of all stations by calling the
 * header-refresh handler with an empty keyword. Typed text runs a keyword search whose matches
 * fill the autocomplete dropdown, while pull-up loads the next 20-row page of the full list. The
 * fields searchCall and lastKeyword make each new request replace the last one and drop late
 * replies. Picking an item from any list stores it in a per-user history capped at six, then
 * navigates with ARouter to the path from KEY_PATH.
 */
package com.priberel.managerlib.activity.homeitem.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.refresh.DropdownFreshView;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.StationListAdapter;
import com.priberel.managerlib.adapter.SearchResultAdapter;
import com.priberel.managerlib.adapter.SearchHistoryAdapter;
import com.priberel.managerlib.bean.po.PowerStationPo;
import com.priberel.managerlib.bean.vo.PowerStationVo;
import com.elmelin.util.common.PrefsHelper;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.filter.RegexInputFilter;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电站搜索页
 */
public class StationSearchActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener {

    private BaseApplication app = BaseApplication.getInstance();

    private View backView;
    private AutoCompleteTextView searchInput;
    private View historyLayout;
    private GridView historyGrid;
    private DropdownFreshView refreshView;
    private ListView allStationList;
    private TextView allStationTitle;
    private ImageView clearButton;
    private TextView noDataView;

    private TextView clearHistoryView;

    private SearchResultAdapter searchAdapter;
    private StationListAdapter allStationAdapter;

    /**
     * Read from the KEY_PATH extra and used by openResult as the ARouter destination.
     */
    private String routePath = "";
    /**
     * 1-based index of the last full-list page added to allStations; changed only when an
     * empty-keyword request succeeds.
     */
    private int pageIndex = 1;
    /**
     * Starts at Integer.MAX_VALUE so pull-up paging is allowed before any row count has arrived;
     * only empty-keyword replies update it.
     */
    private int totalCount = Integer.MAX_VALUE;
    private Date selectedDate;
    private int dateType;
    /**
     * Prefix of the preferences key "KEY_PSID_search_tag", stored per user id, that holds the
     * search history.
     */
    private String psIdKey = "KEY_PSID";
    /**
     * Picked items, newest first, at most six; loadHistory parses them as PowerStationPo.
     */
    private List historyList;
    private TextWatcher searchWatcher;
    /**
     * Keyword of the most recent request; onSuccess ignores a reply whose keyword differs.
     */
    private String lastKeyword;
    /**
     * Pages of the full station list, joined in load order and shown by allStationAdapter.
     */
    private List allStations;

    /**
     * The single latest request; it is cancelled on pause, before a new keyword search, and on
     * header refresh.
     */
    private HttpCall searchCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);

        initView();
        initData();
        initAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        noDataView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        if (searchCall != null) {
            searchCall.cancel();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Tells the caller nothing was chosen, the same as tapping the back icon in onClick.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    private void initView() {
        backView = (View) findViewById(R.id.iv_left);
        searchInput = (AutoCompleteTextView) findViewById(R.id.actv_iuput);
        historyLayout = (View) findViewById(R.id.ll_history);
        clearHistoryView = (TextView) findViewById(R.id.tv_delete_history);
        historyGrid = (GridView) findViewById(R.id.gv_search_history);
        refreshView = (DropdownFreshView) findViewById(R.id.dfv_all_station);
        allStationList = (ListView) findViewById(R.id.lv_all_station);
        allStationTitle = (TextView) findViewById(R.id.tv_all_station_title);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        clearHistoryView.setOnClickListener(this);//清除历史事件
    }

    private void initData() {
        // The onFinish callback of the first request, started by onHeaderRefresh at the end of
        // this method, closes this dialog.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        routePath = getIntent().getStringExtra("KEY_PATH");

        // The date and date type are read only when KEY_DATE is present; otherwise selectedDate
        // stays null and openResult sends report_type "2" instead.
        if (getIntent().hasExtra("KEY_DATE")) {
            selectedDate = (Date) getIntent().getSerializableExtra("KEY_DATE");
            dateType = getIntent().getIntExtra("KEY_DATE_TYPE", 1);
        }

        if (getIntent().hasExtra("PS_ID")) {
            // The first successful full-list reply replaces this title with the plant count.
            allStationTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_ALL_STATION));
        }

        allStations = new ArrayList();
        // With no stored history the grid gets no adapter and its section is hidden; initAction
        // then also skips the grid's click listener.
        historyList = loadHistory();
        if (historyList.size() > 0) {
            SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(this);
            historyAdapter.setData(historyList);
            historyGrid.setAdapter(historyAdapter);
        } else {
            historyLayout.setVisibility(View.GONE);
        }

        searchAdapter = new SearchResultAdapter(this);
        searchInput.setAdapter(searchAdapter);

        allStationAdapter = new StationListAdapter(this);
        allStationList.setAdapter(allStationAdapter);

        onHeaderRefresh(refreshView);
    }

    private void clearHistory() {
        // Deletes the stored JSON for the current user, so the next loadHistory returns an empty
        // list.
        PrefsHelper.remove(this, BaseApplication.getUserInfo().getUser_id(), psIdKey + "_search_tag");
        historyList.clear();
        historyLayout.setVisibility(View.GONE);
    }

    private List loadHistory() {
        // The stored value is a JSON array of PowerStationPo; when it is missing or empty, a new
        // empty list is returned.
        String searchHistory = PrefsHelper.getString(this, BaseApplication.getUserInfo().getUser_id(), psIdKey + "_search_tag", Integer.MAX_VALUE);
        if (!TextUtils.isEmpty(searchHistory)) {
            return JSON.parseObject(searchHistory, new TypeReference<List<PowerStationPo>>() {
            });
        } else {
            return new ArrayList();
        }
    }

    private void initAction() {
        backView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // The grid listener is attached only when history existed at creation.
        if (historyList.size() > 0) {
            historyGrid.setOnItemClickListener(StationSearchActivity.this);
        }
        searchInput.setOnItemClickListener(this);
        allStationList.setOnItemClickListener(this);
        // The pattern passed to the filter ends with one character that is not a carriage return,
        // a '|' or a newline.
        searchInput.setFilters(new InputFilter[]{new RegexInputFilter(".*[^\\r|\\n]+$")});
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (b) {
                    imm.showSoftInputFromInputMethod(view.getWindowToken(), 0);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only an Enter key-down is handled, and the event is consumed. Blank input starts
                // no request; otherwise the watcher runs again to search the current text at once.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        return true;
                    }
                    searchWatcher.afterTextChanged(searchInput.getText());
                    return true;
                }
                return false;
            }
        });
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text clears the dropdown and sends no request. The setText("") calls in
                // onClick, the refresh handlers and onItemClick all take this path.
                if (TextUtils.isEmpty(editable.toString())) {
                    searchAdapter.setData(new ArrayList());
                    searchAdapter.notifyDataSetChanged();
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Cancels the previous keyword search before starting the next one, so typing
                    // fast leaves at most one pending request.
                    if (searchCall != null) {
                        searchCall.cancel();
                    }
                    // The page index and page size are passed as null, so all matches go to the
                    // dropdown and the paging fields stay unchanged.
                    searchStations(null, null, editable.toString());
                }
            }
        };
        searchInput.addTextChangedListener(searchWatcher);
    }

    private void searchStations(final String pageIndex, final String pageSize, final String keyword) {
        // Stored before the request so onSuccess can compare it with the keyword its own request
        // captured.
        lastKeyword = keyword;
        searchCall = HttpRequest.getPsList("1", pageIndex, pageSize, "", "", BaseApplication.getUserInfo().getUser_id(), "", keyword, "", "", new HttpGlobalHandlerCallback<PowerStationVo>() {
            @Override
            public void onSuccess(JsonResults<PowerStationVo> result) {
                // Example: typing "a" and then "ab" sends two requests; if the "a" reply arrives
                // after lastKeyword became "ab", it is dropped. onFinish still closes the dialog
                // for it.
                if (!lastKeyword.equals(keyword)) {
                    return;
                }
                refreshView.onFooterRefreshComplete();
                refreshView.onHeaderRefreshComplete();
                List stations = null;
                // Any exception while reading the reply leaves stations null.
                try {
                    PowerStationVo stationVo = result.getResult_data();
                    if (stationVo != null && stationVo.getPageList() != null) {
                        stations = stationVo.getPageList();
                        // Only full-list replies set totalCount, so keyword match counts never
                        // affect paging.
                        if (TextUtils.isEmpty(keyword)) {
                            totalCount = stationVo.getRowCount();
                        }
                    }
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(keyword)) {
                    if (stations == null) {
                        // A full-list reply without a page list leaves allStations, pageIndex and
                        // the title unchanged.
                        return;
                    }
                    // Page "1" replaces the list and later pages append to it. With 45 rows, pages
                    // 1, 2 and 3 add 20, 20 and 5.
                    if ("1".equals(pageIndex)) {
                        allStations.clear();
                    }
                    allStations.addAll(stations);
                    // pageIndex moves forward only here, after success, so a failed pull-up
                    // requests the same page next time.
                    StationSearchActivity.this.pageIndex = Integer.parseInt(pageIndex);
                    allStationTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_ALL_PLANTS) + "(" + totalCount + ")");
                    allStationAdapter.setData(allStations);
                    allStationAdapter.notifyDataSetChanged();
                } else {
                    // Keyword results may be null; updateSearchResultView treats null like an
                    // empty list and shows the no-data hint.
                    searchAdapter.setData(stations);
                    updateSearchResultView();
                }
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);
                refreshView.onFooterRefreshComplete();
                refreshView.onHeaderRefreshComplete();
                // An error on either kind of request ends both refresh animations and puts the
                // retry message in the all-stations title.
                allStationTitle.setText(ResourceUtils.getString(R.string.I18N_COMMON_NET_FAIL_RETRY));
            }
        });
        searchCall.attach(this);
    }

    private void saveHistory(Object po) {
        // Lookup uses the item's equals, so a repeated pick moves to the front instead of
        // appearing twice.
        if (historyList.contains(po)) {
            historyList.remove(po);
        }
        historyList.add(0, po);
        // Example: six stored items plus a new one make seven; the first six are kept, which drops
        // the oldest.
        if (historyList.size() > 6) {
            historyList = new ArrayList(historyList.subList(0, 6));
        }
        // The whole list is saved as JSON under the same key that loadHistory reads.
        String value = JSON.toJSONString(historyList);
        PrefsHelper.putString(this, BaseApplication.getUserInfo().getUser_id(), psIdKey + "_search_tag", value);
    }

    private void updateSearchResultView() {
        searchAdapter.notifyDataSetChanged();
        noDataView.setVisibility(View.GONE);
        // The hint is hidden first, then shown again only for null or empty results.
        if (searchAdapter.getData() == null || searchAdapter.getData().isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void openResult(Object po) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // For a station, its id, name and time zone are passed on, together with either the
        // caller's date and date type or report type "2".
        if (po instanceof PowerStationPo) {
            PowerStationPo searchPo = (PowerStationPo) po;
            bundle.putString("PS_ID", searchPo.getPs_id());
            bundle.putString("PS_NAME", searchPo.getPs_name());
            bundle.putString("PS_TIME_ZONE", searchPo.getPs_timezone());
            if (selectedDate != null) {
                bundle.putSerializable("date", selectedDate);
                bundle.putInt("date_type", dateType);
            } else {
                bundle.putString("report_type", "2");
            }
        } else if (po instanceof DeviceListPo) {
            intent.putExtra("PS_ID", ((DeviceListPo) po).getPs_id());
        }
        // Navigation carries the bundle to routePath.
        ARouter.getInstance().build(routePath).with(bundle).navigation();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backView.getId()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        if (view.getId() == clearButton.getId()) {
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            return;
        }
        if (view.getId() == clearHistoryView.getId()) {
            clearHistory();
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Clearing the input runs the watcher's empty-text branch, which closes the keyword
        // dropdown.
        searchInput.setText("");
        clearButton.setVisibility(View.GONE);
        // The page size is 20. Example: with pageIndex 2 and totalCount 45, 40 < 45, so page 3 is
        // requested; after that, 60 >= 45 shows "no more".
        int canNextPage = pageIndex * 20;
        if (canNextPage >= totalCount) {
            ToastUtil.show(R.string.I18N_COMMON_REFRESH_NO_MORE);
            refreshView.onFooterRefreshComplete();
        } else {
            searchStations(String.valueOf(pageIndex + 1), String.valueOf(20), "");
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        searchInput.setText("");
        clearButton.setVisibility(View.GONE);
        // Resetting to 1 makes onSuccess replace allStations instead of appending to it.
        pageIndex = 1;
        // Any pending keyword or page request is cancelled, so the page-one reload cannot be
        // dropped as stale.
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchStations(String.valueOf(pageIndex), String.valueOf(20), "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long i) {
        // The same handler serves the dropdown, the history grid and the full list, so the clicked
        // item can come from any of them.
        Object searchPo = parent.getItemAtPosition(position);
        saveHistory(searchPo);

        searchInput.setText("");
        if (historyLayout.getVisibility() == View.GONE) {
            historyLayout.setVisibility(View.VISIBLE);
        }
        clearButton.setVisibility(View.GONE);
        // Reloads the history from preferences and rebuilds the grid, so the new pick shows first
        // and a hidden history section appears again.
        historyList = loadHistory();
        if (historyList.size() > 0) {
            SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(this);
            historyAdapter.setData(historyList);
            historyGrid.setAdapter(historyAdapter);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        openResult(searchPo);
    }

}
