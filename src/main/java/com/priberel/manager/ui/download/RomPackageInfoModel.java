/*
 * Describes one stored ROM package record for LiteOrm: the machine type it targets, the file's
 * absolute path, its name and a boxed validity timestamp, keyed by an auto-increment id.
 */
package com.priberel.manager.ui.download;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("MBRomPackageInfoModel")
@Keep
public class RomPackageInfoModel implements Serializable {
    private static final long serialVersionUID = -1694147455843003025L;
    /**
     * LiteOrm assigns this on insert because of AUTO_INCREMENT, and this class has no getter or
     * setter for it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("machineType")
    private String machineType;
    @Column("romAbsolutePath")
    private String romAbsolutePath;
    @Column("romName")
    private String romName;
    /**
     * Boxed, so it stays null until set; the column is named validate_data while the field is
     * validateDate.
     */
    @Column("validate_data")
    private Long validateDate;
    public static final String ROM_NAME = "romName";
    public static final String VALIDATE_DATA = "validate_data";

    public String getMachineType() {
        return machineType;
    }

    public String getRomAbsolutePath() {
        return romAbsolutePath;
    }

    public String getRomName() {
        return romName;
    }

    public Long getValidateDate() {
        return validateDate;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public void setRomAbsolutePath(String romAbsolutePath) {
        this.romAbsolutePath = romAbsolutePath;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public void setValidateDate(Long validateDate) {
        this.validateDate = validateDate;
    }
}
