/*
 * Looks up a fixed set of icon keys and returns their HTML character-reference strings, or an
 * empty string for any other key.
 */
package com.elmelin.libjsbridge.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IconMap {

    public static String getIcon(String iconKey) {
        // The map is rebuilt on every call; a null or unknown key gets null from get and therefore
        // yields "".
        Map<String, String> iconMaps = new HashMap<>();
        iconMaps.put("Search", "&#xe61a;");
        iconMaps.put("Scan", "&#xe61b;");
        iconMaps.put("Settings", "&#xe63b;");
        iconMaps.put("More", "&#xe6b8;");
        iconMaps.put("Plus", "&#xe723;");
        iconMaps.put("Share", "&#xe61e;");
        iconMaps.put("Filter", "&#xe639;");

        return !TextUtils.isEmpty(iconMaps.get(iconKey)) ? iconMaps.get(iconKey) : "";
    }
}
