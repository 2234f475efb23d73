/*
 * Starts UpdateService with the new version code and download URL as intent extras, keyed by the
 * constants in TpzAppConstants.Update.
 */
package com.obsato.plug.utils;

import android.content.Context;
import android.content.Intent;

import com.obsato.plug.upgrate.UpdateService;

public class TpzIntentUtils {

    public static void toUpdateService(Context ctx,
                                           String newVersionCode,
                                           String downUrl) {
        Intent serviceIntent = new Intent(ctx, UpdateService.class);
        serviceIntent.putExtra(TpzAppConstants.Update.INTENT_NEW_VERSION_CODE,newVersionCode);
        serviceIntent.putExtra(TpzAppConstants.Update.INTENT_DOWN_URL, downUrl);
        ctx.startService(serviceIntent);
    }
}
