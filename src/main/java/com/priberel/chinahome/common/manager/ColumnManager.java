package com.priberel.chinahome.common.manager;

import android.text.TextUtils;

import com.priberel.chinahome.klauncher.bean.Column;
import com.priberel.chinahome.klauncher.bean.DeviceModelPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the China plant list that outlives its screens: the columns the list shows (from
 * the chosen fill config) and the filter chosen in the filter panel (plant, investment, connection
 * and share types, capacity range, fault types, device models), with the keyword and page index.
 * Every change marks the filter as changed, so the list reloads once when the panel closes.
 */
public class ColumnManager {

    private static final ColumnManager INSTANCE = new ColumnManager();

    /** The one instance, as Kotlin callers name it. */
    public static final ColumnManager instance = INSTANCE;

    /** The one instance, as the filter panel reaches it (holder.store). */
    public static final Holder holder = new Holder();

    public static final class Holder {
        public final ColumnManager store = INSTANCE;
    }

    private final ArrayList<Column> columns = new ArrayList<>();
    private final List<DeviceModelPage> deviceModelList = new ArrayList<>();
    private final List<String> faultCodes = new ArrayList<>();
    private List<String> plantTypes = new ArrayList<>();
    private List<String> investmentTypes = new ArrayList<>();
    private List<String> connectTypes = new ArrayList<>();
    private List<String> shareTypes = new ArrayList<>();
    private String lowCapacity = "";
    private String highCapacity = "";
    private String keyword = "";
    private int pageIndex;
    private boolean filterChanged;

    public static ColumnManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<Column> getColumns() {
        return columns;
    }

    public void setColumnList(List<Column> columnList) {
        columns.clear();
        if (columnList != null) {
            columns.addAll(columnList);
        }
    }

    /** Whether the filter changed since the last call; the call clears the mark. */
    public boolean isFilterChanged() {
        boolean changed = filterChanged;
        filterChanged = false;
        return changed;
    }

    public void clearAll() {
        plantTypes = new ArrayList<>();
        investmentTypes = new ArrayList<>();
        connectTypes = new ArrayList<>();
        shareTypes = new ArrayList<>();
        faultCodes.clear();
        deviceModelList.clear();
        lowCapacity = "";
        highCapacity = "";
        filterChanged = true;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<String> getPlantTypes() {
        return plantTypes;
    }

    public void setPlantTypes(List<String> plantTypes) {
        this.plantTypes = plantTypes == null ? new ArrayList<>() : plantTypes;
        filterChanged = true;
    }

    public List<String> getPsTypeList() {
        return plantTypes;
    }

    public void setInvestmentTypes(List<String> investmentTypes) {
        this.investmentTypes = investmentTypes == null ? new ArrayList<>() : investmentTypes;
        filterChanged = true;
    }

    public List<String> getInvestmentTypeList() {
        return investmentTypes;
    }

    public void setConnectTypes(List<String> connectTypes) {
        this.connectTypes = connectTypes == null ? new ArrayList<>() : connectTypes;
        filterChanged = true;
    }

    public List<String> getConnectTypeList() {
        return connectTypes;
    }

    public void setShareTypes(List<String> shareTypes) {
        this.shareTypes = shareTypes == null ? new ArrayList<>() : shareTypes;
        filterChanged = true;
    }

    public List<String> getShareTypeList() {
        return shareTypes;
    }

    public void setLowCapacity(String lowCapacity) {
        this.lowCapacity = lowCapacity == null ? "" : lowCapacity;
        filterChanged = true;
    }

    public void setHighCapacity(String highCapacity) {
        this.highCapacity = highCapacity == null ? "" : highCapacity;
        filterChanged = true;
    }

    public void setCapacityRange(String lowCapacity, String highCapacity) {
        setLowCapacity(lowCapacity);
        setHighCapacity(highCapacity);
    }

    public String lowCapacity() {
        return lowCapacity;
    }

    public String highCapacity() {
        return highCapacity;
    }

    public String getMinDesignCapacity() {
        return lowCapacity;
    }

    public String getMaxDesignCapacity() {
        return highCapacity;
    }

    public void addFaultCode(String code) {
        if (!faultCodes.contains(code)) {
            faultCodes.add(code);
        }
        filterChanged = true;
    }

    public void removeFaultCode(String code) {
        faultCodes.remove(code);
        filterChanged = true;
    }

    /** The chosen fault types, comma-separated, as the plant list request takes them. */
    public String getFaultTypeCode() {
        return TextUtils.join(",", faultCodes);
    }

    public int getDeviceModelCount() {
        return deviceModelList.size();
    }

    public List<DeviceModelPage> getDeviceModelList() {
        return deviceModelList;
    }

    /** The device model grid's remove button: takes the model at that position out of the filter. */
    public void selectDeviceType(int position) {
        if (position >= 0 && position < deviceModelList.size()) {
            deviceModelList.remove(position);
            filterChanged = true;
        }
    }

    public boolean isSelected(String deviceModelId) {
        for (DeviceModelPage model : deviceModelList) {
            if (TextUtils.equals(model.getDevice_model_id(), deviceModelId)) {
                return true;
            }
        }
        return false;
    }

    /** The position of the "add device model" row, which spans the grid's width. */
    public int specialSpanPosition() {
        return deviceModelList.size();
    }

    /** How many criteria are chosen: each chosen type, fault type and model, and the capacity range as one. */
    public int selectedCount() {
        int count = plantTypes.size() + investmentTypes.size() + connectTypes.size() + shareTypes.size()
                + faultCodes.size() + deviceModelList.size();
        if (!TextUtils.isEmpty(lowCapacity) || !TextUtils.isEmpty(highCapacity)) {
            count++;
        }
        return count;
    }
}
