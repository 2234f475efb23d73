/*
 * Holds one organisation row, filled from JSON and kept in a local LiteOrm table keyed by org_id.
 * Its getters and setters only copy fields.
 */
package com.priberel.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * An organisation of the user's tree (getOrgListByUserId), cached in the app's database.
 */
public class OrgPo implements Serializable {
    /**
     * With BY_MYSELF the database assigns no key, so org_id must be set from the server row before
     * the object is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private long org_id;
    /**
     * Holds the id of another organisation row; 0 stays when the JSON leaves it out.
     */
    private long up_org_id;
    private String org_name;
    private String org_code;
    private int org_level;

    public long getOrg_id() { return org_id; }
    public void setOrg_id(long org_id) { this.org_id = org_id; }
    public long getUp_org_id() { return up_org_id; }
    public void setUp_org_id(long up_org_id) { this.up_org_id = up_org_id; }
    public String getOrg_name() { return org_name; }
    public void setOrg_name(String org_name) { this.org_name = org_name; }
    public String getOrg_code() { return org_code; }
    public void setOrg_code(String org_code) { this.org_code = org_code; }
    public int getOrg_level() { return org_level; }
    public void setOrg_level(int org_level) { this.org_level = org_level; }
}
