package com.priberel.libbase.bean;

/**
 * A received push message: the same message as {@link com.priberel.libsungrow.entity.PushReceiveBean}.
 */
public class PushReceiveBean extends com.priberel.libsungrow.entity.PushReceiveBean {
}
