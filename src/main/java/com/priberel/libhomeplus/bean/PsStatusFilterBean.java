/*
 * Records one choice on the station-status filter screen: the fault, online and validity values to
 * send, the text to show, and the selected position. Each setter returns this, so a bean can be
 * built in one chained expression. Status values stay as strings such as "1" or "0".
 */
package com.priberel.libhomeplus.bean;

/**
 * 类描述：电站状态筛选界面的筛选状态，用于记录当前选中项与item中心跳的传参，结果
 */

public class PsStatusFilterBean
{
    private String psFaultStatus; //电站故障状态  1为故障, 0为正常
    private String statusText; //显示的状态文字
    /**
     * An int defaulting to 0, so a bean whose position was never set reads as position 0.
     */
    private int selectedPosition;
    private String validFlag; //电站有效标识：0无效、1为有效
    private String psStatus;//电站在线状态  1为在线, 0为离线

    public String getPsFaultStatus()
    {
        return psFaultStatus;
    }

    public String getPsStatus()
    {
        return psStatus;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public String getStatusText()
    {
        return statusText;
    }

    public String getValidFlag()
    {
        return validFlag;
    }

    public PsStatusFilterBean setPsFaultStatus(String psFaultStatus)
    {
        this.psFaultStatus = psFaultStatus;
        return this;
    }

    public PsStatusFilterBean setPsStatus(String psStatus)
    {
        this.psStatus = psStatus;
        return this;
    }

    public PsStatusFilterBean setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        return this;
    }

    public PsStatusFilterBean setStatusText(String statusText)
    {
        this.statusText = statusText;
        return this;
    }

    public PsStatusFilterBean setValidFlag(String validFlag)
    {
        this.validFlag = validFlag;
        return this;
    }
}
