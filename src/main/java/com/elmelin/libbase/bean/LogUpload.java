package com.elmelin.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A log the device can send by YModem: the value written to select it (address), the bit of "查询日志状态" that says it exists (signbit), and the name it is saved under.
 */
@Table("log_upload")
public class LogUpload {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private int address;
    private long signbit;
    private String name;
    private String description;
    private String saveName;
    private boolean isOneKey;
    private boolean checked;

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public long getSignbit() {
        return signbit;
    }

    public void setSignbit(long signbit) {
        this.signbit = signbit;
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

    public String getSaveName() {
        return saveName;
    }

    /** The name of the file the log is saved as. */
    public String getFilename() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public boolean getIsOneKey() {
        return isOneKey;
    }

    public void setIsOneKey(boolean isOneKey) {
        this.isOneKey = isOneKey;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
