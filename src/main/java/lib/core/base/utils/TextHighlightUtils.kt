package lib.core.base.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/** Colours the places of a search keyword in a list row's text. */
object TextHighlightUtils {
    /** The [start, end) ranges where the keyword occurs in the text, ignoring case. */
    @JvmStatic
    fun matchKeyword(text: String?, keyword: String?): List<IntArray> {
        val ranges = ArrayList<IntArray>()
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty()) return ranges
        var from = text.indexOf(keyword, 0, true)
        while (from >= 0) {
            ranges.add(intArrayOf(from, from + keyword.length))
            from = text.indexOf(keyword, from + keyword.length, true)
        }
        return ranges
    }

    @JvmStatic
    fun highlight(context: Context, text: String?, ranges: List<IntArray>, colorRes: Int): SpannableString {
        val spannable = SpannableString(text ?: "")
        for (range in ranges) {
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), range[0], range[1],
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
