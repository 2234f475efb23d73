/*
 * Shows a map of nearby work orders around the device's location and lets the user open the order
 * details behind a marker. A location fix from LocationHelper sets currentLatLng, saves it as JSON
 * in AppConfig and triggers queryOrderPosition, which asks for orders within distanceKm of that
 * point. setList keeps only orders with usable coordinates and hands them to markMap, which
 * redraws the map through a ClusterManager. Tapping a cluster either zooms in to it or loads its
 * orders into the bottom list panel. A Timer repeats the query every five minutes while the map is
 * shown, and onResume reloads the saved distance and location on every resume after the first.
 */
package com.priberel.managerlib.map;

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
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.WorkOrderPo;
import com.priberel.managerlib.bean.vo.OrderMapVo;
import com.priberel.managerlib.bean.vo.WorkOrderVo;
import com.priberel.managerlib.map.cluster.ClusterManager;
import com.priberel.managerlib.map.cluster.MarkerClickListener;
import com.priberel.managerlib.map.cluster.MarkerIconProvider;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.PermissionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图界面
 */
public class OrderMapFragment extends LazyFragment implements AMap.OnMapClickListener, LocationHelper.AddressCallback,
        View.OnClickListener, MarkerIconProvider, MarkerClickListener, HomeMapFragment.MapVisibilityListener{

    // 地图基本参数
    private TextureMapView mapView;
    // 地图控制器
    private AMap aMap;
    // 根布局
    private View rootView2;
    // 定位
    private LocationHelper locationHelper;
    //当前位置图标
    private Marker locationMarker;
    // 定位到当前位置按钮
    private ImageView locationButton;
    // 距离按钮
    private TextView distanceText;
    //地图上聚合的点
    private List<OrderClusterItem> mapItems;
    //距离选择View
    private LinearLayout distanceLayout;
    /**
     * Filled from R.array.distance_array, with the unit suffix added to every entry except the
     * last; the last entry opens a separate screen instead of picking a radius.
     */
    private GridView distanceGrid;
    private String[] distanceArray;
    //订单列表View
    private View orderListLayout;
    private TextView tipText;
    private ListView orderListView;

    //成功返回文字距离
    private TextView successTipText;

    // 当前位置的城市码
    private String cityCode = "";

    //配置文件Key 距离
    private static final String SP_KEY_MAP_DISTANCE = "sp_key_distance";

    // 配置文件Key 当前定位点
    private static final String SP_KEY_MAP_LOCATION = "sp_key_location";

    //配置文件Key 接单成功后回到地图
    private static final String SP_KEY_RECEIVE_SUCCESS = "sp_key_receive_success";

    // 定位点的位置
    private TextView locationText;

    // 当前位置范围的工单列表 默认5km
    private int distanceKm = 5;

    // 地图适配
    private int mapPadding = 150;

    /**
     * Stays null until a location fix succeeds or onResume restores a saved one;
     * queryOrderPosition and the timer do nothing while it is null.
     */
    private LatLng currentLatLng;

    /**
     * Shared by setList and moveToCenter, and each of them starts a fresh builder, so nothing
     * carries over between refreshes.
     */
    private LatLngBounds.Builder boundsBuilder;

    /**
     * Backs orderListView, and item clicks index it by position, so it is replaced just before
     * each new adapter is set.
     */
    private ArrayList<WorkOrderPo> workOrders;
    private ClusterManager clusterManager;


    /**
     * Keyed only by 2 (cluster background) and 3 (single-order background) in getDrawAble, so each
     * drawable is loaded once per fragment.
     */
    private SparseArray<Drawable> drawableCache = new SparseArray<>();
    /**
     * init many param of map
     */
    private void setUpMapIfNeeded() {
        // The map object is fetched once, but the UI settings and click listener are reapplied on
        // every call; initView calls this only after mapView.onCreate.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
        aMap.getUiSettings().setCompassEnabled(false);// 设置默认指南针是否显示
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止手指旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止手指倾斜手势
        aMap.setOnMapClickListener(this);
        aMap.setMyLocationEnabled(false);
    }


    private void showSuccessTipView(){
        // Runs only while the tip is hidden, so repeated calls within the 3-second window do not
        // stack animations or extra hide callbacks.
        if(successTipText.getVisibility()==View.GONE) {
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            successTipText.startAnimation(animationSet);
            successTipText.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    hideSuccessTipView();
                }
            }, 3000);//3秒后执行Runnable中的run方法
        }
    }

    private void hideSuccessTipView(){
        if(successTipText.getVisibility()==View.VISIBLE) {
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_out);
            successTipText.startAnimation(animationSet);
            successTipText.setVisibility(View.GONE);
        }
    }

    private void showOrderListView(){
        // hold_view is shown and hidden together with the list panel so the two stay in step.
        if(orderListLayout.getVisibility()==View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
            orderListLayout.startAnimation(animation);
            orderListLayout.setVisibility(View.VISIBLE);
            rootView2.findViewById(R.id.hold_view).setVisibility(View.VISIBLE);
        }

    }


    private void hideOrderListView(){
        if(orderListLayout.getVisibility()==View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
            orderListLayout.startAnimation(animation);
            orderListLayout.setVisibility(View.GONE);
            rootView2.findViewById(R.id.hold_view).setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the hide methods this has no visibility check, so it replays the slide-in animation
     * even when the panel is already open.
     */
    private void showDistanceView(){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        distanceLayout.startAnimation(animation);
        distanceLayout.setVisibility(View.VISIBLE);
    }


    private void hideDistanceView(){
        if(distanceLayout.getVisibility()==View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
            distanceLayout.startAnimation(animation);
            distanceLayout.setVisibility(View.GONE);
        }
    }

    private void initOrderDistanceView(){
        distanceArray = getResources().getStringArray(R.array.distance_array);
        // The loop stops before the last index, so the final entry keeps its raw text.
        for(int i=0;i<(distanceArray.length-1);i++){
            distanceArray[i] = distanceArray[i]+ResourceUtils.getString(R.string.I18N_COMMON_KM);
        }
        distanceGrid.setAdapter(new ArrayAdapter(getContext(),R.layout.item_order_distance,R.id.text,distanceArray));
        distanceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 are radius choices; any other position opens the edit screen
                // instead.
                if(position>-1&&position<4){
                    final String distanceString = distanceArray[position];
                    distanceText.setText(distanceString);
                    // Strips the last two characters, so the unit added above must be two
                    // characters long: with "km", "10km" gives 10, and any other length makes
                    // Integer.valueOf throw.
                    distanceKm = Integer.valueOf(distanceString.substring(0,distanceString.length()-2));
                    // The saved label is read back in onResume and parsed the same way.
                    AppConfig.getInstance(getActivity().getApplication()).putString(SP_KEY_MAP_DISTANCE,distanceString);
                    queryOrderPosition(true);
                }else {
                    ARouter.getInstance().build("/operation/EditMapOrderDistanceActivity").navigation(getActivity());
                }
                hideDistanceView();
            }
        });
    }


    /**
     * 根据坐标画点
     *
     * @param mapItems 标记点数组
     */
    private void markMap(List mapItems) {
        // clear() also removes the location pin, so the pin is re-added from its options and the
        // field is pointed at the new marker, keeping later setPosition calls on the visible pin.
        aMap.clear();
        if(locationMarker!=null){
            locationMarker = aMap.addMarker(locationMarker.getOptions());
        }
        if(mapItems!=null){
            hasMarkers = true;
            if (!mapItems.isEmpty()) {
                moveToCenter(mapItems);
            }
            // A new cluster manager is built for each refresh; this fragment supplies the icons
            // through getDrawAble and the clicks through onClick.
            clusterManager = new ClusterManager(aMap, mapItems, 100, getContext());
            clusterManager.setMarkerClickListener(this);
            clusterManager.setMarkerIconProvider(this);
        }
    }

    /**
     * Fits the camera so every given position is in view with mapPadding pixels of margin. It is
     * used for the first fit after a refresh and to zoom into a tapped cluster.
     */
    private void moveToCenter(List<com.priberel.managerlib.map.cluster.ClusterItem2> mapItems){
        boundsBuilder = new LatLngBounds.Builder();
        for (com.priberel.managerlib.map.cluster.ClusterItem2 clusterItem : mapItems) {
            boundsBuilder.include(clusterItem.getPosition());
        }
        // The builder was just created here, so this check always passes. Callers pass a
        // non-empty item list, so build() always has points.
        if (boundsBuilder != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                    mapPadding));
        }
    }

    /**
     * 移动位置到当前的定位点
     */
    private void moveToLocationCenter(LatLng mLatLng) {
        // Re-centres only and keeps the current zoom level.
        if (mLatLng != null && aMap != null)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, aMap.getCameraPosition().zoom));
    }

    /**
     * 点图标
     */
    public void setLocationMarker(double[] location) {
        setMarker(location,R.drawable.icon_location);
    }


    /**
     * location[0] is the latitude and location[1] the longitude.
     */
    public void setMarker(double[] location,int icon) {
        if (aMap == null) {
            return;
        }
        // The first call builds the pin icon with size 0, which leaves the count text empty, and
        // anchors it at the bottom centre so the pin's tip sits on the point; later calls only
        // move it.
        if (locationMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(location[0], location[1]));
            BitmapDescriptor BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapBySize(0,icon));
            options.icon(BitmapDescriptor);
            options.anchor(0.5f,1.0f);
            locationMarker = aMap.addMarker(options);
        } else {
            locationMarker.setPosition(new LatLng(location[0], location[1]));
        }
        moveToLocationCenter(new LatLng(location[0], location[1]));
    }

    @Subscribe
    public void setOnRefreshClick(String eventMessage){
        // Acts only while the fragment is visible to the user; each query posts
        // "refresh_map_finish" at its end as the answer to this event.
        if("refresh_map".equals(eventMessage)&&getUserVisibleHint()){
            hideDistanceView();
            hideOrderListView();
            queryOrderPosition(true);
        }
    }


    @Override
    protected void initPrepare() {
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register( this );
    }


    /**
     * Renders the multi_profile layout off-screen into a bitmap: measuring with UNSPECIFIED lets
     * the view take its natural size, layout applies that size, and the drawing cache captures it.
     */
    private Bitmap getBitmapBySize(int size,int backGround){
        LayoutInflater inflate = (LayoutInflater) getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.multi_profile, null);
        ImageView iv = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.amu_text);
        iv.setImageResource(backGround);
        if(size==0){
            textView.setText("");
        }else {
            textView.setText(size + "");
        }
        view.setDrawingCacheEnabled(true);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }



    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragment_order_map, container, false);
        mapView = rootView2.findViewById(R.id.map);
        // mapView.onCreate must run with the saved state before setUpMapIfNeeded calls getMap;
        // onCreate and onDestroy are the only lifecycle calls this class forwards to mapView.
        mapView.onCreate(savedInstanceState);
        rootView2.findViewById(R.id.hold_view).setVisibility(View.GONE);
        setUpMapIfNeeded(); // 配置地图参数
        locationText = rootView2.findViewById(R.id.location_text);
        locationButton = rootView2.findViewById(R.id.ib_location);
        locationButton.setOnClickListener(this);
        distanceGrid = rootView2.findViewById(R.id.distance_grid);
        distanceLayout = rootView2.findViewById(R.id.ll_distance_view);
        distanceText = rootView2.findViewById(R.id.distance_text);
        rootView2.findViewById(R.id.ll_to_show_distance).setOnClickListener(this);
        rootView2.findViewById(R.id.rl_to_search_address).setOnClickListener(this);
        orderListLayout = rootView2.findViewById(R.id.ll_order_list);
        orderListView = rootView2.findViewById(R.id.order_list_lv);
        tipText = rootView2.findViewById(R.id.tip_text);
        successTipText = rootView2.findViewById(R.id.success_tip);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideOrderListView();
                hideDistanceView();
                ARouter.getInstance().build("/operation/ReceiverOrderActivity").withString(
                        "order_id",workOrders.get(position).getOrder_id()).withString("fault_code",workOrders.get(position).getFault_code()).withString("ps_name",workOrders.get(position).getPs_name()).navigation();
            }
        });
        csButton = rootView2.findViewById(R.id.im_cs);
        newMsgTip = rootView2.findViewById(R.id.new_msg_tip);
        csButton.setVisibility(View.GONE);
        csButton.setOnClickListener(this);
        // Matches the default distanceKm of 5 until a saved choice replaces it in onResume.
        distanceText.setText("5"+getString(R.string.I18N_COMMON_KM));
        return rootView2;
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initData() {
        // Location starts first, but the fix arrives later through onAddressSuccess.
        startLocation();
        initOrderDistanceView();
        // Runs at once and then every 300000 ms on the timer's own thread, so it passes false to
        // avoid showing a dialog; the first run does nothing unless a location is already set.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getUserVisibleHint()&&mapVisible&&currentLatLng!=null) {
                    queryOrderPosition(false);
                }
            }
        }, 0, 5 * 60 * 1000);
    }

    /**
     * Cancelled in onDestroy, and a cancelled java.util.Timer cannot be scheduled again.
     */
    private Timer refreshTimer = new Timer();
    @Override
    public void onMapClick(LatLng arg0) {
        // A tap on empty map closes both bottom panels.
        hideDistanceView();
        hideOrderListView();
    }


    @Override
    public void onAddressFailed() {
        ToastUtil.showToast(R.string.I18N_COMMON_LOCATE_FAILED_TIP);
    }

    @Override
    public void onAddressSuccess(AMapInfo registeredInfo) {
        // The fix becomes currentLatLng, moves the pin and is saved as JSON under
        // SP_KEY_MAP_LOCATION, which onResume reads back.
        LatLng mLatLng = new LatLng(registeredInfo.getLatitude(), registeredInfo.getLongitude());
        currentLatLng = mLatLng;
        double[] locations = {mLatLng.latitude, mLatLng.longitude};
        setLocationMarker(locations);
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLatLng(new LatLng(locations[0],locations[1]));
        locationInfo.setAddress(registeredInfo.getAddress());
        locationInfo.setLocationName(registeredInfo.getAddress());
        AppConfig.getDefault().putString(SP_KEY_MAP_LOCATION, JSON.toJSONString(locationInfo));
        queryOrderPosition(true);
        // An empty adcode is treated as a failed address lookup: cityCode is reset and the failure
        // label replaces the address text.
        if(!TextUtils.isEmpty(registeredInfo.getAdcode())){
            cityCode = registeredInfo.getCity();
            locationText.setText(registeredInfo.getAddress());
        }else {
            cityCode = "";
            locationText.setText(R.string.I18N_COMMON_LOCATION_FAILED);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == locationButton.getId()) {
            startLocation();
        }else if(v.getId()==R.id.ll_to_show_distance){
            showDistanceView();
        }else if(v.getId()==R.id.rl_to_search_address){
            // cityCode may be the empty string when the last lookup had no adcode.
            ARouter.getInstance().build("/operation/SearchLocationActivity").withString("city_code", cityCode).navigation(getContext());
        }else if(v.getId()==csButton.getId()){
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        refreshTimer.cancel();
        EventBus.getDefault().unregister( this );
    }

    /**
     * 开始定位
     */
    public void startLocation() {

        // The helper is created once and reused; results come back through onAddressSuccess or
        // onAddressFailed, and a rejected permission does nothing.
        PermissionUtils.requestPermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onChecked() {
                if (locationHelper == null) {
                    locationHelper = new LocationHelper(OrderMapFragment.this);
                }
                locationHelper.locate();
            }
            @Override
            public void onRejected() {
            }
        });
    }

    /**
     * 查询附近的故障提交工单位置
     */
    private void queryOrderPosition(boolean showProgress) {
        if(currentLatLng==null){
            return;
        }
        // The dialog appears only for a user-driven query while the map page is shown.
        if(mapVisible&&showProgress) {
            showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT),false);
        }
        // The radius is sent in metres, so 5 km becomes "5000", and longitude is passed before
        // latitude.
        addToHttpCallList(HttpRequest.getPsListStaticData(BaseApplication.getInstance().getUser_id(), String.valueOf(currentLatLng.longitude), String.valueOf(currentLatLng.latitude), String.valueOf(distanceKm * 1000), new HttpGlobalHandlerCallback<OrderMapVo>() {

            @Override
            public void onSuccess(JsonResults<OrderMapVo> result) {
                // Only result code "1" replaces the markers; other codes leave the map as it was.
                if ("1".equals(result.getResult_code())) {
                    setList(result.getResult_data().getPageList());
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                // Closes the dialog and posts the finish event that answers "refresh_map".
                super.onFinish();
                cancelProgressDialog();
                EventBus.getDefault().post("refresh_map_finish");
            }
        }));
    }

    /**
     * 查询工单列表
     * @param orderIds
     */
    private void queryOrderList(ArrayList<MapOrder> orderIds){
        // Each id is written with a leading comma that substring(1) then drops: ids 12 and 34 give
        // ",12,34" and then "12,34". An empty list would make substring(1, 0) throw, and onClick
        // returns early on an empty list.
        StringBuilder builder = new StringBuilder();
        for(MapOrder mapOrder:orderIds){
            builder.append(",");
            builder.append(mapOrder.getOrderId());
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        HttpRequest.queryOrderList(BaseApplication.getInstance().getUser_id(),null,null,builder.substring(1,builder.length()).toString(),null,null,"1",new HttpGlobalHandlerCallback<WorkOrderVo>() {
            @Override
            public void onSuccess(JsonResults<WorkOrderVo> results) {
                // 如果返回成功 则展示数据
                if ("1".equals(results.getResult_code()) && results.getResult_data() != null) {
                    tipText.setText(ResourceUtils.formatString(R.string.I18N_COMMON_ORDER_RANGE_FROM_TO,distanceKm,ResourceUtils.getString(R.string.I18N_COMMON_KM)));
                    showOrderListView();
                    // The list is replaced before the adapter is set so that item clicks index the
                    // same data.
                    workOrders = results.getResult_data().getPageList();
                    orderListView.setAdapter(new OrderListAdapter(getContext(),workOrders));
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }
        });
    }

    private boolean hasMarkers = false;
    //markers 聚合点列表
    public void setList(List<MapOrder> markers) {
        // A new list is built on every call, so orders missing from a response disappear from the
        // map.
        mapItems = new ArrayList<>();
        if (markers != null && markers.size() > 0){
            boundsBuilder = new LatLngBounds.Builder();
            for (MapOrder marker : markers) {
                double latitude = StringUtils.parseDouble(marker.getLatitude(), 0);
                double longitude = StringUtils.parseDouble(marker.getLongitude(), 0);
                // Bounds are exclusive and unparseable values default to 0. For example,
                // "31.2"/"121.5" passes, a blank latitude with longitude 0 becomes (0,0) and is
                // dropped, and a latitude of exactly 90 is rejected.
                if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && !(NumberFormatUtils.isEqual(longitude, 0) && NumberFormatUtils.isEqual(latitude, 0))) {
                    OrderClusterItem mapItem = new OrderClusterItem();
                    mapItem.setPosition(new LatLng(latitude, longitude));
                    mapItem.setOrder(marker);
                    mapItems.add(mapItem);
                    boundsBuilder.include(mapItem.getPosition());
                }else {
                    latitude = StringUtils.parseDouble(marker.getLatitude(), 0);
                    longitude = StringUtils.parseDouble(marker.getLongitude(), 0);

                    if (!(NumberFormatUtils.isEqual(longitude, 0) && NumberFormatUtils.isEqual(latitude, 0)) && (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180)) {
                        OrderClusterItem mapItem = new OrderClusterItem();
                        mapItem.setPosition(new LatLng(latitude, longitude));
                        mapItem.setOrder(marker);
                        mapItems.add(mapItem);
                        boundsBuilder.include(mapItem.getPosition());
                    }
                }
            }

        }
        // Move camera.
        if(aMap!=null ) {
            // markMap is called even when mapItems is empty. That clears old order markers, and an
            // empty list still sets hasMarkers but leaves the camera where it is.
            markMap(mapItems);
        }

    }

    /**
     * Set by the host's onShowMap and onHideMap; it gates the timer, the progress dialog and the
     * resume-time reload.
     */
    private boolean mapVisible = true;
    private boolean firstResume = true;

    // 客服图标
    private ImageView csButton;
    private TextView newMsgTip;
    @Override
    public void onResume() {
        super.onResume();
        // The message badge is hidden on every resume, before the visibility checks.
        newMsgTip.setVisibility(View.GONE);
        if(!isVisible()){
            return;
        }
        if(mapVisible){
            if(!firstResume){
                String distanceChoose = AppConfig.getInstance(getActivity().getApplication()).getString(SP_KEY_MAP_DISTANCE);
                String locationValue = AppConfig.getInstance(getActivity().getApplication()).getString(SP_KEY_MAP_LOCATION);
                boolean receiverSuccess = AppConfig.getInstance(getActivity().getApplication()).getBoolean(SP_KEY_RECEIVE_SUCCESS,false);
                // The flag is cleared after the tip is shown, so it shows once for each time the
                // flag is set.
                if(receiverSuccess){
                    showSuccessTipView();
                    AppConfig.getInstance(getActivity().getApplication()).putBoolean(SP_KEY_RECEIVE_SUCCESS,false);
                }
                if(!TextUtils.isEmpty(distanceChoose)){
                    distanceText.setText(distanceChoose);
                    // Uses the same two-character suffix strip as the grid click, so the stored
                    // label must keep that form.
                    distanceKm = Integer.valueOf(distanceChoose.substring(0,distanceChoose.length()-2));
                }
                if(!TextUtils.isEmpty(locationValue)){
                    // Restores the saved point and centres the camera on it, but the location pin
                    // stays where it was.
                    LocationInfo locationInfo = JSON.parseObject(locationValue,LocationInfo.class);
                    locationText.setText(locationInfo.getAddress());
                    currentLatLng = new LatLng(locationInfo.getLatLng().latitude,locationInfo.getLatLng().longitude);
                    moveToLocationCenter(currentLatLng);
                }
                if(currentLatLng!=null) {
                    queryOrderPosition(true);
                }
            }else {
                // The first resume wipes the stored distance and location, so the defaults of 5 km
                // and the live fix apply until new values are saved.
                firstResume = false;
                AppConfig.getInstance(getActivity().getApplication()).putString(SP_KEY_MAP_DISTANCE,"");
                AppConfig.getInstance(getActivity().getApplication()).putString(SP_KEY_MAP_LOCATION,"");
            }
        }
    }

    @Override
    public void onShowMap(int position) {
        mapVisible = true;
    }

    @Override
    public void onHideMap(int position) {
        mapVisible = false;
    }

    @Override
    public Drawable getDrawAble(int number) {
        // A count above 1 gets the cluster background and a count of exactly 1 gets the
        // single-order background; 0 or a negative count returns null.
        if(number>1) {
            Drawable drawable = drawableCache.get(2);
            if(drawable==null){
                drawable = getActivity().getResources().getDrawable(R.drawable.bg_order_map_culster);
                drawableCache.put(2,drawable);
            }
            return drawable;
        }else if(number==1) {
            Drawable drawable = drawableCache.get(3);
            if(drawable==null){
                drawable = getActivity().getResources().getDrawable(R.drawable.bg_order_map_single);
                drawableCache.put(3,drawable);
            }
            return drawable;
        }
        return null;
    }

    @Override
    public void onClick(Marker marker, List<com.priberel.managerlib.map.cluster.ClusterItem2> items) {
        // An empty or null cluster is ignored, which also keeps queryOrderList from receiving an
        // empty list.
        if(items==null||items.size()==0){
            return;
        }
        //放大地图到最大 显示到marker 点击查询展开
        //没到地图最大 可以聚合 显示到覆盖物中心
        if(aMap.getCameraPosition().zoom==aMap.getMaxZoomLevel()||items.size()==1){
            ArrayList<MapOrder> workOrderPos = new ArrayList<>();
            for(int i=0;i<items.size();i++){
                // The cast depends on setList building every cluster item as an OrderClusterItem.
                OrderClusterItem clusterItem = (OrderClusterItem)items.get(i);
                workOrderPos.add(clusterItem.getOrder());
            }
            queryOrderList(workOrderPos);
            moveToLocationCenter(marker.getPosition());
        }else {
            hideOrderListView();
            hideDistanceView();
            moveToCenter(items);
        }
    }
}
