/*
 * Loads installer details for a dealer organisation code and drives an OrgInfoCallbackComponent
 * through its states. A call moves it to LOADING, then to QUERY_SUCCESS, NONEXISTENCE or
 * REQUEST_FAIL, depending on the response. The presenter holds only the component and the HTTP
 * call in flight. Callers obtain an instance through build(). showDialog() then dials a phone
 * number using the component's context.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.SgUiUtil;
import com.priberel.libhomeplus.bean.OrgInfo;
import com.priberel.libhomeplus.widget.OrgInfoCallbackComponent;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;

/**
 *安装商信息 回调
 */
public class InstallerInfoCallbackPresenter {

    private OrgInfoCallbackComponent orgInfoCallbackComponent;
    /**
     * Holds the request in flight, so that a newer query can cancel it before it answers.
     */
    private HttpCall installerCall;

    private InstallerInfoCallbackPresenter() {
    }

    private InstallerInfoCallbackPresenter(OrgInfoCallbackComponent orgInfoCallbackComponent) {
        this.orgInfoCallbackComponent = orgInfoCallbackComponent;
    }

    public static InstallerInfoCallbackPresenter build(OrgInfoCallbackComponent orgInfoCallbackComponent) {
        return new InstallerInfoCallbackPresenter(orgInfoCallbackComponent);
    }

    /**
     * 根据经销商组织代码查询安装商信息
     * @param dealer_org_code
     */
    public void showInstallerInfo(String dealer_org_code) {
        // LOADING is set before the request is sent, so the component shows progress even when the
        // callback arrives quickly. dealer_org_code must be non-null, because it is trimmed below.
        orgInfoCallbackComponent.setState(OrgInfoCallbackComponent.State.LOADING);
        //request
        if (installerCall != null){
            installerCall.cancel();
        }
        installerCall = HttpRequest.getOrgInfoByDealerOrgCode(dealer_org_code.trim(), new HttpGlobalHandlerCallback<OrgInfo>() {
            @Override
            public void onSuccess(JsonResults<OrgInfo> results) {
                if (results.isStatusAndDataOk()) {
                    // A null installer name, phone or email becomes "", so the component always
                    // receives three non-null strings. For example, a response with no
                    // installerEmail yields props (name, phone, "").
                    orgInfoCallbackComponent.setProps(results.getResult_data().getInstaller() == null ? "" : results.getResult_data().getInstaller(),
                            results.getResult_data().getInstallerPhone() == null ? "" : results.getResult_data().getInstallerPhone(),
                            results.getResult_data().getInstallerEmail() == null ? "" : results.getResult_data().getInstallerEmail());
                    orgInfoCallbackComponent.setState(OrgInfoCallbackComponent.State.QUERY_SUCCESS);
                } else {
                    // A response that arrives but fails the status-and-data check counts as "no
                    // such installer", not as a request failure.
                    orgInfoCallbackComponent.setState(OrgInfoCallbackComponent.State.NONEXISTENCE);
                }
            }

            @Override
            public void onError(ErrorNetType code) {
                super.onError(code);
                // super.onError runs first so that the shared handler still processes the error,
                // then the component is shown as failed.
                orgInfoCallbackComponent.setState(OrgInfoCallbackComponent.State.REQUEST_FAIL);
            }
        });
    }


    /**
     * Hands the number and the component's context to SgUiUtil.callPhone. The number is passed
     * through unchanged.
     */
    public void showDialog(String phone) {
        SgUiUtil.callPhone(orgInfoCallbackComponent.getContext(), phone);
    }
}
