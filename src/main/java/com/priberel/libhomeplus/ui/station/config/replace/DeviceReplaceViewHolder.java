/*
 * Fills one row of the replacement device list from a DeviceForReplaceBean. The constructor
 * inflates the row layout and looks up the name, serial and check-mark views once. setData is
 * called each time the row is bound and sets the colour, visibility and text of all three views,
 * so a recycled row keeps nothing from its previous bean unless the bean is null.
 */
package com.priberel.libhomeplus.ui.station.config.replace;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.DeviceForReplaceBean;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.text.MessageFormat;

public class DeviceReplaceViewHolder extends BaseViewHolder<DeviceForReplaceBean> {

    private TextView nameView;
    private ImageView selectedIcon;
    private TextView snView;
    private Context context;
    private boolean selectable;

    public DeviceReplaceViewHolder(ViewGroup container, Context context, boolean selectable) {
        super(container, R.layout.hp_item_device_exchange_list);

        nameView = itemView.findViewById(R.id.tv_device_name);
        selectedIcon = itemView.findViewById(R.id.img_selected);
        snView = itemView.findViewById(R.id.tv_device_sn);

        // The context is kept so setData can resolve colour resources.
        this.context = context;
        this.selectable = selectable;
    }

    @Override
    public void setData(DeviceForReplaceBean deviceBean) {
        if (deviceBean != null) {
            // A row with no serial, or with isReplacing equal to 1, is drawn grey. These are the
            // same two cases the fragment refuses to select when tapped.
            if (TextUtils.isEmpty(deviceBean.getDeviceProSn())) {
                nameView.setTextColor(context.getResources().getColor(R.color.color_aaa));
            } else if (deviceBean.getIsReplacing() == 1) {
                nameView.setTextColor(context.getResources().getColor(R.color.color_aaa));
            } else {
                nameView.setTextColor(Color.parseColor("#1d1d1d"));

            }
            // Device type "22" hides the name. Other types show the name, or "--" when it is
            // empty.
            if ("22".equals(deviceBean.getDevice_type())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(deviceBean.getDevice_name())) {
                    nameView.setText("--");
                } else {
                    nameView.setText(deviceBean.getDevice_name());
                }
            }
            // The text is the label, the colon resource, a space and then the serial, so serial
            // ABC1 ends in " ABC1". A missing serial puts "--" in that slot, or shows a bare "--"
            // for type "22".
            if (StringUtils.isEmpty(deviceBean.getDeviceProSn())) {
                if ("22".equals(deviceBean.getDevice_type())) {
                    snView.setText("--");
                } else {
                    snView.setText(MessageFormat.format("{0}{1} {2}",
                            ResourceUtils.getI18nString("I18N_COMMON_S_N"), ResourceUtils.getString(R.string.I18N_COMMON_COLON), "--"));
                }
            } else {
                snView.setText(MessageFormat.format("{0}{1} {2}",
                        ResourceUtils.getI18nString("I18N_COMMON_S_N"), ResourceUtils.getString(R.string.I18N_COMMON_COLON), deviceBean.getDeviceProSn()));
            }
            // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows
            // line up.
            if (deviceBean.isSelected()) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.INVISIBLE);
            }

        }
    }

}
