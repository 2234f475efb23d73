/*
 * Builds one request body per cloud service: commonParams returns a new map holding appkey,
 * language and the stored token, each method adds service and its arguments, and the map goes
 * either to HttpUtil.post with a callback or to execute, which only builds a retrofit Call. Most
 * services go to UrlList.getPrefixUrl(); a few go to MTTV_SCREEN_URL, WEBISCM_URL, a caller-given
 * address or the upload path. The token is read from preferences on every build, so a new login
 * applies to the next request. Map overloads copy caller entries last, letting them replace common
 * keys.
 */
package com.priberel.libbase.net;

import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.HttpEngine;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.constants.UrlList;
import com.priberel.libbase.utils.HttpUtil;
import com.priberel.libbase.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The cloud services of the newer generation. Each method POSTs the JSON body
 * {service: <name>, appkey, language, token, ...its arguments} to the service path
 * ({@link UrlList#getPrefixUrl()}, i.e. {server address}/sungws/AppService, or the sibling service
 * the method belongs to); the reply is the envelope {result_code, result_msg, result_data}.
 * Methods taking a callback answer through it ({@link HttpGlobalHandlerCallback}); the others
 * return the call for {@link HttpExecute}. The keys are the server's names as the callers and the
 * older generation's HttpRequest give them.
 */
public class HttpRequest {

    /** appkey, language and the stored login token; a fresh map per request. */
    static HashMap<String, Object> commonParams() {
        // A new map per call lets each service add its own keys without one request's arguments
        // leaking into another's body.
        HashMap<String, Object> param = new HashMap<>();
        param.put("appkey", SungrowConstants.APP_KEY);
        param.put("language", SungrowConstants.LANGUAGE);
        // Read from preferences on each call, so the value tracks the latest login; before any
        // login the default null is stored under the token key.
        param.put("token", PreferenceUtils.getInstance().getString("token", null));
        return param;
    }

    /** The common keys for callers that build a request body themselves. */
    public static HashMap<String, String> getCommonParamMap() {
        // String-valued copy of the common keys for callers that assemble their own request body
        // instead of using the methods below.
        HashMap<String, String> param = new HashMap<>();
        for (Map.Entry<String, Object> entry : commonParams().entrySet()) {
            // The explicit null check keeps a missing token as null; String.valueOf on a null
            // Object would otherwise produce the four-letter text "null" and send it as a token.
            param.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return param;
    }

    /**
     * Every callback-style service below funnels through here, so the target address and the
     * parameter map are the only things that differ between them.
     */
    private static HttpCall post(String url, Map<String, Object> param, BaseHttpCallBack callBack) {
        return HttpUtil.post(url, param, callBack);
    }

    private static Call<String> execute(String url, Map<String, Object> param) {
        // Serializes the map with the shared Gson and attaches the common headers, but returns an
        // unsent Call; the caller runs it, typically through HttpExecute.execute on a worker
        // thread, which calls Call.execute synchronously.
        return HttpEngine.getInstance().postExecute(url, HttpUtil.getGson().toJson(param), HttpUtil.getHeaderMap());
    }

    /**
     * 登陆接口
     */
    public static HttpCall login(Object user_account, Object user_password, Object sys_code, Object login_type,
                                 Object device_id, Object device_type, BaseHttpCallBack callBack) {
        // Starts from the common keys, so the body also carries whatever token is stored from an
        // earlier session alongside the new credentials.
        Map<String, Object> param = commonParams();
        param.put("service", "login");
        param.put("user_account", user_account);
        param.put("user_password", user_password);
        param.put("sys_code", sys_code);
        param.put("login_type", login_type);
        param.put("device_id", device_id);
        // device_id and device_type are forwarded exactly as the caller supplies them; no value is
        // filled in here.
        param.put("device_type", device_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    /**
     * 云服务映射: asks the access address (a cloud's service URL) for the cloud's settings.
     */
    public static HttpCall getCloudServiceMappingConfig(String address, Object api_url, BaseHttpCallBack callBack) {
        Map<String, Object> param = commonParams();
        // Posted to the given address rather than to UrlList.getPrefixUrl(), so a cloud other than
        // the saved one can be asked for its settings.
        param.put("service", "getCloudServiceMappingConfig");
        param.put("api_url", api_url);
        return post(address, param, callBack);
    }

    /** The server time of the access address, for the request signature. */
    public static Call<String> getTimestamp(String address) {
        // Synchronous form: the Call is not sent until the caller executes it, for example by
        // passing it to HttpExecute.execute off the main thread.
        Map<String, Object> param = commonParams();
        param.put("service", "getTimestamp");
        return execute(address, param);
    }

    /** The server time of the cloud in use; an answer at all tells that the cloud is reachable. */
    public static HttpCall getTimestamp(BaseHttpCallBack callBack) {
        // Same service as the address-taking overload, but aimed at the cloud in use and answered
        // through the callback rather than returned unsent.
        Map<String, Object> param = commonParams();
        param.put("service", "getTimestamp");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    /** Uploads a multipart body to the common file service. */
    public static HttpCall uploadFile(RequestBody requestBody, BaseHttpCallBack callBack) {
        // The multipart body is sent as given; no appkey, language, token or service keys are
        // added to it, only the common header map from HttpUtil.
        return HttpEngine.getInstance().uploadFile(URLConstant.getAppPriberelUrl() + "/v1/commonService/fileUpload",
                requestBody, HttpUtil.getHeaderMap(), callBack);
    }

    public static HttpCall addDeviceToStructureForHousehold(Object ps_id, BaseHttpCallBack callBack) {
        // Only ps_id is added to the common keys before posting to the main service path.
        Map<String, Object> param = commonParams();
        param.put("service", "addDeviceToStructureForHousehold");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    /**
     * Ten fields go unchanged; because operation_steps is an Object, Gson writes whatever it is,
     * so a List of steps becomes a JSON array and a String stays a string.
     */
    public static HttpCall addOperRule(Object operation_name, Object operation_type, Object device_type, Object keywords, Object creator_id, Object creator, Object cycle, Object operation_desc, Object org_id, Object operation_steps, BaseHttpCallBack callBack) {
        Map<String, Object> param = commonParams();
        param.put("service", "addOperRule");
        param.put("operation_name", operation_name);
        param.put("operation_type", operation_type);
        param.put("device_type", device_type);
        param.put("keywords", keywords);
        param.put("creator_id", creator_id);
        param.put("creator", creator);
        param.put("cycle", cycle);
        param.put("operation_desc", operation_desc);
        param.put("org_id", org_id);
        param.put("operation_steps", operation_steps);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall addPowerStationForHouseholdNew(Object power_station, Object user_id, BaseHttpCallBack callBack) {
        // power_station is nested under a single key: Gson writes the passed object or map as a
        // JSON object inside the body rather than spreading its fields into the top level.
        Map<String, Object> param = commonParams();
        param.put("service", "addPowerStationForHouseholdNew");
        param.put("power_station", power_station);
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall addReportConfigEmail(Object email_addr, Object report_ids, BaseHttpCallBack callBack) {
        // report_ids is forwarded in whatever shape the caller chooses, whether a list or an
        // already joined string; no conversion happens here.
        Map<String, Object> param = commonParams();
        param.put("service", "addReportConfigEmail");
        param.put("email_addr", email_addr);
        param.put("report_ids", report_ids);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall addSn(Object psid, Object sn, BaseHttpCallBack callBack) {
        // The station key here is psid without an underscore, unlike the ps_id used by most
        // services in this class; the spelling must stay as the server expects.
        Map<String, Object> param = commonParams();
        param.put("service", "addSn");
        param.put("psid", psid);
        param.put("sn", sn);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall batchQueryTaskDetail(Object task_ids, BaseHttpCallBack callBack) {
        // task_ids lets one round trip ask about several tasks; its format is passed through
        // unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "batchQueryTaskDetail");
        param.put("task_ids", task_ids);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall cancelPsSharingByPs(Object share_type, Object ps_ids, BaseHttpCallBack callBack) {
        // Both share_type and ps_ids are forwarded as given; an empty or null ps_ids is not
        // rejected locally and reaches the server as is.
        Map<String, Object> param = commonParams();
        param.put("service", "cancelPsSharingByPs");
        param.put("share_type", share_type);
        param.put("ps_ids", ps_ids);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall checkPsSupportSomeFunction(Object ps_id, BaseHttpCallBack callBack) {
        // A single-key request by ps_id to the main service path.
        Map<String, Object> param = commonParams();
        param.put("service", "checkPsSupportSomeFunction");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    /**
     * putAll runs after service is set, so a caller map containing service, appkey, language or
     * token replaces those values; for example {token: X} sends X instead of the stored token. A
     * null map makes putAll throw NullPointerException before any request is built.
     */
    public static HttpCall checkSnSecondLevel(Map<String, ?> map, BaseHttpCallBack callBack) {
        Map<String, Object> param = commonParams();
        param.put("service", "checkSnSecondLevel");
        param.putAll(map);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall checkSnSecondLevel(Object sn, Object is_ps_level, BaseHttpCallBack callBack) {
        // Field-wise form of the same service, sending only sn and is_ps_level; the reply's
        // result_data parses into SnSecondBean.
        Map<String, Object> param = commonParams();
        param.put("service", "checkSnSecondLevel");
        param.put("sn", sn);
        param.put("is_ps_level", is_ps_level);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall checkUserAccountUniqueAll(Object user_account, BaseHttpCallBack callBack) {
        // A single user_account key; compare checkUserIsExist below, which sends the same key
        // under a different service name.
        Map<String, Object> param = commonParams();
        param.put("service", "checkUserAccountUniqueAll");
        param.put("user_account", user_account);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall checkPsDelete(Object ps_id, BaseHttpCallBack callBack) {
        // Same single ps_id shape as the other station checks; only the service name differs.
        Map<String, Object> param = commonParams();
        param.put("service", "checkPsDelete");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall checkUserIsExist(Object user_account, BaseHttpCallBack callBack) {
        // Sends the same user_account key as checkUserAccountUniqueAll; the two differ only in the
        // service name the server dispatches on.
        Map<String, Object> param = commonParams();
        param.put("service", "checkUserIsExist");
        param.put("user_account", user_account);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall compareValidateCode(Object mobile_tel, Object validate_code, BaseHttpCallBack callBack) {
        // Phone-based variant: sends mobile_tel with the code, against the account-based overload
        // below.
        Map<String, Object> param = commonParams();
        param.put("service", "compareValidateCode");
        param.put("mobile_tel", mobile_tel);
        param.put("validate_code", validate_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall compareValidateCode(Object account, Object validate_code, Object country_code, Object user_id, Object token, BaseHttpCallBack callBack) {
        // Account-based variant of the same service, also carrying country_code and user_id.
        Map<String, Object> param = commonParams();
        param.put("service", "compareValidateCode");
        param.put("account", account);
        param.put("validate_code", validate_code);
        param.put("country_code", country_code);
        param.put("user_id", user_id);
        // Written after commonParams, so the passed token replaces the stored one; passing null
        // here removes the stored token from this request rather than falling back to it.
        param.put("token", token);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall componentInfo2Cloud(Object device_type, Object device_id, Object ps_id, Object tree_map, BaseHttpCallBack callBack) {
        // tree_map is nested whole under its key, so Gson writes a passed Map or List as a JSON
        // object or array.
        Map<String, Object> param = commonParams();
        param.put("service", "componentInfo2Cloud");
        param.put("device_type", device_type);
        param.put("device_id", device_id);
        param.put("ps_id", ps_id);
        param.put("tree_map", tree_map);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall confirmFault(Object ps_id, Object ps_key, Object fault_code, Object fault_name, Object device_name, Object user_id, Object user_name, Object user_id2, Object user_name2, Object opinion, Object fault_type_code, Object build_remind_methods, Object repair_time_name, BaseHttpCallBack callBack) {
        // Thirteen fields; user_id/user_name and user_id2/user_name2 are independent pairs, so
        // passing the same person twice sends both pairs unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "confirmFault");
        param.put("ps_id", ps_id);
        param.put("ps_key", ps_key);
        param.put("fault_code", fault_code);
        param.put("fault_name", fault_name);
        param.put("device_name", device_name);
        param.put("user_id", user_id);
        param.put("user_name", user_name);
        param.put("user_id2", user_id2);
        param.put("user_name2", user_name2);
        param.put("opinion", opinion);
        param.put("fault_type_code", fault_type_code);
        param.put("build_remind_methods", build_remind_methods);
        param.put("repair_time_name", repair_time_name);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall coordinateTransformat(Object latitude_deg, Object longitude_deg, Object power_point_id, BaseHttpCallBack callBack) {
        // Coordinates are sent as given, in whatever type the caller holds, with power_point_id
        // naming what they belong to.
        Map<String, Object> param = commonParams();
        param.put("service", "coordinateTransformat");
        param.put("latitude_deg", latitude_deg);
        param.put("longitude_deg", longitude_deg);
        param.put("power_point_id", power_point_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall dealFaultOrder(Object order_id, Object repairTimeType, Object step_status, Object user_name, Object user_id, Object opinion, Object next_step_affair, Object result, Object lastStepUser, Object lastStepUserName, Object handler_id, Object handler_name, Object faultCode, Object fault_name, Object fault_type_code, Object repair_steps_content, Object approver, Object file_ids, Object remind_str, Object loss_demand, BaseHttpCallBack callBack) {
        // Twenty fields; key spellings mix camelCase (repairTimeType, lastStepUser, faultCode)
        // with snake_case, and each must match the server's name exactly, so none can be renamed
        // to a common style here.
        Map<String, Object> param = commonParams();
        param.put("service", "dealFaultOrder");
        param.put("order_id", order_id);
        param.put("repairTimeType", repairTimeType);
        param.put("step_status", step_status);
        param.put("user_name", user_name);
        param.put("user_id", user_id);
        param.put("opinion", opinion);
        param.put("next_step_affair", next_step_affair);
        param.put("result", result);
        param.put("lastStepUser", lastStepUser);
        param.put("lastStepUserName", lastStepUserName);
        param.put("handler_id", handler_id);
        param.put("handler_name", handler_name);
        param.put("faultCode", faultCode);
        param.put("fault_name", fault_name);
        param.put("fault_type_code", fault_type_code);
        param.put("repair_steps_content", repair_steps_content);
        param.put("approver", approver);
        param.put("file_ids", file_ids);
        param.put("remind_str", remind_str);
        param.put("loss_demand", loss_demand);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    /**
     * Returns an unsent Call for HttpExecute; caller entries are copied after service, so they can
     * override common keys, and a null map throws NullPointerException from putAll.
     */
    public static Call<String> dealRemoteUpgradeBatch(Map<String, ?> param_) {
        Map<String, Object> param = commonParams();
        param.put("service", "dealRemoteUpgradeBatch");
        param.putAll(param_);
        return execute(UrlList.getPrefixUrl(), param);
    }

    public static HttpCall delPsVisitorShareRecord(Object selected_ids, BaseHttpCallBack callBack) {
        // selected_ids is forwarded unchanged, so the caller decides whether it is a list or a
        // joined string.
        Map<String, Object> param = commonParams();
        param.put("service", "delPsVisitorShareRecord");
        param.put("selected_ids", selected_ids);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall deletePowerRobotSweepStrategy(Object id, Object ps_id, BaseHttpCallBack callBack) {
        // Both the strategy id and its station are sent, under the keys id and ps_id.
        Map<String, Object> param = commonParams();
        param.put("service", "deletePowerRobotSweepStrategy");
        param.put("id", id);
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall deletePs(Object ps_id, Object ps_name, Object validate_code, BaseHttpCallBack callBack) {
        // The station's id, name and a validation code go together in one request; any check of
        // the code happens on the server.
        Map<String, Object> param = commonParams();
        param.put("service", "deletePs");
        param.put("ps_id", ps_id);
        param.put("ps_name", ps_name);
        param.put("validate_code", validate_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall deleteSn(Object ps_id, Object device_pro_sn, BaseHttpCallBack callBack) {
        // The serial number travels under device_pro_sn, not the sn key used by snIsExist and
        // checkSnSecondLevel.
        Map<String, Object> param = commonParams();
        param.put("service", "deleteSn");
        param.put("ps_id", ps_id);
        param.put("device_pro_sn", device_pro_sn);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall devCurvePointConfig(Object oper_type, Object inverter_uuid, Object config_group, Object selected_point_ids, BaseHttpCallBack callBack) {
        // oper_type and config_group are forwarded with the device's inverter_uuid and the chosen
        // point ids; no local validation of any of them.
        Map<String, Object> param = commonParams();
        param.put("service", "devCurvePointConfig");
        param.put("oper_type", oper_type);
        param.put("inverter_uuid", inverter_uuid);
        param.put("config_group", config_group);
        param.put("selected_point_ids", selected_point_ids);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall deviceReplace(Object replace_type, Object ps_id, Object device_pro_sn, Object device_pro_sn2, Object add_new_power, BaseHttpCallBack callBack) {
        // Carries two serials, device_pro_sn and device_pro_sn2, along with replace_type and
        // add_new_power, all forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "deviceReplace");
        param.put("replace_type", replace_type);
        param.put("ps_id", ps_id);
        param.put("device_pro_sn", device_pro_sn);
        param.put("device_pro_sn2", device_pro_sn2);
        param.put("add_new_power", add_new_power);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall exportFaultRecordDetail(Object batch_id, Object task_id, Object device_code, Object date, BaseHttpCallBack callBack) {
        // Uses exactly the four keys of getFaultRecordDetail below; only the service name differs.
        Map<String, Object> param = commonParams();
        param.put("service", "exportFaultRecordDetail");
        param.put("batch_id", batch_id);
        param.put("task_id", task_id);
        param.put("device_code", device_code);
        param.put("date", date);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall findCodeValueList(BaseHttpCallBack callBack) {
        // No-argument overload: the body has no param1 key at all, which the server may treat
        // differently from the overload that sends one.
        Map<String, Object> param = commonParams();
        param.put("service", "findCodeValueList");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall findCodeValueList(Object param1, BaseHttpCallBack callBack) {
        // Adds the single param1 key under that literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "findCodeValueList");
        param.put("param1", param1);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getAllDeviceType(BaseHttpCallBack callBack) {
        // Sends nothing but the common keys and the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getAllDeviceType");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getAllFaultTypeName(BaseHttpCallBack callBack) {
        // Like getAllDeviceType, the body is only the common keys plus the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getAllFaultTypeName");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getAreaList(Object user_id, Object org_id, Object curPage, Object org_name, Object size, Object valid_flag, BaseHttpCallBack callBack) {
        // Paging goes through curPage and size; org_name and valid_flag filter the list and are
        // sent as given.
        Map<String, Object> param = commonParams();
        param.put("service", "getAreaList");
        param.put("user_id", user_id);
        param.put("org_id", org_id);
        param.put("curPage", curPage);
        param.put("org_name", org_name);
        param.put("size", size);
        param.put("valid_flag", valid_flag);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getBatteryCapacityByPsId(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id request to the main service path.
        Map<String, Object> param = commonParams();
        param.put("service", "getBatteryCapacityByPsId");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getCapabilityTrend(Object user_id, Object lengendType, Object dateType, Object date_id, BaseHttpCallBack callBack) {
        // Posted to MTTV_SCREEN_URL rather than the main service path; lengendType keeps the
        // server's spelling.
        Map<String, Object> param = commonParams();
        param.put("service", "getCapabilityTrend");
        param.put("user_id", user_id);
        param.put("lengendType", lengendType);
        param.put("dateType", dateType);
        param.put("date_id", date_id);
        return post(UrlList.MTTV_SCREEN_URL, param, callBack);
    }

    public static HttpCall getChargingPileLastData(Object uuid, BaseHttpCallBack callBack) {
        // Single uuid request; the three charging-pile services below share this shape and differ
        // only in the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getChargingPileLastData");
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getChargingPileOrder(Object uuid, BaseHttpCallBack callBack) {
        // Same single uuid body as getChargingPileLastData, under a different service.
        Map<String, Object> param = commonParams();
        param.put("service", "getChargingPileOrder");
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getChargingPileRealData(Object uuid, BaseHttpCallBack callBack) {
        // Same single uuid body again, for the real-time data service.
        Map<String, Object> param = commonParams();
        param.put("service", "getChargingPileRealData");
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getChinaPsAllDeviceList(Object ps_id, Object param2, Object param3, Object keyword, Object page_number, Object page_size, Object param7, Object selected_device_type_codes, Object param9, Object run_status, Object sort_type, Object station_device_query, Object row_index, Object param14, BaseHttpCallBack callBack) {
        // Fourteen keys; the generic names param2, param3, param7, param9 and param14 are sent
        // under exactly those literal keys.
        Map<String, Object> param = commonParams();
        param.put("service", "getChinaPsAllDeviceList");
        param.put("ps_id", ps_id);
        param.put("param2", param2);
        param.put("param3", param3);
        param.put("keyword", keyword);
        param.put("page_number", page_number);
        param.put("page_size", page_size);
        param.put("param7", param7);
        param.put("selected_device_type_codes", selected_device_type_codes);
        param.put("param9", param9);
        param.put("run_status", run_status);
        param.put("sort_type", sort_type);
        param.put("station_device_query", station_device_query);
        param.put("row_index", row_index);
        param.put("param14", param14);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    /** Asks the cloud-list service (at the address given, not the saved server) which cloud serves this phone. */
    public static HttpCall getCloudList(String local_url, BaseHttpCallBack callBack) {
        // The body is only the common keys plus the service name, posted to local_url instead of
        // the saved server.
        Map<String, Object> param = commonParams();
        param.put("service", "getCloudList");
        return post(local_url, param, callBack);
    }

    public static HttpCall getColumnFillAndSortConfigList(BaseHttpCallBack callBack) {
        // Only the common keys and service name are sent.
        Map<String, Object> param = commonParams();
        param.put("service", "getColumnFillAndSortConfigList");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getCurveDeviceList(Object string, Object param2, BaseHttpCallBack callBack) {
        // The argument named string is sent under the key ps_id, together with the literal param2
        // key.
        Map<String, Object> param = commonParams();
        param.put("service", "getCurveDeviceList");
        param.put("ps_id", string);
        param.put("param2", param2);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDevCurvePointConfigByUuid(Object uuid, BaseHttpCallBack callBack) {
        // Single uuid request for the device's curve point configuration.
        Map<String, Object> param = commonParams();
        param.put("service", "getDevCurvePointConfigByUuid");
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDevFaultCountByPsId(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id request; the next two services share this shape.
        Map<String, Object> param = commonParams();
        param.put("service", "getDevFaultCountByPsId");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDevInstalledPowerByPsId(Object ps_id, BaseHttpCallBack callBack) {
        // Same single ps_id body, different service.
        Map<String, Object> param = commonParams();
        param.put("service", "getDevInstalledPowerByPsId");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDevStateStatisticsByPsId(Object ps_id, BaseHttpCallBack callBack) {
        // Same single ps_id body again, for state statistics.
        Map<String, Object> param = commonParams();
        param.put("service", "getDevStateStatisticsByPsId");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceConnectType(Object sn, BaseHttpCallBack callBack) {
        // Sends the serial under sn.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceConnectType");
        param.put("sn", sn);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceCurvePointGroupConfig(Object device_type, Object device_model_id, Object uuid, BaseHttpCallBack callBack) {
        // Three keys: device_type, device_model_id and uuid, forwarded as given.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceCurvePointGroupConfig");
        param.put("device_type", device_type);
        param.put("device_model_id", device_model_id);
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceInfo(Object uuid, BaseHttpCallBack callBack) {
        // Single uuid body; getDeviceInfoByUuid and getDeviceInfoChina below send the identical
        // body under their own service names.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceInfo");
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceInfoByUuid(Object uuid, BaseHttpCallBack callBack) {
        // Identical body to getDeviceInfo; only the service name differs.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceInfoByUuid");
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceInfoChina(Object uuid, BaseHttpCallBack callBack) {
        // Identical body to getDeviceInfo once more, with its own service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceInfoChina");
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceModelInfoPageList(Object param1, Object keyword, Object page_no, BaseHttpCallBack callBack) {
        // Paging here uses page_no, unlike the curPage key of most list services.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceModelInfoPageList");
        param.put("param1", param1);
        param.put("keyword", keyword);
        param.put("page_no", page_no);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDevicePoints(Object ps_key, Object device_type, BaseHttpCallBack callBack) {
        // ps_key and device_type are the only two added keys.
        Map<String, Object> param = commonParams();
        param.put("service", "getDevicePoints");
        param.put("ps_key", ps_key);
        param.put("device_type", device_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDevicePointsByGroup(Map<String, ?> parms, BaseHttpCallBack callBack) {
        // Map form: caller entries are copied after service, so they win over common keys, and a
        // null map throws NullPointerException from putAll.
        Map<String, Object> param = commonParams();
        param.put("service", "getDevicePointsByGroup");
        param.putAll(parms);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDevicePointsByGroup(Object ps_key, Object device_type, BaseHttpCallBack callBack) {
        // Field form sending the same ps_key and device_type pair as getDevicePoints, but to the
        // grouped service.
        Map<String, Object> param = commonParams();
        param.put("service", "getDevicePointsByGroup");
        param.put("ps_key", ps_key);
        param.put("device_type", device_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceRepairDetail(Object uuid, Object id, BaseHttpCallBack callBack) {
        // Sends both uuid and id, so the device and the particular repair record are identified
        // together.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceRepairDetail");
        param.put("uuid", uuid);
        param.put("id", id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceStatusDataByGroup(Object uuid, BaseHttpCallBack callBack) {
        // Single uuid body for the grouped status data.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceStatusDataByGroup");
        param.put("uuid", uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDeviceTypeList(Object user_id, Object ps_id, Object device_type_str, Object up_uuid, Object exclude_device_type_str, BaseHttpCallBack callBack) {
        // device_type_str and exclude_device_type_str are both forwarded, so a caller can include
        // and exclude types in the same request.
        Map<String, Object> param = commonParams();
        param.put("service", "getDeviceTypeList");
        param.put("user_id", user_id);
        param.put("ps_id", ps_id);
        param.put("device_type_str", device_type_str);
        param.put("up_uuid", up_uuid);
        param.put("exclude_device_type_str", exclude_device_type_str);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getDomesticPsDetail(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body to the main service path.
        Map<String, Object> param = commonParams();
        param.put("service", "getDomesticPsDetail");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getErrMsgByEnvId(Object env_id, BaseHttpCallBack callBack) {
        // Sends env_id only.
        Map<String, Object> param = commonParams();
        param.put("service", "getErrMsgByEnvId");
        param.put("env_id", env_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getFaultDetail(Object fault_code, BaseHttpCallBack callBack) {
        // Single fault_code body.
        Map<String, Object> param = commonParams();
        param.put("service", "getFaultDetail");
        param.put("fault_code", fault_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getFaultRecordDetail(Object batch_id, Object task_id, Object device_code, Object date, BaseHttpCallBack callBack) {
        // Four keys: batch_id, task_id, device_code and date, all forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "getFaultRecordDetail");
        param.put("batch_id", batch_id);
        param.put("task_id", task_id);
        param.put("device_code", device_code);
        param.put("date", date);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getFaultRecordList(Object ps_id, Object fault_type_code, Object page, Object param4, Object search_keyword, BaseHttpCallBack callBack) {
        // Paging uses page, not curPage; param4 is sent under that literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "getFaultRecordList");
        param.put("ps_id", ps_id);
        param.put("fault_type_code", fault_type_code);
        param.put("page", page);
        param.put("param4", param4);
        param.put("search_keyword", search_keyword);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getFaultRecordTime(Object batch_id, Object task_id, Object device_code, BaseHttpCallBack callBack) {
        // Same batch, task and device keys as getFaultRecordDetail, without date.
        Map<String, Object> param = commonParams();
        param.put("service", "getFaultRecordTime");
        param.put("batch_id", batch_id);
        param.put("task_id", task_id);
        param.put("device_code", device_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static Call<String> getFlowDiagramFlagInfo(Object ps_id) {
        // Returns an unsent Call; nothing happens until the caller runs it, for example through
        // HttpExecute.
        Map<String, Object> param = commonParams();
        param.put("service", "getFlowDiagramFlagInfo");
        param.put("ps_id", ps_id);
        return execute(UrlList.getPrefixUrl(), param);
    }

    public static Call<String> getGridConnectionTypeList(Object ps_id) {
        // Unsent Call as well; its update counterpart is updateGridConnectionType further down.
        Map<String, Object> param = commonParams();
        param.put("service", "getGridConnectionTypeList");
        param.put("ps_id", ps_id);
        return execute(UrlList.getPrefixUrl(), param);
    }

    public static Call<String> getHisSecondData(Map<String, ?> filter_params) {
        // Unsent Call built from the filter map; map entries are copied after service, so they can
        // override common keys, and a null map throws NullPointerException.
        Map<String, Object> param = commonParams();
        param.put("service", "getHisSecondData");
        param.putAll(filter_params);
        return execute(UrlList.getPrefixUrl(), param);
    }

    public static HttpCall getHistoryInfo(Object user_id, Object dateFlage, Object year, Object month, Object day, Object ps_id, BaseHttpCallBack callBack) {
        // The argument dateFlage is sent under the key date_type; year, month and day are
        // forwarded separately.
        Map<String, Object> param = commonParams();
        param.put("service", "getHistoryInfo");
        param.put("user_id", user_id);
        param.put("date_type", dateFlage);
        param.put("year", year);
        param.put("month", month);
        param.put("day", day);
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getHomePlusPsDetail(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body; getHomePlusPsDetail2 below sends the same body under a different
        // service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getHomePlusPsDetail");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getHomePlusPsDetail2(Object ps_id, BaseHttpCallBack callBack) {
        // Identical body to getHomePlusPsDetail apart from the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getHomePlusPsDetail2");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getHouseholdStoragePsReport(Object ps_id, Object data_type, Object date_id, Object param4, BaseHttpCallBack callBack) {
        // param4 is sent under that literal key alongside data_type and date_id.
        Map<String, Object> param = commonParams();
        param.put("service", "getHouseholdStoragePsReport");
        param.put("ps_id", ps_id);
        param.put("data_type", data_type);
        param.put("date_id", date_id);
        param.put("param4", param4);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getInfoFromAMap(Object type, Object latitude, Object longitude, Object key, Object city_code, BaseHttpCallBack callBack) {
        // The argument named key is sent under the literal key key, with type, coordinates and
        // city_code, all unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "getInfoFromAMap");
        param.put("type", type);
        param.put("latitude", latitude);
        param.put("longitude", longitude);
        param.put("key", key);
        param.put("city_code", city_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getInverterMonitorByType(Object inverter_uuid, Object unit_types_id, BaseHttpCallBack callBack) {
        // Two keys: inverter_uuid and unit_types_id.
        Map<String, Object> param = commonParams();
        param.put("service", "getInverterMonitorByType");
        param.put("inverter_uuid", inverter_uuid);
        param.put("unit_types_id", unit_types_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getInverterMonitorTypes(BaseHttpCallBack callBack) {
        // Only the common keys and the service name are sent.
        Map<String, Object> param = commonParams();
        param.put("service", "getInverterMonitorTypes");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getInverterPointDataList(Object points, Object ps_key, Object param3, Object param4, Object param5, Object param6, BaseHttpCallBack callBack) {
        // Positional arguments are renamed on the way: param3 becomes start_time_stamp, param4
        // end_time_stamp and param5 minute_interval, while param6 keeps its literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "getInverterPointDataList");
        param.put("points", points);
        param.put("ps_key", ps_key);
        param.put("start_time_stamp", param3);
        param.put("end_time_stamp", param4);
        param.put("minute_interval", param5);
        param.put("param6", param6);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getKpiByUserIdAndAreaCode(Object user_id, Object area_code, BaseHttpCallBack callBack) {
        // Posted to MTTV_SCREEN_URL, not the main service path.
        Map<String, Object> param = commonParams();
        param.put("service", "getKpiByUserIdAndAreaCode");
        param.put("user_id", user_id);
        param.put("area_code", area_code);
        return post(UrlList.MTTV_SCREEN_URL, param, callBack);
    }

    public static HttpCall getKpiInfo(Object user_id, Object ps_id, Object date_id, BaseHttpCallBack callBack) {
        // Goes to the main service path, unlike the screen-service KPI request above.
        Map<String, Object> param = commonParams();
        param.put("service", "getKpiInfo");
        param.put("user_id", user_id);
        param.put("ps_id", ps_id);
        param.put("date_id", date_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getMapInfo(Object user_id, Object ps_id, Object map_level, BaseHttpCallBack callBack) {
        // map_level is forwarded as given with the user and station ids.
        Map<String, Object> param = commonParams();
        param.put("service", "getMapInfo");
        param.put("user_id", user_id);
        param.put("ps_id", ps_id);
        param.put("map_level", map_level);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getMicrogridStoragePsReport(Object ps_id, Object date_type, Object minute_interval, Object date_id, BaseHttpCallBack callBack) {
        // date_type, minute_interval and date_id choose the report period and are sent unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "getMicrogridStoragePsReport");
        param.put("ps_id", ps_id);
        param.put("date_type", date_type);
        param.put("minute_interval", minute_interval);
        param.put("date_id", date_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getNextSweepTask(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getNextSweepTask");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getOperRuleDetail(Object operation_id, BaseHttpCallBack callBack) {
        // Single operation_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getOperRuleDetail");
        param.put("operation_id", operation_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getOrderDetail(Object order_id, BaseHttpCallBack callBack) {
        // Single order_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getOrderDetail");
        param.put("order_id", order_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getOrgInfoByDealerOrgCode(Object dealer_org_code, BaseHttpCallBack callBack) {
        // Single dealer_org_code body.
        Map<String, Object> param = commonParams();
        param.put("service", "getOrgInfoByDealerOrgCode");
        param.put("dealer_org_code", dealer_org_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getOrgListByUserId(Object user_id, BaseHttpCallBack callBack) {
        // Single user_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getOrgListByUserId");
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getParamSetTemplatePointInfo(Map<String, ?> params, BaseHttpCallBack callBack) {
        // Map form: entries are copied after service, so they override common keys, and a null map
        // throws NullPointerException from putAll.
        Map<String, Object> param = commonParams();
        param.put("service", "getParamSetTemplatePointInfo");
        param.putAll(params);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPowerDeviceSetTaskList(Object ps_id, Object uuid, Object task_name, Object curPage, Object size, BaseHttpCallBack callBack) {
        // Paging uses curPage and size; task_name filters and is sent as given.
        Map<String, Object> param = commonParams();
        param.put("service", "getPowerDeviceSetTaskList");
        param.put("ps_id", ps_id);
        param.put("uuid", uuid);
        param.put("task_name", task_name);
        param.put("curPage", curPage);
        param.put("size", size);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPowerRobotSweepStrategy(Object ps_id, Object strategy_id, BaseHttpCallBack callBack) {
        // Sends ps_id and strategy_id together.
        Map<String, Object> param = commonParams();
        param.put("service", "getPowerRobotSweepStrategy");
        param.put("ps_id", ps_id);
        param.put("strategy_id", strategy_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPowerStationForHousehold(Object ps_id, Object user_id, BaseHttpCallBack callBack) {
        // Sends ps_id and user_id together.
        Map<String, Object> param = commonParams();
        param.put("service", "getPowerStationForHousehold");
        param.put("ps_id", ps_id);
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPowerStationLightweightInfo(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getPowerStationLightweightInfo");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsAllDeviceTypeList(Object ps_id, Object param2, Object station_device_query, Object run_status, BaseHttpCallBack callBack) {
        // Four keys, with param2 sent under that literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsAllDeviceTypeList");
        param.put("ps_id", ps_id);
        param.put("param2", param2);
        param.put("station_device_query", station_device_query);
        param.put("run_status", run_status);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsCommunicateDeviceTypeInfo(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsCommunicateDeviceTypeInfo");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsDetail(Object ps_id, Object date_id, BaseHttpCallBack callBack) {
        // Sends ps_id and date_id.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsDetail");
        param.put("ps_id", ps_id);
        param.put("date_id", date_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsDetailWithGrid(Object ps_id, Object date_id, BaseHttpCallBack callBack) {
        // Builds exactly the same body as getPsDetail, including the service name getPsDetail, so
        // both methods send identical requests.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsDetail");
        param.put("ps_id", ps_id);
        param.put("date_id", date_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsFilterItemList(BaseHttpCallBack callBack) {
        // Only the common keys and the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsFilterItemList");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static Call<String> getPsInfoWithJoinGridByPsId(Object ps_id) {
        // Unsent Call posted to MTTV_SCREEN_URL; the overload below sends the same body through a
        // callback.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsInfoWithJoinGridByPsId");
        param.put("ps_id", ps_id);
        return execute(UrlList.MTTV_SCREEN_URL, param);
    }

    public static HttpCall getPsInfoWithJoinGridByPsId(Object ps_id, BaseHttpCallBack callBack) {
        // Callback form of the same screen-service request.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsInfoWithJoinGridByPsId");
        param.put("ps_id", ps_id);
        return post(UrlList.MTTV_SCREEN_URL, param, callBack);
    }

    public static HttpCall getPsInstallPvPower(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsInstallPvPower");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsLightInfo(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsLightInfo");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsList(Object valid_flag, Object curPage, Object size, Object sort_type, Object sort_column, Object user_id, Object device_type, Object ps_name, Object org_id, Object sort_by_validflag_and_time, BaseHttpCallBack callBack) {
        // Ten keys including paging (curPage, size) and sorting (sort_type, sort_column,
        // sort_by_validflag_and_time); getPsListWithSelect below sends the same service from a
        // map.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsList");
        param.put("valid_flag", valid_flag);
        param.put("curPage", curPage);
        param.put("size", size);
        param.put("sort_type", sort_type);
        param.put("sort_column", sort_column);
        param.put("user_id", user_id);
        param.put("device_type", device_type);
        param.put("ps_name", ps_name);
        param.put("org_id", org_id);
        param.put("sort_by_validflag_and_time", sort_by_validflag_and_time);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsListById(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsListById");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsListByName(Object user_id, Object param2, Object param3, BaseHttpCallBack callBack) {
        // param2 and param3 are sent under those literal names.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsListByName");
        param.put("user_id", user_id);
        param.put("param2", param2);
        param.put("param3", param3);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsListByUserIdAndAreaCode(Object user_id, Object current_page, Object param3, Object type, BaseHttpCallBack callBack) {
        // Posted to MTTV_SCREEN_URL; paging here uses current_page.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsListByUserIdAndAreaCode");
        param.put("user_id", user_id);
        param.put("current_page", current_page);
        param.put("param3", param3);
        param.put("type", type);
        return post(UrlList.MTTV_SCREEN_URL, param, callBack);
    }

    public static HttpCall getPsListNova(Map<String, ?> list_query_map, BaseHttpCallBack callBack) {
        // Map form: entries are copied after service, so they override common keys, and a null map
        // throws NullPointerException.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsListNova");
        param.putAll(list_query_map);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsListStaticData(Object user_id, Object longitude, Object latitude, Object param4, BaseHttpCallBack callBack) {
        // The argument param4 is sent under the key distance, next to the user's longitude and
        // latitude.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsListStaticData");
        param.put("user_id", user_id);
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("distance", param4);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsListWithSelect(Map<String, ?> api_request_options, BaseHttpCallBack callBack) {
        // Sends the service name getPsList, not getPsListWithSelect; the caller's options map
        // supplies the remaining keys and can override common ones.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsList");
        param.putAll(api_request_options);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsStatusCount(Map<String, ?> params, BaseHttpCallBack callBack) {
        // Map form, with the same override and null-map behaviour as the other map overloads.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsStatusCount");
        param.putAll(params);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsStatusCountNova(Map<String, ?> query_map, BaseHttpCallBack callBack) {
        // Map form, with the same override and null-map behaviour.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsStatusCountNova");
        param.putAll(query_map);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsUser(Object user_id, BaseHttpCallBack callBack) {
        // Single user_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsUser");
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsVisitorShareRecordList(Object page, Object size, Object keyword, Object distin, BaseHttpCallBack callBack) {
        // Paging uses page and size; keyword and distin are sent as given.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsVisitorShareRecordList");
        param.put("page", page);
        param.put("size", size);
        param.put("keyword", keyword);
        param.put("distin", distin);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getPsWeatherList(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getPsWeatherList");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static Call<String> getRemoteUpgradeSubTasksList4Cp(Object task_ids) {
        // Unsent Call for the caller to execute; task_ids is forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "getRemoteUpgradeSubTasksList4Cp");
        param.put("task_ids", task_ids);
        return execute(UrlList.getPrefixUrl(), param);
    }

    public static HttpCall getReportEmailConfigInfo(BaseHttpCallBack callBack) {
        // Only the common keys and the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getReportEmailConfigInfo");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall reSendReportConfirmEmail(Object email_addr, BaseHttpCallBack callBack) {
        // Single email_addr body.
        Map<String, Object> param = commonParams();
        param.put("service", "reSendReportConfirmEmail");
        param.put("email_addr", email_addr);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall deleteReportConfigEmail(Object email_addr, BaseHttpCallBack callBack) {
        // Single email_addr body, under the delete service.
        Map<String, Object> param = commonParams();
        param.put("service", "deleteReportConfigEmail");
        param.put("email_addr", email_addr);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getReportListByUserId(Object user_id, BaseHttpCallBack callBack) {
        // Single user_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "getReportListByUserId");
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getSetTaskInfo(Object ps_id, Object initial_uuid, BaseHttpCallBack callBack) {
        // Sends ps_id and initial_uuid.
        Map<String, Object> param = commonParams();
        param.put("service", "getSetTaskInfo");
        param.put("ps_id", ps_id);
        param.put("initial_uuid", initial_uuid);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getShieldMapCountryIdList(BaseHttpCallBack callBack) {
        // Only the common keys and the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getShieldMapCountryIdList");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getSmartPushContentDict(BaseHttpCallBack callBack) {
        // Only the common keys and the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getSmartPushContentDict");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getSweepDevParamSetTemplate(Object ps_id, Object uuid_list, Object param3, BaseHttpCallBack callBack) {
        // uuid_list goes as given, so a List becomes a JSON array; param3 keeps its literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "getSweepDevParamSetTemplate");
        param.put("ps_id", ps_id);
        param.put("uuid_list", uuid_list);
        param.put("param3", param3);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getSweepRobotAvailabilityReport(Object ps_id, Object param2, Object param3, BaseHttpCallBack callBack) {
        // Same ps_id, param2 and param3 keys as getSweepRobotDurationReport below; only the
        // service name differs.
        Map<String, Object> param = commonParams();
        param.put("service", "getSweepRobotAvailabilityReport");
        param.put("ps_id", ps_id);
        param.put("param2", param2);
        param.put("param3", param3);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getSweepRobotDurationReport(Object ps_id, Object param2, Object param3, BaseHttpCallBack callBack) {
        // Identical keys to the availability report above.
        Map<String, Object> param = commonParams();
        param.put("service", "getSweepRobotDurationReport");
        param.put("ps_id", ps_id);
        param.put("param2", param2);
        param.put("param3", param3);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getTheoryAndActualPower(Object user_id, Object ps_id, Object type, Object startdate, Object enddate, Object ps_type, BaseHttpCallBack callBack) {
        // Posted to MTTV_SCREEN_URL; startdate and enddate are written without underscores.
        Map<String, Object> param = commonParams();
        param.put("service", "getTheoryAndActualPower");
        param.put("user_id", user_id);
        param.put("ps_id", ps_id);
        param.put("type", type);
        param.put("startdate", startdate);
        param.put("enddate", enddate);
        param.put("ps_type", ps_type);
        return post(UrlList.MTTV_SCREEN_URL, param, callBack);
    }

    public static Call<String> getUpgragePackageByUuidList(Object uuid_list) {
        // Unsent Call; uuid_list is forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "getUpgragePackageByUuidList");
        param.put("uuid_list", uuid_list);
        return execute(UrlList.getPrefixUrl(), param);
    }

    public static HttpCall getUserGDPRAttrs(BaseHttpCallBack callBack) {
        // Only the common keys and the service name.
        Map<String, Object> param = commonParams();
        param.put("service", "getUserGDPRAttrs");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getUserList(Object ps_id, Object user_id, BaseHttpCallBack callBack) {
        // Sends ps_id and user_id.
        Map<String, Object> param = commonParams();
        param.put("service", "getUserList");
        param.put("ps_id", ps_id);
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getValidateCode(Object mobile_tel, Object user_id, BaseHttpCallBack callBack) {
        // Phone-based code request; compare the account-based getValidateCodeDeletePs below.
        Map<String, Object> param = commonParams();
        param.put("service", "getValidateCode");
        param.put("mobile_tel", mobile_tel);
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getValidateCodeDeletePs(Object account, Object country_code, Object user_id, Object token, BaseHttpCallBack callBack) {
        Map<String, Object> param = commonParams();
        param.put("service", "getValidateCodeDeletePs");
        param.put("account", account);
        param.put("country_code", country_code);
        param.put("user_id", user_id);
        // Written after commonParams, so the passed token replaces the stored one; a null here
        // removes the token from this request.
        param.put("token", token);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall incomeStatistics(Object level, Object user_id, BaseHttpCallBack callBack) {
        // Sends level and user_id.
        Map<String, Object> param = commonParams();
        param.put("service", "incomeStatistics");
        param.put("level", level);
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall isUserIsInstaller(Object email, Object org_code, BaseHttpCallBack callBack) {
        // Sends email and org_code.
        Map<String, Object> param = commonParams();
        param.put("service", "isUserIsInstaller");
        param.put("email", email);
        param.put("org_code", org_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall judgeDevIsHasInitSetTemplate(Map<String, ?> method, BaseHttpCallBack callBack) {
        // Map form: entries are copied after service, so they override common keys, and a null map
        // throws NullPointerException.
        Map<String, Object> param = commonParams();
        param.put("service", "judgeDevIsHasInitSetTemplate");
        param.putAll(method);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall modifiedDeviceBaseInfo(Object uuid, Object keyword, BaseHttpCallBack callBack) {
        // Sends uuid and keyword.
        Map<String, Object> param = commonParams();
        param.put("service", "modifiedDeviceBaseInfo");
        param.put("uuid", uuid);
        param.put("keyword", keyword);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    /** The edited data of a device (the device-data screens' form), with the same fields as the older request. */
    public static HttpCall modifiedDeviceInfo(com.priberel.libsungrow.entity.po.DeviceParamsPo vo, BaseHttpCallBack callBack) {
        // A plain map without common keys or service; the map overload adds those, and none of the
        // keys set here collide with them. A null vo throws NullPointerException on the first
        // getter.
        Map<String, Object> param = new HashMap<>();
        param.put("uuid", vo.getUuid());
        param.put("device_name", vo.getDevice_name());
        param.put("device_factory_id", vo.getDevice_factory_id());
        param.put("factory_name", vo.getFactory_name());
        param.put("longitude", vo.getLongitude());
        param.put("latitude", vo.getLatitude());
        // The model id is read from getDevice_model_id but sent under the shorter key model_id.
        param.put("model_id", vo.getDevice_model_id());
        param.put("device_type", vo.getDevice_type());
        // device_model and component_device_model come from the new model names, not from any
        // previously stored names.
        param.put("device_model", vo.getNewDeviceModelName());
        // component_model_id is looked up in the same property list that is sent whole as
        // device_attr below, using the unit-model property code.
        param.put("component_model_id", com.priberel.libsungrow.entity.po.DevicePropertyPo.getPropertyValueString(
                vo.getDevicePropertyValueList(), SungrowConstants.INVERTER_PROPERTY_CODE_STRING.UNIT_MODEL));
        param.put("component_device_model", vo.getNewUnitModelName());
        param.put("component_model_tech_msg", vo.getModelTechList());
        param.put("device_pro_sn", vo.getDevice_pro_sn());
        param.put("device_attr", vo.getDevicePropertyValueList());
        // Delegates to the map overload so the common keys and service name are added in one
        // place.
        return modifiedDeviceInfo(param, callBack);
    }

    public static HttpCall modifiedDeviceInfo(Map<String, ?> modified_params, BaseHttpCallBack callBack) {
        // Caller entries are copied after service, so they override common keys; a null map throws
        // NullPointerException from putAll.
        Map<String, Object> param = commonParams();
        param.put("service", "modifiedDeviceInfo");
        param.putAll(modified_params);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall modifyPsUser(Object user_id, Object co_id, Object photo_id, Object user_account, Object user_name, Object timezone_id, Object installer_id, Object installer, Object installer_phone, Object installer_email, BaseHttpCallBack callBack) {
        // Ten fields of the user and their installer, all forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "modifyPsUser");
        param.put("user_id", user_id);
        param.put("co_id", co_id);
        param.put("photo_id", photo_id);
        param.put("user_account", user_account);
        param.put("user_name", user_name);
        param.put("timezone_id", timezone_id);
        param.put("installer_id", installer_id);
        param.put("installer", installer);
        param.put("installer_phone", installer_phone);
        param.put("installer_email", installer_email);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall modifySn(Object ps_id, Object dev_sn, BaseHttpCallBack callBack) {
        // The serial goes under dev_sn, unlike the device_pro_sn and sn keys used elsewhere.
        Map<String, Object> param = commonParams();
        param.put("service", "modifySn");
        param.put("ps_id", ps_id);
        param.put("dev_sn", dev_sn);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall moduleLogParamSet(Object sn, Object fault_type_code, Object date_ut, BaseHttpCallBack callBack) {
        // Sends sn, fault_type_code and date_ut.
        Map<String, Object> param = commonParams();
        param.put("service", "moduleLogParamSet");
        param.put("sn", sn);
        param.put("fault_type_code", fault_type_code);
        param.put("date_ut", date_ut);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall operationPowerRobotSweepStrategy(Object id, Object ps_id, Object type, Object strategy_id, Object start_time, Object start_up_time, Object interval, BaseHttpCallBack callBack) {
        // Seven fields; id and strategy_id are separate keys, with the timing values forwarded
        // unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "operationPowerRobotSweepStrategy");
        param.put("id", id);
        param.put("ps_id", ps_id);
        param.put("type", type);
        param.put("strategy_id", strategy_id);
        param.put("start_time", start_time);
        param.put("start_up_time", start_up_time);
        param.put("interval", interval);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall operationSecond(Object ps_id, Object param2, BaseHttpCallBack callBack) {
        // param2 is sent under that literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "operationSecond");
        param.put("ps_id", ps_id);
        param.put("param2", param2);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall planPower(Object org_id, Object ps_id, Object user_id, Object year, BaseHttpCallBack callBack) {
        // Sends org_id, ps_id, user_id and year.
        Map<String, Object> param = commonParams();
        param.put("service", "planPower");
        param.put("org_id", org_id);
        param.put("ps_id", ps_id);
        param.put("user_id", user_id);
        param.put("year", year);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall psFocusOn(Object ps_id, Object follow_type, BaseHttpCallBack callBack) {
        // follow_type goes with ps_id; both are sent as given.
        Map<String, Object> param = commonParams();
        param.put("service", "psFocusOn");
        param.put("ps_id", ps_id);
        param.put("follow_type", follow_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall psHourPointsValue(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "psHourPointsValue");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryAbility(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "queryAbility");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryChildAccountList(Object user_id, Object keyword, Object user_level, Object page, BaseHttpCallBack callBack) {
        // Paging uses page; user_level and keyword filter and are sent as given.
        Map<String, Object> param = commonParams();
        param.put("service", "queryChildAccountList");
        param.put("user_id", user_id);
        param.put("keyword", keyword);
        param.put("user_level", user_level);
        param.put("page", page);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryCountryList(BaseHttpCallBack callBack) {
        // No-argument overload: the body carries no param1 key at all.
        Map<String, Object> param = commonParams();
        param.put("service", "queryCountryList");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryCountryList(Object param1, BaseHttpCallBack callBack) {
        // Adds param1 under its literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "queryCountryList");
        param.put("param1", param1);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceInfoForApp(Object device_uuid, Object device_type, BaseHttpCallBack callBack) {
        // The device_uuid argument is sent under the key uuid.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceInfoForApp");
        param.put("uuid", device_uuid);
        param.put("device_type", device_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceInfoForApp(Object uuid, Object device_type, Object param3, BaseHttpCallBack callBack) {
        // Three-argument form, adding param3 under its literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceInfoForApp");
        param.put("uuid", uuid);
        param.put("device_type", device_type);
        param.put("param3", param3);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceInfoForApp(Object uuid, Object pro_sn, Object dev_type, Object param4, Object dev_model, BaseHttpCallBack callBack) {
        // This overload sends pro_sn and dev_type, not the device_type key of the other two
        // overloads.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceInfoForApp");
        param.put("uuid", uuid);
        param.put("pro_sn", pro_sn);
        param.put("dev_type", dev_type);
        param.put("param4", param4);
        param.put("dev_model", dev_model);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceList(Object search_keyword, BaseHttpCallBack callBack) {
        // One-key search form of the same service as the twelve-key overload below.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceList");
        param.put("search_keyword", search_keyword);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceList(Object ps_id, Object uuid_index, Object user_code, Object device_type, Object curPage, Object size, Object sort, Object type_codes, Object exclude_device_type, Object status_code, Object order_type, Object query_key, BaseHttpCallBack callBack) {
        // Twelve keys with paging (curPage, size), sorting and include/exclude type filters, all
        // forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceList");
        param.put("ps_id", ps_id);
        param.put("uuid_index", uuid_index);
        param.put("user_code", user_code);
        param.put("device_type", device_type);
        param.put("curPage", curPage);
        param.put("size", size);
        param.put("sort", sort);
        param.put("type_codes", type_codes);
        param.put("exclude_device_type", exclude_device_type);
        param.put("status_code", status_code);
        param.put("order_type", order_type);
        param.put("query_key", query_key);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceListForApp(Map<String, ?> params, BaseHttpCallBack callBack) {
        // Map form: entries are copied after service, so they override common keys, and a null map
        // throws NullPointerException.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceListForApp");
        param.putAll(params);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceListForApp(Object ps_id, Object device_type_list, Object curPage, Object size, BaseHttpCallBack callBack) {
        // Four-key form with paging through curPage and size.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceListForApp");
        param.put("ps_id", ps_id);
        param.put("device_type_list", device_type_list);
        param.put("curPage", curPage);
        param.put("size", size);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceListForApp(Object power_station_id, Object param2, Object param3, Object search_keyword, Object page, Object param6, Object param7, BaseHttpCallBack callBack) {
        // Seven-key form using power_station_id and page, unlike the ps_id and curPage of the
        // overload above.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceListForApp");
        param.put("power_station_id", power_station_id);
        param.put("param2", param2);
        param.put("param3", param3);
        param.put("search_keyword", search_keyword);
        param.put("page", page);
        param.put("param6", param6);
        param.put("param7", param7);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDeviceModelTechnical(Object model_id, BaseHttpCallBack callBack) {
        // Single model_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDeviceModelTechnical");
        param.put("model_id", model_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDevicePointMinuteDataList(Map<String, ?> params, BaseHttpCallBack callBack) {
        // Map form, with the same override and null-map behaviour as the other map overloads.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDevicePointMinuteDataList");
        param.putAll(params);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDevicePointMinuteDataList(Object ps_key, Object param2, Object start_time, Object end_time, Object interval_minutes, BaseHttpCallBack callBack) {
        // Field form; interval_minutes sets the spacing between the requested data points.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDevicePointMinuteDataList");
        param.put("ps_key", ps_key);
        param.put("param2", param2);
        param.put("start_time", start_time);
        param.put("end_time", end_time);
        param.put("interval_minutes", interval_minutes);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryDevicePointsDayMonthYearDataList(Object ps_key, Object query_points, Object start_time_stamp, Object end_time_stamp, Object json_type, Object param6, Object time_type, BaseHttpCallBack callBack) {
        // Seven keys, with start and end sent as start_time_stamp and end_time_stamp and param6
        // under its literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "queryDevicePointsDayMonthYearDataList");
        param.put("ps_key", ps_key);
        param.put("query_points", query_points);
        param.put("start_time_stamp", start_time_stamp);
        param.put("end_time_stamp", end_time_stamp);
        param.put("json_type", json_type);
        param.put("param6", param6);
        param.put("time_type", time_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryFaultList(Object curPage, Object size, Object ps_id, Object process_status, Object user_id, Object fault_type, Object fault_name, Object data_type, Object startTime, Object endTime, Object ps_key, Object fault_level, BaseHttpCallBack callBack) {
        // Twelve filter and paging keys; the overload below adds only fault_type_code.
        Map<String, Object> param = commonParams();
        param.put("service", "queryFaultList");
        param.put("curPage", curPage);
        param.put("size", size);
        param.put("ps_id", ps_id);
        param.put("process_status", process_status);
        param.put("user_id", user_id);
        param.put("fault_type", fault_type);
        param.put("fault_name", fault_name);
        param.put("data_type", data_type);
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("ps_key", ps_key);
        param.put("fault_level", fault_level);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryFaultList(Object curPage, Object size, Object ps_id, Object process_status, Object user_id, Object fault_type, Object fault_name, Object data_type, Object startTime, Object endTime, Object ps_key, Object fault_level, Object fault_type_code, BaseHttpCallBack callBack) {
        // Same as the twelve-key form plus fault_type_code.
        Map<String, Object> param = commonParams();
        param.put("service", "queryFaultList");
        param.put("curPage", curPage);
        param.put("size", size);
        param.put("ps_id", ps_id);
        param.put("process_status", process_status);
        param.put("user_id", user_id);
        param.put("fault_type", fault_type);
        param.put("fault_name", fault_name);
        param.put("data_type", data_type);
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("ps_key", ps_key);
        param.put("fault_level", fault_level);
        param.put("fault_type_code", fault_type_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryFaultTypeAndLevelByCode(Object ps_id, Object fault_type_code, BaseHttpCallBack callBack) {
        // Sends ps_id and fault_type_code.
        Map<String, Object> param = commonParams();
        param.put("service", "queryFaultTypeAndLevelByCode");
        param.put("ps_id", ps_id);
        param.put("fault_type_code", fault_type_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryFaultTypeByDevice(Object device_type, BaseHttpCallBack callBack) {
        // Single device_type body.
        Map<String, Object> param = commonParams();
        param.put("service", "queryFaultTypeByDevice");
        param.put("device_type", device_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryFirmwareFilesPage(Object cur_page, Object param2, Object param3, BaseHttpCallBack callBack) {
        // Paging uses cur_page; param2 and param3 keep their literal names.
        Map<String, Object> param = commonParams();
        param.put("service", "queryFirmwareFilesPage");
        param.put("cur_page", cur_page);
        param.put("param2", param2);
        param.put("param3", param3);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryMyPoints(Object user_id, BaseHttpCallBack callBack) {
        // Single user_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "queryMyPoints");
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryOperRules(Object operation_type, Object keywords, Object size, Object user_level, Object login_userid, Object curPage, Object show_top_n, Object status, Object deviceType, BaseHttpCallBack callBack) {
        // Nine keys, mixing login_userid, show_top_n and deviceType spellings as the server names
        // them.
        Map<String, Object> param = commonParams();
        param.put("service", "queryOperRules");
        param.put("operation_type", operation_type);
        param.put("keywords", keywords);
        param.put("size", size);
        param.put("user_level", user_level);
        param.put("login_userid", login_userid);
        param.put("curPage", curPage);
        param.put("show_top_n", show_top_n);
        param.put("status", status);
        param.put("deviceType", deviceType);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryOrderCenterObjForUser(Object user_id, BaseHttpCallBack callBack) {
        // Single user_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "queryOrderCenterObjForUser");
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryOrderList(Object user_id, Object curPage, Object size, Object ps_id, Object deal_status, Object order_code, Object param7, BaseHttpCallBack callBack) {
        // Paging uses curPage and size; param7 keeps its literal name.
        Map<String, Object> param = commonParams();
        param.put("service", "queryOrderList");
        param.put("user_id", user_id);
        param.put("curPage", curPage);
        param.put("size", size);
        param.put("ps_id", ps_id);
        param.put("deal_status", deal_status);
        param.put("order_code", order_code);
        param.put("param7", param7);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryOrderStep(Object order_id, Object faultCode, BaseHttpCallBack callBack) {
        // Sends order_id together with the camelCase key faultCode.
        Map<String, Object> param = commonParams();
        param.put("service", "queryOrderStep");
        param.put("order_id", order_id);
        param.put("faultCode", faultCode);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall queryUserBtnPri(Object user_id, BaseHttpCallBack callBack) {
        // Single user_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "queryUserBtnPri");
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall reportList(Object report_level, Object report_type, Object ps_id, Object uuid, Object user_id, Object org_id, Object date_id, BaseHttpCallBack callBack) {
        // Seven keys that pick report level, type, scope and date; all are forwarded as given.
        Map<String, Object> param = commonParams();
        param.put("service", "reportList");
        param.put("report_level", report_level);
        param.put("report_type", report_type);
        param.put("ps_id", ps_id);
        param.put("uuid", uuid);
        param.put("user_id", user_id);
        param.put("org_id", org_id);
        param.put("date_id", date_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall resetPasW(Object account, BaseHttpCallBack callBack) {
        // Posted to WEBISCM_URL, not the main service path; only account is added.
        Map<String, Object> param = commonParams();
        param.put("service", "resetPasW");
        param.put("account", account);
        return post(UrlList.WEBISCM_URL, param, callBack);
    }

    public static HttpCall saveChargingMode(Object uuid, Object selected_mode, Object preset_time, Object selected_preset_kwh, Object custom_current, Object saved_custom_start, Object saved_custom_end, BaseHttpCallBack callBack) {
        // Seven charging-mode fields, forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "saveChargingMode");
        param.put("uuid", uuid);
        param.put("selected_mode", selected_mode);
        param.put("preset_time", preset_time);
        param.put("selected_preset_kwh", selected_preset_kwh);
        param.put("custom_current", custom_current);
        param.put("saved_custom_start", saved_custom_start);
        param.put("saved_custom_end", saved_custom_end);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall saveRepair(Object user_id, Object ps_id, Object device_type, Object device_code, Object channel_id, Object ps_key, Object fault_desc, Object fault_level, Object fault_type, Object fault_type_code, Object fault_src, Object fault_name, Object creater, Object attach_ids, BaseHttpCallBack callBack) {
        // Fourteen fields; attach_ids carries the uploaded attachments' ids and creater keeps the
        // server's spelling.
        Map<String, Object> param = commonParams();
        param.put("service", "saveRepair");
        param.put("user_id", user_id);
        param.put("ps_id", ps_id);
        param.put("device_type", device_type);
        param.put("device_code", device_code);
        param.put("channel_id", channel_id);
        param.put("ps_key", ps_key);
        param.put("fault_desc", fault_desc);
        param.put("fault_level", fault_level);
        param.put("fault_type", fault_type);
        param.put("fault_type_code", fault_type_code);
        param.put("fault_src", fault_src);
        param.put("fault_name", fault_name);
        param.put("creater", creater);
        param.put("attach_ids", attach_ids);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall saveSetParam(Object task_name, Object set_type, Object command_type, Object operate_user_id, Object expire_second, Object bundle, Object device_list, Object set_point_list, Object set_point_merge_list, BaseHttpCallBack callBack) {
        // Nine fields; the two point lists and the device list are sent as whatever JSON Gson
        // produces for the passed objects.
        Map<String, Object> param = commonParams();
        param.put("service", "saveSetParam");
        param.put("task_name", task_name);
        param.put("set_type", set_type);
        param.put("command_type", command_type);
        param.put("operate_user_id", operate_user_id);
        param.put("expire_second", expire_second);
        param.put("bundle", bundle);
        param.put("device_list", device_list);
        param.put("set_point_list", set_point_list);
        param.put("set_point_merge_list", set_point_merge_list);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall saveUserFuncEvaluation(Object param1, Object desc, Object param3, Object code_value_list, BaseHttpCallBack callBack) {
        // param1 and param3 keep their literal names; code_value_list is forwarded as given.
        Map<String, Object> param = commonParams();
        param.put("service", "saveUserFuncEvaluation");
        param.put("param1", param1);
        param.put("desc", desc);
        param.put("param3", param3);
        param.put("code_value_list", code_value_list);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall setPsInstallPvPower(Object type, Object payload, BaseHttpCallBack callBack) {
        // type and payload go together; payload is written as JSON in whatever shape it is passed.
        Map<String, Object> param = commonParams();
        param.put("service", "setPsInstallPvPower");
        param.put("type", type);
        param.put("payload", payload);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall setUserGDPRAttrs(Object is_gdpr, Object is_receive_notice, Object is_share_position, Object is_receive_ps_offline_email, BaseHttpCallBack callBack) {
        // Four consent flags, each forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "setUserGDPRAttrs");
        param.put("is_gdpr", is_gdpr);
        param.put("is_receive_notice", is_receive_notice);
        param.put("is_share_position", is_share_position);
        param.put("is_receive_ps_offline_email", is_receive_ps_offline_email);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall showQuestionMark(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body.
        Map<String, Object> param = commonParams();
        param.put("service", "showQuestionMark");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall snIsExist(Object sn, Object ps_id, BaseHttpCallBack callBack) {
        // Sends sn and ps_id; snsIsExist below sends only sn.
        Map<String, Object> param = commonParams();
        param.put("service", "snIsExist");
        param.put("sn", sn);
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall snecDemoCreateOrDeletePs(Object param1, Object param2, Object ps_id, BaseHttpCallBack callBack) {
        // param1 and param2 keep their literal names next to ps_id.
        Map<String, Object> param = commonParams();
        param.put("service", "snecDemoCreateOrDeletePs");
        param.put("param1", param1);
        param.put("param2", param2);
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall snsIsExist(Object sn, BaseHttpCallBack callBack) {
        // Single sn body, without the station that snIsExist includes.
        Map<String, Object> param = commonParams();
        param.put("service", "snsIsExist");
        param.put("sn", sn);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall speedyAddPowerStation(Object user_id, Object ps_selecter, Object ps_name, Object ps_type, Object p_capacity, Object plug_total, Object city, Object company_id, Object install_date, Object nominal_power, Object company_requirement, Object transformer_manage, Object transformer, Object transformer_low, Object transformer_rated_capacity, Object transformer_vector_group, Object transformer_access_mode, Object ps_model, Object psmaterial_node_number, Object ps_lat, Object ps_lng, Object upload_imgs, BaseHttpCallBack callBack) {
        // Twenty-two fields of the new station; upload_imgs is written as whatever JSON the passed
        // object produces.
        Map<String, Object> param = commonParams();
        param.put("service", "speedyAddPowerStation");
        param.put("user_id", user_id);
        param.put("ps_selecter", ps_selecter);
        param.put("ps_name", ps_name);
        param.put("ps_type", ps_type);
        param.put("p_capacity", p_capacity);
        param.put("plug_total", plug_total);
        param.put("city", city);
        param.put("company_id", company_id);
        param.put("install_date", install_date);
        param.put("nominal_power", nominal_power);
        param.put("company_requirement", company_requirement);
        param.put("transformer_manage", transformer_manage);
        param.put("transformer", transformer);
        param.put("transformer_low", transformer_low);
        param.put("transformer_rated_capacity", transformer_rated_capacity);
        param.put("transformer_vector_group", transformer_vector_group);
        param.put("transformer_access_mode", transformer_access_mode);
        param.put("ps_model", ps_model);
        param.put("psmaterial_node_number", psmaterial_node_number);
        param.put("ps_lat", ps_lat);
        param.put("ps_lng", ps_lng);
        param.put("upload_imgs", upload_imgs);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall stationUnitsList(Object ps_id, Object size, Object curPage, BaseHttpCallBack callBack) {
        // Paging through size and curPage.
        Map<String, Object> param = commonParams();
        param.put("service", "stationUnitsList");
        param.put("ps_id", ps_id);
        param.put("size", size);
        param.put("curPage", curPage);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall stationsIncomeList(Object report_type, Object size, Object curPage, Object user_id, Object date_id, Object ps_id, BaseHttpCallBack callBack) {
        // Six keys with paging through size and curPage.
        Map<String, Object> param = commonParams();
        param.put("service", "stationsIncomeList");
        param.put("report_type", report_type);
        param.put("size", size);
        param.put("curPage", curPage);
        param.put("user_id", user_id);
        param.put("date_id", date_id);
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall stationsPointReport(Object org_id, Object ps_id, Object user_id, Object type, Object date_id, Object size, Object curPage, Object filter, Object sort_column, Object sort_type, BaseHttpCallBack callBack) {
        // Ten keys with paging, a filter and sorting, all forwarded unchanged.
        Map<String, Object> param = commonParams();
        param.put("service", "stationsPointReport");
        param.put("org_id", org_id);
        param.put("ps_id", ps_id);
        param.put("user_id", user_id);
        param.put("type", type);
        param.put("date_id", date_id);
        param.put("size", size);
        param.put("curPage", curPage);
        param.put("filter", filter);
        param.put("sort_column", sort_column);
        param.put("sort_type", sort_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall stationsYearPlanReport(Object org_id, Object ps_id, Object user_id, Object year, Object size, Object curPage, Object sort_column, Object sort_type, BaseHttpCallBack callBack) {
        // Eight keys with paging and sorting, keyed by year.
        Map<String, Object> param = commonParams();
        param.put("service", "stationsYearPlanReport");
        param.put("org_id", org_id);
        param.put("ps_id", ps_id);
        param.put("user_id", user_id);
        param.put("year", year);
        param.put("size", size);
        param.put("curPage", curPage);
        param.put("sort_column", sort_column);
        param.put("sort_type", sort_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall sweepDevParamSet(Object string, Object current_set_id, Object build_title, Object rule_json, Object uuids, Object set_point_beans, Object merged_beans, BaseHttpCallBack callBack) {
        // The first argument is sent under the literal key string, alongside the set and rule
        // values.
        Map<String, Object> param = commonParams();
        param.put("service", "sweepDevParamSet");
        param.put("string", string);
        param.put("current_set_id", current_set_id);
        param.put("build_title", build_title);
        param.put("rule_json", rule_json);
        param.put("uuids", uuids);
        param.put("set_point_beans", set_point_beans);
        param.put("merged_beans", merged_beans);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall sysTimeZoneList(BaseHttpCallBack callBack) {
        // No-argument overload: the body carries no country_id key.
        Map<String, Object> param = commonParams();
        param.put("service", "sysTimeZoneList");
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall sysTimeZoneList(Object country_id, BaseHttpCallBack callBack) {
        // Adds country_id to narrow the time-zone list.
        Map<String, Object> param = commonParams();
        param.put("service", "sysTimeZoneList");
        param.put("country_id", country_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall unLockUser(Object user_account, BaseHttpCallBack callBack) {
        // Single user_account body.
        Map<String, Object> param = commonParams();
        param.put("service", "unLockUser");
        param.put("user_account", user_account);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall unlockChildAccount(Object user_id, Object user_password, Object valid_flag, BaseHttpCallBack callBack) {
        // The password is forwarded exactly as passed, with user_id and valid_flag.
        Map<String, Object> param = commonParams();
        param.put("service", "unlockChildAccount");
        param.put("user_id", user_id);
        param.put("user_password", user_password);
        param.put("valid_flag", valid_flag);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall upChargingIsStart(Object uuid, Object command_type, BaseHttpCallBack callBack) {
        // Sends uuid and command_type.
        Map<String, Object> param = commonParams();
        param.put("service", "upChargingIsStart");
        param.put("uuid", uuid);
        param.put("command_type", command_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall updateBatteryCapacity(Object ps_id, Object capacity_array, Object battery_type, BaseHttpCallBack callBack) {
        // capacity_array is written as whatever JSON the passed object produces, for example a
        // List becomes an array.
        Map<String, Object> param = commonParams();
        param.put("service", "updateBatteryCapacity");
        param.put("ps_id", ps_id);
        param.put("capacity_array", capacity_array);
        param.put("battery_type", battery_type);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall updateDevInstalledPower(Object ps_id, Object items, Object total_install_power, BaseHttpCallBack callBack) {
        // items is forwarded together with total_install_power.
        Map<String, Object> param = commonParams();
        param.put("service", "updateDevInstalledPower");
        param.put("ps_id", ps_id);
        param.put("items", items);
        param.put("total_install_power", total_install_power);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall updateFaultStatus(Object fault_code, Object process_status, Object opinion, BaseHttpCallBack callBack) {
        // Sends fault_code, process_status and opinion.
        Map<String, Object> param = commonParams();
        param.put("service", "updateFaultStatus");
        param.put("fault_code", fault_code);
        param.put("process_status", process_status);
        param.put("opinion", opinion);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static Call<String> updateGridConnectionType(Object ps_id, Object connection_type) {
        // Unsent Call; pairs with getGridConnectionTypeList above and must be executed by the
        // caller.
        Map<String, Object> param = commonParams();
        param.put("service", "updateGridConnectionType");
        param.put("ps_id", ps_id);
        param.put("connection_type", connection_type);
        return execute(UrlList.getPrefixUrl(), param);
    }

    public static HttpCall updatePowerStationForHousehold(Object power_station, Object user_id, BaseHttpCallBack callBack) {
        // power_station is nested under one key, as in addPowerStationForHouseholdNew.
        Map<String, Object> param = commonParams();
        param.put("service", "updatePowerStationForHousehold");
        param.put("power_station", power_station);
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall updateReportConfigByEmailAddr(Object email_addr, Object push_report_ids, BaseHttpCallBack callBack) {
        // Sends email_addr and push_report_ids.
        Map<String, Object> param = commonParams();
        param.put("service", "updateReportConfigByEmailAddr");
        param.put("email_addr", email_addr);
        param.put("push_report_ids", push_report_ids);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall updateUserPosition(Object latitude, Object longitude, Object user_id, BaseHttpCallBack callBack) {
        // Sends the coordinates with user_id.
        Map<String, Object> param = commonParams();
        param.put("service", "updateUserPosition");
        param.put("latitude", latitude);
        param.put("longitude", longitude);
        param.put("user_id", user_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall updateUserUpOrg(Object user_id, Object up_org_code, BaseHttpCallBack callBack) {
        // Sends user_id and up_org_code.
        Map<String, Object> param = commonParams();
        param.put("service", "updateUserUpOrg");
        param.put("user_id", user_id);
        param.put("up_org_code", up_org_code);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall userIgnorePsConfig(Object ps_id, Object status_key, BaseHttpCallBack callBack) {
        // Sends ps_id and status_key.
        Map<String, Object> param = commonParams();
        param.put("service", "userIgnorePsConfig");
        param.put("ps_id", ps_id);
        param.put("status_key", status_key);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    /** Marks the station's additional status (the third-party load tip) as dealt with; answers {code}. */
    public static HttpCall modifyPsAdditionalStatus(Object ps_id, BaseHttpCallBack callBack) {
        // Single ps_id body to the main service path.
        Map<String, Object> param = commonParams();
        param.put("service", "modifyPsAdditionalStatus");
        param.put("ps_id", ps_id);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    // ---- device details: charger records and parameters, remote-access history

    public static HttpCall getChargingRecordList(Object uuid, Object curPage, Object size, BaseHttpCallBack callBack) {
        // Paging through curPage and size for one device's records.
        Map<String, Object> param = commonParams();
        param.put("service", "getChargingRecordList");
        param.put("uuid", uuid);
        param.put("curPage", curPage);
        param.put("size", size);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getChargingPileParam(Object uuid, Object ps_key, BaseHttpCallBack callBack) {
        // Sends uuid and ps_key together.
        Map<String, Object> param = commonParams();
        param.put("service", "getChargingPileParam");
        param.put("uuid", uuid);
        param.put("ps_key", ps_key);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }

    public static HttpCall getRemoteInfoHistory(Object ps_key, BaseHttpCallBack callBack) {
        // Single ps_key body.
        Map<String, Object> param = commonParams();
        param.put("service", "getRemoteInfoHistory");
        param.put("ps_key", ps_key);
        return post(UrlList.getPrefixUrl(), param, callBack);
    }
}
