/*
 * Binds work-order entries into list rows, each showing a labelled order number, time, device,
 * power station and status, plus an icon chosen by deal status. Views are inflated once and cached
 * in an Item holder stored as the row's tag, so recycled rows skip the view lookups. Blank fields
 * first get defaults on the entry itself. Each label is then built from a localized caption, a
 * localized colon and the value.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.libsungrow.entity.po.WorkOrderPo;
import com.priberel.operationlib.R;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.StringUtils;
import com.obsato.plug.utils.TpzImageUtils;

public class ListOrderAdapter extends ListBaseAdapter<WorkOrderPo> {

	/**
	 * Holds the six child views of one row so a recycled row can be rebound without repeated
	 * findViewById calls.
	 */
	class Item {
		public TextView order_code;
		public TextView order_time;
		public TextView order_device;
		public TextView order_ps;
		public TextView order_status;
		public ImageView order_icon;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getRealView(int postion, View convertView, ViewGroup parent) {
		Resources resources = parent.getResources();
		Item it = null;
		// A recycled view is reused only when it carries a holder tag; a view with no tag is
		// replaced by a newly inflated one.
		if (convertView != null && convertView.getTag() != null) {
			it = (Item) convertView.getTag();
		} else {
			it = new Item();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.opera_item_work_order, null);
			it.order_code = (TextView) convertView
					.findViewById(R.id.order_code);
			it.order_time = (TextView) convertView
					.findViewById(R.id.order_time);
			it.order_device = (TextView) convertView
					.findViewById(R.id.order_device);
			it.order_ps = (TextView) convertView.findViewById(R.id.order_ps);
			it.order_status = (TextView) convertView
					.findViewById(R.id.order_status);
			it.order_icon = (ImageView) convertView
					.findViewById(R.id.order_icon);
			convertView.setTag(it);
		}

		WorkOrderPo orderItem = mDatas.get(postion);

		// These defaults are written back into the WorkOrderPo held in the data list, so the
		// substituted values stay on the entry after this row is drawn.
		if (StringUtils.isEmpty(orderItem.getOrder_code())) {
			orderItem.setOrder_code("");
		}
		if (StringUtils.isEmpty(orderItem.getStep_time())) {
			// Time is filled with a run of spaces rather than an empty string.
			orderItem.setStep_time("            ");
		}
		if (StringUtils.isEmpty(orderItem.getDevice_name())) {
			orderItem.setDevice_name("");
		}
		if (StringUtils.isEmpty(orderItem.getPs_name())) {
			orderItem.setPs_name("");
		}
		if (StringUtils.isEmpty(orderItem.getLstep_status())) {
			// A missing status becomes "0", which matches no case below, so the row shows only the
			// status caption and colon.
			orderItem.setLstep_status("0");
		}

		it.order_code.setText(resources
				.getString(R.string.I18N_COMMON_ORDER_NO)
				+ resources.getString(R.string.I18N_COMMON_COLON)
				+ orderItem.getOrder_code());
		it.order_time.setText(resources.getString(R.string.I18N_COMMON_TIME)
				+ resources.getString(R.string.I18N_COMMON_COLON)
				+ orderItem.getStep_time());
		it.order_device.setText(parent.getResources().getString(
				R.string.I18N_COMMON_DEVICE)
				+ resources.getString(R.string.I18N_COMMON_COLON)
				+ orderItem.getDevice_name());
		it.order_ps.setText(parent.getResources().getString(
				R.string.powerstation)
				+ resources.getString(R.string.I18N_COMMON_COLON)
				+ orderItem.getPs_name());

		// Codes 1 to 6 each append their own localized status word. For example "3" gives the
		// status caption, the colon and the repairing text, while any other number leaves only the
		// caption.
		int tag = Integer.parseInt(orderItem.getLstep_status());

		String statu = parent.getResources().getString(
				R.string.I18N_COMMON_STATUS)
				+ resources.getString(R.string.I18N_COMMON_COLON);

		switch (tag) {
		case 1:

			it.order_status
					.setText(statu
							+ parent.getResources()
									.getString(
											R.string.I18N_COMMON_WORK_ORDER_APPROVAL));
			break;
		case 2:

			it.order_status
					.setText(statu
							+ parent.getResources().getString(
									R.string.I18N_COMMON_REPAIR_CONFIRM));
			break;
		case 3:
			// 维修状态
			it.order_status
					.setText(statu
							+ parent.getResources().getString(
									R.string.I18N_COMMON_REPAIRING));

			break;
		case 4:

			it.order_status
					.setText(statu
							+ parent.getResources().getString(
									R.string.I18N_COMMON_REPAIR_COMPLETED));
			break;

		case 5:
			it.order_status
					.setText(statu
							+ parent.getResources().getString(
									R.string.I18N_COMMON_ORDER_CLOSE));
			break;

		case 6:

			it.order_status
					.setText(statu
							+ parent.getResources().getString(
									R.string.end_evaluate));
			break;
		default:
			it.order_status.setText("" + statu);

			break;
		}

		// Only a deal status of exactly "1" selects the done icon; null or any other value shows
		// the plain order icon.
		if ("1".equals(orderItem.getDealStatus())) {
			it.order_icon.setImageBitmap(TpzImageUtils.readBitMap(
					convertView.getContext(), R.drawable.opera_order_done));
		} else {
			it.order_icon.setImageBitmap(TpzImageUtils.readBitMap(
					convertView.getContext(), R.drawable.opera_order));
		}

		return convertView;
	}

}
