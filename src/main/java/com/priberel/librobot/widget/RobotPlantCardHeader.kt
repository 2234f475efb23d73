/*
 * Card header that inflates a layout holding an icon label and a title into itself, then fills
 * both from the icon_text and title XML attributes.
 */
package com.priberel.librobot.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.priberel.libhomeplus.R

class RobotPlantCardHeader(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.rb_item_card_header, this)
        val iconView = view.findViewById<TextView>(R.id.rbCardHeadIcon)
        val titleView = view.findViewById<TextView>(R.id.rbCardHeadTitle)
        // The attributes are read once at construction; a missing one yields null, which leaves
        // that TextView empty.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotPlantCardHeader)
        val iconText = typedArray.getString(R.styleable.RobotPlantCardHeader_icon_text)
        val title = typedArray.getString(R.styleable.RobotPlantCardHeader_title)
        typedArray.recycle()
        iconView.text = iconText
        titleView.text = title
    }

}
