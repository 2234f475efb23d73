/*
 * Holds one parsed menu parameter, filled by MenuCategory's parser and later updated by the list
 * screen with the register's read value. getListNameByValue maps a raw register value to option
 * text, and getVisiable decides whether the item appears by checking every condition. valueDict
 * and refs start as empty collections, while listAttri and groups start null.
 */
package com.elmelin.libbase.bean.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parameter of a menu: its register (or virtual point), how it is shown and edited, who may read it, and the conditions it shows under.
 */
public class MenuItem {
    private String name;
    private String description;
    /**
     * Raw privilege names; PrivilegeType.getUserLevel turns them into levels, and the list
     * compares writePri with the logged-in level before editing.
     */
    private String readPri;
    private String writePri;
    private ControlType controlType;
    /**
     * The register is what the list reads and shows; when virtualPoint is set, the list does not
     * update the register after an edit.
     */
    private Register register;
    private Register virtualPoint;
    private NumberAttri numberAttri;
    private SwitchAttri switchAttri;
    /**
     * Options in XML order; null until setListAttri is called.
     */
    private List<MenuItemOption> listAttri;
    private Map<String, String> valueDict = new LinkedHashMap<>();
    private ModifyConfirm modifyConfirm;
    /**
     * setRefs may also store null, which getVisiable treats the same as an empty list.
     */
    private List<Ref> refs = new ArrayList<>();
    private ArrayList<Group> groups;
    private String groupName;
    private boolean unique;
    private String dataRange;
    private String unit;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReadPri() {
        return readPri;
    }

    public void setReadPri(String readPri) {
        this.readPri = readPri;
    }

    public String getWritePri() {
        return writePri;
    }

    public void setWritePri(String writePri) {
        this.writePri = writePri;
    }

    public ControlType getControlType() {
        return controlType;
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public Register getVirtualPoint() {
        return virtualPoint;
    }

    public void setVirtualPoint(Register virtualPoint) {
        this.virtualPoint = virtualPoint;
    }

    public NumberAttri getNumberAttri() {
        return numberAttri;
    }

    public void setNumberAttri(NumberAttri numberAttri) {
        this.numberAttri = numberAttri;
    }

    public SwitchAttri getSwitchAttri() {
        return switchAttri;
    }

    public void setSwitchAttri(SwitchAttri switchAttri) {
        this.switchAttri = switchAttri;
    }

    public List<MenuItemOption> getListAttri() {
        return listAttri;
    }

    public void setListAttri(List<MenuItemOption> listAttri) {
        this.listAttri = listAttri;
    }

    public Map<String, String> getValueDict() {
        return valueDict;
    }

    public void setValueDict(Map<String, String> valueDict) {
        this.valueDict = valueDict;
    }

    public ModifyConfirm getModifyConfirm() {
        return modifyConfirm;
    }

    public void setModifyConfirm(ModifyConfirm modifyConfirm) {
        this.modifyConfirm = modifyConfirm;
    }

    public List<Ref> getRefs() {
        return refs;
    }

    public void setRefs(List<Ref> refs) {
        this.refs = refs;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public String getDataRange() {
        return dataRange;
    }

    public void setDataRange(String dataRange) {
        this.dataRange = dataRange;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The text of the LIST option with this register value, or the value itself. */
    public String getListNameByValue(long value) {
        // Scans in list order, so with repeated values the first option wins. Example: 3 matching
        // an option of value 3 gives its description; 7 with no such option gives "7". Signed
        // values from S16 or S32 registers compare the same way.
        if (listAttri != null) {
            for (MenuItemOption option : listAttri) {
                if (option.getValue() == value) {
                    return option.getDescription();
                }
            }
        }
        return String.valueOf(value);
    }

    /** An item with conditions shows only while all of them hold. */
    public static boolean getVisiable(MenuItem item) {
        // Null or empty refs give true and one failing ref hides the item; a ref with no target or
        // no values counts as matched.
        if (item.getRefs() == null) {
            return true;
        }
        for (Ref ref : item.getRefs()) {
            if (!ref.isMatched()) {
                return false;
            }
        }
        return true;
    }
}
