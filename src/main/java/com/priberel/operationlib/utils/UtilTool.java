package com.priberel.operationlib.utils;

/**
 * App and text helpers of this module: the same as the older base's {@link com.priberel.libsungrow.entity.UtilTool}.
 */
public class UtilTool extends com.priberel.libsungrow.entity.UtilTool {
}
