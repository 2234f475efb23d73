/*
 * Opens the first back-facing camera through Camera.open(), which returns null if the device has
 * none.
 */
package com.priberel.libbase.scan.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {

  @Override
  public Camera open() {
    return Camera.open();
  }

}
