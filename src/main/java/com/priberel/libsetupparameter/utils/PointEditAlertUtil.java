/*
 * Shows an edit dialog for one point value and validates the entry before handing it to a
 * callback. Both showEditAlert overloads inflate the same layout, prefill the field from the
 * PointBean, open the soft keyboard and build a themed dialog through ExDialogUtil with auto
 * dismiss off. The positive button runs checkResult, which dismisses the dialog and calls back
 * only when the value passes, while the negative button hides the keyboard and dismisses. The
 * first overload adds index-paired min/max ranges converted from strings; the second passes empty
 * range lists, so its range step is skipped.
 */
package com.priberel.libsetupparameter.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.priberel.libsetupparameter.bean.PointBean;
import com.sg.libsetupparameter.R;
import com.elmelin.callback.CallBack;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.common.UiUtils;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.util.inputfilter.DecimalFilter;
import com.elmelin.widget.ExDialog;

import java.math.BigInteger;
import java.util.ArrayList;

public class PointEditAlertUtil {

    public static void showEditAlert(Activity context, String title, String hints, PointBean info, boolean isAdd, ArrayList<String> minDatas, ArrayList<String> maxDatas, String unit, int decimal, CallBack<String> callBack) {
        // Bound strings that fail to parse are dropped, so the two float lists can differ in
        // length; checkResult pairs them by index up to the shorter one.
        ArrayList<Float> minFloats = stringList2floatList(minDatas);
        ArrayList<Float> maxFloats = stringList2floatList(maxDatas);
        View rootview = LayoutInflater.from(context).inflate(R.layout.setup_alertview_set_edit, null);
        TextView tvHint = rootview.findViewById(R.id.tv_msg);
        TextView tvTitle = rootview.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvHint.setText(hints);
        TextView tvUnit = rootview.findViewById(R.id.unit);
        if (!TextUtils.isEmpty(unit)) {
            tvUnit.setText(unit);
        }


        EditText nativeEt = rootview.findViewById(R.id.edit_text);
        if (!TextUtils.isEmpty(info.getVal_name())) {
            nativeEt.setText(info.getVal_name());
        }
        // Places the cursor after any prefilled text so that typing appends to it.
        nativeEt.setSelection(nativeEt.getText().length());
        UiUtils.showImm(nativeEt);
        // The field is limited by a DecimalFilter built from decimal only when isAdd is set;
        // otherwise any text can be typed and checkResult decides.
        if (isAdd) {
            nativeEt.setFilters(new InputFilter[]{new DecimalFilter(decimal, true)});
        }
        // Auto dismiss is off so that a failed check leaves the dialog open with the entry intact;
        // every close goes through an explicit dismiss, here or in checkResult.
        ExDialogUtil.init(context)
                .autoDismiss(false)
                .customView(rootview, true)
                .onAction((dialog, which) -> {
                    if (which) {
                        checkResult(dialog, info, nativeEt, minFloats, maxFloats, callBack);
                    } else {
                        hideSoftInput(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showEditAlert(Activity context, String title, String hints, PointBean info, boolean isAdd, String unit, int decimal, CallBack<String> callBack) {
        View rootview = LayoutInflater.from(context).inflate(R.layout.setup_alertview_set_edit, null);
        TextView tvHint = rootview.findViewById(R.id.tv_msg);
        TextView tvTitle = rootview.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvHint.setText(hints);

        TextView tvUnit = rootview.findViewById(R.id.unit);
        if (!TextUtils.isEmpty(unit)) {
            tvUnit.setText(unit);
        }

        EditText nativeEt = rootview.findViewById(R.id.edit_text);
        if (!TextUtils.isEmpty(info.getVal_name())) {
            nativeEt.setText(info.getVal_name());
        }
        nativeEt.setSelection(nativeEt.getText().length());
        UiUtils.showImm(nativeEt);
        if (isAdd) {
            nativeEt.setFilters(new InputFilter[]{new DecimalFilter(decimal, true)});
        }
        ExDialogUtil.init(context)
                .autoDismiss(false)
                .customView(rootview, true)
                .onAction((dialog, which) -> {
                    if (which) {
                        // With empty range lists the range step is skipped, so a value that passes
                        // the width and regex checks is returned as entered.
                        checkResult(dialog, info, nativeEt, new ArrayList<>(), new ArrayList<>(), callBack);
                    } else {
                        hideSoftInput(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Validation runs in a fixed order: the integer width for an integer value type, then the regex, then
     * the min/max ranges. Any failure shows a toast and leaves the dialog open. An empty input is
     * passed straight to the callback.
     */
    private static void checkResult(ExDialog dialog, PointBean info, EditText nativeEt, ArrayList<Float> minDatas, ArrayList<Float> maxDatas, CallBack<String> callBack) {
        // val_type is parsed as an int with 0 as fallback, so a missing or non-numeric type skips
        // the integer width check.
        String propertie = info.getVal_type();
        boolean isZheng = false;
        int type = StringUtils.parseInt(propertie, 0);
        String reg = info.getReg_rule();
        String regTips = info.getReg_rule_msg();

        String value = nativeEt.getText().toString().trim();
        value = I18nUtil.getStandardNum(value);
        // data starts equal to value and is replaced by MathUtils.trimNum only on the
        // range-checked path; the other success path returns value itself.
        String data = value;//还原实际值
        if (TextUtils.isEmpty(value)) {
            hideSoftInput(dialog);
            dialog.dismiss();
            callBack.callBack(value);
            return;
        }


        // Value types 1 to 8 must fit their integer width; any other type (a float, a text) passes
        // this step.
        if (type >= 1 && type <= 8) {
            // 按设置精度换算后的原始值，用于整型范围校验
            String rawValue = MathUtils.div(value, info.getSet_precision(), "#.#");
            // The bounds are inclusive and compared as BigInteger, so even numbers past the long
            // range compare without overflow; for uint8 (type 2) a raw value of 255 passes and 256
            // fails.
            String int8Min = "-128";
            String int8Max = "127";

            String uint8Min = "0";
            String uint8Max = "255";

            String int16Min = "-32768";
            String int16Max = "32767";

            String uint16Min = "0";
            String uint16Max = "65535";

            String int32Min = "-2147483648";
            String int32Max = "2147483647";

            String uint32Min = "0";
            String uint32Max = "4294967295";

            String int64Min = "-4611686018427387904";
            String int64Max = "4611686018427387903";

            String uint64Min = "0";
            String uint64Max = "9223372036854775807";
            try {
            // type is known to be 1 to 8 here, so every value that reaches the switch hits one
            // case that sets isZheng.
            switch (type) {
                case 1: {//int8
                    // new BigInteger throws NumberFormatException when rawValue is not an integer
                    // string; the catch below then rejects the value as out of range.
                    BigInteger i = new BigInteger(rawValue);
                    if (inRange(i, new BigInteger(int8Min), new BigInteger(int8Max))) {
                        isZheng = true;
                    } else {
                        isZheng = false;
                    }
                    break;
                }
                case 2: {//uint8
                    BigInteger i = new BigInteger(rawValue);
                    if (inRange(i, new BigInteger(uint8Min), new BigInteger(uint8Max))) {
                        isZheng = true;
                    } else {
                        isZheng = false;
                    }
                    break;
                }
                case 3: {//int16
                    BigInteger i = new BigInteger(rawValue);
                    if (inRange(i, new BigInteger(int16Min), new BigInteger(int16Max))) {
                        isZheng = true;
                    } else {
                        isZheng = false;
                    }
                    break;

                }
                case 4: {//uint16
                    BigInteger i = new BigInteger(rawValue);
                    if (inRange(i, new BigInteger(uint16Min), new BigInteger(uint16Max))) {
                        isZheng = true;
                    } else {
                        isZheng = false;
                    }
                    break;
                }
                case 5: {//int32
                    BigInteger i = new BigInteger(rawValue);
                    if (inRange(i, new BigInteger(int32Min), new BigInteger(int32Max))) {
                        isZheng = true;
                    } else {
                        isZheng = false;
                    }
                    break;
                }
                case 6: {//uint32
                    BigInteger i = new BigInteger(rawValue);
                    if (inRange(i, new BigInteger(uint32Min), new BigInteger(uint32Max))) {
                        isZheng = true;
                    } else {
                        isZheng = false;
                    }
                    break;
                }
                case 7: {//int64
                    BigInteger i = new BigInteger(rawValue);
                    if (inRange(i, new BigInteger(int64Min), new BigInteger(int64Max))) {
                        isZheng = true;
                    } else {
                        isZheng = false;
                    }
                    break;
                }
                case 8: {//uint64
                    BigInteger i = new BigInteger(rawValue);
                    if (inRange(i, new BigInteger(uint64Min), new BigInteger(uint64Max))) {
                        isZheng = true;
                    } else {
                        isZheng = false;
                    }
                    break;
                }
            }
            } catch (NumberFormatException e) {
                isZheng = false;
            }

        } else {//float
            isZheng = true;
        }
        // A width failure shows the out-of-range toast and returns with the dialog still open.
        if (!isZheng) {//数值不在范围内
            ToastUtil.showShort(R.string.I18N_COMMON_WRITE_OUT_RANGE_VALUE);
            return;
        }
        // The trimmed pattern is matched against the entered value, not rawValue. An empty
        // reg_rule skips this step, and an empty reg_rule_msg falls back to the generic format
        // error.
        if (StringUtils.isNotEmpty(reg)) {
            if (!StringUtils.matcherPattern(value, reg.trim())) {
                if (StringUtils.isNotEmpty(regTips)) {
                    ToastUtil.showShort(regTips);
                } else {
                    ToastUtil.showShort(R.string.I18N_COMMON_DATA_FORMAT_ERROR);
                }
                return;
            }
        }

        // Ranges apply only to numeric points with at least one parsed minimum; if maxDatas is
        // empty the loop runs zero times and the value is rejected as out of range.
        if (info.isNumType() && !minDatas.isEmpty()) {
            float result = 0;
            try {
                // A value that Float cannot parse shows the format error and keeps the dialog
                // open.
                result = Float.parseFloat(value);
                data = MathUtils.trimNum(data);
            } catch (NumberFormatException e) {
                ToastUtil.showShort(R.string.I18N_COMMON_DATA_FORMAT_ERROR);
                return;
            }

            // Any one inclusive range is enough. With mins [0, 100] and maxs [10, 200], 150 fails
            // the first pair, matches the second and is accepted, while 50 matches neither and
            // shows the toast.
            int length = Math.min(maxDatas.size(), minDatas.size());
            for (int i = 0; i < length; i++) {
                if (result <= maxDatas.get(i) && result >= minDatas.get(i)) {
                    hideSoftInput(dialog);
                    dialog.dismiss();
                    callBack.callBack(data);
                    return;
                }
            }
            ToastUtil.showShort(R.string.I18N_COMMON_WRITE_OUT_RANGE_VALUE);
        } else {
            hideSoftInput(dialog);
            dialog.dismiss();
            // Non-numeric points, and points without ranges, return value here rather than the
            // trimmed data.
            callBack.callBack(value);
        }

    }

    private static ArrayList<Float> stringList2floatList(ArrayList<String> stringList) {
        ArrayList<Float> floats = new ArrayList<>();
        // A null or empty input gives an empty list, and an empty minimum list turns range
        // checking off in checkResult.
        if (ListUtils.isNotEmpty(stringList)) {
            for (String s : stringList) {
                try {
                    Float value = Float.parseFloat(I18nUtil.getStandardNum(s));
                    floats.add(value);
                } catch (Exception e) {
                    continue;
                }
            }
        }

        return floats;
    }

    private static void hideSoftInput(Dialog dialog) {
        InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the input service or the dialog window is unavailable; the
        // window's decor view supplies the token that hideSoftInputFromWindow needs.
        if (inputMethodManager != null && dialog.getWindow() != null) {
            inputMethodManager.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    private static boolean inRange(BigInteger i, BigInteger min, BigInteger max) {
        // Both ends are inclusive, so a value equal to min or max counts as in range.
        return i.compareTo(max) <= 0 && i.compareTo(min) >= 0;
    }
}
