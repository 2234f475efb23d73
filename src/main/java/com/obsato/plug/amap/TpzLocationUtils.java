/*
 * Wraps the AMap location SDK for one-shot positioning and reverse geocoding. The constructor
 * always creates a GeocodeSearch, and it creates a location client only when a listener is passed.
 * That client is configured for high accuracy, an address in the result, and the most accurate fix
 * from the last few seconds. startLocation (re)starts the client, and stopLocation destroys it and
 * clears all three fields, so the object is not reused afterwards. getAddressByLonLat sends an
 * asynchronous reverse-geocode query whose result goes to the caller's listener.
 */
package com.obsato.plug.amap;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.obsato.plug.TpzApplication;

public class TpzLocationUtils {

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private GeocodeSearch geocodeSearch = null;
    /**
     * Search radius in metres for reverse geocoding, passed to RegeocodeQuery.
     */
    private int rangeMeter = 200;

    public TpzLocationUtils(AMapLocationListener aMapLocationListener) {
        initLocation(aMapLocationListener);
    }

    private void initLocation(AMapLocationListener aMapLocationListener) {
        //地址解析
        geocodeSearch = new GeocodeSearch(TpzApplication.CTX);
        // With a null listener, only geocodeSearch is set up and locationClient stays null,
        // leaving only reverse geocoding usable.
        if (aMapLocationListener != null) {
            //初始化client
            locationClient = null;
            locationOption = null;
            locationOption = new AMapLocationClientOption();
            locationOption.setNeedAddress(true);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The HTTP timeout is in milliseconds, so 30000 is 30 seconds.
            locationOption.setHttpTimeOut(30000);
            locationOption.setGpsFirst(false);
            locationOption.setOnceLocationLatest(true);

            //获取最近3s内精度最高的一次定位结果：
            //设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
            locationClient = new AMapLocationClient(TpzApplication.CTX);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(aMapLocationListener);
        }
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // 启动定位
        if (locationClient.isStarted()) {
            // A running client is stopped first, so that a second call restarts it rather than
            // overlapping.
            locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
        locationClient.startLocation();
    }

    public void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            // onDestroy releases the client, after which it is set to null. startLocation would
            // then have no client to use.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
            geocodeSearch = null;
        }
    }

    /**
     * 通过经纬度找地址(逆编码)
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public void getAddressByLonLat(double lon, double lat, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        // 第一个参数表示一个Latlng(第一个参数为纬度,第二个参数为经度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        try {
            // LatLonPoint takes latitude first, while this method receives longitude first.
            LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
            // GeocodeSearch.AMAP marks the point as being in AMap's own coordinate system, not raw
            // GPS.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, rangeMeter, GeocodeSearch.AMAP);
            geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
            // The result arrives later on the listener set just above. Any exception, for example
            // after stopLocation has cleared geocodeSearch, is caught and no query is sent.
            geocodeSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
        }
    }
}
