/*
 * Overlay list of map POIs that shows itself when given results and hides on an empty update or a
 * tap on its background. The adapter is built once on the first update, and later updates only
 * refresh its data. Picks are forwarded through selectCallback, and every hide fires hideCallback.
 */
package com.priberel.libcreatestation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libbase.bean.AMapPoi
import com.priberel.libcreatestation.adapter.LocationListAdapter
import com.priberel.libhomeplus.R

/**
 * 选择地理位置的列表
 */
class LocationListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var rootLayout: View
    lateinit var locationList: RecyclerView
    var adapter: LocationListAdapter? = null
    var locationInfos: List<AMapPoi>? = null
    var hideCallback: (() -> Unit)? = null
    var selectCallback: ((AMapPoi?) -> Unit)? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // 加载根布局
        rootLayout = inflater.inflate(R.layout.layout_location_list, this)
        rootLayout.setOnClickListener {
            hide()
        }
        locationList = rootLayout.findViewById(R.id.location_list)
        // Nested scrolling is turned off so the list does not pass its scrolls on to an enclosing
        // scrolling parent.
        locationList.setNestedScrollingEnabled(false)
    }

    fun updateLocations(locations: List<AMapPoi>?,keyword:String?,isAbroad:Boolean) {
        if (adapter == null) {
            adapter = LocationListAdapter(
                context,
                locations,
                keyword,
                isAbroad
            ) {
                // selectCallback is read at click time, so it may be assigned after the adapter
                // exists.
                selectCallback?.invoke(it)
            }
            locationList.setAdapter(adapter)
            locationList.setLayoutManager(LinearLayoutManager(context))
        }
        if ((locations?.size ?: 0) > 0) {
            adapter?.updateData(locations,keyword,isAbroad)
            show()
        } else {
            hide()
        }
    }

    private fun show() {
        visibility = View.VISIBLE
    }

    private fun hide() {
        visibility = View.GONE
        // Called on every hide, including when the view is already gone.
        hideCallback?.invoke()
    }
}
