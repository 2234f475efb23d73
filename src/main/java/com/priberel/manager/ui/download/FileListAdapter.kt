/*
 * Lists files, each paired with a selected flag, and colours each row's marker with the brand
 * colour when the flag is true and the dark line colour otherwise. An empty or null list becomes
 * one placeholder row, and tapping it calls onEmptyClick. Tapping a file row calls onItemSelected
 * with its position. The adapter never changes the flag itself, and setDataList does not notify,
 * so the owner must update the flag and refresh the list.
 */
package com.priberel.manager.ui.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priberel.manager.R
import com.elmelin.bean.KeyValue

import java.io.File
import java.util.ArrayList

class FileListAdapter(mContext: Context, mDataList: ArrayList<KeyValue<File, Boolean>>?) : RecyclerView.Adapter<FileListAdapter.BaseViewHolder>() {
    private var mDataList: MutableList<KeyValue<File, Boolean>>? = mDataList
    private var mContext: Context = mContext
    fun setDataList(dataList: ArrayList<KeyValue<File, Boolean>>) {
        this.mDataList = dataList
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the no-file placeholder; it pairs with getItemCount returning 1 for an empty
        // list.
        return if (mDataList.isNullOrEmpty()) 1
        else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.app_sgu_no_file, parent, false)
                OtherViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.app_sgu_file_item, parent, false)
                MyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is MyViewHolder -> {
                // Set on every bind so that a recycled holder reports its current position.
                holder.itemView.setOnClickListener { onItemSelected.invoke(position) }
                mDataList?.get(position)?.let {
                    holder.mTvName.text = it.key.name
                    // value is the selection flag, and key is the File whose name is shown.
                    if (it.value) holder.mImgChoose.setTextColor(mContext.resources.getColor(R.color.brand_color))
                    else holder.mImgChoose.setTextColor(mContext.resources.getColor(R.color.line_dark))
                }
            }
            is OtherViewHolder -> {
                holder.itemView.setOnClickListener { onEmptyClick.invoke() }
            }
        }
    }

    override fun getItemCount(): Int {
        // Null or empty gives the single placeholder row; the !! runs only after isNullOrEmpty has
        // returned false.
        return if (mDataList.isNullOrEmpty()) 1
        else mDataList!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    //该手机下载的文件列表
    class MyViewHolder(view: View) : BaseViewHolder(view) {
        //名称
        var mTvName: TextView = view.findViewById<TextView>(R.id.tv_name)

        //选择图标
        var mImgChoose: TextView = view.findViewById<TextView>(R.id.img_select)
    }

    //该手机下载的文件列表 空数据
    class OtherViewHolder(view: View) : BaseViewHolder(view)

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    //点击事件
    var onItemSelected: (position: Int) -> Unit = {

    }

    /**
     * 空布局点击事件
     */
    var onEmptyClick = {}
}
