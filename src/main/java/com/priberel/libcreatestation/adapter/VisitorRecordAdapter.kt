/*
 * Lists past visitor records and hands a tapped record's name, mobile and email to the
 * selectVisitor callback. The record layout's tag holds the bound position, and the click listener
 * reads it to look up the record in the current list. updateRecords replaces the list and redraws
 * all rows. On each bind, the divider follows withLine, the checkbox's visibility follows
 * showCheckBox, and the box is ticked only when its position is in selectedPositions.
 */
package com.priberel.libcreatestation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.utils.TextUtils
import com.priberel.libbase.bean.VisitorRecordDto
import com.priberel.libhomeplus.R
import lib.core.base.utils.PhoneUtils

/**
 * 访问者历史记录适配器封装
 */
class VisitorRecordAdapter(private val context: Context, private var visitorRecords: List<VisitorRecordDto.VisitorListDTO>?, private var withLine: Boolean, private val selectVisitor: (name: String?, phone: String?, email: String?) -> Unit) : RecyclerView.Adapter<VisitorRecordAdapter.VisitorRecordHolder>() {

    // 是否需要显示multi-checkbox
    private var showCheckBox = false
    /**
     * Positions whose checkbox is shown as ticked when the row is bound.
     */
    private val selectedPositions = ArrayList<Int>()

    override fun getItemCount(): Int {
        return visitorRecords?.size ?: 0
    }

    override fun onBindViewHolder(holder: VisitorRecordHolder, position: Int) {
        holder.recordLayout?.tag = position
        val visitorInfo = visitorRecords?.get(position)
        // The contact line uses the formatted mobile, or else the email; with neither present, its
        // text is not set here.
        if (!TextUtils.isEmpty(visitorInfo?.getUser_mobile())) {
            holder.phoneView?.text = PhoneUtils.formatPhone(visitorInfo?.getUser_mobile())
        } else if (!TextUtils.isEmpty(visitorInfo?.getUser_email())) {
            holder.phoneView?.text = visitorInfo?.getUser_email()
        }
        if (!TextUtils.isEmpty(visitorInfo?.getUser_name())) {
            // When a name exists it is shown and the contact line is greyed; without a name the
            // contact line becomes the main text in black.
            holder.nameView?.visibility = View.VISIBLE
            holder.nameView?.text = visitorInfo?.getUser_name()
            holder.phoneView?.setTextColor(context.resources.getColor(R.color.color_ccc))
        } else {
            holder.nameView?.visibility = View.GONE
            holder.phoneView?.setTextColor(context.resources.getColor(R.color.black))
        }

        if (withLine) {
            holder.grayLine?.visibility = View.VISIBLE
        } else {
            holder.grayLine?.visibility = View.GONE
        }

        // 多选的情况
        if (showCheckBox) {
            holder.checkBox?.visibility = View.VISIBLE
        } else {
            holder.checkBox?.visibility = View.GONE
        }
        // The checked state is set on every bind, visible or not, so a recycled holder never keeps
        // the tick of an earlier row.
        holder.checkBox?.isChecked = selectedPositions.contains(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorRecordHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_visitor_record, parent, false)
        val holder = VisitorRecordHolder(rootView)
        holder.recordLayout?.setOnClickListener {
            val selectPosition = holder.recordLayout?.tag as Int
            // The list is read at click time, so it reflects the latest updateRecords call,
            // indexed by the tag set in onBindViewHolder.
            val visitorInfo = visitorRecords!![selectPosition]
            selectVisitor(visitorInfo.getUser_name(), visitorInfo.getUser_mobile(), visitorInfo.getUser_email())
        }
        return holder
    }

    class VisitorRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val grayLine: View? = itemView.findViewById(R.id.gray_line)
        val nameView: TextView? = itemView.findViewById(R.id.tv_name)
        val phoneView: TextView? = itemView.findViewById(R.id.tv_phone)
        val checkBox: CheckBox? = itemView.findViewById(R.id.select_visitor_box)
        val recordLayout: RelativeLayout? = itemView.findViewById(R.id.layout_visitor)

    }

    /**
     * Only the list changes here; withLine, showCheckBox and the selected positions keep their
     * current values.
     */
    fun updateRecords(visitors: List<VisitorRecordDto.VisitorListDTO>?) {
        this.visitorRecords = visitors
        notifyDataSetChanged()
    }

}
