package com.priberel.libhomeplus.bean;

import java.util.List;

/**
 * The devices of a station with their installed power (getDevInstalledPowerByPsId): one page and the
 * number of all rows.
 */
public class InstallPowerVO {

    private List<InstallPowerPo> pageList;
    private int rowCount;

    public List<InstallPowerPo> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }
}
