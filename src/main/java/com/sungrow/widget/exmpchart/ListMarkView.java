package com.sungrow.widget.exmpchart;

import android.content.Context;

/**
 * The chart marker that lists texts for the highlighted x: the same widget as
 * {@link com.priberel.libhomeplus.widget.ListMarkView}, under the name the chart files import.
 */
public class ListMarkView extends com.priberel.libhomeplus.widget.ListMarkView {

    /** Gives the texts shown for the highlighted x position. */
    public interface OnMarkerViewShowListener
            extends com.priberel.libhomeplus.widget.ListMarkView.OnMarkerViewShowListener {
    }

    public ListMarkView(Context context) {
        super(context);
    }
}
