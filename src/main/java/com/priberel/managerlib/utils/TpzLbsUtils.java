/*
 * Offers navigation to a point through whichever of the Baidu, Gaode or Google map apps is
 * installed. The constructor maps each app's localized display name to its package name.
 * toNavigation keeps the names whose package is installed and shows them in an action sheet, or a
 * notice when none are installed. On a pick it chooses the coordinate type and hands off to the
 * matching open method, which builds that app's navigation URI and starts it. Resources come from
 * the application object, so an Activity is needed only when navigating.
 */
package com.priberel.managerlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.amap.api.location.CoordinateConverter;
import com.priberel.libbase.BaseApplication;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.priberel.managerlib.R;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.SystemUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.FormatterClosedException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TpzLbsUtils {
    private Resources res;
    private String baiduPakage;
    private String gaodePakage;
    private String googlePakage;
    /**
     * Keys are the display names shown in the sheet and values are package names; if two names
     * resolved to the same text, the later put would replace the earlier entry.
     */
    private HashMap<String, String> maps = new HashMap<String, String>();

    public TpzLbsUtils() {
        res = BaseApplication.getApplication().getResources();
        baiduPakage = "com.baidu.BaiduMap";
        gaodePakage = "com.autonavi.minimap";
        googlePakage = "com.google.android.apps.maps";
        maps.put(res.getString(R.string.I18N_COMMON_MAP_BAIDU), baiduPakage);
        maps.put(res.getString(R.string.I18N_COMMON_MAP_GAODE), gaodePakage);
        maps.put(res.getString(R.string.I18N_COMMON_MAP_GOOGLE), googlePakage);
    }

    /**
     * The navigation URI puts latitude first, so lat comes before lon, and setPackage limits the
     * intent to that one app; toNavigation offers this only after finding the package installed.
     */
    public void openGoogleMap(String lon, String lat, Activity activity) {
        Uri mUri = Uri.parse("google.navigation:q=" + lat + "," + lon);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        mIntent.setPackage(googlePakage);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转到百度地图客户端进行导航
     *
     * @param lon      终点经度
     * @param lat      终点纬度
     * @param pushMark 终点名称
     * @param activity
     * @param dev      	0:GCJ-02 1:WGS-84
     */
    public void openBaiduMap(String lon, String lat, String pushMark, Activity activity, int dev) {
        Log.e("openBaiduMap", "lon=" + lon + ";lat=" + lat);
        try {

            // The string is an intent URI: the part before #Intent; is the link itself, and the
            // scheme and package entries after it are parsed by Intent.getIntent into the Intent's
            // fields.
            StringBuilder sb = new StringBuilder();
            sb.append("baidumap://map/direction?");
            sb.append("destination=");
            sb.append("latlng:");
            sb.append(lat + ",");
            sb.append(lon);
            sb.append("|name:");
            sb.append(pushMark);  //终点 ;
            sb.append("&mode=driving");
            // Any dev other than 0 selects WGS-84, in line with the 0/1 codes in the javadoc.
            if (0 == dev) {
                sb.append("&coord_type=gcj02");
            } else {
                sb.append("&coord_type=wgs84");
            }
            sb.append("&src=");
            sb.append(SystemUtils.getAppName());
            sb.append("&referer=");
            sb.append("Autohome|GasStation");
            sb.append("#Intent;");
            sb.append("scheme=bdapp;");
            sb.append("package=com.baidu.BaiduMap;");
            sb.append("end");
            Intent intent = Intent.getIntent(sb.toString());
            // If the client is missing, nothing is started and only a log line records it; a
            // malformed URI or a failed start is swallowed by the catch.
            if (SystemUtils.isInstallPackage(baiduPakage)) {
                activity.startActivity(intent);
                Log.e("GasStation", "百度地图客户端已经安装");
            } else
                Log.e("GasStation", "没有安装百度地图客户端");
        } catch (Exception e) {
        }
    }

    /**
     * 跳转到gaode地图客户端进行导航
     *
     * @param lon      终点经度
     * @param lat      终点纬度
     * @param pushMark 终点名称
     * @param activity
     */
    public void openGaoDeMap(String lon, String lat, String pushMark, Activity activity, int dev) {
        Log.e("openGaoDeMap", "lon=" + lon + ";lat=" + lat);
        try {
            // Coordinates go in exactly as given, and dev is passed straight through as a query
            // parameter.
            Intent intent = Intent.getIntent("androidamap://navi?sourceApplication="
                    + SystemUtils.getAppName() + "&poiname=" + pushMark
                    + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=2");
            if (SystemUtils.isInstallPackage(gaodePakage)) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public void toNavigation(double lon, double lat, Activity activity) {
        Log.e("toNavigation", "lon=" + lon + ";lat=" + lat);
        // Declared final so the click listener below can read it; its order fixes which position
        // maps to which app.
        final List<String> myMaps = new ArrayList<String>();
        /**
         * 循环遍历已经安装了的地图，并在myMaps中进行维护
         */
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            String pakageName = entry.getValue();
            if (SystemUtils.isInstallPackage(pakageName)) {
                myMaps.add(entry.getKey());
            }
        }
        // With no client installed, a plain alert with only a confirm button is shown and no click
        // listener is attached.
        if (ListUtils.isEmpty(myMaps)) {
            AlertView dialog = new AlertView(res.getString(R.string.I18N_COMMON_MAP_NAVIGATION), res.getString(R.string.I18N_COMMON_NOT_MAP_CLIENT), null,
                    new String[]{res.getString(R.string.I18N_COMMON_DETERMINE)}, null, activity, AlertView.Style.Alert, null);
            dialog.show();
        } else {
            AlertView dialog = new AlertView(res.getString(R.string.I18N_COMMON_MAP_NAVIGATION), null,
                    res.getString(R.string.I18N_COMMON_CANCLE), null,
                    ListUtils.List2StringArray(myMaps),
                    activity,
                    AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // -1 为取消按钮
                    if (position == -1) {
                        return;
                    }
                    int dev;
                    String pakageName = maps.get(myMaps.get(position));
                    // When the AMap converter reports the point as outside its data, the
                    // coordinates are sent as WGS-84 (dev 1); otherwise as GCJ-02 (dev 0).
                    if (!CoordinateConverter.isAMapDataAvailable(lat, lon)) {
                        dev = 1;
                    } else {
                        dev = 0;
                    }
                    if (baiduPakage.equals(pakageName)) {
                        openBaiduMap(getFormatterString(lon), getFormatterString(lat), "电站", activity, dev);
                    } else if (gaodePakage.equals(pakageName)) {
                        // Gaode gets plain concatenation, so 116.4 becomes "116.4", while Baidu
                        // and Google get six fixed decimals.
                        openGaoDeMap("" + lon, "" + lat, "电站", activity, dev);
                    } else if (googlePakage.equals(pakageName)) {
                        openGoogleMap(getFormatterString(lon), getFormatterString(lat), activity);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Formats with six decimals under Locale.US so the separator is always a dot; for example,
     * 116.4 gives "116.400000" even where the default locale uses a comma.
     */
    private String getFormatterString(double value) {
        Formatter formatter = new Formatter(Locale.US);
        try {
            formatter.format("%.6f", value);
            return formatter.toString();
        } catch (FormatterClosedException e) {
            return String.valueOf(value);
        } finally {
            formatter.close();
        }
    }

}
