/*
 * Feeds a RecyclerView with SguDownLoadBean rows that show a file name and a download icon. When
 * the list is null or empty, it shows a single placeholder row instead. The placeholder is the
 * error layout after showError and the empty layout after myNotifyDataSetChanged, and tapping it
 * calls onErrorClick or onEmptyClick to match. Tapping a content row's icon calls onDownloadClick
 * with the row position, unless the bean is marked as downloading. setDataList does not redraw, so
 * the owner must call one of the two refresh methods after it.
 */
package com.priberel.manager.ui.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.priberel.manager.R

import java.util.ArrayList
import kotlin.math.max

//下载的adapter
class DownLoadAdapter(mContext: Context, mDataList: ArrayList<SguDownLoadBean>?) :
    RecyclerView.Adapter<DownLoadAdapter.BaseViewHolder>() {
    private var mDataList: MutableList<SguDownLoadBean>? = mDataList
    private var mContext: Context = mContext
    /**
     * Only matters while the list is null or empty; a non-empty list shows content rows whatever
     * this flag holds.
     */
    private var isError = false // 是否失败

    //设置数据
    fun setDataList(dataList: ArrayList<SguDownLoadBean>) {
        this.mDataList = dataList
    }

    /**
     * 显示错误
     */
    fun showError() {
        isError = true
        notifyDataSetChanged()
    }

    /**
     * 更新数据
     */
    fun myNotifyDataSetChanged() {
        isError = false
        notifyDataSetChanged()
    }

    /**
     * Returns 1 for the error placeholder, 2 for the empty placeholder and 0 for a content row.
     * For example, an empty list with isError true gives type 1 at position 0.
     */
    override fun getItemViewType(position: Int): Int {
        //列表为空时：失败显示错误布局，否则显示空布局
        if (mDataList.isNullOrEmpty() && isError) {
            return 1
        } else if (mDataList.isNullOrEmpty() && !isError) {
            return 2
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            //空布局-显示错误
            1 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.app_view_error, parent, false)
                OtherViewHolder(view)
            }
            //空布局-显示空
            2 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.app_view_empty, parent, false)
                OtherViewHolder(view)
            }
            //列表内容
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.app_sgu_down_item, parent, false)
                MyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.itemView.setOnClickListener { }
        when (holder) {
            is MyViewHolder -> {
                holder.itemView.setOnClickListener(null)
                // A downloading row gets the animated icon and has its icon listener cleared,
                // because a recycled holder may still carry the listener from an earlier bind.
                mDataList?.get(position)?.let { data ->
                    //设置标题
                    holder.mTvName.text = data.file_name
                    if (data.isDownLoad) {
                        holder.itemView.isEnabled = false
                        holder.mImgChoose.setOnClickListener(null)
                        Glide.with(mContext).asGif().load(R.drawable.app_downloading).into(holder.mImgChoose)
                    } else {
                        holder.itemView.isEnabled = true
                        Glide.with(mContext).load(R.drawable.app_download).into(holder.mImgChoose)
                        //下载
                        holder.mImgChoose.setOnClickListener {
                            // The position is captured at bind time, so it indexes mDataList as it
                            // stood when this row was bound.
                            onDownloadClick.invoke(position)
                        }
                    }
                }
            }
            //空布局
            is OtherViewHolder -> {
                holder.itemView.setOnClickListener {
                    // isError is read when the row is tapped, not when it was bound.
                    if (isError) {
                        onErrorClick.invoke()
                    } else {
                        onEmptyClick.invoke()
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        // Always at least one row so the placeholder can appear: a null or empty list gives 1, and
        // three beans give 3.
        return max(1, mDataList?.size ?: 0)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    //该手机下载的文件列表
    class MyViewHolder(view: View) : BaseViewHolder(view) {
        //标题
        var mTvName: TextView = view.findViewById<TextView>(R.id.tv_name)

        //下载
        var mImgChoose: ImageView = view.findViewById<ImageView>(R.id.img_choose)
    }

    //文件列表，空/错误视图
    class OtherViewHolder(view: View) : BaseViewHolder(view)

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * 空布局点击事件
     */
    var onEmptyClick = {}

    /**
     * 异常布局点击事件
     */
    var onErrorClick = {}

    /**
     * 下载点击事件 -- 回调下标
     */
    var onDownloadClick: (Int) -> Unit = {

    }


}
