package com.priberel.libbase.logic.station;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Whether a storage station's overview still shows the tip about negative load power, kept per
 * user, cloud and station in the local database once the user turns it off.
 */
@Table("station_minus_load_info")
public class StationMinusLoadInfo {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("user_ID")
    private String userID;
    @Column("cloud_ID")
    private String cloudID;
    @Column("ps_ID")
    private String psID;
    @Column("show_Minus_Load")
    private boolean showMinusLoad = true;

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

    public boolean getShowMinusLoad() {
        return showMinusLoad;
    }

    public void setShowMinusLoad(boolean showMinusLoad) {
        this.showMinusLoad = showMinusLoad;
    }
}
