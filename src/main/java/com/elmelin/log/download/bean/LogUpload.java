package com.elmelin.log.download.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A log the device can export (near DB table "log_upload"): the value written to select it
 * (address), its bit in the device's log-status bitmap (signbit), its description, and the file
 * name it was saved under.
 */
@Table("log_upload")
public class LogUpload {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int address;
    private long signbit;
    private String description;
    private String filename;

    public int getAddress() {
        return address;
    }

    public long getSignbit() {
        return signbit;
    }

    public String getDescription() {
        return description;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
