/*
 * Organisation record that greenDAO stores through OrgPoDao, with org_id as the row key and the
 * other three fields as plain columns. All fields are boxed, so each one can be null, and null is
 * written as a NULL column.
 */
package com.priberel.libsungrow.entity.po;

import java.io.Serializable;

/**
 * One organisation of the signed-in user's tree, kept in the "org-info-db" database
 * (getOrgListByUserId: {depth, list}).
 */
public class OrgPo implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized copies readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A Long rather than a long lets a new entity have no key; on insert, OrgPoDao lets SQLite
     * assign one and writes it back here.
     */
    private Long org_id;
    private String org_name;
    private Long up_org_id;
    private Integer org_level;

    public OrgPo() {
    }

    /**
     * OrgPoDao.readEntity builds rows through this constructor in column order, so the parameter
     * order must keep matching that order.
     */
    public OrgPo(Long org_id, String org_name, Long up_org_id, Integer org_level) {
        this.org_id = org_id;
        this.org_name = org_name;
        this.up_org_id = up_org_id;
        this.org_level = org_level;
    }

    public Long getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Long org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public Long getUp_org_id() {
        return up_org_id;
    }

    public void setUp_org_id(Long up_org_id) {
        this.up_org_id = up_org_id;
    }

    public Integer getOrg_level() {
        return org_level;
    }

    public void setOrg_level(Integer org_level) {
        this.org_level = org_level;
    }
}
