package com.priberel.kotlin.filter

/**
 * The device filter the user last chose (the status name), kept while the app runs.
 */
class DeviceFilterManager private constructor() {
    var statusName: String? = null

    fun reset() {
        statusName = null
    }

    companion object {
        private val instance = DeviceFilterManager()

        @JvmStatic
        fun getInstance(): DeviceFilterManager = instance
    }
}
