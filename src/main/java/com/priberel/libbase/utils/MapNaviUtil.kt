/*
 * Launches navigation to a latitude/longitude pair through an installed map app or through the
 * system geo handler. toNavi collects localized names for the installed Baidu, Amap (Gaode) and
 * Google Maps clients and validates the coordinates with isLatLongitudeOk. It then shows a bottom
 * sheet and matches the tapped name against the same localized strings to pick openBaiduMap,
 * openGaoDeMap or openGoogleMap. Coordinates travel as strings and are reformatted by
 * getFormatterString before being put into a URI. Each open method swallows launch exceptions, so
 * a failed start gives no feedback.
 */
package com.priberel.libbase.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amap.api.location.CoordinateConverter
import com.priberel.libbase.R
import com.elmelin.util.common.SystemUtils
import com.elmelin.util.common.SystemUtils.isInstallPackage
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.util.i18n.I18nUtil.getString
import com.elmelin.widget.ExDialog
import java.util.Formatter
import java.util.FormatterClosedException

object MapNaviUtil {
    /**
     * Package names checked with isInstallPackage to decide which map apps to offer.
     */
    private const val baiduPakage = "com.baidu.BaiduMap"
    private const val googlePakage = "com.google.android.apps.maps"
    private const val gaodePakage = "com.autonavi.minimap"

    /**
     * latLongitude holds latitude then longitude as decimal strings; isForbidMap restricts the
     * offered apps to Google Maps only.
     */
    @JvmStatic
    fun toNavi(context: Context, latLongitude: Array<String>?, isForbidMap: Boolean= false){
        val mapNameList = ArrayList<String>()
        if (isInstallPackage(baiduPakage)){
            mapNameList.add(getString(R.string.I18N_COMMON_MAP_BAIDU))
        }
        if (isInstallPackage(gaodePakage)){
            mapNameList.add(getString(R.string.I18N_COMMON_MAP_GAODE))
        }
        if (isInstallPackage(googlePakage)){
            mapNameList.add(getString(R.string.I18N_COMMON_MAP_GOOGLE))
        }
        // An empty app list or invalid coordinates (null, wrong size, unparsable, or both zero)
        // shows a single no-map-client dialog and stops.
        if (mapNameList.isNullOrEmpty()|| !isLatLongitudeOk(latLongitude)){
            ExDialog.Builder(context).singleAction().title(I18nUtil.getString(R.string.I18N_COMMON_MAP_NAVIGATION))
                    .content(I18nUtil.getString(R.string.I18N_COMMON_NOT_MAP_CLIENT)).positiveText(getString(R.string.I18N_COMMON_CLOSE)).show()
            return
        }
        val des = getString(R.string.I18N_COMMON_POWER_PLANT)

     // Whether AMap data covers the point decides the coordinate type sent to Baidu and Amap
     // below: 0 (gcj02) when covered, 1 otherwise.
     var inChina=CoordinateConverter.isAMapDataAvailable(latLongitude!![0].toDouble(),
            latLongitude[1].toDouble())



        // With isForbidMap the list is rebuilt from Google Maps alone, even if Baidu or Amap were
        // found; when Google is absent, the dialog names Google in brackets.
        if (isForbidMap == true){
            mapNameList.clear()
            if (isInstallPackage(googlePakage)){
                mapNameList.add(getString(R.string.I18N_COMMON_MAP_GOOGLE))
            }
            if (mapNameList == null || mapNameList.isEmpty()) {
                ExDialog.Builder(context).singleAction()
                        .title(I18nUtil.getString(R.string.I18N_COMMON_MAP_NAVIGATION))
                        .content("%s%s%s%s".format(
                                getString(R.string.I18N_COMMON_NOT_MAP_CLIENT),
                                getString(R.string.I18N_COMMON_LEFT_BRACKET),
                                getString(R.string.I18N_COMMON_MAP_GOOGLE),
                                getString(R.string.I18N_COMMON_RIGHT_BRACKET)
                        ))
                        .positiveText(getString(R.string.I18N_COMMON_CLOSE))
                        .show()
                return
            }
        }
        ExDialog.Builder(context)
                .sheet(mapNameList)
                .cancelable(true)
                .sheetCancelColor(context.resources.getColor(R.color.negative_color))
                .onItemClick(object : ExDialog.OnItemClick {
                    override fun onItemClick(dialog: ExDialog, which: Int) {
                        val latLonType = if (inChina) 0 else 1
                        // Dispatch compares the tapped label with freshly fetched localized
                        // strings, so it relies on getString returning the same text as when the
                        // list was built.
                        val key = mapNameList[which]
                        if (key == getString(R.string.I18N_COMMON_MAP_BAIDU)) {
                            openBaiduMap(context,getFormatterString(latLongitude[0]), getFormatterString(latLongitude[1]),des,latLonType)
                        }else if (key == getString(R.string.I18N_COMMON_MAP_GAODE)) {
                            openGaoDeMap(context,getFormatterString(latLongitude[0]), getFormatterString(latLongitude[1]),des,latLonType)
                        }else if (key == getString(R.string.I18N_COMMON_MAP_GOOGLE)) {
                        // Google Maps receives only the coordinates, with no label or coordinate
                        // type.
                        openGoogleMap(context,getFormatterString(latLongitude[0]), getFormatterString(latLongitude[1]))
                    }
                    }
                }).show()
    }

