package com.priberel.chinahome.generated.callback;

/**
 * Click listener of a binding layout's {@code android:onClick} lambda: forwards the click to the
 * binding with the number of the view it was set on.
 */
public final class ClickHandler implements android.view.View.OnClickListener {
    final ClickCallback mListener;
    final int mSourceId;

    public ClickHandler(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
