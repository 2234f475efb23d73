/*
 * Binds one MachineRecordInfo to a recycler row inflated from item_run_record. The state name goes
 * into the title, coloured key_color_d when the state code equals MALFUNCTION and text_dark
 * otherwise. The record time, trimmed to minutes, goes into the content view.
 */
package com.priberel.librobot.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.librobot.R;
import com.priberel.librobot.bean.MachineRecordAllBean;
import com.elmelin.util.common.DateUtil;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.util.Date;

public class RunInfoViewHolder extends BaseViewHolder<MachineRecordAllBean.MachineRecordInfo> {
    private TextView titleView;
    private TextView contentView;
    
    public RunInfoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_run_record);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
    }
    
    @Override
    public void setData(MachineRecordAllBean.MachineRecordInfo data) {
        super.setData(data);
        String time = data.createTime;
        // The timestamp is reparsed only to drop the seconds. If parsing or formatting throws,
        // time keeps the raw createTime string, so an unexpected format is still shown as it came.
        try {
            Date date = DateUtil.getInstance().parse(data.createTime, "yyyy-MM-dd HH:mm:ss");
            time = DateUtil.getInstance().format(date, "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
        }
        contentView.setText(time);
        titleView.setText(data.stateName);
        titleView.setTextColor(getContext().getResources().getColor(
                MachineRecordAllBean.MALFUNCTION.equals(data.stateCode) ? R.color.key_color_d : R.color.text_dark));
    }
}
