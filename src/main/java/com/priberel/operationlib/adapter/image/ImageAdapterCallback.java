package com.priberel.operationlib.adapter.image;

/**
 * What a screen with an image grid does for its cells: add photos from the album, remove one, and open
 * one (the form's own photos, tag 200, or the photos of a repair rule, tag 100). A screen names the
 * last one either way.
 */
public interface ImageAdapterCallback {
    void openAlbum();

    void removeImage(int position);

    default void onImageClick(int position, int imgType) {
        previewImage(position, imgType);
    }

    default void previewImage(int position, int imgType) {
        onImageClick(position, imgType);
    }
}
