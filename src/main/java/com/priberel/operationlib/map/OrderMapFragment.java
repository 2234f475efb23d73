/*
 * Shows nearby work-order stations on an AMap map as clustered markers, and lets the user open the
 * orders behind a marker. A located or restored position (mCurrentLocation) and a range in
 * kilometres (mOrderRange) feed queryOrderPosition, whose result setList filters by coordinate and
 * hands to markMap to build an OrderClusterOverlay that calls back into getDrawAble and
 * onClick(Marker, List). Tapping a single-item cluster, or any cluster at maximum zoom, loads its
 * orders into a bottom list whose rows open the order screen. The range and location are persisted
 * in AppConfig so onResume can re-apply values saved by other screens, except on the first resume,
 * which clears them. A five-minute Timer and a "refresh_map" EventBus event also trigger the
 * station query, gated by the isShow flag that the host toggles through onShowMap and onHideMap.
 */
package com.priberel.operationlib.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libbase.widget.PopupWindow.HandAuthorityDialog;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.WorkOrderPo;
import com.priberel.operationlib.bean.vo.OrderMapVo;
import com.priberel.operationlib.bean.vo.WorkOrderVo;
import com.priberel.operationlib.map.overlay.ClusterClickListener;
import com.priberel.operationlib.map.overlay.ClusterItem;
import com.priberel.operationlib.map.overlay.ClusterRender;
import com.priberel.operationlib.map.overlay.OrderClusterOverlay;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own map-click, address, view-click, cluster renderer, cluster click and
 * host-visibility listener, so every callback reads and writes the same fields below.
 */
