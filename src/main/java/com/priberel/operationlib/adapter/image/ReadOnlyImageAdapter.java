/*
 * Adapts ImgShowAdapter to ImageAdapterCallback the same way the editable grid does, turning
 * parent events into openAlbum, removeImage and onImageClick; setData hands the parent the URLs to
 * show.
 */
package com.priberel.operationlib.adapter.image;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos already uploaded (a repair rule's), shown only; a tap opens one.
 */
public class ReadOnlyImageAdapter extends ImgShowAdapter {

    public ReadOnlyImageAdapter(int tagImg) {
        super(tagImg);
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

    public void setData(List<String> urls) {
        // The parent gets a new ArrayList copy, not the caller's list; a null list throws.
        updateImgData(new ArrayList<>(urls));
    }
}
