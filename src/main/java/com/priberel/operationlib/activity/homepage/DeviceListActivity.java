/*
 * Shows a paged grid of devices for one station, filtered by a device-type spinner and by a typed
 * or spoken search text. onCreate reads the station id, station name, title and uuid index from
 * the intent, builds the views, requests the type list (whose callback fills the spinner), then
 * loads page one. Every device page arrives in deviceListCallBack, which either replaces or
 * appends to deviceListPos, sets icon addresses on each device and point, and sends message 1 to
 * the handler so the adapter redraws. Header refresh, a spinner change and a search restart at
 * page 1, while a footer pull asks for the next page only while isCanLoadMoreInfo is true.
 */
package com.priberel.operationlib.activity.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.DeviceListPo;
import com.priberel.libsungrow.entity.po.PointPo;
import com.priberel.libsungrow.entity.vo.DeviceListVo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.UnitDeviceGridViewAdapter;
import com.priberel.operationlib.bean.po.DeviceTypePo;
import com.priberel.operationlib.bean.vo.DeviceTypeVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.karumi.dexter.MultiplePermissionsReport;
import com.obsato.plug.ui.empty.EmptyLayout;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.obsato.plug.ui.refresh.DropdownFreshView;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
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
 *  设备列表界面
 */

public class DeviceListActivity extends BaseActivity implements DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener {

    // 定义中心标题
    private TextView mTvCenterTitle;
    // 定义搜索框
    private MaterialSearchView mSearchUnit;
    // 定义通用下拉框
    private NiceSpinner mNspDevice;
    // 定义左侧返回键
    private LinearLayout mLlBack;
    // 定义左侧图片
    private ImageView mIvLeft;
    // 定义右侧的图片
    private ImageView mIvRight;
    // 定义GridView控件——mGridView
    private GridView mGridView;
    // 定义自定义下拉刷新控件
    private DropdownFreshView mDfvDevice;
    // 定义设备列表适配器
    private UnitDeviceGridViewAdapter deviceGridViewAdapter;
    // 设备列表
    private List<DeviceListPo> deviceListPos = new ArrayList<>();
    // 每一页的数据的个数
    private final int pageSize = 12;
    // 当前的显示页码
    private int pageNumber = 1;
    // 总页数
    private int totalPage = 0;
    // 缺省页面
    private EmptyLayout mEmptyLayout;
    // 接收ps_id
    public String psId;
    // 接收ps_key
    String psKey;
    // 其中的一个的deviceType，新的activity所需要
    String nowDeviceType;
    // 其中的一个的uuid，新的activity所需要
    String uuid;
    // 其中的一个的deviceName，新的activity所需要
    String deviceName;
    // 下拉列表的title内容
    private ArrayList typeNameList = new ArrayList<>();
    // 下拉列表内容对应的设备编码
    private ArrayList typeKeyList = new ArrayList<>();
    // Toolbar
    private Toolbar mTbUnit;
    // 设备类型
    String device_type = null;
    // 当前页
    private String mCurrentPage;
    // 设备的uuid索引
    private String uuidIndex;

    /**
     * Scratch reference used only inside the list callback's loop while each point gets its two
     * icon addresses.
     */
    private PointPo po;

    private Context context;

    /**
     * Updated on every keystroke and sent as the search filter in every device-list request,
     * including header and footer refreshes, so text that was typed but never submitted still
     * filters the results.
     */
    private String searchTxt;

    /**
     * Created in initView; showVoice is called only after the permission check in the voice click
     * listener.
     */
    private TpzVoiceUtils tpzVoiceUtils;