    @JvmStatic
    fun toSystemNavi(context: Context, latLongitude: Array<String>?){
        try {
            val des = getString(R.string.I18N_COMMON_POWER_PLANT)
            // The geo URI asks any handler to show the point with the label in parentheses; a null
            // or short array, or no handler at all, lands in the catch and shows the no-client
            // dialog.
            val uri: Uri = Uri.parse("geo:0,0?q=${latLongitude!![0]},${latLongitude[1]}($des)")
            val mapIntent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets the activity start from a non-Activity context.
            mapIntent!!.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(mapIntent)
        }catch (e: Exception){
            ExDialog.Builder(context).singleAction().title(I18nUtil.getString(R.string.I18N_COMMON_MAP_NAVIGATION))
                    .content(I18nUtil.getString(R.string.I18N_COMMON_NOT_MAP_CLIENT)).positiveText(getString(R.string.I18N_COMMON_CLOSE)).show()
        }
    }

    fun openGoogleMap(context: Context, lat: String, lon: String){
        try {
            // setPackage limits the intent to Google Maps, so no other app handles the
            // google.navigation URI.
            val uri: Uri = Uri.parse("google.navigation:q=${lat},${lon}")
            val mapIntent = Intent(Intent.ACTION_VIEW, uri)
            mapIntent!!.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mapIntent.setPackage(googlePakage)
            context.startActivity(mapIntent)
        }catch (e: Exception){

        }
    }

    /**
     * Example: lat 31.230000, lon 121.470000, type 0 gives
     * destination=latlng:31.230000,121.470000|name:<des>&mode=driving&coord_type=gcj02&src=andr.<app
     * name>.
     */
    fun openBaiduMap(context: Context,lat: String, lon: String,describle:String?,latlonType: Int) {
        try {
            var bufferUri = StringBuffer()
            bufferUri.append("baidumap://map/direction?destination=")
            bufferUri.append("latlng:")
            bufferUri.append(lat)
            bufferUri.append(",")
            bufferUri.append(lon)
            bufferUri.append("|name:")
            bufferUri.append(describle)
            bufferUri.append("&mode=driving")

            // Type 0 means AMap data covers the point, so Baidu is told the coordinates are gcj02;
            // otherwise they are sent as wgs84.
            if (0 == latlonType) {
                bufferUri.append("&coord_type=gcj02")
            } else {
                bufferUri.append("&coord_type=wgs84")
            }

            bufferUri.append("&src=andr.")
            bufferUri.append(SystemUtils.getAppName())

            val uri: Uri = Uri.parse(bufferUri.toString())
            val mapIntent = Intent(Intent.ACTION_VIEW, uri)
            mapIntent!!.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(mapIntent)
        }catch(e: Exception){

        }
    }
    fun openGaoDeMap(context: Context, lat: String, lon: String,describle:String?,latlonType: Int){
        try {
            // The dev parameter carries latlonType unchanged: 0 when AMap data covers the point, 1
            // otherwise.
            val bufferUri =
                    "androidamap://navi?sourceApplication=" +
                            SystemUtils.getAppName() +
                            "&poiname=" +
                            describle +
                            "&lat=" +
                            lat +
                            "&lon=" +
                            lon +
                            "&dev=" +
                            latlonType +
                            "&style=2"

            val uri: Uri = Uri.parse(bufferUri)
            val mapIntent = Intent(Intent.ACTION_VIEW, uri)
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Starts only if Amap is still installed when the item is tapped.
            if(SystemUtils.isInstallPackage(gaodePakage)) {
                context.startActivity(mapIntent)
            }
        }catch(e: Exception){

        }
    }

    /**
     * Accepts exactly two parseable numbers that are not both within 1e-6 of zero. For example,
     * ["0","0"] is rejected and ["0","121.5"] accepted, while ["abc","1"] throws
     * NumberFormatException and returns false. There is no range check, so a latitude of 200
     * passes.
     */
    @JvmStatic
    fun isLatLongitudeOk(latLongitude: Array<String>?): Boolean {
        return try {
            if (latLongitude == null || latLongitude.isNullOrEmpty()
                    || latLongitude.size != 2
                    || (Math.abs(latLongitude[0].toDouble() - 0) < 0.000001 && Math.abs(latLongitude[1].toDouble() - 0) < 0.000001)) {
                 return false
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Formats to six decimals, so "31.2" becomes "31.200000"; the replace turns a locale decimal
     * comma such as "31,200000" back into a dot. Only FormatterClosedException is caught, so an
     * unparsable string throws NumberFormatException to the caller.
     */
    private fun getFormatterString(d: String):String {
        var formatter: Formatter = Formatter()
        return try {
            formatter.format("%.6f", d.toDouble())

            formatter.toString().replace(",", ".")
        } catch (ec: FormatterClosedException) {
            d
        } finally {
            formatter.close()
        }
    }
}
