/*
 * A View subclass with only a Context constructor, adding no drawing or state of its own.
 */
package com.obsato.plug.ui.datepick.WheelDatePick;

import android.content.Context;
import android.view.View;

public class WheelDatePick extends View {

    public WheelDatePick(Context context) {
        super(context);
    }

    private void init(Context context) {



    }
}
