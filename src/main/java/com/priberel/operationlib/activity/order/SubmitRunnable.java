/*
 * Runs on the UI thread once ImageUploadThread has visited every bean, and decides between the
 * failure dialog and the final submit. It reads the upload flags of the thread's list and, when
 * none failed, passes the submit fields the activity stored in validateAndSubmit to
 * submitFaultDeal.
 */
package com.priberel.operationlib.activity.order;

import com.priberel.libbase.BaseApplication;
import com.priberel.operationlib.R;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

class SubmitRunnable implements Runnable
{
    final ImageUploadThread thread;

    SubmitRunnable(ImageUploadThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void run()
    {
        String tag = "";
        // Every bean not flagged uploaded adds its one-based number and a separator, e.g. failures
        // at positions 0 and 2 give "1、3、".
        for (int i = 0; i < thread.imageList.size(); i++)
        {
            // 记录上传失败的图片序号
            if (!thread.imageList.get(i).is_upload())
            {
                tag += (i + 1) + "、";
            }
        }
        if (StringUtils.isNotEmpty(tag.toString().trim()))
        {
            // The last separator is cut off before the numbers are shown, and the same list is
            // passed on for a retry.
            thread.activity.showUploadFailedDialog(tag.substring(0, tag.length() - 1), thread.imageList);
        }
        else
        {
            // With no failures the dialog text returns to the loading message and the order is
            // submitted.
            thread.activity.updateProgressDialogContent(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
            thread.activity.submitFaultDeal(thread.activity.orderId, thread.activity.repairTimeKey,
                    thread.activity.nextStatus,
                    BaseApplication.getLoginUser().getUser_name(),
                    BaseApplication.getLoginUser().getUser_id(), thread.activity.dealOpinion, null,
                    thread.activity.resultCode,
                    thread.activity.stepUser,
                    thread.activity.stepUserName,
                    thread.activity.selectedUserId,
                    thread.activity.selectedUserName,
                    thread.activity.faultCode,
                    thread.activity.faultName,
                    thread.activity.faultTypeCode,
                    thread.activity.stepContentText,
                    thread.activity.approver,
                    thread.activity.joinRepairImgIds(),
                    thread.activity.joinRemindMethods(),
                    String.valueOf(thread.activity.lostPowerEdit.getTag()));
        }
    }
}
