package com.priberel.libhomeplus.base.mvp;

/**
 * The view side that an MVP screen (fragment or activity) hands to its presenter.
 */
public interface MvpView extends IView {
}
