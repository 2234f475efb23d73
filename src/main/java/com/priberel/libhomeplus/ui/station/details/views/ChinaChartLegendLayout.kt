/*
 * Lays out device-type legend chips in a flow layout from a list of SubDeviceCountListBean.
 * bindLegends keeps the list and installs a new LegendTagAdapter, which reads parentView and this
 * view's context while it builds the chips.
 */
package com.priberel.libhomeplus.ui.station.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.priberel.libhomeplus.bean.SubDeviceCountListBean
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ChinaChartLegendLayout : TagFlowLayout, TagFlowLayout.OnSelectListener {

    private var legends: java.util.ArrayList<SubDeviceCountListBean>? = null
    internal var parentView: ViewGroup? = null
    private var legendAdapter: TagAdapter<*>? = null


    fun bindLegends(newLegends: java.util.ArrayList<SubDeviceCountListBean>?, layoutMode: Int?) {
        legends = newLegends
        val adapter = LegendTagAdapter(newLegends, this, layoutMode)
        legendAdapter = adapter
        super.setAdapter(adapter)
    }

    /**
     * Selection changes have no effect.
     */
    override fun onSelected(selectPosSet: Set<Int>) {

    }

    /**
     * Only this constructor sets parentView and removes the selection cap, since a negative
     * maximum means unlimited in TagFlowLayout; views built through the other constructors keep
     * parentView null.
     */
    constructor(context: Context?) : this(context, null) {
        parentView = this
        setMaxSelectCount(-1)
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
}
