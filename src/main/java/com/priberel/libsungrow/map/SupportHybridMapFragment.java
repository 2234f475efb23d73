/*
 * Hosts two interchangeable map child fragments, AMap and Google, under overlay buttons for
 * switching maps, locating and zooming. onCreateView inflates the layout, then applies button
 * visibility, adds the AMap child as the current map, and wires the clicks, in that order.
 * changeMap hides both children and shows the other one, carrying over the marker list, camera and
 * last marker. mCurrentMap, mListener and mMapInfoPoList are shared state: the public setters
 * store them and pass them to the current map once it exists. Location fixes from TpzLocationUtils
 * come back through onLocationChanged and go to the listener.
 */
package com.priberel.libsungrow.map;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.obsato.plug.amap.TpzLocationUtils;
import com.obsato.plug.utils.PlayServicesUtil;

import java.util.List;

public class SupportHybridMapFragment extends Fragment implements View.OnClickListener, AMapLocationListener {

    private ImageButton mIbChangeMap;
    private ImageButton mIbLocation;
    private ImageButton mIbZoomIn;
    private ImageButton mIbZoomOut;
    /**
     * These flags default to true and may be set before the view exists; initView applies them
     * when the buttons are found.
     */
    private boolean changeMapEnabled = true;
    private boolean locationEnabled = true;
    private boolean zoomControlEnabled = true;

    private AMapMapFragment mAMapFragment;
    private GoogleMapFragment mGoogleFragment;
    private BaseMapFragment mCurrentMap;
    private FragmentManager mManager;

    private OnHybridMapListener mListener;
    private List<MapInfoPo> mMapInfoPoList;
    private TpzLocationUtils mLocationUtils;
    /**
     * Zero means setMarker has not been called, and changeMap then copies no marker to the other
     * map.
     */
    private int mMarkerResId = 0;

