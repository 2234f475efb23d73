/*
 * Abstraction for opening the device camera and returning an android.hardware.Camera handle.
 */
package com.obsato.plug.scan.camera;

import android.hardware.Camera;

/**
 * 打开系统相机接口
 */
public interface OpenCameraInterface {

    Camera open();

}
