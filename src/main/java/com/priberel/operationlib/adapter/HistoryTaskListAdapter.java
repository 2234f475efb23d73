/*
 * Shows each HistoryTaskPo from mDatas as one row holding its task name and a status text that
 * TaskStatusUtil derives from the command status. Row views are cached in a ViewHolder set as the
 * tag. A recycled view that lacks a tag is inflated anew.
 */
package com.priberel.operationlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.HistoryTaskPo;
import com.priberel.operationlib.utils.TaskStatusUtil;
import com.obsato.plug.adapter.ListBaseAdapter;

public class HistoryTaskListAdapter extends ListBaseAdapter<HistoryTaskPo> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.opera_history_task_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while reading the item or setting its texts is swallowed. The row then
        // keeps whatever texts the recycled view already showed.
        try {
            HistoryTaskPo historyTaskPo = mDatas.get(position);
            holder.mTvTime.setText(historyTaskPo.getTask_name());
            holder.mTvStatus.setText(TaskStatusUtil.getStatusByCommandStatus(historyTaskPo.getCommand_status()));
        } catch (Exception e) {
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * Despite its name, this view receives the task name.
         */
        TextView mTvTime;
        TextView mTvStatus;

        public ViewHolder(View convertView) {
            mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        }
    }
}
