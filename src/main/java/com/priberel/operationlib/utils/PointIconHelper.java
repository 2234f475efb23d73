package com.priberel.operationlib.utils;

import com.elmelin.util.common.StringUtils;

/**
 * The device list's points that show as a picture in place of a number: the battery level (state of charge),
 * drawn as a battery filled in fifths, from the same icon host as the device and point icons; grey when the device
 * is offline.
 */
public class PointIconHelper {

    private static final String ICON_URL = "https://assets.devicehub.example/icon/devicepoint/p%s_%d_%s.png";

    public static boolean isIconPoint(String pointId) {
        return "13141".equals(bare(pointId));
    }

    public static String getPointIcon(String pointId, String value, boolean offline) {
        int level = 0;
        if (StringUtils.isNumber(value)) {
            level = Math.max(0, Math.min(100, (int) Double.parseDouble(value))) / 20 * 20;
        }
        return String.format(ICON_URL, bare(pointId), level, offline ? "878787" : "ffffff");
    }

    private static String bare(String pointId) {
        return pointId != null && pointId.startsWith("p") ? pointId.substring(1) : pointId;
    }
}
