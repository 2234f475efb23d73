/*
 * Parses the update server's JSON reply into the version codes and links that AppUpdate needs.
 * createUpdateVersion reads the result_data object, copies both version codes and keeps each link
 * only when it has the expected prefix. A body that is not JSON or lacks result_data yields null.
 */
package com.elmelin.util.appupdate;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersion {
    private Integer versionCode;
    private Integer minVersionCode;
    private Uri url;
    private Uri appStoreUrl;


    public Integer getVersionCode() {
        return versionCode;
    }

    public Integer getMinVersionCode() {
        return minVersionCode;
    }

    public Uri getUrl() {
        return url;
    }

    public Uri getAppStoreUrl() {
        return appStoreUrl;
    }

    public static UpdateVersion createUpdateVersion(String json) {
        JSONObject jsonObject = null;
        try {
            // A malformed body throws JSONException here, which leaves jsonObject null.
            JSONObject jsonObject1 = new JSONObject(json);
            jsonObject = jsonObject1.optJSONObject("result_data");
        } catch (JSONException e) {

        }
        if (jsonObject == null) {
            return null;
        }
        UpdateVersion updateVersion = new UpdateVersion();

        // optInt gives 0 for missing or non-numeric fields. A reply without version_code therefore
        // shows no dialog for any installed code of 0 or more, and a missing min_version_code
        // keeps the close icon visible.
        updateVersion.versionCode = jsonObject.optInt("version_code");
        updateVersion.minVersionCode =jsonObject.optInt("min_version_code");

        String url = jsonObject.optString("url");

        // Only values starting with "http" are kept, which admits both http and https; any other
        // value leaves url null.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            updateVersion.url = Uri.parse(url);
        }

        String appStoreUrl = jsonObject.optString("app_store_url");
        if (!TextUtils.isEmpty(appStoreUrl) && appStoreUrl.startsWith("market://")) {
            updateVersion.appStoreUrl = Uri.parse(appStoreUrl);
        }

        return updateVersion;
    }

}
