package com.priberel.libhomeplus.ui.station.config.ps;

import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.bean.OrgInfo;
import com.priberel.libhomeplus.widget.OrgInfoCallbackComponentNew;

/**
 * Checks a superior organisation code as it is typed and shows the organisation behind it (name,
 * phone, e-mail) in an {@link OrgInfoCallbackComponentNew}: loading, found, unknown code or a
 * failed request with its retry. A newer check cancels the one still running.
 */
public class OrgCodePresenter {

    private final OrgInfoCallbackComponentNew component;
    private HttpCall orgCall;

    private OrgCodePresenter(OrgInfoCallbackComponentNew component) {
        this.component = component;
    }

    public static OrgCodePresenter create(OrgInfoCallbackComponentNew component) {
        return new OrgCodePresenter(component);
    }

    /** The code the user typed: looked up without its surrounding blanks. */
    public void checkOrgCode(String orgCode) {
        requestOrgInfo(orgCode.trim());
    }

    public void requestOrgInfo(String orgCode) {
        component.setState(OrgInfoCallbackComponentNew.State.LOADING);
        if (orgCall != null) {
            orgCall.cancel();
        }
        orgCall = HttpRequest.getOrgInfoByDealerOrgCode(orgCode, new HttpGlobalHandlerCallback<OrgInfo>() {
            @Override
            public void onSuccess(JsonResults<OrgInfo> results) {
                if (results.isStatusAndDataOk()) {
                    OrgInfo info = results.getResult_data();
                    component.setProps(info.getOrgName() == null ? "" : info.getOrgName(),
                            info.getInstallerPhone() == null ? "" : info.getInstallerPhone(),
                            info.getInstallerEmail() == null ? "" : info.getInstallerEmail());
                    component.setState(OrgInfoCallbackComponentNew.State.QUERY_SUCCESS);
                } else {
                    component.setState(OrgInfoCallbackComponentNew.State.NONEXISTENCE);
                }
            }

            @Override
            public void onError(ErrorNetType code) {
                super.onError(code);
                component.setState(OrgInfoCallbackComponentNew.State.REQUEST_FAIL);
            }
        });
    }
}
