package com.obsato.plug.scan.camera;

import android.hardware.Camera;

/**
 * This platform's implementation of OpenCameraInterface.
 *
 * 打开系统相机
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

    @Override
    public Camera open() {
        // Camera.open() opens the first back-facing camera and returns null when the device has
        // none.
        return Camera.open();
    }

}
