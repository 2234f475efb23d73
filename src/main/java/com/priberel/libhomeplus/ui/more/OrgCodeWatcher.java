/*
 * Validates the superior org code field. It stores the trimmed code in the working user's org info
 * and hides the org info component for empty codes or codes under 8 characters. Codes of 8 or more
 * characters go to the presenter for a server check. Only an empty code can fail here, and only
 * for a restricted country or when the loaded user already had a code.
 */
package com.priberel.libhomeplus.ui.more;

import android.text.TextUtils;
import android.view.View;

import com.priberel.libhomeplus.widget.OrgInfoCallbackComponentNew;

class OrgCodeWatcher extends PersonalInfoActivity.ValidatingWatcher {
    final PersonalInfoActivity owner;

    OrgCodeWatcher(PersonalInfoActivity activity, View view) {
        activity.super(view);
        this.owner = activity;
    }

    @Override
    public boolean validate(String s) {
        s = s.trim();
        if (owner.currentUser.getUserOrgInfo() != null)
            owner.currentUser.getUserOrgInfo().setUpOrgCode(s.trim());
        boolean visible, showError = false;
        if (TextUtils.isEmpty(s)) {
            boolean lastInstall = owner.originalUser.getUserOrgInfo() != null && !TextUtils.isEmpty(owner.originalUser.getUserOrgInfo().getUpOrgCode());
            showError = (owner.isRestrictedCountry(owner.currentUser.getCountryId()) || lastInstall) && TextUtils.isEmpty(s);
            owner.orgInfoComponent.setState(OrgInfoCallbackComponentNew.State.GONE);
        } else {
            // Seven or fewer characters are never sent to the presenter; submitChanges flags them
            // later as LESS_THAN_8.
            if (s.length() < 8) {
                owner.orgInfoComponent.setState(OrgInfoCallbackComponentNew.State.GONE);
            } else {
                owner.orgCodePresenter.checkOrgCode(s);
            }
        }
        visible = !showError;
        owner.superiorErrorText.setVisibility(showError ? View.VISIBLE : View.GONE);
        return visible;
    }
}
