package com.priberel.libbase.utils;

import com.alibaba.fastjson.JSON;
import com.priberel.libbase.bean.AMapInfo;

/**
 * Locates the device and looks up the address of the fix: {@link LocationUtil} under the names its
 * callers use. The last address found is kept (getAddressInfo).
 */
public class LocationHelper extends LocationUtil {

    private static final String KEY_LAST_LOCATION = "sp_key_last_location";
    private AMapInfo addressInfo;

    /** Receives the address of the fix, or the failure to find one. */
    public interface AddressCallback extends AddressListener {
    }

    public LocationHelper(AddressCallback callback) {
        this(new Relay(callback));
    }

    private LocationHelper(Relay relay) {
        super(relay);
        relay.helper = this;
    }

    /** Passes the results on and keeps the address found. */
    private static class Relay implements AddressListener {
        private final AddressListener callback;
        private LocationHelper helper;

        Relay(AddressListener callback) {
            this.callback = callback;
        }

        @Override
        public void onAddressSuccess(AMapInfo info) {
            if (helper != null) {
                helper.addressInfo = info;
            }
            if (callback != null) {
                callback.onAddressSuccess(info);
            }
        }

        @Override
        public void onAddressFailed() {
            if (callback != null) {
                callback.onAddressFailed();
            }
        }
    }

    /** Looks up the address of a place (longitude, latitude) for the callback. */
    public void getAddress(double longitude, double latitude, AddressCallback callback) {
        getAddressByLonLat(longitude, latitude, callback);
    }

    public void queryAddress(double longitude, double latitude, AddressCallback callback) {
        getAddress(longitude, latitude, callback);
    }

    public AMapInfo getAddressInfo() {
        return addressInfo;
    }

    /** Time between two fixes, in milliseconds. */
    public void setInterval(long interval) {
        setLocationInverter(interval);
    }

    public void start() {
        startLocation();
    }

    public void locate() {
        startLocation();
    }

    public void startLocate() {
        startLocation();
    }

    public void stop() {
        stopLocation();
    }

    public void stopLocate() {
        stopLocation();
    }

    public void destroy() {
        onDestroy();
    }

    public void release() {
        onDestroy();
    }

    public void destroyLocation() {
        onDestroy();
    }

    public static boolean isValidLocation(double latitude, double longitude) {
        return checkLocation(latitude, longitude);
    }

    /** Inside mainland China's bounding box (latitude 0.83..55.83, longitude 72.004..137.8347). */
    public static boolean isInChina(double latitude, double longitude) {
        return longitude >= 72.004 && longitude <= 137.8347 && latitude >= 0.8293 && latitude <= 55.8271;
    }

    /** Stores the last fix of the device. */
    public static void saveLocation(Object location) {
        AppConfig.getInstance().putString(KEY_LAST_LOCATION, JSON.toJSONString(location));
    }

    public static void updateLocation(Object location) {
        saveLocation(location);
    }

    public static void setLastLocation(Object location) {
        saveLocation(location);
    }
}
