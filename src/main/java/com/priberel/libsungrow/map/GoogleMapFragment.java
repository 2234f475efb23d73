/*
 * Shows stations on a Google map as clustered markers and reports clicks to the
 * OnHybridMapListener held in mListener. The map arrives asynchronously: onCreateView and onResume
 * request it, and onMapReady stores it, wires the click handler and calls markMap. A station list
 * handed to setList before the map is ready is therefore kept in mMapInfos and drawn at that
 * point. setList turns each MapInfoPo into a positioned MapInfoForGoogle and grows mBuilder, the
 * bounds the camera is fitted to when the cluster manager is first built. Marker icons are
 * rendered from a layout into bitmaps and cached by cluster size.
 */
package com.priberel.libsungrow.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.po.MapInfoForGoogle;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GoogleMapFragment extends BaseMapFragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener,
        ClusterManager.OnClusterClickListener<MapInfoForGoogle>, ClusterManager.OnClusterItemClickListener<MapInfoForGoogle> {

    /**
     * Null until onMapReady; the public camera and marker methods do nothing, or return zeros,
     * while it is null.
     */
    private GoogleMap mMap;

    /**
     * The single location marker, created on the first setMarker call and moved on later ones.
     */
    private Marker mLocationMarker;
    /**
     * Built once, on the first markMap call that has a ready map and a non-null list; later calls
     * only replace its items.
     */
    private ClusterManager<MapInfoForGoogle> mClusterManager;

    /**
     * Last accepted station list; null until setList gets a non-empty list, and kept unchanged
     * when a later call passes null or an empty list.
     */
    private ArrayList<MapInfoForGoogle> mMapInfos;

    /**
     * Bounds of the accepted stations, or null when none passed validation; onClusterClick
     * replaces it with the bounds of the clicked cluster.
     */
    private LatLngBounds.Builder mBuilder = null;

    /**
     * Padding in pixels around the bounds when the camera is fitted to them.
     */
    private int clusterRadius = 150;

    private View mRootView;

    /**
     * Marker bitmaps keyed by cluster size, with key 0 used for single stations, so each count is
     * rendered only once.
     */
    SparseArray<Bitmap> mMarkerBitmaps = new SparseArray<Bitmap>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_google_hmap, container, false);
        setUpMapIfNeeded();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    /**
     * Returns latitude, longitude and zoom of the camera target; all three stay 0 when the map is
     * not ready.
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
        // A longitude of exactly 0 counts as no saved position, so the all-zero array that
        // getLatLngAndZoomLevel returns before the map is ready leaves the camera alone.
        if (mMap != null && info != null && info.length == 3 && info[1] != 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(info[0], info[1]), (float) info[2]));
        }
    }

    /**
     * Expects latLng as {latitude, longitude}; after placing or moving the marker, the camera
     * centres on it at zoom 15 or more.
     */
    @Override
    public void setMarker(double[] latLng, int markerResId) {
        if (mMap != null) {
            if (mLocationMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(latLng[0], latLng[1]));
                // Size 0 gives the icon with an empty count label.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBitmapBySize(0, markerResId)));
                // Anchor (0.5, 1) puts the bottom centre of the icon on the point.
                markerOptions.anchor(0.5f, 1f);
                mLocationMarker = mMap.addMarker(markerOptions);
            } else {
                mLocationMarker.setPosition(new LatLng(latLng[0], latLng[1]));
            }
            moveToLocationCenter(new LatLng(latLng[0], latLng[1]));
        }
    }

    /**
     * Null when setMarker has never placed a marker.
     */
    public double[] getMarkerLatlng() {
        return mLocationMarker == null ? null : new double[]{mLocationMarker.getPosition().latitude, mLocationMarker.getPosition().longitude};
    }

    @Override
    public void zoomIn() {
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @Override
    public void zoomOut() {
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.zoomOut());
        }
    }

    @Override
    public void setList(List<MapInfoPo> mapInfoPos) {
        // A null or empty list keeps the previous stations and bounds, and the map is still
        // redrawn with them below.
        if (mapInfoPos != null && mapInfoPos.size() > 0) {
            mMapInfos = new ArrayList<MapInfoForGoogle>();
            mBuilder = new LatLngBounds.Builder();
            double latitude, longitude;
            MapInfoForGoogle mapInfoForGoogle = null;
            for (MapInfoPo mapInfoPo : mapInfoPos) {
                // Stations with nation code "0086" try the map_latitude/map_longitude pair first
                // and fall back to latitude/longitude; all others try the pairs in reverse order.
                // The first pair that passes the range check is used, and the station is skipped
                // if neither passes.
                if ("0086".equals(mapInfoPo.getNation_code())) {
                    latitude = TpzUtils.parseDouble(mapInfoPo.getMap_latitude(), 0);
                    longitude = TpzUtils.parseDouble(mapInfoPo.getMap_longitude(), 0);
                    // A pair is accepted only when it lies strictly inside (-90, 90) and (-180,
                    // 180) and is not 0,0: 31.8, 117.2 passes, while 0,0 or a latitude of 90 is
                    // rejected.
                    if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && (longitude != 0 || latitude != 0)) {
                        mapInfoForGoogle = new MapInfoForGoogle();
                        mapInfoForGoogle.setPosition(new LatLng(latitude, longitude));
                        mapInfoForGoogle.setMapInfo(mapInfoPo);
                        mMapInfos.add(mapInfoForGoogle);
                        mBuilder.include(mapInfoForGoogle.getPosition());
                        continue;
                    }
                    latitude = TpzUtils.parseDouble(mapInfoPo.getLatitude(), 0);
                    longitude = TpzUtils.parseDouble(mapInfoPo.getLongitude(), 0);
                    if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && (longitude != 0 || latitude != 0)) {
                        mapInfoForGoogle = new MapInfoForGoogle();
                        mapInfoForGoogle.setPosition(new LatLng(latitude, longitude));
                        mapInfoForGoogle.setMapInfo(mapInfoPo);
                        mMapInfos.add(mapInfoForGoogle);
                        mBuilder.include(mapInfoForGoogle.getPosition());
                        continue;
                    }
                } else {
                    latitude = TpzUtils.parseDouble(mapInfoPo.getLatitude(), 0);
                    longitude = TpzUtils.parseDouble(mapInfoPo.getLongitude(), 0);
                    if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && (longitude != 0 || latitude != 0)) {
                        mapInfoForGoogle = new MapInfoForGoogle();
                        mapInfoForGoogle.setPosition(new LatLng(latitude, longitude));
                        mapInfoForGoogle.setMapInfo(mapInfoPo);
                        mMapInfos.add(mapInfoForGoogle);
                        mBuilder.include(mapInfoForGoogle.getPosition());
                        continue;
                    }
                    latitude = TpzUtils.parseDouble(mapInfoPo.getMap_latitude(), 0);
                    longitude = TpzUtils.parseDouble(mapInfoPo.getMap_longitude(), 0);
                    if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180 && (longitude != 0 || latitude != 0)) {
                        mapInfoForGoogle = new MapInfoForGoogle();
                        mapInfoForGoogle.setPosition(new LatLng(latitude, longitude));
                        mapInfoForGoogle.setMapInfo(mapInfoPo);
                        mMapInfos.add(mapInfoForGoogle);
                        mBuilder.include(mapInfoForGoogle.getPosition());
                    }
                }
            }
            // With no valid station there are no bounds to fit, so the camera move in markMap is
            // skipped.
            if (mMapInfos.isEmpty()) {
                mBuilder = null;
            }
        }
        // Before the map is ready the list waits in mMapInfos for onMapReady.
        if (mMap != null) {
            markMap(mMapInfos);
        }
    }

    /**
     * Requests the map if it is missing; onMapReady later calls back into this method.
     */
    private void markMap(List mMapInfos) {
        if (mMap == null) {
            setUpMapIfNeeded();
        } else if (mMapInfos != null) {
            if (mClusterManager == null) {
                mClusterManager = new ClusterManager<>(getActivity(), mMap);
                // The renderer reads mMap and mClusterManager in its constructor, so it must be
                // created after mClusterManager is assigned.
                mClusterManager.setRenderer(new MapInfoRenderer());

                // The cluster manager takes marker clicks and re-clusters each time the camera
                // stops moving.
                mMap.setOnMarkerClickListener(mClusterManager);
                mMap.setOnCameraIdleListener(mClusterManager);
                mClusterManager.setOnClusterClickListener(this);
                mClusterManager.setOnClusterItemClickListener(this);

                // The camera is fitted to the station bounds only when the manager is first built;
                // later lists keep the current view.
                moveToCenter(mBuilder);
            } else {
                //如果有，先全部移除再添加
                mClusterManager.clearItems();
            }
            // An empty list leaves the map with no station markers.
            mClusterManager.addItems(mMapInfos);
            // .. and cluster.
            mClusterManager.cluster();
        }
    }

    @Override
    public void setOnHybridListener(OnHybridMapListener listener) {
        mListener = listener;
    }

    /**
     * Asks the child SupportMapFragment for the map, which onMapReady receives; skipped once the
     * map is set.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(
                    R.id.map)).getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The listener is told the map is ready before the stations are drawn.
        this.mMap = googleMap;
        if (mListener != null) {
            mListener.onMapReady();
        }
        mMap.setOnMapClickListener(this);
        updateLocationUI();

        markMap(mMapInfos);
    }

    /**
     * Hides the my-location button, zoom controls and map toolbar, and shows the compass.
     */
    private void updateLocationUI() {
        if (mMap != null) {
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mListener != null) {
            mListener.onMapClick(new double[]{latLng.latitude, latLng.longitude});
        }
    }

    @Override
    public boolean onClusterClick(Cluster<MapInfoForGoogle> cluster) {
        // At max zoom the stations are listed; otherwise the camera zooms into the cluster.
        if (mMap.getCameraPosition().zoom >= mMap.getMaxZoomLevel()) {
            // Hands the listener the station records behind every item in the cluster.
            if (mListener != null) {
                ArrayList<MapInfoPo> mapInfos = new ArrayList<MapInfoPo>();
                for (MapInfoForGoogle mapInfoGoogle : cluster.getItems()) {
                    mapInfos.add(mapInfoGoogle.getMapInfo());
                }
                mListener.onClusterClick(mapInfos);
                return true;
            }
        } else {
            if (mListener != null) {
                // The cluster position is reported as a map click before the camera moves.
                mListener.onMapClick(new double[]{cluster.getPosition().latitude, cluster.getPosition().longitude});

                // Zooms in one level, then refits the camera to the bounds of the cluster items,
                // which replaces mBuilder.
                mMap.moveCamera(CameraUpdateFactory.zoomIn());
                moveLocationCenter(cluster.getItems());
                return true;
            }
        }
        // Without a listener the click is not consumed, so the map handles it.
        return false;
    }

    @Override
    public boolean onClusterItemClick(MapInfoForGoogle mapInfo) {
        boolean result = false;
        if (mListener != null) {
            ArrayList<MapInfoPo> mapInfoPos = new ArrayList<MapInfoPo>();
            mapInfoPos.add(mapInfo.getMapInfo());
            mListener.onClusterClick(mapInfoPos);
            result = true;
        }
        return result;
    }

    /**
     * Keeps the current zoom when it is above 15 and otherwise uses 15: at zoom 17 the camera
     * stays at 17, at zoom 10 it goes to 15.
     */
    private void moveToLocationCenter(LatLng latLng) {
        if (latLng != null) {
            float zoomLevel = 15;
            if (mMap != null && mMap.getCameraPosition().zoom > 15) {
                zoomLevel = mMap.getCameraPosition().zoom;
            }
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
    }

    private void moveLocationCenter(Collection<MapInfoForGoogle> clusterItems) {
        // Create another builder for new positions that you whish to follow
        mBuilder = new LatLngBounds.Builder();

        // Add the positions to the bounds builder
        for (ClusterItem item : clusterItems) {
            mBuilder.include(item.getPosition());
        }

        moveToCenter(mBuilder);
    }

    //移动居住范围内中心
    private void moveToCenter(LatLngBounds.Builder builder) {
        // A null builder, as when no station passed validation, leaves the camera unchanged; the
        // bounds come from mBuilder, with clusterRadius as padding.
        if (builder != null) {
            // Move camera to the bounds
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBuilder.build(), clusterRadius));
        }
    }

    /**
     * Draws each marker from a cached bitmap: single stations share one icon with no count, and
     * clusters get an icon showing their size.
     */
    class MapInfoRenderer extends DefaultClusterRenderer<MapInfoForGoogle> {

        public MapInfoRenderer() {
            super(getActivity(), mMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MapInfoForGoogle item, MarkerOptions markerOptions) {
            Bitmap bitmapDrawable = mMarkerBitmaps.get(0);
            if (bitmapDrawable == null) {
                bitmapDrawable = getBitmapBySize(0, R.drawable.icon_single_marker);
                mMarkerBitmaps.put(0, bitmapDrawable);
            }
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmapDrawable));
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MapInfoForGoogle> cluster, MarkerOptions markerOptions) {
            // A cluster of 5 is drawn once as the multi-station icon labelled 5, and is reused
            // from key 5 afterwards.
            Bitmap bitmapDrawable = mMarkerBitmaps.get(cluster.getSize());
            if (bitmapDrawable == null) {
                bitmapDrawable = getBitmapBySize(cluster.getSize(), R.drawable.icon_more_marker);
                mMarkerBitmaps.put(cluster.getSize(), bitmapDrawable);
            }
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmapDrawable));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<MapInfoForGoogle> cluster) {
            // Render as a cluster only when it holds more than one item.
            return cluster.getSize() > 1;
        }
    }

    /**
     * Inflates the marker layout off-screen, sets the image and the count text, lays the view out
     * at its natural size and returns its drawing-cache bitmap; a size of 0 leaves the label
     * empty.
     */
    private Bitmap getBitmapBySize(int size, int imageId) {
        View mRootView = getActivity().getLayoutInflater().inflate(R.layout.multi_profile, null);
        ImageView mImageView = (ImageView) mRootView.findViewById(R.id.image);
        TextView mTextView = (TextView) mRootView.findViewById(R.id.amu_text);
        mImageView.setImageResource(imageId);

        if (size == 0) {
            mTextView.setText("");
        } else {
            mTextView.setText("" + size);
        }

        mRootView.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the view take its content size, which then becomes the bitmap size.
        mRootView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mRootView.layout(0, 0, mRootView.getMeasuredWidth(), mRootView.getMeasuredHeight());
        mRootView.buildDrawingCache();
        return mRootView.getDrawingCache();
    }

}
