/*
 * Renders one device row in a replacement picker: the name, a serial-number line, and a tick icon
 * on the device whose uuid matches the selection. The name and serial are greyed out when the
 * device has no serial or is being replaced. The selection is a static field, so a setSelectedUuid
 * call on any holder moves the tick for every row once the rows are rebound.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.libbase.bean.DeviceListPo;
import com.priberel.operationlib.R;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.text.MessageFormat;

public class DeviceReplaceViewHolder extends BaseViewHolder<DeviceListPo> {
    private Context context;
    TextView deviceNameView;
    TextView snView;
    TextView typeView;
    ImageView selectedIcon;

    private boolean selectable;
    /**
     * Static, so it is shared by every instance rather than held per row.
     */
    private static String selectedUuid = "";

    public DeviceReplaceViewHolder(ViewGroup parent, Context context, boolean selectable) {
        super(parent, R.layout.item_device_exchange_list);
        this.context = context;
        this.selectable = selectable;
        deviceNameView = itemView.findViewById(R.id.tv_device_name);
        snView = itemView.findViewById(R.id.tv_device_sn);
        typeView = itemView.findViewById(R.id.tv_device_type);
        selectedIcon = itemView.findViewById(R.id.img_selected);
    }

    @Override
    public void setData(DeviceListPo po) {
        if (po != null) {
            // The colour test uses isEmpty while the text below uses isBlank, so a whitespace-only
            // serial keeps the dark colour but shows "--".
            if (TextUtils.isEmpty(po.getDeviceProSn())) {//sn为空，设备显示灰色
                deviceNameView.setTextColor(context.getResources().getColor(R.color.offline));
                snView.setTextColor(context.getResources().getColor(R.color.offline));
            } else {
                if (po.getIsReplacing() == 1) {//正在替换，设备显示灰色
                    deviceNameView.setTextColor(context.getResources().getColor(R.color.offline));
                    snView.setTextColor(context.getResources().getColor(R.color.offline));
                } else {//都是深灰色
                    deviceNameView.setTextColor(Color.parseColor("#666666"));
                    snView.setTextColor(Color.parseColor("#666666"));
                }
            }
            if (StringUtils.isBlank(po.getDevice_name())) {
                deviceNameView.setText("--");
            } else {
                deviceNameView.setText(po.getDevice_name());
            }
            // Device type "22" shows the bare serial, or "--" when there is none. Every other type
            // adds the localized serial label and a colon in front, followed by a space and the
            // serial or "--".
            if (StringUtils.isBlank(po.getDeviceProSn())) {
                if ("22".equals(po.getDevice_type())) {
                    snView.setText("--");
                } else {
                    snView.setText(MessageFormat.format("{0}{1} {2}", ResourceUtils.getStringByKey("I18N_COMMON_S_N")
                            , ResourceUtils.getString(R.string.I18N_COMMON_COLON), "--"));
                }
            } else {
                if ("22".equals(po.getDevice_type())) {
                    snView.setText(po.getDeviceProSn());
                } else {
                    snView.setText(MessageFormat.format("{0}{1} {2}", ResourceUtils.getStringByKey("I18N_COMMON_S_N")
                            , ResourceUtils.getString(R.string.I18N_COMMON_COLON), po.getDeviceProSn()));
                }
            }
            // Compared with the static selection, so the tick follows the current selection on
            // each rebind. A null uuid never matches.
            if (selectedUuid.equals(po.getUuid())) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setSelectedUuid(String selectedUuid) {
        // Null is stored as "", so the equals call in setData is never made on null.
        this.selectedUuid = selectedUuid == null ? "" : selectedUuid;
    }
}
