package com.elmelin.widget.dialog;

import android.content.Context;

/**
 * The builder of the standard dialog under the name some screens use.
 */
public class CommonDialogBuilder extends com.elmelin.widget.CommonDialog.Builder {
    public CommonDialogBuilder(Context context) {
        super(context);
    }
}
