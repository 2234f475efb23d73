// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Builds a time picker whose choice goes to a {@link OnTimeSelectListener}. */
public class TimePickerBuilder {
    private final TimePickerView.Builder builder;
    private final OnTimeSelectListener listener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.builder = new TimePickerView.Builder(context, null);
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        builder.setType(type);
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        builder.setSubmitText(text);
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        builder.setCancelText(text);
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        builder.setTitleText(text);
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        builder.setSubmitColor(color);
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        builder.setCancelColor(color);
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        builder.setContentSize(size);
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        builder.setOutSideCancelable(cancelable);
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        builder.isCenterLabel(isCenterLabel);
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        builder.isCyclic(cyclic);
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        builder.setDate(date);
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        builder.setRangDate(startDate, endDate);
        return this;
    }

    public TimePickerBuilder setRange(int startYear, int endYear) {
        builder.setRange(startYear, endYear);
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        builder.setLabel(year, month, day, hours, mins, seconds);
        return this;
    }

    public TimePickerView build() {
        TimePickerView view = builder.build();
        view.setOnTimeSelectListener(listener);
        return view;
    }
}
