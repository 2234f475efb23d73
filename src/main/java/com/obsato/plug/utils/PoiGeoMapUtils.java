/*
 * Turns a place keyword or a coordinate pair into TpzMapBean results, trying the AMap (Gaode) SDK
 * first and falling back to Google's Geocoding and Place text-search web APIs over OkHttp. Keyword
 * lookups run getPOIInfoFromGaode, then onGetPoiSearched, then onGetPoiItemSearched, which hands
 * the keyword to getSearchInfoFromGoogle when Gaode yields nothing usable. Coordinate lookups run
 * getGeoInfoFromGaode and fall back to getGeoInfoFromGoogle. Every outcome goes to the one
 * listener held by the shared singleton, so it must be set before a query returns. The Google
 * paths post to the main looper, while the Gaode paths call the listener directly from the SDK
 * callback.
 */
package com.obsato.plug.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.reflect.TypeToken;
import com.obsato.plug.TpzApplication;
import com.obsato.plug.bean.map.GoogleGeoPo;
import com.obsato.plug.bean.map.GoogleGeoVo;
import com.obsato.plug.bean.map.GooglePlaceSearchPo;
import com.obsato.plug.bean.map.GooglePlaceSearchVo;
import com.obsato.plug.bean.map.TpzMapBean;
import com.obsato.plug.utils.json.JsonTools;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于poi和Geo地址的查询
 * 1.根据经纬度获取地址信息，例如国家，地区码，地区名，详细地址信息
 * 2.根据搜索关键词获取，poi信息和geo信息
 */
public class PoiGeoMapUtils {

    /**
     * Bound to the main looper because OkHttp's enqueue callbacks run on its own worker threads;
     * the Google paths post their listener calls here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 地图回调监听器
     */
    private OnPoiGeoMapListener listener;

    //google谷歌geo地图接口
    private static final String GOOGLE_MAP_GEO_SERVICE = "https://maps.googleapis.com/maps/api/geocode/json?";
    //google谷歌地图关键字查询地址和经纬度，POI
    private static final String GOOGLE_MAP_SEARCH_SERVICE = "https://maps.googleapis.com/maps/api/place/textsearch/json?";

    /**
     * Lazily created shared instance, so the listener field is also shared: setting a new listener
     * redirects results of requests that are still running.
     */
    private static PoiGeoMapUtils mapUtils;


    /**
     * The first call creates the instance and reads the Google key once, because the key is read
     * only inside the null check. Any exception, including a null metaData bundle when the
     * manifest has no meta-data, is swallowed and leaves GMAP_KEY null.
     */
    public static PoiGeoMapUtils getInstance() {
        if (mapUtils == null) {
            mapUtils = new PoiGeoMapUtils();
            try {
                PackageManager packageManager = TpzApplication.CTX.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(TpzApplication.CTX.getPackageName(), PackageManager.GET_META_DATA);
                GMAP_KEY = applicationInfo.metaData.getString("com.google.android.geo.API_KEY");
            }catch (Exception e){

            }
        }
        return mapUtils;
    }

    //从manifest的meta-data中读取
    private static String GMAP_KEY;

    /**
     * 设置回调监听器
     *
     * @param listener
     */
    public void setOnPoiGeoMapListener(OnPoiGeoMapListener listener) {
        // Only one listener is kept; it is read when each result arrives, not when the request
        // starts.
        this.listener = listener;
    }

    /**
     * 地图成功回调监听器
     */
    public interface OnPoiGeoMapListener {

        /**
         * 回调请求成功 返回地址list
         *
         * @param tpzMapBeanList
         */
        void onSuccessResult(ArrayList<TpzMapBean> tpzMapBeanList);

        /**
         * 回调请求成功 返回地址 结果
         *
         * @param tpzMapBean
         */
        void onSuccessResultItem(TpzMapBean tpzMapBean);

        /**
         * 回调成功，返回poi查询列表
         *
         * @param poiItemList
         */
        void onSuccessPoiList(List<PoiItem> poiItemList);

        /**
         * 回调成功，返回city查询列表
         *
         * @param cityList
         */
        void onSuccessCityList(ArrayList<SuggestionCity> cityList);

        /**
         * 回调失败
         */
        void onFailed();

        /**
         * 查询流程结束
         */
        void onFinish();
    }


