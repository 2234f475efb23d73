/*
 * Implements BaseMapFragment on an AMap view taken from a child SupportMapFragment. setList turns
 * MapInfoPo records into positioned MapInfoForAmap items and also gathers their bounds. markMap
 * then rebuilds a ClusterMarkerOverlay, which calls back into getDrawAble for icons and into
 * onClusterMarkerClick for taps. A single location marker is kept apart from the clusters and
 * re-added after each clear. Map taps and cluster taps are forwarded to the OnHybridMapListener.
 * markMap sets the mUseMarkzoomLevel flag, and moveToLocationCenter consumes it, so the first
 * centering after new markers uses zoom 5.
 */
package com.priberel.libsungrow.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.ClusterMarkerOverlay;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.po.MapInfoForAmap;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

public class AMapMapFragment extends BaseMapFragment implements AMap.OnMapClickListener,
        ClusterMarkerOverlay.ClusterRender, ClusterMarkerOverlay.ClusterMarkerClickListener {

    private View mRootView;
    private AMap mMap;
    private Marker mLocationMarker;
    /**
     * Rebuilt only when setList gets a non-empty list; otherwise it keeps the items from the
     * previous call.
     */
    private ArrayList<MapInfoForAmap> mMapInfos;

    /**
     * Bounds of every point setList plotted, later overwritten by moveToCenter with the bounds of
     * one cluster.
     */
    private LatLngBounds.Builder mBuilder = null;
    /**
     * Passed as the padding argument of newLatLngBounds; the overlay's own cluster size is the 80
     * given in markMap.
     */
    private int clusterRadius = 150;

    /**
     * Keys 2 and 3 hold the multi-item and single-item cluster icons, so each is loaded once per
     * fragment.
     */
    SparseArray<Drawable> mMarkerDrawables = new SparseArray<>();//存放图标
    private ClusterMarkerOverlay mClusterOverlay; // 设置聚到一起的Marker 的一些样式，不设置为默认样式。
    /**
     * A one-shot flag: markMap sets it, and the next moveToLocationCenter clears it after using
     * zoom 5.
     */
    private boolean mUseMarkzoomLevel = false;//是否使用markZoomlevel

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_amap_hmap, container, false);
        // Called from both onCreateView and onResume; the child map fragment must already be
        // inflated for findFragmentById to find it.
        setUpMapIfNeeded();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    /**
     * Returns [latitude, longitude, zoom], or three zeros when the map is not ready yet.
     */
    public double[] getLatLngAndZoomLevel() {
        double[] info = new double[3];
        if (mMap != null) {
            info[0] = mMap.getCameraPosition().target.latitude;
            info[1] = mMap.getCameraPosition().target.longitude;
            info[2] = mMap.getCameraPosition().zoom;
        }
        return info;
    }

    @Override
    public void setLatLngAndZoomLevel(double[] info) {
        // An all-zero array returned by getLatLngAndZoomLevel before the map was ready fails the
        // longitude check, so the camera is left as it is.
        if (mMap != null && info != null && info.length == 3 && info[1] != 0)
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(info[0], info[1]), (float) info[2]));
    }

    @Override
    public void setMarker(double[] latLng, int markerResId) {
        // The first call creates the marker with its icon; later calls only move it, so a
        // different markerResId has no effect after that.
        if (mMap != null) {
            if (mLocationMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(latLng[0], latLng[1]));
                // A size of 0 leaves the number text empty, so only the icon is drawn.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBitmapBySize(0,markerResId)));
                // Anchoring at the bottom centre puts the tip of the pin on the coordinate.
                markerOptions.anchor(0.5f, 1.0f);
                mLocationMarker = mMap.addMarker(markerOptions);
            } else {
                mLocationMarker.setPosition(new LatLng(latLng[0], latLng[1]));
            }
            moveToLocationCenter(new LatLng(latLng[0], latLng[1]));
        }

    }

    public double[] getMarkerLatlng() {
        return mLocationMarker == null ? null : new double[]{mLocationMarker.getPosition().latitude, mLocationMarker.getPosition().longitude};
    }

    @Override
    public void zoomIn() {
        if (mMap != null)
            mMap.moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        if (mMap != null)
            mMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void setList(List<MapInfoPo> mapInfoPos) {
        // With a null or empty list, the previous mMapInfos and mBuilder are kept, and markMap
        // redraws them if the map exists.
        if (mapInfoPos != null && mapInfoPos.size() > 0) {
            mMapInfos = new ArrayList<>();
            mBuilder = new LatLngBounds.Builder();
            for (MapInfoPo mapInfoPo : mapInfoPos) {
                // Entries with nation code "0086" try map_latitude/map_longitude first and fall
                // back to GPS latitude/longitude, which are converted. All other entries try
                // latitude/longitude first and fall back to the map_* fields without conversion.
                if ("0086".equals(mapInfoPo.getNation_code())) {
                    //中国的电站优先使用map_latitude和map_longitude两个字段
                    double latitude = TpzUtils.parseDouble(mapInfoPo.getMap_latitude(), 0);
                    double longitude = TpzUtils.parseDouble(mapInfoPo.getMap_longitude(), 0);
                    // A pair is accepted only if it lies strictly inside ±90 / ±180 and is not (0,
                    // 0). Unparsable text becomes 0, so "31.2","121.5" passes, while "","" parses
                    // to (0, 0) and is rejected, as is a latitude of exactly 90.
                    if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && (longitude != 0 || latitude != 0)) {//正常数据
                        MapInfoForAmap mapInfoForAmap = new MapInfoForAmap();
                        mapInfoForAmap.setPosition(new LatLng(latitude, longitude));
                        mapInfoForAmap.setMapInfo(mapInfoPo);
                        mMapInfos.add(mapInfoForAmap);
                        mBuilder.include(mapInfoForAmap.getPosition());
                    } else {
                        //退回到GPS坐标，需转换为高德坐标
                        latitude = TpzUtils.parseDouble(mapInfoPo.getLatitude(), 0);
                        longitude = TpzUtils.parseDouble(mapInfoPo.getLongitude(), 0);
                        if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && (longitude != 0 || latitude != 0)) {//正常数据
                            // Converts GPS coordinates into AMap's coordinate system; if the
                            // conversion returns null, the entry is dropped.
                            CoordinateConverter converter = new CoordinateConverter(getActivity());
// CoordType.GPS 待转换坐标类型
                            converter.from(CoordinateConverter.CoordType.GPS);
// 待转换坐标点 LatLng类型
                            converter.coord(new LatLng(latitude, longitude));
                            LatLng desLatLng = converter.convert();
                            if (desLatLng != null) {//转换成功
                                MapInfoForAmap mapInfoForAmap = new MapInfoForAmap();
                                mapInfoForAmap.setPosition(desLatLng);
                                mapInfoForAmap.setMapInfo(mapInfoPo);
                                mMapInfos.add(mapInfoForAmap);
                                mBuilder.include(mapInfoForAmap.getPosition());
                            }
                        }
                    }
                } else {
                    double latitude = TpzUtils.parseDouble(mapInfoPo.getLatitude(), 0);
                    double longitude = TpzUtils.parseDouble(mapInfoPo.getLongitude(), 0);
                    if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && (longitude != 0 || latitude != 0)) {//正常数据
                        MapInfoForAmap mapInfoForAmap = new MapInfoForAmap();
                        mapInfoForAmap.setPosition(new LatLng(latitude, longitude));
                        mapInfoForAmap.setMapInfo(mapInfoPo);
                        mMapInfos.add(mapInfoForAmap);
                        mBuilder.include(mapInfoForAmap.getPosition());
                    } else {
                        //退回到map_latitude和map_longitude两个字段
                        latitude = TpzUtils.parseDouble(mapInfoPo.getMap_latitude(), 0);
                        longitude = TpzUtils.parseDouble(mapInfoPo.getMap_longitude(), 0);
                        if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && (longitude != 0 || latitude != 0)) {//正常数据
                            MapInfoForAmap mapInfoForAmap = new MapInfoForAmap();
                            mapInfoForAmap.setPosition(new LatLng(latitude, longitude));
                            mapInfoForAmap.setMapInfo(mapInfoPo);
                            mMapInfos.add(mapInfoForAmap);
                            mBuilder.include(mapInfoForAmap.getPosition());
                        }
                    }
                }
            }
        }
        // If the map is not ready, the items are only stored; setUpMapIfNeeded does not plot them,
        // so markers appear only after a later setList call.
        if (mMap != null)
            markMap(mMapInfos);
    }

    private void markMap(List mMapInfos) {
        if (mMapInfos != null) {
            // clear() removes every marker, including the location marker, and the old overlay's
            // markers.
            mMap.clear();
            if (mLocationMarker != null) {//clear()会移除定位标记，故需重新添加
                // The location marker is recreated from its own options, and the field then points
                // at the new instance.
                mLocationMarker = mMap.addMarker(mLocationMarker.getOptions());
            }
            mUseMarkzoomLevel = true;
            // The overlay takes the MapInfoForAmap items as cluster items, which is what lets
            // onClusterMarkerClick cast them back.
            mClusterOverlay = new ClusterMarkerOverlay(mMap, mMapInfos, 80, getContext());
            mClusterOverlay.setClusterRenderer(this);
            mClusterOverlay.setOnClusterClickListener(this);
        }
    }

    @Override
    public void setOnHybridListener(OnHybridMapListener listener) {
        mListener = listener;
    }

    /**
     * 首次调用时从SupportMapFragment获取地图并通知监听器，之后每次都重新应用地图设置。
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // The listener is told only when the map is first obtained, so a listener set after
            // that never receives onMapReady.
            if (mListener != null) {
                mListener.onMapReady();
            }
        }

        // These settings are reapplied on every call, including each onResume, and not only when
        // the map is first obtained.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.setOnMapClickListener(this);
        mMap.setMyLocationEnabled(false);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mListener != null) {
            // The tap is reported as [latitude, longitude].
            mListener.onMapClick(new double[]{latLng.latitude, latLng.longitude});
        }
    }

    @Override
    public Drawable getDrawAble(int clusterNum) {
        Drawable bitmapDrawable = null;
        // Any cluster holding more than one item gets the shared multi-item icon, and a count of 1
        // gets the single-item icon. Each is fetched from resources once and then reused from
        // mMarkerDrawables.
        if (clusterNum > 1) {
            bitmapDrawable = mMarkerDrawables.get(2);
            if (bitmapDrawable == null) {
                bitmapDrawable = getActivity().getResources().getDrawable(R.drawable.icon_more_marker);
                mMarkerDrawables.put(2, bitmapDrawable);
            }
        } else {
            bitmapDrawable = mMarkerDrawables.get(3);
            if (bitmapDrawable == null) {
                bitmapDrawable = getActivity().getResources().getDrawable(R.drawable.icon_single_marker);
                mMarkerDrawables.put(3, bitmapDrawable);
            }
        }
        return bitmapDrawable;
    }

    @Override
    public boolean onClusterMarkerClick(Marker marker, List<ClusterMarkerOverlay.ClusterItemInterface> clusterItems) {
        // Returning false for an empty cluster leaves the tap to the overlay's default handling.
        if (clusterItems == null || clusterItems.size() == 0)
            return false;
        // At maximum zoom, or for a single item, the MapInfoPo of every item is reported through
        // onClusterClick. The camera is centred on the marker only in the maximum-zoom case.
        if (mMap.getCameraPosition().zoom == mMap.getMaxZoomLevel() || clusterItems.size() == 1) {//如果已经放大到最大比例或marker只有一个了，回调点击项
            if (mListener != null) {
                ArrayList<MapInfoPo> mapInfos = new ArrayList<>();
                for (int i = 0; i < clusterItems.size(); i++) {
                    mapInfos.add(((MapInfoForAmap) clusterItems.get(i)).getMapInfo());
                }
                mListener.onClusterClick(mapInfos);
                if (mMap.getCameraPosition().zoom >= mMap.getMaxZoomLevel()) {//如果显示到最大比例了，移动比例尺
                    moveToLocationCenter(marker.getPosition());
                }
            }
        } else {
            if (mListener != null) {
                // For a larger cluster below maximum zoom, the marker position is reported as a
                // map click and the camera is fitted to the cluster's items.
                mListener.onMapClick(new double[]{marker.getPosition().latitude, marker.getPosition().longitude});
                moveToCenter(clusterItems);
            }
        }
        // The tap counts as handled only when a listener exists; with no listener nothing happens
        // and false is returned.
        return mListener != null;
    }

    private void moveToCenter(LatLngBounds.Builder bounds) {
        if (bounds != null)
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), clusterRadius));
    }

    private void moveToCenter(List<ClusterMarkerOverlay.ClusterItemInterface> clusterItems) {
        // Replaces the bounds gathered by setList with the bounds of this cluster only.
        mBuilder = new LatLngBounds.Builder();
        for (ClusterMarkerOverlay.ClusterItemInterface clusterItemInterface : clusterItems) {
            mBuilder.include(clusterItemInterface.getPosition());
        }
        if (mBuilder != null)
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBuilder.build(), clusterRadius));
    }

    private void moveToLocationCenter(LatLng position) {
        if (position != null) {
            // The zoom is never lowered below 15 unless the one-shot flag is set. For example, a
            // current zoom of 12 becomes 15, 17 stays 17, and the first call after markMap uses 5
            // and clears the flag.
            float zoomLevel = 15f;
            if (mMap != null)
                if (mMap.getCameraPosition().zoom > zoomLevel)
                    zoomLevel = mMap.getCameraPosition().zoom;
            if (mUseMarkzoomLevel) {
                mUseMarkzoomLevel = false;
                zoomLevel = 5f;
            }
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel));
        }
    }

    /**
     * 根据图标和数值绘制标记图片，数值为0时不显示数字
     */
    private Bitmap getBitmapBySize(int size,int imageId) {
        // Inflates the marker layout off screen, sets the icon and the optional count, and
        // measures it with UNSPECIFIED so it takes its natural size.
        View mRootView = getActivity().getLayoutInflater().inflate(R.layout.multi_profile, null);
        ImageView mImageView = (ImageView) mRootView.findViewById(R.id.image);
        TextView mTextView = (TextView) mRootView.findViewById(R.id.amu_text);
        mImageView.setImageResource(imageId);
        if (size == 0)
            mTextView.setText("");
        else
            mTextView.setText(size+"");
        // The view has to be measured and laid out before buildDrawingCache can produce a bitmap
        // of it.
        mRootView.setDrawingCacheEnabled(true);
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mRootView.layout(0, 0, mRootView.getMeasuredWidth(),
                mRootView.getMeasuredHeight());
        mRootView.buildDrawingCache();
        Bitmap bp = mRootView.getDrawingCache();
        return bp;
    }
}
