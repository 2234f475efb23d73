/*
 * Offers turn-by-turn navigation to a point through whichever of three external map apps is
 * installed. toNavigation builds a label-to-package map, keeps only the entries whose package is
 * installed, and shows either a "no map client" alert or an action sheet of those labels. When the
 * user picks a label, the code maps it back to its package and formats the coordinates to six
 * decimals. It then calls openBaiduMap, openGaoDeMap or openGoogleMap, and each of these builds an
 * app-specific URI intent and starts it from the given activity.
 */
package com.obsato.plug.amap;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.obsato.plug.R;
import com.obsato.plug.TpzApplication;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 卸载或者安装高德、百度后,本类功能是否有影响
 */
public class TpzLbsUtils {
    /**
     * Read from the application context when the object is created, so the labels below follow the
     * app's language at that moment.
     */
    Resources res = TpzApplication.CTX.getResources();

    private String baiduPakage = "com.baidu.BaiduMap";
    private String gaodePakage = "com.autonavi.minimap";
    private String googlePakage = "com.google.android.apps.maps";//谷歌地图包名
    /**
     * Keys are the localized labels shown to the user and values are package names. Being a
     * HashMap, the order of items in the action sheet is not fixed.
     */
    private HashMap<String, String> maps = new HashMap<String, String>() {{
        put(res.getString(R.string.I18N_COMMON_MAP_BAIDU), baiduPakage);
        put(res.getString(R.string.I18N_COMMON_MAP_GAODE), gaodePakage);
        put(res.getString(R.string.I18N_COMMON_MAP_GOOGLE), googlePakage);
    }};

    /**
     * google地图
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public void openGoogleMap(String lon, String lat, Activity activity) {
        // The navigation URI takes latitude before longitude, the reverse of this method's
        // parameter order.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lon);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        activity.startActivity(mapIntent);
    }

    /**
     * 百度地图
     * <p>
     * latlonType:0 为 gcj02 坐标, 其他为 wgs84 坐标
     */
    public void openBaiduMap(String lon, String lat, String describle, Activity activity, int latlonType) {
        Log.e("openBaiduMap", "lon=" + lon + ";lat=" + lat);

        try {
            StringBuilder loc = new StringBuilder();
            loc.append("baidumap://map/direction?");
            loc.append("destination=");
            loc.append("latlng:" + lat + "," + lon);
            loc.append("|name:" + describle);
            loc.append("&mode=driving");
            // Only 0 selects gcj02. Any other value, for example 1, is sent as wgs84.
            if (latlonType == 0)
                loc.append("&coord_type=gcj02");
            else
                loc.append("&coord_type=wgs84");
            loc.append("&src=" + TpzAppUtils.getAppName());
            loc.append("&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // The intent is built before the install check. If the package is missing, nothing is
            // started and the method only logs.
            Intent intent = Intent.getIntent(loc.toString());
            if (TpzAppUtils.isInstallPackage(baiduPakage)) {
                activity.startActivity(intent); //启动调用
                Log.e("GasStation", "百度地图客户端已经安装");
            } else
                Log.e("GasStation", "没有安装百度地图客户端");

        } catch (Exception e) {
        }
    }

    /**
     * 高德地图
     */
    public void openGaoDeMap(String lon, String lat, String describle, Activity activity, int latlonType) {
        Log.e("openGaoDeMap", "lon=" + lon + ";lat=" + lat);
        try {
            // latlonType goes through unchanged as the dev parameter. Unlike openBaiduMap, there
            // is no mapping to a named coordinate type.
            Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + TpzAppUtils.getAppName() + "&poiname=" + describle + "&lat=" + lat + "&lon=" + lon + "&dev=" + latlonType + "&style=2");
            if (TpzAppUtils.isInstallPackage(gaodePakage)) {
                activity.startActivity(intent); //启动调用
                Log.e("GasStation", "高德地图客户端已经安装");
            } else
                Log.e("GasStation", "没有安装高德地图客户端");
        } catch (Exception e) {
        }
    }

    /**
     * 导航
     *
     * @param lon        电站经度
     * @param lat        电站纬度
     * @param latlonType 坐标类型
     */
    public void toNavigation(double lon, double lat, int latlonType, Activity activity) {
        Log.e("toNavigation", "lon=" + lon + ";lat=" + lat);

        final ArrayList<String> myMaps = new ArrayList<>();

        // Each installed package adds its label, so myMaps holds between zero and three labels in
        // map iteration order.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            if (TpzAppUtils.isInstallPackage(entry.getValue())) {
                myMaps.add(entry.getKey());
            }
        }

        // No installed map app leads to a single-button alert with no listener, so dismissing it
        // does nothing else.
        if (TpzUtils.isEmpty(myMaps)) {
            new AlertView(res.getString(R.string.I18N_COMMON_MAP_NAVIGATION), res.getString(R.string.I18N_COMMON_NOT_MAP_CLIENT), null, new String[]{res.getString(R.string.I18N_COMMON_DETERMINE)}, null, activity, AlertView.Style.Alert, null).show();
        } else {
            // The sheet items come from myMaps, so the clicked position indexes myMaps directly.
            new AlertView(res.getString(R.string.I18N_COMMON_MAP_NAVIGATION), null, res.getString(R.string.I18N_COMMON_CANCLE), null, TpzUtils.List2StringArray(myMaps), activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // A position of -1 is ignored, so no app is opened.
                    if (position != -1) {
                        // The label is looked up again in maps to recover the package. This relies
                        // on each label being distinct.
                        String pakageName = maps.get(myMaps.get(position));
                        if (baiduPakage.equals(pakageName)) {//百度
                            // Locale.US forces a dot decimal separator whatever the device locale.
                            // For example, lon 113.9 becomes "113.900000".
                            openBaiduMap(new Formatter(Locale.US).format("%.6f", lon).toString(), new Formatter(Locale.US).format("%.6f", lat).toString(), "电站", activity, latlonType);
                        } else if (gaodePakage.equals(pakageName)) {//高德
                            openGaoDeMap(new Formatter(Locale.US).format("%.6f", lon).toString(), new Formatter(Locale.US).format("%.6f", lat).toString(), "电站", activity, latlonType);
                        } else if (googlePakage.equals(pakageName)) {//google
                            openGoogleMap(new Formatter(Locale.US).format("%.6f", lon).toString(), new Formatter(Locale.US).format("%.6f", lat).toString(), activity);
                        }
                    }
                }
            }).show();
        }

    }
}
