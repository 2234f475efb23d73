// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.PickerOptions;
import com.bigkoo.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Wheels for year, month, day, hour, minute and second (those the type switches on), kept within the
 * allowed range. Submit reads the fields back through {@link WheelTime#dateFormat}.
 */
public class TimePickerView extends BasePickerView {

    /** Older API: which fields are shown. */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_HOUR_MIN, YEAR
    }

    /** Told the picked date; both the newer (with the view) and the older form are called. */
    public interface OnTimeSelectListener {
        default void onTimeSelect(Date date, View v) {
        }

        default void onTimeSelect(Date date) {
        }
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    private final PickerOptions options;
    private OnTimeSelectListener listener;
    private com.bigkoo.pickerview.listener.OnTimeSelectListener listener4;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar selected = Calendar.getInstance();
    private boolean cyclic;
    private Date minDate;
    private Date maxDate;

    /** Older API: a picker of the given type, configured with setters. */
    public TimePickerView(Context context, Type type) {
        this(context, new PickerOptions());
        options.type = typeFlags(type);
    }

    private TimePickerView(Context context, PickerOptions options) {
        super(context);
        this.options = options;
        applyStyle(options);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheelContainer.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            final int index = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                readWheels();
                if (index <= 1) {
                    refreshWheels();
                }
            });
        }
        if (options.date != null) {
            selected.setTime(options.date.getTime());
        }
    }

    private static boolean[] typeFlags(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return new boolean[]{true, true, true, false, false, false};
            case HOURS_MINS:
                return new boolean[]{false, false, false, true, true, false};
            case MONTH_DAY_HOUR_MIN:
                return new boolean[]{false, true, true, true, true, false};
            case YEAR_MONTH:
                return new boolean[]{true, true, false, false, false, false};
            case YEAR_MONTH_DAY_HOUR_MIN:
                return new boolean[]{true, true, true, true, true, false};
            case YEAR:
                return new boolean[]{true, false, false, false, false, false};
            default:
                return new boolean[]{true, true, true, true, true, true};
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Older API: the years offered. */
    public void setRange(int startYear, int endYear) {
        options.startYear = startYear;
        options.endYear = endYear;
    }

    /** Older API: the date shown first. */
    public void setTime(Date date) {
        selected.setTime(date == null ? new Date() : date);
    }

    public void setDate(Calendar date) {
        selected.setTime(date == null ? new Date() : date.getTime());
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Older API: false keeps the picker from going past now. */
    public void showFutureTime(boolean show) {
        if (!show) {
            maxDate = new Date();
        }
    }

    public void setMinDate(Date date) {
        this.minDate = date;
    }

    public void setMaxDate(Date date) {
        this.maxDate = date;
    }

    /** The callback of pickers built by {@link com.bigkoo.pickerview.builder.TimePickerBuilder}. */
    public void setOnTimeSelectListener(com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        this.listener4 = listener;
    }

    void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private Calendar lowest() {
        Calendar c = Calendar.getInstance();
        if (options.startDate != null) {
            c.setTime(options.startDate.getTime());
        } else {
            c.set(options.startYear > 0 ? options.startYear : DEFAULT_START_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (minDate != null && minDate.after(c.getTime())) {
            c.setTime(minDate);
        }
        return c;
    }

    private Calendar highest() {
        Calendar c = Calendar.getInstance();
        if (options.endDate != null) {
            c.setTime(options.endDate.getTime());
        } else {
            c.set(options.endYear > 0 ? options.endYear : DEFAULT_END_YEAR, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (maxDate != null && maxDate.before(c.getTime())) {
            c.setTime(maxDate);
        }
        return c;
    }

    @Override
    protected void beforeShow() {
        clampSelected();
        refreshWheels();
    }

    private void clampSelected() {
        Calendar low = lowest();
        Calendar high = highest();
        if (selected.before(low)) {
            selected.setTime(low.getTime());
        } else if (selected.after(high)) {
            selected.setTime(high.getTime());
        }
    }

    private void refreshWheels() {
        Calendar low = lowest();
        Calendar high = highest();
        int year = selected.get(Calendar.YEAR);
        fill(0, low.get(Calendar.YEAR), high.get(Calendar.YEAR), year, options.labelYear);
        int minMonth = year == low.get(Calendar.YEAR) ? low.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == high.get(Calendar.YEAR) ? high.get(Calendar.MONTH) + 1 : 12;
        fill(1, minMonth, maxMonth, selected.get(Calendar.MONTH) + 1, options.labelMonth);
        int month = selected.get(Calendar.MONTH) + 1;
        boolean lowMonth = year == low.get(Calendar.YEAR) && month == low.get(Calendar.MONTH) + 1;
        boolean highMonth = year == high.get(Calendar.YEAR) && month == high.get(Calendar.MONTH) + 1;
        int minDay = lowMonth ? low.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = highMonth ? high.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(2, minDay, maxDay, selected.get(Calendar.DAY_OF_MONTH), options.labelDay);
        fill(3, 0, 23, selected.get(Calendar.HOUR_OF_DAY), options.labelHours);
        fill(4, 0, 59, selected.get(Calendar.MINUTE), options.labelMinutes);
        fill(5, 0, 59, selected.get(Calendar.SECOND), options.labelSeconds);
    }

    private void fill(int index, int min, int max, int value, String label) {
        NumberPicker wheel = wheels[index];
        boolean shown = options.type != null && index < options.type.length && options.type[index];
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (max < min) {
            max = min;
        }
        String[] texts = new String[max - min + 1];
        for (int i = 0; i < texts.length; i++) {
            // Each value gets the label appended here, whatever isCenterLabel says. In the
            // library, isCenterLabel(true) shows the label only once, beside the centre item.
            texts[i] = String.format(Locale.getDefault(), index == 0 ? "%d" : "%02d", min + i) + (label == null ? "" : label);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    private void readWheels() {
        int year = wheels[0].getValue();
        int month = wheels[1].getValue() - 1;
        Calendar probe = Calendar.getInstance();
        probe.set(year, month, 1);
        int day = Math.min(wheels[2].getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        selected.set(year, month, day, wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        clampSelected();
    }

    @Override
    protected void onSubmit(View clickView) {
        readWheels();
        String text = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1, selected.get(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), selected.get(Calendar.SECOND));
        Date date;
        try {
            date = WheelTime.dateFormat.parse(text);
        } catch (ParseException e) {
            date = selected.getTime();
        }
        if (listener != null) {
            // This stub calls both callback forms on every submit. The library's listener
            // interface has a single onTimeSelect method, so a selection reaches it once.
            listener.onTimeSelect(date, clickView);
            listener.onTimeSelect(date);
        }
        if (listener4 != null) {
            listener4.onTimeSelect(date, clickView);
        }
    }

    /** Builds a configured time picker. */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        final PickerOptions options = new PickerOptions();

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            options.type = type;
            return this;
        }

        public Builder setSubmitText(String text) {
            options.textContentConfirm = text;
            return this;
        }

        public Builder setCancelText(String text) {
            options.textContentCancel = text;
            return this;
        }

        public Builder setTitleText(String text) {
            options.textContentTitle = text;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            options.isDialog = isDialog;
            return this;
        }

        public Builder setSubmitColor(int color) {
            options.textColorConfirm = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            options.textColorCancel = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            options.textColorTitle = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            options.bgColorTitle = color;
            return this;
        }

        public Builder setBgColor(int color) {
            options.bgColorWheel = color;
            return this;
        }

        public Builder setSubCalSize(int size) {
            options.textSizeSubmitCancel = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            options.textSizeTitle = size;
            return this;
        }

        public Builder setContentSize(int size) {
            options.textSizeContent = size;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            options.textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            options.textColorOut = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            options.dividerColor = color;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            options.lineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            options.cancelable = cancelable;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            options.isCenterLabel = isCenterLabel;
            return this;
        }

        public Builder setDate(Calendar date) {
            options.date = date;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            options.startYear = startYear;
            options.endYear = endYear;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            options.startDate = startDate;
            options.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            options.labelYear = year;
            options.labelMonth = month;
            options.labelDay = day;
            options.labelHours = hours;
            options.labelMinutes = mins;
            options.labelSeconds = seconds;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            options.cyclic1 = cyclic;
            return this;
        }

        public TimePickerView build() {
            TimePickerView view = new TimePickerView(context, options);
            view.setListener(listener);
            view.setCyclic(options.cyclic1);
            return view;
        }
    }
}
