/*
 * Tracks one image in an upload: its attachment id, its URL, whether it is uploaded, an int
 * progress value and whether it is a network picture. It starts as not uploaded, at progress 0 and
 * not a network picture. Progress is stored with no range check.
 */
package com.priberel.libhomeplus.bean;

public class UploadImgBean {

    private String  attach_id;

    private boolean is_upload = false;

    private int upload_progress = 0;

    private boolean isNetPic =false;

    private String img_url;

    public String getAttach_id() {
        return attach_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getUpload_progress() {
        return upload_progress;
    }

    /**
     * Returns the same field as is_upload(), so the two getters always agree.
     */
    public boolean isIs_upload() {
        return is_upload;
    }

    public boolean isNetPic() {
        return isNetPic;
    }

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

    /**
     * The setter is named setNetPic although the field is isNetPic.
     */
    public void setNetPic(boolean netPic) {
        isNetPic = netPic;
    }

    public void setUpload_progress(int upload_progress) {
        this.upload_progress = upload_progress;
    }
}
