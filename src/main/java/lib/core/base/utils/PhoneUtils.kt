package lib.core.base.utils

/**
 * Shows a mobile number in groups: an 11-digit number as 3-4-4 ("138 0013 8000"); other numbers as
 * they are.
 */
object PhoneUtils {
    @JvmStatic
    fun formatPhone(phone: String?): String? {
        val digits = phone?.replace(" ", "") ?: return phone
        if (digits.length != 11 || !digits.all { it.isDigit() }) return phone
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7)
    }
}
