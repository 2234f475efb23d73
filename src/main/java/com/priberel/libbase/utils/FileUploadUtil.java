package com.priberel.libbase.utils;

import com.elmelin.util.http.HttpCall;
import com.priberel.libbase.bean.FilePo;
import com.priberel.libbase.net.UploadCallBack;

import java.io.File;

/**
 * Uploads a file to the cloud: a file under a key (the answer's "url" and "file_id" go to the callback, as
 * {@link NewFileUploadUtil} gives them), or a picture described by a {@link FilePo} with its progress
 * ({@link OkHttpUploadFileUtils}).
 */
public class FileUploadUtil {

    public interface UploadCallback extends NewFileUploadUtil.CallBack {
    }

    public static HttpCall upload(String key, File file, UploadCallback callback) {
        return NewFileUploadUtil.upload(key, file, callback);
    }

    public static void upload(String filePath, FilePo filePo, UploadCallBack callBack) {
        OkHttpUploadFileUtils.uploadFile(filePath, filePo, callBack);
    }
}
