/*
 * Shows a searchable, paged list of one kind of item (power stations, devices, fault types, work
 * orders or units) and returns the item the user picks to the calling activity. initData reads the
 * launch extras once and stores the mode in TAG_TYPE. Every later switch uses TAG_TYPE to pick one
 * of the five fetch methods. Each fetch method has two roles: with an empty name it loads a page
 * into mAllStations for the pull-to-refresh list, and with typed or spoken text it fills the
 * autocomplete suggestions. A tap on any list, suggestion or history entry goes to
 * putHistoryCache, which stores the item in a per-user history of up to six entries, sets the
 * result and finishes.
 */
package com.priberel.libsungrow.search;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.adapter.SearchAllListAdapter;
import com.priberel.libsungrow.adapter.SearchCompleteListAdapter;
import com.priberel.libsungrow.adapter.SearchHistoryGridAdapter;
import com.priberel.libsungrow.entity.po.DeviceListPo;
import com.priberel.libsungrow.entity.po.FaultTypePo;
import com.priberel.libsungrow.entity.po.PowerStationPo;
import com.priberel.libsungrow.entity.po.UnitDeviceListPo;
import com.priberel.libsungrow.entity.po.WorkOrderPo;
import com.priberel.libsungrow.entity.vo.DeviceListVo;
import com.priberel.libsungrow.entity.vo.FaultTypeVo;
import com.priberel.libsungrow.entity.vo.PowerStationVo;
import com.priberel.libsungrow.entity.vo.UnitDeviceListVo;
import com.priberel.libsungrow.entity.vo.WorkOrderVo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.karumi.dexter.MultiplePermissionsReport;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.ui.refresh.DropdownFreshView;
import com.obsato.plug.utils.CachePreferencesUtils;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzVoiceUtils;
import com.obsato.plug.utils.json.JsonResponseParser;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 站点选择页面
 *
 */
