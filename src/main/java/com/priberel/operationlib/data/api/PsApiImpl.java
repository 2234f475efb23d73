/*
 * Turns the two HTTP requests into calls on the register screen's callbacks. Each request gets an
 * HttpCallBack: its onSuccess picks the result out of the JSON envelope, and its onFinish is
 * passed on as onComplete. Registration does nothing on a network error, while coordinate
 * conversion reports such an error through onError.
 */
package com.priberel.operationlib.data.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsato.plug.utils.json.JsonResults;
import com.priberel.libbase.utils.json.JsonTools;
import com.priberel.libsungrow.net.HttpCallBack;
import com.priberel.libsungrow.net.HttpRequest;
import com.priberel.operationlib.bean.RegisterPsBean;
import com.elmelin.util.common.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * {@link PsApi} over the cloud's speedyAddPowerStation and coordinateTransformat services. A registration
 * succeeds only with flag "1"; any other flag fails with the server's message. The converted point is the first
 * of the answer's list.
 */
public class PsApiImpl implements PsApi {

    @Override
    public void registerPs(String createUserId, String psName, String psLocation, String psType, String longitude,
                           String latitude, String gprsLongitude, String gprsLatitude, String safeStartDate,
                           String lbsAreaCode, String lbsAreaName, String lbsCountry, String designCapacity,
                           String contactName, String mobleTelBak, String mobleTel, String setUserOrg, String orgId,
                           String sn, String description, String userPassword, String timezone, String timeZoneId,
                           Context context, final RegisterPsCallback callback) {
        // All twenty-three string arguments are passed on unchanged and in the same order.
        HttpRequest.speedyAddPowerStation(createUserId, psName, psLocation, psType, longitude, latitude, gprsLongitude,
                gprsLatitude, safeStartDate, lbsAreaCode, lbsAreaName, lbsCountry, designCapacity, contactName,
                mobleTelBak, mobleTel, setUserOrg, orgId, sn, description, userPassword, timezone, timeZoneId,
                new HttpCallBack<RegisterPsBean>() {
                    @Override
                    public void onSuccess(JsonResults<RegisterPsBean> results) {
                        RegisterPsBean bean = results.getResult_data();
                        if (bean != null && "1".equals(bean.getFlag())) {
                            callback.onSuccess(bean.getPs_id());
                        } else {
                            // With no result data the envelope's result_msg is reported; with data
                            // but another flag, the bean's msg is reported. Either message may be
                            // null.
                            callback.onFailure(bean == null ? results.getResult_msg() : bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onFinish() {
                        callback.onComplete();
                    }
                });
    }

    @Override
    public void convertCoordinate(String coords, String from, String to, final CoordinateCallback callback) {
        HttpRequest.coordinateTransformat(coords, from, to, new HttpCallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, Object>> results) {
                HashMap<String, Object> data = results.getResult_data();
                // A missing data map or a missing "list" key falls through to the onError below.
                if (data != null && data.get("list") != null) {
                    // The list is turned back into JSON with Gson and parsed again, so whatever
                    // generic types the first parse produced, the points come back as
                    // string-to-string maps.
                    ArrayList<HashMap<String, String>> points = JsonTools.convertFromJson(
                            new Gson().toJson(data.get("list")), new TypeToken<ArrayList<HashMap<String, String>>>() {});
                    if (ListUtils.isNotEmpty(points)) {
                        // Only the first point is reported, and the return skips the onError
                        // below, so each answer gives exactly one of onResult and onError.
                        callback.onResult(points.get(0));
                        return;
                    }
                }
                // Reached for null data, a missing list, or a list that parses to null or to no
                // points.
                callback.onError();
            }

            @Override
            public void onError(Throwable t) {
                callback.onError();
            }

            @Override
            public void onFinish() {
                callback.onComplete();
            }
        });
    }
}
