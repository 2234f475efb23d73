/*
 * Builds one list row per child account, showing the account name, the phone number and a status
 * that is green for valid flag 1 and red locked for any other flag. getRealView inflates the row
 * only when no tagged view can be reused and caches its five text views in an Item holder kept in
 * the row's tag. Every call then rewrites the title labels and fills the values from the entry at
 * the given position in mDatas.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libsungrow.entity.po.ChildAccountPo;
import com.priberel.operationlib.R;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

/**
 * 描述: 子账号列表适配器
 */
public class ChildAccountAdapter extends ListBaseAdapter<ChildAccountPo>
{
    /**
     * 上下文对象
     */
    Context context;

    @SuppressLint("NewApi")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent)
    {
        // Refreshed from the parent on each call before it is used to inflate and to read strings,
        // so the class needs no constructor to supply a context.
        context = parent.getContext();
        ChildAccountAdapter.Item it;
        // A recycled view without a tag is treated like a new one, because its holder cannot be
        // recovered from it.
        if (convertView == null || convertView.getTag() == null)
        {
            it = new ChildAccountAdapter.Item();
            convertView = LayoutInflater.from(context).inflate(R.layout.opera_item_account_status, parent, false);
            //子账号
            it.tvChildNameTitle = convertView.findViewById(R.id.tvChildNameTitle);
            it.tvChildName = convertView.findViewById(R.id.tvChildName);
            it.tvTelTitle = convertView.findViewById(R.id.tvTelTitle);
            //手机
            it.tvTel = convertView.findViewById(R.id.tvTel);
            //状态
            it.tvChildStatus = convertView.findViewById(R.id.tvChildStatus);
            convertView.setTag(it);
        }
        else
        {
            it = (ChildAccountAdapter.Item) convertView.getTag();
        }

        //向标题赋值
        it.tvChildNameTitle.setText(context.getString(R.string.I18N_COMMON_ACCOUNT) + context.getString(R.string.I18N_COMMON_COLON));
        it.tvTelTitle.setText(context.getString(R.string.phone_count) + context.getString(R.string.I18N_COMMON_COLON));

        //获取当前item
        ChildAccountPo item = mDatas.get(position);
        // A null entry in mDatas is accepted and gets gray placeholder text instead of account
        // data.
        if (item != null)
        {
            //用户名赋值
            it.tvChildName.setText(TpzUtils.isNotEmpty(item.getUser_account()) ? item.getUser_account() : "--");
            //手机号赋值
            it.tvTel.setText(TpzUtils.isNotEmpty(item.getMoble_tel()) ? item.getMoble_tel() : "--");
            //状态赋值
            int status = item.getValid_flag();
            item.getValid_flag();
            // Any flag other than 1 falls to the locked branch; for example, flag 0 or flag 2
            // shows the locked text in red.
            switch (status)
            {
                case 1:
                    it.tvChildStatus.setTextColor(context.getResources().getColor(R.color.green_status_normal));
                    it.tvChildStatus.setText(R.string.status_normal);
                    break;

                default:
                    it.tvChildStatus.setTextColor(context.getResources().getColor(R.color.red_status_locked));
                    it.tvChildStatus.setText(R.string.I18N_COMMON_STATUS_LOCKED);
                    break;
            }
        }
        else
        {
            it.tvChildName.setTextColor(Color.GRAY);
            it.tvChildName.setText("--");
            it.tvChildStatus.setTextColor(Color.GRAY);
            it.tvChildStatus.setText("--");
        }
        return convertView;
    }

    /**
     * Holder stored as the row's tag so getRealView can reach a recycled row's text views without
     * calling findViewById again.
     */
    class Item
    {
        /**
         * 子账号
         */
        TextView tvChildName;
        /**
         * 子账号标题
         */
        TextView tvChildNameTitle;
        /**
         * 状态
         */
        TextView tvChildStatus;
        /**
         * 手机号
         */
        TextView tvTel;
        /**
         * 手机号标题
         */
        TextView tvTelTitle;
    }

}
