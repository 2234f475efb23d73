package com.priberel.libbase.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The header row of a group of points in a device's point list: the group's name, its points, whether it is
 * expanded, and whether the header is hidden (a single group is listed flat).
 */
public class PointTitlePo extends PointPo {

    private final List<PointPo> items = new ArrayList<>();
    private boolean extend = true;
    private boolean titleNull;
    private boolean supportParamSet;

    public PointTitlePo(String titleName) {
        super(null, titleName, null);
    }

    @Override
    public boolean isTitle() {
        return true;
    }

    public String getTitleName() {
        return getPoint_name();
    }

    public List<PointPo> getItems() {
        return items;
    }

    public boolean isExtend() {
        return extend;
    }

    public void setExtend(boolean extend) {
        this.extend = extend;
    }

    public boolean isTitleNull() {
        return titleNull;
    }

    public void setTitleNull(boolean titleNull) {
        this.titleNull = titleNull;
    }

    public boolean isSupportParamSet() {
        return supportParamSet;
    }

    public void setSupportParamSet(boolean supportParamSet) {
        this.supportParamSet = supportParamSet;
    }
}
