/*
 * Validates the installer phone field and copies the trimmed text into the working user's org
 * info. When the text is only the country's dial prefix, it is not stored, so an untouched prefix
 * never becomes the installer phone.
 */
package com.priberel.libhomeplus.ui.more;

import android.text.TextUtils;
import android.view.View;

import java.util.regex.Pattern;

class InstallerPhoneWatcher extends PersonalInfoActivity.ValidatingWatcher {
    final PersonalInfoActivity owner;

    InstallerPhoneWatcher(PersonalInfoActivity activity, View view) {
        activity.super(view);
        this.owner = activity;
    }

    @Override
    public boolean validate(String s) {
        if (owner.currentUser.getUserOrgInfo() != null) {
            if (!TextUtils.equals(s.trim(), owner.formatNationCode(owner.currentUser.getUserTelNationCode())))
                owner.currentUser.getUserOrgInfo().setInstallerPhone(s.trim());
        }
        boolean phoneDefault = owner.isSameText(s, owner.formatNationCode(owner.currentUser.getUserTelNationCode()));
        // The bare prefix, an empty field, or 6 to 20 digits, plus signs and spaces all pass. For
        // example "+44 " passes as the prefix, while "12345" fails on length. The regex runs on
        // the untrimmed text.
        boolean success = phoneDefault || TextUtils.isEmpty(s) || Pattern.matches("^[0-9+ ]{6,20}$", s);
        owner.phoneErrorText.setVisibility(success ? View.GONE : View.VISIBLE);
        return success;
    }
}
