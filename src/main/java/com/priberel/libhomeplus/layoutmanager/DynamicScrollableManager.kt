/*
 * A LinearLayoutManager whose vertical scrolling can be turned off and on at runtime, because
 * canScrollVertically reports a flag that starts true and is changed by setScrollEnabled.
 */
package com.priberel.libhomeplus.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 可动态滚动管理器
 */
class DynamicScrollableManager(context: Context) : LinearLayoutManager(context) {
    private var scrollEnabled = true

    override fun canScrollVertically(): Boolean {
        return scrollEnabled
    }

    fun setScrollEnabled(flag: Boolean) {
        this.scrollEnabled = flag
    }
}
