/*
 * A title-less, centred dialog with a message, an update text button and a close icon. Callers
 * configure it through chained setters that set texts and store two DialogInterface listeners.
 * onClick routes clicks on the button or the icon to those listeners, passing the dialog itself
 * and which = 0.
 */
package com.elmelin.util.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView                     tvUpdate;
    private ImageView                    ivClose;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private TextView                     tvCenter;

    public UpdateDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        tvUpdate = findViewById(R.id.tv_update);
        ivClose = findViewById(R.id.ib_close);
        tvCenter = findViewById(R.id.tv_center);
        tvUpdate.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so the update button and the close icon need distinct ids in
        // the layout.
        if (v.getId() == tvUpdate.getId()) {
            if (positiveListener != null) {
                // which is always 0 here, not BUTTON_POSITIVE or BUTTON_NEGATIVE.
                positiveListener.onClick(this, 0);
            }
        } else if (v.getId() == ivClose.getId()) {
            if (negativeListener != null) {
                negativeListener.onClick(this, 0);
            }
        }
    }

    public UpdateDialog setPositiveButton(int resId, DialogInterface.OnClickListener onClickListener) {
        tvUpdate.setText(resId);
        positiveListener = onClickListener;
        return this;
    }

    public UpdateDialog setNegativeButton(int resId, DialogInterface.OnClickListener onClickListener) {
        // Stores the listener that the close icon triggers.
        negativeListener = onClickListener;
        return this;
    }

    public UpdateDialog setText(int resid) {
        tvCenter.setText(resid);
        return this;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
        ivClose.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

}