public class OrderMapFragment extends LazyFragment implements AMap.OnMapClickListener, LocationHelper.AddressCallback,
        View.OnClickListener, ClusterRender, ClusterClickListener, HomeMapFragment.OnMapVisiableChangeListener {
    private boolean mUseMarkzoomLevel = false;
    /**
     * City from the last location result that carried an adcode, or empty otherwise; passed to the
     * address search screen.
     */
    private String mCityCode = "";

    private TextureMapView mapView;
    private AMap mMap;
    private LocationHelper mLocationUtils;
    private View        mLlOrderList;
    private TextView    mTvNewMsg;    //顶部新消息提示

    private View mRootView;
    private ImageView    mIvCs; //客服图片（暂无客服功能）

    //定位地址
    private TextView    mTvLocationText;
    private TextView    mTvSuccessTip;  //接单成功提示
    private ListView    mLvOrderList;
    private TextView    mTvTip;
    private ImageView mIvToLocation;
    private LatLng mCurrentLocation;

    //距离选择框
    private LinearLayout            mLlDistanceView;
    private GridView                mGvDistance;
    private TextView                mTvDistanceText;
    private ArrayList<WorkOrderPo>  mWorkOrderList;
    private String[]                mDistanceTextArr;

    /**
     * Search range in kilometres, default 5 to match the label set in initView; sent to the server
     * in metres.
     */
    private int mOrderRange =5;


    /**
     * Passed as the padding argument of newLatLngBounds whenever the camera is fitted to a set of
     * positions.
     */
    private int clusterRadius = 150;
    /**
     * The single current-location marker; markMap re-adds it after clearing the map, so this field
     * is replaced on every redraw.
     */
    private Marker mLocationMarker;

    private static final String SP_KEY_DISTANCE     ="sp_key_distance";     //设置的范围
    private static final String SP_KEY_LOCATION     ="sp_key_location";     //选择的定位地址
    private static final String SP_KEY_RECEIVE_SUCCESS ="sp_key_receive_success"; //接单成功后返回此界面的提示

    /**
     * Marker background cache keyed 2 for multi-item clusters and 3 for single items, so each
     * drawable is loaded once.
     */
    private SparseArray<Drawable> mMarkerDrawables = new SparseArray<Drawable>();

    /**
     * Reassigned by both setList and moveToCenter; only moveToCenter's bounds move the camera.
     */
    private LatLngBounds.Builder mBuilder;

    private OrderClusterOverlay mClusterOverlay;

    private List<StackOrderForMap> mOrderForMapList;
    /**
     * True until the first visible onResume, which wipes the persisted range and location instead
     * of applying them.
     */
    private boolean isFirstOpen =true;
    /**
     * Set by onShowMap and onHideMap; gates the timer refresh, the progress dialog and the
     * onResume restore.
     */
    private boolean isShow =true;

    private Timer timer =new Timer();
    private boolean showNewTip =false;


    /**
     * Renders the marker layout to a bitmap: sets the icon, shows the count (blank when leng is
     * 0), measures with UNSPECIFIED specs so the view takes its natural size, lays it out, then
     * returns its drawing cache.
     */
    private Bitmap getBitmapBySize(int leng, int res) {
        // 自定义多少个聚合点的marker的生成
        View view = getActivity().getLayoutInflater().inflate(R.layout.multi_profile, null);
        ImageView imageView = ((ImageView) view.findViewById(R.id.image));
        TextView markerCount = (TextView) view.findViewById(R.id.amu_text);
        imageView.setImageResource(res);
        if (leng == 0) {
            markerCount.setText("");
        } else {
            markerCount.setText(leng + "");
        }
        view.setDrawingCacheEnabled(true);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    //隐藏距离选择框
    private void hideDistanceView() {
        // The visibility check keeps the slide-out animation from replaying on a panel that is
        // already hidden.
        if (mLlDistanceView.getVisibility() == View.VISIBLE) {
            Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
            mLlDistanceView.startAnimation(showAnimation);
            mLlDistanceView.setVisibility(View.GONE);
        }
    }

    //隐藏订单列表界面
    private void hideOrderListView() {
        if (mLlOrderList.getVisibility() == View.VISIBLE) {
            Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
            mLlOrderList.startAnimation(showAnimation);
            mLlOrderList.setVisibility(View.GONE);
            // The hold view is shown and hidden together with the order list.
            mRootView.findViewById(R.id.hold_view).setVisibility(View.GONE);
        }
    }

    //隐藏成功提示界面
    private void hideSuccessTipView() {
        if (mTvSuccessTip.getVisibility() == View.VISIBLE) {
            AnimationSet showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_out);
            mTvSuccessTip.startAnimation(showAnimation);
            mTvSuccessTip.setVisibility(View.GONE);
        }
    }

    //初始化选择范围
    private void initOrderDistanceView() {
        mDistanceTextArr = getResources().getStringArray(R.array.distance_array);
        // The loop stops one short, so every entry except the last gets the kilometre unit
        // appended.
        for (int i = 0; i < mDistanceTextArr.length - 1; i++) {
            mDistanceTextArr[i] = mDistanceTextArr[i].concat(ResourceUtils.getString(R.string.I18N_COMMON_KM));
        }

        mGvDistance.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_order_distance, R.id.text,
                mDistanceTextArr));
        mGvDistance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 to 3 are fixed ranges; any other position opens the custom-distance
                // screen instead of changing the range here.
                if (i > -1 && i < 4) {
                    String text = mDistanceTextArr[i];
                    mTvDistanceText.setText(text);
                    // Parses the range by dropping the last two characters, which relies on the
                    // appended unit being two characters long; for an entry "10" plus a two-letter
                    // unit this yields 10.
                    mOrderRange =Integer.valueOf(text.substring(0,text.length()-2));
                    // Saved as the full label so onResume can both show it and parse it the same
                    // way.
                    AppConfig.getInstance(getActivity().getApplication()).put(SP_KEY_DISTANCE, text);
                    queryOrderPosition(true);
                } else {
                    ARouter.getInstance().build("/operation/EditMapOrderDistanceActivity").navigation(getActivity());
                }
                // Runs for both branches, so the picker always closes after a tap.
                hideDistanceView();
            }
        });
    }

    private void markMap(List list) {
        // clear removes every marker, including the location marker, which is why the next lines
        // re-add it from its saved options.
        mMap.clear();
        if (mLocationMarker != null) {
            mLocationMarker = mMap.addMarker(mLocationMarker.getOptions());
        }
        if (list != null) {
            // A null list leaves the map empty; an empty list still builds an overlay but skips
            // the camera move, since no bounds can be built from zero points.
            mUseMarkzoomLevel = true;
            if (!list.isEmpty()) {
                moveToCenter(list);
            }
            // A new overlay replaces the previous reference on each redraw; this fragment supplies
            // marker drawables and handles cluster taps.
            mClusterOverlay = new OrderClusterOverlay(mMap, list, 100, getContext());
            mClusterOverlay.setClusterRenderer(this);
            mClusterOverlay.setOnClusterClickListener(this);
        }
    }

    /**
     * Fits the camera to every given item's position, with clusterRadius as padding; also used to
     * zoom into a tapped cluster.
     */
    private void moveToCenter(List<ClusterItem> list) {
        mBuilder = new LatLngBounds.Builder();
        for (ClusterItem venueBean : list) {
            mBuilder.include(venueBean.getPosition());
        }
        // mBuilder was just assigned, so this is always true. An empty list has no bounds to
        // build, which is why markMap calls this only with items.
        if (mBuilder != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBuilder.build(), clusterRadius));
        }
    }

    //查询工单集合
    private void queryOrderList(ArrayList<StackOrderMapBean> list) {
        //拼接请求的psid
        StringBuilder stringBuilder = new StringBuilder();
        // Each id is prefixed with a comma, and the substring below drops the first character; ids
        // 7 and 9 give ",7,9" and then "7,9". The only caller passes a non-empty list.
        for (StackOrderMapBean stackOrderMapBean : list) {
            stringBuilder.append(",");
            stringBuilder.append(stackOrderMapBean.getPs_id());
        }


        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));

        HttpRequest.queryOrderList(BaseApplication.getInstance().getUser_id(), null, null, stringBuilder.substring(1, stringBuilder.length()).toString(), null, null, "1", new HttpGlobalHandlerCallback<WorkOrderVo>() {
            @Override
            public void onError(ErrorNetType errorCode) {
                super.onError(errorCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<WorkOrderVo> json) {
                // Only result code "1" with data fills the list; mWorkOrderList is kept because
                // row clicks read their order fields from it by position.
                if ("1".equals(json.getResult_code()) && json.getResult_data() != null) {
                    mTvTip.setText(ResourceUtils.getFormattedString(R.string.I18N_COMMON_ORDER_RANGE_FROM_TO,mOrderRange,ResourceUtils.getString(R.string.I18N_COMMON_KM)));
                    showOrderListView();

                    mWorkOrderList = json.getResult_data().getPageList();
                    mLvOrderList.setAdapter(new OrderListAdapter(getContext(), mWorkOrderList));
                }
            }
        });
    }

    //重新获取页面上得范围和位置，重新请求刷新地图
    private void queryOrderPosition(boolean showDialog) {
        // Without a position there is nothing to query, so callers may invoke this before the
        // first location arrives.
        if(mCurrentLocation ==null){
            return;
        }
        // The dialog appears only when the map is shown and the caller asks for it; the periodic
        // timer passes false.
        if (isShow&&showDialog)
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT),false);

        // Longitude goes before latitude, and the range is converted to metres: the default 5 km
        // becomes "5000".
        addToHttpCallList(HttpRequest.getPsListStaticData(BaseApplication.getInstance().getUser_id(), String.valueOf(mCurrentLocation.longitude), String.valueOf(mCurrentLocation.latitude),
                String.valueOf(mOrderRange * 1000),new HttpGlobalHandlerCallback<OrderMapVo>() {
                    @Override
                    public void onError(ErrorNetType errorCode) {
                        super.onError(errorCode);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the dialog and posts "refresh_map_finish", which
                        // setOnRefreshClick ignores because it only reacts to "refresh_map".
                        cancelProgressDialog();

                        //刷新地图完成
                        org.greenrobot.eventbus.EventBus.getDefault().post("refresh_map_finish");
                    }

                    @Override
                    public void onSuccess(JsonResults<OrderMapVo> json) {
                        if ("1".equals(json.getResult_code())) {
                            // A successful response replaces all station markers through setList.
                            setList(json.getResult_data().getPageList());
                        }
                    }
                }));
    }

    private void setUpMapIfNeeded() {
        // Fetches the map once; the UI settings below turn off built-in controls and rotate and
        // tilt gestures, and route map taps to onMapClick.
        if (mMap == null) {
            mMap = mapView.getMap();
        }

        mMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mMap.getUiSettings().setZoomControlsEnabled(false);// 设置缩放按钮是否显示
        mMap.getUiSettings().setCompassEnabled(false); //设置指南针是否显示
        mMap.getUiSettings().setRotateGesturesEnabled(false); //禁止旋转手势
        mMap.getUiSettings().setTiltGesturesEnabled(false); //禁止倾斜手势
        mMap.setOnMapClickListener(this);
        mMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false隐藏定位蓝点并不进行定位，默认是false。

    }


    //显示距离选择框
    private void showDistanceView() {
        // Unlike the hide methods there is no visibility check, so a repeated tap replays the
        // slide-in animation.
        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        mLlDistanceView.startAnimation(showAnimation);
        mLlDistanceView.setVisibility(View.VISIBLE);
    }

    //显示接单列表界面
    private void showOrderListView() {
        // Only animates in from GONE, so repeated successful queries do not restart the animation.
        if (mLlOrderList.getVisibility() == View.GONE) {
            Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
            mLlOrderList.startAnimation(showAnimation);
            mLlOrderList.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.hold_view).setVisibility(View.VISIBLE);
        }
    }

    //显示成功提示框
    private void showSuccessTipView() {
        if (mTvSuccessTip.getVisibility() == View.GONE) {
            AnimationSet showAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            mTvSuccessTip.startAnimation(showAnimation);
            mTvSuccessTip.setVisibility(View.VISIBLE);

            // Auto-hides after 3000 ms; hideSuccessTipView checks visibility, so a tip already
            // gone is left alone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSuccessTipView();
                }
            }, 3000);
        }

    }

    @Override
    public Drawable getDrawAble(int size) {
        if (size > 1) {
            Drawable drawable = mMarkerDrawables.get(2);
            if (drawable == null) {
                drawable = getActivity().getResources().getDrawable(R.drawable.bg_order_map_culster);
                mMarkerDrawables.put(2, drawable);
            }
            return drawable;
        } else if (size == 1) {
            Drawable drawable = mMarkerDrawables.get(3);
            if (drawable == null) {
                drawable = getActivity().getResources().getDrawable(R.drawable.bg_order_map_single);
                mMarkerDrawables.put(3, drawable);
            }
            return drawable;
        } else {
            return null;
        }
    }

    @Override
    protected void initData() {
       // Location is requested first; its callback supplies the position that the timer's refresh
       // depends on.
       startLocation();
        initOrderDistanceView();

        // Runs at once and then every 300000 ms on the Timer's thread, querying only while
        // visible, shown and located, and without a dialog.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getUserVisibleHint()&&isShow&&mCurrentLocation!=null){
                    queryOrderPosition(false);
                }
            }
        },0,1000*60*5);

    }

    @Override
    protected void initPrepare() {
        // Registers for the refresh events handled by setOnRefreshClick; onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_order_map, container, false);

        mapView = (TextureMapView) mRootView.findViewById(R.id.map);
        // The map view must receive onCreate before setUpMapIfNeeded asks it for its map.
        mapView.onCreate(savedInstanceState);
        mRootView.findViewById(R.id.hold_view).setVisibility(View.GONE);
        setUpMapIfNeeded();

        mTvLocationText = (TextView) mRootView.findViewById(R.id.location_text);
        mIvToLocation =(ImageView)mRootView.findViewById(R.id.ib_location);
        mIvToLocation.setOnClickListener(this);

        mGvDistance = (GridView) mRootView.findViewById(R.id.distance_grid);
        mLlDistanceView = (LinearLayout) mRootView.findViewById(R.id.ll_distance_view);

        mTvDistanceText = (TextView) mRootView.findViewById(R.id.distance_text);
        mRootView.findViewById(R.id.ll_to_show_distance).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_to_search_address).setOnClickListener(this);

        mLlOrderList = mRootView.findViewById(R.id.ll_order_list);
        mLvOrderList = (ListView) mRootView.findViewById(R.id.order_list_lv);
        mTvTip = (TextView) mRootView.findViewById(R.id.tip_text);

        mTvSuccessTip = (TextView) mRootView.findViewById(R.id.success_tip);

        // Hides both panels, then opens the order screen with the id, fault code and station name
        // of the order at the tapped position in mWorkOrderList.
        mLvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideOrderListView();
                hideDistanceView();
                //页面跳转
                ARouter.getInstance().build("/operation/ReceiverOrderActivity")
                        .withString("order_id", mWorkOrderList.get(i).getOrder_id())
                        .withString("fault_code",mWorkOrderList.get(i).getFault_code())
                        .withString("ps_name", mWorkOrderList.get(i).getPs_name())
                        .navigation();
            }
        });

        mIvCs = (ImageView) mRootView.findViewById(R.id.im_cs);
        mTvNewMsg = (TextView) mRootView.findViewById(R.id.new_msg_tip);

        mIvCs.setVisibility(View.GONE);
        mIvCs.setOnClickListener(this);
        // The initial label matches the default mOrderRange of 5.
        mTvDistanceText.setText(5 + getString(R.string.I18N_COMMON_KM));

        return mRootView;
    }



    @Override
    public void onAddressFailed() {
        // A failed locate only shows a toast; the previous position and markers stay.
        ToastUtil.showToast(R.string.I18N_COMMON_LOCATE_FAILED_TIP);
    }

    @Override
    public void onAddressSuccess(AMapInfo mapInfo) {
        // Updates the shared position, places or moves the location marker, and centres the camera
        // on it.
        mCurrentLocation = new LatLng(mapInfo.getLatitude(), mapInfo.getLongitude());

        double[] latLng = {mCurrentLocation.latitude, mCurrentLocation.longitude};
        setLocationMarker(latLng);

        // The address is stored as JSON under SP_KEY_LOCATION, the same key onResume reads back
        // into mCurrentLocation.
        MapPositionBean map   =new MapPositionBean();
        map.setLatLonPoint(new LatLng(latLng[0],latLng[1]));
        map.setDetailAddress(mapInfo.getAddress());
        map.setTitle(mapInfo.getAddress());

        //记录地址
        AppConfig.getInstance().put(SP_KEY_LOCATION, JSON.toJSONString(map));
        queryOrderPosition(true);
        // The label and city code are set only when an adcode is present; mCityCode takes the city
        // value, not the adcode.
        if (!TextUtils.isEmpty(mapInfo.getAdcode())) {
            //保存地址，并按照地址刷新
            mCityCode = mapInfo.getCity();
            mTvLocationText.setText(mapInfo.getAddress());
        } else {
            mCityCode = "";
            mTvLocationText.setText(R.string.I18N_COMMON_LOCATION_FAILED);
        }
    }

    @Override
    public void onClick(View view) {
        // The locate button restarts location, which goes through the permission request again.
        if (view.getId() == mIvToLocation.getId()) {
            startLocation();
        } else if (view.getId() == R.id.ll_to_show_distance) {
            showDistanceView();
        } else if (view.getId() == R.id.rl_to_search_address) {
            // Sends the last known city to the search screen, which may write a new location that
            // onResume then picks up.
            ARouter.getInstance().build("/operation/SearchLocationActivity").withString("city_code", mCityCode).navigation(getContext());
        } else if (view.getId() == mIvCs.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationUtils != null) {
            mLocationUtils.stop();
        }
        mapView.onDestroy();
        timer.cancel();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHideMap(int fragment) {
        isShow =false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideDistanceView();
        hideOrderListView();
    }


    @Override
    public void onResume() {
        super.onResume();
        mTvNewMsg.setVisibility(View.GONE);
        // Nothing is restored unless the fragment is visible and the host marks the map as shown.
        if (isVisible() &&isShow) {
            if (!isFirstOpen) {

                // Values saved by this fragment or by other screens since the last resume are
                // applied here.
                String distance = AppConfig.getInstance(getActivity().getApplication()).getString(SP_KEY_DISTANCE);
                String location = AppConfig.getInstance(getActivity().getApplication()).getString(SP_KEY_LOCATION);

                // The receive-success flag is consumed once: the tip is shown and the flag reset
                // to false.
                if (AppConfig.getInstance(getActivity().getApplication()).getBoolean(SP_KEY_RECEIVE_SUCCESS,false)){
                    //显示接单成功提示
                    showSuccessTipView();
                    AppConfig.getInstance(getActivity().getApplication()).putBoolean(SP_KEY_RECEIVE_SUCCESS,false);
                }

                if (!TextUtils.isEmpty(distance)) {
                    mTvDistanceText.setText(distance);
                    // Parsed the same way as in the distance grid: the last two characters are
                    // dropped.
                    mOrderRange = Integer.valueOf(distance.substring(0,distance.length()-2));
                }

                if (!TextUtils.isEmpty(location)) {
                    MapPositionBean map = JSON.parseObject(location, MapPositionBean.class);
                    mTvLocationText.setText(map.getDetailAddress());
                    // A stored location replaces the located position and recentres the camera at
                    // the current zoom.
                    mCurrentLocation =new LatLng(map.getLatLonPoint().latitude,map.getLatLonPoint().longitude);
                    moveToLocationCenter(mCurrentLocation);
                }

                //记录不为空，用记录刷新列表
                if (mCurrentLocation!=null){
                    queryOrderPosition(true);
                }
            } else {
                // The first resume clears both keys so values left from an earlier session are not
                // applied.
                isFirstOpen = false;
                AppConfig.getInstance(getActivity().getApplication()).put(SP_KEY_DISTANCE, "");
                AppConfig.getInstance(getActivity().getApplication()).put(SP_KEY_LOCATION, "");
            }
        }
    }


    @Override
    public void onShowMap(int fragment) {
        isShow =true;
    }

    @Override
    protected void onInvisible() {
        //nodo nothing
    }


    //打点订单信息
    public void setList(List<StackOrderMapBean> list) {
        mOrderForMapList = new ArrayList<StackOrderForMap>();

        if (list != null && list.size() > 0) {
            mBuilder = new LatLngBounds.Builder();
            for (StackOrderMapBean stackOrderMapBean : list) {

                double latitude = StringUtils.parseDouble(stackOrderMapBean.getMap_latitude(), 0);
                double longitude = StringUtils.parseDouble(stackOrderMapBean.getMap_longitude(), 0);

                // Keeps a point only when latitude is strictly between -90 and 90, longitude
                // strictly between -180 and 180, and it is not (0, 0); "31.2" and "121.5" pass,
                // while two unparseable strings give (0, 0) and are dropped.
                if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && !(NumberFormatUtils.isEqual(longitude, 0) && NumberFormatUtils.isEqual(latitude, 0))) {
                    StackOrderForMap orderForMap = new StackOrderForMap();
                    orderForMap.setPosition(new LatLng(latitude, longitude));
                    orderForMap.setStackOrderMapBean(stackOrderMapBean);
                    mOrderForMapList.add(orderForMap);
                    mBuilder.include(orderForMap.getPosition());
                    continue;
                }

                //经纬度为0，0时过滤
                latitude = StringUtils.parseDouble(stackOrderMapBean.getMap_latitude(), 0);
                longitude = StringUtils.parseDouble(stackOrderMapBean.getMap_longitude(), 0);
                if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && !(NumberFormatUtils.isEqual(longitude, 0) && NumberFormatUtils.isEqual(latitude, 0))) {
                    StackOrderForMap orderForMap = new StackOrderForMap();
                    orderForMap.setPosition(new LatLng(latitude, longitude));
                    orderForMap.setStackOrderMapBean(stackOrderMapBean);
                    mOrderForMapList.add(orderForMap);
                    mBuilder.include(orderForMap.getPosition());
                }
            }
        }
        // Without a map the filtered list is stored but nothing is drawn.
        if (mMap != null) {
            markMap(mOrderForMapList);
        }
    }


    /**
     * 移动到位置
     *
     * @param latLng
     */
    private void moveToLocationCenter(LatLng latLng) {
        if (latLng != null && mMap != null) {
            // Keeps the current zoom and only changes the centre.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap.getCameraPosition().zoom));

        }
    }

    //显示定位位置
    public void setLocationMarker(double[] position) {
        // Places the current-location icon at [latitude, longitude].
        setMarker(position, R.drawable.icon_location);
    }


    //显示地图位置
    public void setMarker(double[] result, int resId) {
        // Creates the marker on the first call, anchored at the bottom centre so the icon's tip
        // sits on the point, then only moves it on later calls; either way the camera is centred
        // on it.
        if (mMap == null)
            return;
        if (mLocationMarker == null) {
            MarkerOptions options = new MarkerOptions();

            options.position(new LatLng(result[0], result[1]));
            options.icon(BitmapDescriptorFactory.fromBitmap(getBitmapBySize(0, resId)));
            options.anchor(0.5f, 1.0f);
            mLocationMarker = mMap.addMarker(options);
        } else {
            mLocationMarker.setPosition(new LatLng(result[0], result[1]));
        }
        moveToLocationCenter(new LatLng(result[0], result[1]));
    }

    /**
     * 接收刷新地图事件
     * @param event
     */
    @org.greenrobot.eventbus.Subscribe
    public void setOnRefreshClick(String event){
        // Reacts only to "refresh_map" while visible to the user; both panels close before the
        // station query re-runs.
        if ("refresh_map".equals(event)&&getUserVisibleHint()){

            hideDistanceView();
            hideOrderListView();
            queryOrderPosition(true);

        }
    }


    //开始定位
    public void startLocation() {
        // The helper is created once with this fragment as its address callback; location starts
        // only after permission is granted, otherwise a permission dialog is shown.
        if (mLocationUtils == null) {
            mLocationUtils = new LocationHelper(this);
        }
        PermissionManager.getInstance()
                .with(this)
                .request(result -> {
                    if (result.isGranted()) {
                        mLocationUtils.start();
                    } else {
                        new HandAuthorityDialog(requireActivity(), 1).show();
                    }
                });
    }

    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItemList) {
        if (clusterItemList == null || clusterItemList.size() == 0)
            return;
        if (mMap.getCameraPosition().zoom == mMap.getMaxZoomLevel() || clusterItemList.size() == 1) {
            ArrayList<StackOrderMapBean> items = new ArrayList<StackOrderMapBean>();
            for (int i = 0; i < clusterItemList.size(); i++) {
                // The cast holds because every item in the overlay comes from setList as a
                // StackOrderForMap.
                items.add(((StackOrderForMap) clusterItemList.get(i)).getStackOrderMapBean());
            }
            //查询工单列表
            queryOrderList(items);
            moveToLocationCenter(marker.getPosition());
        } else {
            hideOrderListView();
            hideDistanceView();
            moveToCenter(clusterItemList);
        }
    }
}
