/*
 * Builds the editors' whole screen in code. The constructor sets a padded vertical LinearLayout
 * with a title as the activity's content, and field and button then append rows in call order, so
 * the order of calls is the order on screen. Two static helpers normalise typed times and turn
 * them into the charger's seconds.
 */
package com.priberel.libhomeplus.ui.station.charging;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain form the charging-mode editors share: a column of labelled fields and a save button.
 */
class ChargingEditForm {

    final LinearLayout root;

    ChargingEditForm(Activity activity, String title) {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, so a density of 2.0 gives 32 px of padding.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        activity.setContentView(root);
    }

    EditText field(String label, String value, boolean decimal) {
        TextView labelView = new TextView(root.getContext());
        labelView.setText(label);
        root.addView(labelView);
        EditText edit = new EditText(root.getContext());
        // A true decimal flag gives a numeric keyboard with a decimal point; otherwise a time
        // keyboard is used for the "HH:mm" fields.
        edit.setInputType(decimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        edit.setText(value == null ? "" : value);
        root.addView(edit);
        return edit;
    }

    void button(String text, View.OnClickListener listener) {
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    /** "H:mm" or "HH:mm" within a day, as "HH:mm"; anything else is null. */
    static String time(String text) {
        // Only outer blanks are trimmed: "8:5" becomes "08:05", while "8 : 30", ":30", "8:",
        // "8:30:00" and "24:00" all give null.
        String[] parts = text.trim().split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            int h = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            if (h < 0 || h > 23 || m < 0 || m > 59) {
                return null;
            }
            return String.format(java.util.Locale.US, "%02d:%02d", h, m);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Today's "HH:mm" as the charger keeps it: epoch seconds plus the zone offset. */
    static String chargerSeconds(String hhmm) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        // The start of today in local time as epoch seconds, plus the first value parseTime gives
        // for the time, plus the offset from TimeUtils; the same "HH:mm" therefore gives a
        // different value each day.
        long seconds = day.getTimeInMillis() / 1000L
                + com.priberel.libhomeplus.util.TimeUtils.parseTime(hhmm).first
                + com.priberel.libhomeplus.util.TimeUtils.getTimeOffset();
        return String.valueOf(seconds);
    }
}
