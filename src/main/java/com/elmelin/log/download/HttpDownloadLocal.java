/*
 * Starts asynchronous, streamed HTTP GET downloads through Retrofit and OkHttp, and hands each
 * response to a RetrofitCallBack that writes it into a file and reports to a DownloadCallback. The
 * instance path builds one client in the constructor and downloads whole files into a directory,
 * under a ".tmp" name taken from the URL path. The static path builds a new client for each call
 * and asks for a byte range starting at a given offset, so an earlier transfer can continue. Both
 * paths add a DownloadInterceptor that holds the start offset and the callback, and both return an
 * HttpCall that wraps the enqueued Call.
 */
package com.elmelin.log.download;

import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.SSL;
import com.elmelin.util.http.downLoad.DownloadCallback;
import com.elmelin.util.http.downLoad.DownloadInterceptor;
import com.elmelin.util.http.downLoad.RetrofitCallBack;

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

public class HttpDownloadLocal {

    /**
     * Added to every file name that the instance download method builds, so a partly written file
     * keeps this suffix.
     */
    public static final String TMP_SUFFIX = ".tmp";

    // Shared by all resume downloads; idle threads are released after a short time.
    private static final ExecutorService RESUME_CALLBACK_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Shared by the interceptor built in init and by each RetrofitCallBack, so progress and the
     * result reach the same receiver.
     */
    private DownloadCallback callBack;
    /**
     * Built once by init and reused by every call to downloadFile(url, savedDir).
     */
    private Retrofit retrofit;

    /**
     * The callback must be assigned before init runs, because init passes it to the
     * DownloadInterceptor.
     */
    public HttpDownloadLocal(DownloadCallback callback) {
        this.callBack = callback;
        init();
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trusted
     * certificates, and the first X509TrustManager it returns is used. It throws
     * IllegalStateException when the factory fails or returns no X509 manager.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    private void init() {
        X509TrustManager mtm = defaultTrustManager();

        // Each timeout is 300 seconds, and the interceptor gets a start of 0 because these
        // downloads always begin at the first byte.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(new SSL(mtm), mtm)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new DownloadInterceptor(0, callBack))
                .build();

        // Retrofit needs a base URL, but every request passes an absolute @Url, which replaces it.
        // Callbacks run on a five-thread pool that belongs to this instance.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.vendor.example/")
                .callbackExecutor(Executors.newFixedThreadPool(5))
                .client(client)
                .build();
    }

    public HttpCall downloadFile(String url, String savedDir) {
        File destFile = new File(savedDir);
        if (destFile.isFile()) {
            destFile.delete();
        }
        if (!destFile.exists()) {
            destFile.mkdirs();
        }

        String fileName;
        try {
            // This value is replaced once the URL parses; the catch below sets the same fallback
            // when the URL is malformed.
            fileName = System.currentTimeMillis() + "";
            URL u = new URL(url);
            fileName = u.getPath();
            if (fileName.contains(File.separator)) {
                int len = fileName.lastIndexOf(File.separator);
                fileName = fileName.substring(len + 1);
            }
        } catch (Exception e) {
            fileName = System.currentTimeMillis() + "";
        }

        fileName += TMP_SUFFIX;
        File file = new File(savedDir, fileName);
        // Any earlier temporary file is removed so the new download starts from an empty file.
        if (file.exists() && file.isFile()) {
            file.delete();
        }

        RetrofitCallBack retrofitCallBack = new RetrofitCallBack(file, callBack);
        Call<ResponseBody> call = retrofit.create(HttpInterface.class)
                .downloadFile(url);
        // enqueue returns at once, and the outcome arrives later through retrofitCallBack.
        call.enqueue(retrofitCallBack);
        return HttpCall.newInstance(call);
    }

    /**
     * Sends the header "bytes=start-". For example, start 1024 gives "bytes=1024-", which asks for
     * everything from byte 1024 to the end. The interceptor gets the same start, and the data goes
     * into the given file.
     */
    public static HttpCall downloadFile(String url, long start, File file, DownloadCallback callBack) {
        X509TrustManager mtm = defaultTrustManager();

        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(new SSL(mtm), mtm)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new DownloadInterceptor(start, callBack))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.vendor.example/")
                .callbackExecutor(RESUME_CALLBACK_EXECUTOR)
                .client(client)
                .build();

        RetrofitCallBack retrofitCallBack = new RetrofitCallBack(file, callBack);

        Call<ResponseBody> call;
        call = retrofit.create(HttpInterface.class)
                .downloadFile("bytes=" + start + "-", url);
        call.enqueue(retrofitCallBack);
        return HttpCall.newInstance(call);
    }

    interface HttpInterface {

        @GET
        @Streaming
        Call<ResponseBody> downloadFile(@Url String url);

        @GET
        @Streaming
        Call<ResponseBody> downloadFile(@Header("RANGE") String range, @Url String url);
    }
}
