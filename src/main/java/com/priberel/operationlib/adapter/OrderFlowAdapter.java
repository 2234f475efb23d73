/*
 * Shows the steps of one work order's flow as a list, one row per OrderFlowInfoPo. Each row's icon
 * and title come from matching the step's status against six order-status constants. The step's
 * done flag picks between a done and a not-done variant of that icon. The current step is
 * highlighted in orange, the divider is hidden under the last row, and the step's content is
 * rendered from HTML. The list given to the constructor or to reNotify is read directly on every
 * bind.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.OrderFlowInfoPo;
import com.obsato.plug.utils.TpzUtils;

import java.util.List;

public class OrderFlowAdapter extends BaseAdapter {

	/**
	 * Context used for inflating rows and for looking up strings, drawables and colors.
	 */
	private Context mContext;
	/**
	 * Backing data; when null the adapter reports no rows.
	 */
	private List<OrderFlowInfoPo> list;

	public OrderFlowAdapter(Context mContext, List<OrderFlowInfoPo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Stores the new list reference and asks attached views to redraw with it.
	 */
	public void reNotify(List<OrderFlowInfoPo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps the list view from asking for any row.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The row position doubles as the item id.
		return postion;
	}

	/**
	 * Caches the row's views and is kept as the row tag, so recycled rows reuse them.
	 */
	class Item {

		public ImageView ivOrderFlowPic;
		public TextView tvOrderFlowTitle;
		public TextView tvOrderFlowTime;
		public TextView tvOrderFlowContent;
		public ImageView ivFlowSpilit;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		final OrderFlowInfoPo flowInfoPo = list.get(postion);
		Item it = null;
		// Every view inflated here gets an Item tag, so a non-null convertView from this adapter
		// can be cast straight back.
		if (convertView == null) {
			it = new Item();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.opera_item_order_flow, null);
			it.ivOrderFlowPic = (ImageView) convertView
					.findViewById(R.id.ivOrderFlowPic);
			it.tvOrderFlowTitle = (TextView) convertView
					.findViewById(R.id.tvOrderFlowTitle);
			it.tvOrderFlowTime = (TextView) convertView
					.findViewById(R.id.tvOrderFlowTime);
			it.tvOrderFlowContent = (TextView) convertView
					.findViewById(R.id.tvOrderFlowContent);
			it.ivFlowSpilit = (ImageView) convertView
					.findViewById(R.id.ivFlowSpilit);
			convertView.setTag(it);

		} else {
			it = (Item) convertView.getTag();
		}
		// Each comparison calls equals on the constant, so a null status matches none of the
		// branches. For a matching status, isIfDone picks the filled icon and otherwise the "_un"
		// variant, and the title is set to that step's localized name.
		if (SungrowConstants.ORDER_STATUS.ORDER_APPROVE.equals(flowInfoPo
				.getOrderStatus())) {

			if (flowInfoPo.isIfDone()) {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_fault_confirm);
			} else {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_fault_confirm_un);
			}

			it.tvOrderFlowTitle.setText(mContext
					.getString(R.string.I18N_COMMON_WORK_ORDER_APPROVAL));

		} else if (SungrowConstants.ORDER_STATUS.ORDER_APPROVE_COMPLETE
				.equals(flowInfoPo.getOrderStatus())) {

			if (flowInfoPo.isIfDone()) {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_order_approve);
			} else {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_order_approve_un);
			}
			it.tvOrderFlowTitle.setText(mContext
					.getString(R.string.order_approve_complete));

		} else if (SungrowConstants.ORDER_STATUS.REPAIR_CONFIRM
				.equals(flowInfoPo.getOrderStatus())) {

			if (flowInfoPo.isIfDone()) {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_repair_confim);
			} else {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_repair_confim_un);
			}

			it.tvOrderFlowTitle.setText(mContext
					.getString(R.string.I18N_COMMON_REPAIR_CONFIRM));

		} else if (SungrowConstants.ORDER_STATUS.REPAIR_COMPLETE
				.equals(flowInfoPo.getOrderStatus())) {

			if (flowInfoPo.isIfDone()) {
				it.ivOrderFlowPic.setImageResource(R.drawable.opera_repair_end);
			} else {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_repair_end_un);
			}

			it.tvOrderFlowTitle.setText(mContext
					.getString(R.string.I18N_COMMON_REPAIR_COMPLETED));
		} else if (SungrowConstants.ORDER_STATUS.ORDER_CLOSE
				.equals(flowInfoPo.getOrderStatus())) {

			if (flowInfoPo.isIfDone()) {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_order_close);
			} else {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_order_close_un);
			}

			it.tvOrderFlowTitle.setText(mContext
					.getString(R.string.I18N_COMMON_ORDER_CLOSE));

		} else if (SungrowConstants.ORDER_STATUS.ORDER_EVALUATE
				.equals(flowInfoPo.getOrderStatus())) {

			if (flowInfoPo.isIfDone()) {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_order_evaluate);
			} else {
				it.ivOrderFlowPic
						.setImageResource(R.drawable.opera_order_evaluate_un);
			}
			it.tvOrderFlowTitle.setText(mContext
					.getString(R.string.I18N_COMMON_WORK_ORDER_EVALUATION));
		}

		// Colors are reset to black before the highlight check because a recycled row may still
		// carry orange from an earlier current step.
		it.tvOrderFlowTitle.setTextColor(mContext.getResources().getColor(
				R.color.black));
		it.tvOrderFlowTime.setTextColor(mContext.getResources().getColor(
				R.color.black));

		if (flowInfoPo.isIfNowFlow()) {
			it.tvOrderFlowTitle.setTextColor(mContext.getResources().getColor(
					R.color.orange));
			it.tvOrderFlowTime.setTextColor(mContext.getResources().getColor(
					R.color.orange));
		}

		// The divider is made visible first for the same recycling reason, then hidden only at the
		// last position, e.g. position 4 in a five-item list.
		it.ivFlowSpilit.setVisibility(View.VISIBLE);
		if (postion == list.size() - 1) {
			it.ivFlowSpilit.setVisibility(View.INVISIBLE);

		}
		// Content is parsed as HTML so markup in the text is rendered; empty content clears the
		// field instead of leaving a recycled row's text.
		if (TpzUtils.isNotEmpty(flowInfoPo.getOrderContentInfo())) {
			it.tvOrderFlowContent
					.setText(Html.fromHtml(flowInfoPo.getOrderContentInfo()));
		} else {
			it.tvOrderFlowContent.setText("");
		}

		it.tvOrderFlowTime.setText(flowInfoPo.getOrderTimeInfo());

		return convertView;
	}

}
