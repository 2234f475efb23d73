/*
 * Shows stations on a map: when the view is created it sets up the map, fetches station positions
 * over HTTP and passes them to setList. setList picks a usable coordinate for each station,
 * clusters the stations through MarkerOverlay and fits the camera around them. If the fetch
 * returns no stations, or the location button is pressed, it asks for location permission;
 * LocationHelper then reports back through onAddressSuccess, which places the position marker and
 * centres the map on it. Tapping a cluster either zooms to its members or opens a pager of station
 * cards, and tapping the map hides the cards. An EventBus "refresh_map" string reloads the data,
 * and "refresh_map_finish" is posted after each load.
 */
package com.priberel.managerlib.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.MapInfoForAmap;
import com.priberel.managerlib.bean.po.MapInfoPo;
import com.priberel.managerlib.bean.vo.MapInfoVo;
import com.priberel.managerlib.map.cluster.ClusterItem2;
import com.priberel.managerlib.map.cluster.MarkerClickListener;
import com.priberel.managerlib.map.cluster.MarkerIconProvider;
import com.priberel.managerlib.map.cluster.MarkerOverlay;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.PermissionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StandardMapFragment extends BaseFragment implements MarkerIconProvider, MarkerClickListener, AMap.OnMapClickListener, LocationHelper.AddressCallback {
    private TextureMapView mapView;
    private AMap aMap;
    private List<MapInfoPo> stations;
    private ImageButton locationButton;//定位控件
    private ViewPager stationInfoPager;//站点信息轮播列表
    private MarkerOverlay markerOverlay;//标记
    private LocationHelper locator;//定位获取地址及经纬度
    private Marker positionMarker;//我的位置标记
    /**
     * Only two keys are ever used, MARKER_LOCATION and MARKER_LOCATION_MORE, so at most two
     * Drawables are held and every marker of a kind shares one instance.
     */
    private SparseArray<Drawable> drawableCache = new SparseArray<>();// Markers对应的Drawable Bitmap缓存
    /**
     * These are cache keys into drawableCache only, not station counts.
     */
    private final static int MARKER_LOCATION = 3;
    private final static int MARKER_LOCATION_MORE = 2;

    /**
     * Renders the multi_profile layout off-screen into a bitmap, with res as the image and number
     * as the label (0 leaves the label empty). It is measured with UNSPECIFIED specs so it takes
     * its natural size, laid out at that size, and its drawing cache is returned. Here it is only
     * called with 0, for the position marker.
     */
    private Bitmap getBitmapBySize(int number, int res) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.multi_profile,
                null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView amuText = (TextView) view.findViewById(R.id.amu_text);
        imageView.setImageResource(res);
        if (number == 0) {
            amuText.setText("");
        } else {
            amuText.setText(number + "");
        }
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the same bundle; onCreateView passes that bundle
        // back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the whole
        // fragment lifetime, not just that of the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_standard_map, container, false);
        mapView = view.findViewById(R.id.map_view);
        // The map view must receive onCreate before initMap calls getMap; onResume, onPause and
        // onDestroyView forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        initView(view);
        // Order matters: initMap must set aMap before queryStationsPosition, because setList
        // places no markers while aMap is null.
        initMap();
        queryStationsPosition();
        return view;
    }

    private void initMap() {
        aMap = mapView.getMap();
        // A fresh map has no markers. Clearing the reference stops markMap from re-adding a marker
        // left over from an earlier view, and lets onAddressSuccess create a new one.
        positionMarker = null;
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // Any tap on the map itself hides the station pager through onMapClick.
        aMap.setOnMapClickListener(this);
        aMap.setMyLocationEnabled(false);
        aMap.setWorldVectorMapStyle("style_local");
    }

    private void initView(View rootView) {
        stationInfoPager = rootView.findViewById(R.id.vp_station_info);
        locationButton = rootView.findViewById(R.id.ib_location);

        locationButton.setOnClickListener(clickedView -> startLocation());
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void queryStationsPosition() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        // The callback only acts on a non-null result with non-null data; an empty or null station
        // list switches to locating the user instead.
        HttpRequest.getMapInfo(BaseApplication.getUserInfo().getUser_id(), null, "3", new HttpGlobalHandlerCallback<MapInfoVo>() {
            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(JsonResults<MapInfoVo> mapInfoVoJsonResults) {
                if (mapInfoVoJsonResults != null && mapInfoVoJsonResults.getResult_data() != null) {
                    stations = mapInfoVoJsonResults.getResult_data().getMap_info();
                    if (stations == null || stations.size() == 0) {
                        startLocation();
                    } else
                        setList(stations);
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened above and tells subscribers that a load has ended.
                cancelProgressDialog();
                EventBus.getDefault().post("refresh_map_finish");
            }
        }).bindLifecycle(this);
    }

    public void startLocation() {
        PermissionUtils.requestLocationPermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onChecked() {
                // The helper is made once and reused for later requests; results come back through
                // onAddressSuccess or onAddressFailed.
                if (locator == null) {
                    locator = new LocationHelper(StandardMapFragment.this);
                }
                locator.startLocation();
            }

            // A refused permission leaves the map unchanged.
            @Override
            public void onRejected() {
            }
        });
    }

    @Override
    public void onAddressSuccess(AMapInfo aMapInfo) {
        LatLng mLatLng = new LatLng(aMapInfo.getLatitude(), aMapInfo.getLongitude());
        // The first fix creates the marker anchored at bottom-centre (0.5, 1.0) so the icon's tip
        // sits on the location; later fixes only move it.
        if (positionMarker == null) {
            MarkerOptions mOptions = new MarkerOptions();
            mOptions.position(mLatLng);
            mOptions.icon(BitmapDescriptorFactory.fromBitmap(getBitmapBySize(0, R.drawable.icon_location)));
            mOptions.anchor(0.5f, 1.0f);
            positionMarker = aMap.addMarker(mOptions);
        } else {
            positionMarker.setPosition(mLatLng);
        }
        moveToCenter(mLatLng);
    }

    /**
     * Centres without zooming out below 15: at zoom 17 it keeps 17, and at zoom 12 it zooms in to
     * 15. A null point or a null map does nothing.
     */
    public void moveToCenter(LatLng latlng) {
        if (null != latlng) {
            float mzoom = 15.0f;
            if ((aMap != null) && (aMap.getCameraPosition().zoom > 15.0f)) {
                mzoom = aMap.getCameraPosition().zoom;
            }
            if (aMap != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, mzoom));
            }
        }
    }

    /**
     * Fits the camera around every member of a tapped cluster, with 150 px padding, so the cluster
     * can split into smaller ones.
     */
    private void moveToCenter(List<ClusterItem2> centerList) {
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        for (ClusterItem2 center : centerList) {
            boundBuilder.include(center.getPosition());
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 150));
    }

    private void moveToCenter(LatLngBounds.Builder boundBuilder) {
        if (boundBuilder != null)
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 150));
    }

    /**
     * The check keeps repeated map taps from replaying the slide-out animation on a pager that is
     * already hidden.
     */
    private void hideStationInfo() {
        if (stationInfoPager.getVisibility() == View.VISIBLE) {
            stationInfoPager.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out_new));
            stationInfoPager.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new adapter, replacing all pages. The slide-in animation plays only when
     * the pager was GONE, so a pager that is already visible just swaps its contents.
     */
    private void showStationInfo(List stations) {
        StationInfoPagerAdapter adapter = new StationInfoPagerAdapter(getChildFragmentManager(), stations);
        stationInfoPager.setAdapter(adapter);
        if (stationInfoPager.getVisibility() == View.GONE) {
            stationInfoPager.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in_new));
        }
        stationInfoPager.setVisibility(View.VISIBLE);

    }

    private void markMap(List stations) {
        if (stations != null) {
            aMap.clear();
            // 这里的aMap.clear()会清除掉定位标记，重新加上
            if (positionMarker != null)
                positionMarker = aMap.addMarker(positionMarker.getOptions());
            // Callers pass items that are ClusterItem2 instances, as setList builds them.
            List<ClusterItem2> centerList = stations;
            // The overlay is replaced on each call; it sends cluster taps to onClick and asks
            // getDrawAble for icons.
            markerOverlay = new MarkerOverlay(aMap, centerList, 80, getActivity());
            markerOverlay.setOnClusterClickListener(this);
            markerOverlay.setIconProvider(this);
        }
    }

    /**
     * Any icon value above 1 gets the multi-station marker and all others get the single one, so
     * icon 5 gives icon_more_marker and icon 1 gives icon_single_marker. Each drawable is loaded
     * once, then served from drawableCache.
     */
    @Override
    public Drawable getDrawAble(int icon) {
        Drawable result = null;
        if (icon > 1) {
            result = drawableCache.get(MARKER_LOCATION_MORE);
            if (result == null) {
                result = getActivity().getResources().getDrawable(R.drawable.icon_more_marker);
                drawableCache.put(MARKER_LOCATION_MORE, result);
            }
        } else {
            result = drawableCache.get(MARKER_LOCATION);
            if (result == null) {
                result = getActivity().getResources().getDrawable(R.drawable.icon_single_marker);
                drawableCache.put(MARKER_LOCATION, result);
            }
        }
        return result;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideStationInfo();
    }

    @Override
    public void onClick(Marker marker, List<ClusterItem2> centerList) {
        // An empty or null cluster is ignored.
        if (centerList == null || centerList.size() == 0) {
            return;
        }
        // Shows cards when the cluster holds one station or the map is already at maximum zoom,
        // since it can split no further. Otherwise it hides the cards and fits the camera to the
        // members.
        if (aMap.getCameraPosition().zoom == aMap.getMaxZoomLevel() || centerList.size() == 1) {
            List<MapInfoPo> stations = new ArrayList<>();
            for (int i = 0; i < centerList.size(); i++) {
                // The cast relies on every item having been built by setList as MapInfoForAmap.
                MapInfoForAmap center = (MapInfoForAmap) centerList.get(i);
                stations.add(center.getMapInfo());
            }
            showStationInfo(stations);
            // At maximum zoom the map recentres on the tapped marker; moveToCenter keeps the
            // current zoom because it is above 15.
            if (aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel()) {
                moveToCenter(marker.getPosition());
            }
        } else {
            // Reuses the map-tap path only to hide the pager before zooming in.
            onMapClick(marker.getPosition());
            moveToCenter(centerList);
        }
    }

    /**
     * Other strings, including the "refresh_map_finish" this class posts, are ignored, and a
     * refresh only runs while getUserVisibleHint is true.
     */
    @Subscribe
    public void setOnRefreshClick(String refresh) {
        if ("refresh_map".equals(refresh)) {
            if (getUserVisibleHint()) {
                hideStationInfo();
                queryStationsPosition();
            }
        }
    }

    @Override
    public void onAddressFailed() {
        ToastUtil.showShort(ResourceUtils.getStringByKey("I18N_COMMON_LOCATE_FAILED_TIP"));
    }

    /**
     * Picks one map position per station and drops stations that have none. The
     * map_latitude/map_longitude pair is parsed first, and unparseable text becomes 0.0. If the
     * library reports map data available for that point and LocationHelper accepts it, the point
     * is used as is. If LocationHelper rejects it, the latitude/longitude pair is converted from
     * GPS instead. Otherwise the GPS pair is used directly, with the map pair as fallback, under
     * an open-range test.
     */
    public void setList(List<MapInfoPo> stations) {
        if (stations != null && stations.size() > 0) {
            List<ClusterItem2> resultList = new ArrayList<>();
            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
            CoordinateConverter converter;
            LatLng convertLatLng;
            for (MapInfoPo mapInfoPo : stations) {
                double lat = StringUtils.parseDouble(mapInfoPo.getMap_latitude(), 0.0);//高德地图坐标
                double lng = StringUtils.parseDouble(mapInfoPo.getMap_longitude(), 0.0);//高德地图坐标
                if (CoordinateConverter.isAMapDataAvailable(lat, lng)) {
                    boolean bRightLongitude = LocationHelper.isValidLocation(lat, lng);
                    if (bRightLongitude) {
                        MapInfoForAmap center = new MapInfoForAmap();
                        center.setPosition(new LatLng(lat, lng));
                        center.setMapInfo(mapInfoPo);
                        resultList.add(center);
                        boundBuilder.include(center.getPosition());
                    } else {
                        lat = StringUtils.parseDouble(mapInfoPo.getLatitude(), 0.0);//Google坐标 地球坐标系
                        lng = StringUtils.parseDouble(mapInfoPo.getLongitude(), 0.0);//Google坐标 地球坐标系
                        bRightLongitude = LocationHelper.isValidLocation(lat, lng);
                        if (bRightLongitude) {
                            // A null conversion result drops the station.
                            converter = new CoordinateConverter(getActivity());
                            converter.from(CoordinateConverter.CoordType.GPS);
                            converter.coord(new LatLng(lat, lng));
                            convertLatLng = converter.convert();
                            if (convertLatLng != null) {
                                MapInfoForAmap center = new MapInfoForAmap();
                                center.setPosition(convertLatLng);
                                center.setMapInfo(mapInfoPo);
                                resultList.add(center);
                                boundBuilder.include(center.getPosition());
                            }
                        }
                    }
                } else {
                    lat = StringUtils.parseDouble(mapInfoPo.getLatitude(), 0.0);//Google坐标
                    lng = StringUtils.parseDouble(mapInfoPo.getLongitude(), 0.0);
                    // The ranges are open and (0, 0) is refused, since that is what parse failures
                    // yield. For example, latitude "91" fails lat < 90 and falls through to the
                    // map pair.
                    if (lat > -90 && lat < 90 && lng > -180 && lng < 180 && !(NumberFormatUtils.isEqual(lng, 0.0) && NumberFormatUtils.isEqual(lat, 0.0))) {
                        MapInfoForAmap center = new MapInfoForAmap();
                        center.setPosition(new LatLng(lat, lng));
                        center.setMapInfo(mapInfoPo);
                        resultList.add(center);
                        boundBuilder.include(center.getPosition());
                    } else {
                        lat = StringUtils.parseDouble(mapInfoPo.getMap_latitude(), 0.0);//高德地图坐标
                        lng = StringUtils.parseDouble(mapInfoPo.getMap_longitude(), 0.0);//高德地图坐标
                        if (lat > -90 && lat < 90 && lng > -180 && lng < 180 && !(NumberFormatUtils.isEqual(lng, 0.0) && NumberFormatUtils.isEqual(lat, 0.0))) {
                            MapInfoForAmap center = new MapInfoForAmap();
                            center.setPosition(new LatLng(lat, lng));
                            center.setMapInfo(mapInfoPo);
                            resultList.add(center);
                            boundBuilder.include(center.getPosition());
                        }
                    }

                }
            }

            // markMap still clears the map when resultList is empty, but the camera only moves
            // when at least one point was included in the bounds.
            if (aMap != null) {
                markMap(resultList);
                if (resultList.size() > 0) {
                    moveToCenter(boundBuilder);
                }
            }
        }
    }
}