public class StationSearchActivity extends TpzActivity implements View.OnClickListener,
        DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Rows requested per page. onFooterRefresh multiplies it by mPageIndex and compares the
     * product with mTotalCount to decide whether another page exists.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Used only to read the logged-in user's id, which keys the history cache and goes into the
     * station and order requests.
     */
    BaseApplication application = BaseApplication.BASE_CTX;

    private View mBack;
    private AutoCompleteTextView mIuput;
    private View mLlHistory;
    private GridView mGvHistory;
    private DropdownFreshView mDfvAllStation;
    private ListView mLvAllStation;
    private TextView mTvAllTitle;
    private ImageView mIvClear;
    // 语音搜索
    private ImageView mIvVoiceSearch;

    private SearchCompleteListAdapter mSearchAdapter;
    private SearchAllListAdapter mAllAdapter;

    /**
     * Raw list holding every page loaded so far for the full list. Its element type depends on
     * TAG_TYPE. A fetch with index 1 empties it, and later pages are appended.
     */
    private List mAllStations;
    /**
     * Recent picks for the current mode, newest first, loaded from the cache in initData and
     * rewritten by putHistoryCache.
     */
    private List mHistoryStations;


    /**
     * These constants are launch extra names that select the mode, and most are also the result
     * extra names set in putHistoryCache.
     */
    public static final String KEY_PSID = "PS_ID";
    public static final String KEY_PSNAME = "PS_NAME";
    public static final String KEY_PS_TIME_ZONE = "PS_TIME_ZONE";

    public static final String KEY_DEVICE_TYPE = "DEVICE_TYPE";
    public static final String KEY_DEVICE_NAME = "DEVICE_NAME";
    public static final String KEY_DEVICE_UUID = "DEVICE_UUID";

    public static final String KEY_FAULT = "PS_FAULT";
    public static final String KEY_ORDER = "PS_ORDER";

    public static final String KEY_DEVICE_UNIT = "DEVICE_UNIT";

    /**
     * Extra names for the device filter values, kept apart from KEY_DEVICE_TYPE, whose presence
     * only selects device mode.
     */
    private static final String device_type = "device_type";
    private static final String ps_id = "ps_id";

    private String mDeviceType;
    private String mPsId;

    /**
     * Starts device mode with request code 0. An empty deviceType or psId is left out of the
     * intent, so mDeviceType or mPsId stays null and the device request gets null for that filter.
     */
    public static void deviceLaunch(Activity context, String deviceType, String psId) {
        Intent intent = new Intent(context, StationSearchActivity.class);
        // The value is the key name itself. initData copies it into TAG_TYPE as "DEVICE_TYPE", so
        // the switches match case KEY_DEVICE_TYPE. Every mode works the same way: its extra's
        // value must equal its key name to reach a case.
        intent.putExtra(KEY_DEVICE_TYPE, KEY_DEVICE_TYPE);
        if (!TextUtils.isEmpty(deviceType)) {
            intent.putExtra(device_type, deviceType);
        }
        if (!TextUtils.isEmpty(psId)) {
            intent.putExtra(ps_id, psId);
        }
        context.startActivityForResult(intent, 0);
    }

    /**
     * initView must run first because initData and initAction use the found views. initData must
     * come before initAction, which reads mHistoryStations to decide whether to wire the history
     * grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        mBack = findViewById(R.id.iv_left);
        mIuput = findViewById(R.id.actv_iuput);
        mLlHistory = findViewById(R.id.ll_history);
        mGvHistory = findViewById(R.id.gv_search_history);
        mDfvAllStation = findViewById(R.id.dfv_all_station);
        mLvAllStation = findViewById(R.id.lv_all_station);
        mTvAllTitle = findViewById(R.id.tv_all_station_title);
        mIvClear = findViewById(R.id.iv_clear);
        mIvVoiceSearch = findViewById(R.id.ivVoiceSearch);
    }

    private TpzVoiceUtils tpzVoiceUtils;

    /**
     * Builds the speech dialog helper and binds the microphone icon. Each recognition result
     * rebuilds the whole input text, and that feeds the same text watcher that typing uses.
     */
    private void initVoiceSearch() {
        tpzVoiceUtils = new TpzVoiceUtils(this, new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // Text of this one result segment. The raw JSON is parsed again below only to read
                // its "sn" field.
                String text = JsonResponseParser.parseIatResult(recognizerResult.getResultString());

                String sn = null;
                try {
                    JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                    // "sn" is the key for the segment. optString gives an empty string when the
                    // field is missing. If the JSON fails to parse, sn stays null, and the map
                    // accepts a null key.
                    sn = resultJson.optString("sn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A later result with the same sn replaces the earlier text instead of adding a
                // second copy.
                mIatResults.put(sn, text);

                StringBuffer resultBuffer = new StringBuffer();
                // The map is a LinkedHashMap, so segments join in the order their keys were first
                // inserted. For example, "a" under sn 1 then "b" under sn 2 gives "ab".
                for (String key : mIatResults.keySet()) {
                    String value = mIatResults.get(key);

                    // A segment is left out of the joined text when it contains a comma or an
                    // ideographic full stop.
                    if (!value.contains(",") && !value.contains("。")) {
                        resultBuffer.append(mIatResults.get(key));
                    }
                }

                // Setting the text fires afterTextChanged, which runs a page-1 search for the
                // spoken words.
                mIuput.setText(resultBuffer.toString());
            }

            @Override
            public void onError(SpeechError speechError) {
            }
        });

        mIvVoiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.checkPermissions(StationSearchActivity.this, new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        new PermissionUtils.MultiplePermissionUtilListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // Cleared here, before the dialog opens, so the next session's
                                // joined text starts empty.
                                mIatResults.clear();
                                tpzVoiceUtils.showVoice();
                            }
                        });
            }
        });
    }

    /**
     * Collects the speech recognition segments between dialog sessions. It is cleared before each
     * new dialog session, so earlier sessions do not stay in the joined text.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();


    /**
     * Mode name used as the prefix of the history cache key, set from TAG_TYPE in initData.
     */
    private String TAG_CACHE;
    private static final String HISTORY_TAG = "_search_tag";
    private String TAG_TYPE = null;
    /**
     * Last page requested for the full list. onHeaderRefresh resets it to 1 and onFooterRefresh
     * increments it.
     */
    private int mPageIndex = 1;
    /**
     * Starts at Integer.MAX_VALUE so paging is allowed before any row count arrives. Only
     * empty-name fetches overwrite it with the server's total.
     */
    private int mTotalCount = Integer.MAX_VALUE;

    /**
     * Each matching extra overwrites the title and TAG_TYPE, so when several are present the last
     * check wins. For example, KEY_DEVICE_UNIT beats KEY_PSID.
     */
    private void initData() {
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        if (getIntent().hasExtra(KEY_FAULT)) {
            mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_FAULT));
            TAG_TYPE = getIntent().getStringExtra(KEY_FAULT);
        }
        if (getIntent().hasExtra(KEY_ORDER)) {
            mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_ORDER));
            TAG_TYPE = getIntent().getStringExtra(KEY_ORDER);
        }
        if (getIntent().hasExtra(KEY_DEVICE_TYPE)) {
            mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_DEVICES));
            TAG_TYPE = getIntent().getStringExtra(KEY_DEVICE_TYPE);
            mDeviceType = getIntent().getStringExtra(device_type);
            mPsId = getIntent().getStringExtra(ps_id);
        }
        if (getIntent().hasExtra(KEY_PSID)) {
            mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_STATION));
            TAG_TYPE = getIntent().getStringExtra(KEY_PSID);
        }
        if (getIntent().hasExtra(KEY_DEVICE_UNIT)) {
            mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_UNIT));
            TAG_TYPE = getIntent().getStringExtra(KEY_DEVICE_UNIT);
        }
        // TAG_CACHE must be set before getHistoryCache runs, because that method builds its key
        // from it.
        TAG_CACHE = TAG_TYPE;
        mAllStations = new ArrayList();
        // If the history is empty, the history section is hidden and the grid gets no adapter.
        mHistoryStations = getHistoryCache();
        if (mHistoryStations.size() > 0) {
            SearchHistoryGridAdapter historyAdapter = new SearchHistoryGridAdapter(this);
            historyAdapter.setItems(mHistoryStations);
            mGvHistory.setAdapter(historyAdapter);
        } else {
            mLlHistory.setVisibility(View.GONE);
        }

        mSearchAdapter = new SearchCompleteListAdapter(this);
        mIuput.setAdapter(mSearchAdapter);

        mAllAdapter = new SearchAllListAdapter(this);
        mLvAllStation.setAdapter(mAllAdapter);

        // Loads page 1 straight away. The text watcher is attached later in initAction, so this
        // call's setText("") does not start a search.
        onHeaderRefresh(mDfvAllStation);
    }

    private void initAction() {
        mBack.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mDfvAllStation.setOnFooterRefreshListener(this);
        mDfvAllStation.setOnHeaderRefreshListener(this);
        // The grid gets a click listener only when it has an adapter and is visible.
        if (mHistoryStations.size() > 0) {
            mGvHistory.setOnItemClickListener(this);
        }
        mIuput.setOnItemClickListener(this);
        mLvAllStation.setOnItemClickListener(this);
        // Shows the soft keyboard when the field gains focus and hides it when focus leaves.
        mIuput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager iuputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    iuputManager.showSoftInputFromInputMethod(v.getWindowToken(), 0);
                } else {
                    iuputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        mIuput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text empties the suggestions and hides the clear icon. This also
                // happens when a refresh or an item click resets the field.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchAdapter.setItems(null);
                    mSearchAdapter.notifyDataSetChanged();
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    // Each non-empty edit requests page 1 filtered by the current text. The reply
                    // goes to the suggestion adapter, not to mAllStations.
                    switch (TAG_TYPE) {
                        case KEY_PSID:
                            getPsListByIndex(1, s.toString());
                            break;
                        case KEY_DEVICE_TYPE:
                            getDeviceListByIndex(1, s.toString());
                            break;
                        case KEY_FAULT:
                            getFaultListByIndex(1, s.toString());
                            break;
                        case KEY_ORDER:
                            getOrderListByIndex(1, s.toString());
                            break;
                        case KEY_DEVICE_UNIT:
                            getUnitListByIndex(1, s.toString());
                            break;
                    }
                }
            }
        });
        initVoiceSearch();
    }

    /**
     * Reads the stored JSON for this user and mode and parses it into a typed list for TAG_TYPE.
     * No stored text gives a new empty list. If TAG_TYPE matches no case, the result stays null.
     */
    private List getHistoryCache() {
        List cacheList = null;
        // The key is the mode name plus HISTORY_TAG, so device mode uses "DEVICE_TYPE_search_tag",
        // filed under the user id.
        String cacheStr = CachePreferencesUtils.getCache(this, application.getLoginUserInfo().getUser_id(), TAG_CACHE + HISTORY_TAG, Integer.MAX_VALUE);
        if (!TextUtils.isEmpty(cacheStr)) {
            Gson gson = new Gson();
            switch (TAG_TYPE) {
                case KEY_PSID:
                    cacheList = (List<PowerStationPo>) gson.fromJson(cacheStr, new TypeToken<ArrayList<PowerStationPo>>() {
                    }.getType());
                    break;
                case KEY_DEVICE_TYPE:
                    cacheList = (List<DeviceListPo>) gson.fromJson(cacheStr, new TypeToken<ArrayList<DeviceListPo>>() {
                    }.getType());
                    break;
                case KEY_FAULT:
                    cacheList = (List<FaultTypePo>) gson.fromJson(cacheStr, new TypeToken<ArrayList<FaultTypePo>>() {
                    }.getType());
                    break;
                case KEY_ORDER:
                    cacheList = (List<WorkOrderPo>) gson.fromJson(cacheStr, new TypeToken<ArrayList<WorkOrderPo>>() {
                    }.getType());
                    break;
                case KEY_DEVICE_UNIT:
                    cacheList = (List<UnitDeviceListPo>) gson.fromJson(cacheStr, new TypeToken<ArrayList<UnitDeviceListPo>>() {
                    }.getType());
                    break;
            }
        } else {
            cacheList = new ArrayList();
        }
        return cacheList;
    }

    /**
     * Puts the picked item first in the history, saves the history, and finishes with a result
     * intent built from the item's type.
     */
    private void putHistoryCache(Object obj) {
        // Duplicates are found with the item's equals. A repeated pick is removed and then
        // re-added at the front, so it is not stored twice.
        if (mHistoryStations.contains(obj)) {
            mHistoryStations.remove(obj);
        }
        mHistoryStations.add(0, obj);
        // Keeps the six newest. For example, with A–F stored, picking G gives G,A–F (seven items),
        // which is trimmed to G,A–E. Picking C instead gives C,A,B,D,E,F.
        if (mHistoryStations.size() > 6) {
            // Copies the sublist into a new ArrayList, so later changes do not go through a view
            // of the old list.
            mHistoryStations = new ArrayList(mHistoryStations.subList(0, 6));
        }
        Gson gson = new Gson();

        String info = gson.toJson(mHistoryStations);
        // Saves the whole trimmed list as JSON under the same user and key that getHistoryCache
        // reads.
        CachePreferencesUtils.saveCache(this, application.getLoginUserInfo().getUser_id(), TAG_CACHE + HISTORY_TAG, info);

        // Result extras depend on the item's class. Any other type, such as UnitDeviceListPo,
        // finishes with an intent that has no extras.
        Intent intent = new Intent();
        if (obj instanceof PowerStationPo) {
            PowerStationPo psp = ((PowerStationPo) obj);
            intent.putExtra(KEY_PSID, psp.getPs_id());
            intent.putExtra(KEY_PSNAME, psp.getPs_name());
            intent.putExtra(KEY_PS_TIME_ZONE, psp.getPs_timezone());
        } else if (obj instanceof DeviceListPo) {
            DeviceListPo dlp = ((DeviceListPo) obj);
            intent.putExtra(KEY_PSID, dlp.getPs_id());
            intent.putExtra(KEY_DEVICE_TYPE, dlp.getDevice_type());
            intent.putExtra(KEY_DEVICE_NAME, dlp.getDevice_name());
        } else if (obj instanceof WorkOrderPo) {
            intent.putExtra(KEY_ORDER, ((WorkOrderPo) obj).getOrder_code());
        } else if (obj instanceof FaultTypePo) {
            intent.putExtra(KEY_FAULT, ((FaultTypePo) obj).getFaultvalue());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Back returns RESULT_CANCELED. The clear icon empties the field, and the watcher then
        // clears the suggestions too.
        if (v.getId() == mBack.getId()) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == mIvClear.getId()) {
            mIuput.setText("");
            mIvClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the cancel result before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Clearing the field first also clears stale suggestions through the watcher.
        mIuput.setText("");
        mIvClear.setVisibility(View.GONE);
        // With 23 rows in total: page 1 gives 10 < 23, so page 2 loads; 20 < 23, so page 3 loads;
        // then 30 ≥ 23, so a toast shows and the footer stops.
        if (mPageIndex * PAGE_SIZE >= mTotalCount) {
            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REFRESH_NO_MORE));// 已经是最后一页了
            mDfvAllStation.onFooterRefreshComplete();
        } else {
            ++mPageIndex;
            switch (TAG_TYPE) {
                case KEY_PSID:
                    getPsListByIndex(mPageIndex, "");
                    break;
                case KEY_DEVICE_TYPE:
                    getDeviceListByIndex(mPageIndex, "");
                    break;
                case KEY_FAULT:
                    getFaultListByIndex(mPageIndex, "");
                    break;
                case KEY_ORDER:
                    getOrderListByIndex(mPageIndex, "");
                    break;
                case KEY_DEVICE_UNIT:
                    getUnitListByIndex(mPageIndex, "");
                    break;
            }
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Reloads from page 1 with an empty name, and the fetch clears mAllStations before adding
        // the rows.
        mIuput.setText("");
        mIvClear.setVisibility(View.GONE);
        mPageIndex = 1;
        switch (TAG_TYPE) {
            case KEY_PSID:
                getPsListByIndex(mPageIndex, "");
                break;
            case KEY_DEVICE_TYPE:
                getDeviceListByIndex(mPageIndex, "");
                break;
            case KEY_FAULT:
                getFaultListByIndex(mPageIndex, "");
                break;
            case KEY_ORDER:
                getOrderListByIndex(mPageIndex, "");
                break;
            case KEY_DEVICE_UNIT:
                getUnitListByIndex(mPageIndex, "");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The history grid, the suggestion dropdown and the full list all use this handler.
        // getItemAtPosition returns the adapter's model object, which putHistoryCache saves and
        // returns.
        Object obj = parent.getItemAtPosition(position);
        putHistoryCache(obj);
        mIuput.setText("");
        mIvClear.setVisibility(View.GONE);
    }

    /**
     * Fetches one page of stations. psName is the search text; an empty value means a plain page
     * for the full list, and anything else means suggestions.
     */
    private void getPsListByIndex(final int index, final String psName) {
        RequestParams params = ParamsFactory.getPsList(
                "1,3",
                index + "",
                PAGE_SIZE + "",
                "",
                "",
                application.getLoginUserInfo().getUser_id(),
                "",
                psName,
                "",
                ""
        );

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                TpzTokenUtils.checkToken(StationSearchActivity.this, result);

                // Both refresh indicators stop as soon as any reply arrives, before it is parsed.
                mDfvAllStation.onFooterRefreshComplete();
                mDfvAllStation.onHeaderRefreshComplete();
                List resultList = null;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    Gson gson = new Gson();
                    PowerStationVo powerstationvo = gson.fromJson(resultJson.getString("result_data"), PowerStationVo.class);
                    if ((powerstationvo != null) && (powerstationvo.getPageList() != null)) {
                        // The total only changes on unfiltered fetches, so a search does not alter
                        // the paging limit.
                        if (TextUtils.isEmpty(psName)) {
                            mTotalCount = powerstationvo.getRowCount();
                        }
                        resultList = powerstationvo.getPageList();
                    }
                } catch (Exception e) {
                }
                if (resultList != null) {
                    if (TextUtils.isEmpty(psName)) {
                        // Page 1 replaces the accumulated rows. Later pages append, and the title
                        // shows the running count, such as "(20)" after two full pages.
                        if (index == 1) {
                            mAllStations.clear();
                        }
                        mAllStations.addAll(resultList);
                        mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_PLANTS) + "(" + mAllStations.size() + ")");
                        mAllAdapter.setItems(mAllStations);
                        mSearchAdapter.notifyDataSetChanged();
                    } else {
                        mSearchAdapter.setItems(resultList);
                        mSearchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mDfvAllStation.onFooterRefreshComplete();
                mDfvAllStation.onHeaderRefreshComplete();
                // A failed request replaces the title with the retry message, and the list keeps
                // its previous rows.
                mTvAllTitle.setText(getString(R.string.I18N_COMMON_NET_FAIL_RETRY));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the loading dialog
                // from initData is always dismissed.
                cancleProgressDialog();
            }
        });
    }

    /**
     * Same flow as getPsListByIndex, with the station id and device type from the launch extras
     * filtering the request and deviceName as the search text.
     */
    private void getDeviceListByIndex(final int index, final String deviceName) {
        RequestParams params = ParamsFactory.queryDeviceList(
                mPsId,
                null,
                deviceName,
                mDeviceType,
                String.valueOf(index),
                String.valueOf(PAGE_SIZE),
                "0",
                null,
                null,
                "1"
        );

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                TpzTokenUtils.checkToken(StationSearchActivity.this, result);

                mDfvAllStation.onFooterRefreshComplete();
                mDfvAllStation.onHeaderRefreshComplete();
                List resultList = null;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    Gson gson = new Gson();
                    DeviceListVo devicelistvo = gson.fromJson(resultJson.getString("result_data"), DeviceListVo.class);
                    if ((devicelistvo != null) && (devicelistvo.getPageList() != null)) {
                        if (TextUtils.isEmpty(deviceName)) {
                            // Updated only for unfiltered pages, for the same reason as in the
                            // station fetch.
                            mTotalCount = devicelistvo.getRowCount();
                        }
                        resultList = devicelistvo.getPageList();
                    }
                } catch (Exception e) {
                }
                if (resultList != null) {
                    if (TextUtils.isEmpty(deviceName)) {
                        if (index == 1) {
                            mAllStations.clear();
                        }
                        mAllStations.addAll(resultList);
                        mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_DEVICES) + "(" + mAllStations.size() + ")");
                        mAllAdapter.setItems(mAllStations);
                        mSearchAdapter.notifyDataSetChanged();
                    } else {
                        mSearchAdapter.setItems(resultList);
                        mSearchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mDfvAllStation.onFooterRefreshComplete();
                mDfvAllStation.onHeaderRefreshComplete();
                mTvAllTitle.setText(getString(R.string.I18N_COMMON_NET_FAIL_RETRY));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                cancleProgressDialog();
            }
        });

    }

    /**
     * Fetches fault types through the shared JsonResults wrapper. Data is used only when
     * result_code is "1", and other codes leave both lists unchanged.
     */
    private void getFaultListByIndex(final int index, final String faultName) {
        RequestParams params = ParamsFactory.queryFaultTypeByDevicePage(
                "",
                String.valueOf(PAGE_SIZE),
                String.valueOf(index),
                faultName
        );

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                TpzTokenUtils.checkToken(StationSearchActivity.this, result);

                JsonResults<FaultTypeVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<FaultTypeVo>>() {
                });
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    if ("1".equals(status)) {
                        // In this method, the refresh indicators stop on success only inside the
                        // "1" branch.
                        mDfvAllStation.onFooterRefreshComplete();
                        mDfvAllStation.onHeaderRefreshComplete();
                        List resultList = jsonResult.getResult_data().getPageList();
                        if (TextUtils.isEmpty(faultName)) {
                            mTotalCount = jsonResult.getResult_data().getRowCount();
                            if (index == 1) {
                                mAllStations.clear();
                            }
                            mAllStations.addAll(resultList);
                            mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_FAULT) + "(" + mAllStations.size() + ")");
                            mAllAdapter.setItems(mAllStations);
                            mSearchAdapter.notifyDataSetChanged();
                        } else {
                            mSearchAdapter.setItems(resultList);
                            mSearchAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mDfvAllStation.onFooterRefreshComplete();
                mDfvAllStation.onHeaderRefreshComplete();
                mTvAllTitle.setText(getString(R.string.I18N_COMMON_NET_FAIL_RETRY));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                cancleProgressDialog();
            }
        });

    }

    /**
     * Work-order version of the same flow. name is the search text, and the user id scopes the
     * request.
     */
    private void getOrderListByIndex(final int index, final String name) {
        RequestParams params = ParamsFactory.queryOrderList(
                application.getLoginUserInfo().getUser_id(),
                String.valueOf(index),
                String.valueOf(PAGE_SIZE),
                "",
                "",
                name
        );

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                TpzTokenUtils.checkToken(StationSearchActivity.this, result);

                JsonResults<WorkOrderVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<WorkOrderVo>>() {
                });
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    if ("1".equals(status)) {
                        mDfvAllStation.onFooterRefreshComplete();
                        mDfvAllStation.onHeaderRefreshComplete();
                        List resultList = jsonResult.getResult_data().getPageList();
                        if (TextUtils.isEmpty(name)) {
                            // Here the row count arrives as a string, so it is parsed. A
                            // non-numeric value would throw NumberFormatException inside the
                            // callback.
                            mTotalCount = Integer.parseInt(jsonResult.getResult_data().getRowCount());
                            if (index == 1) {
                                mAllStations.clear();
                            }
                            mAllStations.addAll(resultList);
                            mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_ORDER) + "(" + mAllStations.size() + ")");
                            mAllAdapter.setItems(mAllStations);
                            mSearchAdapter.notifyDataSetChanged();
                        } else {
                            mSearchAdapter.setItems(resultList);
                            mSearchAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mDfvAllStation.onFooterRefreshComplete();
                mDfvAllStation.onHeaderRefreshComplete();
                mTvAllTitle.setText(getString(R.string.I18N_COMMON_NET_FAIL_RETRY));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                cancleProgressDialog();
            }
        });
    }

    /**
     * Fetches units for the station id from the launch extras. The response type carries rows in
     * unitList, not pageList.
     */
    private void getUnitListByIndex(final int index, final String unit_name) {
        // The request asks for the page index; stationUnitsList carries no name, so unit_name
        // does not reach it.
        RequestParams params = ParamsFactory.stationUnitsList(
                mPsId,
                String.valueOf(PAGE_SIZE),
                String.valueOf(index)
        );

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                TpzTokenUtils.checkToken(StationSearchActivity.this, result);

                JsonResults<UnitDeviceListVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<UnitDeviceListVo>>() {
                });
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    if ("1".equals(status)) {
                        // Rows come from getUnitList instead of the getPageList used by the other
                        // modes.
                        List<UnitDeviceListPo> resultList = jsonResult.getResult_data().getUnitList();
                        if (TextUtils.isEmpty(unit_name)) {
                            // The row count is a string here as well. The refresh indicators in
                            // this success path are not stopped.
                            mTotalCount = Integer.parseInt(jsonResult.getResult_data().getRowCount());
                            if (index == 1) {
                                mAllStations.clear();
                            }
                            mAllStations.addAll(resultList);
                            mTvAllTitle.setText(getString(R.string.I18N_COMMON_ALL_UNIT) + "(" + mAllStations.size() + ")");
                            mAllAdapter.setItems(mAllStations);
                            mSearchAdapter.notifyDataSetChanged();
                        } else {
                            mSearchAdapter.setItems(resultList);
                            mSearchAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mDfvAllStation.onFooterRefreshComplete();
                mDfvAllStation.onHeaderRefreshComplete();
                mTvAllTitle.setText(getString(R.string.I18N_COMMON_NET_FAIL_RETRY));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                cancleProgressDialog();
            }
        });
    }
}
