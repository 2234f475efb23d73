/*
 * Fills history-task detail rows from the HistoryTaskDetailPo items in the base adapter's mDatas.
 * Each row shows the point name, the value that was set, the value read back, and a result text
 * colored by TaskStatusUtil. Set and returned values both pass through getValName. getValName maps
 * a value to display text through ReadBackUtil when the item carries both a name field and a
 * value-mapping field; otherwise it appends the unit to the raw value. Row views are cached in a
 * ViewHolder kept in each row's tag.
 */
package com.priberel.operationlib.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.HistoryTaskDetailPo;
import com.priberel.operationlib.utils.DealStringUtils;
import com.priberel.operationlib.utils.ReadBackUtil;
import com.priberel.operationlib.utils.TaskStatusUtil;
import com.obsato.plug.adapter.ListBaseAdapter;

public class HistoryTaskDetailAdapter extends ListBaseAdapter<HistoryTaskDetailPo> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A recycled view without a tag is handled like a missing view, so a holder always exists
        // after this branch.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.opera_item_history_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryTaskDetailPo item = mDatas.get(position);
        holder.mTvOrder.setText(DealStringUtils.dealDirtyString(item.getPoint_name()));

        if (item.isReadback()) {//回读
            holder.mTvSetValue.setVisibility(View.GONE);
        } else {
            holder.mTvSetValue.setVisibility(View.VISIBLE);
            holder.mTvSetValue.setText(DealStringUtils.dealDirtyString(getValName(item,0)));
        }

        // For a successful command, the returned value comes from getValName with type 1. If that
        // result is empty, both the set column and the returned column are blanked, overriding the
        // set value written above. Any other command status shows "--" as the returned value.
        if (TaskStatusUtil.isSuccess(item.getCommand_status())) {
            String backValue =  getValName(item,1);
            if(TextUtils.isEmpty(backValue)){
                holder.mTvSetValue.setText("");
                holder.mTvReturnValue.setText("");
            }else{
                holder.mTvReturnValue.setText(backValue);
            }

        } else {
            holder.mTvReturnValue.setText("--");
        }
        // The result text and its color both derive from the same command status, so they always
        // describe the same state.
        holder.mTvDoResult.setText(TaskStatusUtil.getDetailStatusByCommandStatus(item.getCommand_status()));
        holder.mTvDoResult.setTextColor(
                TaskStatusUtil.getStatusColor(item.getCommand_status()));
        return convertView;
    }

    /**
     * Type 0 selects the set value and any other type selects the returned value. For example, a
     * set value "5" with unit "kW" and no mapping yields "5kW".
     */
    private String getValName(HistoryTaskDetailPo item,int type){
        String val;
        String set_val_name = item.getSet_val_name();
        String set_val_name_val = item.getSet_val_name_val();   //获取映射表
        if(type==0){ //设置值
            val = item.getSet_value();
        }else{ //读回
            val = item.getReturn_value();
        }
        if(!isValEmpty(set_val_name)&&!isValEmpty(set_val_name_val)){
            return ReadBackUtil.id2string(val,set_val_name,set_val_name_val);
        }
        // 没有映射表，则显示原值加单位
        return val+item.getUnit();
    }

    /**
     * Null, an empty string and the literal text "null" all count as empty. A mapping is therefore
     * used only when both mapping fields hold real text.
     */
    private boolean isValEmpty(String str){
        if(str==null ||"".equals(str)|| "null".equals(str)){
            return true;
        }
        return false;
    }

    class ViewHolder {
        private TextView mTvOrder; // 指令
        private TextView mTvSetValue; // 设定值
        private TextView mTvReturnValue; // 返回值
        private TextView mTvDoResult;

        public ViewHolder(View convertView) {
            mTvOrder = (TextView) convertView.findViewById(R.id.tv_order);
            mTvSetValue = (TextView) convertView.findViewById(R.id.tv_set_value);
            mTvReturnValue = (TextView) convertView.findViewById(R.id.tv_return_value);
            mTvDoResult = (TextView) convertView.findViewById(R.id.tv_do_result);
        }
    }
}
