package com.elmelin.storage.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Base fault codes of a fault-state register (near DB table "fault_code"), keyed by the register
 * name: bit i of the low word is code lowBaseCode + i, of the high word heightBaseCode + i.
 */
@Table("fault_code")
public class FaultCodeBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String key;
    private int lowBaseCode;
    private int heightBaseCode;

    public String getKey() {
        return key;
    }

    public int getLowBaseCode() {
        return lowBaseCode;
    }

    public int getHeightBaseCode() {
        return heightBaseCode;
    }
}
