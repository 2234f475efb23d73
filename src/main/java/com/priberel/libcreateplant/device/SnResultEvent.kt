package com.priberel.libcreateplant.device

/** A device SN scanned or typed while adding more devices to the plant's device list. */
data class SnResultEvent(val sn: String?)
