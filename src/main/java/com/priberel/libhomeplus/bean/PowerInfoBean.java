/*
 * Holds one record of power values for display: an x text, three y texts and a timestamp, plus raw
 * fields named after point ids and two values mapped from the numeric keys "2" and "4". Only the
 * three dataY setters transform their input; every other setter stores the text as given. The
 * empty-data flag starts as false and changes only through setEmptyData.
 */
package com.priberel.libhomeplus.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.priberel.libbase.bean.Entity;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.resource.ResourceUtils;

public class PowerInfoBean extends Entity {
    /**
     * fastjson uses the key "2" for this field. The same name is repeated on the getter and the
     * setter, so the mapping holds whether the field or the accessors are used.
     */
    @JSONField(name = "2")
    private String value2;

    public String getDataX() {
        return dataX;
    }

    @JSONField(name = "4")
    private String value4;
    /**
     * Stored exactly as given, unlike the dataY fields, which are formatted on the way in.
     */
    private String dataX;
    private String dataY1;
    private String dataY2;
    private String dataY3;
    private String time_stamp;
    private String p13003;
    private String p13028;
    private String p13011;
    private String p13112;
    private String p1;
    private String p13201;
    private String p24;
    private String p13029;
    private String p14;

    public String getDataY1() {
        return dataY1;
    }

    public String getDataY2() {
        return dataY2;
    }

    public String getDataY3() {
        return dataY3;
    }

    public String getP1() {
        return p1;
    }

    public String getP13003() {
        return p13003;
    }

    public String getP13011() {
        return p13011;
    }

    public String getP13028() {
        return p13028;
    }

    public String getP13029() {
        return p13029;
    }


    public String getP13112() {
        return p13112;
    }

    public String getP13201() {
        return p13201;
    }

    public String getP14() {
        return p14;
    }

    public String getP24() {
        return p24;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    @JSONField(name = "2")
    public String getValue2() {
        return value2;
    }

    @JSONField(name = "4")
    public String getValue4() {
        return value4;
    }
    /**
     * Defaults to false; setEmptyData is the only code here that changes it.
     */
    private boolean isEmptyData = false;

    public boolean isEmptyData() {
        return isEmptyData;
    }

    public void setDataX(String dataX) {
        this.dataX = dataX;
    }

    // The dataY setters scale the raw value by 1000 and fall back to "--" on failure
    public void setDataY1(String dataY1) {
        // Formatting writes into the parameter and copies the result to the field only after both
        // steps succeed. If either step throws, the field gets "--" and never a half-formatted
        // value.
        try {
            dataY1 = NumberFormatUtils.formatScaled(dataY1, "1000", "#.###");
            dataY1 = ResourceUtils.toDisplayText(dataY1);
            this.dataY1 = dataY1;
        } catch (Exception e) {
            this.dataY1 = "--";
        }
    }

    /**
     * Same steps as setDataY1, applied to the second y value.
     */
    public void setDataY2(String dataY2) {
        try {
            dataY2 = NumberFormatUtils.formatScaled(dataY2, "1000", "#.###");
            dataY2 = ResourceUtils.toDisplayText(dataY2);
            this.dataY2 = dataY2;
        } catch (Exception e) {
            this.dataY2 = "--";
        }
    }

    /**
     * Same steps as setDataY1, applied to the third y value.
     */
    public void setDataY3(String dataY3) {
        try {
            dataY3 = NumberFormatUtils.formatScaled(dataY3, "1000", "#.###");
            dataY3 = ResourceUtils.toDisplayText(dataY3);
            this.dataY3 = dataY3;
        } catch (Exception e) {
            this.dataY3 = "--";
        }
    }

    public void setEmptyData(boolean emptyData) {
        isEmptyData = emptyData;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setP13003(String p13003) {
        this.p13003 = p13003;
    }

    public void setP13011(String p13011) {
        this.p13011 = p13011;
    }

    public void setP13028(String p13028) {
        this.p13028 = p13028;
    }

    public void setP13029(String p13029) {
        this.p13029 = p13029;
    }

    public void setP13112(String p13112) {
        this.p13112 = p13112;
    }

    public void setP13201(String p13201) {
        this.p13201 = p13201;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }

    public void setP24(String p24) {
        this.p24 = p24;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    /**
     * The setter keeps the same key "2" as the field and the getter.
     */
    @JSONField(name = "2")
    public void setValue2(String value2) {
        this.value2 = value2;
    }

    @JSONField(name = "4")
    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
