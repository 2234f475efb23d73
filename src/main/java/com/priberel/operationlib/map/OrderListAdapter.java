/*
 * Supplies list rows for work orders, one row per WorkOrderPo. Each row shows the name, code,
 * station name and station address, plus a dot chosen by fault type. Rows are recycled through a
 * ViewHolder kept in each row view's tag, so the child views are looked up only when a row is
 * first inflated.
 */
package com.priberel.operationlib.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.WorkOrderPo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：工单地图 可接单信息界面 adapter
 */

public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkOrderPo> workOrderList;

    public OrderListAdapter(Context context, List<WorkOrderPo> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept by reference, so changes to it appear once the adapter is refreshed.
        if (list == null) list = new ArrayList<>();
        mContext = context;
        workOrderList = list;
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
        // The row index doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView is null only when no recycled row is available; otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_can_receiver_order, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvOrderName = (TextView) convertView.findViewById(R.id.order_name);
            viewHolder.ivDot = (ImageView) convertView.findViewById(R.id.order_type);
            viewHolder.tvOrderCode = (TextView) convertView.findViewById(R.id.order_code);
            viewHolder.tvStackName = (TextView) convertView.findViewById(R.id.stack_name);
            viewHolder.tvStackAddress = (TextView) convertView.findViewById(R.id.stack_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets the dot's visibility because a recycled row keeps its old state. For
        // example, a row first used for type "1" and then reused for an order with a null type
        // must hide the dot, or it would still show the fault dot.
        if ("1".equals(workOrderList.get(position).getFault_type())) {  // 故障工单
            viewHolder.ivDot.setVisibility(View.VISIBLE);
            viewHolder.ivDot.setImageResource(R.drawable.opera_fault_dot);
        } else if ("2".equals(workOrderList.get(position).getFault_type())) {
            viewHolder.ivDot.setVisibility(View.VISIBLE);
            viewHolder.ivDot.setImageResource(R.drawable.opera_gj_dot);
        } else {
            viewHolder.ivDot.setVisibility(View.GONE);
        }

        viewHolder.tvOrderName.setText(workOrderList.get(position).getFault_name());
        viewHolder.tvOrderCode.setText(workOrderList.get(position).getOrder_code());
        viewHolder.tvStackName.setText(workOrderList.get(position).getPs_name());
        viewHolder.tvStackAddress.setText(workOrderList.get(position).getPs_location());
        return convertView;
    }

    class ViewHolder {
        //            工单名称   工单类型红点
        //            工单编号
        //            电站简称
        //            电站地址
        TextView tvOrderName;
        ImageView ivDot;
        TextView tvOrderCode;
        TextView tvStackName;
        TextView tvStackAddress;
    }
}
