/*
 * Singleton recording the stack of bridge pages as two parallel lists: position i of pathList is
 * the route of the activity at position i of bridgeActivityList. savePath appends to both,
 * removePath drops from both, and getNeedPath maps a route to the stack position that
 * navigationBack uses.
 */
package com.elmelin.libjsbridge.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PathUtil {
    public List<String> pathList = new ArrayList<>();
    private List<Activity>  bridgeActivityList = new ArrayList<>();

    public List<String> getPathList() {
        return pathList;
    }


    public List<Activity> getBridgeActivityList() {
        return bridgeActivityList;
    }

    private PathUtil() {
    }

    private static PathUtil mPathUtil;
    public static PathUtil getInstance(){
        if (mPathUtil == null){
            mPathUtil = new PathUtil();
        }
        return mPathUtil;
    }

    public void savePath(String path, Activity context) {
        // An empty path records nothing, which keeps the two lists the same length.
        if (!TextUtils.isEmpty(path)) {
            pathList.add(path);
            bridgeActivityList.add(context);
        }
    }

    public void removePath(String path, Activity context) {
        if (!TextUtils.isEmpty(path)) {
            // Removal is by the activity's position, so both lists drop the same entry.
            int index = bridgeActivityList.lastIndexOf(context);
            if (index >= 0) {
                pathList.remove(index);
                bridgeActivityList.remove(index);
            } else {
                // When the activity is not recorded, only the first equal string is removed from
                // pathList.
                pathList.remove(path);
            }
        }
    }

    public int getNeedPath(String path) {
        int index = bridgeActivityList.size() - 1;
        // The default is the page below the top. With three entries, an empty or unmatched path
        // gives 1; a match gives its last index.
        int foundIndex = index - 1;
        if (TextUtils.isEmpty(path)) {
            return foundIndex;
        } else {
            for (int i = 0;i < pathList.size();i++) {
                if (pathList.get(i).equals(path)) {
                    foundIndex = i;
                }
            }
        }
        return foundIndex;
    }
}
