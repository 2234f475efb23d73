// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.view;

import java.util.Calendar;

/** The settings a picker builder collects. */
public class PickerOptions {
    public String textContentConfirm;
    public String textContentCancel;
    public String textContentTitle;
    public int textColorConfirm;
    public int textColorCancel;
    public int textColorTitle;
    public int textSizeSubmitCancel;
    public int textSizeTitle;
    public int textSizeContent = 18;
    public int bgColorTitle;
    public int bgColorWheel;
    public int textColorCenter;
    public int textColorOut;
    public int dividerColor;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cancelable = true;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public boolean linkage = true;
    public boolean isCenterLabel = true;
    public boolean isDialog;
    public int option1;
    public int option2;
    public int option3;
    public String label1;
    public String label2;
    public String label3;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int startYear;
    public int endYear;
    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;
    public int layoutRes;
    public com.bigkoo.pickerview.listener.CustomListener customListener;
}
