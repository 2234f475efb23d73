/*
 * Builds styled text by finding keywords in a string and attaching bold and color spans to them.
 * boldKeyword and boldKeywordEntry style one occurrence in black bold through doBoldAction, and
 * boldKeywordEntry first puts the keyword into a placeholder. tintString and tintOrBoldKeyword
 * style every occurrence of each keyword with that entry's own color and optional bold.
 */
package com.priberel.libcreateplant.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import java.util.regex.Pattern

object SpannableUtil {
    /**
     * bold the first keyword
     *
     * @param content content
     * @param keyword keyword
     * @return SpannableString
     */
    fun boldKeyword(content: String, keyword: String): SpannableString {
        val spannableString = SpannableString(content)

        // Only the first match is styled: "Delete Apple?" with "Apple" gives the span 7..12, and a
        // missing keyword gives -1, so no span is set.
        val indexOf = content.indexOf(keyword)
        return doBoldAction(spannableString, indexOf, indexOf + keyword.length)
    }

    /**
     * bold keyword entry
     *
     * @param content content with entry params like %@ %1@ {1}
     * @param keyword keyword
     * @return SpannableString
     */
    fun boldKeywordEntry(content: String, keyword: String): SpannableString {
        val pattern = Pattern.compile("%@|%\\d@|\\{\\d\\}")
        val matcher = pattern.matcher(content)
        val spannableString: SpannableString
        // Only the first placeholder is replaced, and quoteReplacement keeps any $ or \ in the
        // keyword literal.
        val indexOf = if (matcher.find()) {
            spannableString = SpannableString(matcher.replaceFirst(java.util.regex.Matcher.quoteReplacement(keyword)))
            // The keyword starts where the text before the first placeholder ends: "Delete %@ now"
            // with "Apple" becomes "Delete Apple now", with the span at 7..12.
            pattern.split(content, -1)[0].length
        } else {
            spannableString = SpannableString(content)
            content.indexOf(keyword)
        }

        return doBoldAction(spannableString, indexOf, indexOf + keyword.length)
    }

    /**
     * 关键字加粗
     */
    private fun doBoldAction(
        spannableString: SpannableString,
        indexOf: Int,
        endIndex: Int
    ): SpannableString {
        // Skips styling when the keyword was not found (-1) or the span would run past the text,
        // and returns the string unchanged.
        if (indexOf >= 0 && endIndex <= spannableString.length) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                indexOf,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.BLACK),
                indexOf,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * 关键字染色
     *
     * @param source 待染色的字符串
     * @param maps   k->e=keyword，
     * v=color int, for example: Color.RED, @ColorInt int color
     */
    fun tintString(
        source: String,
        maps: Map<String, Int>
    ): SpannableStringBuilder {
        // Every entry built here is color-only and never bold.
        val list = maps.entries.map {
            TintType(it.key, it.value, false)
        }
        return tintOrBoldKeyword(source, list)
    }

    /**
     * 关键字染色
     *
     * @param source 待染色的字符串
     * @param list   k->key，
     * v=color int, for example: Color.RED, @ColorInt int color
     */
    fun tintOrBoldKeyword(
        source: String,
        list: List<TintType>
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(source)

        // Empty keys are dropped, because indexOf with an empty key returns fromIndex every time
        // and the loop below would never end.
        val realList = list.filter {
            !it.key.isNullOrEmpty()
        }

        realList.forEach {type->
            val list = mutableListOf<Pair<Int, Int>>() //用于存放起始位置和结束位置
            var fromIndex = 0
            var startIndex = -1
            // Matches are searched in the original source without overlap, resuming after each
            // hit, so "aaa" with key "aa" yields only 0..2.
            while (source
                    .indexOf(type.key!!, fromIndex)
                    .also { startIndex = it } >= 0
            ) {
                fromIndex = startIndex + type.key!!.length
                list.add(Pair(startIndex, fromIndex))
            }
            //遍历集合，设置关键字状态
            list.forEach {
                // A null color applies no tint, which allows bold-only entries, and spans from
                // different entries may overlap.
                type.color?.let { color ->
                    builder.setSpan(
                        ForegroundColorSpan(color),
                        it.first,
                        it.second,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (type.bold){
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        it.first,
                        it.second,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return builder
    }

    data class TintType(
        val key: String?,
        val color: Int?,
        val bold: Boolean = false
    )
}
