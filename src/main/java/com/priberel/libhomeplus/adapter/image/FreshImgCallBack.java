package com.priberel.libhomeplus.adapter.image;

/**
 * Callbacks an ImgAdapter fires from item clicks; every position passed in is the adapter position
 * of the tapped cell.
 */
public interface FreshImgCallBack {
    /**
     * 更新GridView图片显示
     *
     * @param position
     */
    void updateGvImgShow(int position);

    /**
     * 预览图片
     *
     * @param position
     */
    void previewImg(int position, int tag);

    /**
     * 打开系统相册
     */
    void openGallery();
}
