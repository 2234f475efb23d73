package com.elmelin.util.common;

public class DeviceUtils {
}
