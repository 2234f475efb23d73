/*
 * Starts asynchronous file downloads with OkHttp through Retrofit. It hands each streamed body to
 * RetrofitCallBack, which writes the body to disk and reports to the DownloadCallback. The first
 * downloadFile overload prepares the directory, names the file after the URL path with a .tmp
 * suffix and deletes any old copy. The second overload resumes into a given file by asking the
 * server for bytes from startPos onward. Each call builds a fresh client whose TLS check uses the
 * platform's default X509 trust manager, and returns the enqueued call wrapped in an HttpCall.
 */
package com.elmelin.util.http.downLoad;

import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.SSL;

import java.io.File;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class HttpDownload {

    /**
     * Marks a file that is still being written. RetrofitCallBack strips exactly this many trailing
     * characters when it renames a finished file, so a change here changes both names.
     */
    public static final String TMP_SUFFIX = ".tmp";

    // Shared by all resumable downloads so each call does not create its own pool.
    private static final ExecutorService RESUME_CALLBACK_EXECUTOR = Executors.newFixedThreadPool(3);

    //系统默认的证书校验
    private static X509TrustManager defaultTrustManager() {
        // Initialising with a null KeyStore makes the factory use the platform's installed CA
        // certificates, and the first X509TrustManager it offers is returned. If none exists or
        // setup fails, an IllegalStateException ends the call before any request is made.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    /**
     * @param url      下载连接
     * @param dir      存储下载文件的目录
     * @param listener 下载监听
     * @return HttpCall
     */
    public static HttpCall downloadFile(String url, String dir, DownloadCallback listener) {
        //构造下载文件的目录
        File dirFile = new File(dir);
        // A plain file at the directory path would block mkdirs, so it is removed first. The
        // results of delete and mkdirs are not checked, so a failure only shows later, when the
        // body is written.
        if (dirFile.isFile()) {
            dirFile.delete();
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        X509TrustManager x509TrustManager = defaultTrustManager();
        //下载开始的位置
        long startPos = 0;
        // The same trust manager is given both to the SSL socket factory and to OkHttp, which
        // needs it alongside the factory. Timeouts of 300 seconds leave room for slow, large
        // bodies.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(new SSL(x509TrustManager), x509TrustManager)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new DownloadInterceptor(startPos, listener))
                .build();

        //创建 Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://download.example/")
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .client(client)
                .build();

        //获取文件的名字
        String fileName = "" + System.currentTimeMillis();
        try {
            String path = new URL(url).getPath();
            fileName = path.contains(File.separator) ? path.substring(path.lastIndexOf(File.separator) + 1) : path;
        } catch (Exception ignore) {
        }
        //文件名加上 .tmp 后缀名
        fileName = fileName + TMP_SUFFIX;
        //构造代表下载文件位置的 file，文件名上多了 .tmp 后缀名
        File file = new File(dir, fileName);
        //如果 file 已经存在并且是文件的话
        if (file.exists() && file.isFile()) {
            //就删除
            file.delete();
        }
        RetrofitCallBack retrofitCallBack = new RetrofitCallBack(file, listener);
        // The interface takes the address through @Url, so Retrofit requests this absolute url
        // rather than the builder's base url, which only has to be a valid base.
        Call<ResponseBody> call = retrofit.create(HttpInterface.class).downloadFile(url);
        // enqueue returns at once. The response is handled on the Retrofit callback executor, here
        // a new single-thread executor for each call, so DownloadCallback runs off the caller's
        // thread.
        call.enqueue(retrofitCallBack);
        // The HttpCall wraps the call that is now running. Once that call is canceled,
        // RetrofitCallBack stays silent about success and about write errors.
        return HttpCall.newInstance(call);
    }

    /**
     * 断点续传;
     *
     * @param url        下载连接
     * @param startPos   开始下载的位置
     * @param file 存储下载内容的文件
     * @param listener   下载监听
     * @return HttpCall
     */
    public static HttpCall downloadFile(String url, long startPos, File file, DownloadCallback listener) {
        // The file is used as given: nothing is created or deleted here, and its existing bytes
        // are kept so that a 206 reply can be appended to them.
        X509TrustManager x509TrustManager = defaultTrustManager();
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(new SSL(x509TrustManager), x509TrustManager)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new DownloadInterceptor(startPos, listener))
                .build();

        //创建 Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://download.example/")
                .callbackExecutor(RESUME_CALLBACK_EXECUTOR)
                .client(client)
                .build();

        RetrofitCallBack retrofitCallBack = new RetrofitCallBack(file, listener);
        // With startPos 1024 the header reads "bytes=1024-", meaning byte 1024 through the end. A
        // server that honours it answers 206 and the body is appended. Any other reply replaces
        // the file's content.
        Call<ResponseBody> call = retrofit.create(HttpInterface.class).downloadFile("bytes=" + startPos + "-", url);
        call.enqueue(retrofitCallBack);
        return HttpCall.newInstance(call);
    }

    interface HttpInterface {
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String url);

        //实现断点续传
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Header("RANGE") String start, @Url String url);
    }
}
