package com.elmelin.module.zxinglib;

import me.dm7.barcodescanner.core.IViewFinder;

/**
 * The frame drawn over the camera picture of a {@link ZXingScannerView}: the barcode scanner library's view
 * finder.
 */
public interface ViewFinderProvider extends IViewFinder {
}
