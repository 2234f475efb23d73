/*
 * Single-method callback whose onDismiss receives the affected object as a plain Object.
 */
package com.obsato.plug.ui.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
