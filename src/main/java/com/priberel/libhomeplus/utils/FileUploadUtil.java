/*
 * Uploads a local file as a multipart form to the shared file upload endpoint for the logged-in
 * user and reports the outcome to a FileUploadListener. upload picks between two form layouts:
 * when the current host supports the microservice API it delegates to uploadMicservice, otherwise
 * it builds the operateOssFile form. Both paths read token, user id and account from the login
 * info, wrap the server reply in the same callback logic and hand the body to uploadFile, which
 * posts it with the common headers and returns the HttpCall.
 */
package com.priberel.libhomeplus.utils;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.R;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.net.FileUploadListener;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.utils.HttpUtil;
import com.elmelin.util.http.EncryptUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.HttpEngine;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

public class FileUploadUtil {
	/**
	 * 文件上传
	 *
	 * @param key      服务器对文件的区分关键字
	 * @param file 文件实体
	 */
	public static HttpCall upload(String key, File file, final FileUploadListener listener) {

		// The microservice check comes first, so none of the fields below are built for such
		// hosts.
		if (URLConstant.isCurrentHostSupportMicroservice()) {
			return uploadMicservice(key, file, listener);
		}
		// 获取用户信息
		String token = BaseApplication.getLoginUserInfo().getToken();
		String user_id = BaseApplication.getLoginUserInfo().getUser_id();
		String user_account = BaseApplication.getLoginUserInfo().getUser_account();
		// Form values travel as strings, so the file length is turned into text; the appkey part
		// is the fixed constant while EncryptUtil reports a valid time and the EncryptUtil key
		// otherwise. The file bytes go in the inputStream part with the file name and a generic
		// binary type.
		MultipartBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("service", "operateOssFile") // 服务业务类型
				.addFormDataPart("system", "android") // 系统类型
				.addFormDataPart("key", key) // key表示服务器分类标识
				.addFormDataPart("file_id", "") // file_id表示待替换的文件id
				.addFormDataPart("file_name", file.getName()) // 文件名
				.addFormDataPart("file_size", file.length() + "") // 文件大小
				.addFormDataPart("file_type", "1") // 文件类型
				.addFormDataPart("operation", "1") // 操作类型
				.addFormDataPart("operator_id", user_id) // 操作人id
				.addFormDataPart("operator_name", user_account) // 操作人name
				.addFormDataPart("appkey", EncryptUtil.getInstance().isValidTime() ? SungrowConstants.APP_KEY : EncryptUtil.getInstance().getAppKey()) // appkey
				.addFormDataPart("token", token)
				.addFormDataPart("lang", I18nUtil.getString(R.string.I18N_COMMON_LANGUAGE))
				.addFormDataPart("inputStream", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();

		HttpGlobalHandlerCallback<HashMap<String, String>> callback = new HttpGlobalHandlerCallback<HashMap<String, String>>() {
			@Override
			public void onSuccess(JsonResults<HashMap<String, String>> results) {
				// {"result_data":{"file_id":"H000000000000000000000001436344652662","result":"true","url":"XXXXXXXXX"}}
				HashMap<String, String> result_data = results.getResult_data();
				// Success needs the string "true" in result; any other value, including a missing
				// one, is reported through onFailed with an i18n key rather than translated text.
				if ("true".equals(result_data.get("result"))) { // 上传成功
					String url = result_data.get("url");
					String file_id = result_data.get("file_id");
					if (listener != null) {
						listener.onSuccess(url, file_id);
					}
				} else { // 上传失败
					if (listener != null) {
						listener.onFailed("I18N_COMMON_UPLOADED_FAILED");
					}
				}
			}

			// Network errors are left to the base handler; the listener's onFailed is not called
			// from here.
			@Override
			public void onError(ErrorNetType errorType) {
				super.onError(errorType);
			}

			// Forwards the finish event to the listener, when one is set.
			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}
		};

		return uploadFile(requestBody, callback);
	}

	/**
	 * 微服务文件上传
	 */
	public static HttpCall uploadMicservice(String key, File file, final FileUploadListener listener) {

		// 获取用户信息
		String token = BaseApplication.getLoginUserInfo().getToken();
		String user_id = BaseApplication.getLoginUserInfo().getUser_id();
		String user_account = BaseApplication.getLoginUserInfo().getUser_account();
		// Unlike the older form, this one sends no operator or file size fields and names the file
		// part file; the reply is handled exactly as in upload.
		MultipartBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("sys_code", "900") // 固定值900
				.addFormDataPart("key", key) // 用于标记是什么类型的文件
				.addFormDataPart("system", "Android") // 这个是系统
				.addFormDataPart("file_type", "1") // 这个是文件类型
				.addFormDataPart("appkey", EncryptUtil.getInstance().isValidTime() ? SungrowConstants.APP_KEY : EncryptUtil.getInstance().getAppKey()) // appkey
				.addFormDataPart("is_get_file_id", "1") // 要求返回文件id
				.addFormDataPart("token", token)
				.addFormDataPart("lang", I18nUtil.getString(R.string.I18N_COMMON_LANGUAGE)) // 语言类型
				.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();

		HttpGlobalHandlerCallback<HashMap<String, String>> callback = new HttpGlobalHandlerCallback<HashMap<String, String>>() {
			@Override
			public void onSuccess(JsonResults<HashMap<String, String>> results) {
				// {"result_data":{"file_id":"H000000000000000000000001436344652662","result":"true","url":"XXXXXXXXX"}}
				HashMap<String, String> result_data = results.getResult_data();
				if ("true".equals(result_data.get("result"))) { // 上传成功
					String url = result_data.get("url");
					String file_id = result_data.get("file_id");
					if (listener != null) {
						listener.onSuccess(url, file_id);
					}
				} else { // 上传失败
					if (listener != null) {
						listener.onFailed("I18N_COMMON_UPLOADED_FAILED");
					}
				}
			}

			@Override
			public void onError(ErrorNetType errorType) {
				super.onError(errorType);
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}
		};

		return uploadFile(requestBody, callback);
	}

	/**
	 * Both upload paths post to this same URL built from the app base address; the header map from
	 * HttpUtil is added to the request, and the returned HttpCall comes straight from HttpEngine.
	 */
	public static HttpCall uploadFile(RequestBody body, Callback<String> callback) {
		String url = URLConstant.getAppPriberelUrl() + "/v1/commonService/fileUpload";
		Map<String, String> headerMap = HttpUtil.getHeaderMap();
		HttpCall httpCall = HttpEngine.getInstance().uploadFile(url, body, headerMap, callback);
		return httpCall;
	}
}
