/*
 * Binds one about-us entry to a list row: setData shows the entry's name and makes the whole row a
 * link. Tapping the row uses ARouter to open the entry's routerPath, passing the name as "title"
 * and routerUrl as "url".
 */
package com.priberel.libhomeplus.adapter.more

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.more.AboutItemData
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

class AboutUsItemVH(parent: ViewGroup, private val mContext: Context) :
    BaseViewHolder<AboutItemData>(parent, R.layout.item_about_us) {

    private val nameView: TextView = itemView.findViewById(R.id.tv_privacy_name)

    override fun setData(data: AboutItemData) {
        super.setData(data)
        nameView.text = data.name
        // The listener is replaced on every bind, so a recycled row opens the entry it currently
        // shows.
        itemView.setOnClickListener {
            navigateToRoute(data, it)
        }
    }

    private fun navigateToRoute(data: AboutItemData, it: View) {
        ARouter.getInstance().build(data.routerPath).withString("title", data.name)
            .withString("url", data.routerUrl).navigation()
    }
}
