package data.common.app.check

/**
 * Checks on numbers the cloud sends as text.
 */
class NumberUtils {
    companion object {
        /** Whether the text is a whole number of digits only. */
        fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it in '0'..'9' }
    }
}
