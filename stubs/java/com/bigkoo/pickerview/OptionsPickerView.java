// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.PickerOptions;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Up to three wheels of options. Linked wheels show, in the second and third, the lists that belong to
 * the option picked in the one before; otherwise the three lists are independent.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);

        /** Older API callback (without the view). */
        default void onOptionsSelect(int options1, int options2, int options3) {
        }
    }

    private final PickerOptions options;
    private OnOptionsSelectListener listener;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private List<T> nItems2;
    private List<T> nItems3;
    private final NumberPicker[] wheels = new NumberPicker[3];

    /** Older API: a picker configured with setters. */
    public OptionsPickerView(Context context) {
        this(context, new PickerOptions(), null);
    }

    private OptionsPickerView(Context context, PickerOptions options, OnOptionsSelectListener listener) {
        super(context);
        this.options = options;
        this.listener = listener;
        applyStyle(options);
        if (options.layoutRes != 0 && options.customListener != null) {
            options.customListener.customLayout(android.view.LayoutInflater.from(context).inflate(options.layoutRes, null));
        }
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheelContainer.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            final int index = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index));
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.nItems2 = null;
        this.nItems3 = null;
        options.linkage = true;
        refreshWheels();
    }

    /** Three independent lists. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        this.items1 = options1Items;
        this.items2 = null;
        this.items3 = null;
        this.nItems2 = options2Items;
        this.nItems3 = options3Items;
        options.linkage = false;
        refreshWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        refreshWheels();
    }

    /** Older API: wheels loop around. */
    public void setCyclic(boolean cyclic) {
        options.cyclic1 = cyclic;
        options.cyclic2 = cyclic;
        options.cyclic3 = cyclic;
        refreshWheels();
    }

    /** Older API: the callback. */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    private List<T> list2() {
        if (!options.linkage) {
            return nItems2;
        }
        if (items2 == null || items1 == null || items2.isEmpty()) {
            return null;
        }
        int o1 = clamp(options.option1, items2.size());
        return items2.get(o1);
    }

    private List<T> list3() {
        if (!options.linkage) {
            return nItems3;
        }
        if (items3 == null || items3.isEmpty()) {
            return null;
        }
        List<List<T>> byFirst = items3.get(clamp(options.option1, items3.size()));
        if (byFirst == null || byFirst.isEmpty()) {
            return null;
        }
        return byFirst.get(clamp(options.option2, byFirst.size()));
    }

    private static int clamp(int value, int size) {
        return Math.max(0, Math.min(value, size - 1));
    }

    private void onWheelChanged(int index) {
        options.option1 = wheels[0].getValue();
        options.option2 = wheels[1].getVisibility() == View.VISIBLE ? wheels[1].getValue() : 0;
        options.option3 = wheels[2].getVisibility() == View.VISIBLE ? wheels[2].getValue() : 0;
        if (options.linkage && index < 2) {
            if (index == 0) {
                options.option2 = 0;
            }
            options.option3 = 0;
            refreshWheels();
        }
    }

    private void refreshWheels() {
        fill(wheels[0], items1, options.option1, options.cyclic1, options.label1);
        fill(wheels[1], list2(), options.option2, options.cyclic2, options.label2);
        fill(wheels[2], list3(), options.option3, options.cyclic3, options.label3);
    }

    private void fill(NumberPicker wheel, List<T> items, int selected, boolean cyclic, String label) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            // Each item gets the label appended here, whatever isCenterLabel says. In the library,
            // isCenterLabel(true) shows the label only once, beside the centre item, and only
            // false puts it on every item.
            texts[i] = textOf(items.get(i)) + (label == null ? "" : label);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(clamp(selected, texts.length));
    }

    /** The text of an option: its getPickerViewText() when it has one, else its string. */
    static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            // Here any item with a public getPickerViewText method has that text used, found by
            // reflection. In the library, only items that implement its IPickerViewData interface
            // are read through getPickerViewText; other items fall back to their string.
            Method m = item.getClass().getMethod("getPickerViewText");
            Object text = m.invoke(item);
            return text == null ? "" : text.toString();
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    @Override
    protected void onSubmit(View clickView) {
        int o1 = wheels[0].getValue();
        int o2 = wheels[1].getVisibility() == View.VISIBLE ? wheels[1].getValue() : 0;
        int o3 = wheels[2].getVisibility() == View.VISIBLE ? wheels[2].getValue() : 0;
        options.option1 = o1;
        options.option2 = o2;
        options.option3 = o3;
        if (listener != null) {
            // This stub calls both callback forms on every submit. The library's listener
            // interface has a single onOptionsSelect method, so a selection reaches it once.
            listener.onOptionsSelect(o1, o2, o3, clickView);
            listener.onOptionsSelect(o1, o2, o3);
        }
    }

    /** Builds a configured options picker. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final PickerOptions options = new PickerOptions();

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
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

        public Builder setContentTextSize(int size) {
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

        public Builder setLinkage(boolean linkage) {
            options.linkage = linkage;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            options.isCenterLabel = isCenterLabel;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            options.label1 = label1;
            options.label2 = label2;
            options.label3 = label3;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            options.cyclic1 = cyclic1;
            options.cyclic2 = cyclic2;
            options.cyclic3 = cyclic3;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            options.option1 = option1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            options.option1 = option1;
            options.option2 = option2;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            options.option1 = option1;
            options.option2 = option2;
            options.option3 = option3;
            return this;
        }

        /**
         * A custom layout for the picker. The stand-in keeps its own bar and wheels; the listener, if
         * any, is given the inflated layout.
         */
        public Builder setLayoutRes(int res, com.bigkoo.pickerview.listener.CustomListener listener) {
            options.layoutRes = res;
            options.customListener = listener;
            return this;
        }

        /** The view the picker attaches to; the stand-in always shows the picker as a dialog. */
        public Builder setDecorView(android.view.ViewGroup decorView) {
            // This stub ignores the argument. In the library, a picker that is not a dialog is
            // added to this view as its parent.
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(context, options, listener);
        }
    }
}