    public SupportHybridMapFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_support_hybrid_map, container, false);
        initView(myView);
        // initData runs after initView, so its Play Services check replaces the change-map
        // visibility that initView took from changeMapEnabled.
        initData();
        initAction();
        return myView;
    }

    private void initView(View myView) {
        mIbChangeMap = (ImageButton) myView.findViewById(R.id.ib_change_map);
        mIbLocation = (ImageButton) myView.findViewById(R.id.ib_location);
        mIbZoomIn = (ImageButton) myView.findViewById(R.id.ib_zoom_in);
        mIbZoomOut = (ImageButton) myView.findViewById(R.id.ib_zoom_out);
        mIbChangeMap.setVisibility(changeMapEnabled ? View.VISIBLE : View.GONE);
        mIbLocation.setVisibility(locationEnabled ? View.VISIBLE : View.GONE);
        mIbZoomIn.setVisibility(zoomControlEnabled ? View.VISIBLE : View.GONE);
        mIbZoomOut.setVisibility(zoomControlEnabled ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        // Uses the child fragment manager so the maps follow this fragment's lifecycle.
        mManager = getChildFragmentManager();

        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.design_fab_in, R.anim.design_fab_out);

        // With Play Services available the switch button is shown even if
        // setChangeMapEnabled(false) was called before the view was created.
        if (PlayServicesUtil.checkGooglePlayServices(getContext())) {
            mIbChangeMap.setVisibility(View.VISIBLE);
        } else {
            mIbChangeMap.setVisibility(View.GONE);
        }

        // Only the AMap child is created here; the Google child is created the first time the user
        // switches.
        mAMapFragment = new AMapMapFragment();
        mAMapFragment.setOnHybridListener(mListener);
        if (mMapInfoPoList != null) {
            mAMapFragment.setList(mMapInfoPoList);
        }
        transaction.add(R.id.map, mAMapFragment);

        // Until this point mCurrentMap is null, so earlier setList and setOnHybridListener calls
        // only stored their values.
        mCurrentMap = mAMapFragment;
        transaction.show(mAMapFragment);

        transaction.commit();
    }

    private void initAction() {
        mIbChangeMap.setOnClickListener(this);
        mIbLocation.setOnClickListener(this);
        mIbZoomOut.setOnClickListener(this);
        mIbZoomIn.setOnClickListener(this);
    }

    public void setChangeMapEnabled(boolean enabled) {
        changeMapEnabled = enabled;
        if (mIbChangeMap != null) {
            mIbChangeMap.setVisibility(changeMapEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        if (mIbLocation != null) {
            mIbLocation.setVisibility(locationEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setZoomControlEnabled(boolean enabled) {
        zoomControlEnabled = enabled;
        if (mIbZoomIn != null) {
            mIbZoomIn.setVisibility(zoomControlEnabled ? View.VISIBLE : View.GONE);
            mIbZoomOut.setVisibility(zoomControlEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setList(List<MapInfoPo> mapInfoPos) {
        mMapInfoPoList = mapInfoPos;
        if (mCurrentMap != null) {
            // A list set before the view exists is not passed on here; initData and changeMap
            // pass it later.
            mCurrentMap.setList(mMapInfoPoList);
        }
    }

    public void setOnHybridListener(OnHybridMapListener listener) {
        mListener = listener;
        if (mCurrentMap != null) {
            mCurrentMap.setOnHybridListener(mListener);
        }
    }

    /**
     * The button's tag holds the shown map type and stays null until the first switch, so null
     * reads as AMap.
     */
    public MapType getMapType() {
        if (mIbChangeMap != null && mIbChangeMap.getTag() != null && mIbChangeMap.getTag() == MapType.Google) {
            return MapType.Google;
        }
        return MapType.AMap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIbChangeMap.getId()) {
            changeMap(v);
        } else if (v.getId() == mIbLocation.getId()) {
            startLocation();
        } else if (v.getId() == mIbZoomIn.getId()) {
            // mCurrentMap is non-null here because initData set it before initAction attached the
            // click listeners.
            mCurrentMap.zoomIn();
        } else if (v.getId() == mIbZoomOut.getId()) {
            mCurrentMap.zoomOut();
        }
    }

    /**
     * Uses the tag on the clicked view as the current type: null or AMap switches to Google, and
     * Google switches back to AMap.
     */
    private void changeMap(View v) {
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.design_fab_in, R.anim.design_fab_out);
        if (mAMapFragment != null) {
            // Both children are hidden first, so only the one shown below stays visible.
            transaction.hide(mAMapFragment);
        }
        if (mGoogleFragment != null) {
            transaction.hide(mGoogleFragment);
        }
        if (v.getTag() != null && v.getTag() == MapType.Google) {
            v.setTag(MapType.AMap);
            if (mAMapFragment == null) {
                mAMapFragment = new AMapMapFragment();
                mAMapFragment.setOnHybridListener(mListener);
                transaction.add(R.id.map, mAMapFragment);
            }
            mCurrentMap = mAMapFragment;
        } else {
            v.setTag(MapType.Google);
            // Created lazily on the first switch; the list is passed to it below, after it becomes
            // mCurrentMap.
            if (mGoogleFragment == null) {
                mGoogleFragment = new GoogleMapFragment();
                mGoogleFragment.setOnHybridListener(mListener);
                transaction.add(R.id.map, mGoogleFragment);
            }
            mCurrentMap = mGoogleFragment;
        }

        if (mMapInfoPoList != null) {
            mCurrentMap.setList(mMapInfoPoList);
        }

        // Carry the camera position and marker over from the map being hidden
        if (mCurrentMap instanceof GoogleMapFragment) {
            // On the first switch to Google the camera comes from the AMap child, which initData
            // always created.
            mCurrentMap.setLatLngAndZoomLevel(((AMapMapFragment) mAMapFragment).getLatLngAndZoomLevel());
            if (((BaseMapFragment) mAMapFragment).getMarkerLatlng() != null && mMarkerResId != 0) {
                mCurrentMap.setMarker(((BaseMapFragment) mAMapFragment).getMarkerLatlng(), mMarkerResId);
            }
        } else {
            // mGoogleFragment is non-null here because reaching the AMap branch takes an earlier
            // switch to Google.
            mCurrentMap.setLatLngAndZoomLevel(((GoogleMapFragment) mGoogleFragment).getLatLngAndZoomLevel());
            if (((BaseMapFragment) mGoogleFragment).getMarkerLatlng() != null && mMarkerResId != 0) {
                mCurrentMap.setMarker(((BaseMapFragment) mGoogleFragment).getMarkerLatlng(), mMarkerResId);
            }
        }

        transaction.show(mCurrentMap);

        transaction.commit();

        // The listener gets the new type only after the transaction is committed.
        if (mListener != null) {
            mListener.onMapChange((MapType) v.getTag());
        }
    }

    public void startLocation() {
        if (mLocationUtils == null) {
            // Created once with this fragment as its listener, so fixes arrive at
            // onLocationChanged.
            mLocationUtils = new TpzLocationUtils(this);
        }
        mLocationUtils.startLocation();
    }

    public void setLocationMarker(double[] latLng) {
        // Does not update mMarkerResId, so a switch does not copy this location marker unless
        // setMarker was called earlier.
        mCurrentMap.setMarker(latLng, R.drawable.icon_location);
    }

    public void setMarker(double[] latLng, int resId) {
        mMarkerResId = resId;
        mCurrentMap.setMarker(latLng, resId);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null) {
            double[] latLng = null;
            // Only a fix with error code 0 produces coordinates; a null or failed fix is reported
            // to the listener as null.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                latLng = new double[]{aMapLocation.getLatitude(), aMapLocation.getLongitude()};
            }
            mListener.onLocationChange(latLng);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationUtils != null) {
            // Stops updates and drops the helper, so a later startLocation would build a new one.
            mLocationUtils.stopLocation();
            mLocationUtils = null;
        }
    }
}
