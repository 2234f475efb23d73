/*
 * Lists FaultPo records from mDatas as rows showing time, fault name, fault type, a running number
 * and the process status. The type and status texts are looked up in the SungrowConstants maps.
 * The type is colored red for faults, orange for alarms and the default text color for anything
 * else. Row views are cached in an Item stored as the row's tag.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.FaultPo;
import com.obsato.plug.adapter.ListBaseAdapter;

public class ListDeviceFaultAdapter extends ListBaseAdapter<FaultPo> {

	@SuppressLint("InflateParams")
	@Override
	public View getRealView(int postion, View convertView, ViewGroup parent) {
		Resources mResources = parent.getResources();
		Item it = null;
		if (convertView == null || convertView.getTag() == null) {
			it = new Item();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.opera_item_device_fault, null);
			it.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			it.tvName = (TextView) convertView.findViewById(R.id.tvName);
			it.tvType = (TextView) convertView.findViewById(R.id.tvType);
			it.tvSum = (TextView) convertView.findViewById(R.id.tvSum);
			it.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			convertView.setTag(it);
		} else {
			it = (Item) convertView.getTag();
		}
		FaultPo item = mDatas.get(postion);
		// A color is chosen on every bind, including the fallback, so a recycled row never keeps
		// the color of its previous fault.
		if (SungrowConstants.FAULT_TYPE.FAULT.equals(item.getFault_type())) {
			it.tvType.setTextColor(mResources.getColor(R.color.fault_red));
		} else if (SungrowConstants.FAULT_TYPE.ALARM.equals(item
				.getFault_type())) {
			it.tvType.setTextColor(mResources.getColor(R.color.fault_orange));
		} else {
			it.tvType.setTextColor(mResources.getColor(R.color.text_colors));
		}
		it.tvTime.setText(item.getCreate_time());
		it.tvName.setText(item.getFault_name());
		it.tvType.setText(SungrowConstants.FAULT_TYPES_MAP.getValueByKey(item.getFault_type()));
		// The number shown is the one-based position, e.g. position 0 shows "1". It follows list
		// order, not any field of the fault.
		it.tvSum.setText((postion + 1) + "");
		it.tvStatus.setText(SungrowConstants.FAULT_STATUS_MAP.getValueByKey(item.getProcess_status()));
		
		return convertView;
	}
	
	/**
	 * Holder for one row's text views, stored as the row's tag.
	 */
	class Item{
		public TextView tvTime;
		public TextView tvName;
		public TextView tvType;
		public TextView tvSum;
		public TextView tvStatus;
	}

}
