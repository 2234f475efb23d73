package com.elmelin.config;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elmelin.storage.R;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

/**
 * A row of DeviceListPopDialog: the device's name and SN, whether it is online, and a mark on the
 * picked one.
 */
public class DeviceViewHolder extends BaseViewHolder<WiNetDeviceBean> {

    public DeviceViewHolder(ViewGroup parent, int viewType) {
        super(parent, R.layout.item_winet_device);
    }

    @Override
    public void setData(WiNetDeviceBean data) {
        ((TextView) $(R.id.tv_device_name)).setText(data.dev_name);
        ((TextView) $(R.id.tv_device_sn)).setText(data.dev_sn);
        ((TextView) $(R.id.tv_device_state)).setText("1".equals(data.link_status)
                ? I18nUtil.getString("I18N_COMMON_ONLINE") : I18nUtil.getString(R.string.I18N_COMMON_OFFLINE));
        itemView.setSelected(data.isSelected());
    }
}
