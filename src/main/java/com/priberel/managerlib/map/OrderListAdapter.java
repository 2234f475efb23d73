/*
 * Supplies list rows for a set of work orders. Each row is inflated only when no recycled view is
 * passed in, its child views are cached in a ViewHolder stored as the view's tag, and then it is
 * refilled from the WorkOrderPo at the requested position. The adapter keeps the caller's list by
 * reference, so every row shows whatever that list holds when the row is drawn. A null list is
 * swapped for an empty one.
 */
package com.priberel.managerlib.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.WorkOrderPo;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context mContext;

    private List<WorkOrderPo> workOrderList;

    public OrderListAdapter(Context context,List<WorkOrderPo> workOrderList) {
        // A null list becomes an empty ArrayList, so getCount returns 0 and nothing throws a
        // NullPointerException.
        if(workOrderList == null){
            workOrderList = new ArrayList<>();
        }
        this.mContext = context;
        this.workOrderList = workOrderList;
    }


    @Override
    public int getCount() {
        return workOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return workOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted into or removed
        // from the list ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView is a recycled row, so the else branch reuses its holder and skips
        // inflation and the findViewById lookups.
        if(convertView == null){
            // Passing parent with false uses the parent's layout params without attaching the row,
            // because the list view attaches the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_can_receiver_order,parent,false);
            holder = new ViewHolder();
            holder.tvOrderName = convertView.findViewById(R.id.order_name);
            holder.ivDot = convertView.findViewById(R.id.order_type);
            holder.tvOrderCode = convertView.findViewById(R.id.order_code);
            holder.tvStackName = convertView.findViewById(R.id.stack_name);
            holder.tvStackAddress = convertView.findViewById(R.id.stack_address);
            // The tag must be set here so that the else branch can cast it back to ViewHolder when
            // this view is recycled.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Calling equals on the literal means a null fault type falls through to the hiding branch
        // instead of throwing; "1" and "2" each select a dot drawable.
        if ("1".equals(workOrderList.get(position).getFault_type())){//故障
            holder.ivDot.setVisibility(View.VISIBLE);
            holder.ivDot.setImageResource(R.drawable.opera_fault_dot);
        }else if ("2".equals(workOrderList.get(position).getFault_type())){//工警
            holder.ivDot.setVisibility(View.VISIBLE);
            holder.ivDot.setImageResource(R.drawable.opera_gj_dot);
        }else {
            // Any other value, including null, hides the dot; a recycled row would otherwise keep
            // the dot from the order it showed before.
            holder.ivDot.setVisibility(View.GONE);
        }

        holder.tvOrderName.setText(workOrderList.get(position).getFault_name());
        holder.tvOrderCode.setText(workOrderList.get(position).getOrder_code());
        holder.tvStackName.setText(workOrderList.get(position).getPs_name());
        holder.tvStackAddress.setText(workOrderList.get(position).getPs_location());

        return convertView;
    }

    class ViewHolder {

        TextView tvOrderName;
        ImageView ivDot;
        TextView tvOrderCode;
        TextView tvStackName;
        TextView tvStackAddress;
    }
}
