/*
 * Carries whether a power station was created; it reads false until setCreateSuccess(true) is
 * called.
 */
package com.priberel.libhomeplus.bean;

/**
 * 类描述：电站已新建事件
 */

public class PsCreatedEvent
{
    private boolean isCreateSuccess = false;

    public boolean isCreateSuccess()
    {
        return isCreateSuccess;
    }

    public void setCreateSuccess(boolean createSuccess)
    {
        isCreateSuccess = createSuccess;
    }

}
