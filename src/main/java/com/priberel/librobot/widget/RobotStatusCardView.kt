/*
 * Status card that inflates an icon, status, value and unit row into itself and styles it from XML
 * attributes. During construction, initView stores the attribute values and looks up the child
 * views. The texts and the icon color only reach the views in onFinishInflate, after which
 * setValue can replace the value text.
 */
package com.priberel.librobot.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.priberel.libhomeplus.R

class RobotStatusCardView(private val context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var iconColor = Color.WHITE

    private var iconText: String? = null
    private var statusText: String? = null
    private var valueText: String? = null
    private var unitText: String? = null

    private var iconView: TextView? = null
    private var statusView: TextView? = null
    private var valueView: TextView? = null
    private var unitView: TextView? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RobotStatusCardView)
        iconText = array.getString(R.styleable.RobotStatusCardView_card_icon)
        iconColor = array.getColor(R.styleable.RobotStatusCardView_card_icon_color, iconColor)
        statusText = array.getString(R.styleable.RobotStatusCardView_status)
        valueText = array.getString(R.styleable.RobotStatusCardView_value)
        unitText = array.getString(R.styleable.RobotStatusCardView_unit)
        // -1 marks an absent bg attribute, so the check below applies only a real resource id.
        val bg = array.getResourceId(R.styleable.RobotStatusCardView_bg, -1)
        array.recycle()
        val cardView = LayoutInflater.from(context).inflate(R.layout.rb_item_robot_status, this)
        iconView = cardView.findViewById(R.id.rbItemRobotStatusIcon)
        statusView = cardView.findViewById(R.id.rbItemRobotStatus)
        valueView = cardView.findViewById(R.id.rbItemRobotValue)
        unitView = cardView.findViewById(R.id.rbItemRobotUnit)
        if (bg > 0) {
            cardView.setBackgroundResource(bg)
        }
    }

    /**
     * The framework calls this once XML inflation of this view is done, and that is when the
     * values stored by initView are pushed into the child views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView?.text = iconText
        iconView?.setTextColor(iconColor)
        statusView?.text = statusText
        valueView?.text = valueText
        unitView?.text = unitText
    }

    /**
     * Only the value text changes; status, unit and icon keep what the attributes set.
     */
    fun setValue(value: Int) {
        valueView?.text = value.toString()
    }
}
