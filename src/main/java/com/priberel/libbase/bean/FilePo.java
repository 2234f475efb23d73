/*
 * Holds the fields of one upload form as strings plus an upload flag, each read and written
 * through a getter and setter pair named after the field. Nothing here checks or fills in values:
 * unset strings stay null and upload_tag stays false.
 */
package com.priberel.libbase.bean;

import java.io.Serializable;

/**
 * The form of a file upload (OkHttpUploadFileUtils).
 */
public class FilePo implements Serializable {
    /**
     * bucketName and key are separate strings, and nothing here derives key from file_name.
     */
    private String bucketName;
    private String key;
    private String system;
    private String file_name;
    private String file_type;
    private String operation;
    private String operator_id;
    private String operator_name;
    /** Whether the file has been uploaded. */
    private boolean upload_tag;

    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getSystem() { return system; }
    public void setSystem(String system) { this.system = system; }
    public String getFile_name() { return file_name; }
    public void setFile_name(String file_name) { this.file_name = file_name; }
    public String getFile_type() { return file_type; }
    public void setFile_type(String file_type) { this.file_type = file_type; }
    public String getOperation() { return operation; }
    public void setOperation(String operation) { this.operation = operation; }
    public String getOperator_id() { return operator_id; }
    public void setOperator_id(String operator_id) { this.operator_id = operator_id; }
    public String getOperator_name() { return operator_name; }
    public void setOperator_name(String operator_name) { this.operator_name = operator_name; }
    /**
     * Returns false until setUpload_tag(true) is called.
     */
    public boolean isUpload_tag() { return upload_tag; }
    public void setUpload_tag(boolean upload_tag) { this.upload_tag = upload_tag; }
}
