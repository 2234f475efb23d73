/*
 * Shows power stations on an AMap map as clustered markers, adds a marker at the device's
 * location, and slides a pager of station cards up from the bottom when a cluster is tapped. When
 * the view is created it sets up the map, starts a location request and queries station positions.
 * The query result goes to setList, which picks one usable coordinate per station, then to
 * markMap, which rebuilds the cluster overlay. A cluster tap either opens the pager or zooms to
 * fit that cluster's stations, and a plain map tap hides the pager. A "refresh_map" string posted
 * on EventBus runs the query again, and each query posts "refresh_map_finish" from onFinish.
 */
package com.priberel.operationlib.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.LocationHelper;
import com.priberel.libbase.widget.PopupWindow.HandAuthorityDialog;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.MapInfoForAmap;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.priberel.operationlib.bean.vo.MapInfoVo;
import com.priberel.operationlib.map.overlay.ClusterClickListener;
import com.priberel.operationlib.map.overlay.ClusterItem;
import com.priberel.operationlib.map.overlay.ClusterOverlay;
import com.priberel.operationlib.map.overlay.ClusterRender;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 标准地图
 */

public class StandardMapFragment extends BaseFragment implements ClusterRender,
        ClusterClickListener, AMap.OnMapClickListener, LocationHelper.AddressCallback {

    // 地图移动时四周留出的边距
    private static final int CLUSTER_RADIS = 150;
    /**
     * Marker for the device's position. onAddressSuccess creates it once and then only moves it.
     * markMap re-creates it from its saved options after each mMap.clear().
     */
    private Marker mLocationMarker;
    private AMap mMap;
    private ImageButton mIbLocation;
    private ClusterOverlay mClusterOverlay;
    /**
     * Station list from the latest non-empty server response; an empty response leaves both this
     * field and the map unchanged.
     */
    private List<MapInfoPo> mMapInfoPoList;
    // Marker的样式
    private SparseArray<Drawable> mMarkerDrawables = new SparseArray<>();
    // 第一次加载
    private boolean isFirstLoad = true;
    private ViewPager mStationInfo;
    private TextureMapView mMapView;
    private LocationHelper mLocationUtils;

    /**
     * Draws the multi_profile layout into a bitmap, using res as the image and number as the
     * label; a number of 0 leaves the label blank. The view is never attached to a window, so it
     * is measured with UNSPECIFIED specs and laid out at its own measured size before its drawing
     * cache is built. In this class it is only called with 0, for the location marker icon.
     */
    private Bitmap getBitmapBySize(int number, int res) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.multi_profile, null);
        ImageView myProfile = (ImageView) view.findViewById(R.id.image);
        TextView amuText = (TextView) view.findViewById(R.id.amu_text);

        myProfile.setImageResource(res);
        if (number == 0) {
            amuText.setText("");
        } else {
            amuText.setText(number + "");
        }
        view.setDrawingCacheEnabled(true);
        // Without measure and layout the detached view has no size, and there would be nothing to
        // draw into the cache.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 隐藏下面的数据
     */
    private void hideStationInfo() {
        // The exit animation only runs when the pager is showing, so repeated map taps do not
        // replay it.
        if (mStationInfo.getVisibility() == View.VISIBLE) {
            Animation hiddenTrans = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out_new);
            mStationInfo.startAnimation(hiddenTrans);
            mStationInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // A new view brings a new map, so a marker held from an earlier view is dropped;
        // onAddressSuccess will create a fresh one.
        mMap = mMapView.getMap();
        mLocationMarker = null;
        mMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mMap.getUiSettings().setZoomControlsEnabled(false);// 显示默认的放大缩小按钮
        mMap.getUiSettings().setCompassEnabled(false);// 指南针
        mMap.getUiSettings().setRotateGesturesEnabled(false);//地图旋转手势
        mMap.getUiSettings().setTiltGesturesEnabled(false);//地图倾斜手势
        // Map taps go to onMapClick, which hides the station pager.
        mMap.setOnMapClickListener(this);
        mMap.setMyLocationEnabled(false);
        mMap.setWorldVectorMapStyle("style_local");
    }

    private void initView(View myView) {
        mStationInfo = (ViewPager) myView.findViewById(R.id.vp_station_info);
        mIbLocation = (ImageButton) myView.findViewById(R.id.ib_location);
        mIbLocation.setOnClickListener(v -> {
            startLocation();
        });
    }

    /**
     * 在地图上标注，每次都会把所有的点刷新到地图中, 每次请求新数据的时候，全部都会删除，然后添加新数据进去
     *
     * @param mapInfoPoList 需要展示的点
     */
    private void markMap(List<ClusterItem> mapInfoPoList) {
        // A null list leaves the current markers and overlay as they are.
        if (mapInfoPoList != null) {
            // clear also removes the location marker. It is therefore added again from its own
            // options, and the field now holds the new Marker.
            mMap.clear();
            //处理定位点
            if (mLocationMarker != null) {
                MarkerOptions markerOptions = mLocationMarker.getOptions();
                mLocationMarker = mMap.addMarker(markerOptions);
            }

            // Replaces any earlier overlay with one over these items. This fragment supplies the
            // marker drawables through getDrawAble and handles taps in onClick.
            mClusterOverlay = new ClusterOverlay(mMap, mapInfoPoList, 80, getActivity());
            mClusterOverlay.setClusterRenderer(this);
            mClusterOverlay.setOnClusterClickListener(StandardMapFragment.this);
        }
    }

    /**
     * 根据对象，获得对应的点的集合，可以通过builder.build()生成集合
     * 可以缓存数据来获得点集合，保证地图清晰
     *
     * @param builder 点集合的builder
     */
    private void moveToCenter(LatLngBounds.Builder builder) {
        // setList only calls this when at least one station was placed, so the builder always
        // holds at least one point here.
        if (builder != null) {
            //自适应扩大地图经纬度，四周边距为CLUSTER_RADIS
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), CLUSTER_RADIS));
        }
    }

    /**
     * 请求电站位置数据
     */
    private void queryStationsPosition() {
        // The dialog opened here is closed in the callback's onFinish.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        HttpRequest.getMapInfo(BaseApplication.getInstance().getUser_id(), null, "3", new HttpGlobalHandlerCallback<MapInfoVo>() {
            @Override
            public void onSuccess(JsonResults<MapInfoVo> jsonResults) {
                if (jsonResults != null && jsonResults.getResult_data() != null) {
                    // A missing or empty station list skips setList, so markers from the previous
                    // load stay on the map.
                    mMapInfoPoList = jsonResults.getResult_data().getMap_info();
                    if (mMapInfoPoList != null && mMapInfoPoList.size() > 0) {
                        setList(mMapInfoPoList);
                    }
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                cancelProgressDialog();
                // Posted when the request finishes. setOnRefreshClick only reacts to
                // "refresh_map", so this post does not start another query.
                EventBus.getDefault().post("refresh_map_finish");
            }
        }).start(this);
    }

    /**
     * 展示电站的信息，大概展示的是电站名功率
     */
    private void showStationInfo(List mapInfos) {
        // A new adapter on every call makes the pager start again at the first of the tapped
        // stations. mapInfos holds MapInfoPo objects, and the adapter turns each one into JSON
        // arguments for its page.
        StationInfoPagerAdapter adapter = new StationInfoPagerAdapter(getChildFragmentManager(), mapInfos);
        mStationInfo.setAdapter(adapter);
        // The entry animation only plays when the pager was hidden; tapping another cluster while
        // it shows just swaps the pages.
        if (mStationInfo.getVisibility() == View.GONE) {
            Animation showTrans = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in_new);
            mStationInfo.startAnimation(showTrans);
        }
        mStationInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public Drawable getDrawAble(int clusterNum) {
        Drawable drawable;
        if (clusterNum > 1) {
            drawable = mMarkerDrawables.get(2);
            if (drawable == null) {
                drawable = getActivity().getResources().getDrawable(R.drawable.icon_more_marker);
                mMarkerDrawables.put(2, drawable);
            }
        } else {
            drawable = mMarkerDrawables.get(3);
            if (drawable == null) {
                drawable = getActivity().getResources().getDrawable(R.drawable.icon_single_marker);
                mMarkerDrawables.put(3, drawable);
            }
        }
        return drawable;
    }

    /**
     * Zooms to a fixed level of 15. Does nothing before initMap has set mMap, or when latLng is
     * null.
     */
    public void initMoveToCenter(LatLng latLng) {
        if (latLng != null && mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        }
    }

    @Override
    public void onAddressFailed() {
        // On failure only a toast is shown; an existing location marker stays where it was.
        ToastUtil.show(ResourceUtils.getStringByKey("I18N_COMMON_LOCATE_FAILED_TIP"));
    }

    @Override
    public void onAddressSuccess(AMapInfo aMapInfo) {
        LatLng latLng = new LatLng(aMapInfo.getLatitude(), aMapInfo.getLongitude());
        if (mLocationMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            Bitmap bitmap = getBitmapBySize(0, R.drawable.icon_location);
            BitmapDescriptor bitmapDes = BitmapDescriptorFactory.fromBitmap(bitmap);
            markerOptions.icon(bitmapDes);
            // Anchoring at bottom-centre puts the tip of the pin on the located point.
            markerOptions.anchor(0.5f, 1f);
            mLocationMarker = mMap.addMarker(markerOptions);
        } else {
            mLocationMarker.setPosition(latLng);
        }
        // Every successful fix re-centres the camera, even if the user has panned away.
        initMoveToCenter(latLng);
    }

    @Override
    public void onClick(Marker marker, List<ClusterItem> mapInfos) {
        if (mapInfos == null || mapInfos.size() == 0) {
            return;
        }
        // Example: a 3-station cluster tapped at zoom 10 fits the camera to those three points.
        // The same cluster tapped at max zoom opens three pager pages. A single station opens one
        // page at any zoom.
        float nowZoom = mMap.getCameraPosition().zoom;
        // 当前是最大等级，或者只有一个，直接展示电站信息
        if (nowZoom == mMap.getMaxZoomLevel() || mapInfos.size() == 1) {
            List<MapInfoPo> mapInfoPos = new ArrayList<>();
            for (int i = 0; i < mapInfos.size(); i++) {
                // The cast relies on setList having built every item as a MapInfoForAmap.
                mapInfoPos.add(((MapInfoForAmap) mapInfos.get(i)).getMapInfo());
            }
            showStationInfo(mapInfoPos);
            // 到最大层，点击点的时候居中
            if (mMap.getCameraPosition().zoom >= mMap.getMaxZoomLevel()) {
                // Uses the LatLng overload, which keeps the current zoom because it is above 15.
                moveToCenter(marker.getPosition());
            }
        } else {
            // 隐藏电站信息
            onMapClick(marker.getPosition());
            // 居中显示所有点
            moveToCenter(mapInfos);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so refresh events reach this fragment for its whole
        // life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_standard_map, container, false);
        mMapView = (TextureMapView) myView.findViewById(R.id.map_view);
        // Must run before initMap, which asks this view for its map; it also receives the saved
        // state.
        mMapView.onCreate(savedInstanceState);
        initView(myView);
        initMap();
        // Location and the station query run independently. In setList, the first load centres on
        // the location marker only if the location fix arrived first; otherwise it fits the
        // station bounds.
        startLocation();
        queryStationsPosition();
        return myView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view ends with the fragment's view, while the location helper lives until
        // onDestroy.
        mMapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationUtils != null) {
            mLocationUtils.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideStationInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // TextureMapView needs the host's pause, resume and save-state calls forwarded, as done
        // here and in the two methods below.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 1.电站数据产生地图信息，对不同格式的经纬度做了区分
     * 2.包括火星坐标系和全球定位系
     * 3.外部经纬度相关的逻辑均放置在这里
     */
    public void setList(List<MapInfoPo> mapInfoPos) {
        // A null or empty list does nothing, so the markers already on the map remain.
        if (mapInfoPos != null && mapInfoPos.size() > 0) {
            // 电站放置的list
            List<ClusterItem> mapInfoForAmapList = new ArrayList<>();
            // 区域放置，方便将所有点放到屏幕内
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // Each station gets at most one position, tried in this order. First,
            // map_latitude/map_longitude if AMap accepts them and they lie in China. If AMap
            // accepts them but they are outside China, latitude/longitude converted from GPS when
            // those lie in China; otherwise the station is skipped. If AMap rejects the map pair,
            // latitude/longitude are used uncorrected when in range and not (0,0). Failing that,
            // the map pair is used under the same test.
            for (MapInfoPo mapInfoPo : mapInfoPos) {
                // 地图反馈固定格式
                double locationGcj02Latitude = StringUtils.parseDouble(mapInfoPo.getMap_latitude(), 0);
                double locationGcj02Longitude = StringUtils.parseDouble(mapInfoPo.getMap_longitude(), 0);
                // 如果是中国的火星坐标系的数据
                if (CoordinateConverter.isAMapDataAvailable(locationGcj02Latitude, locationGcj02Longitude)) {
                    // 判断是不是在中国的范围内，使用的高德地图，所以未曾考虑本地海外的谷歌地图需要的坐标系之类的
                    if (LocationHelper.isInChina(locationGcj02Latitude, locationGcj02Longitude)) {
                        MapInfoForAmap mapInfoForAmap = new MapInfoForAmap();
                        mapInfoForAmap.setPosition(new LatLng(locationGcj02Latitude, locationGcj02Longitude));
                        mapInfoForAmap.setMapInfo(mapInfoPo);
                        mapInfoForAmapList.add(mapInfoForAmap);
                        builder.include(mapInfoForAmap.getPosition());
                        continue;
                    } else {
                        // 国内数据经纬度反显
                        double locationWgs84Latitude = StringUtils.parseDouble(mapInfoPo.getLatitude(), 0);
                        double locationWgs84Longitude = StringUtils.parseDouble(mapInfoPo.getLongitude(), 0);
                        if (LocationHelper.isInChina(locationWgs84Latitude, locationWgs84Longitude)) {
                            // A fresh converter is created for each station that needs GPS-to-map
                            // conversion.
                            CoordinateConverter converter = new CoordinateConverter(getActivity());
                            converter.from(CoordinateConverter.CoordType.GPS);
                            converter.coord(new LatLng(locationWgs84Latitude, locationWgs84Longitude));
                            LatLng converterLatLng = converter.convert();
                            if (converterLatLng != null) {
                                MapInfoForAmap mapInfoForAmap = new MapInfoForAmap();
                                mapInfoForAmap.setPosition(converterLatLng);
                                mapInfoForAmap.setMapInfo(mapInfoPo);
                                mapInfoForAmapList.add(mapInfoForAmap);
                                builder.include(mapInfoForAmap.getPosition());
                            }
                        }
                        // This continue also skips the fallbacks below, so a station whose map
                        // pair AMap accepted but which fails here gets no marker.
                        continue;
                    }
                }
                // 如果是中国的全球定位系坐标系的数据，考虑到有海外地区,所以未在Laction中进行经纬度范围判断
                double locationWgs84Latitude = StringUtils.parseDouble(mapInfoPo.getLatitude(), 0);
                double locationWgs84Longitude = StringUtils.parseDouble(mapInfoPo.getLongitude(), 0);
                // Bounds are strict, and (0,0) counts as unset because unparsed strings default to
                // 0. Example: "31.2","121.5" passes, while "","" parses to 0,0 and falls through.
                if (locationWgs84Latitude > -90.0 && locationWgs84Latitude < 90 &&
                        locationWgs84Longitude > -180 && locationWgs84Longitude < 180
                        && !(NumberFormatUtils.isEqual(locationWgs84Longitude, 0) && NumberFormatUtils.isEqual(locationWgs84Latitude, 0))) {
                    MapInfoForAmap mapInfoForAmap = new MapInfoForAmap();
                    mapInfoForAmap.setPosition(new LatLng(locationWgs84Latitude, locationWgs84Longitude));
                    mapInfoForAmap.setMapInfo(mapInfoPo);
                    mapInfoForAmapList.add(mapInfoForAmap);
                    builder.include(mapInfoForAmap.getPosition());
                    continue;
                }
                // 如果以上条件都不满足，那就判断地图经纬度是否有效，有效的话直接使用
                double sitePointLatitude = StringUtils.parseDouble(mapInfoPo.getMap_latitude(), 0);
                double sitePointLongitude = StringUtils.parseDouble(mapInfoPo.getMap_longitude(), 0);
                if (sitePointLatitude > -90.0 && sitePointLatitude < 90 &&
                        sitePointLongitude > -180 && sitePointLongitude < 180
                        && !(NumberFormatUtils.isEqual(sitePointLongitude, 0) && NumberFormatUtils.isEqual(sitePointLatitude, 0))) {
                    MapInfoForAmap mapInfoForAmap = new MapInfoForAmap();
                    mapInfoForAmap.setPosition(new LatLng(sitePointLatitude, sitePointLongitude));
                    mapInfoForAmap.setMapInfo(mapInfoPo);
                    mapInfoForAmapList.add(mapInfoForAmap);
                    builder.include(mapInfoForAmap.getPosition());
                    continue;
                }
            }
            // markMap runs even when no station got a position. That clears every station marker
            // and leaves only the location marker.
            if (mMap != null) {
                markMap(mapInfoForAmapList);
                // Only the first load moves the camera, and the location marker takes priority
                // over the station bounds. Later refreshes keep whatever view the user has.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    if (mLocationMarker != null) {
                        moveToCenter(mLocationMarker.getPosition());
                    } else if (mapInfoForAmapList.size() > 0) {
                        moveToCenter(builder);
                    }
                }
            }
        }
    }

    @Subscribe
    public void setOnRefreshClick(String str) {
        // Only the fragment whose user-visible hint is set reacts. The pager is hidden so its
        // pages do not show old data during the reload.
        if ("refresh_map".equals(str) && getUserVisibleHint() == true) {
            //请求电站点显示地图
            //页面刷新隐藏点电站信息
            hideStationInfo();
            queryStationsPosition();
        }
    }

    public void startLocation() {
        // One helper per fragment, reused for each request and destroyed in onDestroy.
        if (mLocationUtils == null) {
            mLocationUtils = new LocationHelper(StandardMapFragment.this);
        }
        // Permission is checked on every call. On grant, the result comes back through
        // onAddressSuccess or onAddressFailed.
        PermissionManager.getInstance().with(this).request(result -> {
            if (result.isGranted()) {
                mLocationUtils.locate();
            } else {
                /** 权限被拒绝时弹窗引导用户去设置中授权 */
                new HandAuthorityDialog(requireActivity(), 1).show();
            }
        });
    }

    /**
     * 根据点，获得对应的点的集合，可以通过builder.build()生成集合
     * 可以缓存数据来获得点集合，保证地图清晰
     *
     * @param mapInfos 点的集合
     */
    private void moveToCenter(List<ClusterItem> mapInfos) {
        // Fits the camera to the tapped cluster's members with CLUSTER_RADIS pixels of padding on
        // each side.
        LatLngBounds.Builder b = new LatLngBounds.Builder();

        for (ClusterItem p : mapInfos) {
            b.include(p.getPosition());
        }
        //自适应扩大地图经纬度，四周边距为CLUSTER_RADIS
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), CLUSTER_RADIS));
    }

    /**
     * 根据点经纬度，居中获得点的集合
     *
     * @param mapCenter 定位点
     */
    public void moveToCenter(LatLng mapCenter) {
        if (mapCenter != null) {
            // Zooms in to 15 when the current zoom is lower and otherwise keeps it. Example: at
            // zoom 12 the camera goes to 15; at 17 it stays at 17.
            float zoom = 15;
            if (mMap != null && mMap.getCameraPosition().zoom > 15) {
                zoom = mMap.getCameraPosition().zoom;
            }
            if (mMap != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoom));
            }
        }
    }

}
