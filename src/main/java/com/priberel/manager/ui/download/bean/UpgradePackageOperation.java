/*
 * Maps one stored upgrade package record to a LiteOrm table: apply type, device model, expiry
 * text, file names, path and signature, keyed by an auto-increment id. The string constants equal
 * the @Column names one for one.
 */
package com.priberel.manager.ui.download.bean;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("MBRomPackageInfoModel")
@Keep
public class UpgradePackageOperation {
    /**
     * LiteOrm assigns this on insert because of AUTO_INCREMENT, and this class has no accessor for
     * it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("applyType")
    private int applyType;
    @Column("deviceModel")
    private String deviceModel;
    /**
     * Stored as text only; UpgradePackageInfoBean also has a Long expiry_date_stamp, and this
     * record has no column for it.
     */
    @Column("expiryDate")
    private String expiryDate;
    @Column("fileFullName")
    private String fileFullName;
    @Column("fileName")
    private String fileName;
    @Column("filePath")
    private String filePath;
    @Column("signature")
    private String signature;
    public static final String FILE_NAME = "fileName";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String APPLY_TYPE = "applyType";
    public static final String FILE_PATH = "filePath";
    public static final String FILE_FULL_NAME = "fileFullName";
    public static final String SIGNATURE = "signature";
    public static final String EXPIRY_DATE = "expiryDate";

    /**
     * Static, and returns the column-name constant DEVICE_MODEL, that is "deviceModel", never any
     * instance's deviceModel value.
     */
    public static String getMachineName() {
        return DEVICE_MODEL;
    }

    public int getApplyType() {
        return applyType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFileFullName() {
        return fileFullName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSignature() {
        return signature;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFileFullName(String fileFullName) {
        this.fileFullName = fileFullName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
