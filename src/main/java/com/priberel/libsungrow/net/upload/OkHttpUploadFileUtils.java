/*
 * Posts one local file as a multipart form to the service endpoint through the application's
 * shared OkHttp client. uploadFile builds the form from the FilePo, wraps the body so that written
 * bytes become percentages for the callback, then passes the request to execute. execute blocks on
 * the call, parses the JSON reply, reports success with the returned file id or reports failure,
 * then calls onFinish.
 */
package com.priberel.libsungrow.net.upload;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.FileUploadedBean;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.FilePo;
import com.priberel.libsungrow.net.UrlList;
import com.obsato.plug.utils.TpzIniUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


public class OkHttpUploadFileUtils {

    /**
     * 文件上传
     *
     * @param file_path 上传的文件路径
     * @param po        用来区分用户和文件的jsonpo类
     * @param callBack  回调
     */
    public static void uploadFile(String file_path, FilePo po, final UploadCallBack callBack) {
        final File file = new File(file_path);

        // The form fields carry the file metadata, app key, language and stored login token;
        // file_size comes from File.length, which is 0 for a missing file.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("service", "operateOssFile")
                .addFormDataPart("bucketName", po.getBucketName())
                .addFormDataPart("key", po.getKey())
                .addFormDataPart("system", po.getSystem())
                .addFormDataPart("file_name", po.getFile_name())
                .addFormDataPart("file_size", (file.length())+"")
                .addFormDataPart("file_type", po.getFile_type())
                .addFormDataPart("operation", po.getOperation())
                .addFormDataPart("operator_id", po.getOperator_id())
                .addFormDataPart("operator_name", po.getOperator_name())
                .addFormDataPart("appkey", SungrowConstants.APP_KEY)
                .addFormDataPart("language", SungrowConstants.LANGUAGE)
                .addFormDataPart("token", TpzIniUtils.getString("token_login",null))
                .addFormDataPart("inputStream", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();

        CountingRequestBody countRequestBody = new CountingRequestBody(requestBody, new ProgressRequestBody.OnProgressListener() {

            @Override
            public void OnProgress(long byteWrite, long contentLength) {
                // Long arithmetic truncates before the float conversion, so progress is a whole
                // percentage: 1500 of 4000 bytes gives 150000/4000 = 37.
                float progress=100L*byteWrite/contentLength;
                callBack.onUploading(progress);
            }
        });

        Request request = new Request.Builder()
                .url(UrlList.PREFIX_URL)
                .post(countRequestBody)
                .build();

        execute(request, callBack);
    }

    private static void execute(Request request, final UploadCallBack callBack) {
        try {
            // call.execute blocks the calling thread until the response arrives.
            Call call = BaseApplication.okHttpClient.newCall(request);
            Response response = call.execute();
            String result=response.body().string();
            JsonResults<FileUploadedBean> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<FileUploadedBean>>() {
            });
            // Success depends only on the result flag inside result_data, not on the HTTP status
            // code.
            if(jsonResult.getResult_data().isResult()){
                callBack.onSuccess(jsonResult.getResult_data().isResult(), jsonResult.getResult_data().getFile_id());
            }else{
                // A false server flag reports failure with a null exception, so onFailed handlers
                // must accept null.
                callBack.onFailed(null);
            }
        } catch (Exception ex) {
            // Exceptions from the network call, from reading the body or from JSON conversion all
            // end here.
            callBack.onFailed(ex);
        }
        // This call sits outside the try, so onFinish follows both success and failure.
        callBack.onFinish();
    }
}
