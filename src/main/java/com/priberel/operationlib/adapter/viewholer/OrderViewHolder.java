/*
 * Binds one WorkOrderPo to a work order row. The constructor resolves six views, and setData first
 * fills empty fields with defaults, then writes labelled code, time, device and power plant lines.
 * A status line is then chosen by the numeric order status, and an icon by the processed flag. The
 * defaults are written back into the WorkOrderPo through its setters, so the bound item keeps them
 * after the row is drawn.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.WorkOrderPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class OrderViewHolder extends BaseViewHolder<WorkOrderPo> {

    private TextView orderCode;
    private TextView orderTime;
    private TextView orderDevice;
    private TextView orderPs;
    private TextView orderStatus;
    private ImageView orderIcon;

    public OrderViewHolder(ViewGroup parent) {
        super(parent, R.layout.opera_item_work_order);
        orderCode = (TextView) itemView.findViewById(R.id.order_code);
        orderTime = (TextView) itemView.findViewById(R.id.order_time);
        orderDevice = (TextView) itemView.findViewById(R.id.order_device);
        orderPs = (TextView) itemView.findViewById(R.id.order_ps);
        orderStatus = (TextView) itemView.findViewById(R.id.order_status);
        orderIcon = (ImageView) itemView.findViewById(R.id.order_icon);
    }

    @Override
    public void setData(WorkOrderPo workOrderPo) {

        // Empty fields are replaced on the passed object itself, not only in the displayed text,
        // so anything reading this WorkOrderPo later sees the defaults.
        if(StringUtils.isEmpty( workOrderPo.getOrder_code() )){
            workOrderPo.setOrder_code( "" );
        }
        if(StringUtils.isEmpty( workOrderPo.getStep_time() )){
            // A missing step time becomes a run of spaces rather than an empty string, so the time
            // line shows the label and colon followed by blank space.
            workOrderPo.setStep_time( "            " );
        }
        if(StringUtils.isEmpty( workOrderPo.getDevice_name() )){
            workOrderPo.setDevice_name( "" );
        }
        if(StringUtils.isEmpty( workOrderPo.getPs_name() )){
            workOrderPo.setPs_name( "" );
        }
        if(StringUtils.isEmpty( workOrderPo.getLstep_status() )){
            workOrderPo.setLstep_status( "0" );
        }


        // Each line is label, localized colon, then the value with no separator; an order code of
        // A12, for example, reads as the order number label, the colon, then A12.
        orderCode.setText(ResourceUtils.getString(R.string.I18N_COMMON_ORDER_NO)+ResourceUtils.getString(R.string.I18N_COMMON_COLON)  + workOrderPo.getOrder_code());
        orderTime.setText(ResourceUtils.getString(R.string.I18N_COMMON_TIME) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + workOrderPo.getStep_time());
        orderDevice.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + workOrderPo.getDevice_name());
        orderPs.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_PLANT)+ResourceUtils.getString(R.string.I18N_COMMON_COLON)  + workOrderPo.getPs_name());
        // The order status gets no default above and must be a decimal integer string; a null or
        // non-numeric value makes Integer.parseInt throw NumberFormatException after the four text
        // lines are already set.
        switch ( Integer.parseInt( workOrderPo.getOrder_status() ) ){
//待审批(1) 待维修(2) 正在维修(3) 维修完成(4) 已关闭/维修完成(5) 维修完成/已评价(6)
            case 1:
                orderStatus.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATUS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_WORK_ORDER_APPROVAL));
                break;
            case 2:
                orderStatus.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATUS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_REPAIR_CONFIRM));
                break;
            case 3:
                orderStatus.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATUS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_REPAIRING));
                break;
            case 4:
                orderStatus.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATUS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_REPAIR_COMPLETED));
                break;
            case 5:
                orderStatus.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATUS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_ORDER_CLOSE));
                break;
            case 6:
                orderStatus.setText(ResourceUtils.getString(R.string.I18N_COMMON_STATUS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON) + ResourceUtils.getString(R.string.I18N_COMMON_EVALUATE_COMPLETE));
                break;
            // Codes outside 1 to 6, such as 0 or 7, show only the status label and colon with no
            // status text.
            default:
                orderStatus.setText("" + ResourceUtils.getString(R.string.I18N_COMMON_STATUS) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
                break;
        }
        // The processed flag alone picks the icon, independent of the order status; an order with
        // status 3 that is processed still shows the done icon.
        if (workOrderPo.getProcessed()) {
            orderIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.opera_order_done));
        } else {
            orderIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.opera_order));
        }
    }
}
