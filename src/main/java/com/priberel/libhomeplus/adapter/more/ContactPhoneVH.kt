/*
 * Shows one contact phone entry as an optional country label plus a service number, and reports
 * taps on the number through the onPhoneClick callback.
 */
package com.priberel.libhomeplus.adapter.more

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.priberel.libhomeplus.bean.ContactPhoneBean
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

class ContactPhoneVH protected constructor() : BaseViewHolder<ContactPhoneBean>(null) {

    private lateinit var onPhoneClick: (phone: String) -> Unit

    private lateinit var countryView: TextView

    private lateinit var telView: TextView


    override fun setData(data: ContactPhoneBean?) {
        super.setData(data)
        // A null bean updates nothing, so the views and tap listener keep whatever the previous
        // bind set.
        data?.let { bean ->
            if (TextUtils.isEmpty(bean.countryName)) {
                telView.text = bean.serviceTel
                countryView.visibility = View.GONE
            } else {
                countryView.text = bean.countryName
                countryView.visibility = View.VISIBLE
                telView.text = bean.serviceTel
            }
            // The tap passes the bean's serviceTel to the callback, not the text currently in the
            // view.
            telView.setOnClickListener { view ->
                onPhoneClick.invoke(bean.serviceTel)
            }
        }
    }
}
