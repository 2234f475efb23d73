/*
 * Uploads a local file as a multipart form POST and reports percent progress, the server's file
 * id, or failure through an UploadCallBack. uploadFile picks the form layout. When URLConstant
 * says the current host supports the microservice, it hands off to uploadFileByMicroservice;
 * otherwise it builds the legacy form itself. Both builders wrap the form in a ProgressRequestBody
 * and pass the request to execute. execute runs the call synchronously on the calling thread,
 * parses the JSON reply and ends every path with onFinish. The login token is read from
 * PreferenceUtils when the form is built.
 */
package com.priberel.libbase.utils;

import com.google.gson.reflect.TypeToken;
import com.priberel.libbase.R;
import com.priberel.libbase.bean.FilePo;
import com.priberel.libbase.bean.FileUploadedBean;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.constants.UrlList;
import com.priberel.libbase.net.ProgressRequestBody;
import com.priberel.libbase.net.UploadCallBack;
import com.priberel.libbase.utils.json.JsonTools;
import com.elmelin.util.http.HttpClientManager;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件并通过回调返回文件ID
 */

public class OkHttpUploadFileUtils {
    /**
     * Entry point for uploads; filePo supplies every metadata field of the legacy form, while the
     * file itself is read from mFilePath.
     */
    public static void uploadFile(final String mFilePath, FilePo filePo, final UploadCallBack callBack) {
        if (URLConstant.isCurrentHostSupportMicroservice()) {
            // The early return keeps the legacy form from also being sent.
            uploadFileByMicroservice(mFilePath,filePo,callBack);
            return;
        }
        File file = new File(mFilePath);
        // The legacy form names the server operation in its service field and sends file_size as
        // the byte count from File.length(), which is 0 for a missing file. The file bytes go in a
        // part named inputStream.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("service", "operateOssFile")
                .addFormDataPart("bucketName", filePo.getBucketName())
                .addFormDataPart("key", filePo.getKey())
                .addFormDataPart("system", filePo.getSystem())
                .addFormDataPart("file_name", filePo.getFile_name())
                .addFormDataPart("file_size", String.valueOf(file.length()))
                .addFormDataPart("file_type", filePo.getFile_type())
                .addFormDataPart("operation", filePo.getOperation())
                .addFormDataPart("operator_id", filePo.getOperator_id())
                .addFormDataPart("operator_name", filePo.getOperator_name())
                .addFormDataPart("appkey", SungrowConstants.APP_KEY)
                .addFormDataPart("lang", I18nUtil.getString(R.string.I18N_COMMON_LANGUAGE))
                .addFormDataPart("token", PreferenceUtils.getInstance().getString("token", null))
                .addFormDataPart("inputStream", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        ProgressRequestBody mProgressRequestBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.OnProgressListener() {
            @Override
            public void OnProgress(long currBytes, long totalBytes) {
                // Integer percent from the byte counts: for example, 512 of 2048 bytes gives 512 *
                // 100 / 2048 = 25. Multiplying before dividing keeps the result from truncating to
                // 0.
                callBack.onUploading(currBytes * 100 / totalBytes);
            }
        });
        // Legacy uploads post to the shared prefix URL; the service field in the body names the
        // operation.
        Request request = new Request.Builder()
                .url(UrlList.getPrefixUrl())
                .post(mProgressRequestBody)
                .build();

        execute(request,callBack);
    }

    /**
     * Newer form with fewer metadata fields, is_get_file_id set to "1" and the file bytes in a
     * part named file. It is public, so a direct call skips the host check in uploadFile.
     */
    public static void uploadFileByMicroservice(final String mFilePath, FilePo filePo, final UploadCallBack callBack) {
        File file = new File(mFilePath);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sys_code", "900")
                .addFormDataPart("key", filePo.getKey())
                .addFormDataPart("system", filePo.getSystem())
                .addFormDataPart("file_type", filePo.getFile_type())
                .addFormDataPart("appkey", SungrowConstants.APP_KEY)
                .addFormDataPart("is_get_file_id","1")
                .addFormDataPart("lang", I18nUtil.getString(R.string.I18N_COMMON_LANGUAGE))
                .addFormDataPart("token", PreferenceUtils.getInstance().getString("token", null))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        ProgressRequestBody mProgressRequestBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.OnProgressListener() {
            @Override
            public void OnProgress(long currBytes, long totalBytes) {
                callBack.onUploading(currBytes * 100 / totalBytes);
            }
        });
        String appCloudUrl= URLConstant.getAppPriberelUrl();
        // The endpoint is built by plain concatenation of the base URL and the fixed path.
        String urlPath= appCloudUrl+ "/v1/commonService/fileUpload";
        Request request = new Request.Builder()
                .url(urlPath)
                .post(mProgressRequestBody)
                .build();
        execute(request,callBack);
    }

    /**
     * Shared tail of both upload paths. It blocks until the reply arrives, then reports through
     * onSuccess or onFailed.
     */
    private static void execute(Request request,final UploadCallBack callBack){
        try {
            Response response = HttpClientManager.getInstance().getClientEncrypt(60).newCall(request).execute();
            // The body is parsed as JsonResults wrapping FileUploadedBean; the TypeToken keeps the
            // generic type for Gson.
            final JsonResults<FileUploadedBean> ret = JsonTools.convertFromJson(response.body().string(), new TypeToken<JsonResults<FileUploadedBean>>() {
            });
            // Success depends only on the result flag inside result_data, not on the HTTP status
            // code. So onSuccess always receives true plus the file id.
            if (ret.getResult_data().isResult()) {
                callBack.onSuccess(ret.getResult_data().isResult(),ret.getResult_data().getFile_id());
            } else {
                // A refusal reported in the reply passes null, which lets callbacks tell it apart
                // from the exception case below.
                callBack.onFailed(null);
            }
        } catch (Exception e) {
            // Network errors, unparsable JSON, and a missing body or result_data all end here,
            // with the cause passed on.
            callBack.onFailed(e);
        }
        // Runs after both outcomes, so callers can clear loading state in one place.
        callBack.onFinish();
    }
}
