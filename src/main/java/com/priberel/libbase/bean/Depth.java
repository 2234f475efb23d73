package com.priberel.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * The depth of the user's organisation tree, cached beside the OrgPo rows.
 */
public class Depth implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int depth;

    public int getDepth() { return depth; }
    public void setDepth(int depth) { this.depth = depth; }
}
