/*
 * Sends power-station registration and coordinate-conversion requests through HttpRequest and
 * turns each raw response into calls on a small listener interface. Registration success is
 * decided by the flag in the returned RegisterPsBean, not by the response's result code.
 * Conversion checks the result code and unpacks the first entry of a JSON list. Both methods
 * report completion through the listener's onComplete from the HTTP callback's onFinish, and pass
 * network errors to the base callback's onError first.
 */
package com.priberel.operationlib.model.registerps;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.json.JsonTools;
import com.priberel.operationlib.bean.RegisterPsBean;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterPsModelImp implements RegisterPsModel {


    /**
     * Passes the station fields unchanged and in the same order to
     * HttpRequest.speedyAddPowerStation, and reports the outcome to listener.
     */
    @Override
    public void getPsRegister(String user_id, String ps_selecter, String ps_name,
                              String ps_type, String p_capacity, String plug_total,
                              String city, String company_id, String install_date, String nominal_power,
                              String company_requirement, String transformer_manage,
                              String transformer, String transformer_low, String transformer_rated_capacity,
                              String transformer_vector_group, String transformer_access_mode, String ps_model,
                              String psmaterial_node_number, String ps_lat, String ps_lng, String uploadImgs, Context context, final OnRegisterPsListener listener) {

        HttpRequest.speedyAddPowerStation(user_id, ps_selecter, ps_name,
                ps_type, p_capacity, plug_total,
                city, company_id, install_date, nominal_power,
                company_requirement, transformer_manage,
                transformer, transformer_low, transformer_rated_capacity,
                transformer_vector_group, transformer_access_mode, ps_model,
                psmaterial_node_number, ps_lat, ps_lng, uploadImgs, new HttpGlobalHandlerCallback<RegisterPsBean>() {
                    @Override
                    public void onSuccess(JsonResults<RegisterPsBean> result) {
                        RegisterPsBean resultData = result.getResult_data();
                        // There are three outcomes. Flag "1" calls onRegisterSuccess with the new
                        // ps_id. Any other non-empty flag calls onRegisterFailed with the server's
                        // msg. Missing data or an empty flag calls onRegisterFailed with null, so
                        // the listener must accept a null message.
                        if (resultData != null && StringUtils.isNotEmpty(resultData.getFlag())) {
                            if ("1".equals(resultData.getFlag())) {
                                listener.onRegisterSuccess(resultData.getPs_id());
                            } else {
                                listener.onRegisterFailed(resultData.getMsg());
                            }
                        } else {
                            listener.onRegisterFailed(null);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    @Override
                    public void onFinish() {
                        listener.onComplete();
                    }
                });
    }


    /**
     * Asks the server to convert a latitude and longitude pair for the given power point, and
     * hands back the first converted entry.
     */
    @Override
    public void coordinateTransformat(String latitude_deg, String longitude_deg, String power_point_id,
                                      final OnGPRSConvertListener listener) {
        HttpRequest.coordinateTransformat(latitude_deg, longitude_deg, power_point_id, new HttpGlobalHandlerCallback<HashMap<String,Object>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String,Object>> result) {
                // A null response or a result code other than "1" ends here with neither
                // convertSuccess nor convertFailed, so only the onFinish path reaches the
                // listener.
                if (result != null && "1".equals(result.getResult_code())) {
                    HashMap<String,Object> resultData = result.getResult_data();
                    // The toString() text of the list value is parsed by JsonTools as a list of
                    // string maps, so each converted field arrives as a String. Only element 0 is
                    // delivered, and an empty list produces no success call.
                    ArrayList<HashMap<String,String>> resultData1 = JsonTools.convertFromJson(resultData.get("list").toString(),
                        new TypeToken<ArrayList<HashMap<String, String>>>() {});
                    if (ListUtils.isNotEmpty(resultData1)) {
                        HashMap<String,String> latLong = resultData1.get(0);
                        listener.convertSuccess(latLong);
                    }
                }

            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                // On a network error the listener hears convertFailed after the base callback has
                // handled the error.
                super.onError(errorNetType);
                listener.convertFailed();
            }

            @Override
            public void onFinish() {
                listener.onComplete();
            }
        });
    }

}
