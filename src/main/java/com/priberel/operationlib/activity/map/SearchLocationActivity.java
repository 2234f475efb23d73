package com.priberel.operationlib.activity.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps.model.LatLng;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.bean.AMapPoi;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.obsato.plug.ui.empty.EmptyLayout;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.operationlib.R;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.PrefsHelper;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.List;

/**
 * <功能描述>
 * <地图搜索位置>
 */
@Route(path = "/operation/SearchLocationActivity")
public class SearchLocationActivity extends BaseActivity implements View.OnClickListener {

    private AutoCompleteTextView addressInput;
    private TextView cancelButton;
    private ListView addressList;
    private AddressListAdapter adapter;
    private String searchKeyword;
    private List<AMapPoi> searchResults = new ArrayList<>();
    private String cityCode;

    EmptyLayout emptyLayout;
    List<MapPositionBean> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        // Null when the caller sets no "city_code" extra; it is passed to the POI search as is.
        cityCode = getIntent().getStringExtra("city_code");
        initView();
        initAction();
        // Must run after initView, and fills historyList, which saveHistory later reads and
        // modifies.
        showHistory();
    }

    private void initAction() {
        findViewById(R.id.btn_search).setOnClickListener(this);

        //搜索
        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!v.getText().toString().trim().isEmpty()) {
                        // Clearing first keeps the list from showing stale results while the new
                        // request is in flight.
                        if (searchResults.size() > 0) {
                            searchResults.clear();
                            adapter.notifyDataSetChanged();
                        }
                        searchKeyword = v.getText().toString().trim();
                        searchPoi(searchKeyword);
                    }
                    // Consuming the search action keeps the IME from acting on it again, even when
                    // the text is blank.
                    return true;
                }
                return false;
            }
        });

        cancelButton.setOnClickListener(this);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes searchResults directly, so that list must stay the exact list
                // backing the adapter.
                AMapPoi poi = searchResults.get(position);
                MapPositionBean bean = new MapPositionBean();
                bean.setLatLonPoint(new LatLng(poi.getLatitude(), poi.getLongitude()));
                bean.setTitle(poi.getName());
                bean.setDetailAddress(poi.getAddress());

                // The chosen place is handed back through this shared key, not through an activity
                // result; history reuses the same key.
                AppConfig.getInstance().saveString("sp_key_location", JSON.toJSONString(bean));

                // Depends on historyList having been loaded by showHistory in onCreate.
                saveHistory(bean);
                finish();
            }
        });
    }

    private void initView() {
        addressInput = findViewById(R.id.actv_iuput);
        cancelButton = findViewById(R.id.btn_cancel);
        addressList = findViewById(R.id.lv_all_address);

        adapter = new AddressListAdapter(this, searchResults);
        addressList.setAdapter(adapter);

        emptyLayout = findViewById(R.id.error_layout);

    }


    /**
     * The history panel stays hidden when there is no saved history, so the empty case needs no
     * view.
     */
    private void showHistory() {
        historyList = loadHistory();
        if (historyList != null && historyList.size() > 0) {
            findViewById(R.id.ll_history).setVisibility(View.VISIBLE);
            ListView historyListView = findViewById(R.id.lv_search_history);
            HistorySearchAdapter historyAdapter = new HistorySearchAdapter(historyList, this);
            historyListView.setAdapter(historyAdapter);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a history entry only republishes it under the location key; the
                    // history order is left unchanged.
                    findViewById(R.id.ll_history).setVisibility(View.GONE);

                    MapPositionBean location = historyList.get(position);
                    AppConfig.getInstance(getApplication()).saveString("sp_key_location", JSON.toJSONString(location));

                    finish();

                }
            });
        }
    }

    /**
     * History is stored per user id under "search_tag", so switching accounts gives a separate
     * list. A blank value yields an empty mutable list, so saveHistory can always add to it.
     */
    private List loadHistory() {
        String jsonString = PrefsHelper.getString(this, BaseApplication.getInstance().getUser_id(), "search_tag", Integer.MAX_VALUE);
        if (TextUtils.isEmpty(jsonString)) {
            return new ArrayList();
        } else {
            ArrayList<MapPositionBean> historyList = JSON.parseObject(jsonString, new TypeReference<ArrayList<MapPositionBean>>() {
            });
            return historyList;
        }

    }

    /**
     * Keeps most-recent-first order with no duplicates, capped at 20 entries. contains/remove rely
     * on MapPositionBean equality, so a re-picked place moves to the front rather than appearing
     * twice.
     */
    private void saveHistory(MapPositionBean mapPositionBean) {
        if (historyList.contains(mapPositionBean)) {
            historyList.remove(mapPositionBean);
        }
        historyList.add(0, mapPositionBean);
        if (historyList.size() > 20) {
            // A copy is taken because a subList is a view of the old list; for example, 21 entries
            // become the newest 20.
            historyList = new ArrayList(historyList.subList(0, 20));
        }

        String jsonString = JSON.toJSONString(historyList);
        PrefsHelper.putString(this, BaseApplication.getInstance().getUser_id(), "search_tag", jsonString);

    }

    private void searchPoi(String key) {
        KeyboardUtils.hideKeyboard(this);
        // Hides the keyboard first so the result list is not covered by it.
        HttpRequest.getInfoFromAMap("3", null, null, key, cityCode, new HttpGlobalHandlerCallback<AMapInfo>() {
            @Override
            public void onSuccess(JsonResults<AMapInfo> jsonResults) {
                emptyLayout.setVisibility(View.GONE);
                // Any answer from the server, even an empty one, replaces the history panel with
                // the results area.
                findViewById(R.id.ll_history).setVisibility(View.GONE);
                searchResults.clear();
                searchResults.addAll(jsonResults.getResult_data().getPois());
                adapter.notifyDataSetChanged();
                // An empty result shows the empty layout in place of a blank list.
                if (searchResults.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(7);
                }
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            if (!addressInput.getText().toString().trim().isEmpty()) {
                searchKeyword = addressInput.getText().toString().trim();
                searchPoi(searchKeyword);
            }
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }


}
