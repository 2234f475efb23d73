/*
 * Runs the three network calls for the report push list through ReportPushModel: load all entries,
 * resend a confirmation email, and delete an email. Each callback hands its result back to the
 * attached IReportPushView. getViewOrThrow throws NullViewException when no view is attached, and
 * every call site catches it. A response that arrives after the screen is gone therefore updates
 * nothing.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import com.priberel.libhomeplus.base.mvp.BasePresenter;
import com.priberel.libhomeplus.base.mvp.RequestCallback;
import com.elmelin.util.resource.ResourceUtils;

public class ReportPushListPresenter extends BasePresenter<IReportPushView>
{


    public ReportPushListPresenter()
    {
    }

    public void getReportEmailConfigInfo()
    {

        try
        {
            // The loading dialog opened here is closed in onFinished, not in onSuccess or
            // onFailed.
            getViewOrThrow().showLoading(ResourceUtils.getString("I18N_COMMON_LOAD_WAIT"));
        }
        catch (NullViewException e)
        {
            e.printStackTrace();
        }
        ReportPushModel.getReportEmailConfigInfo(new RequestCallback<ReportPushListBean, String>()
        {
            @Override
            public void onFinished()
            {
                try
                {
                    // Closes the dialog opened before the request.
                    getViewOrThrow().cancelLoading();
                }
                catch (NullViewException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ReportPushListBean data)
            {
                try
                {
                    getViewOrThrow().refreshUI(data.getEmailConfigInfoListBeanList());
                    // The refresh spinner is stopped here and in onFailed, so it stops whether the
                    // load succeeds or fails.
                    getViewOrThrow().hideSwipeRefresh();
                }
                catch (NullViewException e)
                {
                }

            }

            // On failure the error is shown and the refresh spinner hidden; loading is cancelled
            // through onFinished.
            @Override
            public void onFailed(String errMsg)
            {
                try
                {
                    getViewOrThrow().showToast(errMsg);
                    getViewOrThrow().hideSwipeRefresh();
                }
                catch (NullViewException e)
                {
                }
            }


        });
    }

    public void sendEmail(String email, int position)
    {
        try
        {
            // The row's resend link is disabled before the request starts, so it cannot be tapped
            // again while the request is in flight.
            getViewOrThrow().setSendEmailEnable(false, position);
        }
        catch (NullViewException e)
        {
            e.printStackTrace();
        }
        ReportPushModel.reSendReportConfirmEmail(email, new RequestCallback<String, String>()
        {

            @Override
            public void onFinished()
            {

            }

            @Override
            public void onSuccess(String data)
            {
                try
                {
                    getViewOrThrow().showToast(data);
                    // The server's reply text is shown as the toast. Status 0 (PREPARING),
                    // together with the resend flag that changeEmailConfigStatus clears, switches
                    // the row to the preparing message.
                    getViewOrThrow().changeEmailConfigStatus(position, 0);
                }
                catch (NullViewException e)
                {
                }
            }


            @Override
            public void onFailed(String errMsg)
            {
                try
                {
                    // Re-enables the resend link so the user can try again; no error text is
                    // shown.
                    getViewOrThrow().setSendEmailEnable(true, position);
                }
                catch (NullViewException e)
                {
                }
            }


        });
    }


    public void deleteEmail(int position, String email)
    {
        // position is the index at the time of the call and is used unchanged when the response
        // arrives.
        ReportPushModel.deleteReportConfigEmail(email, new RequestCallback<String, String>()
        {

            @Override
            public void onFinished()
            {

            }

            @Override
            public void onSuccess(String data)
            {
                try
                {
                    // The row leaves the list only after the server confirms the deletion.
                    getViewOrThrow().deleteEmail(position);
                }
                catch (NullViewException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMsg)
            {
                try
                {
                    getViewOrThrow().showToast(errMsg);
                }
                catch (NullViewException e)
                {
                    e.printStackTrace();
                }
            }


        });
    }

}
