package com.elmelin.widget.dialog;

import android.content.Context;

/**
 * The standard dialog set up in the "new CommonDialog(context)...show()" form: a
 * {@link com.elmelin.widget.CommonDialog.Builder}.
 */
public class CommonDialog extends com.elmelin.widget.CommonDialog.Builder {
    public CommonDialog(Context context) {
        super(context);
    }
}
