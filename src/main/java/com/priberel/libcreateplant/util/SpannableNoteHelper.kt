package com.priberel.libcreateplant.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Builds a note text in which given parts are coloured and, if asked, bold: each part is looked up
 * in the text from where the previous one ended, and styled where it is found.
 */
object SpannableNoteHelper {

    /** A part of the note: its exact text, its colour and whether it is bold. */
    class NoteSpanItem(val text: String, val color: Int, val bold: Boolean)

    @JvmStatic
    fun buildSpannable(text: String, items: List<NoteSpanItem>): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        var from = 0
        for (item in items) {
            val start = text.indexOf(item.text, from)
            if (item.text.isEmpty() || start < 0) continue
            val end = start + item.text.length
            builder.setSpan(ForegroundColorSpan(item.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (item.bold) {
                builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            from = end
        }
        return builder
    }

    /** The text with each given part in its colour (not bold). */
    @JvmStatic
    fun format(text: String, textsColor: Map<String, Int>): SpannableStringBuilder =
        buildSpannable(text, textsColor.map { NoteSpanItem(it.key, it.value, false) })
}
