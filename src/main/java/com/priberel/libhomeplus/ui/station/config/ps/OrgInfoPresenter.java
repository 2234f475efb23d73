package com.priberel.libhomeplus.ui.station.config.ps;

import com.priberel.libhomeplus.widget.OrgInfoCallbackComponent;

/**
 * Looks up the installer behind an organisation code and shows it in the form's
 * {@link OrgInfoCallbackComponent}; the installer's phone can be called from there. The lookup itself is the
 * component's {@link InstallerInfoCallbackPresenter}.
 */
public class OrgInfoPresenter {

    private final InstallerInfoCallbackPresenter installerInfo;

    private OrgInfoPresenter(OrgInfoCallbackComponent component) {
        installerInfo = InstallerInfoCallbackPresenter.build(component);
    }

    public static OrgInfoPresenter build(OrgInfoCallbackComponent component) {
        return new OrgInfoPresenter(component);
    }

    public void requestOrgInfo(String orgCode) {
        installerInfo.showInstallerInfo(orgCode);
    }

    public void callPhone(String phone) {
        installerInfo.showDialog(phone);
    }
}
