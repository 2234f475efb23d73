/*
 * Screen-size queries, soft-keyboard show/hide helpers, drawable-id lookup by name, and
 * dp/sp/pixel conversions against the context's display metrics. Every method is static and keeps
 * no state.
 */
package com.elmelin.libbase.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elmelin.resourcelib.R;

import java.lang.reflect.Field;

public class UIUtil {

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // The returned size is in raw pixels; density is read but does not affect the result.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        return dm.heightPixels;
    }

    public static void showKeyBoard(EditText editText) {
        // Focus is requested first so that the input method attaches to this field before
        // showSoftInput.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static void closeKeyBoard(Activity mContext) {
        // Returns silently when there is no activity or no focused view, since there is then no
        // window token to pass on.
        if (mContext == null) {
            return;
        }
        View focusView = mContext.getCurrentFocus();
        if (focusView == null) {
            return;
        }
        closeKeyBoard(mContext, focusView.getWindowToken());
    }

    public static void closeKeyBoard(Context mContext, IBinder token) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 获取drawable id
     * @param name 名称
     */
    public static int getDrawableId(String name){
        return getResId(name, R.drawable.class);
    }

    /**
     * Looks up the static field with that name on the generated resource class. A missing name, or
     * any reflection failure, returns 0 and does not throw.
     */
    private static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            // For a static field, the object argument to getInt is ignored.
            return idField.getInt(idField);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest integer. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) ((double) dpValue * scale + 0.5);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((double) pxValue / scale + 0.5);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity also reflects the user's font-size setting, so sp conversions differ from
        // the dp ones when that setting is not the default.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((double) pxValue / fontScale + 0.5);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((double) spValue * fontScale + 0.5);
    }
}
