/*
 * Request codes that tell apart activity results for navigation and image selection.
 */
package com.elmelin.libjsbridge.constant;

public class RequestCode {
    public static final int NAVIGATION_CODE = 100;
    public static final int SELECT_IMG = 101;
}
