/*
 * Contract for showing a wait dialog with default text, a string resource or a message, and for
 * hiding it again.
 */
package com.obsato.plug.ui.dialog;

import android.app.ProgressDialog;

public interface DialogControl {
    ProgressDialog showWaitDialog();
    ProgressDialog showWaitDialog(int resid);
    ProgressDialog showWaitDialog(String message);
    void hideWaitDialog();
}
