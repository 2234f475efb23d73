/*
 * Static wrappers over the HttpRequest calls for a station's detail, weather list and device
 * points, each keyed by psKey. Each wrapper turns the HTTP callback into a ModelCallback. A
 * response that passes isStatusAndDataOk becomes onSuccess with its result data. A response that
 * fails that check becomes onFailed(DATA_ERROR). Transport errors pass through to onFailed as they
 * are, and onFinish becomes onFinished. Each override calls super first, so
 * HttpGlobalHandlerCallback's shared handling runs before the caller hears anything.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.base.mvp.ModelCallback;
import com.priberel.libhomeplus.bean.PsWeatherList;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;

public class MicroNetPlantDetailModel {
    public static void getPsDetail(String psKey, final ModelCallback<MicroNetPlantDetailBean, ErrorNetType> callback) {
        HttpRequest.getHomePlusPsDetail(psKey, new HttpGlobalHandlerCallback<MicroNetPlantDetailBean>() {
            @Override
            public void onSuccess(JsonResults<MicroNetPlantDetailBean> results) {
                // A reply that arrives but fails the status or data check is reported as
                // DATA_ERROR, so the caller gets onFailed for bad payloads too and can tell them
                // apart only by the error type.
                if (results.isStatusAndDataOk()) {
                    callback.onSuccess(results.getResult_data());
                } else {
                    callback.onFailed(ErrorNetType.DATA_ERROR);
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                // The global handler sees the error before the caller's onFailed runs.
                super.onError(errorType);
                callback.onFailed(errorType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The caller's onFinished follows the base handling and comes after the success or
                // failure callback of the same request.
                callback.onFinished();
            }

        });
    }

    /**
     * Works the same way as getPsDetail, but for the station's weather list.
     */
    public static void getWeather(String psKey, final ModelCallback<PsWeatherList, ErrorNetType> callback) {
        HttpRequest.getPsWeatherList(psKey, new HttpGlobalHandlerCallback<PsWeatherList>() {
            @Override
            public void onSuccess(JsonResults<PsWeatherList> results) {
                if (results.isStatusAndDataOk()) {
                    callback.onSuccess(results.getResult_data());
                } else {
                    callback.onFailed(ErrorNetType.DATA_ERROR);
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                callback.onFailed(errorType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinished();
            }
        });
    }

    /**
     * deviceType goes to the request with psKey, and the point list is returned as-is, possibly
     * empty.
     */
    public static void getDevicePoints(String psKey, String deviceType, final ModelCallback<ArrayList<PointPo>, ErrorNetType> callback) {
        HttpRequest.getDevicePoints(psKey, deviceType, new HttpGlobalHandlerCallback<ArrayList<PointPo>>() {

            @Override
            public void onSuccess(JsonResults<ArrayList<PointPo>> results) {
                if (results.isStatusAndDataOk()) {
                    callback.onSuccess(results.getResult_data());
                }else{
                    callback.onFailed(ErrorNetType.DATA_ERROR);
                }
            }

            // As with the other requests, transport errors reach callback.onFailed before the
            // caller gets onFinished.
            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                callback.onFailed(errorType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinished();
            }
        });
    }
}
