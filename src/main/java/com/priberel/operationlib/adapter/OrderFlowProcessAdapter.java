/*
 * Renders work-order flow steps as list rows, each showing a status icon, a title, a time and
 * HTML-formatted content. The list is passed in at construction and can be swapped through
 * reNotify, which replaces the reference and asks the attached list view to redraw. getView picks
 * the icon and title from the step's order status string and, for status "2", also from its result
 * string. It then highlights the current step in orange and hides the divider below the last row.
 * Row views are recycled through a tag holder, so each visual property is reset on every bind.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.OrderFlowInfoPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;

/**
 * 工单流转适配器
 */
public class OrderFlowProcessAdapter extends BaseAdapter {

    private Context mContext;


    private ArrayList<OrderFlowInfoPo> list;

    public OrderFlowProcessAdapter(Context context, ArrayList<OrderFlowInfoPo> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the backing list reference and triggers a redraw; a null list is accepted and
     * simply yields zero rows through getCount.
     */
    public void reNotify(ArrayList<OrderFlowInfoPo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != list) {
            return list.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item item = null;

        // The step is fetched first; the position comes from the list view and stays below
        // getCount.
        OrderFlowInfoPo orderFlowInfoPo = list.get(position);
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and kept in an Item stored as the row's tag, so later binds skip findViewById.
        if (null == convertView) {
            item = new Item();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.opera_item_order_flow, null);
            item.ivOrderFlowPic = (ImageView) convertView.findViewById(R.id.ivOrderFlowPic);
            item.tvOrderFlowTitle = (TextView) convertView.findViewById(R.id.tvOrderFlowTitle);
            item.tvOrderFlowTime = (TextView) convertView.findViewById(R.id.tvOrderFlowTime);
            item.tvOrderFlowContent = (TextView) convertView.findViewById(R.id.tvOrderFlowContent);
            item.ivFlowSpilit = (ImageView) convertView.findViewById(R.id.ivFlowSpilit);

            convertView.setTag(item);

        } else {
            item = (Item) convertView.getTag();

        }

        // 根据工单状态设置图标和标题
        if ("2".equals(orderFlowInfoPo.getOrderStatus())) {
            // For status "2" the done flag picks the filled or "_un" icon, but a result of "0"
            // then overrides it with the return icon, so that case looks the same whether or not
            // the step is done.
            if (orderFlowInfoPo.isIfDone()) {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_fault_confirm);

            } else {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_fault_confirm_un);
            }
            if ("1".equals(orderFlowInfoPo.getResult()) || "4".equals(orderFlowInfoPo.getResult())) {
                item.tvOrderFlowTitle.setText(I18nUtil.getString(R.string.I18N_COMMON_WORK_ORDER_APPROVAL));
            } else if ("0".equals(orderFlowInfoPo.getResult())) {
                item.tvOrderFlowTitle.setText(R.string.I18N_COMMON_RETURN_WORK);
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_order_back_icon);

            } else if ("3".equals(orderFlowInfoPo.getResult())) {
                item.tvOrderFlowTitle.setText(R.string.I18N_COMMON_DISTRIBUTION_WORK);
            }

        } else if ("3".equals(orderFlowInfoPo.getOrderStatus())) {
            // Statuses "3" to "6" share one pattern: the done flag chooses between the filled and
            // "_un" icon, and the title is fixed per status.
            if (orderFlowInfoPo.isIfDone()) {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_repair_confim);
            } else {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_repair_confim_un);

            }
            item.tvOrderFlowTitle.setText(I18nUtil.getString(R.string.I18N_COMMON_REPAIR_CONFIRM));
        } else if ("4".equals(orderFlowInfoPo.getOrderStatus())) {
            if (orderFlowInfoPo.isIfDone()) {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_repair_end);
            } else {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_repair_end_un);
            }
            item.tvOrderFlowTitle.setText(I18nUtil.getString(R.string.I18N_COMMON_REPAIR_COMPLETED));
        } else if ("5".equals(orderFlowInfoPo.getOrderStatus())) {
            if (orderFlowInfoPo.isIfDone()) {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_order_close);
            } else {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_order_close_un);
            }
            item.tvOrderFlowTitle.setText(I18nUtil.getString(R.string.I18N_COMMON_ORDER_CLOSE));
        } else if ("6".equals(orderFlowInfoPo.getOrderStatus())) {
            if (orderFlowInfoPo.isIfDone()) {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_order_evaluate);

            } else {
                item.ivOrderFlowPic.setImageResource(R.drawable.opera_order_evaluate_un);
            }
            item.tvOrderFlowTitle.setText(I18nUtil.getString(R.string.I18N_COMMON_WORK_ORDER_EVALUATION));

        } else if ("7".equals(orderFlowInfoPo.getOrderStatus())) {
            // Status "7" gets the same title and icon as a status "2" step with result "0", and
            // ignores the done flag.
            item.tvOrderFlowTitle.setText(R.string.I18N_COMMON_RETURN_WORK);
            item.ivOrderFlowPic.setImageResource(R.drawable.opera_order_back_icon);

        }
        // Both colours are reset to black on every bind before the current-step check, because a
        // recycled row may still carry orange from an earlier binding.
        item.tvOrderFlowTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        item.tvOrderFlowTime.setTextColor(mContext.getResources().getColor(R.color.black));
        if (orderFlowInfoPo.isIfNowFlow()) {
            item.tvOrderFlowTitle.setTextColor(mContext.getResources().getColor(R.color.orange));
            item.tvOrderFlowTime.setTextColor(mContext.getResources().getColor(R.color.orange));

        }
        // The divider is likewise made visible first and hidden only for the last row; with 3
        // steps, position 2 hides it while positions 0 and 1 show it.
        item.ivFlowSpilit.setVisibility(View.VISIBLE);
        if (position == (list.size() - 1)) {
            item.ivFlowSpilit.setVisibility(View.INVISIBLE);

        }
        // Content is parsed as HTML; an empty or missing string clears the field, so the recycled
        // row's old text is not left behind.
        if (StringUtils.isNotEmpty(orderFlowInfoPo.getOrderContentInfo())) {
            item.tvOrderFlowContent.setText(Html.fromHtml(orderFlowInfoPo.getOrderContentInfo()));
        } else {
            item.tvOrderFlowContent.setText("");

        }
        item.tvOrderFlowTime.setText(orderFlowInfoPo.getOrderTimeInfo());
        return convertView;
    }

    /**
     * Holds a row's child views; it is attached to the row with setTag and read back with getTag.
     */
    class Item {
        private ImageView ivOrderFlowPic;
        private TextView tvOrderFlowTitle;
        private TextView tvOrderFlowTime;
        private TextView tvOrderFlowContent;
        private ImageView ivFlowSpilit;
    }
}
