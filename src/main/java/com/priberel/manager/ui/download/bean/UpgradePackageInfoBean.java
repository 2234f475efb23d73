/*
 * Carries one upgrade package entry: the device type and model it applies to, the file's names,
 * key, path, URL, size and signature, its expiry as text and as a Long stamp, and creation
 * details. Two flags, select and isDownLoad, sit beside the other data and start as false. Every
 * member is a plain field with a getter and a setter that stores the value unchecked.
 */
package com.priberel.manager.ui.download.bean;

import androidx.annotation.Keep;

@Keep
public class UpgradePackageInfoBean {
    private String apply_country_name;
    /**
     * This and the other int fields default to 0 when unset, so a 0 cannot be told apart from an
     * absent value.
     */
    private int apply_type;
    private int country_id;
    private String create_time;
    private int create_user_id;
    private String description;
    private String dev_model;
    private String dev_type;
    private int device_model_id;
    private int device_type_id;
    /**
     * A text status held separately from the Boolean isDownLoad flag; setting one never changes
     * the other.
     */
    private String download_status;
    /**
     * Expiry is held twice, as text here and as a boxed Long stamp next. The two are set
     * independently and nothing keeps them in step, and the stamp stays null until set.
     */
    private String expiry_date;
    private Long expiry_date_stamp;
    private String file_full_name;
    private int file_id;
    private String file_key;
    private String file_name;
    private String file_path;
    /**
     * An int, so it cannot hold a value above 2,147,483,647.
     */
    private int file_size;
    private String file_url;
    private String hint;
    /**
     * Boxed and starting at false. setSelect(null) makes getSelect return null, and unboxing that
     * in a condition throws NullPointerException.
     */
    private Boolean select = false;
    private String signature;
    private String target_version;
    private String upgrade_file_key;
    private String user_account;
    /**
     * Named isDownLoad but reached through getDownLoad and setDownLoad; like select, it starts
     * false and becomes null only if null is passed in.
     */
    private Boolean isDownLoad = false;

    public String getApply_country_name() {
        return apply_country_name;
    }

    public int getApply_type() {
        return apply_type;
    }

    public int getCountry_id() {
        return country_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public String getDescription() {
        return description;
    }

    public String getDev_model() {
        return dev_model;
    }

    public String getDev_type() {
        return dev_type;
    }

    public int getDevice_model_id() {
        return device_model_id;
    }

    public int getDevice_type_id() {
        return device_type_id;
    }

    /**
     * Returns the boxed flag. Boolean.TRUE.equals(getDownLoad()) gives false for both false and
     * null.
     */
    public Boolean getDownLoad() {
        return isDownLoad;
    }

    public String getDownload_status() {
        return download_status;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public Long getExpiry_date_stamp() {
        return expiry_date_stamp;
    }

    public String getFile_full_name() {
        return file_full_name;
    }

    public int getFile_id() {
        return file_id;
    }

    public String getFile_key() {
        return file_key;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getFile_size() {
        return file_size;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getHint() {
        return hint;
    }

    public Boolean getSelect() {
        return select;
    }

    public String getSignature() {
        return signature;
    }

    public String getTarget_version() {
        return target_version;
    }

    public String getUpgrade_file_key() {
        return upgrade_file_key;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setApply_country_name(String apply_country_name) {
        this.apply_country_name = apply_country_name;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDev_model(String dev_model) {
        this.dev_model = dev_model;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public void setDevice_model_id(int device_model_id) {
        this.device_model_id = device_model_id;
    }

    public void setDevice_type_id(int device_type_id) {
        this.device_type_id = device_type_id;
    }

    public void setDownLoad(Boolean downLoad) {
        isDownLoad = downLoad;
    }

    public void setDownload_status(String download_status) {
        this.download_status = download_status;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setExpiry_date_stamp(Long expiry_date_stamp) {
        this.expiry_date_stamp = expiry_date_stamp;
    }

    public void setFile_full_name(String file_full_name) {
        this.file_full_name = file_full_name;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public void setFile_key(String file_key) {
        this.file_key = file_key;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTarget_version(String target_version) {
        this.target_version = target_version;
    }

    public void setUpgrade_file_key(String upgrade_file_key) {
        this.upgrade_file_key = upgrade_file_key;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
