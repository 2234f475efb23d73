package com.priberel.libbase.scan.camera;

import android.hardware.Camera;

/**
 * Abstraction over the {@link Camera#open()} method.
 */
public interface OpenCameraInterface {

  /**
   * @see Camera#open()
   */
  Camera open();

}
