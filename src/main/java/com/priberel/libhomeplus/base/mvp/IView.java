/*
 * Screen contract: supplies a Context, shows or cancels a loading tip, and shows a message.
 */
package com.priberel.libhomeplus.base.mvp;

import android.content.Context;

public interface IView {
    Context getContext();
    void showLoading(String tip);
    void cancelLoading();
    void showToast(String msg);

}
