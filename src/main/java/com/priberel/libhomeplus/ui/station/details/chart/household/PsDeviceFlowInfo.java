package com.priberel.libhomeplus.ui.station.details.chart.household;

/**
 * getFlowDiagramFlagInfo's answer: which devices a station's flow has, so the live chart knows its
 * series. Flags are "1" for yes; connect_type "1" means all PV goes to the grid.
 */
public class PsDeviceFlowInfo {

    private String has_ammeter;
    private String is_have_es_inverter;
    private String connect_type;

    public boolean hasAmmeter() {
        return "1".equals(has_ammeter);
    }

    public boolean hasEs() {
        return "1".equals(is_have_es_inverter);
    }

    public boolean isAll2Grid() {
        return "1".equals(connect_type);
    }

    public String getHas_ammeter() {
        return has_ammeter;
    }

    public void setHas_ammeter(String has_ammeter) {
        this.has_ammeter = has_ammeter;
    }

    public String getIs_have_es_inverter() {
        return is_have_es_inverter;
    }

    public void setIs_have_es_inverter(String is_have_es_inverter) {
        this.is_have_es_inverter = is_have_es_inverter;
    }

    public String getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(String connect_type) {
        this.connect_type = connect_type;
    }
}
