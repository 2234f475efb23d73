/*
 * Entity class that maps one row of the user_display_info table through LiteOrm annotations,
 * linking a user ID, a cloud ID and a power-station ID to one display setting. The setting records
 * whether minus power is shown. The class has only plain getters and setters, and each field is
 * persisted under the column name given in its @Column annotation.
 */
package com.priberel.libhomeplus.bean.station;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 用户显示信息
 */
@Table("user_display_info")
public class UserDisplayInfo {
    /**
     * LiteOrm assigns this key on insert. An id left at 0 before saving is expected and is
     * replaced by the database.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("user_ID")
    private String userID;
    @Column("cloud_ID")
    private String cloudID;
    @Column("ps_ID")
    private String psID;//电站ID
    @Column("is_Show_Minus_Power")
    private int isShowMinusPower; // 1->显示 0->不显示


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getPsID() {
        return psID;
    }

    public void setPsID(String psID) {
        this.psID = psID;
    }

    public int getIsShowMinusPower() {
        return isShowMinusPower;
    }

    public void setIsShowMinusPower(int isShowMinusPower) {
        this.isShowMinusPower = isShowMinusPower;
    }
}
