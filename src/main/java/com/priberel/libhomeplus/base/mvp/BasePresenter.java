package com.priberel.libhomeplus.base.mvp;

import java.lang.ref.WeakReference;

/**
 * A presenter holding its view weakly between attachView and detachView.
 */
public class BasePresenter<V extends IView> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /** The attached view; throws once the view has gone, which the callers catch. */
    public V getViewOrThrow() throws NullViewException {
        V view = getView();
        if (view == null) {
            throw new NullViewException();
        }
        return view;
    }

    /** The presenter's view is no longer attached. */
    public static class NullViewException extends Exception {
        public NullViewException() {
            super("view not attached");
        }
    }
}