    public String psName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_unit_list);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        context = getApplicationContext();
        Intent deviceIntent = getIntent();
        psId = deviceIntent.getStringExtra("ps_id");
        psName = deviceIntent.getStringExtra("ps_name");
        deviceName = deviceIntent.getStringExtra("device_name");
        uuidIndex = deviceIntent.getStringExtra("uuid_index");
        initView();
        // 显示header的刷新
        mDfvDevice.showHeaderRefreshing();
        getDeviceTypeListNet();
        // The notifyDataSetChanged that onHeaderRefresh posts runs only after onCreate returns, by
        // which time initData below has created the adapter.
        onHeaderRefresh(mDfvDevice);
        initData();
    }

    // 初始化控件
    private void initView() {
        // 将所有类型的设备添加至 typeNameList 中
        typeNameList.add(getString(R.string.all_device_type));
        mTbUnit = (Toolbar) findViewById(R.id.unit_toolbar);
        mLlBack = (LinearLayout) findViewById(R.id.ll_title_left_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvLeft = (ImageView) findViewById(R.id.iv_title_left_only);
        mIvLeft.setVisibility(View.GONE);
        mIvRight = (ImageView) findViewById(R.id.iv_title_rigth_only);
        mIvRight.setVisibility(View.GONE);
        mTvCenterTitle = (TextView) findViewById(R.id.tv_title_middle_headline);
        mTvCenterTitle.setText(deviceName);
        mNspDevice = (NiceSpinner) findViewById(R.id.nsp_device);
        mNspDevice.setMyColor(Color.BLACK);
        mNspDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new type selection shows the header indicator and reloads from page 1, and
                // getDeviceListBySpinner reads the new selection.
                mDfvDevice.showHeaderRefreshing();
                onHeaderRefresh(mDfvDevice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs before the options menu is inflated, so the search item may not exist yet;
        // showSearch checks for null.
        showSearch(true);
        // 设置搜索监听事件
        mSearchUnit = (MaterialSearchView) findViewById(R.id.msv_search_unit);
        mSearchUnit.setHint(getString(R.string.search_device_name));
        // 将toolbar设置为ActionBar
        setSupportActionBar(mTbUnit);
        // 设置toolbar为空标题，这样中央title才会显示成功
        getSupportActionBar().setTitle(null);
        // 设置语音识别监听事件
        tpzVoiceUtils = new TpzVoiceUtils(this, new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // Each partial dictation result is stored in mIatResults under its "sn" value; if
                // the JSON cannot be parsed, sn stays null and null becomes the key.
                String text = JsonResponseParser.parseIatResult(recognizerResult.getResultString());
                String sn = null;
                try {
                    JSONObject jsonObject = new JSONObject(recognizerResult.getResultString());
                    sn = jsonObject.optString("sn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mIatResults.put(sn, text);

                // Rebuilds the whole text from every stored piece in arrival order, skipping any
                // piece that contains a comma or "。", so only single-sentence input passes; for
                // example pieces "设备" and "。" give "设备".
                StringBuffer resultBuffer = new StringBuffer();
                for (String key : mIatResults.keySet()) {
                    // 只允许输入一句话
                    String value = mIatResults.get(key);
                    if (!value.contains(",") && !value.contains("。")) {
                        resultBuffer.append(mIatResults.get(key));
                    }
                }
                TpzAppUtils.showLongToast(resultBuffer.toString());

                // Shows the recognised text in the search box without submitting it.
                mSearchUnit.setQuery(resultBuffer.toString(), false);

                // On the final piece the search runs; searchData ignores its argument and filters
                // with searchTxt.
                if (isLast) {
                    // 是否是最后一个
                    searchData(sn);
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
        mSearchUnit.setCursorDrawable(R.drawable.color_cursor_white);
        mSearchUnit.setVoiceSearch(true);
        mSearchUnit.showVoice(true);
        mSearchUnit.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // 执行查询
                searchData(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // 实时更新查询字段
                searchTxt = newText;
                // Returning false leaves default handling of the text change to the search view.
                return false;
            }
        });

        mSearchUnit.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {
                // 当搜索框关闭的时候，重新加载数据
                searchData(null);
            }
        });

        mSearchUnit.setmOnVoiceClickListener(new MaterialSearchView.OnVoiceClickListener() {
            @Override
            public void onVoiceClick() {
                // 添加动态权限申请
                PermissionUtils.checkPermissions(DeviceListActivity.this, new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                }, new PermissionUtils.MultiplePermissionUtilListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Clears earlier dictation pieces and the box so the new recognition
                        // starts from empty text.
                        mIatResults.clear();
                        mSearchUnit.setQuery("", false);
                        tpzVoiceUtils.showVoice();
                    }
                });
            }
        });

        mSearchUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Looked up last in initView; onCreate calls showHeaderRefreshing on it right after
        // initView returns, so it must be set by then.
        mDfvDevice = (DropdownFreshView) findViewById(R.id.dfv_device);
        mDfvDevice.setOnHeaderRefreshListener(this);
        mDfvDevice.setOnFooterRefreshListener(this);
    }

    // 初始化数据
    private void initData() {
        // The adapter gets the same deviceListPos instance that the callback clears and fills in
        // place.
        deviceGridViewAdapter = new UnitDeviceGridViewAdapter(this, deviceListPos);
        mGridView = (GridView) findViewById(R.id.my_gridview);
        mGridView.setAdapter(deviceGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped device's key, type, uuid and name are stored in fields and passed to
                // the detail screen.
                psKey = String.valueOf(deviceListPos.get(position).getPs_key());
                nowDeviceType = String.valueOf(deviceListPos.get(position).getDevice_type());
                uuid = String.valueOf(deviceListPos.get(position).getUuid());
                deviceName = String.valueOf(deviceListPos.get(position).getDevice_name());
                // 跳转到相应的Activity中
                IntentUtils.toDeviceDetailsActivity(DeviceListActivity.this, psId, psKey, nowDeviceType, uuid, deviceName);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the toolbar's search menu item so the item opens it.
        mSearchUnit.setMenuItem(item);
        return true;
    }

    /**
     * 通用查询监听
     *
     * @param query
     */
    private void searchData(String query) {
        // Restarts at page 1 but keeps device_type from the last spinner-based load instead of
        // reading the spinner again.
        pageNumber = 1;
        mDfvDevice.showHeaderRefreshing();
        getDeviceTypeFromNet(pageNumber, device_type);
    }

    private void showSearch(boolean ifShow) {

        View searchView = mTbUnit.findViewById(R.id.action_search);

        if (searchView != null) {
            searchView.setVisibility(ifShow ? View.VISIBLE : View.GONE);
        }
    }

    // 从网上获取设备类型列表
    private void getDeviceTypeListNet() {
        // The type list is requested by uuidIndex with the excluded types, without a station id.
        RequestParams params = ParamsFactory.getDeviceTypeList("", null, null, uuidIndex, SungrowConstants.EXCLUDE_DEVICE_TYPE);
        x.http().post(params, getDeviceTypeListCallBack);
    }

    /**
     * 根据spinner的所选类型下拉出不同的设备
     */
    private void getDeviceListBySpinner(int nowPageNumber) {
        this.pageNumber = nowPageNumber;
        // For example, spinner index 0 sends no type filter (all devices), and index 3 sends
        // typeKeyList.get(2).
        int pos = mNspDevice.getSelectedIndex();
        if (pos == 0) {
            device_type = null;
        } else {
            device_type = typeKeyList.get(pos - 1).toString();
        }
        getDeviceTypeFromNet(pageNumber, device_type);
    }

    private void getDeviceTypeFromNet(int page, String device_type) {
        mCurrentPage = String.valueOf(page);
        // The literal "12" is the page size sent to the server, and it must match pageSize, which
        // the callback uses to compute totalPage.
        RequestParams params = ParamsFactory.queryDeviceList(psId, uuidIndex, searchTxt, device_type, mCurrentPage, "12", "1", null, SungrowConstants.EXCLUDE_DEVICE_TYPE, "1");
        x.http().post(params, deviceListCallBack);
    }

    /**
     * 上拉刷新
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // pageNumber was already advanced by the previous successful callback, so this requests
        // the next page; after page 1 of 3 it asks for page 2.
        if (isCanLoadMoreInfo) {
            getDeviceListBySpinner(pageNumber);
            // Sends message 1 at once, redrawing with the current list before the response; a
            // successful response sends another.
            mDfvDevice.post(new Runnable() {
                @Override
                public void run() {
                    TpzAppUtils.sendMsg(handler, 1);
                }
            });
        } else {
            Toast.makeText(this, "已是最后一页", Toast.LENGTH_SHORT).show();
            // No request is made here, so the footer indicator is ended directly instead of in
            // onFinished.
            deviceGridViewAdapter.notifyDataSetChanged();
            mDfvDevice.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Header refresh always asks for page 1, which makes the callback clear the list before
        // adding rows.
        getDeviceListBySpinner(1);
        mDfvDevice.post(new Runnable() {
            @Override
            public void run() {
                deviceGridViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A LinkedHashMap keeps insertion order, so joined voice text follows the order in which
     * pieces arrived.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    // 根据handler来做界面的更新或者刷新
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    deviceGridViewAdapter.setDeviceListPos(deviceListPos);
                    deviceGridViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private org.xutils.common.Callback.CommonCallback getDeviceTypeListCallBack = new org.xutils.common.Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // The token check runs on the raw response before any parsing.
            TpzTokenUtils.checkToken(DeviceListActivity.this, result);
            JsonResults<DeviceTypeVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceTypeVo>>() {
            });
            if (jsonResult != null) {
                String status = jsonResult.getResult_code();
                // Types are added only when result code is "1".
                if ("1".equals(status)) {
                    List<DeviceTypePo> typeBeanList = jsonResult.getResult_data().getDeviceTypeList();
                    if (TpzUtils.isNotEmpty(typeBeanList)) {
                        // The lists stay parallel with an offset of one: typeKeyList[i] is the
                        // code for typeNameList[i + 1], because of the "all types" entry. Each
                        // call appends, and onCreate makes the call once.
                        for (int i = 0; i < typeBeanList.size(); i++) {
                            typeKeyList.add(String.valueOf(typeBeanList.get(i).getDevice_type()));
                            typeNameList.add(typeBeanList.get(i).getType_name());
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // onFinished runs after success and after failure, so the spinner always gets at least
            // the "all types" entry.
            mNspDevice.attachDataSource(typeNameList);
        }
    };

    private org.xutils.common.Callback.CommonCallback<String> deviceListCallBack = new org.xutils.common.Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            TpzTokenUtils.checkToken(DeviceListActivity.this, result);
            JsonResults<DeviceListVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceListVo>>() {
            });

            if (jsonResult != null) {
                String status = jsonResult.getResult_code();
                if ("1".equals(status)) {
                    try {
                        DeviceListVo deviceListVo = jsonResult.getResult_data();
                        if (deviceListVo != null) {
                            int rowCount = deviceListVo.getRowCount();
                            // Ceiling division: 25 rows with pageSize 12 gives (25 + 11) / 12 = 3
                            // pages; 0 rows gives 0 pages.
                            totalPage = (rowCount + pageSize - 1) / pageSize;
                            // 第一页的时候，清空原有数据
                            if (pageNumber == 1 && deviceListPos.size() > 0) {
                                deviceListPos.clear();
                            }
                            // 将数据添加到deviceListPos中去
                            if (TpzUtils.isNotEmpty(deviceListVo.getPageList())) {
                                mEmptyLayout.setErrorType(4);
                                deviceListPos.addAll(jsonResult.getResult_data().getPageList());
                                // The loop walks the whole list, not just the new page, so earlier
                                // rows get their icon addresses set again.
                                for (int i = 0; i < deviceListPos.size(); i++) {
                                    deviceListPos.get(i).setTypeUrl("http://files.example/icon/devicetype/p" + deviceListPos.get(i).getDevice_type() + ".png");
                                    // A device whose point data is null throws here, and the catch
                                    // below ends handling of that response before the page
                                    // counters change.
                                    for (int j = 0; j < deviceListPos.get(i).getPoint_data().size(); j++) {
                                        po = deviceListPos.get(i).getPoint_data().get(j);
                                        po.setPoint_url1("http://files.example/icon/devicepoint/p" + deviceListPos.get(i).getPoint_data().get(j).getPoint_id() + "_ffffff.png");
                                        po.setPoint_url2("http://files.example/icon/devicepoint/p" + deviceListPos.get(i).getPoint_data().get(j).getPoint_id() + "_878787.png");
                                    }
                                }
                                TpzAppUtils.sendMsg(handler, 1);
                            } else {
                                // An empty page shows the empty state only when nothing is listed
                                // yet; otherwise the rows already loaded stay visible.
                                if (deviceListPos == null || deviceListPos.size() == 0) {
                                    mEmptyLayout.setErrorType(3);
                                }
                            }

                            // For example, with pageNumber 1 and totalPage 3, pageNumber becomes 2
                            // and more loading is allowed; with pageNumber 3 loading stops.
                            if (pageNumber < totalPage) {
                                pageNumber++;
                                isCanLoadMoreInfo = true;
                            } else {
                                isCanLoadMoreInfo = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The error layout replaces the grid only when no rows are shown; the failure toast
            // appears in every case.
            if (deviceListPos == null || deviceListPos.size() == 0) {
                mEmptyLayout.setErrorType(1);
            }
            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAILED));

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Both indicators are ended after every outcome, because the same callback serves
            // header and footer loads.
            mDfvDevice.onHeaderRefreshComplete();
            mDfvDevice.onFooterRefreshComplete();
        }
    };

    /**
     * Starts true, so a footer pull before the first response still sends a request.
     */
    private boolean isCanLoadMoreInfo = true;
}
