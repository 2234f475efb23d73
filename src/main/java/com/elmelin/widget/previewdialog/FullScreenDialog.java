/*
 * A dialog with no title bar whose window fills the screen over a transparent background.
 */
package com.elmelin.widget.previewdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

public class FullScreenDialog extends Dialog {


    public FullScreenDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set, which is why it is
        // done in the constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        // These run in onStart, so the window is made transparent and full size each time the
        // dialog is shown.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


}
