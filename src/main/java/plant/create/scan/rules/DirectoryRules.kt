package plant.create.scan.rules

import com.elmelin.util.resource.ResourceUtils
import com.priberel.libhomeplus.R

/**
 * What a scanned label's device type ("type", the cloud's device_type) or directory id (the node of
 * the device catalogue it was printed for) says about the device: an inverter, or a communication
 * device (WiFi / WiNet module, logger) that connects the plant.
 */
object DirectoryRules {
    /** The catalogue node of communication devices; a station may take one only if it has the ability for it. */
    const val CONNECT_DEVICE_DIRECTORY = "1501796062475620354"

    private val INVERTER_TYPES = setOf("1", "14")
    private val CONNECT_DEVICE_TYPES = setOf("9", "22")

    fun isInverterType(type: String): Boolean = type in INVERTER_TYPES

    fun isConnectDeviceType(type: String): Boolean = type in CONNECT_DEVICE_TYPES

    fun isConnectDeviceDirectory(directoryId: String): Boolean = CONNECT_DEVICE_DIRECTORY == directoryId

    /** The device kind the directory names, "" for an unknown node. */
    fun getDirectoryType(directoryId: String): String =
        if (isConnectDeviceDirectory(directoryId)) ResourceUtils.getString(R.string.I18N_COMMON_CONNECT_DEVICE) else ""

    /** The result dialog's title for the scanned device's role in the plant. */
    fun getRoleTitle(directoryId: String?): String =
        if (directoryId != null && isConnectDeviceDirectory(directoryId)) ResourceUtils.getString(R.string.I18N_COMMON_CONNECT_DEVICE)
        else ResourceUtils.getString(R.string.I18N_COMMON_INVERTER)
}
