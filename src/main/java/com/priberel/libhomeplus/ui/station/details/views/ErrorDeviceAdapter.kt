/*
 * Lists devices that are in an error state, one row per match, each with a name, a serial number
 * and a state label. deviceList is fixed when the adapter is built, and updateDeviceStates
 * rebuilds the rows from it and from several UUID lists, then refreshes the whole list. Only that
 * call creates rows, so the adapter stays empty until it runs. Every label comes from
 * ResourceUtils strings.
 */
package com.priberel.libhomeplus.ui.station.details.views

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.isolarui.widget.FontIconView
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.ui.station.details.model.DeviceStatusItem
import com.priberel.libhomeplus.ui.station.details.model.ThirdDeviceConfigDto
import com.elmelin.util.resource.ResourceUtils

class ErrorDeviceAdapter(
    private val context: Context,
    private val deviceList: List<ThirdDeviceConfigDto.DeviceListDTO>?,
) : RecyclerView.Adapter<ErrorDeviceAdapter.DeviceHolder>() {

    /**
     * Holds the rows built by updateDeviceStates; it starts empty and is only cleared and
     * refilled, never set to null in this class.
     */
    private var items: ArrayList<DeviceStatusItem>? = ArrayList<DeviceStatusItem>()


    /**
     * Copies the name and serial from the configured device and adds the state label; each row
     * goes to the end, so rows keep the order of deviceList.
     */
    private fun addDeviceItem(state: String, data: ThirdDeviceConfigDto.DeviceListDTO) {
        val item = DeviceStatusItem().apply {
            deviceName = data.device_name
            sn = data.sn
            this.state = state
        }
        items?.add(item)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        val item = items?.get(position)
        holder.nameView?.text = item?.deviceName
        // The serial label and colon always show, and the serial itself is added only when it is
        // not empty, so a device without one shows just the label.
        var snString = ResourceUtils.getString(R.string.I18N_COMMON_SERIES_NUMBER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON)
        if (!TextUtils.isEmpty(item?.sn)) {
            snString += item?.sn
        }
        holder.snView?.text = snString
        holder.stateTextView?.text = item?.state
    }

    /**
     * Rows are inflated with the context given to the constructor, not the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        return DeviceHolder(LayoutInflater.from(context).inflate(R.layout.item_device_error, parent, false))
    }

    /**
     * 更新设备状态
     */
    fun updateDeviceStates(
        faultDevices: List<String>?,
        offLineDevices: List<String>?,
        unAuthorizedDevices: List<String>?,
        timeoutDevices: List<String>?,
        notOpenedDevices: List<String>?,
    ) {
        // Old rows are dropped first, so each call reflects only the lists passed in; a device
        // that appears in none of the lists gets no row.
        this.items?.clear()
        deviceList?.run {
            forEach { device ->
                var isItemAdded = false
                val deviceUuid = device.uuid

                // The lists are checked in order: fault, offline, unauthorized, timeout, then not
                // opened, and isItemAdded skips the later lists once a match is found. For
                // example, a device whose uuid is in both the offline and timeout lists gets one
                // row, labelled offline. Within one list forEach does not stop, so a uuid listed
                // twice there gives two rows.
                faultDevices?.forEach {
                    if (TextUtils.equals(deviceUuid, it)) {
                        val state = ResourceUtils.getString(R.string.I18N_COMMON_FAILED)
                        addDeviceItem(state, device)
                        isItemAdded = true
                    }
                }

                if (!isItemAdded) {
                    offLineDevices?.forEach {
                        if (TextUtils.equals(deviceUuid, it)) {
                            val state = ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE)
                            addDeviceItem(state, device)
                            isItemAdded = true
                        }
                    }

                }

                if (!isItemAdded) {
                    unAuthorizedDevices?.forEach {
                        if (TextUtils.equals(deviceUuid, it)) {
                            val state = ResourceUtils.getString(R.string.I18N_COMMON_NOT_SUPPORT_TIP)
                            addDeviceItem(state, device)
                            isItemAdded = true
                        }
                    }
                }

                if (!isItemAdded) {
                    timeoutDevices?.forEach {
                        if (TextUtils.equals(deviceUuid, it)) {
                            val state = ResourceUtils.getString(R.string.I18N_COMMON_IV_OUTTIME)
                            addDeviceItem(state, device)
                            isItemAdded = true
                        }
                    }
                }

                if (!isItemAdded) {
                    // This is the last check in the chain, so it does not need to set the flag.
                    notOpenedDevices?.forEach {
                        if (TextUtils.equals(deviceUuid, it)) {
                            val state = ResourceUtils.getString(R.string.I18N_COMMON_CANCLE)
                            addDeviceItem(state, device)
                        }
                    }
                }
            }
        }
        // The whole list is refreshed because rows can be added or removed anywhere.
        notifyDataSetChanged()
    }

    class DeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.device_name)
        val snView: TextView? = itemView.findViewById(R.id.device_sn)
        private val stateIcon: FontIconView? = itemView.findViewById(R.id.device_state_icon)
        val stateTextView: TextView? = itemView.findViewById(R.id.device_state_txt)
    }
}
