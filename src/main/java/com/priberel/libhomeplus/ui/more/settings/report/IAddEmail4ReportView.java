package com.priberel.libhomeplus.ui.more.settings.report;

import com.priberel.libhomeplus.base.mvp.MvpView;

import java.util.List;

/** The receiving-address page as its presenter drives it. */
public interface IAddEmail4ReportView extends MvpView {

    /** The report part of the list: its group title, the report groups and their reports. */
    void updateReportPartUi(List<BaseTextBean> uiData);

    /** Saved: back to the address list. */
    void launch2LastPage();
}
