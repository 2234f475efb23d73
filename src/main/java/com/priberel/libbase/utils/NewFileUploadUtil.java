/*
 * Uploads one file as a multipart form through HttpRequest.uploadFile and reports the result to a
 * CallBack. The form carries fixed system fields, the app key, the login token, the current
 * language, and a storage key built from the type and the file name. The two-argument overload
 * always asks for a file id. Success means the server's result_data has result set to "true"; the
 * whole result map is then passed on, and otherwise the listener gets a failure.
 */
package com.priberel.libbase.utils;

import android.text.TextUtils;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.R;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.elmelin.util.http.EncryptUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 新的文件上传接口
 */
public class NewFileUploadUtil {
    public interface CallBack {
        void onSuccess(HashMap<String, Object> map);
        void onFailed(String tip);
    }

    public static HttpCall upload(String type, File file, CallBack listener) {
        return upload(type, file, "1", listener);
    }

    public static HttpCall upload(String type, File file, String is_get_file_id, final CallBack listener) {
        // An empty or null type becomes "unknown", so a file named a.jpg gets the key
        // "unknown/a.jpg".
        if (TextUtils.isEmpty(type)) {
            type = "unknown";
        }

        String token = BaseApplication.getLoginUserInfo().getToken();
        // The file part is sent as application/octet-stream under the file's own name, whatever
        // its real type.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sys_code", "900")
                .addFormDataPart("key", type + "/" + file.getName())
                .addFormDataPart("system", "Android")
                .addFormDataPart("file_type", "2")
                .addFormDataPart("appkey", EncryptUtil.getInstance().getAppKey())
                .addFormDataPart("is_get_file_id", is_get_file_id)
                .addFormDataPart("token", token)
                .addFormDataPart("lang", I18nUtil.getString(R.string.I18N_COMMON_LANGUAGE))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();

        return HttpRequest.uploadFile(requestBody, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {
                HashMap<String, String> map = jsonResults.getResult_data();
                // Any other value, including a missing result entry, counts as a failure.
                if ("true".equals(map.get("result"))) {
                    if (listener != null) {
                        listener.onSuccess(new HashMap<String, Object>(map));
                    }
                } else {
                    if (listener != null) {
                        // The tip passed to onFailed is an i18n resource name, not text ready for
                        // display.
                        listener.onFailed("I18N_COMMON_UPLOADED_FAILED");
                    }
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                if (listener != null) {
                    listener.onFailed("I18N_COMMON_UPLOADED_FAILED");
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
