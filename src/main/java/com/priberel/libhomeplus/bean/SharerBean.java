/*
 * Holds one page of users a station can be shared with, plus whether public sharing is on and its
 * id. hasVisitor turns the int public-share flag into a boolean.
 */
package com.priberel.libhomeplus.bean;

import java.util.List;

/**
 * 类描述：获取电站分享可用人员
 */

public class SharerBean
{
    private int is_public_share;
    private List<SharerItem> pageList;
    private String public_share_id;
    /**
     * Stored as sent; it is not checked against pageList's size.
     */
    private int rowCount;
    public int getIs_public_share()
    {
        return is_public_share;
    }
    public List<SharerItem> getPageList()
    {
        return pageList;
    }
    public String getPublic_share_id()
    {
        return public_share_id;
    }
    public int getRowCount()
    {
        return rowCount;
    }

    /**
     * Only the value 1 counts as public sharing; 0, 2 or any other value gives false.
     */
    public boolean hasVisitor(){
        return 1 == is_public_share;
    }

    public void setIs_public_share(int is_public_share)
    {
        this.is_public_share = is_public_share;
    }

    public void setPageList(List<SharerItem> pageList)
    {
        this.pageList = pageList;
    }
    public void setPublic_share_id(String public_share_id)
    {
        this.public_share_id = public_share_id;
    }
    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }
}
