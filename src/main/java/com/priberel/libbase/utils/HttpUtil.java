/*
 * Builds the app's JSON POST requests and hands them to HttpEngine. Each path serializes a body
 * map with one shared Gson, attaches the header set from getHeaderMap, and posts to a URL built
 * either from a base plus a path or from the prefix URL. The callback variants first check
 * connectivity; when offline they report NET_ERROR and finish on the main thread without sending
 * anything. One variant RSA-encrypts the JSON body with an embedded public key and flags it with
 * an is_encrypt header. The prefix-URL variants may rewrite the URL through
 * exchange2MicroServiceApi, which looks up forward URLs in a memory cache and then in a local
 * table.
 */
package com.priberel.libbase.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.ApiServiceBean;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.constants.UrlList;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.NetworkUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.SystemUtils;
import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.EncryptUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.HttpEngine;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * @Description HTTP 工具类
 */
public class HttpUtil {
    /**
     * Created on first use by getGson and reused by every later request.
     */
    private static Gson sGson;

    /**
     * Nulls are serialized, so a map entry with a null value still appears in the body as a JSON
     * null instead of being dropped; dates use minute precision.
     */
    public static Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm")
                    .setPrettyPrinting()
                    .serializeNulls()
                    .create();
        }
        return sGson;
    }

    public static void logInterface(String result) {
        LogUtil.d("Interface Info", "　\n" + result);
    }

    /**
     * Returns a new map on each call, so a caller can add its own headers (postWithPathEncrypt
     * adds is_encrypt) without affecting other requests. Empty or null version, device and session
     * ids are sent as "" instead of being left out.
     */
    public static Map<String, String> getHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("sys_code", "900");
        headers.put("_pl", "and");   //客户端,android
        headers.put("_vn", getNotNullValue(SystemUtils.getVersionName())); //版本名称
        headers.put("_did", getNotNullValue(DataAnalysisUtils.getInstance().getDid())); //机器唯一id
        headers.put("_sid", getNotNullValue(DataAnalysisUtils.getInstance().getSid())); //session唯一id
        headers.put("_os", "Android"); //系统,android
        headers.put("_ov", getNotNullValue(SystemUtils.getSystemVersion())); //系统版本
        headers.put("x-limit-obj", EncryptUtil.getInstance().getRandomKey(BaseApplication.getLoginUserInfo().getUser_id()));

        // The visitor flag is added only for visitor logins; for other users the header is absent
        // rather than "0".
        if (BaseApplication.getLoginUserInfo().isVisitor()) {
            headers.put("is_vistor_login", "1");
        }

        return headers;
    }

    private static String getNotNullValue(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    @Deprecated
    public static HttpCall post(Map<String, Object> map, BaseHttpCallBack callBack) {
        // Posts to the shared prefix URL; post(url, ...) reads the target service from the map's
        // service entry for the microservice rewrite.
        String url =  UrlList.getPrefixUrl();
        return post(url, map, callBack);
    }

    public static HttpCall postWithPath(String path, Map<String, Object> map, BaseHttpCallBack callBack) {
        String url = URLConstant.getAppPriberelUrl() + path;
        Handler handler = new Handler(Looper.getMainLooper());
        // When offline, the error and finish callbacks are posted to the main looper, so they run
        // on the UI thread even if this was called from a worker. The returned HttpCall wraps null
        // because no request exists.
        if (!NetworkUtils.checkNetWork()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ErrorNetType.NET_ERROR);
                    callBack.onFinish();
                }
            });
            return HttpCall.newInstance(null);
        }
        Map<String, String> header = getHeaderMap();
        String postBody = getGson().toJson(map);
        return HttpEngine.getInstance().post(url, postBody, header, callBack);
    }

    /**
     * 加密请求
     *
     * @param path     地址
     * @param map      body参数
     * @param callBack 数据回调
     * @return 通讯实例
     */
    public static HttpCall postWithPathEncrypt(String path, Map<String, Object> map, BaseHttpCallBack callBack) throws InvalidKeySpecException, NoSuchAlgorithmException {
        String url = URLConstant.getAppPriberelUrl() + path;
        Handler handler = new Handler(Looper.getMainLooper());
        if (!NetworkUtils.checkNetWork()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ErrorNetType.NET_ERROR);
                    callBack.onFinish();
                }
            });
            return HttpCall.newInstance(null);
        }
        Map<String, String> header = getHeaderMap();
        // is_encrypt is the only difference in headers; the URL and the other headers match
        // postWithPath.
        header.put("is_encrypt", "1");
        String postBody = getGson().toJson(map);
        //加密
        try {
            postBody = encrypt(postBody, "-----BEGIN PUBLIC KEY-----MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIrUzf1nsZVSptPR1VpFy9prZu3kGYqEu7Tlz9SBYSgzV_hXESOed81TrfIlgUCCceUi25GZny7rYFXGuDpPHSUCAwEAAQ-----END PUBLIC KEY-----");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpEngine.getInstance().post(url, postBody, header, callBack);
    }


    /**
     * 加密
     *
     * @param publicKey     加密公钥
     * @param clearContent  待加密字符串
     * @return 加密成功后字符串
     * @throws Exception
     */
    public static String encrypt(String clearContent, String publicKey) throws Exception {
        final String BEGIN = "-----BEGIN PUBLIC KEY-----";
        final String END =  "-----END PUBLIC KEY-----";

        // The PEM markers are stripped so that only the Base64 body is decoded.
        publicKey = publicKey.replaceAll(BEGIN, "").replaceAll(END, "");

        // URL_SAFE decoding expects '-' and '_' in place of '+' and '/' in the key text.
        byte[] pubKeyEncoded = Base64.decode(publicKey, Base64.URL_SAFE);
        // 获取公钥对象
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo; otherwise generatePublic
        // throws InvalidKeySpecException. The cast below requires the key to be RSA.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKeyEncoded);
        RSAPublicKey pubicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

        // RSACipherUtils.publicEncrypt decides the ciphertext format; this method only prepares
        // the key.
        String outCiphertext = RSACipherUtils.publicEncrypt(clearContent, pubicKey);
        return outCiphertext;
    }

    /**
     * Has no connectivity check and no callback; it returns the Call without running it.
     */
    @Deprecated
    public static Call<String> postExecute(Map<String, Object> map) {
        String url = UrlList.getPrefixUrl();
        Map<String, String> header = getHeaderMap();
        String postBody = getGson().toJson(map);

        // Unlike in post(url, ...), this rewrite is not guarded. When the host supports
        // microservices, the map must contain a service entry, otherwise toString on the missing
        // value throws out of this method.
        if(URLConstant.isCurrentHostSupportMicroservice()){
            url = exchange2MicroServiceApi(url, map.get("service").toString());
        }

        return HttpEngine.getInstance().postExecute(url, postBody, header);
    }


    /**
     * Builds the same request as postWithPath but skips the connectivity check and returns the
     * Call for the caller to run.
     */
    public static Call<String> postExecute(String path, Map<String, Object> map) {
        String url = URLConstant.getAppPriberelUrl() + path;
        Map<String, String> header = getHeaderMap();
        String postBody = getGson().toJson(map);
        return HttpEngine.getInstance().postExecute(url, postBody, header);
    }

    @Deprecated
    public static HttpCall post(String url, Map<String, Object> map, BaseHttpCallBack callBack) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!NetworkUtils.checkNetWork()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ErrorNetType.NET_ERROR);
                    callBack.onFinish();
                }
            });
            return HttpCall.newInstance(null);
        }
        Map<String, String> header = getHeaderMap();
        String postBody = getGson().toJson(map);
        // The rewrite runs only for microservice-capable hosts. Any exception from it, including
        // one from a missing service entry, is caught, and the original url is kept.
        if(URLConstant.isCurrentHostSupportMicroservice()){
            try {
                url = exchange2MicroServiceApi(url, map.get("service").toString());
            }catch (Exception e){
                ;
            }
        }
        return HttpEngine.getInstance().post(url, postBody, header, callBack);
    }

    /*
    * 微服务接口调用适配--这里旧版接口调用 使用动态转换的方式适配
    * module_name为模块名称 service为接口
    *
    * 原url为： http://(ip地址)/platformService/powerstationService/selectPsDetailData
    * 转换后的url为：http://(ip地址)/hrdtl/api/powerstation/powerStation/queryPsDetails
    * 如果 没匹配上，将保持原状
    * */
    public static String exchange2MicroServiceApi(String oldUrl, String service){
        String tmp[] = oldUrl.split("/");
        if(tmp != null && tmp.length >= 3){
            //独立模块名，取url的倒数第一个参数
            String moduleName = tmp[tmp.length-1];

            //从缓存中取转换后的地址
            String forwardUrl = OlderApiManager.getInstance().getApiFromMemCache(moduleName + "|" + service);
            // On a cache miss, the local ApiServiceBean table is queried for rows matching both
            // module_name and service; only the first match is used.
            if(StringUtils.isEmpty(forwardUrl)) {

                //从映射表中取转换后的地址
                List<ApiServiceBean> dataLists = BaseApplication.getApplication().getApiLiteOrm()
                                .query(QueryBuilder.create(ApiServiceBean.class)
                                        .whereEquals("module_name", tmp[tmp.length-1])
                                        .whereAppendAnd().whereEquals("service", service)
                                );
                // The hit is cached, so later calls with the same key skip the database.
                if(ListUtils.isNotEmpty(dataLists)){
                    //增加到缓存中
                    OlderApiManager.getInstance().addApiToMemory(moduleName + "|" + service, dataLists.get(0).getForwardUrl());

                    //get a new url
                    int index = oldUrl.indexOf("/" + tmp[tmp.length-2]); //独立模块"前一级"模块
                    return oldUrl.substring(0, index) + dataLists.get(0).getForwardUrl();
                }

                // When no mapping is found, the URL is returned unchanged and nothing is cached,
                // so the next call queries the table again.
                return oldUrl;
            }else{
                // A cache hit uses the same splice as a table hit.
                int index = oldUrl.indexOf("/" + tmp[tmp.length-2]); //独立模块"前一级"模块
                return oldUrl.substring(0, index) + forwardUrl;
            }
        }
        return oldUrl;
    }
}
