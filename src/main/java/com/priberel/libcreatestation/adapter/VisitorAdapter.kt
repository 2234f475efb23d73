/*
 * Shows the visitors held by the shared AddVisitorManager singleton and lets the user remove one
 * after confirming in a dialog. The adapter keeps no list of its own: the count and each bound row
 * are read from the manager every time, so changes made to the manager elsewhere appear after the
 * next refresh. The remove button's tag stores the bound position, the click listener passes it to
 * the confirmation dialog, and a confirmed removal deletes that index from the manager before
 * every row is redrawn.
 */
package com.priberel.libcreatestation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.utils.TextUtils
import com.priberel.isolarui.widget.FontIconView
import com.priberel.libhomeplus.R
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.CommonDialog
import lib.core.base.manager.AddVisitorManager
import lib.core.base.utils.PhoneUtils

/**
 * 访问者列表适配器封装
 */
class VisitorAdapter(private val context: Context) : RecyclerView.Adapter<VisitorAdapter.VisitorViewHolder>() {

    /**
     * Only a positive result removes the visitor; cancelling leaves the manager's list unchanged.
     */
    private fun showDeleteDialog(position: Int) {
        CommonDialog.Builder(context)
                .setPositiveText(ResourceUtils.getStringByKey("I18N_COMMON_DETERMINE"))
                .setNegativeText(ResourceUtils.getStringByKey("I18N_COMMON_CANCLE"))
                .setMessage(ResourceUtils.getStringByKey("I18N_COMMON_WHETHER_SURE_DELETE"))
                .setPositiveTextColor(context.resources.getColor(R.color.error_color))
                .setOnResultListener { _, isPositive ->
                    if (isPositive) {
                        AddVisitorManager.getInstance().removeVisitor(position)
                        // 刷新访问者列表
                        notifyDataSetChanged()
                    }
                }
                .show()
    }

    override fun getItemCount(): Int {
        return AddVisitorManager.getInstance().addedVisitors.size
    }

    override fun onBindViewHolder(holder: VisitorViewHolder, position: Int) {
        holder.removeButton?.tag = position
        val visitorInfo = AddVisitorManager.getInstance().addedVisitors[position]
        if (!TextUtils.isEmpty(visitorInfo.getUser_name())) {
            // When a name exists it is shown and the contact line below it is greyed; without a
            // name the contact line becomes the main text in black.
            holder.nameView?.visibility = View.VISIBLE
            holder.nameView?.text = visitorInfo.getUser_name()
            holder.phoneView?.setTextColor(context.resources.getColor(R.color.color_ccc))
        } else {
            holder.nameView?.visibility = View.GONE
            holder.phoneView?.setTextColor(context.resources.getColor(R.color.black))
        }

        if (!TextUtils.isEmpty(visitorInfo.getUser_mobile())) {
            // Mobile takes priority over email, so a visitor with both shows only the formatted
            // phone number.
            holder.phoneView?.text = PhoneUtils.formatPhone(visitorInfo.getUser_mobile())
        } else {
            holder.phoneView?.text = visitorInfo.getUser_email()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_visitor, parent, false)
        val holder = VisitorViewHolder(rootView)
        // The listener is attached once per holder and reads the tag at click time, so it uses the
        // position from the latest bind.
        holder.removeButton?.setOnClickListener {
            val selectPosition = holder.removeButton?.tag as Int
            showDeleteDialog(selectPosition)
        }
        return holder
    }

    class VisitorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.tv_name)
        val phoneView: TextView? = itemView.findViewById(R.id.tv_phone)
        val removeButton: FontIconView? = itemView.findViewById(R.id.remove_btn)

    }

}
