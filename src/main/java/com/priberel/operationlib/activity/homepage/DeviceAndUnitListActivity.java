/*
 * Shows one power station's devices as a paged grid, filtered by a device-type spinner and a text
 * or voice search box, with a tab that swaps in a unit-list fragment. Two POST requests feed it:
 * one loads device types into parallel name and key lists and caches a type map in preferences;
 * the other loads a page of devices into deviceListPos, which the grid adapter shares. Paging
 * state (pageNumber, totalPage, isCanLoadMoreInfo) is shared by pull-down refresh, pull-up
 * load-more and search. When started with register_tag "REGISTER", a modal dialog repeats the
 * device request every five seconds for up to five minutes. It closes early once a device of type
 * "1" reports a numeric point value.
 */
package com.priberel.operationlib.activity.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.DeviceListPo;
import com.priberel.libsungrow.entity.po.PointPo;
import com.priberel.libsungrow.entity.vo.DeviceListVo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.AppManager;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.DeviceGridViewAdapter;
import com.priberel.operationlib.bean.po.DeviceTypePo;
import com.priberel.operationlib.bean.vo.DeviceTypeVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.karumi.dexter.MultiplePermissionsReport;
import com.obsato.plug.bean.TpzMap;
import com.obsato.plug.ui.empty.EmptyLayout;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.obsato.plug.ui.refresh.DropdownFreshView;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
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
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the add-icon click handler and both refresh listeners of the pull-to-refresh
 * container, so dfv_station calls onHeaderRefresh and onFooterRefresh on this activity directly.
 */
