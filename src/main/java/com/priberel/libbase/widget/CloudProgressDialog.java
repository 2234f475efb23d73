package com.priberel.libbase.widget;

import android.content.Context;

/**
 * The loading dialog with a text tip: the same dialog as {@link com.elmelin.common.CloudProgressDialog}.
 */
public class CloudProgressDialog extends com.elmelin.common.CloudProgressDialog {

    public CloudProgressDialog(Context context, String loadingTip) {
        super(context, loadingTip);
    }
}
