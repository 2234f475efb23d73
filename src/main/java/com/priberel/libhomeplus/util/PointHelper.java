package com.priberel.libhomeplus.util;

import com.priberel.libbase.constants.URLConstant;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Points whose value is shown as a picture instead of text: the picture of a value is the cloud's
 * image for that point and value. The points of the served data all show text; a point joins by
 * its id in IMAGE_POINTS.
 */
public class PointHelper {

    private static final Set<String> IMAGE_POINTS = Collections.unmodifiableSet(new HashSet<>());

    public static boolean isImagePoint(String pointId) {
        return pointId != null && IMAGE_POINTS.contains(pointId);
    }

    /** The cloud's picture of a point's value, e.g. {base}/images/point/24/1.png. */
    public static String getImageUrl(String pointId, String value) {
        return URLConstant.getAppPriberelUrl() + "/images/point/" + pointId + "/" + value + ".png";
    }

    /**
     * The picture of a point's value on a device row; a device that is offline shows the value's
     * grey picture.
     */
    /** The picture of a point's value of a device that is online. */
    public static String getPointImage(String pointId, String value) {
        return getPointImage(pointId, value, false);
    }

    public static String getPointImage(String pointId, String value, boolean offline) {
        String url = getImageUrl(pointId, value);
        return offline ? url.replace(".png", "_gray.png") : url;
    }
}
