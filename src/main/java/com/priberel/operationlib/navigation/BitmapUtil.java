package com.priberel.operationlib.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import com.obsato.plug.utils.TpzImageUtils;

/**
 * A bitmap read from a drawable resource.
 */
public class BitmapUtil {

    public static Bitmap loadBitmap(Context context, int resId) {
        return TpzImageUtils.readBitMap(context, resId);
    }
}
