package com.elmelin.config;

/**
 * One device behind a WiNet module, as its device list gives it (dev_sn, dev_name, dev_model, ...);
 * link_status "1" = online. selected marks the row picked in DeviceListPopDialog.
 */
public class WiNetDeviceBean {

    public String dev_id;
    public String dev_code;
    public String dev_type;
    public String dev_sn;
    public String dev_name;
    public String dev_model;
    public String link_status;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
