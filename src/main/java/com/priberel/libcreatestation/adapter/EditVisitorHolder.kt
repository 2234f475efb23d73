/*
 * Binds one visitor record into a list row showing the name and either the formatted mobile or the
 * email. The shared VisitorRules instance drives editing: while editing, a checkbox appears whose
 * checked state reads from and writes to VisitorRules' selection. Each toggle then calls
 * checkChanged. Outside editing mode, tapping the row passes the name, mobile and email to
 * selectVisitor.
 */
package com.priberel.libcreatestation.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.priberel.libbase.bean.VisitorRecordDto
import com.priberel.libhomeplus.R
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder

import app.shared.station.format.PhoneFormatter
import app.shared.station.visitor.VisitorRules

class EditVisitorHolder(parent: ViewGroup?, layoutRes: Int, private var checkChanged: () -> Unit, private var selectVisitor: (userName:String?,userPhone:String?,userEmail:String?) -> Unit) : BaseViewHolder<VisitorRecordDto.VisitorListDTO?>(parent, layoutRes) {

    private val nameText: TextView?
    private val phoneText: TextView?
    private val selectBox: CheckBox?
    private val visitorLayout: RelativeLayout?
    private val grayLine: View?

    override fun setData(data: VisitorRecordDto.VisitorListDTO?) {
        super.setData(data)

        grayLine?.visibility = View.VISIBLE
        // The selection key is the mobile number when present and the email otherwise, and the box
        // is checked when that key is among the selected keys.
        if (!TextUtils.isEmpty(data?.user_mobile)) {
            phoneText?.text = data?.user_mobile?.let { PhoneFormatter.format(it) }
            selectBox?.isChecked = VisitorRules.instance.getSelectedKeys().contains(data?.user_mobile)
        } else {
            phoneText?.text = data?.user_email
            selectBox?.isChecked = VisitorRules.instance.getSelectedKeys().contains(data?.user_email)
        }
        // With a name shown, the contact line takes the lighter color; without one, it becomes the
        // main black text.
        if (!TextUtils.isEmpty(data?.user_name)) {
            nameText?.visibility = View.VISIBLE
            nameText?.text = data?.user_name ?: null
            phoneText?.setTextColor(context?.resources?.getColor(R.color.color_ccc)!!)
        } else {
            nameText?.visibility = View.GONE
            phoneText?.setTextColor(context?.resources?.getColor(R.color.black)!!)
        }
        if (VisitorRules.instance.isEditing()){
            selectBox?.visibility = View.VISIBLE
        }else selectBox?.visibility = View.GONE

        // Listeners are reassigned on every bind so that a recycled holder acts on its current
        // data.
        selectBox?.setOnClickListener {
            if (selectBox?.isChecked == true){
                VisitorRules.instance.addVisitor(data)
            }else{
                VisitorRules.instance.removeVisitor(data)
            }
            checkChanged.invoke()
        }
        visitorLayout?.setOnClickListener {
            //当前处于编辑状态时，不进行回调
            if (VisitorRules.instance.isEditing())
                return@setOnClickListener
            selectVisitor.invoke(data?.user_name,data?.user_mobile,data?.user_email)
        }
    }

    /**
     * Runs at construction, before any setData call, so the views are looked up only once per
     * holder.
     */
    init {
        nameText = itemView.findViewById(R.id.tv_name)
        phoneText = itemView.findViewById(R.id.tv_phone)
        selectBox = itemView.findViewById(R.id.select_visitor_box)
        visitorLayout = itemView.findViewById(R.id.layout_visitor)
        grayLine = itemView.findViewById(R.id.gray_line)
    }
}
