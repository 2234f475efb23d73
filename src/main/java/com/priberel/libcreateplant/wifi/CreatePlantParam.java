/*
 * Keeps one process-wide instance, made on the first getInstance call and never replaced, so its
 * values carry from one creation run into the next until a caller resets them. Only the creation
 * of the instance is guarded; the fields themselves are plain and unsynchronised.
 */
package com.priberel.libcreateplant.wifi;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one plant-creation run shared by its screens: the scanned SN and device type, the SNs
 * already added on the phone, the device type ids and the plant type.
 */
public class CreatePlantParam {
    /**
     * Volatile, so a thread that reads a non-null instance outside the lock also sees its fields
     * fully set.
     */
    private static volatile CreatePlantParam instance;

    private String currentDeviceType = "";
    private String currentSN = "";
    private boolean createPlant;
    private boolean firstDevice = true;
    private boolean hasGoClaim;
    private List<String> mLocalSNList = new ArrayList<>();
    private final List<String> typeIDs = new ArrayList<>();
    private List<String> params = new ArrayList<>();
    private String stationType = "";

    public static CreatePlantParam getInstance() {
        if (instance == null) {
            synchronized (CreatePlantParam.class) {
                // Checked again under the lock, because two threads that both saw null before it
                // would otherwise each build an instance.
                if (instance == null) instance = new CreatePlantParam();
            }
        }
        return instance;
    }

    public String getCurrentDeviceType() { return currentDeviceType; }
    public void setCurrentDeviceType(String currentDeviceType) { this.currentDeviceType = currentDeviceType; }
    public String getCurrentSN() { return currentSN; }
    public void setCurrentSN(String currentSN) { this.currentSN = currentSN; }
    public boolean isCreatePlant() { return createPlant; }
    public void setCreatePlant(boolean createPlant) { this.createPlant = createPlant; }
    public boolean isFirstDevice() { return firstDevice; }
    public void setFirstDevice(boolean firstDevice) { this.firstDevice = firstDevice; }
    public boolean isHasGoClaim() { return hasGoClaim; }
    public void setHasGoClaim(boolean hasGoClaim) { this.hasGoClaim = hasGoClaim; }
    public List<String> getMLocalSNList() { return mLocalSNList; }
    /**
     * Null is replaced by a fresh empty list, so callers can clear the added SNs by passing null.
     */
    public void setMLocalSNList(List<String> list) { this.mLocalSNList = list == null ? new ArrayList<>() : list; }

    /** Adds a device type id once. */
    public void addTypeID(String typeId) {
        // The linear lookup keeps the list free of duplicates and in insertion order: adding "A",
        // "B", "A" leaves ["A", "B"].
        if (!typeIDs.contains(typeId)) typeIDs.add(typeId);
    }

    public List<String> getTypeIDs() { return typeIDs; }
    public List<String> getParams() { return params; }
    public void setParams(List<String> params) { this.params = params; }
    public String getStationType() { return stationType; }
    public void setStationType(String stationType) { this.stationType = stationType; }
}
