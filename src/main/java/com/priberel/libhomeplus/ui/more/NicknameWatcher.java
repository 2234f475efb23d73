/*
 * Validates the nickname field and toggles its error view. The trimmed text is written into the
 * working user's name on every edit, valid or not.
 */
package com.priberel.libhomeplus.ui.more;

import android.text.TextUtils;
import android.view.View;

import java.util.regex.Pattern;

class NicknameWatcher extends PersonalInfoActivity.ValidatingWatcher {
    final PersonalInfoActivity owner;

    NicknameWatcher(PersonalInfoActivity activity, View view) {
        activity.super(view);
        this.owner = activity;
    }

    @Override
    public boolean validate(String s) {
        owner.currentUser.setUserName(s.trim());
        // Empty passes; otherwise 2 to 32 characters are required after trimming, so " a " fails.
        boolean success = TextUtils.isEmpty(s.trim()) || Pattern.matches("^.{2,32}$", s.trim());
        owner.nicknameErrorText.setVisibility(success ? View.GONE : View.VISIBLE);
        return success;
    }
}
