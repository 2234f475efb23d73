/*
 * Converts between JSON strings and objects with one shared Gson instance, never letting a Gson
 * exception escape. Serializing returns an empty string for null input or on failure. Each parse
 * method starts from a fresh default (an empty list, an empty TpzMap or a new bean) and replaces
 * it only when the input passes TpzUtils.isNotEmpty and parsing succeeds, printing the stack trace
 * otherwise.
 */
package com.priberel.libsungrow.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.PushReceiveBean;
import com.priberel.libsungrow.entity.UpGrate;
import com.obsato.plug.bean.TpzMap;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * gson转换
 */

public class GsonChangeUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves every method.
     */
    private static Gson gson = new Gson();

    public static String ChangeTojson(Object list) {
        String json = "";
        if (list != null) {
            try {
                // A null argument never reaches Gson, so it yields the empty string rather than
                // the text "null".
                json = gson.toJson(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return json;
    }

    public static ArrayList<HashMap<String, String>> gsonToListMap(String json) {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        if (TpzUtils.isNotEmpty(json)){
            try {
                // A JSON array of objects yields one map per element; input that is not an array
                // throws, and the empty list is returned.
                arrayList = gson.fromJson(json, new TypeToken<List<HashMap>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return arrayList;
    }

    public static TpzMap gsonToMap(String json){
        TpzMap tpzMap = new TpzMap();
        if (TpzUtils.isNotEmpty(json)){
            try {
                tpzMap =  gson.fromJson(json, new TypeToken<TpzMap>() {
                }.getType());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return tpzMap;
    }

    public static UpGrate gsonToUpgrate(String json){
        UpGrate upGrate = new UpGrate();
        if (TpzUtils.isNotEmpty(json)){
            try {
                upGrate =  gson.fromJson(json, new TypeToken<UpGrate>() {
                }.getType());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return upGrate;
    }

    public static PushReceiveBean gsonToPushBean(String json){
        PushReceiveBean pushReceiveBean = new PushReceiveBean();
        if (TpzUtils.isNotEmpty(json)) {
            try {
                pushReceiveBean = gson.fromJson(json, new TypeToken<PushReceiveBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pushReceiveBean;
    }
}
