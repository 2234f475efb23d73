/*
 * Adds no members and inherits everything from com.priberel.libbase.bean.DeviceTypePo under the
 * same simple name.
 */
package com.priberel.operationlib.bean.po;

public class DeviceTypePo extends com.priberel.libbase.bean.DeviceTypePo {
}