    /**
     * 根据关键字获取POIInfo，例如输入关键字，可获取poi详细信息或者是geo位置信息
     *
     * @param context
     * @param key_word 关键字，全名如天安门广场
     */
    public void getPoiInfoFromMap(Context context, String key_word, String poi_id, String ad_code) {
        // The Gaode search is always tried first; Google is reached only through the fallback in
        // onGetPoiItemSearched.
        getPOIInfoFromGaode(context, key_word, poi_id, ad_code);
    }

    /**
     * 根据要求获取详细的地址
     *
     * @param context
     * @param latitude
     * @param longitude
     */
    public void getGeoInfoFromMap(Context context, double latitude, double longitude) {
        // Like the keyword lookup, this goes to Gaode first, and Google is used only when the
        // reverse-geocode result is unusable.
        getGeoInfoFromGaode(context, latitude, longitude);
    }



    /**
     * google地图获取geo和poi信息，注意一个问题，这个geo和poi信息是通过poi搜索接口获取的，不能确保信息完整
     * ---- 通过该接口获取的信息，可以继续通过getGeoInfoFromMap方法获取完整的地址列表
     *
     * @param key_word 关键字
     */
    public void getSearchInfoFromGoogle(final String key_word) {
        // Each call builds a new OkHttpClient. The key word goes through String.valueOf, so a null
        // keyword is sent as the text null. The response language follows the default locale, e.g.
        // "zh".
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // URLEncoder escapes the keyword for the query string, e.g. "Tiananmen Square" becomes
            // "Tiananmen+Square"; an encoding exception reaches the outer catch and calls
            // onFailure.
            String param = "query=" + URLEncoder.encode(String.valueOf(key_word), "UTF-8") + "&key=" + GMAP_KEY + "&language=" + Locale.getDefault().getLanguage();
            String googleMapSearchService = GOOGLE_MAP_SEARCH_SERVICE + param;
            final Request request = new Request.Builder().url(googleMapSearchService).build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is reported as onFailed followed by onFinish, both posted
                    // to the main thread.
                    PoiGeoMapUtils.this.onFailure();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the inner try, so an IOException here is thrown back
                    // to OkHttp instead of calling onFailure.
                    String result = response.body().string();
                    try {
                        // Any exception while parsing or walking the results, such as a null
                        // results list or a missing geometry, is caught below and reported through
                        // onFailure.
                        GooglePlaceSearchVo googlePlaceSearchVo = JsonTools.convertFromJson(result, new TypeToken<GooglePlaceSearchVo>() {
                        });
                        ArrayList<GooglePlaceSearchPo> googlePlaceSearchPoArrayList = googlePlaceSearchVo.getResults();
                        final ArrayList<TpzMapBean> tpzMapBeanArrayList = new ArrayList<>();
                        for (GooglePlaceSearchPo po : googlePlaceSearchPoArrayList) {
                            TpzMapBean bean = new TpzMapBean();
                            double latitude = po.getGeometry().getLocation().getLat();
                            double longitude = po.getGeometry().getLocation().getLng();
                            String address = po.getFormatted_address();
                            // The place's own name fills country for a "country" result and
                            // areaName for a "route" result; other types leave both unset, and
                            // areaCode is never set on this path.
                            for (String type : po.getTypes()) {
                                if (type.equals("country")) {
                                    bean.setCountry(po.getName());
                                }
                                if (type.equals("route")) {
                                    bean.setAreaName(po.getName());
                                }
                            }
                            bean.setLatitude(latitude);
                            bean.setLongitude(longitude);
                            bean.setAddress(address);
                            tpzMapBeanArrayList.add(bean);

                        }
                        // With no listener the parsed list is dropped. An empty results array
                        // still produces onSuccessResult with an empty list.
                        if (listener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccessResult(tpzMapBeanArrayList);
                                    listener.onFinish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        PoiGeoMapUtils.this.onFailure();
                    }
                }
            });
        } catch (Exception e) {
            onFailure();
        }
    }

    /**
     * 根据经纬度获取详细的地址信息
     *
     * @param lat
     * @param lnt
     */
    public void getGeoInfoFromGoogle(final double lat, final double lnt) {
        // Reverse geocoding through Google, used as the fallback for getGeoInfoFromGaode; it keeps
        // the same callback order and error handling as the keyword search.
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // This request carries the manifest key; lat and lnt are appended with
            // Double.toString, e.g. 39.9,116.4 gives "latlng=39.9,116.4".
            String param = "latlng=" + lat + "," + lnt + "&key=" + GMAP_KEY + "&language=" + Locale.getDefault().getLanguage();
            String googleMapGeoApi = GOOGLE_MAP_GEO_SERVICE + param;
            final Request request = new Request.Builder().url(googleMapGeoApi).build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    PoiGeoMapUtils.this.onFailure();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        GoogleGeoVo geoVo = JsonTools.convertFromJson(result, new TypeToken<GoogleGeoVo>() {
                        });
                        ArrayList<GoogleGeoPo> geoBeanArrayList = geoVo.getResults();
                        final ArrayList<TpzMapBean> tpzMapBeanArrayList = new ArrayList<>();
                        for (GoogleGeoPo po : geoBeanArrayList) {
                            TpzMapBean bean = new TpzMapBean();
                            double latitude = po.getGeometry().getLocation().getLat();
                            double longitude = po.getGeometry().getLocation().getLng();
                            String address = po.getFormatted_address();
                            if (po.getAddress_components() != null && po.getAddress_components().size() > 0) {
                                // Components are scanned in order, and a later match overwrites an
                                // earlier one. If two components carry "route", the second one's
                                // long_name becomes areaName.
                                for (GoogleGeoPo.AddressComponentsBean addressComponentsBean : po.getAddress_components()) {
                                    for (String type : addressComponentsBean.getTypes()) {
                                        if (type.equals("country")) {
                                            bean.setCountry(addressComponentsBean.getLong_name());
                                        }
                                        if (type.equals("route")) {
                                            bean.setAreaName(addressComponentsBean.getLong_name());
                                        }
                                        // On this path areaCode holds the postal code, whereas the
                                        // Gaode paths store AMap's adCode there.
                                        if (type.equals("postal_code")) {
                                            bean.setAreaCode(addressComponentsBean.getLong_name());
                                        }
                                    }
                                }
                            }
                            bean.setLatitude(latitude);
                            bean.setLongitude(longitude);
                            bean.setAddress(address);
                            tpzMapBeanArrayList.add(bean);
                        }
                        if (listener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccessResult(tpzMapBeanArrayList);
                                    listener.onFinish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        PoiGeoMapUtils.this.onFailure();
                    }
                }
            });
        } catch (Exception e) {
            onFailure();
        }
    }

    /**
     * 获取失败，进行回调
     */
    private void onFailure() {
        // Posts onFailed then onFinish to the main thread; it does nothing when no listener is
        // set.
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                    listener.onFinish();
                }
            });
        }
    }

    /**
     * 根据关键字获取POI位置信息,例如天安门广场
     *
     * @param key_word 关键字
     * @param ad_code  地区码，若指定固定地区，则把ad_code放上，不在指定地区可以不填，但不可以在城市名+关键字
     */
    public void getPOIInfoFromGaode(Context context, String key_word, String poi_id, String ad_code) {
        // Without a poi_id the keyword is searched; with one, the keyword is ignored for the
        // search and kept only as the text for a Google fallback.
        if (TpzUtils.isEmpty(poi_id)) {
            PoiSearch.Query query;


            // An empty ad_code searches with an empty city and no city limit, so the search is
            // nationwide; a given ad_code restricts the results to that area.
            if (TpzUtils.isEmpty(ad_code)) {
                query = new PoiSearch.Query(key_word, "", "");//ad_code为null 不指定城市
                query.setCityLimit(false);
            } else {
                query = new PoiSearch.Query(key_word, "", ad_code);//ad_code不能为null
                query.setCityLimit(true);
            }
            // Only the first page is requested, so at most 30 items come back, and later pages are
            // never fetched.
            query.setPageNum(0);
            query.setPageSize(30);// 设置每页最多返回多少条poiItem
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    onGetPoiSearched(poiResult, i, key_word);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                    onGetPoiItemSearched(poiItem, i, key_word);
                }
            });
            poiSearch.searchPOIAsyn();
        } else {
            //需要通过poi_id去获取poi信息
            PoiSearch poiSearch = new PoiSearch(context, null);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {

                    onGetPoiSearched(poiResult, i, key_word);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                    onGetPoiItemSearched(poiItem, i, key_word);
                }
            });
            // The result of an id lookup arrives in onPoiItemSearched, which goes straight to the
            // single-item handling.
            poiSearch.searchPOIIdAsyn(poi_id);
        }
    }

    /**
     * Routes a keyword result. With code 1000 and more than one item, the list is delivered; with
     * exactly one item, it goes to the single-item path, e.g. one hit gives onSuccessResultItem.
     * With no items but suggested cities, those cities are delivered. Every other case passes null
     * on, which triggers the Google keyword search.
     */
    private void onGetPoiSearched(PoiResult poiResult, int i, String searchText) {
        if (i == 1000) {
            if (poiResult != null) {
                List<PoiItem> mPoiItemList = poiResult.getPois();
                if (TpzUtils.isNotEmpty(mPoiItemList)) {
                    if (mPoiItemList.size() > 1) {
                        if (listener != null) {
                            listener.onSuccessPoiList(mPoiItemList);
                            listener.onFinish();
                        }
                    } else {
                        PoiItem poiItem = mPoiItemList.get(0);
                        onGetPoiItemSearched(poiItem, i, searchText);
                    }
                } else {
                    List<SuggestionCity> suggestionCityList = poiResult.getSearchSuggestionCitys();
                    if (TpzUtils.isNotEmpty(suggestionCityList)) {
                        if (listener != null) {
                            // This cast succeeds only when the SDK's list is an ArrayList.
                            listener.onSuccessCityList((ArrayList<SuggestionCity>) suggestionCityList);
                            listener.onFinish();
                        }
                    } else {
                        onGetPoiItemSearched(null, i, searchText);
                    }
                }
            } else {
                onGetPoiItemSearched(null, i, searchText);
            }

        } else {
            onGetPoiItemSearched(null, i, searchText);
        }
    }

    /**
     * A bean is built only for a non-null item under code 1000; otherwise the search text is
     * resent to Google, so a Gaode miss ends with Google's callbacks.
     */
    private void onGetPoiItemSearched(PoiItem poiItem, int i, String searchText) {

        if (i == 1000 && poiItem != null) {
            double latitude = poiItem.getLatLonPoint().getLatitude();
            double longitude = poiItem.getLatLonPoint().getLongitude();
            String areaCode = poiItem.getAdCode();
            // areaName is taken from the item's direction field rather than from a district name.
            String areaName = poiItem.getDirection();
            // The parts are joined with no separators, and Java string concatenation writes any
            // null part as the text null.
            String address = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName()
                    + poiItem.getDirection() + poiItem.getSnippet() + poiItem.getTitle();
            TpzMapBean tpzMapBean = new TpzMapBean();
            tpzMapBean.setLatitude(latitude);
            tpzMapBean.setLongitude(longitude);
            tpzMapBean.setAddress(address);
            tpzMapBean.setCountry("0086");
            tpzMapBean.setAreaName(areaName);
            tpzMapBean.setAreaCode(areaCode);
            if (listener != null) {
                listener.onSuccessResultItem(tpzMapBean);
                listener.onFinish();
            }
        } else {
            getSearchInfoFromGoogle(searchText);
        }
    }

    /**
     * 根据经纬度获取详细的地址信息
     *
     * @param context
     * @param latitude
     * @param longitude
     */
    public void getGeoInfoFromGaode(Context context, final double latitude, final double longitude) {
        GeocodeSearch mGeocodeSearch = new GeocodeSearch(context);

        LatLonPoint latLon = new LatLonPoint(latitude, longitude);
        // The reverse-geocode query uses a radius of 200 and treats the input as AMap coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLon, 200, GeocodeSearch.AMAP);
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Success needs code 1000, a non-null address and a non-empty formatted address;
                // anything else retries the same coordinates through Google.
                if (i == 1000 && regeocodeResult != null
                        && regeocodeResult.getRegeocodeAddress() != null
                        && !TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getFormatAddress())) {
                    String areaCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                    String areaName = regeocodeResult.getRegeocodeAddress().getDistrict();
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    TpzMapBean tpzMapBean = new TpzMapBean();
                    tpzMapBean.setLatitude(latitude);
                    tpzMapBean.setLongitude(longitude);
                    tpzMapBean.setAddress(address);
                    tpzMapBean.setCountry("0086");
                    tpzMapBean.setAreaName(areaName);
                    tpzMapBean.setAreaCode(areaCode);
                    if (listener != null) {
                        listener.onSuccessResultItem(tpzMapBean);
                        listener.onFinish();
                    }

                } else {
                    getGeoInfoFromGoogle(latitude, longitude);
                }
            }

            // Left empty because only reverse-geocode queries are sent from here.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }


}
