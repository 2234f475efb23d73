/*
 * A serializable carrier of the result of one firmware check, built by the check and read by the
 * screens that follow. It holds only plain fields with accessors and no logic of its own.
 * Serializing it also serializes winetOnlineCheckBean and each localUpdateInfo entry, because
 * neither field is transient, so their types must be serializable too.
 */
package com.elmelin.config.bean;

import com.elmelin.wifiupdate.bean.UpdateItemInfoORM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a firmware check found, handed to the update dialog and the update screens: the device kind
 * (CheckUpdateModel.WIFI_DEVICE / WINET_DEVICE / WINET_DEVICE_ONLINE), the versions read from it,
 * the packages already downloaded and the module's next upgrade step.
 */
public class UpdateCheckCallBackBean implements Serializable {

    private int deviceType;
    private String communicationSn;
    private String inverterSn;
    private boolean createPlant;
    /**
     * Both version lists start empty, not null, but their setters accept null.
     */
    private ArrayList<String> firmwareVersions = new ArrayList<>();
    private ArrayList<String> inverterVersionList = new ArrayList<>();
    private int nextProcess;
    private WinetOnlineCheckBean winetOnlineCheckBean;
    /**
     * Starts as an empty list; the setter stores the caller's list itself, so later changes to
     * that list show here.
     */
    private List<UpdateItemInfoORM> localUpdateInfo = new ArrayList<>();
    /**
     * The accessor is named getAlreadyDown rather than isAlreadyDown; code that looks up bean
     * properties by name must use that form.
     */
    private boolean alreadyDown;
    private String name;
    private boolean needInit;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getCommunicationSn() {
        return communicationSn;
    }

    public void setCommunicationSn(String communicationSn) {
        this.communicationSn = communicationSn;
    }

    public String getInverterSn() {
        return inverterSn;
    }

    public void setInverterSn(String inverterSn) {
        this.inverterSn = inverterSn;
    }

    public boolean isCreatePlant() {
        return createPlant;
    }

    public void setCreatePlant(boolean createPlant) {
        this.createPlant = createPlant;
    }

    public ArrayList<String> getFirmwareVersions() {
        return firmwareVersions;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setFirmwareVersions(ArrayList<String> firmwareVersions) {
        this.firmwareVersions = firmwareVersions;
    }

    public ArrayList<String> getInverterVersionList() {
        return inverterVersionList;
    }

    public void setInverterVersionList(ArrayList<String> inverterVersionList) {
        this.inverterVersionList = inverterVersionList;
    }

    public int getNextProcess() {
        return nextProcess;
    }

    public void setNextProcess(int nextProcess) {
        this.nextProcess = nextProcess;
    }

    public WinetOnlineCheckBean getWinetOnlineCheckBean() {
        return winetOnlineCheckBean;
    }

    public void setWinetOnlineCheckBean(WinetOnlineCheckBean winetOnlineCheckBean) {
        this.winetOnlineCheckBean = winetOnlineCheckBean;
    }

    public List<UpdateItemInfoORM> getLocalUpdateInfo() {
        return localUpdateInfo;
    }

    public void setLocalUpdateInfo(List<UpdateItemInfoORM> localUpdateInfo) {
        this.localUpdateInfo = localUpdateInfo;
    }

    public boolean getAlreadyDown() {
        return alreadyDown;
    }

    public void setAlreadyDown(boolean alreadyDown) {
        this.alreadyDown = alreadyDown;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Defaults to false until set.
     */
    public boolean isNeedInit() {
        return needInit;
    }

    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }
}
