/*
 * Tracks a group of EditText fields and reports after each edit whether every tracked field holds
 * text. handleEditText seeds two maps with each field's current text and emptiness, then attaches
 * a watcher that updates both maps and notifies the change listener. Non-empty text is also handed
 * to the reject listener while it changes. dataMapFull reads the stored text afterwards, and
 * getSafeTextSelection clamps a cursor index to a view's text length.
 */
package com.priberel.librobot.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HandleTextWatchUtil {
    /**
     * Per-field flag, true while the field's text is non-empty; iteration follows the order the
     * fields were registered.
     */
    public HashMap<View, Boolean> mTextMap = new LinkedHashMap<>();
    public HashMap<View, String> mDataMap = new LinkedHashMap<>();

    public void handleEditText(List<EditText> datas, final TextChangeListener listener, final TextRejectListener rejectListener) {
        for (EditText editText : datas) {
            // Seeding from the current text makes prefilled fields count as filled before any edit
            // happens.
            mDataMap.put(editText, editText.getText().toString());
            mTextMap.put(editText, !TextUtils.isEmpty(editText.getText().toString()));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on each non-empty change, before afterTextChanged updates the maps for
                    // this edit.
                    if (!TextUtils.isEmpty(s.toString())) rejectListener.rejectData(s.toString(), editText);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())){
                        mTextMap.put(editText, false);
                    } else {
                        mTextMap.put(editText, true);
                    }
                    mDataMap.put(editText, s.toString());
                    boolean isEnabled = true;
                    // Any empty field makes the report false, including fields registered by
                    // earlier calls; the listener receives exactly one call per edit either way.
                    for (Boolean value : mTextMap.values()) {
                        if (!value) {
                            isEnabled = false;
                            listener.handleChange(false, s.toString(), editText);
                            break;
                        }
                    }
                    if (isEnabled) {
                        listener.handleChange(true, s.toString(), editText);
                    }
                }
            });
        }
    }

    /**
     * True when no stored text is empty, so also true when no fields have been registered.
     */
    public boolean dataMapFull() {
        for (Map.Entry<View, String> viewStringEntry : mDataMap.entrySet()) {
            if (TextUtils.isEmpty(viewStringEntry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static int getSafeTextSelection(TextView textView, int index) {
        if(textView == null || textView.getText() == null) {
            return 0;
        }

        // Only the upper bound is clamped: index 10 on "abc" gives 3, while a negative index is
        // returned unchanged.
        return Math.min(textView.getText().length(), index);
    }

    public interface TextChangeListener {
        void handleChange(boolean isAllHasValue, String text, EditText editText);
    }

    public interface TextRejectListener {
        void rejectData(String Value, EditText editText);
    }
}
