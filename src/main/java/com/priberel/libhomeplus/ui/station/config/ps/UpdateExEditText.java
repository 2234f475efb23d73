/*
 * Edit text that differs from its base only in how it configures the soft keyboard: it makes sure
 * the keyboard keeps its action key instead of hiding it.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.elmelin.widget.ExEditText;

public class UpdateExEditText extends ExEditText {
    public UpdateExEditText(Context context) {
        super(context);
    }

    public UpdateExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateExEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection != null) { // keep the enter action key
            // Clears the flag that suppresses the enter action, which multi-line fields set. The
            // keyboard then shows the configured action rather than only a newline key.
            outAttrs.imeOptions = outAttrs.imeOptions & ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }
}
