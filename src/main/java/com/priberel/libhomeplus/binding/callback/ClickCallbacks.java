package com.priberel.libhomeplus.binding.callback;

/**
 * Click listener of a binding layout's {@code android:onClick} lambda: forwards the click to the
 * binding with the number of the view it was set on.
 */
public final class ClickCallbacks implements android.view.View.OnClickListener {
    final ClickListener mListener;
    final int mSourceId;

    public ClickCallbacks(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.handleClick(mSourceId , callbackArg_0);
    }

    public interface ClickListener {
        void handleClick(int sourceId , android.view.View callbackArg_0);
    }
}
