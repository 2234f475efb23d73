/*
 * Shows a modal dialog for editing one setting point's value and passes the accepted text to an
 * AlertShowUtils.OnEditDoubleButtonListener. showEditAlert parses the min and max string lists
 * into floats and inflates the layout. For numeric points it limits typing with input filters and
 * with a watcher that trims extra decimals. The confirm button hands off to checkResult, which
 * applies the point's regex rule and then the range check; on any rejection the dialog stays open.
 * Both buttons cast the context to Activity to hide the keyboard, so callers must pass an
 * Activity.
 */
package com.priberel.operationlib.activity.setting.bean;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.operationlib.R;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzMathUtils;
import com.obsato.plug.utils.TpzUiUtils;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;

public class PointEditAlertUtil {

    public static void showEditAlert(Context context,
                                     String title, String msg, SetTemplatePointBean.PointBean pointBean, boolean isNumType,
                                     ArrayList<String> minValueList, ArrayList<String> maxValueList,
                                     String unit, int point, AlertShowUtils.OnEditDoubleButtonListener onEditDoubleButtonListener) {
        // Bounds are parsed once, before the dialog exists, and the click listener captures them;
        // entries that cannot be parsed are dropped.
        ArrayList<Float> minList = stringList2floatList(minValueList);
        ArrayList<Float> maxList = stringList2floatList(maxValueList);
        View alertLayout = LayoutInflater.from(context).inflate(R.layout.lib_alertview_4, null);
        TextView msgTxt = (TextView) alertLayout.findViewById(R.id.tv_msg);
        TextView titleTxt = (TextView) alertLayout.findViewById(R.id.tv_title);
        titleTxt.setText(title);
        msgTxt.setText(msg);

        TextView unitTxt = (TextView) alertLayout.findViewById(R.id.unit);
        if (!TextUtils.isEmpty(unit)) {
            unitTxt.setText(unit);
        }

        final EditText editText = (EditText) alertLayout.findViewById(R.id.edit_text);

        if (isNumType) {
            // Filters run in array order: first the cap of 8 characters, then the LoginFilter
            // subclass removes each character for which isAllowed is false, leaving digits, '.',
            // '+' and '-'.
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(8)
                    , new LoginFilter.UsernameFilterGMail() {
                @Override
                public boolean isAllowed(char c) {
                    return ('0' <= c && c <= '9') || '.' == c || '+' == c || '-' == c;
                }
            }
            });
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only numeric points are normalized: the text goes through TpzUtils.getRightNum,
                // and the result is compared with the original below.
                if (isNumType) {
                    String ss = s.toString();
                    String text = TpzUtils.getRightNum(ss);
                    // limit the number of decimal places to "point"
                    if (text.contains(".")) {
                        // E.g. with point 0, "12." ends in the dot and becomes "12"; with point 2,
                        // "3.14159" has 5 digits after the dot at index 1, so it is cut to
                        // substring(0, 4), "3.14".
                        if (point == 0 && text.indexOf(".") == text.length() - 1) {
                            text = text.substring(0, text.length() - 1);
                        } else if (text.length() - 1 - text.indexOf(".") > point) {
                            text = text.substring(0, text.indexOf(".") + point + 1);
                        }
                    }
                    // setText fires afterTextChanged again, and this equality check is what ends
                    // that loop; the selection is moved to the end because the text was replaced.
                    if (!ss.equals(text)) {
                        editText.setText(text);
                        editText.setSelection(text.length());
                    }
                }
            }
        });
        AlertView mAlertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CANCLE), new String[]{context.getString(R.string.I18N_COMMON_DETERMINE)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // -1 is the cancel button
                if (position == -1) {
                    // onNavigate runs before the dialog is dismissed, and the typed text is
                    // discarded.
                    onEditDoubleButtonListener.onNavigate();
                    ((AlertView) o).dismiss();
                    TpzUiUtils.hideSoftInput((Activity) context);
                } else {
                    // Confirm does not close the dialog itself; checkResult decides whether to
                    // dismiss it or keep it open with a toast.
                    checkResult((AlertView) o, pointBean,
                            editText, onEditDoubleButtonListener, context,
                            minList, maxList);
                }
            }
        }, false, false);
        mAlertView.addExtView(alertLayout);
        mAlertView.setCancelable(false);
        mAlertView.show();
    }

    /**
     * Checks run in order. Empty input is accepted at once and skips the regex and range checks.
     * Next, a non-empty reg_rule must match the trimmed text. Then a numeric point with at least
     * one min bound must parse and fall inside a range. Each acceptance dismisses the dialog,
     * calls onPositive and hides the keyboard; each rejection only shows a toast.
     */
    private static void checkResult(AlertView o, SetTemplatePointBean.PointBean pointBean, EditText editText, AlertShowUtils.OnEditDoubleButtonListener onEditDoubleButtonListener, Context context, ArrayList<Float> minValueList, ArrayList<Float> maxValueList) {

        String reg_rule = pointBean.getReg_rule();
        String reg_rule_msg = pointBean.getReg_rule_msg();

        String result = editText.getText().toString().trim();

        Float val = null;

        if (TextUtils.isEmpty(result)) {
            o.dismiss();
            onEditDoubleButtonListener.onPositive(result);
            TpzUiUtils.hideSoftInput((Activity) context);
            return;
        } else if (TpzUtils.isNotEmpty(reg_rule) && !TpzUtils.matcherPattern(result, reg_rule.trim())) {
            if (TpzUtils.isNotEmpty(reg_rule_msg)) {
                TpzAppUtils.showShortToast(reg_rule_msg);
            } else {
                TpzAppUtils.showShortToast(R.string.param_format_error);
            }
            return;
        }

        // This reads the bean's own isNumType rather than the flag passed to showEditAlert. A
        // numeric point with no min bounds goes to the else branch and is accepted without
        // parsing.
        if (pointBean.isNumType() && !minValueList.isEmpty()) {
            try {
                val = Float.parseFloat(result);
                // From here on, the listener receives the trimmed string form of the parsed float,
                // not the raw typed text.
                result = TpzMathUtils.trimNum(val.toString());
            } catch (NumberFormatException e) {
                TpzAppUtils.showShortToast(R.string.param_format_error);
                return;
            }

            // accept the value if it lies within any of the [min, max] ranges
            int size = Math.min(maxValueList.size(), minValueList.size());
            // Pairs are matched by index and both ends are inclusive. E.g. mins [0, 100] with
            // maxes [10, 200] accept 150 through the second pair; 50 fits neither pair, so
            // param_error is shown and the dialog stays open.
            for (int i = 0; i < size; i++) {
                if (val <= maxValueList.get(i) && val >= minValueList.get(i)) {
                    o.dismiss();
                    onEditDoubleButtonListener.onPositive(result);
                    TpzUiUtils.hideSoftInput((Activity) context);
                    return;
                }
            }
            TpzAppUtils.showShortToast(R.string.param_error);
        } else {
            o.dismiss();
            onEditDoubleButtonListener.onPositive(result);
            TpzUiUtils.hideSoftInput((Activity) context);
        }
    }

    /**
     * Never returns null. A null or empty input gives an empty list, and each entry that fails to
     * parse is skipped, so the entries after it move up one index.
     */
    private static ArrayList<Float> stringList2floatList(ArrayList<String> stringList) {
        ArrayList<Float> floatList = new ArrayList<>();
        if (TpzUtils.isNotEmpty(stringList)) {
            for (String string : stringList) {
                try {
                    float value = Float.parseFloat(string);
                    floatList.add(value);
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return floatList;
    }
}
