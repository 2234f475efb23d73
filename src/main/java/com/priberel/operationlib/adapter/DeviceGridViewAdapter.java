/*
 * Binds a list of DeviceListPo records to grid cells, each showing a type name, a device name, a
 * picture loaded from a URL, a status icon and up to two point readings with their labels.
 * getCount reports zero whenever TpzUtils.isNotEmpty rejects the list. getView reuses the
 * ViewHolder stored in a recycled cell's tag, so the child-view lookups run only once per inflated
 * cell. setDeviceListPos only replaces the list reference and does not trigger a refresh itself.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.libsungrow.entity.po.DeviceListPo;
import com.priberel.operationlib.R;
import com.obsato.plug.utils.TpzUtils;

import java.util.List;

public class DeviceGridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference exactly as passed to the constructor or setDeviceListPos, so outside
	 * changes to that list show up on the next bind.
	 */
	private List<DeviceListPo> DeviceListPos;

	public void setDeviceListPos(List<DeviceListPo> DeviceListPos) {
		this.DeviceListPos = DeviceListPos;
	}

	public DeviceGridViewAdapter(Context context,List<DeviceListPo> DeviceListPo) {
		this.mContext = context;
		this.DeviceListPos = DeviceListPo;
	}

	@Override
	public int getCount() {
		// When the list is rejected as empty the grid asks for no cells, so getItem and getView
		// are not reached for it.
		return TpzUtils.isNotEmpty(DeviceListPos) ? DeviceListPos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return DeviceListPos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the device when
		// the list changes.
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled cell, the layout is inflated without attaching it to the parent,
		// because the grid adds it itself. Every child view is then cached in a new holder set as
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.opera_item_device_list, parent, false);
			holder.riv_item = (ImageView) convertView
					.findViewById(R.id.riv_item);
			holder.ll_first = (LinearLayout) convertView
					.findViewById(R.id.ll_first);
			holder.tv_first_sign = (TextView) convertView
					.findViewById(R.id.tv_first_sign);
			holder.tv_first = (TextView) convertView
					.findViewById(R.id.tv_first);
			holder.ll_second = (LinearLayout) convertView
					.findViewById(R.id.ll_second);
			holder.tv_second_sign = (TextView) convertView
					.findViewById(R.id.tv_second_sign);
			holder.tv_second = (TextView) convertView
					.findViewById(R.id.tv_second);
			holder.tv_device_type = (TextView) convertView
					.findViewById(R.id.tv_device_type);
			holder.tv_type_name = (TextView) convertView
					.findViewById(R.id.tv_type_name);
			holder.sdv_device_picture = (SimpleDraweeView) convertView
					.findViewById(R.id.sdv_device_picture);
			convertView.setTag(holder);
		} else {
			// A recycled cell keeps the texts, icon and visibility of its last item, so everything
			// below is written again for each non-null item.
			holder = (ViewHolder) convertView.getTag();
		}

		if (TpzUtils.isNotEmpty(DeviceListPos)) {

			DeviceListPo item = DeviceListPos.get(position);
			if (item != null) {
                holder.tv_type_name.setText(item.getType_name());
                holder.tv_device_type.setText(item.getDevice_name());
			    holder.sdv_device_picture.setImageURI(item.getTypeUrl());
                // 0 or missing status means offline
                String device_status_val = item.getDevice_status();
				// A status of "0", "--", the text "null" or a real null all mean offline. Placing
				// the null check after the equals calls is harmless, because "0".equals(null) is
				// false.
				if ("0".equals(device_status_val) ||"--".equals(device_status_val) || device_status_val==null || "null".equals(device_status_val)) {
					holder.riv_item
							.setImageResource(R.drawable.opera_device_status_offline);
				} else {
					// The fault status is only consulted for devices that are not offline, so an
					// offline device never shows the fault or alarm icon.
					String fault_status = item.getFault_status();
	                // 1--故障, 2--告警, otherwise running
					if ("1".equals(fault_status)) {
						holder.riv_item
								.setImageResource(R.drawable.opera_device_status_fault);
					} else if ("2".equals(fault_status)) {
						holder.riv_item
								.setImageResource(R.drawable.opera_device_status_gaojing);
					}else{
						holder.riv_item
						.setImageResource(R.drawable.opera_device_status_run);
					}
				}


				/**
				 * 设备信息总数目，最多显示两个，缺省不显示（包含了字段的提示语）
				 */
				if (TpzUtils.isNotEmpty(item.getPoint_data())) {
					// Size 0 hides both rows and size 1 fills only the first row. Any larger size
					// fills the first two rows and ignores the rest; for example, three points
					// show points 0 and 1.
					switch (item.getPoint_data().size()) {
					case 0:
						holder.ll_first.setVisibility(View.GONE);
						holder.ll_second.setVisibility(View.GONE);
						break;
					case 1:
						holder.ll_first.setVisibility(View.VISIBLE);
						holder.tv_first_sign.setVisibility(View.VISIBLE);
                        holder.tv_first_sign.setText(item.getPoint_data()
                                .get(0).getPoint_sign());
						holder.tv_first.setVisibility(View.VISIBLE);
						holder.tv_first.setText(item.getPoint_data().get(0)
								.getValueAndUnit());
						holder.ll_second.setVisibility(View.GONE);
						break;
					default:
						holder.ll_first.setVisibility(View.VISIBLE);
						holder.tv_first_sign.setVisibility(View.VISIBLE);
						holder.tv_first_sign.setText(item.getPoint_data()
								.get(0).getPoint_sign());
						holder.tv_first.setVisibility(View.VISIBLE);
						holder.tv_first.setText(item.getPoint_data().get(0)
								.getValueAndUnit());
						holder.ll_second.setVisibility(View.VISIBLE);
						holder.tv_second_sign.setVisibility(View.VISIBLE);
						holder.tv_second_sign.setText(item.getPoint_data()
								.get(1).getPoint_sign());
						holder.tv_second.setVisibility(View.VISIBLE);
						holder.tv_second.setText(item.getPoint_data().get(1)
								.getValueAndUnit());
						break;
					}
				} else {
					// Both rows are hidden explicitly so that a recycled cell does not keep
					// readings from its previous item.
					holder.ll_first.setVisibility(View.GONE);
					holder.ll_second.setVisibility(View.GONE);
				}

			}
		}

		return convertView;
	}

	/**
	 * Holder for one inflated cell's child views, kept in the cell's tag.
	 */
	class ViewHolder {
		ImageView riv_item;
		LinearLayout ll_first;
		LinearLayout ll_second;
		TextView tv_first_sign;
		TextView tv_first;
		TextView tv_second;
		TextView tv_second_sign;
		TextView tv_device_type;
		TextView tv_type_name;
		SimpleDraweeView sdv_device_picture;

	}
}
