/*
 * Shows a chooser of the installed navigation apps for a destination point and launches the one
 * picked. The constructor maps localized labels to package names. toNavigation filters that map by
 * installed package and shows an AlertView. On a selection it picks a coordinate type through
 * CoordinateConverter and calls openBaiduMap, openGaoDeMap or openGoogleMap. Each of those builds
 * a URI and starts an activity, and all three can also be called directly.
 */
package com.priberel.operationlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.amap.api.location.CoordinateConverter;
import com.priberel.libbase.BaseApplication;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.priberel.operationlib.R;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.SystemUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.FormatterClosedException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * desc ：定位工具类
 */
public class TpzLbsUtils {

    private Resources res;

    public TpzLbsUtils(){
        // Field initializers run before this body, so maps already exists here. The keys come from
        // string resources, so they depend on the current locale.
        res = BaseApplication.getApplication().getResources();
        //百度
        maps.put(res.getString(R.string.I18N_COMMON_MAP_BAIDU),baiduPakage);
        //高德
        maps.put(res.getString(R.string.I18N_COMMON_MAP_GAODE),gaodePakage);
        //谷歌
        maps.put(res.getString(R.string.I18N_COMMON_MAP_GOOGLE),googlePakage);
    }

    private String baiduPakage = "com.baidu.BaiduMap";

    private String gaodePakage = "com.autonavi.minimap";

    private String googlePakage = "com.google.android.apps.maps";

    /**
     * Key is the localized label shown in the chooser; value is the package checked for
     * installation and compared on selection.
     */
    private HashMap<String,String> maps = new HashMap<>();

    /**
     * 谷歌地图
     */
    public void openGoogleMap(String dLong, String dLat, Activity activity) {
        // The navigation URI takes latitude first, then longitude, the reverse of the parameter
        // order.
        Uri uri = Uri.parse("google.navigation:q=" + dLat + "," + dLong);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the package keeps any other app from handling the intent.
        it.setPackage("com.google.android.apps.maps");
        activity.startActivity(it);
    }


    /**
     * 打开百度地图
     * @param devType  0:gcj02  1:wgs84
     */
    public void openBaiduMap(String lon, String lat, String name, Activity activity,int devType) {
        Log.e("openBaiduMap", "lon=" + lon + ";lat=" + lat);
        try {
            // Builds a Baidu intent URI; for example lat 22.5, lon 113.9 and name 电站 give
            // destination=latlng:22.5,113.9|name:电站&mode=driving.
            StringBuilder run = new StringBuilder();
            run.append("baidumap://map/direction?destination=");
            run.append("latlng:").append(lat).append(",").append(lon);
            run.append("|name:").append(name);
            run.append("&mode=driving");
            // Any devType other than 0 is sent as wgs84.
            if(devType == 0){
                run.append("&coord_type=gcj02");
            } else{
                run.append("&coord_type=wgs84");
            }
            // Intent.getIntent parses the #Intent;...;end suffix to set the bdapp scheme and the
            // Baidu package on the intent.
            run.append("&src=").append(SystemUtils.getAppName()).append("&referer=Autohome|GasStation#Intent;" + "scheme=bdapp;" + "package=com.baidu.BaiduMap;" + "end");
            Intent intent;
            intent = Intent.getIntent(run.toString());
            // The activity starts only when the Baidu package is installed; otherwise only a log
            // line is written.
            if (SystemUtils.isInstallPackage(baiduPakage)) {
                activity.startActivity(intent);
                Log.e("GasStation", "百度地图客户端已经安装");
            } else {
                Log.e("GasStation", "没有安装百度地图客户端");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开高德地图
     * @param devType 0:gcj02  1:wgs84
     */
    public void openGaoDeMap(String lon,String lat,String name,Activity activity,int devType){
        Log.e("openGaoDeMap", "lon=" + lon + ";lat=" + lat);
        try {
            // dev carries devType unchanged and style is fixed at 2.
            StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(SystemUtils.getAppName());
            stringBuffer.append("&poiname=").append(name);
            stringBuffer.append("&lat=").append(lat);
            stringBuffer.append("&lon=").append(lon);
            stringBuffer.append("&dev=").append(devType);
            stringBuffer.append("&style=").append(2);
            Intent intent = Intent.getIntent(stringBuffer.toString());
            // Same install guard as the Baidu path; without the app nothing is started.
            if (SystemUtils.isInstallPackage(gaodePakage)) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 启动地图选择框
     * @param lon       经度
     * @param lat       纬度
     */
    public void toNavigation(final double lon, final double lat, final Activity activity) {
        Log.e("toNavigation", "lon=" + lon + ";lat=" + lat);
        // Holds the labels of installed apps only; a position in this list matches the row at that
        // position in the action sheet built from it.
        final ArrayList<String> myMaps = new ArrayList<>();
        // HashMap iteration order sets the row order, so the order of the puts does not decide it.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            if(SystemUtils.isInstallPackage(entry.getValue())){
                myMaps.add(entry.getKey());
            }
        }
        // With no app installed, a single-button alert reports that no map client was found.
        if(ListUtils.isEmpty(myMaps)){
            new AlertView(res.getString(R.string.I18N_COMMON_MAP_NAVIGATION), res.getString(R.string.I18N_COMMON_NOT_MAP_CLIENT),
                    null, new String[]{res.getString(R.string.I18N_COMMON_DETERMINE)}, null, activity,
                    AlertView.Style.Alert, null).show();
        }else{
            new AlertView(res.getString(R.string.I18N_COMMON_MAP_NAVIGATION), null, res.getString(R.string.I18N_COMMON_CANCLE),
                    null, ListUtils.List2StringArray(myMaps), activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // -1 is treated as no app chosen, so nothing is launched.
                    if(position == -1){
                        return;
                    }
                    // Reverse lookup from the label shown back to its package.
                    String pakage = maps.get(myMaps.get(position));
                    // 判断是否在国内
                    int devType = CoordinateConverter.isAMapDataAvailable(lat,lon)? 0 : 1;
                    // devType is 0 (gcj02) when AMap data covers the point, else 1 (wgs84). It
                    // goes to Baidu and AMap; the Google call takes no coordinate type.
                    if(baiduPakage.equals(pakage)){
                        // Baidu and Google get six-decimal strings, while AMap gets the default
                        // string form of a double.
                        openBaiduMap(getFormatterString(lon),getFormatterString(lat),"电站",activity,devType);
                    }else if(gaodePakage.equals(pakage)){
                        openGaoDeMap(lon+"",lat+"","电站",activity,devType);
                    }else if(googlePakage.equals(pakage)){
                        openGoogleMap(getFormatterString(lon),getFormatterString(lat),activity);
                    }
                }
            }).show();
        }
    }

    /**
     * Locale.US keeps the decimal separator a dot, so 113.9 becomes 113.900000. String.valueOf is
     * the fallback if the formatter is closed.
     */
    private String getFormatterString(double data){
        String text;
        Formatter formatter = new Formatter(Locale.US);
        try{
            text = formatter.format("%.6f",data).toString();
        }catch (FormatterClosedException e){
            text = String.valueOf(data);
        }finally {
            // Closing in finally releases the formatter on both paths.
            formatter.close();
        }
        return text;
    }
}
