/*
 * Shows bottom-sheet action menus for a phone number or an address: dialing or copying the number,
 * and navigating to or copying the address. Each method builds a label list, shows it with
 * ExDialog and acts on the tapped index or label. copy2Clipboard is shared by both menus and shows
 * a toast after copying. Navigation is handed to MapNaviUtil.toNavi with the same coordinates and
 * isForbidMap flag.
 */
package com.priberel.libbase.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.priberel.libbase.R
import com.elmelin.util.common.StringUtils
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.ExDialog

object SgUiUtil {

    /**
     * A null context or empty phone does nothing; ACTION_DIAL opens the dialer prefilled without
     * placing the call.
     */
    @JvmStatic
    fun callPhone(context: Context?, phone: String?) {
        if(context == null){
            return
        }

        if (phone.isNullOrEmpty()) {
            return
        }

        val mapNameList = ArrayList<String>()
        mapNameList.add(I18nUtil.getString(R.string.I18N_COMMON_CALL))
        mapNameList.add(I18nUtil.getString(R.string.I18N_COMMON_COPY))

        ExDialog.Builder(context)
            .sheet(mapNameList)
            .cancelable(true)
            .sheetCancelColor(context.resources.getColor(R.color.negative_color))
            .onItemClick(object : ExDialog.OnItemClick {
                override fun onItemClick(dialog: ExDialog, which: Int) {
                // Indexes follow the order the labels were added: 0 dials, 1 copies.
                when(which){
                    0->{
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                    }
                    1->{
                        copy2Clipboard(context, phone)
                    }
                }
                }
            }).show()
    }

    @JvmStatic
    fun copy2Clipboard(context: Context, text: String?) {

        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("key", text)
        if (cm != null) {
            cm.setPrimaryClip(clipData)
            ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_COPY_SUCCESS))
        }
    }

    @JvmStatic
    fun showNaviDialog(context: Context?, addresses: String?, latLongitude: Array<String>?, isForbidMap: Boolean = false) {

        if(context == null){
            return
        }

        val isLatlong: Boolean = MapNaviUtil.isLatLongitudeOk(latLongitude) //true 说明是有经纬度


        val mapNameList = ArrayList<String>()


        // The navigation entry appears when the coordinates are valid and maps are allowed, or
        // when maps are forbidden on a non-Huawei device. In that second case it appears even
        // without valid coordinates, and toNavi then shows its error dialog. The copy entry is
        // always present.
        if (isLatlong && !isForbidMap || (isForbidMap && !CommonUtils.isHuaWei()))
            mapNameList.add(I18nUtil.getString(R.string.I18N_COMMON_NAV_LOCATION))
        mapNameList.add(I18nUtil.getString(R.string.I18N_COMMON_COPY))


        ExDialog.Builder(context)
                .sheet(mapNameList)
                .cancelable(true)
                .sheetCancelColor(context.resources.getColor(R.color.negative_color))
                .onItemClick(object : ExDialog.OnItemClick {
                    override fun onItemClick(dialog: ExDialog, which: Int) {
                        val key = mapNameList[which]

                        if(key == I18nUtil.getString(R.string.I18N_COMMON_NAV_LOCATION)) {
                            MapNaviUtil.toNavi(context, latLongitude, isForbidMap)
                        }else if(key == I18nUtil.getString(R.string.I18N_COMMON_COPY)){
                            // A null or empty address copies an empty string.
                            copy2Clipboard(context, if(StringUtils.isEmpty(addresses)) "" else addresses)
                        }
                    }
                }).show()
    }


}
