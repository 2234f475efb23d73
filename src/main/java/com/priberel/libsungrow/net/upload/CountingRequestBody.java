/*
 * Request body that adds nothing of its own to the progress-reporting base class.
 */
package com.priberel.libsungrow.net.upload;

import okhttp3.RequestBody;

/**
 * 封装文件上传进度的请求体
 */


public class CountingRequestBody extends ProgressRequestBody {

    public CountingRequestBody(RequestBody delegate, OnProgressListener listener) {
        super(delegate, listener);
    }

}
