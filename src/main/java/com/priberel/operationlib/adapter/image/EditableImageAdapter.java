/*
 * Adapts ImgUploadAdapter to ImageAdapterCallback. setCallback turns the parent's gallery, removal
 * and preview events into openAlbum, removeImage and onImageClick. setImages gives the parent an
 * ArrayList of the images to show.
 */
package com.priberel.operationlib.adapter.image;

import com.priberel.operationlib.bean.UploadImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos a form is about to upload: an add cell while below the limit, a delete mark on each.
 */
public class EditableImageAdapter extends ImgUploadAdapter {

    public EditableImageAdapter(int tagImg, int maxImgCount) {
        // The tag is passed back with each preview event, so the callback can tell which grid it
        // came from.
        super(tagImg, maxImgCount);
    }

    public void setCallback(final ImageAdapterCallback callback) {
        setImgShowFresh(new FreshImgCallBack() {
            @Override
            public void openGallery() {
                callback.openAlbum();
            }

            @Override
            public void updateGvImgShow(int position) {
                callback.removeImage(position);
            }

            @Override
            public void previewImg(int position, int mTagImg) {
                callback.onImageClick(position, mTagImg);
            }
        });
    }

    public void setImages(List<UploadImgBean> images) {
        // The parent takes an ArrayList: an ArrayList is passed through as it is, and any other
        // list is copied into a new one.
        updateImgData(images instanceof ArrayList ? (ArrayList<UploadImgBean>) images : new ArrayList<>(images));
    }

    public void setData(List<UploadImgBean> images) {
        // Same as setImages.
        setImages(images);
    }
}
