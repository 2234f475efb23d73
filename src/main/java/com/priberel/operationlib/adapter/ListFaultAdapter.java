/*
 * Binds each FaultPo from mDatas to a fault card showing code, time, device, power station,
 * process status, a type icon and the fault name. Each field gets a localized title ending with
 * the colon resource. Raw values pass through DealStringUtils.dealDirtyString or
 * StringUtils.ifNull2Blank before display. The numeric process status picks an entry of the
 * fault_statu_array resource, and the fault type picks both the icon and the name title. Row views
 * are cached in an Item held in the view's tag.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.FaultPo;
import com.priberel.operationlib.utils.DealStringUtils;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.StringUtils;
import com.obsato.plug.utils.TpzImageUtils;

public class ListFaultAdapter extends ListBaseAdapter<FaultPo> {

	@SuppressLint({"InflateParams", "SetTextI18n"})
	@Override
	public View getRealView(int postion, View convertView, ViewGroup parent) {
		Resources mResources = parent.getResources();
		Item it ;
		// A recycled view without a holder is inflated again. Because inflation uses a null
		// parent, the item root's layout parameters are not applied, which is why InflateParams is
		// suppressed.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.opera_item_fault_list, null);
			it = new Item(convertView);
			convertView.setTag(it);
		} else {
			it = (Item) convertView.getTag();
		}
		// The item is taken from the base adapter's mDatas by position, and every field below is
		// rewritten so recycled cards show no stale data.
		FaultPo item = mDatas.get(postion);
		//get the item,and show in view
		it.mFaultCode.setText(convertView.getResources().getString(R.string.I18N_COMMON_NUMBER) + " "
				+ StringUtils.ifNull2Blank(item.getFault_code()));
		it.mFaultTimeTitle.setText(convertView.getResources().getString(R.string.I18N_COMMON_TIME)
				+ mResources.getString(R.string.I18N_COMMON_COLON));
		it.mFaultTime.setText(DealStringUtils.dealDirtyString(item.getCreate_time()));
		it.mFaultDeviceTitle.setText(convertView.getResources().getString(R.string.I18N_COMMON_DEVICE)
				+ mResources.getString(R.string.I18N_COMMON_COLON));
		it.mFaultDevice.setText(DealStringUtils.dealDirtyString(item.getDevice_name()));
		it.mFaultPsTitle.setText(convertView.getResources().getString(R.string.powerstation)
				+ mResources.getString(R.string.I18N_COMMON_COLON));
		it.mFaultPs.setText(DealStringUtils.dealDirtyString(item.getPs_name()));
		// The process status text is parsed as a base-10 integer. Codes 1, 2, 3, 4 and 9 select
		// array entries 0 through 4, and any other number selects entry 5, so fault_statu_array
		// needs at least six entries.
		int process_status = Integer.parseInt(item.getProcess_status());
		String[] fault_statu_array = convertView.getResources().getStringArray(R.array.fault_statu_array);
		String statuHead = convertView.getResources().getString(R.string.I18N_COMMON_STATUS)
				+ mResources.getString(R.string.I18N_COMMON_COLON);
		it.mFaultStatusTitle.setText(statuHead);
		switch (process_status) {
		case 1: // shown in red
			// Only status 1 is wrapped in a red font tag through Html.fromHtml. The other cases
			// set plain text, which replaces that styling when a row is recycled.
			it.mFaultStatus.setText(Html.fromHtml("<font color='red'>"+ fault_statu_array[0] + "</font>"));
			break;
		case 2:
			it.mFaultStatus.setText(fault_statu_array[1]);
			break;
		case 3:
			it.mFaultStatus.setText(fault_statu_array[2]);
			break;
		case 4:
			it.mFaultStatus.setText(fault_statu_array[3]);
			break;
		case 9:
			it.mFaultStatus.setText(fault_statu_array[4]);
			break;
		default:
			it.mFaultStatus.setText(fault_statu_array[5]);
			break;
		}
		// FAULT uses the opera_order icon. ALARM, TIP and SUGGEST share the opera_order_alarm icon
		// but each gets its own title. Any unknown type falls back to the fault icon and title.
		String faultType = item.getFault_type();
		String faultNametitle = "";
		if (SungrowConstants.FAULT_TYPE.FAULT.equals(faultType)) {
			it.mFaultIcon.setImageBitmap(TpzImageUtils.readBitMap(convertView
					.getContext(), R.drawable.opera_order));
			faultNametitle = convertView.getResources().getString(
					R.string.status_fault) + mResources.getString(R.string.I18N_COMMON_COLON);
		} else if (SungrowConstants.FAULT_TYPE.ALARM.equals(faultType) ) { // 告警
			it.mFaultIcon.setImageBitmap(TpzImageUtils.readBitMap(
					convertView.getContext(), R.drawable.opera_order_alarm));
			faultNametitle = convertView.getResources().getString(
					R.string.status_warning) + mResources.getString(R.string.I18N_COMMON_COLON);
		} else if (SungrowConstants.FAULT_TYPE.TIP.equals(faultType)) { // tip 提示
			it.mFaultIcon.setImageBitmap(TpzImageUtils.readBitMap(
					convertView.getContext(), R.drawable.opera_order_alarm));
			faultNametitle = convertView.getResources().getString(
					R.string.status_tip) + mResources.getString(R.string.I18N_COMMON_COLON);
		}else if (SungrowConstants.FAULT_TYPE.SUGGEST.equals(faultType)) { // suggest 建议
			it.mFaultIcon.setImageBitmap(TpzImageUtils.readBitMap(
					convertView.getContext(), R.drawable.opera_order_alarm));
			faultNametitle = convertView.getResources().getString(
					R.string.I18N_COMMON_SUGGEST) + mResources.getString(R.string.I18N_COMMON_COLON);
		}else {
			it.mFaultIcon.setImageBitmap(TpzImageUtils.readBitMap(convertView
					.getContext(), R.drawable.opera_order));
			faultNametitle = convertView.getResources().getString(
					R.string.status_fault) + mResources.getString(R.string.I18N_COMMON_COLON);
		}

		// Every branch above assigns faultNametitle, so its empty initial value never reaches the
		// view.
		it.mFaultNameTitle.setText(faultNametitle);
		it.mFaultName.setText(StringUtils.ifNull2Blank(item.getFault_name()));
		return convertView;
	}

	/**
	 * 布局item
	 *
	 */
	class Item {
		private TextView mFaultTimeTitle;
		private TextView mFaultTime;
		private ImageView mFaultIcon;
		private TextView mFaultCode;
		private TextView mFaultNameTitle;
		private TextView mFaultName;
		private TextView mFaultPsTitle;
		private TextView mFaultPs;
		private TextView mFaultDeviceTitle;
		private TextView mFaultDevice;
		private TextView mFaultStatusTitle;
		private TextView mFaultStatus;

		/**
		 * Looks up all twelve child views once per inflated row. The Item is then kept as that
		 * row's tag and reused on every later bind.
		 */
		Item(View view) {
			mFaultIcon = (ImageView) view.findViewById(R.id.fault_icon);
			mFaultCode = (TextView) view.findViewById(R.id.fault_code);
			mFaultNameTitle = (TextView) view.findViewById(R.id.fault_name_title);
			mFaultName = (TextView) view.findViewById(R.id.fault_name);
			mFaultPsTitle = (TextView) view.findViewById(R.id.fault_ps_title);
			mFaultPs = (TextView) view.findViewById(R.id.fault_ps);
			mFaultDeviceTitle = (TextView) view.findViewById(R.id.fault_device_title);
			mFaultDevice = (TextView) view.findViewById(R.id.fault_device);
			mFaultStatusTitle = (TextView) view.findViewById(R.id.fault_status_title);
			mFaultStatus = (TextView) view.findViewById(R.id.fault_status);
			mFaultTimeTitle = (TextView) view.findViewById(R.id.fault_time_title);
			mFaultTime = (TextView) view.findViewById(R.id.fault_time);
		}
	}

}
