package com.priberel.kotlin;

/**
 * The texts and number forms of {@link com.elmelin.util.resource.ResourceUtils}, under the package
 * this part of the code imports them from.
 */
public class ResourceUtils extends com.elmelin.util.resource.ResourceUtils {

    public static int getColor(android.content.res.Resources resources, int colorRes) {
        return androidx.core.content.res.ResourcesCompat.getColor(resources, colorRes, null);
    }
}
