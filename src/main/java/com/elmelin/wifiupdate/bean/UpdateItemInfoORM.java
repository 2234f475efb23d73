package com.elmelin.wifiupdate.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A package offered for one device (by SN), kept so that an SN-targeted package is offered again
 * only when the cloud dates it later; with the local path once it is downloaded.
 */
@Table("update_item_info")
public class UpdateItemInfoORM implements Serializable {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String dev_type_id;
    private String device_model_id;
    private long update_time_stamp;
    private String versions;
    private String localPath;
    private String url;
    private String sn;
    /** "2" = downloaded. */
    private String state;

    public UpdateItemInfoORM() {
    }

    public UpdateItemInfoORM(String dev_type_id, String device_model_id, long update_time_stamp, String versions,
                             String localPath, String url, String sn, String state) {
        this.dev_type_id = dev_type_id;
        this.device_model_id = device_model_id;
        this.update_time_stamp = update_time_stamp;
        this.versions = versions;
        this.localPath = localPath;
        this.url = url;
        this.sn = sn;
        this.state = state;
    }

    public String getDev_type_id() {
        return dev_type_id;
    }

    public long getUpdate_time_stamp() {
        return update_time_stamp;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public String getSn() {
        return sn;
    }
}
