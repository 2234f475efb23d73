/*
 * Worker thread that walks the given list and starts an upload for each bean not yet flagged
 * uploaded, describing the file with a FilePo built from the bean's path and the logged-in user,
 * and handing it to FileUploadUtil with an ImageUploadCallback bound to the bean's index. Before
 * each upload it posts the one-based image number to the progress dialog on the UI thread. When
 * the loop ends it posts SubmitRunnable to the UI thread, which either reports failed images or
 * submits the order. The activity and the list are shared with the callbacks and runnables through
 * the two fields.
 */
package com.priberel.operationlib.activity.order;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.FilePo;
import com.priberel.libbase.utils.FileUploadUtil;
import com.priberel.operationlib.bean.UploadImgBean;
import com.priberel.operationlib.navigation.DisplayTextUtil;

import java.util.ArrayList;

class ImageUploadThread extends Thread
{
    final OrderNewDetailsActivity    activity;

    final ArrayList<UploadImgBean> imageList;

    ImageUploadThread(OrderNewDetailsActivity activity, ArrayList<UploadImgBean> list)
    {
        this.activity = activity;
        this.imageList = list;
    }

    @Override
    public void run()
    {
        // Beans already flagged uploaded are skipped, so a retry from the failure dialog with the
        // same list only sends the rest.
        for (int i = 0; i < imageList.size(); i++)
        {
            // 跳过已上传的图片
            if (!((UploadImgBean) imageList.get(i)).is_upload())
            {
                // One-based number shown to the user, e.g. the bean at position 0 is image 1.
                int id = i + 1;
                try
                {
                    activity.runOnUiThread(new ProgressUpdateRunnable(this, id));
                    FilePo filePo = new FilePo();
                    // Only the file name of the local path goes into the storage key, e.g. a name
                    // n gives the key fault/n.
                    String url = DisplayTextUtil.getFileName(((UploadImgBean)imageList.get(i)).getImg_url());
                    filePo.setBucketName("isc-file");
                    filePo.setKey("fault/" + url);
                    filePo.setSystem("700");
                    filePo.setFile_name(url);
                    filePo.setFile_type("1");
                    filePo.setOperation("1");
                    filePo.setOperator_id(BaseApplication.getLoginUser().getUser_id());
                    filePo.setOperator_name(BaseApplication.getLoginUser().getUser_name());
                    if (!filePo.isUpload_tag())
                    {
                        // Sets progress 0 and the uploaded flag true on this bean before the
                        // upload starts; the callback then overwrites both.
                        activity.updateUploadProgress(
                                (UploadImgBean) imageList.get(i), 0, true);
                        FileUploadUtil
                                .upload(((UploadImgBean) imageList.get(i))
                                        .getImg_url(),
                                        filePo,
                                        new ImageUploadCallback(this, i));
                    }
                }
                catch (Throwable e)
                {
                    // Any error while preparing or starting this image is swallowed and the loop
                    // moves on, leaving that bean's flag as it was.
                    continue;
                }
            }
        }

        // Posted once after all beans were visited, whatever the outcome of each.
        activity.runOnUiThread(new SubmitRunnable(this));
    }
}