public class DeviceAndUnitListActivity extends BaseActivity
        implements
        View.OnClickListener,
        DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener
{

    private EmptyLayout mEmptyLayout;
    private Toolbar myToolbar;
    private MaterialSearchView mSearchView;
    private LinearLayout ll_left_tb;
    private NiceSpinner nsp_device;
    private TextView tv_center_left_tb, tv_center_right_tb;
    public TextView tv_current_unit, tv_rifa_power;
    private DropdownFreshView dfv_station;
    private SimpleDraweeView sdv_left, sdv_middle, sdv_right;
    private TextView tv_left, tv_middle, tv_right;
    private LinearLayout ll_device_head, ll_device_title, ll_unit_list, ll_unit_list_content;

    private ImageView iv_search;

    private List<Integer> dataList = new ArrayList<Integer>();
    /**
     * Backing list shared with the grid adapter and the item click handler. A page-1 response
     * clears it and later pages append, so a grid position is also an index into this list.
     */
    private List<DeviceListPo> deviceListPos = new ArrayList<DeviceListPo>();

    /**
     * typeNameList and typeKeyList run in parallel. Index 0 is the "all types" entry with a null
     * key, added in initView. Each loaded type appends its name and its key (as a String) at the
     * same index, so a spinner index picks the matching key.
     */
    private ArrayList typeNameList = new ArrayList();
    private ArrayList typeKeyList = new ArrayList();

    private GridView gridView;
    private DeviceGridViewAdapter deviceGridViewAdapter;
    /**
     * Set after each successful page. It is true while more pages remain, and false once the page
     * just received was the last one. onFooterRefresh checks it before asking for another page.
     */
    private boolean isCanLoadMoreInfo = true;

    public String psId = null;
    public String psName = null;

    public String deviceName = null;

    /**
     * Filled by ceiling division of the row count by pageSize; stays 0 until a response arrives.
     */
    private int totalPage = 0;
    private final int pageSize = 12;
    /**
     * Holds the next page to request: reset to 1 by refresh and search, then advanced by the list
     * callback after each page that is not the last.
     */
    private int pageNumber = 1;
    /**
     * Scratch reference reassigned for each point while the callback builds point icon URLs.
     */
    private PointPo po;
    private Context context;
    /**
     * 搜索类型
     */
    private String device_type = null;
    /**
     * 搜索设备名称
     */
    private String searchTxt;

    /**
     * 语音识别结果
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * 单元列表fragment标识
     */

    private String fragmentTag;

    /**
     * Created once by initUnitListData and placed in ll_unit_list_content.
     */
    private UnitFragment unitFragment;

    // 1: 刷新设备列表 3: 重新获取设备类型
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            // Message 1 rebinds the adapter to deviceListPos and redraws the grid; message 3
            // reloads the device types. The Handler is built without a Looper, so it runs on the
            // thread that created the activity.
            switch (msg.what) {
                case 1:
                    deviceGridViewAdapter.setDeviceListPos(deviceListPos);
                    deviceGridViewAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Sent by the registration search when a device reports data and by the
                    // dialog's retry button. Each load appends to the type lists.
                    getDeviceTypeListNet();
                    break;
                default:
                    break;
            }
        }
    };

    //添加设备之后的标识
    private int ADD_DEVICE_TAG = -1;
    /**
     * Name passed in the intent, shown as a placeholder first entry when ADD_DEVICE_TAG is not -1.
     */
    private String device_name_add;
    private String register_tag;
    /**
     * Search dialog, created only in registration mode; its text is tvContent and its spinning
     * icon is ivSearching.
     */
    AlertDialog searchDialog;
    TextView tvContent;
    //激活刷新等待动画
    private Animation rotateAnimation;

    //倒数等待计时器
    TimeCount time = new TimeCount(300000L, 1000L);

    //倒数时间选择按钮
    private Button positiveBtn;
    //成员变量:我们新建网络请求
    private Cancelable typeCancelable;

    /**
     * Last device-list payload received, kept so TimeCount.onFinish can check whether any device
     * of type "1" appeared.
     */
    private DeviceListVo vo;
    /**
     * Sent as the last argument of every device-list request; "1" normally, switched to "0" by
     * onCreate in registration mode.
     */
    private String query_type = "1";

    /**
     * Text the countdown copies into the dialog every second. It starts as the "searching" string
     * and switches to the "searching data" string once a type "1" device appears in a response.
     */
    private String waitTip;
    private String mCurrentPage;
    ImageView ivSearching;
    /**
     * Preferences wrapper used to store the device-type map as JSON.
     */
    private PreferenceUtils pu;
    /**
     * Read from the intent. While it is true, getDeviceListBySpinner keeps device_type instead of
     * reading the spinner. The type callback's onFinished then selects index 0 and clears the
     * flag, so it applies once.
     */
    private boolean device_tag;

    private TpzVoiceUtils tpzVoiceUtils;
    /**
     * Handles the device-type response by appending each type to the parallel lists, then binds
     * the spinner in onFinished.
     */
    private CommonCallback getDeviceTypeListCallBack=new CommonCallback<String>() {

        @Override
        public void onSuccess(String reponse) {
            TpzTokenUtils.checkToken(DeviceAndUnitListActivity.this, reponse);
            JsonResults<DeviceTypeVo> jsonResult = JsonTools.convertFromJson(reponse,
                    new TypeToken<JsonResults<DeviceTypeVo>>() {
                    });
            if (jsonResult != null) {
                String status = jsonResult.getResult_code();
                // Result code "1" is the only success code handled. Any other code, or a response
                // that fails to parse, leaves the lists as they were.
                if ("1".equals(status)) {
                    //设备类型
                    List<DeviceTypePo> typeBeanList = jsonResult.getResult_data().getDeviceTypeList();
                    // Maps each type key to its name, saved as JSON under the single-device-type
                    // preference key after the loop.
                    TpzMap tpzMap = new TpzMap();
                    if (TpzUtils.isNotEmpty(typeBeanList)) {
                        for (int i = 0; i < typeBeanList.size(); i++) {
                            tpzMap.put(typeBeanList.get(i).getDevice_type(), typeBeanList.get(i).getType_name());
                            // Keys are stored as Strings so getDeviceListBySpinner can read them
                            // back with toString.
                            typeKeyList.add(String.valueOf(typeBeanList.get(i).getDevice_type()));
                            typeNameList.add(typeBeanList.get(i).getType_name());
                        }
                        pu.setString(SungrowConstants.SP_KEY.SINGLE_DEVICE_TYPE, GsonChangeUtils.ChangeTojson(tpzMap));

                    }
                }
            }
        }

        // Errors are ignored here; onFinished still rebinds the spinner to whatever the lists
        // already hold.
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

            // onFinished runs after success, error or cancel, so the spinner is always rebound to
            // typeNameList, which holds at least the "all types" entry.
            nsp_device.setMyColor(Color.BLACK);
            nsp_device.setTintColor(R.color.black);
            //设备类型
            nsp_device.attachDataSource(typeNameList);
            // One-shot: the first type load started with device_tag set resets the spinner to "all
            // types" and clears the flag.
            if (device_tag) {
                nsp_device.setSelectedIndex(0);
                device_tag = false;
            }

        }
    };
    /**
     * Handles a page of devices: it checks the registration search, replaces or extends
     * deviceListPos, builds icon URLs, redraws, and works out whether more pages remain.
     */
    private org.xutils.common.Callback.CommonCallback<String> deviceListCallBack = new org.xutils.common.Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String reponse) {
            TpzTokenUtils.checkToken(DeviceAndUnitListActivity.this, reponse);
            JsonResults<DeviceListVo> jsonResult = JsonTools.convertFromJson(reponse,
                    new TypeToken<JsonResults<DeviceListVo>>() {
                    });
            if (jsonResult == null) {
                return;
            }
            String status = jsonResult.getResult_code();
            if ("1".equals(status)) {
                try {
                    DeviceListVo deviceListVo = jsonResult.getResult_data();
                    // Kept for the countdown's final message even when the page is empty.
                    vo = jsonResult.getResult_data();
                    if ("REGISTER".equals(register_tag)) {
                        if (null != deviceListVo && (TpzUtils.isNotEmpty(deviceListVo.getPageList()))) {
                            for (DeviceListPo po : deviceListVo.getPageList()) {
                                // Only devices whose type is the string "1" can end the
                                // registration search.
                                if ("1".equals(po.getDevice_type())) {
                                    waitTip = getString(R.string.I18N_COMMON_DEVICE_DATA_SEARCHING);
                                    for (PointPo pointPo : po.getPoint_data()) {
                                        if (TpzUtils.isNotEmpty(pointPo.getValue())) {
                                            if (TpzUtils.strIsNum(pointPo.getValue())) {
                                                // The first point with a non-empty numeric value,
                                                // while the dialog is showing, closes the dialog and
                                                // stops its spinner. It also requests the types
                                                // through the handler and clears searchTag so no
                                                // further poll is scheduled. The break leaves only
                                                // the point loop.
                                                if (searchDialog != null && searchDialog.isShowing()) {
                                                    searchDialog.dismiss();
                                                    ivSearching.clearAnimation();
                                                    TpzAppUtils.sendMsg(handler, 3);
                                                    searchTag = false;
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                    int rowCount = deviceListVo.getRowCount();
                    // Ceiling division: 25 rows with pageSize 12 gives (25 + 11) / 12 = 3 pages,
                    // 24 rows gives 2, and 0 rows gives 0.
                    totalPage = (rowCount + pageSize - 1) / pageSize;
                    if (pageNumber == 1) {
                        if (deviceListPos.size() > 0) {
                            deviceListPos.clear();
                        }
                        // After a device was just added, one placeholder entry carrying only its
                        // name goes first on page 1. The tag is reset so later refreshes do not
                        // add it again.
                        if (ADD_DEVICE_TAG != -1) {
                            ADD_DEVICE_TAG = -1;
                            DeviceListPo po = new DeviceListPo();
                            po.setDevice_name(device_name_add);
                            deviceListPos.add(po);
                        }
                    }

                    // For a non-empty page, the empty layout gets type 4 and the new items are
                    // appended after any earlier pages.
                    if (TpzUtils.isNotEmpty(deviceListVo.getPageList())) {
                        mEmptyLayout.setErrorType(4);
                        deviceListPos.addAll((jsonResult.getResult_data()).getPageList());
                        // URLs are rebuilt for every entry in deviceListPos, not only the new
                        // page. The device icon comes from the device type. Each point gets two
                        // URLs from its point id, differing only in the colour suffix, and setdata
                        // uses point_url2.
                        for (int i = 0; i < deviceListPos.size(); i++) {
                            deviceListPos.get(i).setTypeUrl("http://files.pvportal.example/icon/devicetype/p" + deviceListPos.get(i).getDevice_type() + ".png");
                            //循环测点
                            for (int j = 0; j < deviceListPos.get(i).getPoint_data().size(); j++) {
                                po = deviceListPos.get(i).getPoint_data().get(j);
                                po.setPoint_url1("http://files.pvportal.example/icon/devicepoint/p" + deviceListPos.get(i).getPoint_data().get(j).getPoint_id() + "_ffffff.png");
                                po.setPoint_url2("http://files.pvportal.example/icon/devicepoint/p" + deviceListPos.get(i).getPoint_data().get(j).getPoint_id() + "_878787.png");
                            }
                        }
                        // Message 1 redraws the grid through the handler, and setdata then updates
                        // the shared point header from the same list.
                        TpzAppUtils.sendMsg(handler, 1);
                        setdata(deviceListPos);

                    } else {
                        // An empty page shows the empty state only if nothing is listed yet, so an
                        // empty later page leaves earlier results visible.
                        if (deviceListPos == null || deviceListPos.size() == 0) {
                            mEmptyLayout.setErrorType(3);

                        }
                    }
                    // With totalPage 3: after page 1, pageNumber becomes 2 and more can load;
                    // after page 3 it stays 3 and loading stops.
                    if (pageNumber < totalPage) {
                        pageNumber++;
                        isCanLoadMoreInfo = true;
                    } else {
                        isCanLoadMoreInfo = false;
                    }


                } catch (Exception e) {
                    // Any exception while handling the page is printed, and the remaining steps,
                    // including the paging update, are skipped.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A failure shows the empty state only when nothing is listed; the failure toast
            // appears in every case.
            if (deviceListPos == null || deviceListPos.size() == 0) {
                mEmptyLayout.setErrorType(1);
            }
            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAILED));
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Both indicators are stopped whichever one started the request, since both refresh
            // paths share this callback.
            dfv_station.onHeaderRefreshComplete();
            dfv_station.onFooterRefreshComplete();
            // In registration mode, every finished request (success, error or cancel) schedules
            // another one five seconds later while searchTag is still true. This loop runs until
            // stop, the countdown, a numeric reading or onDestroy clears the flag.
            if ("REGISTER".equals(register_tag)) {
                if (searchTag) {
                    searchDeviceFor5Sec();
                }
            }
        }
    };

    //成员变量:我们新建网络请求
    private Cancelable searchCancelable;

    /**
     * Passes the device name, station id and add tag. ps_name, device_tag and register_tag are not
     * set here, so onCreate reads null, false and null for them.
     */
    public static void launch(Context startingActivity, String device_name, String ps_id, int device_add_tag) {
        Intent intent = new Intent(startingActivity, DeviceAndUnitListActivity.class);
        intent.putExtra("device_name", device_name);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("device_add_tag", device_add_tag);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_device_list);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        context = getApplicationContext();
        pu = PreferenceUtils.getInstance(context);
        Intent deviceIntent = getIntent();
        psId = deviceIntent.getStringExtra("ps_id");
        psName = deviceIntent.getStringExtra("ps_name");
        device_tag = deviceIntent.getBooleanExtra("device_tag", false);
        // -1 is the default and means no device was just added; any other value makes the first
        // page start with the placeholder entry.
        int device_add_tag = deviceIntent.getIntExtra("device_add_tag", -1);
        ADD_DEVICE_TAG = device_add_tag;
        device_name_add = deviceIntent.getStringExtra("device_name");
        register_tag = deviceIntent.getStringExtra("register_tag");

        initView();
        initAnimation();

        // Registration mode opens the search dialog, which issues the first request itself, and
        // only then sets query_type to "0". That first request was already built with "1", so only
        // later polls carry "0". Other launches load page 1 and the types at once.
        if ("REGISTER".equals(register_tag)) {
            searchDeviceListDialog();
            waitTip = getString(R.string.I18N_COMMON_DEVICE_SEARCHING);
            query_type = "0";
        } else {
            dfv_station.showHeaderRefreshing();
            onHeaderRefresh(dfv_station);
            getDeviceTypeListNet();
        }
        // Creates the grid adapter that handler message 1 and both refresh callbacks use.
        initDeviceListData();
        initUnitListData();

    }

    /**
     * 初始化动画对象
     */
    private void initAnimation() {
        // A linear interpolator keeps the rotation at constant speed instead of easing at each
        // turn.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
    }

    /**
     * 搜索设备dialog
     */
    private void searchDeviceListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.opera_dialog_device_searching, null);
        ivSearching = (ImageView) view.findViewById(R.id.ivSearching);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        builder.setView(view);
        // Stop clears searchTag so no further poll is scheduled, cancels both pending requests,
        // stops the icon, closes the dialog and cancels the countdown.
        builder.setNegativeButton(R.string.I18N_COMMON_STOP, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchTag = false;
                if (null != typeCancelable) {
                    typeCancelable.cancel();
                }

                if (null != searchCancelable) {
                    searchCancelable.cancel();
                }
                ivSearching.clearAnimation();
                searchDialog.dismiss();
                time.cancel();
            }
        });
        // The positive button gets a null listener here and a real one after show(). AlertDialog's
        // own button handling would dismiss the dialog on click, and getButton only returns the
        // button once the dialog is shown.
        builder.setPositiveButton(getString(R.string.I18N_COMMON_TILL_SEARCHING), null);
        // Back and outside taps cannot close the dialog; only Stop, or a device reporting data,
        // does.
        builder.setCancelable(false);
        searchDialog = builder.create();
        searchDialog.show();
        ivSearching.setAnimation(rotateAnimation);
        positiveBtn = searchDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resumes polling, requests page 1 and the types again, hides itself and
                // restarts the five-minute countdown.
                searchTag = true;
                ivSearching.setVisibility(View.VISIBLE);
                ivSearching.setAnimation(rotateAnimation);
                //设备列表接口
                getDeviceListBySpinner(1);
                TpzAppUtils.sendMsg(handler, 3);
                positiveBtn.setVisibility(View.GONE);
                time.start();

            }
        });
        // Hidden until the countdown finishes.
        positiveBtn.setVisibility(View.GONE);
        //启动倒计时
        time.start();
        // First poll; every later poll is scheduled from the list callback's onFinished.
        getDeviceListBySpinner(1);
    }

    /**
     * Countdown built with 300000 ms and a 1000 ms interval, so it ticks each second for five
     * minutes.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick copies waitTip, so a change made by the list callback shows within a
            // second.
            tvContent.setText(waitTip);
        }

        @Override
        public void onFinish() {
            // On timeout, polling and both requests stop. The message then depends on the last
            // payload: any type "1" device gives the "data search" text, otherwise the "nothing
            // found" text. The retry button is then shown.
            searchTag = false;
            ivSearching.clearAnimation();
            ivSearching.setVisibility(View.GONE);
            if (null != searchCancelable) {
                searchCancelable.cancel();
            }
            if (null != typeCancelable) {
                typeCancelable.cancel();
            }

            String text_tip = getString(R.string.I18N_COMMON_DEVICE_SEARCHING_NULL);
            if (vo != null && vo.getPageList() != null) {
                for (DeviceListPo po : vo.getPageList()) {
                    if ("1".equals(po.getDevice_type())) {
                        text_tip = getString(R.string.I18N_COMMON_DEVICE_DATA_SEARCH);
                        break;
                    }
                }
            }

            tvContent.setText(text_tip);
            positiveBtn.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Polling flag, starting true. Stop, timeout, a numeric reading and onDestroy clear it; retry
     * sets it again. The sleeping poll thread checks it again after its five-second wait, so a
     * clear during that wait cancels the next request.
     */
    private boolean searchTag = true;

    @Override
    protected void onDestroy() {

        // Stops the countdown, the polling flag and both pending requests before the activity is
        // torn down.
        if (time != null) {
            time.cancel();
        }
        searchTag = false;
        if (null != searchCancelable) {
            searchCancelable.cancel();
        }
        if (null != typeCancelable) {
            typeCancelable.cancel();
        }


        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Binding the menu item lets the search view open and close from the toolbar action.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        mSearchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, resetting the white search icon and rebinding the
        // item.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setIcon(R.drawable.search_white);
        mSearchView.setMenuItem(item);
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * fragmentTransaction comes from the base class. The tag gets the current time so each created
     * fragment has a distinct tag.
     */
    private void initUnitListData() {
        if (unitFragment == null) {
            // On the single call from onCreate, unitFragment is always null, so this branch runs.
            fragmentTag = "unitlistfragment_" + TpzDateUtils.getSysTimeInMillis();
            unitFragment = new UnitFragment();
            fragmentTransaction.replace(R.id.ll_unit_list_content, unitFragment, fragmentTag);
        } else {
            fragmentTransaction.show(unitFragment);
        }
        fragmentTransaction.commit();
    }

    private void initDeviceListData() {

        dataList.add(R.drawable.opera_device_status_fault);
        dataList.add(R.drawable.opera_device_status_run);
        dataList.add(R.drawable.opera_device_status_gaojing);
        dataList.add(R.drawable.opera_device_status_offline);
        // The adapter is built on deviceListPos itself, which is why the callbacks only mutate
        // that list and notify.
        deviceGridViewAdapter = new DeviceGridViewAdapter(this, deviceListPos);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setAdapter(deviceGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes deviceListPos directly. String.valueOf turns a null field into
                // the text "null" rather than null.
                String psKey = String.valueOf(deviceListPos.get(position).getPs_key());
                String nowDeviceType = String.valueOf(deviceListPos.get(position).getDevice_type());
                String uuid = String.valueOf(deviceListPos.get(position).getUuid());
                String deviceName = String.valueOf(deviceListPos.get(position).getDevice_name());
                IntentUtils.toDeviceDetailsActivity(DeviceAndUnitListActivity.this, psId, psKey, nowDeviceType, uuid, deviceName);
            }
        });
    }


    private void initView() {

        // Spinner index 0 is "all types", paired with a null key so it sends no type filter.
        typeNameList.add(getString(R.string.all_device_type));
        typeKeyList.add(null);
        myToolbar = (Toolbar) findViewById(R.id.device_list_toolbar);
        mSearchView = (MaterialSearchView) findViewById(R.id.search_view);
        mSearchView.setHint(getString(R.string.search_device_name));
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(null);
        // Recognizer results are stored by their "sn" segment in arrival order. Each callback
        // rebuilds the query from all segments, and on the last one a search runs.
        tpzVoiceUtils = new TpzVoiceUtils(this, new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                String text = JsonResponseParser.parseIatResult(recognizerResult.getResultString());
                String sn = null;
                try {
                    JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                    // optString returns "" when "sn" is absent. If the JSON fails to parse, sn
                    // stays null and the segment is stored under a null key.
                    sn = resultJson.optString("sn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mIatResults.put(sn, text);
                StringBuffer resultBuffer = new StringBuffer();
                for (String key : mIatResults.keySet()) {
                    String value = mIatResults.get(key);
                    // A segment containing "," or "。" is left out of the rebuilt query.
                    if (!value.contains(",") && !value.contains("。")) {
                        resultBuffer.append(mIatResults.get(key));
                    }
                }
                mSearchView.setQuery(resultBuffer.toString(), false);
                // searchData ignores its argument; the request uses searchTxt, which
                // onQueryTextChange keeps in step with the box.
                if (isLast) {
                    searchData(sn);
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
        mSearchView.setCursorDrawable(R.drawable.color_cursor_white);
        mSearchView.setVoiceSearch(true);
        //是否显示语音搜索
        mSearchView.showVoice(true);

        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting reloads page 1 with the current type and searchTxt.
                searchData(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only stores the text; no request is made until submit, voice end or
                // close.
                searchTxt = newText;
                return false;
            }
        });

        mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

                // Closing reloads page 1 with whatever searchTxt currently holds.
                searchData(null);
            }
        });


        mSearchView.setmOnVoiceClickListener(new MaterialSearchView.OnVoiceClickListener() {

            @Override
            public void onVoiceClick() {
                PermissionUtils.checkPermissions(DeviceAndUnitListActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionUtils.MultiplePermissionUtilListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {


                                // The report is not inspected; once the check completes, earlier
                                // segments and the box are cleared before the voice dialog opens.
                                mIatResults.clear();
                                //清空当前搜索框内容
                                mSearchView.setQuery("", false);
                                tpzVoiceUtils.showVoice();
                            }
                        }
                );

            }
        });


        mSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });


        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setImageResource(R.drawable.opera_add_ps_new);
        // The add icon stays invisible while keeping its click listener, which onClick handles.
        iv_search.setVisibility(android.view.View.INVISIBLE);
        iv_search.setOnClickListener(this);

        ll_left_tb = (LinearLayout) findViewById(R.id.ll_left_tb);
        ll_left_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nsp_device = (NiceSpinner) findViewById(R.id.nsp_device);

        tv_rifa_power = (TextView) findViewById(R.id.rifa_power);

        tv_current_unit = (TextView) findViewById(R.id.tv_current_unit);


        nsp_device.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any spinner selection, including index 0, restarts from page 1 with the selected
                // type.
                dfv_station.showHeaderRefreshing();
                onHeaderRefresh(dfv_station);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ll_device_head = (LinearLayout) findViewById(R.id.ll_device_head);
        ll_device_title = (LinearLayout) findViewById(R.id.ll_device_title);
        dfv_station = (DropdownFreshView) findViewById(R.id.dfv_station);
        dfv_station.setOnHeaderRefreshListener(this);
        dfv_station.setOnFooterRefreshListener(this);
        sdv_left = (SimpleDraweeView) findViewById(R.id.sdv_left);
        sdv_middle = (SimpleDraweeView) findViewById(R.id.sdv_middle);
        sdv_right = (SimpleDraweeView) findViewById(R.id.sdv_right);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_middle = (TextView) findViewById(R.id.tv_middle);
        tv_right = (TextView) findViewById(R.id.tv_right);

        ll_unit_list = (LinearLayout) findViewById(R.id.ll_unit_list);
        ll_unit_list_content = (LinearLayout) findViewById(R.id.ll_unit_list_content);
        tv_center_left_tb = (TextView) findViewById(R.id.tv_center_left_tb);
        tv_center_left_tb.setText(getString(R.string.I18N_COMMON_DEVICE_LIST));
        tv_center_left_tb.setBackgroundResource(R.drawable.opera_bg_tb_centerleft_select);
        tv_center_left_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device tab shows the device header and search action and hides both unit
                // containers.
                showSearch(true);
                tv_center_left_tb.setBackgroundResource(R.drawable.opera_bg_tb_centerleft_select);
                tv_center_left_tb.setTextColor(Color.parseColor("#0B2035"));
                tv_center_right_tb.setBackgroundResource(R.drawable.opera_bg_tb_centerright_normal);
                tv_center_right_tb.setTextColor(getResources().getColor(R.color.white));
                ll_device_head.setVisibility(View.VISIBLE);
                ll_device_title.setVisibility(View.GONE);
                ll_unit_list.setVisibility(View.GONE);
                ll_unit_list_content.setVisibility(android.view.View.GONE);
            }
        });
        tv_center_right_tb = (TextView) findViewById(R.id.tv_center_right_tb);
        tv_center_right_tb.setText(getString(R.string.I18N_COMMON_UNIT_LIST));
        tv_center_right_tb.setBackgroundResource(R.drawable.opera_bg_tb_centerright_normal);
        tv_center_right_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit tab hides the device header and search action and shows the fragment
                // container; ll_unit_list itself is left unchanged.
                showSearch(false);
                tv_center_left_tb.setBackgroundResource(R.drawable.opera_bg_tb_centerleft_normal);
                tv_center_left_tb.setTextColor(getResources().getColor(R.color.white));
                tv_center_right_tb.setBackgroundResource(R.drawable.opera_bg_tb_centerright_select);
                tv_center_right_tb.setTextColor(Color.parseColor("#0B2035"));
                ll_device_head.setVisibility(View.GONE);
                ll_device_title.setVisibility(View.GONE);
                ll_unit_list_content.setVisibility(View.VISIBLE);

            }
        });

    }

    private void searchData(String query) {

        // Unlike getDeviceListBySpinner, this reuses the stored device_type and does not read the
        // spinner.
        pageNumber = 1;
        dfv_station.showHeaderRefreshing();
        getDeviceTypeFromNet(pageNumber, device_type);
    }

    private void showSearch(boolean ifShow) {
        // Before the menu is inflated the action view may not exist, so the lookup can return
        // null.
        View searchView = myToolbar.findViewById(R.id.action_search);
        if (searchView != null) {
            searchView.setVisibility(ifShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int i = v.getId();
            if (i == R.id.iv_search) {
                IntentUtils.toZBScanActivity(this, "add_device", psId);
                // Adds this activity to the AppManager list after starting the scan screen for
                // "add_device".
                AppManager appManager = AppManager.getInstance();
                appManager.getActivityArrayList().add(this);
            }
        }
    }


    /**
     * 获取设备类型列表
     */
    private void getDeviceTypeListNet() {
        //新建网络连接
        RequestParams params = ParamsFactory.getDeviceTypeList("", psId, null, null, SungrowConstants.EXCLUDE_DEVICE_TYPE);
        // Kept so Stop, the countdown and onDestroy can cancel the request; its results append to
        // the type lists.
        typeCancelable = x.http().post(params, getDeviceTypeListCallBack);
    }

    /**
     * 重新页面刷新搜索方法
     */
    private void getDeviceListBySpinner(int nowPageNumber) {
        // Sets the page first, because the list callback reads pageNumber to decide between
        // replacing and appending.
        this.pageNumber = nowPageNumber;
        int pos = nsp_device.getSelectedIndex();
        // While device_tag is set, the stored device_type is used. Otherwise index 0 gives no
        // filter and index n gives typeKeyList.get(n); for example, index 2 gives the second
        // loaded type's key.
        if (!device_tag) {
            if (pos == 0) {
                device_type = null;
            } else {
                device_type = typeKeyList.get(pos).toString();
            }
        }
        // Despite its name, the called method requests a page of devices, not device types.
        getDeviceTypeFromNet(pageNumber, device_type);

    }

    private void getDeviceTypeFromNet(int page, String device_type) {
        // Stored as a String because the request takes its paging values as text.
        this.mCurrentPage = String.valueOf(page);
        // Page size goes as "12", matching pageSize, together with the search text, the type
        // filter and query_type.
        RequestParams params = ParamsFactory.queryDeviceList(psId,
                null, searchTxt,
                device_type,
                mCurrentPage,
                "12",
                "1",
                null,
                SungrowConstants.EXCLUDE_DEVICE_TYPE, query_type);
        // Each call replaces searchCancelable, so only the latest list request can be cancelled.
        searchCancelable = x.http().post(params, deviceListCallBack);
    }

    private void searchDeviceFor5Sec() {
        if ("REGISTER".equals(register_tag)) {
            // A plain thread waits five seconds and then rechecks searchTag before requesting page
            // 1 again.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        if (searchTag) {
                            getDeviceListBySpinner(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }

    }

    /**
     * 在页面上显示测点名称和图标
     *
     * @param deviceListPos 设备数据列表
     */
    private void setdata(List<DeviceListPo> deviceListPos) {
        // One shared set of three name and icon views is used. Each pass overwrites them, so the
        // last device's point count decides what shows. For example, a last device with 2 points
        // shows the left and middle names and icons and hides the right ones.
        if (TpzUtils.isNotEmpty(deviceListPos)) {
            for (int i = 0; i < deviceListPos.size(); i++) {
                // Only the first three points are shown; a device with no points hides all six
                // views.
                if (deviceListPos.get(i).getPoint_data().size() == 1) {
                    tv_left.setVisibility(View.VISIBLE);
                    tv_left.setText(deviceListPos.get(i).getPoint_data().get(0).getPoint_name());
                    tv_middle.setVisibility(View.GONE);
                    tv_right.setVisibility(View.GONE);
                    sdv_left.setVisibility(View.VISIBLE);
                    sdv_left.setImageURI(deviceListPos.get(i).getPoint_data().get(0).getPoint_url2());
                    sdv_middle.setVisibility(View.GONE);
                    sdv_right.setVisibility(View.GONE);
                } else if (deviceListPos.get(i).getPoint_data().size() == 2) {
                    tv_left.setVisibility(View.VISIBLE);
                    tv_left.setText(deviceListPos.get(i).getPoint_data().get(0).getPoint_name());
                    tv_middle.setVisibility(View.VISIBLE);
                    tv_middle.setText(deviceListPos.get(i).getPoint_data().get(1).getPoint_name());
                    tv_right.setVisibility(View.GONE);
                    sdv_left.setVisibility(View.VISIBLE);
                    sdv_left.setImageURI(deviceListPos.get(i).getPoint_data().get(0).getPoint_url2());
                    sdv_middle.setVisibility(View.VISIBLE);
                    sdv_middle.setImageURI(deviceListPos.get(i).getPoint_data().get(1).getPoint_url2());
                    sdv_right.setVisibility(View.GONE);

                } else if (deviceListPos.get(i).getPoint_data().size() >= 3) {
                    tv_left.setVisibility(View.VISIBLE);
                    tv_left.setText(deviceListPos.get(i).getPoint_data().get(0).getPoint_name());
                    tv_middle.setVisibility(View.VISIBLE);
                    tv_middle.setText(deviceListPos.get(i).getPoint_data().get(1).getPoint_name());
                    tv_right.setVisibility(View.VISIBLE);
                    tv_right.setText(deviceListPos.get(i).getPoint_data().get(2).getPoint_name());
                    sdv_left.setVisibility(View.VISIBLE);
                    sdv_left.setImageURI(deviceListPos.get(i).getPoint_data().get(0).getPoint_url2());
                    sdv_middle.setVisibility(View.VISIBLE);
                    sdv_middle.setImageURI(deviceListPos.get(i).getPoint_data().get(1).getPoint_url2());
                    sdv_right.setVisibility(View.VISIBLE);
                    sdv_right.setImageURI(deviceListPos.get(i).getPoint_data().get(2).getPoint_url2());
                } else {
                    tv_left.setVisibility(View.GONE);
                    tv_middle.setVisibility(View.GONE);
                    tv_right.setVisibility(View.GONE);

                    sdv_left.setVisibility(View.GONE);
                    sdv_middle.setVisibility(View.GONE);
                    sdv_right.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // pageNumber was already advanced by the previous response, so this requests the next
        // unseen page.
        if (isCanLoadMoreInfo) {
            getDeviceListBySpinner(pageNumber);
            dfv_station.post(new Runnable() {
                @Override
                public void run() {
                    // The redraw is posted to the view's queue; the new rows appear once message 1
                    // runs after the response.
                    TpzAppUtils.sendMsg(handler, 1);
                }
            });
        } else {
            // No more pages: the toast appears and the footer indicator is stopped here, because
            // no request will finish to stop it.
            Toast.makeText(context, (this.getResources().getString(R.string.I18N_COMMON_LAST_PAGE)), Toast.LENGTH_SHORT).show();
            deviceGridViewAdapter.notifyDataSetChanged();
            dfv_station.onFooterRefreshComplete();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Clears deviceName and reloads page 1, which the callback uses to replace the list
        // instead of appending.
        deviceName = "";
        getDeviceListBySpinner(1);
        dfv_station.post(new Runnable() {
            @Override
            public void run() {
                deviceGridViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 处理返回
     */
    @Override
    public void onBackPressed() {
        // An open search box closes first; only a second back press leaves the screen.
        if (mSearchView != null && mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else {
            finish();
            // Applies the slide-out animation when the screen is left through back or the
            // toolbar's back area.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }


}
