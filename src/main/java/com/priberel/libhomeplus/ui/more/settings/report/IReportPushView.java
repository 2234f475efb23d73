package com.priberel.libhomeplus.ui.more.settings.report;

import com.priberel.libhomeplus.base.mvp.MvpView;

import java.util.List;

/**
 * The e-mail report list as its presenter drives it: the addresses with their reports, a removed
 * address, a resent confirmation.
 */
public interface IReportPushView extends MvpView {

    void refreshUI(List<ReportPushListBean.ReportEmailConfigInfoListBean> emails);

    void hideSwipeRefresh();

    void deleteEmail(int position);

    void setSendEmailEnable(boolean enable, int position);

    void changeEmailConfigStatus(int position, int status);
}
