/*
 * Carries a request's outcome: a granted flag plus denied and never-ask-again permission lists,
 * both starting empty.
 */
package com.elmelin.util.permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionResult {

    private List<String> deniedList;

    private List<String> neverAskList;

    private boolean isGet;

    /**
     * hasNeverAskList() reads neverAskList directly and never consults this field.
     */
    private boolean hasNeverAskList;

    public PermissionResult(boolean isGet) {
        this.isGet = isGet;
        deniedList = new ArrayList<>();
        neverAskList = new ArrayList<>();
    }


    /**
     * Defaults to not granted; OkPermission uses this form, filled with a denied list, when no
     * host is set.
     */
    public PermissionResult() {
        this.isGet = false;
        deniedList = new ArrayList<>();
        neverAskList = new ArrayList<>();
    }


    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
    }

    public List<String> getDeniedList() {
        return deniedList;

    }

    public void setDeniedList(List<String> deniedList) {
        this.deniedList = deniedList;
    }

    public List<String> getNeverAskList() {
        return neverAskList;
    }

    /**
     * hasNeverAskList calls isEmpty on this list, so it must not be set to null.
     */
    public void setNeverAskList(List<String> neverAskList) {
        this.neverAskList = neverAskList;
    }

    public boolean hasNeverAskList() {
        return !neverAskList.isEmpty();
    }

    /**
     * Same as {@link #isGet()}: every permission asked for was granted.
     */
    public boolean isGranted() {
        return isGet;
    }
}
