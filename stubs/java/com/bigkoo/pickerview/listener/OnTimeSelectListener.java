// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date picked in a picker built by {@link com.bigkoo.pickerview.builder.TimePickerBuilder}. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
