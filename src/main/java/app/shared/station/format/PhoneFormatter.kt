package app.shared.station.format

import lib.core.base.utils.PhoneUtils

/** The visitor rows' mobile number format (see [PhoneUtils.formatPhone]). */
object PhoneFormatter {
    fun format(phone: String): String = PhoneUtils.formatPhone(phone) ?: phone
}
