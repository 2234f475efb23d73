package com.elmelin.wifixmlparam.bean.config;

import java.util.List;

/**
 * An option of a LIST item: the register value and its text; unique marks the default choice,
 * confirm asks msg first, sets are the writes that go with it, refs the conditions it shows under.
 */
public class MenuItemOption {
    private int value;
    private String description;
    private boolean unique;
    private boolean confirm;
    private String msg;
    private List<Set> sets;
    private List<Ref> refs;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Set> getSets() {
        return sets;
    }

    public void setSets(List<Set> sets) {
        this.sets = sets;
    }

    public List<Ref> getRefs() {
        return refs;
    }

    public void setRefs(List<Ref> refs) {
        this.refs = refs;
    }

    /** An option with conditions shows only while all of them hold. */
    public static boolean getVisiable(MenuItemOption option) {
        if (option.getRefs() == null) {
            return true;
        }
        for (Ref ref : option.getRefs()) {
            if (!ref.isMatched()) {
                return false;
            }
        }
        return true;
    }
}
