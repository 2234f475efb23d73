package com.elmelin.util.res;

/**
 * The texts and number forms of {@link com.elmelin.util.resource.ResourceUtils}, under the package
 * this part of the code imports them from.
 */
public class ResourceUtils extends com.elmelin.util.resource.ResourceUtils {
}
