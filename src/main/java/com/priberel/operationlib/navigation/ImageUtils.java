package com.priberel.operationlib.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import com.obsato.plug.utils.TpzImageUtils;

/**
 * A drawable resource as a bitmap, and its grey version (a plant that is not connected).
 */
public class ImageUtils {

    public static Bitmap getBitmap(Context context, int resId) {
        return TpzImageUtils.readBitMap(context, resId);
    }

    public static Bitmap toGrayBitmap(Bitmap bitmap) {
        return TpzImageUtils.getGrayImage(bitmap);
    }
}
