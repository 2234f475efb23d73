/*
 * Shows a colored status label: setState picks a text color, background, icon glyph and arrow
 * visibility for codes 2, 4, 8 and 16, and uses the normal look for any other code.
 * setStateWithCount shows only a "+N" count styled as fault or warning. The layout is inflated
 * into this view once, child views are looked up through an id cache, and the last state set is
 * kept for the click listener.
 */
package com.priberel.chinahome.klauncher.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.priberel.chinahome.R
import com.priberel.isolarui.widget.FontIconView

class StateLabel constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    companion object {
    }

    // 1 normal, 2 fault, 4 joining, 8 offline, 16 warning
    private var state: Int = 1

    interface OnStateClickListener {
        fun onStateClick(state: Int, lastState: Int)
    }

    /**
     * Entries are never removed, and an id that findViewById does not find is not cached, so it is
     * looked up again on each call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * The listener receives the stored state as both arguments, read when the click happens, so it
     * reflects the latest setState or setStateWithCount call.
     */
    fun setClickCallback(listener: OnStateClickListener?) {
        labelView?.setOnClickListener { listener?.onStateClick(state, state) }
    }

    @JvmOverloads
    fun setState(state: Int, numText: String? = "") {
        this.state = state
        // The normal color and drawable are the starting values and the arrow is hidden first, so
        // a code such as 1 or 32 keeps the normal look, and only 2 and 16 leave the arrow visible.
        var color = context.resources.getColor(R.color.color_1cc40a)
        var drawable = context.resources.getDrawable(R.drawable.bg_normal_station_label)
        val arrow: FontIconView? = findCachedView(R.id.label_arrow) as FontIconView?
        arrow?.visibility = View.GONE
        val tvLabel = findCachedView(R.id.tv_label) as TextView?
        val tvLabelIcon = findCachedView(R.id.label_icon) as FontIconView?
        val iconText: String = when (state) {
            2 -> {
                color = context.resources.getColor(R.color.color_f44336)
                drawable = context.resources.getDrawable(R.drawable.bg_fault_station_label)
                arrow?.visibility = View.VISIBLE
                "&#xe62e;"
            }
            4 -> {
                color = context.resources.getColor(R.color.color_2196f3)
                drawable = context.resources.getDrawable(R.drawable.bg_joining_station_label)
                arrow?.visibility = View.GONE
                "&#xe641;"
            }
            8 -> {
                color = context.resources.getColor(R.color.infoTextColor)
                drawable = context.resources.getDrawable(R.drawable.bg_offline_station_label)
                arrow?.visibility = View.GONE
                "&#xe709;"
            }
            16 -> {
                color = context.resources.getColor(R.color.color_ff7300)
                drawable = context.resources.getDrawable(R.drawable.bg_warning_station_label)
                arrow?.visibility = View.VISIBLE
                "&#xe638;"
            }
            else -> {
                "&#xe620;"
            }
        }
        tvLabel?.setTextColor(color)
        tvLabelIcon?.setTextColor(color)
        arrow?.setTextColor(color)
        tvLabel?.setText(numText)
        tvLabelIcon?.setText(iconText)
        labelView?.background = drawable
    }

    /**
     * Any state other than 2 gets the warning style, e.g. state 4 with num 3 shows "+3" in warning
     * colors. The leading icon is hidden here and setState sets only its text and color, so it
     * stays hidden. Arrow visibility is left as it was.
     */
    @JvmOverloads
    fun setStateWithCount(state: Int, num: Int = 0) {
        this.state = state
        val color = if (2 == state) context.resources.getColor(R.color.color_f44336) else context.resources.getColor(
            R.color.color_ff7300
        )
        val drawable = if (2 == state) context.resources.getDrawable(R.drawable.bg_fault_station_label) else context.resources.getDrawable(
            R.drawable.bg_warning_station_label
        )

        val tvLabelIcon = findCachedView(R.id.label_icon) as FontIconView?
        tvLabelIcon?.visibility = View.GONE

        val tvLabel = findCachedView(R.id.tv_label) as TextView?
        tvLabel?.setTextColor(color)

        val arrow: FontIconView? = findCachedView(R.id.label_arrow) as FontIconView?
        arrow?.setTextColor(color)

        // This is the same view as tvLabel, so the count replaces any text setState wrote.
        val tvNumText = findCachedView(R.id.tv_label) as TextView?
        tvNumText?.text = "+$num"

        labelView?.background = drawable
    }

    /**
     * Inflating with this as the root attaches the views and returns this StateLabel, so the
     * background covers the whole label.
     */
    private var labelView: View? =
        LayoutInflater.from(context).inflate(R.layout.label_state, this);

}
