/*
 * Callback that reports a clicked child view together with its position.
 */
package com.elmelin.libsweep.widget.controllayout.listener;

import android.view.View;

public interface OnChildClickListener {

    void onClick(View v, int position);

}
