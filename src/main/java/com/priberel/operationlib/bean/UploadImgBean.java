/*
 * Tracks one image through an upload: the attachment id, the image URL, whether it is uploaded,
 * whether it is a network picture, and a progress value. The flags start false and progress starts
 * at 0.
 */
package com.priberel.operationlib.bean;

public class UploadImgBean {
    private String attach_id;
    private String img_url;
    private boolean is_upload = false;
    private boolean isNetPic = false;
    private int upload_progress = 0;

    public String getAttach_id() {
        return attach_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getUpload_progress() {
        return upload_progress;
    }

    public boolean isIs_upload() {
        return is_upload;
    }

    public boolean isNetPic() {
        return isNetPic;
    }

    /**
     * Reads the same is_upload field as isIs_upload, so both names see every change made by
     * setIs_upload.
     */
    public boolean is_upload() {
        return is_upload;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_upload(boolean is_upload) {
        this.is_upload = is_upload;
    }

    public void setNetPic(boolean netPic) {
        isNetPic = netPic;
    }

    public void setUpload_progress(int upload_progress) {
        this.upload_progress = upload_progress;
    }
}
