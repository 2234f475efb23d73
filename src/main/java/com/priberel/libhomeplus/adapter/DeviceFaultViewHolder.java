/*
 * Binds one FaultBean to a fault-list row. The fault-type code picks a text colour and, through
 * FAULT_TYPES_MAP, the type label. The row's list position becomes a one-based counter. The
 * numeric process status is mapped to a localized status string.
 */
package com.priberel.libhomeplus.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.FaultBean;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class DeviceFaultViewHolder extends BaseViewHolder<FaultBean> {

    private TextView timeText;
    private TextView nameText;
    private TextView typeText;
    private TextView sumText;
    private TextView statusText;

    public DeviceFaultViewHolder(ViewGroup parent) {
        super(parent, R.layout.homeplus_item_device_fault);

        timeText = itemView.findViewById(R.id.tvTime);
        nameText = itemView.findViewById(R.id.tvName);
        typeText = itemView.findViewById(R.id.tvType);
        sumText = itemView.findViewById(R.id.tvSum);
        statusText = itemView.findViewById(R.id.tvStatus);
    }

    @Override
    public void setData(FaultBean data, long pos, long counts) {
        // Type "1" uses color_f44336, "2" uses color_f7931e, and any other code, null included,
        // falls back to text_2d2d2d.
        if ("1".equals(data.getFault_type())) {
            typeText.setTextColor(getContext().getResources().getColor(R.color.color_f44336));
        } else if ("2".equals(data.getFault_type())) {
            typeText.setTextColor(getContext().getResources().getColor(R.color.color_f7931e));
        } else {
            typeText.setTextColor(getContext().getResources().getColor(R.color.text_2d2d2d));
        }

        timeText.setText(data.getCreate_time());
        nameText.setText(data.getFault_name());
        typeText.setText(SungrowConstants.FAULT_TYPES_MAP.getValueByKey(data.getFault_type()));
        // The position is zero-based, so pos 0 displays "1" and pos 9 displays "10"; the counts
        // argument is not used.
        sumText.setText(pos + 1 + "");

        int status = StringUtils.toInt(data.getProcess_status());
        // Statuses with no matching case, such as 5, 6 or 7, leave this empty string, which clears
        // any text left on a recycled row.
        String resultStr = "";
        switch (status) {
            case 1://待确认
                resultStr = ResourceUtils.getString("I18N_COMMON_UNCONFIRMED");
                break;
            case 2://待处理
                resultStr = ResourceUtils.getString("I18N_COMMON_PENDING");
                break;
            case 3://处理中
                resultStr = ResourceUtils.getString("I18N_COMMON_PROCESSING");
                break;
            case 4:
                resultStr = ResourceUtils.getString("I18N_COMMON_STATION_SETTLED");
                break;
            case 8://未关闭
                resultStr = ResourceUtils.getString("I18N_COMMON_NOT_CLOSE");
                break;
            case 9://已关闭
                resultStr = ResourceUtils.getString("I18N_COMMON_ALL_STATION_CLOSED");
                break;
        }
        statusText.setText(resultStr);
    }
}
