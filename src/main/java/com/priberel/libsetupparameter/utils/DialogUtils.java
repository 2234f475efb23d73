/*
 * Shows a task-name dialog whose positive button hands the chosen time and the trimmed name to a
 * callback as one "time|name" string. The shorter showOrderTipAlert overloads fill in defaults and
 * end in the eight-argument version. That version inflates the layout, builds a themed ExDialog
 * through ExDialogUtil and, when time changing is on, lets a tap on the time row open a
 * ParamPickerViewUtil options picker. The picker writes its choice into the time field, which the
 * positive handler reads later, so the picker and the callback meet only through that view's text.
 */
package com.priberel.libsetupparameter.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sg.libsetupparameter.R;
import com.elmelin.callback.CallBack;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.common.UiUtils;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
    /**
     * Returns a plain CommonDialog builder; unlike ExDialogUtil.init it applies no theme color.
     */
    public static CommonDialog.Builder builder(Activity context) {
        return new CommonDialog.Builder(context);
    }

    /**
     * Defaults are no hints, time picking on, and the localized determine and cancel texts
     * supplied by the six-argument overload.
     */
    public static void showOrderTipAlert(Activity context, String title, String taskName, CallBack<String> callBack) {
        showOrderTipAlert(context, title, taskName, null, true, callBack);
    }

    /**
     * Keeps the caller's button texts but passes no hints and turns time picking on.
     */
    public static void showOrderTipAlert(Activity context, String title, String taskName, String positive, String native_, CallBack<String> callBack) {
        showOrderTipAlert(context, title, taskName, null, positive, native_, true, callBack);
    }

    public static void showOrderTipAlert(Activity context, String title, String taskName, String hints, String positive, String native_, boolean isChangeTime, CallBack<String> callBack) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.setup_alertview_task, null);
        TextView tvTip = rootView.findViewById(R.id.edit_task_title);
        LinearLayout llTime = rootView.findViewById(R.id.ll_time);
        EditText editText = rootView.findViewById(R.id.edit_task_name);
        TextView editTime = rootView.findViewById(R.id.edit_time);
        TextView tvHints = rootView.findViewById(R.id.declare);


        editText.setText(taskName);
        // A null title or hint keeps the text set in the layout.
        if (title != null) {
            tvTip.setText(title);
        }
        if (hints != null) {
            tvHints.setText(hints);
        }
        // An empty or null native_ falls back to the localized cancel text, while positive is used
        // as given.
        ExDialog alertDialog = ExDialogUtil.init(context)
                .autoDismiss(true)
                .negativeBg(null)
                .positiveText(positive)
                .negativeText(TextUtils.isEmpty(native_) ? I18nUtil.getString("I18N_COMMON_CANCLE") : native_)
                .positiveBg(null)
                .customView(rootView, true)
                .fullScreen()
                .onAction((dialog, which) -> {
                    // which is true for the positive button; a false value skips straight to
                    // hiding the soft keyboard.
                    if (which) {
                        String time = editTime.getText().toString().trim();
                        String newTaskName = editText.getText().toString().trim();
                        // An empty name shows a toast and returns before the callback and before
                        // the keyboard is hidden.
                        if (TextUtils.isEmpty(newTaskName)) {
                            ToastUtil.showShort(R.string.I18N_COMMON_PLEASE_ENTER_TASK);
                            return;
                        }
                        // For example, time "1 h" and name "Report" give "1 h|Report"; with no
                        // time picked the string starts with the field's current text, possibly
                        // empty, as in "|Report".
                        callBack.callBack(time + "|" + newTaskName);
                    }
                    UiUtils.hideSoftInput(dialog);
                }).show();
        // Without this block the time row never opens a picker.
        if (isChangeTime) {
            editTime.requestFocus();
            llTime.setOnClickListener(view -> {
                List<String> list = new ArrayList<>();
                list.add("0.5 h");
                list.add("1 h");
                list.add("72 h");
                OptionsPickerView.Builder pickerBuilder = ParamPickerViewUtil.initPick(context, (options1, option2, options3, v) -> {
                    String tx = list.get(options1);
                    editTime.setText(tx);
                }).setDecorView((ViewGroup) alertDialog.getWindow().getDecorView()).isCenterLabel(false);
                if (!SPUtils.getInstance().getBoolean("isSettingThemeBlue")) {
                    pickerBuilder.setSubmitColor(context.getResources().getColor(R.color.brand_color));
                }
                OptionsPickerView pview = pickerBuilder.build();
                pview.setPicker(list);
                // A current text that is not in the list (indexOf returns -1) selects the first row.
                pview.setSelectOptions(Math.max(0, list.indexOf(editTime.getText().toString())));
                pview.show();
            });
        }
    }

    public static void showOrderTipAlert(Activity context, String title, String taskName, String hints, boolean isChangeTime, CallBack<String> callBack) {
        showOrderTipAlert(context, title, taskName, hints, I18nUtil.getString("I18N_COMMON_DETERMINE"), I18nUtil.getString("I18N_COMMON_CANCLE"), isChangeTime, callBack);
    }
}
