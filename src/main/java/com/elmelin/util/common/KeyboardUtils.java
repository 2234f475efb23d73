package com.elmelin.util.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

/**
 * Soft keyboard and focus helpers; the work is done by {@link UiUtils}.
 */
public class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        UiUtils.hideSoftInput(activity);
    }

    public static void hideKeyboard(Activity activity) {
        UiUtils.hideSoftInput(activity);
    }

    public static void hide(Activity activity) {
        UiUtils.hideSoftInput(activity);
    }

    /**
     * Hides the keyboard shown for the view's window.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field; with tap true it is also tapped, which opens the keyboard.
     */
    public static void focusEditText(EditText editText, boolean tap) {
        UiUtils.setEditTextFocus(editText, tap);
    }

    public static void focusView(EditText editText, boolean tap) {
        UiUtils.setEditTextFocus(editText, tap);
    }

    public static void requestFocus(EditText editText, boolean tap) {
        UiUtils.setEditTextFocus(editText, tap);
    }

    public static void showKeyboard(EditText editText, boolean tap) {
        UiUtils.setEditTextFocus(editText, tap);
    }

    /**
     * Centres the tabs when they are narrower than the screen.
     */
    public static void adjustTabLayout(TabLayout tabLayout) {
        UiUtils.setTabLayoutViewCenter(tabLayout);
    }

    public static void adjustLayout(TabLayout tabLayout) {
        UiUtils.setTabLayoutViewCenter(tabLayout);
    }

    public static void adjustView(TabLayout tabLayout) {
        UiUtils.setTabLayoutViewCenter(tabLayout);
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void showSoftInput(EditText editText) {
        UiUtils.showImm(editText);
    }
}
