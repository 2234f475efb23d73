package com.elmelin.libbase.bean.config;

/**
 * One choice of a LIST item: the register value, its text, an optional confirmation message, the virtual points it sets and the conditions it shows under.
 */
public class MenuItemOption {
    private int value;
    private String name;
    private String description;
    private boolean confirm;
    private String msg;
    private java.util.List<Set> sets;
    private java.util.List<Ref> refs;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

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

    public java.util.List<Set> getSets() {
        return sets;
    }

    public void setSets(java.util.List<Set> sets) {
        this.sets = sets;
    }

    public java.util.List<Ref> getRefs() {
        return refs;
    }

    public void setRefs(java.util.List<Ref> refs) {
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
