/*
 * Handles tel: and mailto: links by starting a phone call or an email action, and reports whether
 * the link was handled.
 */
package com.priberel.libbase.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SetIntentUtil {
    /**
     * Returns true only when the prefix matches and the launch did not throw. Any exception,
     * including a null url, is swallowed and false is returned.
     */
    public static boolean setIntent(String url, Activity activity) {
        try {
            if (url.startsWith("tel:")) {
                // "tel:123" becomes "123". The pattern has no regex metacharacters, so only the
                // literal prefix is removed.
                SgUiUtil.callPhone(activity, url.replaceFirst("tel:", ""));
                return true;
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                Uri data = Uri.parse(url);
                intent.setData(data);
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception ex) {}
        return false;
    }
}
