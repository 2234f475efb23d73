/*
 * Drives the add-email-for-reports screen. Each action shows a loading dialog, calls the matching
 * AddEmailModel request and, when the reply arrives, updates the view through
 * IAddEmail4ReportView. transformData turns report lists into the flat bean list the adapter
 * shows: a section title followed by statistical and custom groups. Result codes from adding or
 * updating emails map either to a success toast that also returns to the previous page, or to an
 * error toast. Every view call goes through getViewOrThrow, and the NullViewException it may throw
 * is caught, so replies that arrive after the view is gone change nothing on screen.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import android.text.TextUtils;

import com.priberel.libhomeplus.base.mvp.BasePresenter;
import com.priberel.libhomeplus.base.mvp.RequestCallback;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddEmailPresenter extends BasePresenter<IAddEmail4ReportView> {


    /**
     * Builds a selectable row (type 4) for one report and maps timeDimension to a schedule
     * subtitle. A null dimension counts as 1, which gives the daily text; values outside 1 to 5
     * leave the subtitle unset.
     */
    private ReportSelectorBean getReportSelectorBean(ReportBean reportBean) {
        ReportSelectorBean reportSelectorBean = new ReportSelectorBean();
        reportSelectorBean.setTextPrimary(reportBean.getReportName());
        String timeDimension = reportBean.getTimeDimension() == null ? "1" : reportBean.getTimeDimension();
        switch (timeDimension) {
            case "1":
                reportSelectorBean.setSubTitle(ResourceUtils.getString("I18N_COMMON_SEND_DAILY_REPORT_8"));
                break;
            case "2":
                reportSelectorBean.setSubTitle(ResourceUtils.getString("I18N_COMMON_REPORT_SEND_TIME_EVERY_MONDAY"));
                break;
            case "3":
                reportSelectorBean.setSubTitle(ResourceUtils.getString("I18N_COMMON_REPORT_SCHEDULE_DAILY"));
                break;
            case "4":
                reportSelectorBean.setSubTitle(ResourceUtils.getString("I18N_COMMON_REPORT_SCHEDULE_MONTHLY"));
                break;
            case "5":
                reportSelectorBean.setSubTitle(ResourceUtils.getString("I18N_COMMON_REPORT_SCHEDULE_YEARLY"));

                break;
        }
        // 可选择的报表子项
        reportSelectorBean.setViewType(4);
        reportSelectorBean.setReportId(reportBean.getReportId());
        return reportSelectorBean;
    }


    /**
     * Shows loading before the request; onFinished cancels it whatever the result.
     */
    public void addReportConfigEmail(String emailAddr, String reportIds) {
        try {
            getViewOrThrow().showLoading(ResourceUtils.getString("I18N_COMMON_LOAD_WAIT"));
        } catch (NullViewException e) {
            e.printStackTrace();
        }
        AddEmailModel.addReportEmails(emailAddr, reportIds, new RequestCallback<HashMap<String, Object>, String>() {

            @Override
            public void onFinished() {
                try {
                    getViewOrThrow().cancelLoading();
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(HashMap<String, Object> result) {
                // The code is read as text and parsed, and a missing or non-integer code shows
                // nothing. Code 1 is success, while 0, 2, 3 and 5 are errors. Any other integer
                // leaves both messages empty, so no toast appears.
                if (StringUtils.isInteger(String.valueOf(result.get("code")))) {
                    int code = StringUtils.toInteger(String.valueOf(result.get("code")));
                    String msg = "";
                    String errMsg = "";
                    switch (code) {
                        case 0:
                            errMsg = ResourceUtils.getString("I18N_COMMON_ADD_DEVICE_FAILED");
                            break;
                        case 1:
                            msg = ResourceUtils.getString("I18N_COMMON_ADD_SUCESS");

                            break;
                        case 2:
                            errMsg = ResourceUtils.getString("I18N_COMMON_MAIL_FORMAT_ERROR");
                            break;
                        case 3:
                            // Code 3 appends the reply's email_list entry on a new line after the
                            // message. toString is called on it directly, so the reply must carry
                            // that entry.
                            errMsg = ResourceUtils.getString("I18N_COMMON_EAMIL_ALREADY_EXIST") + "\n" + result.get("email_list").toString();
                            break;
                        case 5:
                            errMsg = ResourceUtils.getString("I18N_COMMON_EMAIL_COUNT_LESS_THEN_10");
                            break;
                    }
                    try {
                        // At most one of the two messages is set by the switch, so success and
                        // error never both show; success also leaves the page.
                        if (!TextUtils.isEmpty(msg)) {
                            getViewOrThrow().showToast(msg);
                            // 返回上一页
                            getViewOrThrow().launch2LastPage();
                        }
                        if (!TextUtils.isEmpty(errMsg)) {
                            getViewOrThrow().showToast(errMsg);
                        }

                    } catch (NullViewException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String errMsg) {
                try {
                    getViewOrThrow().showToast(errMsg);
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads the user's reports and hands the rows built by transformData to updateReportPartUi.
     */
    public void getReportList(String userId) {
        try {
            getViewOrThrow().showLoading(ResourceUtils.getString("I18N_COMMON_LOAD_WAIT"));
        } catch (NullViewException e) {
            e.printStackTrace();
        }
        AddEmailModel.getReportList(userId, new RequestCallback<List<ReportBean>, String>() {

            @Override
            public void onFinished() {
                try {
                    getViewOrThrow().cancelLoading();
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(List<ReportBean> result) {
                List<BaseTextBean> uiData = transformData(result);
                // 更新ui
                try {
                    getViewOrThrow().updateReportPartUi(uiData);
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                try {
                    getViewOrThrow().showToast(errMsg);
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects a non-null list and produces rows in a fixed order: the pushed-reports title (type
     * 2), then the statistical group for type 1 reports, then the custom group for type 0 reports.
     * Reports of other types are dropped, and a group with no reports is left out together with
     * its header. Example: types [0, 1, 1] give title, statistical group, two rows, custom group,
     * one row, six beans in all.
     */
    public List<BaseTextBean> transformData(List<ReportBean> result) {
        List<BaseTextBean> uiBeans = new ArrayList<>();
        // 分组标题
        uiBeans.add(new BaseTextBean(ResourceUtils.getString("I18N_COMMON_REPORT_PUSHED"), 2));

        List<ReportSelectorBean> dayReportList = new ArrayList<>(6);
        List<ReportSelectorBean> customerReportList = new ArrayList<>(6);
        for (ReportBean reportBean : result) {
            switch (reportBean.getType()) {
                case 0:
                    customerReportList.add(getReportSelectorBean(reportBean));
                    break;
                case 1:
                    dayReportList.add(getReportSelectorBean(reportBean));
                    break;
            }
        }

        if (CollectionUtils.isNotEmpty(dayReportList)) {
            // Groups start expanded, so their children follow them in the list. The same child
            // list object is kept as subItems, and the adapter later removes and reinserts those
            // children on clicks.
            ExpandableItemBean dayItem = new ExpandableItemBean(ResourceUtils.getString("I18N_COMMON_STATISTICAL_REPORT"), 3);
            dayItem.setExpanded(true);
            dayItem.setSubItems(dayReportList);
            uiBeans.add(dayItem);
            uiBeans.addAll(dayReportList);
        }


        if (CollectionUtils.isNotEmpty(customerReportList)) {
            ExpandableItemBean customerItem = new ExpandableItemBean(ResourceUtils.getString("I18N_COMMON_CUSTOM_REPORT"), 3);
            customerItem.setExpanded(true);
            customerItem.setSubItems(customerReportList);
            uiBeans.add(customerItem);
            uiBeans.addAll(customerReportList);
        }

        return uiBeans;

    }

    /**
     * Same loading and view handling as addReportConfigEmail, but for the update request and its
     * own set of codes.
     */
    public void updateReportConfigByEmailAddr(String emailAddr, String reportIds) {
        try {
            getViewOrThrow().showLoading(ResourceUtils.getString("I18N_COMMON_LOAD_WAIT"));
        } catch (NullViewException e) {
            e.printStackTrace();
        }
        AddEmailModel.updateReportConfigByEmailAddr(emailAddr, reportIds, new RequestCallback<String, String>() {
            @Override
            public void onFinished() {
                try {
                    getViewOrThrow().cancelLoading();
                } catch (NullViewException e) {
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Loading is cancelled here and again in onFinished.
                    getViewOrThrow().cancelLoading();
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isInteger(data)) {
                    int code = StringUtils.toInteger(data);
                    String msg = "";
                    String errMsg = "";
                    // Codes 1, 2 and 3 all count as success and leave the page, 0 shows the
                    // modify-failed text, and any other value shows nothing.
                    switch (code) {
                        case 0:
                            errMsg = ResourceUtils.getString("I18N_COMMON_MODIFY_FAILED");
                            break;
                        case 1:
                        case 2:
                        case 3:
                            msg = ResourceUtils.getString("I18N_COMMON_MODIFY_SUCCESSFUL");
                            break;
                    }

                    try {
                        if (!TextUtils.isEmpty(msg)) {
                            getViewOrThrow().showToast(msg);
                            // 返回上一页
                            getViewOrThrow().launch2LastPage();
                        }
                        if (!TextUtils.isEmpty(errMsg)) {
                            getViewOrThrow().showToast(errMsg);
                        }
                    } catch (NullViewException e) {
                    }
                }
            }

            // Failures show the failure text as a toast.
            @Override
            public void onFailed(String errMsg) {
                try {
                    getViewOrThrow().showToast(errMsg);
                } catch (NullViewException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
