package com.elmelin.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The full-screen preview of a photo with two actions under it: delete (left) and replace (right).
 */
public class PhotoPreviewDialog extends PreviewDialog {

    public interface OnActionListener {
        void onReplace(PhotoPreviewDialog dialog, ImageView view);

        void onDelete(PhotoPreviewDialog dialog, ImageView view);
    }

    public PhotoPreviewDialog(Context context, String deleteText, String replaceText) {
        super(context, deleteText, replaceText);
    }

    public void setOnActionListener(final OnActionListener listener) {
        setActionListener(new ActionListener() {
            @Override
            public void onLeftClick(PreviewDialog dialog, ImageView imageView) {
                listener.onDelete(PhotoPreviewDialog.this, imageView);
            }

            @Override
            public void onRightClick(PreviewDialog dialog, ImageView imageView) {
                listener.onReplace(PhotoPreviewDialog.this, imageView);
            }
        });
    }

    public void showImage(String url) {
        show(url);
    }

    /** Shows another photo in the open preview (after a replace). */
    public void setImageUrl(String url) {
        setUrl(url);
    }
}
