/*
 * Plain holder of one parameter's settings, made of getter and setter pairs with no logic. Every
 * field except refs starts as null or false, so readers must check a value before using it. The
 * lists and groups are held by reference, not copied.
 */
package com.elmelin.wifixmlparam.bean.config;

import com.elmelin.bean.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of the WiFi parameter XML: its register (or virtual point), how it is edited, its
 * options, the registers written together with it (binds, in order), the confirm write, the
 * conditions it shows under and, for a multi-register item, its groups.
 */
public class MenuItem {
    private String name;
    private String description;
    /**
     * Null until set; enum values are NUMBER, STRING, LIST and SWITCH.
     */
    private ControlType controlType;
    private Register register;
    private VirtualPoint virtualPoint;
    private NumberAttri numberAttri;
    private SwitchAttri switchAttri;
    private List<MenuItemOption> listAttri;
    /**
     * Pairs a text key with a Register and keeps the order given; null until set.
     */
    private List<KeyValue<String, Register>> binds;
    private ModifyConfirm modifyConfirm;
    /**
     * Starts empty rather than null, unlike listAttri, binds and groups, so a loop over it needs
     * no null check unless setRefs is given null.
     */
    private List<Ref> refs = new ArrayList<>();
    /**
     * An ArrayList, matching what MultiEditTextListAdapter.setGroupItems takes.
     */
    private ArrayList<Group> groups;
    private String groupName;
    /**
     * False unless set.
     */
    private boolean unique;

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

    public VirtualPoint getVirtualPoint() {
        return virtualPoint;
    }

    public void setVirtualPoint(VirtualPoint virtualPoint) {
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

    public List<KeyValue<String, Register>> getBinds() {
        return binds;
    }

    public void setBinds(List<KeyValue<String, Register>> binds) {
        this.binds = binds;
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

    /**
     * May replace the empty default with null.
     */
    public void setRefs(List<Ref> refs) {
        this.refs = refs;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    /**
     * The adapter edits these same Group objects, so their input values change here too.
     */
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
}
