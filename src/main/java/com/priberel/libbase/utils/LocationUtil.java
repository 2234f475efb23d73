/*
 * Gets a device location from the AMap location client and turns it into an address through a
 * server lookup. The constructor configures a one-shot client that does not request AMap's own
 * address and registers this object as its listener. startLocation triggers a fix, and
 * onLocationChanged treats a (0,0) result as a failure; otherwise it calls getAddressByLonLat,
 * whose callback hands an AMapInfo to the AddressListener. setLocationInverter switches the shared
 * option to continuous sampling. onDestroy releases the client, after which the setters and
 * startLocation can no longer be used.
 */
package com.priberel.libbase.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

public class LocationUtil implements AMapLocationListener {
    private AddressListener mListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    public LocationUtil(AddressListener listener) {
        super();
        mListener = listener;
        initLocation(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Without a listener the fix is dropped; if both coordinates are exactly 0.0, the fix
        // counts as failed.
        if (mListener != null) {
            if (aMapLocation.getLatitude() == 0.0 && aMapLocation.getLongitude() == 0.0) {
                // 定位获取到的经度纬度都是0.0时定位失败
                mListener.onAddressFailed();
            } else {
                getAddressByLonLat(aMapLocation.getLongitude(), aMapLocation.getLatitude(), mListener);
            }
        }
    }

    private void initLocation(AMapLocationListener callback) {
        locationOption = new AMapLocationClientOption();
        ////设置不获取地址信息。
        locationOption.setNeedAddress(false);
        //设置只进行一次定位，默认为false(即定时器定时定位持续发起)
        locationOption.setOnceLocation(true);
        //设置单次精确定位，true表示返回的定位结果包含gps信息。(缺省为false)
        locationOption.setOnceLocationLatest(true);
        // The client is built with the application context, so it is not tied to an activity.
        locationClient = new AMapLocationClient(BaseApplication.getApplication());
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(callback);

    }

    /** Whether the fix comes with its address. */
    public void setNeedAddress(boolean needAddress) {
        // The option is applied to the client again after each change, both here and in
        // setLocationInverter.
        locationOption.setNeedAddress(needAddress);
        locationClient.setLocationOption(locationOption);
    }

    public void startLocation() {
        // A running client is stopped first, so each call starts a fresh request.
        if (locationClient.isStarted()) {
            locationClient.stopLocation();
        }
        locationClient.startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Once the client is null, stopLocation and onDestroy do nothing; startLocation and
            // the setters would throw.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 通过经纬度获取地址
     */
    public void getAddressByLonLat(final double lon, final double lat, final AddressListener listener) {
        if (listener == null) {
            return;
        }

        // The server query takes lat before lon, the reverse of this method's parameter order.
        HttpRequest.getInfoFromAMap("2", lat, lon, null, null, new HttpGlobalHandlerCallback<AMapInfo>() {
            AMapInfo aMapInfo;

            @Override
            public void onSuccess(JsonResults<AMapInfo> jsonResults) {
                if (jsonResults == null || !jsonResults.isStatusAndDataOk()) {
                    // A missing result or a failed status falls back to onError, so both paths
                    // leave an AMapInfo with the coordinates set.
                    onError(ErrorNetType.DATA_ERROR);
                } else {
                    aMapInfo = jsonResults.getResult_data();
                    aMapInfo.setLatitude(lat);
                    aMapInfo.setLongitude(lon);
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                // The fallback object holds only the coordinates; onAddressFailed is used only for
                // a (0,0) fix.
                aMapInfo = new AMapInfo();
                aMapInfo.setLatitude(lat);
                aMapInfo.setLongitude(lon);
            }

            @Override
            public void onFinish() {
                // Passes on whichever AMapInfo onSuccess or onError left, so the listener hears
                // success even when the lookup failed.
                listener.onAddressSuccess(aMapInfo);
            }
        });
    }

    /**
     * 设置连续定位采样间隔
     */

    public void setLocationInverter(long inverterTime) {
        locationOption.setInterval(inverterTime);
        // A sampling interval means repeated fixes, so one-shot mode is turned off, and each fix
        // then starts its own address lookup.
        locationOption.setOnceLocation(false);
        locationClient.setLocationOption(locationOption);
    }

    public interface AddressListener {
        void onAddressSuccess(AMapInfo addressHttpResultDto);

        void onAddressFailed();
    }

    /**
     * 验证经纬度是否有效
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return true为有效，false为无效
     */
    public static boolean checkLocation(double latitude, double longitude) {

        // The bounds are exclusive, so latitude 90 or longitude -180 is invalid. (0,0) is also
        // rejected, while (30.5, 0) passes because only one coordinate is zero.
        if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180) {
            //  (0,0) 视为无效坐标
            if (MathUtils.doubleEquals(longitude, 0f) && MathUtils.doubleEquals(latitude, 0f)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
