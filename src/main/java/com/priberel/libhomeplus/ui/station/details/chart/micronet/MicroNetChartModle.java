/*
 * Requests a station's chart report for a given start time, end time and time type through
 * HttpRequest. It relays the outcome to a RequestCallback whose success type is MicroNetChartBean
 * and whose failure type is the error message String. Each override runs the superclass handler
 * before forwarding to the callback.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.base.mvp.RequestCallback;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

public class MicroNetChartModle {

    public static void getMicroNetChartData(String psId, String startTime, String endTime, String timeType,
                                            final RequestCallback<MicroNetChartBean, String> callBack) {
        HttpRequest.getMicrogridStoragePsReport(psId, startTime, endTime, timeType, new HttpGlobalHandlerCallback<MicroNetChartBean>() {
            @Override
            public void onError(ErrorNetType type) {
                super.onError(type);
                callBack.onFailed(type.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callBack.onFinished();
            }

            @Override
            public void onSuccess(JsonResults<MicroNetChartBean> results) {
                // A response that fails the status-and-data check returns here without calling
                // onSuccess or onFailed. The caller then hears of that request only through
                // onFinished, if it is delivered.
                if (!results.isStatusAndDataOk()) return;
                callBack.onSuccess(results.getResult_data());
            }
        });
    }
}
