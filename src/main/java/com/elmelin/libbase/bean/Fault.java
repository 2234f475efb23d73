/*
 * Database row for one fault or alarm code: its numeric value, device family, type, hex id, name,
 * reason, advice and time. BigFault reuses all of these fields under its own table. Being
 * Serializable, a Fault can be passed whole as an Intent or Bundle extra.
 */
package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A fault or alarm code with its text and the advice shown for it (superId: the device family).
 */
@Table("fault")
public class Fault implements java.io.Serializable {
    /**
     * Assigned by the ORM on insert and never exposed through an accessor.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int value;
    private int superId;
    private int type;
    private String hexId;
    private String name;
    private String reason;
    private String solution;
    private java.util.Calendar time;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSuperId() {
        return superId;
    }

    public void setSuperId(int superId) {
        this.superId = superId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHexId() {
        return hexId;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reason text is returned as stored, with no language lookup, unlike the advice.
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the advice exactly as stored, which may be a text key rather than readable text.
     */
    public String getSolution() {
        return solution;
    }

    /** The advice in the app's language (the stored text may be a text key). */
    public String getSolution(android.content.Context context) {
        // Null advice gives an empty string rather than null. Any other stored text goes through
        // I18nUtil.getString, so a stored key comes back in the app's current language.
        return solution == null ? "" : com.elmelin.util.i18n.I18nUtil.getString(solution);
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public java.util.Calendar getTime() {
        return time;
    }

    public void setTime(java.util.Calendar time) {
        this.time = time;
    }
}
