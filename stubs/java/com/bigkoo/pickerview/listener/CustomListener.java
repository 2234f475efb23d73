// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the custom layout of a picker to wire up its views. */
public interface CustomListener {
    void customLayout(View v);
}
