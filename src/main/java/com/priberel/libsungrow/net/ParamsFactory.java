/*
 * Builds xUtils RequestParams objects for calls to a JSON web service, one public static builder
 * per remote operation, each naming its operation in a "service" field of the JSON body. Every
 * builder follows the same order. It creates a fresh HashMap and passes it to one of the private
 * URL helpers, which creates the request for a fixed base URL, sets timeout, cache age, User-Agent
 * and JSON content, and seeds the map with appkey, language and token. The builder then adds its
 * own fields, serializes the whole map into the body with the shared Gson, and calls handleParams
 * to add operator and system headers and log the URI. Serialization must come after the helper
 * call, or the seeded fields would be missing from the body; the static Gson is the only state
 * shared between calls, while each call owns its own map and request. Every builder catches all
 * exceptions, so the caller gets null when the request could not be created and a partly
 * configured request when a later step failed.
 */
package com.priberel.libsungrow.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.DeviceParamsPo;
import com.priberel.libsungrow.entity.po.DevicePropertyPo;
import com.priberel.libsungrow.entity.po.FilePo;
import com.priberel.libsungrow.entity.po.Power2CloudPo;
import com.obsato.plug.utils.TpzIniUtils;
import com.obsato.plug.utils.TpzLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Has no instance members: the public builders are all static, and the six small private helpers
 * differ only in which UrlList base address they hand to getParamsByUrl.
 */
public class ParamsFactory
{

    /**
     * Shared by every builder and by handleParams. serializeNulls makes Gson write a null map
     * value as an explicit JSON null instead of dropping the key, so a null email reaches the
     * server as "email": null. Builders that must leave a field out therefore test for null or
     * emptiness before putting it.
     */
    private static Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * 用户唯一性校验
     */
    public static RequestParams userInfoUniqueCheck(String is_exclude, String user_id, String moble_tel,
            String email)
    {
        // Every argument is put unchanged, so a null moble_tel or email becomes an explicit null
        // in the body; the builder itself does not require any of the four to be set.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            // The helper runs before any field is put because it both creates the request and adds
            // appkey, language and token to this same map. If it were moved after setBodyContent,
            // those three fields would be absent from the JSON. A later put under one of those key
            // names would replace the seeded value, since HashMap keeps the last put.
            entity = getDefaultParams(map);

            map.put("service", "userInfoUniqueCheck");
            map.put("is_exclude", is_exclude);
            map.put("user_id", user_id);
            map.put("moble_tel", moble_tel);
            map.put("email", email);
            // gson.toJson reads the map at this moment, so anything put afterwards would not be
            // sent. With is_exclude "1" and user_id "7", the body holds those two, moble_tel,
            // email, service and the three seeded fields, in HashMap iteration order rather than
            // put order.
            entity.setBodyContent(gson.toJson(map));
            // Headers go on only after the body is set. They never touch the map, so if
            // handleParams throws, the request that comes back still has its body.
            handleParams(entity);
        }
        catch (Exception e)
        {
            // A failure after the helper call still returns the partly built request, for example
            // one with a body but without operator headers; a failure inside the helper leaves
            // entity null.
            e.printStackTrace();
        }

        // Callers must test for null before sending, because a failed getDefaultParams never
        // assigns entity.
        return entity;
    }

    /**
     * 取消设置任务
     */
    public static RequestParams cancelParamSetTask(String task_id)
    {
        // Only task_id is added beside service and the seeded fields, so with task_id "42" the
        // body carries five keys: service, task_id, appkey, language and token.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "cancelParamSetTask");
            map.put("task_id", task_id);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询设置任务明细列表
     */
    public static RequestParams getPowerDeviceSetTaskDetailList(String query_type, String task_id, String ps_id,
            String uuid, String command_status, String start_create_time, String end_create_time, String size,
            String curPage)
    {
        // Unlike getPowerDeviceSetTaskList, user_id here is not an argument but the id of the
        // logged-in user held by BaseApplication, so the body always carries the current login's
        // id.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            // This lookup runs before the request is created. If it throws, entity is still null
            // and the method returns null rather than a request without a user.
            String user_id = BaseApplication.BASE_CTX.getLoginUserInfo().getUser_id();

            entity = getDefaultParams(map);

            map.put("service", "getPowerDeviceSetTaskDetailList");
            map.put("query_type", query_type);
            map.put("task_id", task_id);
            map.put("ps_id", ps_id);
            map.put("uuid", uuid);
            map.put("user_id", user_id);
            map.put("command_status", command_status);
            map.put("start_create_time", start_create_time);
            map.put("end_create_time", end_create_time);
            map.put("size", size);
            map.put("curPage", curPage);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询设置任务列表
     */
    public static RequestParams getPowerDeviceSetTaskList(String ps_id, String uuid, String task_name, String user_id,
            String command_status, String start_create_time, String end_create_time, String size, String curPage)
    {
        // user_id comes from the caller here, so a null argument is sent as JSON null. Paging
        // travels as the strings size and curPage, with no local range check.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getPowerDeviceSetTaskList");
            map.put("ps_id", ps_id);
            map.put("uuid", uuid);
            map.put("task_name", task_name);
            map.put("user_id", user_id);
            map.put("command_status", command_status);
            map.put("start_create_time", start_create_time);
            map.put("end_create_time", end_create_time);
            map.put("size", size);
            map.put("curPage", curPage);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 删除电站
     */
    public static RequestParams deletePs(String ps_id, String ps_name)
    {
        // Both ps_id and ps_name are sent; the builder does not check that they name the same
        // station.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "deletePs");
            map.put("ps_id", ps_id);
            map.put("ps_name", ps_name);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 添加智维规则
     */
    public static RequestParams addOperRule(String operation_name, String operation_type, String device_type,
            String keywords, String creator_id, String creator, String cycle, String operation_desc, String org_id,
            List<Map<String, String>> operation_steps)
    {
        // The rule is sent with its steps embedded. operation_steps is serialized as a JSON array
        // with one object per map, so a list holding {"step":"1"} and {"step":"2"} becomes
        // [{"step":"1"},{"step":"2"}].
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "addOperRule");
            map.put("operation_name", operation_name);
            map.put("operation_type", operation_type);
            map.put("device_type", device_type);
            map.put("keywords", keywords);
            map.put("creator_id", creator_id);
            map.put("creator", creator);
            map.put("cycle", cycle);
            map.put("operation_desc", operation_desc);
            map.put("org_id", org_id);
            // An empty list is sent as [] and a null list as null, because the key is always put.
            map.put("operation_steps", operation_steps);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询智维规则详情
     */
    public static RequestParams getOperRuleDetail(String operation_id)
    {
        // The body is operation_id plus service and the seeded fields.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getOperRuleDetail");
            map.put("operation_id", operation_id);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 根据登录用户ID,查询智维规则
     */
    public static RequestParams queryOperRules(String operation_type, String keywords, String size, String user_level,
            String login_userid, String curPage, String show_top_n, String status, String deviceType)
    {
        // Seven filters are always sent, null or not, while status and deviceType are sent only
        // when non-null. deviceType keeps its camel-case key while the other keys use underscores.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryOperRules");
            map.put("operation_type", operation_type);
            map.put("keywords", keywords);
            map.put("size", size);
            map.put("user_level", user_level);
            map.put("login_userid", login_userid);
            map.put("curPage", curPage);
            map.put("show_top_n", show_top_n);
            // This is a null check, not an emptiness check: a status of "" is still sent as "",
            // while a null status leaves the key out entirely instead of producing "status": null.
            if (status != null)
            {
                map.put("status", status);
            }
            // Same null rule as status: an empty deviceType is sent, a null one is left out.
            if (deviceType != null)
            {
                map.put("deviceType", deviceType);
            }

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 快速添加电站
     */
    public static RequestParams speedyAddPowerStation(String create_user_id, String ps_name, String ps_location,
            String ps_type, String longitude, String latitude, String gprs_longitude, String gprs_latitude,
            String safe_start_date, String LbsAreaCode, String LbsAreaName, String LbsCountry, String design_capacity,
            String contact_name, String moble_tel_bak, String moble_tel, String set_user_org, String org_id, String sn,
            String description, String user_password, String timezone, String time_zone_id)
    {
        // Passes every argument through under a key of the same name, including the mixed-case
        // LbsAreaCode, LbsAreaName and LbsCountry and the plain user_password. No coordinate key
        // is chosen here, unlike addPowerStationForHouseholdNew, which sends the same service name
        // from a Power2CloudPo.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "speedyAddPowerStation");
            map.put("create_user_id", create_user_id);
            map.put("ps_name", ps_name);
            map.put("ps_location", ps_location);
            map.put("ps_type", ps_type);
            map.put("longitude", longitude);
            map.put("latitude", latitude);
            map.put("gprs_longitude", gprs_longitude);
            map.put("gprs_latitude", gprs_latitude);
            map.put("safe_start_date", safe_start_date);
            map.put("LbsAreaCode", LbsAreaCode);
            map.put("LbsAreaName", LbsAreaName);
            map.put("LbsCountry", LbsCountry);
            map.put("design_capacity", design_capacity);
            map.put("contact_name", contact_name);
            map.put("moble_tel_bak", moble_tel_bak);
            map.put("moble_tel", moble_tel);
            map.put("set_user_org", set_user_org);
            map.put("org_id", org_id);
            map.put("sn", sn);
            map.put("description", description);
            map.put("user_password", user_password);
            map.put("timezone", timezone);
            map.put("time_zone_id", time_zone_id);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 判断sn是否存在
     */
    public static RequestParams snIsExist(String sn)
    {
        // sn goes through untrimmed and unchecked, so leading or trailing spaces reach the server
        // as typed.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "snIsExist");
            map.put("sn", sn);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 添加或删除拓扑结构
     */
    public static RequestParams addOrDelPsStructure(String ps_id, String up_uuid, String op_type,
            String uuid_index_code, String device_type, String device_name, String uuid, String is_virtual_unit)
    {
        // Every argument goes through as a string, including op_type and is_virtual_unit. The
        // builder does not validate them or require up_uuid, so an add and a delete differ only in
        // the values the caller passes.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "addOrDelPsStructure");
            map.put("ps_id", ps_id);
            map.put("up_uuid", up_uuid);
            map.put("op_type", op_type);
            map.put("uuid_index_code", uuid_index_code);
            map.put("device_type", device_type);
            map.put("device_name", device_name);
            map.put("uuid", uuid);
            map.put("is_virtual_unit", is_virtual_unit);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询电站拓扑结构信息
     */
    public static RequestParams queryPsStructureList(String ps_id)
    {
        // The body is ps_id plus service and the seeded fields.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryPsStructureList");
            map.put("ps_id", ps_id);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 解锁子账号
     */
    public static RequestParams unlockChildAccount(String user_id, String user_password, String valid_flag)
    {
        // The password travels in the JSON body; handleParams logs only the URI. valid_flag is
        // passed through as given.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "unlockChildAccount");
            map.put("user_id", user_id);
            map.put("user_password", user_password);
            map.put("valid_flag", valid_flag);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询子账号列表
     */
    public static RequestParams queryChildAccountList(String create_user_id, String user_account, String user_level,
            String curPage, String size)
    {
        // All five values are sent even when null; curPage and size are strings with no local
        // range check.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryChildAccountList");
            map.put("create_user_id", create_user_id);
            map.put("user_account", user_account);
            map.put("user_level", user_level);
            map.put("curPage", curPage);
            map.put("size", size);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 绑定手机号
     */
    public static RequestParams boundMobilePhone(String user_id, String mobile_tel, String validate_code)
    {

        // service is put last here, which changes nothing: the keys are distinct and the map is
        // serialized once, after all puts.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("user_id", user_id);
            map.put("mobile_tel", mobile_tel);
            map.put("validate_code", validate_code);
            map.put("service", "boundMobilePhone");
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 保存检修记录
     */
    public static RequestParams saveRepair(String user_id, String ps_id, String device_type, String device_code,
            String channel_id, String ps_key, String fault_desc, String fault_level, String fault_type,
            String fault_type_code, String fault_src, String fault_name, String creater, String[] attach_ids)
    {

        // Fourteen arguments go in under their own names, including creater, plus service.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("user_id", user_id);
            map.put("ps_id", ps_id);
            map.put("device_type", device_type);
            map.put("device_code", device_code);
            map.put("channel_id", channel_id);
            map.put("ps_key", ps_key);
            map.put("fault_desc", fault_desc);
            map.put("fault_level", fault_level);
            map.put("fault_type", fault_type);
            map.put("fault_type_code", fault_type_code);
            map.put("fault_src", fault_src);
            map.put("fault_name", fault_name);
            map.put("creater", creater);
            // attach_ids is a String[] that Gson writes as a JSON array, so {"a1","a2"} becomes
            // ["a1","a2"] and a null array becomes null.
            map.put("attach_ids", attach_ids);
            map.put("service", "saveRepair");

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 通过uuid获取检修记录详情
     */
    public static RequestParams getDeviceRepairDetail(String uuid, String id)
    {

        // Both uuid and id are sent; a missing one appears as JSON null rather than being left
        // out.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("uuid", uuid);
            map.put("id", id);
            map.put("service", "getDeviceRepairDetail");

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 获取用户的流程权限
     */
    public static RequestParams queryUserProcessPri(String user_id)
    {

        // user_id comes from the caller and may differ from the logged-in id that handleParams
        // puts in the oper_user_id header.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("user_id", user_id);
            map.put("service", "queryUserProcessPri");

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 获取按钮权限
     */
    public static RequestParams queryUserBtnPri(String user_id)
    {

        // Same body as queryUserProcessPri; only the service name differs.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("user_id", user_id);
            map.put("service", "queryUserBtnPri");

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 修改密码
     */
    public static RequestParams modifyPassword(String mobile_tel, String new_password, String flag,
            String validate_code, String user_account)
    {

        // All five values go into the body, including new_password in plain text, which stays out
        // of the log only because handleParams logs the URI alone. flag and validate_code are
        // passed through unchanged.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("mobile_tel", mobile_tel);
            map.put("new_password", new_password);
            map.put("flag", flag);
            map.put("validate_code", validate_code);
            map.put("user_account", user_account);
            map.put("service", "modifyPassword");

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 登出
     */
    public static RequestParams logout(String user_id, String device_id)
    {

        // device_id is sent with user_id. The token comes from storage when this request is built,
        // not when it is sent.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("user_id", user_id);
            map.put("device_id", device_id);
            map.put("service", "logout");

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 判断账号是否绑定过手机
     */
    public static RequestParams mobilePhoneHasBound(String user_account)
    {

        // The lookup uses user_account alone; the body holds that account, service and the seeded
        // fields.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("user_account", user_account);
            map.put("service", "mobilePhoneHasBound");

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * fault_value, size and curPage are passed through as strings beside device_type, with no
     * local checks.
     */
    public static RequestParams queryFaultTypeByDevicePage(String device_type, String size, String curPage,
            String fault_value)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryFaultTypeByDevicePage");
            map.put("device_type", device_type);
            map.put("fault_value", fault_value);
            map.put("size", size);
            map.put("curPage", curPage);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Unpaged counterpart of queryFaultTypeByDevicePage that sends only device_type.
     */
    public static RequestParams queryFaultTypeByDevice(String device_type)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryFaultTypeByDevice");
            map.put("device_type", device_type);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * ps_id and fault_type_code are sent together, and both go out even when null.
     */
    public static RequestParams queryFaultTypeAndLevelByCode(String ps_id, String fault_type_code)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryFaultTypeAndLevelByCode");
            map.put("ps_id", ps_id);
            map.put("fault_type_code", fault_type_code);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * device_type_str and exclude_device_type_str are single strings, not lists, so any separator
     * inside them must already be in place when the caller passes them; up_uuid is sent as given.
     */
    public static RequestParams getDeviceTypeList(String user_id, String ps_id, String device_type_str, String up_uuid,
            String exclude_device_type_str)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getDeviceTypeList");
            map.put("user_id", user_id);
            map.put("ps_id", ps_id);
            map.put("device_type_str", device_type_str);
            map.put("up_uuid", up_uuid);
            map.put("exclude_device_type_str", exclude_device_type_str);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Both ps_key and uuid are always present in the body; a missing one is sent as null.
     */
    public static RequestParams getDeviceInfo(String ps_key, String uuid)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getDeviceInfo");
            map.put("ps_key", ps_key);
            map.put("uuid", uuid);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Sends ps_key with device_type under the same ps_key key name used by getDeviceInfo and
     * getDevRecord.
     */
    public static RequestParams getDevicePoints(String ps_key, String device_type)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getDevicePoints");
            map.put("ps_key", ps_key);
            map.put("device_type", device_type);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Carries one step of a fault order's workflow: the caller supplies status, next step,
     * handlers, approver and a file_ids string, and the builder copies them into the body. Several
     * keys differ from the parameter names, so the server contract must be read from the put
     * calls, not from the signature.
     */
    public static RequestParams dealFaultOrder(String order_id, String repair_time_type, String step_status,
            String user_name, String user_id, String opinion, String next_step_affair, String result,
            String lastStepUser, String lastStepUserName, String handler_id, String handler_name, String faultCode,
            String fault_name, String fault_type_code, String repair_steps_content, String approver, String file_ids)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "dealFaultOrder");
            // repair_time_type is sent under the camel-case key repairTimeType. faultCode,
            // lastStepUser and lastStepUserName also keep camel case, while the rest use
            // underscores.
            map.put("repairTimeType", repair_time_type);
            map.put("order_id", order_id);
            map.put("step_status", step_status);
            map.put("user_name", user_name);
            map.put("user_id", user_id);
            map.put("opinion", opinion);
            map.put("next_step_affair", next_step_affair);
            map.put("result", result);
            map.put("lastStepUser", lastStepUser);
            map.put("lastStepUserName", lastStepUserName);
            map.put("handler_id", handler_id);
            map.put("handler_name", handler_name);
            map.put("faultCode", faultCode);
            map.put("fault_name", fault_name);
            map.put("fault_type_code", fault_type_code);
            map.put("repair_steps_content", repair_steps_content);
            map.put("approver", approver);
            map.put("file_ids", file_ids);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * The photo content arrives already as a String in inputStream and is sent inside the JSON
     * body. The request goes to the common-service URL rather than the default one, so it shares
     * appkey, token and headers but not the address.
     */
    public static RequestParams uploadPhotos(String file_name, String inputStream)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            // getCommitParams seeds the same three common fields as getDefaultParams; only the
            // base address changes.
            entity = getCommitParams(map);

            map.put("file_name", file_name);
            // file_type, attach_type and serialid are fixed rather than arguments, so every upload
            // built here is labelled jpg with the same attach_type and serialid.
            map.put("file_type", "jpg");
            map.put("inputStream", inputStream);
            map.put("attach_type", "1");
            map.put("serialid", "5");
            // ctx_path is computed from URLConstant each time this builder runs, so a changed
            // address affects only uploads built afterwards.
            map.put("ctx_path", URLConstant.getAppPriberelUrl());
            map.put("service", "uploadPhotos");

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Parameter names are camel case, but only one is converted: psKey goes out as ps_key, while
     * psId, startTime and endTime keep camel case as keys.
     */
    public static RequestParams getDevRecord(String psKey, String psId, String curPage, String size, String startTime,
            String endTime)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getDevRecord");
            map.put("ps_key", psKey);
            map.put("psId", psId);
            map.put("curPage", curPage);
            map.put("size", size);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询检修记录列表
     */
    public static RequestParams queryDeviceRepairList(String curPage, String sort_column, String sort_type,
            String ps_id, String size, String uuid)
    {
        // sort_column and sort_type are plain strings passed straight through; uuid is sent as
        // null when not given.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryDeviceRepairList");
            map.put("curPage", curPage);
            map.put("sort_column", sort_column);
            map.put("sort_type", sort_type);
            map.put("ps_id", ps_id);
            map.put("size", size);
            map.put("uuid", uuid);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 可操作的uuid查询
     */
    public static RequestParams checkIsCanDoParamSet(List<String> uuid_list, String check_type)
    {
        // uuid_list is written as a JSON array, so ["u1","u2"] is sent with one check_type for
        // both; an empty list goes out as [].
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "checkIsCanDoParamSet");
            map.put("uuid_list", uuid_list);
            map.put("check_type", check_type);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询设备daymonthYear数据
     * 
     * @param ps_key 电站唯一标识
     * @param data_point 数据点
     * @param start_time 开始时间
     * @param end_time 结束时间
     * @param data_type 查询数据类型
     * @param order 排序方式
     * @param query_type 查询类型
     * @return RequestParams 网络请求参数
     */
    public static RequestParams queryDevicePointDayMonthYearDataList(String ps_key, String data_point, String start_time,
            String end_time, String data_type, String order, String query_type)
    {
        // All seven arguments go through unchanged. The times, data_type and order are strings
        // whose format the server defines.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryDevicePointDayMonthYearDataList");
            map.put("ps_key", ps_key);
            map.put("data_point", data_point);
            map.put("start_time", start_time);
            map.put("end_time", end_time);
            map.put("data_type", data_type);
            map.put("order", order);
            map.put("query_type", query_type);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询设备点的分钟数据，60分钟间隔取值
     * 
     * @param ps_key 电站唯一标识
     * @param points 数据点ID
     * @param start_time_stamp 开始时间戳
     * @param end_time_stamp 结束时间戳
     * @return RequestParams 网络请求参数
     */
    public static RequestParams queryDevicePointMinuteDataList(String ps_key, String points, String start_time_stamp,
            String end_time_stamp)
    {
        // The timestamps are strings, so their unit and format are set by the caller.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "queryDevicePointMinuteDataList");
            map.put("ps_key", ps_key);
            map.put("points", points);
            map.put("start_time_stamp", start_time_stamp);
            map.put("end_time_stamp", end_time_stamp);
            // minute_interval is not a parameter, so every request built here sends "60".
            map.put("minute_interval", "60");
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 得到mi的历史数据
     * 
     * @param dataColunms
     *            数据点
     * @param primaryKey
     *            查询的uuid
     * @param ps_key
     *            电站主键
     * @param table
     *            表
     */
    public static RequestParams getListMiFromHBase(String dataColunms, String primaryKey, String ps_key, String table)
    {

        // Keys are written exactly as dataColunms and primaryKey, and renaming them here would
        // change the body the server receives. table is sent as given.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getListMiFromHBase");
            map.put("dataColunms", dataColunms);
            map.put("primaryKey", primaryKey);
            map.put("ps_key", ps_key);
            map.put("table", table);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;

    }

    /**
     * 查询国家电网类型及关系
     */
    public static RequestParams queryCountryGridAndRelation(String country_id)
    {
        // With a null country_id, the body carries only service and the seeded fields.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryCountryGridAndRelation");
            // Null is left out, but an empty string is sent, so "" and null produce different
            // bodies.
            if (country_id != null)
            {
                map.put("country_id", country_id);
            }
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询设备类型和参数设置点信息
     */
    public static RequestParams getParamSetTemplatePointInfo(List<String> uuid_list, String set_type,
            String country_id, String grid_type, String version, String mdsp_version, String sdsp_version)
    {
        // Several device uuids share one set_type and one set of country, grid and version values.
        // uuid_list becomes a JSON array; the rest stay strings and go out as null when absent.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getParamSetTemplatePointInfo");
            map.put("uuid_list", uuid_list);
            map.put("set_type", set_type);
            map.put("country_id", country_id);
            map.put("grid_type", grid_type);
            map.put("version", version);
            map.put("mdsp_version", mdsp_version);
            map.put("sdsp_version", sdsp_version);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 保存设置参数
     */
    public static RequestParams saveSetParam(String task_name, String set_type, String command_type,
            String operate_user_id, String expire_second, Bundle bundle, List device_list, List set_point_list,
            List set_point_merge_list)
    {
        // Sends a parameter-setting task. The three raw Lists are serialized by Gson from their
        // runtime contents, so the element objects the caller puts in them define the nested JSON.
        // expire_second is a string, not a number.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "saveSetParam");
            map.put("task_name", task_name);
            map.put("set_type", set_type);
            map.put("command_type", command_type);
            map.put("operate_user_id", operate_user_id);
            map.put("expire_second", expire_second);
            map.put("device_list", device_list);
            map.put("set_point_list", set_point_list);
            map.put("set_point_merge_list", set_point_merge_list);
            // Without a Bundle, the six template keys are left out. With one, a missing key gives
            // null from getString and is sent as JSON null, so a bundle holding only set_id still
            // sends the other five keys as null.
            if (bundle != null)
            {
                map.put("set_id", bundle.getString("set_id"));
                map.put("country_id", bundle.getString("country_id"));
                map.put("grid_type", bundle.getString("grid_type"));
                map.put("version", bundle.getString("version"));
                map.put("mdsp_version", bundle.getString("mdsp_version"));
                map.put("sdsp_version", bundle.getString("sdsp_version"));
            }

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询任务指令下回读的数据
     */
    public static RequestParams getBackReadValue(String task_id, String uuid)
    {
        // One task_id is paired with one uuid, so reading back several devices takes one request
        // per device.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getBackReadValue");
            map.put("task_id", task_id);
            map.put("uuid", uuid);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 生成的户用电站集合
     */
    public static RequestParams getAutoCreatePowerStation(String valid_flag, String curPage, String size,
            String name_or_sn, String userId)
    {
        // userId is sent under user_id, and name_or_sn is passed as one search string.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getAutoCreatePowerStation");
            map.put("user_id", userId);
            map.put("valid_flag", valid_flag);
            map.put("curPage", curPage);
            map.put("size", size);
            map.put("name_or_sn", name_or_sn);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 添加户用电站
     */
    public static RequestParams addPowerStationForHousehold(Power2CloudPo bean, String userId)
    {
        // Copies a Power2CloudPo field by field. A null bean throws after the request was created,
        // so the caller gets a request with no body and no operator headers.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "addPowerStationForHousehold");
            String pass = bean.getUser_password();
            // user_password is sent only when it is non-null and differs from the literal
            // "12345678". For null or that literal the key is left out entirely, while any other
            // value, such as "abcd1234", is sent.
            if (pass != null && !pass.equals("12345678"))
            {
                map.put("user_password", bean.getUser_password());
            }
            map.put("sn_password", bean.getSn_password());
            map.put("email", bean.getEmail());
            map.put("timezone", bean.getTimezone());
            map.put("time_zone_id", bean.getTime_zone_id());
            map.put("create_user_id", userId);
            map.put("ps_name", bean.getPs_name());
            map.put("ps_location", bean.getPs_location());
            map.put("ps_type", bean.getPs_type());
            map.put("longitude", bean.getLongitude());
            map.put("latitude", bean.getLatitude());
            map.put("safe_start_date", bean.getSafe_start_date());
            map.put("design_capacity", bean.getDesign_capacity());
            map.put("contact_name", bean.getContact_name());
            map.put("moble_tel", bean.getMoble_tel());
            map.put("set_user_org", bean.getSet_user_org());
            map.put("moble_tel_bak", bean.getMoble_tel_bak());
            map.put("org_id", bean.getOrg_id());
            map.put("sn", bean.getSn());
            map.put("description", bean.getDescription());
            map.put("gprs_longitude", bean.getGprs_longitude());
            map.put("gprs_latitude", bean.getGprs_latitude());

            // This builder sends LbsAreaName and LbsCountry as well as LbsAreaCode, and it sends
            // the GPS pair under gprs_longitude and gprs_latitude next to longitude and latitude.
            map.put("LbsAreaName", bean.getLbsAreaName());
            map.put("LbsAreaCode", bean.getLbsAreaCode());
            map.put("LbsCountry", bean.getLbsCountry());

            map.put("country_id", bean.getCountry_id());
            map.put("expect_install_date", bean.getExpect_install_date());

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 添加户用电站
     */
    public static RequestParams addPowerStationForHouseholdNew(Power2CloudPo bean, String userId)
    {
        // Sends the speedyAddPowerStation service, not addPowerStationForHousehold. Unlike the
        // older builder, it omits longitude, latitude, gprs_longitude, gprs_latitude, LbsAreaName
        // and LbsCountry, and sends the GPS pair under a country-dependent key instead.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "speedyAddPowerStation");
            String pass = bean.getUser_password();
            // The same literal check as in addPowerStationForHousehold decides whether
            // user_password is sent at all.
            if (pass != null && !pass.equals("12345678"))
            {
                map.put("user_password", bean.getUser_password());
            }
            map.put("sn_password", bean.getSn_password());
            map.put("email", bean.getEmail());
            map.put("timezone", bean.getTimezone());
            map.put("time_zone_id", bean.getTime_zone_id());
            map.put("create_user_id", userId);
            map.put("ps_name", bean.getPs_name());
            map.put("ps_location", bean.getPs_location());
            map.put("ps_type", bean.getPs_type());
            // The branch changes only the key names. When LbsCountry equals "0086", the GPS pair
            // goes out as gcj_longitude and gcj_latitude, otherwise as wgs_longitude and
            // wgs_latitude. A null LbsCountry takes the wgs branch, because "0086".equals(null) is
            // false.
            if("0086".equals(bean.getLbsCountry())){
                map.put("gcj_longitude", bean.getGprs_longitude());
                map.put("gcj_latitude", bean.getGprs_latitude());
            } else {
                map.put("wgs_longitude", bean.getGprs_longitude());
                map.put("wgs_latitude", bean.getGprs_latitude());
            }
            map.put("safe_start_date", bean.getSafe_start_date());
            map.put("design_capacity", bean.getDesign_capacity());
            map.put("contact_name", bean.getContact_name());
            map.put("moble_tel", bean.getMoble_tel());
            map.put("set_user_org", bean.getSet_user_org());
            map.put("moble_tel_bak", bean.getMoble_tel_bak());
            map.put("org_id", bean.getOrg_id());
            map.put("sn", bean.getSn());
            map.put("description", bean.getDescription());

            map.put("LbsAreaCode", bean.getLbsAreaCode());

            map.put("country_id", bean.getCountry_id());
            map.put("expect_install_date", bean.getExpect_install_date());

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * For an existing station, ps_id is included and serial-number changes travel as three fields,
     * sn_disable, sn_add and sn_modify, instead of a single sn. No password field is sent.
     */
    public static RequestParams updatePowerStationForHousehold(Power2CloudPo bean, String userId)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "updatePowerStationForHousehold");
            map.put("email", bean.getEmail());
            map.put("timezone", bean.getTimezone());
            map.put("time_zone_id", bean.getTime_zone_id());
            map.put("create_user_id", userId);
            map.put("ps_name", bean.getPs_name());
            map.put("ps_location", bean.getPs_location());
            map.put("ps_type", bean.getPs_type());
            // Same key selection by LbsCountry as in addPowerStationForHouseholdNew, with null
            // also falling to the wgs keys.
            if("0086".equals(bean.getLbsCountry())){
                map.put("gcj_longitude", bean.getGprs_longitude());
                map.put("gcj_latitude", bean.getGprs_latitude());
            } else {
                map.put("wgs_longitude", bean.getGprs_longitude());
                map.put("wgs_latitude", bean.getGprs_latitude());
            }
            map.put("safe_start_date", bean.getSafe_start_date());
            map.put("design_capacity", bean.getDesign_capacity());
            map.put("contact_name", bean.getContact_name());
            map.put("moble_tel", bean.getMoble_tel());
            map.put("moble_tel_bak", bean.getMoble_tel_bak());
            map.put("org_id", bean.getOrg_id());
            map.put("description", bean.getDescription());
            // The three sn_* values come straight from the bean; their format is whatever
            // Power2CloudPo holds.
            map.put("sn_disable", bean.getSn_disable());
            map.put("sn_add", bean.getSn_add());
            map.put("sn_modify", bean.getSn_modify());
            map.put("ps_id", bean.getPs_id());
            map.put("set_user_org", bean.getSet_user_org());

            map.put("LbsAreaCode", bean.getLbsAreaCode());
            map.put("country_id", bean.getCountry_id());
            map.put("expect_install_date", bean.getExpect_install_date());

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 户用电站详情
     */
    public static RequestParams getPowerStationForHousehold(String ps_id, String userId)
    {
        // userId goes out as user_id beside ps_id.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getPowerStationForHousehold");
            map.put("ps_id", ps_id);
            map.put("user_id", userId);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 根据 ps_id 查询 device_list
     */
    public static RequestParams queryDeviceListForApp(String ps_id, List<String> device_type_list, String curPage,
            String size)
    {
        // device_type_list becomes a JSON array, so ["1","2"] is sent as an array beside ps_id,
        // curPage and size.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "queryDeviceListForApp");
            map.put("ps_id", ps_id);
            map.put("device_type_list", device_type_list);
            map.put("curPage", curPage);
            map.put("size", size);
            
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 查看设备详情
     */
    public static RequestParams queryDeviceInfoForApp(String uuid, String device_type)
    {
        // uuid and device_type are sent without local checks.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "queryDeviceInfoForApp");
            map.put("uuid", uuid);
            map.put("device_type", device_type);
            
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 检查电站下指定类型设备的关联状态
     */
    public static RequestParams checkAllDeviceRelState(String ps_id, List<String> device_type_list, String rel_state)
    {
        // As in queryDeviceListForApp, device_type_list becomes a JSON array; rel_state is a
        // single string sent once for the whole list.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "checkAllDeviceRelState");
            map.put("ps_id", ps_id);
            map.put("device_type_list", device_type_list);
            map.put("rel_state", rel_state);
            
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 根据型号ID查询型号信息
     */
    public static RequestParams queryModelInfoByModelId(String model_id)
    {
        // Sends only model_id.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "queryModelInfoByModelId");
            map.put("model_id", model_id);
            
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 查询设备型号技术参数
     */
    public static RequestParams queryDeviceModelTechnical(String model_id)
    {
        // Same body shape as queryModelInfoByModelId; only the service name differs.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "queryDeviceModelTechnical");
            map.put("model_id", model_id);
            
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 建立电站
     */
    public static RequestParams buildPowerStation(String ps_id)
    {
        // Sends only ps_id.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "buildPowerStation");
            map.put("ps_id", ps_id);
            
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 营造电站拓扑
     */
    public static RequestParams addDeviceToStructureForHousehold(String ps_id)
    {
        // Same shape as buildPowerStation, with its own service name.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "addDeviceToStructureForHousehold");
            map.put("ps_id", ps_id);

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 设备修改
     */
    public static RequestParams modifiedDeviceInfo(DeviceParamsPo vo)
    {
        // Maps a DeviceParamsPo onto the server's key names, several of which differ from the
        // getters: getDevice_model_id goes out as model_id, getNewDeviceModelName as device_model
        // and getNewUnitModelName as component_device_model.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "modifiedDeviceInfo");
            map.put("uuid", vo.getUuid());
            map.put("device_name", vo.getDevice_name());
            map.put("device_factory_id", vo.getDevice_factory_id());
            map.put("factory_name", vo.getFactory_name());
            map.put("longitude", vo.getLongitude());
            map.put("latitude", vo.getLatitude());
            map.put("model_id", vo.getDevice_model_id());
            map.put("device_type", vo.getDevice_type());
            map.put("device_model", vo.getNewDeviceModelName());
            // component_model_id is not a field of the bean. It is looked up in the bean's
            // property list by the UNIT_MODEL code, so its value depends on that list holding that
            // code.
            map.put("component_model_id", DevicePropertyPo.getPropertyValueString(vo.getDevicePropertyValueList(),
                    SungrowConstants.INVERTER_PROPERTY_CODE_STRING.UNIT_MODEL));
            map.put("component_device_model", vo.getNewUnitModelName());
            map.put("component_model_tech_msg", vo.getModelTechList());
            map.put("device_pro_sn", vo.getDevice_pro_sn());
            // The full property list is also sent as device_attr, so the unit model value appears
            // both inside it and as component_model_id.
            map.put("device_attr", vo.getDevicePropertyValueList());
            
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 坐标转换
     */
    public static RequestParams coordinateTransformat(String coords, String from, String to)
    {
        // Goes to the map-service base URL but still carries the same appkey, token and headers.
        // coords, from and to are strings whose format the service defines.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMapParams(map);
            
            map.put("service", "coordinateTransformat");
            map.put("coords", coords);
            map.put("from", from);
            map.put("to", to);
            
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return entity;
    }

    /**
     * 查询所有的故障
     */
    public static RequestParams queryFaultList(String curPage, String size, String ps_id, String process_status,
            String userId, String faultType, String faultName, String dataType, String startTime, String endTime,
            String psKey)
    {
        // Several parameter names differ from the keys: userId, faultName, faultType and dataType
        // go out as user_id, fault_name, fault_type and data_type, and psKey as ps_key, while
        // startTime and endTime keep camel case.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryFaultList");
            map.put("process_status", process_status);
            map.put("user_id", userId);
            map.put("curPage", curPage);
            map.put("ps_id", ps_id);
            map.put("size", size);
            map.put("fault_name", faultName);
            map.put("fault_type", faultType);
            map.put("data_type", dataType);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            map.put("ps_key", psKey);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }
    
    /**
     * fault_code is sent under the camel-case key faultCode, as in dealFaultOrder and unlike
     * confirmFault.
     */
    public static RequestParams queryOrderStep(String order_id, String fault_code)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryOrderStep");
            map.put("order_id", order_id);
            map.put("faultCode", fault_code);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 根据电站、设备名称、设备类型及分页参数查询设备信息
     */
    public static RequestParams queryDeviceList(String psId, String uuidIndex, String deviceName, String deviceType,
            String curPage, String pageSize, String sort, String include_device_type, String exclude_device_type,
            String query_type)
    {
        // Mixes optional and always-sent fields: device_name is sent only when non-empty, and the
        // rest always. psId and uuidIndex are renamed to ps_id and uuid_index.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryDeviceList");
            map.put("ps_id", psId);
            map.put("uuid_index", uuidIndex);
            // TextUtils.isEmpty treats null and "" alike, so both leave device_name out of the
            // body.
            if (!TextUtils.isEmpty(deviceName))
                map.put("device_name", deviceName);
            map.put("device_type", deviceType);
            map.put("curPage", curPage);
            // String concatenation turns pageSize into text: "20" stays "20", while a null
            // pageSize becomes the four-letter string null rather than a JSON null.
            map.put("size", "" + pageSize);
            map.put("include_device_type", include_device_type);
            map.put("exclude_device_type", exclude_device_type);
            map.put("query_type", query_type);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 根据电站名称得到电站id
     */
    public static RequestParams getPsListByName(String userId, String psName)
    {
        // userId and psName are sent as user_id and ps_name.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getPsListByName");
            map.put("user_id", userId);
            map.put("ps_name", psName);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }
    /**
     * 获得组织列表
     */
    public static RequestParams getOrgListByName(String userId, String psName)
    {
        // Sends the same two keys as getPsListByName, user_id and ps_name, under a different
        // service.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("service", "getOrgListByName");
            map.put("user_id", userId);
            map.put("ps_name", psName);
            entity.setBodyContent(gson.toJson(map));
            
            handleParams(entity);
            
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 查询流程步骤的处理人
     */
    public static RequestParams queryUserForStep(String ps_id, String process_id, String user_id)
    {
        // ps_id, process_id and user_id go out together, even when null.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "queryUserForStep");
            map.put("ps_id", ps_id);
            map.put("process_id", process_id);
            map.put("user_id", user_id);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 确认异常
     */
    public static RequestParams confirmFault(String ps_id, String ps_key, String fault_code, String fault_name,
            String device_name, String handler_id, String handler_name, String user_id, String user_name,
            String opinion, String fault_type_code)
    {
        // Eleven arguments are copied under their own names. fault_code keeps underscores here,
        // unlike the faultCode key of dealFaultOrder and queryOrderStep.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "confirmFault");
            map.put("ps_id", ps_id);
            map.put("ps_key", ps_key);
            map.put("fault_code", fault_code);
            map.put("fault_name", fault_name);
            map.put("device_name", device_name);
            map.put("handler_id", handler_id);
            map.put("handler_name", handler_name);
            map.put("user_id", user_id);
            map.put("user_name", user_name);
            map.put("opinion", opinion);
            map.put("fault_type_code", fault_type_code);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 修改异常状态、填写异常原因
     */
    public static RequestParams updateFaultStatus(String fault_code, String process_status, String opinion)
    {
        // process_status and opinion are sent as given for the single fault_code.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "updateFaultStatus");
            map.put("fault_code", fault_code);
            map.put("process_status", process_status);
            map.put("opinion", opinion);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 获取异常详情
     */
    public static RequestParams getFaultDetail(String fault_code)
    {
        // Sends only fault_code.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getFaultDetail");
            map.put("fault_code", fault_code);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 查询工单列表
     */
    public static RequestParams queryOrderList(String userId, String curPage, String size, String psId,
            String dealStatus, String orderCode)
    {
        // Camel-case parameters become underscore keys: psId, dealStatus, orderCode and userId go
        // out as ps_id, deal_status, order_code and user_id.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("ps_id", psId);
            map.put("deal_status", dealStatus);
            map.put("order_code", orderCode);
            map.put("curPage", curPage);
            map.put("size", size);
            map.put("user_id", userId);
            map.put("service", "queryOrderList");
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 根据工单id查询工单
     */
    public static RequestParams getOrderDetail(String orderId)
    {
        // orderId is sent under order_id.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("order_id", orderId);
            map.put("service", "getOrderDetail");
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends only ps_id.
     */
    public static RequestParams psHourPointsValue(String ps_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("ps_id", ps_id);
            map.put("service", "psHourPointsValue");
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Page_Size and curr_page are renamed to the size and curPage keys that the other paged
     * builders use.
     */
    public static RequestParams stationUnitsList(String ps_id, String Page_Size, String curr_page)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("ps_id", ps_id);
            map.put("size", Page_Size);
            map.put("curPage", curr_page);
            map.put("service", "stationUnitsList");
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the caller's user_id, not the id from the login info.
     */
    public static RequestParams getOrgListByUserId(String user_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("user_id", user_id);
            map.put("service", "getOrgListByUserId");
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Eight filters are optional and left out when null or empty, while device_type, point and
     * datetime are always sent and appear as JSON null when absent.
     */
    public static RequestParams stationsDiscreteData(String ps_id, String user_id, String type, String needData,
            String discrete_sort, String discrete_type, String device_type, String point, String datetime, String size,
            String curPage)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            // For example, ps_id "" with user_id "5" produces a body that has user_id but no ps_id
            // key at all.
            if (!TextUtils.isEmpty(ps_id))
                map.put("ps_id", ps_id);
            if (!TextUtils.isEmpty(user_id))
                map.put("user_id", user_id);
            if (!TextUtils.isEmpty(type))
                map.put("type", type);
            if (!TextUtils.isEmpty(needData))
                map.put("needData", needData);
            if (!TextUtils.isEmpty(discrete_sort))
                map.put("discrete_sort", discrete_sort);
            if (!TextUtils.isEmpty(discrete_type))
                map.put("discrete_type", discrete_type);
            if (!TextUtils.isEmpty(curPage))
                map.put("curPage", curPage);
            if (!TextUtils.isEmpty(size))
                map.put("size", size);
            // These three use plain puts, so a null point becomes "point": null.
            map.put("device_type", device_type);
            map.put("point", point);
            map.put("datetime", datetime);
            map.put("service", "stationsDiscreteData");
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * The time-zone list is paged by size and curPage only.
     */
    public static RequestParams sysTimeZoneList(String size, String curPage)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "sysTimeZoneList");
            map.put("size", size);
            map.put("curPage", curPage);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 获取验证码
     */
    public static RequestParams getValidateCode(String phone, String user_id)
    {
        // phone is sent under mobile_tel together with user_id.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getValidateCode");
            map.put("mobile_tel", phone);
            map.put("user_id", user_id);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 验证手机号和验证码
     */
    public static RequestParams compareValidateCode(String phone, String validateCode)
    {
        // phone and validateCode go out as mobile_tel and validate_code, the same keys
        // boundMobilePhone uses.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "compareValidateCode");
            map.put("mobile_tel", phone);
            map.put("validate_code", validateCode);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 密码重置
     */
    public static RequestParams resetPasW(String user_account, String user_id)
    {
        // Built against the WEBISCM base URL instead of the default one; the seeded fields and
        // headers are the same.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getWebiscmParams(map);

            map.put("service", "resetPasW");
            map.put("user_account", user_account);
            map.put("user_id", user_account);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends only user_account.
     */
    public static RequestParams checkUserIsExist(String user_account)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "checkUserIsExist");
            map.put("user_account", user_account);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * 解锁用户
     */
    public static RequestParams unLockUser(String user_account)
    {

        // Sends only user_account, under a different service than checkUserIsExist.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "unLockUser");
            map.put("user_account", user_account);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * The seven machine settings are sent under their own names as strings, with service put last.
     */
    public static RequestParams boundDeviceAndArea(String machine_code, String user_id, String machine_name,
            String welcome_word, String scroll_cmd, String area_id, String show_realstate)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("machine_code", machine_code);
            map.put("user_id", user_id);
            map.put("machine_name", machine_name);
            map.put("welcome_word", welcome_word);
            map.put("scroll_cmd", scroll_cmd);
            map.put("area_id", area_id);
            map.put("show_realstate", show_realstate);
            map.put("service", "boundDeviceAndArea");
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return entity;
    }

    
    /**
     * Pairs machine_code with user_id, the same two keys that boundDeviceAndArea sends.
     */
    public static RequestParams getBoundedInfo(String machine_code, String user_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("machine_code", machine_code);
            map.put("user_id", user_id);
            map.put("service", "getBoundedInfo");
            
            entity.setBodyContent(gson.toJson(map));
            
            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        
        return entity;
    }

    /**
     * This is the only builder on the PREFIX_URL_tv base address. Its catch block is empty, so a
     * failure leaves no stack trace and yields null or a partly built request.
     */
    public static RequestParams getBoundedDeviceByUser(String user_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getTvParams(map);
            
            map.put("user_id", user_id);
            map.put("service", "getBoundedDeviceByUser");
            
            entity.setBodyContent(gson.toJson(map));
            
            handleParams(entity);
        }
        catch (Exception e1)
        {
        }

        return entity;
    }

    /**
     * All five values are sent; type and date_id are strings whose format the server defines.
     */
    public static RequestParams powerTrendChartData(String org_id, String ps_id, String user_id, String type,
            String date_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "powerTrendChartData");
            map.put("org_id", org_id);
            map.put("ps_id", ps_id);
            map.put("user_id", user_id);
            map.put("type", type);
            map.put("date_id", date_id);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * The year plan report takes paging and sorting strings, passed straight through.
     */
    public static RequestParams stationsYearPlanReport(String org_id, String ps_id, String user_id, String year,
            String size, String curPage, String sort_column, String sort_type)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "stationsYearPlanReport");
            map.put("org_id", org_id);
            map.put("ps_id", ps_id);
            map.put("user_id", user_id);
            map.put("year", year);
            map.put("size", size);
            map.put("curPage", curPage);
            map.put("sort_column", sort_column);
            map.put("sort_type", sort_type);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Extends the point report with filter and sort fields, all sent even when null.
     */
    public static RequestParams stationsPointReport(String org_id, String ps_id, String user_id, String type,
            String date_id, String size, String curPage, String filter, String sort_column, String sort_type)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "stationsPointReport");
            map.put("org_id", org_id);
            map.put("ps_id", ps_id);
            map.put("user_id", user_id);
            map.put("type", type);
            map.put("date_id", date_id);
            map.put("size", size);
            map.put("curPage", curPage);
            map.put("filter", filter);
            map.put("sort_column", sort_column);
            map.put("sort_type", sort_type);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Sends org_id, ps_id, user_id and year.
     */
    public static RequestParams planPower(String org_id, String ps_id, String user_id, String year)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "planPower");
            map.put("org_id", org_id);
            map.put("ps_id", ps_id);
            map.put("user_id", user_id);
            map.put("year", year);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Sends only level and user_id.
     */
    public static RequestParams incomeStatistics(String level, String user_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "incomeStatistics");
            map.put("level", level);
            map.put("user_id", user_id);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * report_level and report_type go with five identifiers, any of which may be sent as null.
     */
    public static RequestParams reportList(String report_level, String report_type, String ps_id, String uuid,
            String user_id, String org_id, String date_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "reportList");
            map.put("report_level", report_level);
            map.put("report_type", report_type);
            map.put("ps_id", ps_id);
            map.put("uuid", uuid);
            map.put("user_id", user_id);
            map.put("org_id", org_id);
            map.put("date_id", date_id);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * One of two overloads for the same service, both on the MTTV base URL. This one pages with
     * curPage and size and sends build_status; the other sends area_code.
     */
    public static RequestParams getPsListByUserIdAndAreaCode(String user_id, String curPage, String size,
            String build_status)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMttvParams(map);

            map.put("service", "getPsListByUserIdAndAreaCode");
            map.put("user_id", user_id);
            map.put("curPage", curPage);
            map.put("size", size);
            map.put("build_status", build_status);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * map_level is a string passed through with user_id and ps_id.
     */
    public static RequestParams getMapInfo(String user_id, String ps_id, String map_level)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getMapInfo");
            map.put("user_id", user_id);
            map.put("ps_id", ps_id);
            map.put("map_level", map_level);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Uses the MTTV base URL, paged by curPage and size.
     */
    public static RequestParams getPlanAndActualPower(String user_id, String curPage, String size)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMttvParams(map);

            map.put("service", "getPlanAndActualPower");
            map.put("user_id", user_id);
            map.put("curPage", curPage);
            map.put("size", size);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * The password goes in the body. handleParams still reads the login user info for its headers,
     * so if that info cannot be read before login, the exception leaves this request with its body
     * but without operator headers.
     */
    public static RequestParams login(String user_account, String user_password, String sys_code, String login_type,
            String device_id, String device_type)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "login");
            map.put("user_account", user_account);
            map.put("user_password", user_password);
            map.put("sys_code", sys_code);
            map.put("login_type", login_type);
            map.put("device_id", device_id);
            map.put("device_type", device_type);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * Six values are sent for the area list; org_name and valid_flag go out even when null.
     */
    public static RequestParams getAreaList(String user_id, String org_id, String curPage, String org_name,
            String size, String valid_flag)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getAreaList");
            map.put("user_id", user_id);
            map.put("org_id", org_id);
            map.put("curPage", curPage);
            map.put("org_name", org_name);
            map.put("size", size);
            map.put("valid_flag", valid_flag);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends user_id, ps_id and date_id.
     */
    public static RequestParams getKpiInfo(String user_id, String ps_id, String date_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("service", "getKpiInfo");
            map.put("user_id", user_id);
            map.put("ps_id", ps_id);
            map.put("date_id", date_id);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * Uses the MTTV base URL and sends only ps_id.
     */
    public static RequestParams getPsInfoWithJoinGridByPsId(String ps_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMttvParams(map);

            map.put("service", "getPsInfoWithJoinGridByPsId");
            map.put("ps_id", ps_id);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * Uses the MTTV base URL with user_id and area_code.
     */
    public static RequestParams getKpiByUserIdAndAreaCode(String user_id, String area_code)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMttvParams(map);

            map.put("service", "getKpiByUserIdAndAreaCode");
            map.put("user_id", user_id);
            map.put("area_code", area_code);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * lengendType is sent under that exact spelling, with dateType and date_id beside it.
     */
    public static RequestParams getCapabilityTrend(String user_id, String lengendType, String dateType, String date_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMttvParams(map);

            map.put("service", "getCapabilityTrend");
            map.put("user_id", user_id);
            map.put("lengendType", lengendType);
            map.put("dateType", dateType);
            map.put("date_id", date_id);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * startdate and enddate are lower-case keys here, unlike startTime and endTime in other
     * builders.
     */
    public static RequestParams getTheoryAndActualPower(String user_id, String ps_id, String type, String startdate,
            String enddate, String ps_type)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMttvParams(map);

            map.put("service", "getTheoryAndActualPower");
            map.put("user_id", user_id);
            map.put("ps_id", ps_id);
            map.put("type", type);
            map.put("startdate", startdate);
            map.put("enddate", enddate);
            map.put("ps_type", ps_type);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * Overload without paging: it sends area_code instead of curPage, size and build_status.
     */
    public static RequestParams getPsListByUserIdAndAreaCode(String user_id, String area_code)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMttvParams(map);

            map.put("service", "getPsListByUserIdAndAreaCode");
            map.put("user_id", user_id);
            map.put("area_code", area_code);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * Uses the MTTV base URL, paged by curPage and size.
     */
    public static RequestParams getJoinGridPowerByPsId(String ps_id, String curPage, String size)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getMttvParams(map);

            map.put("service", "getJoinGridPowerByPsId");
            map.put("ps_id", ps_id);
            map.put("curPage", curPage);
            map.put("size", size);

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * psName and orgId go out as ps_name and org_id; sort_by_validflag_and_time is passed through
     * as given.
     */
    public static RequestParams getPsList(String valid_flag, String curPage, String size, String sort_type,
            String sort_column, String user_id, String device_type, String psName, String orgId,
            String sort_by_validflag_and_time)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("valid_flag", valid_flag);
            map.put("curPage", curPage);
            map.put("size", size);
            map.put("sort_type", sort_type);
            map.put("ps_name", psName);
            map.put("sort_column", sort_column);
            map.put("user_id", user_id);
            map.put("device_type", device_type);
            map.put("org_id", orgId);
            map.put("service", "getPsList");
            map.put("sort_by_validflag_and_time", sort_by_validflag_and_time);
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }
    
   /**
     * 获取电站列表
     */
    public static RequestParams getPsListWithSelect(String valid_flag, String curPage, String size, String sort_type,
            String sort_column, String user_id, String device_type, String psName, String orgId,
            String sort_by_validflag_and_time,String ps_status,String ps_fault_status)
    {
        // Sends the getPsList service rather than a separate one, with the same fields as
        // getPsList plus ps_status and ps_fault_status.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            
            map.put("valid_flag", valid_flag);
            map.put("curPage", curPage);
            map.put("size", size);
            map.put("sort_type", sort_type);
            map.put("ps_name", psName);
            map.put("sort_column", sort_column);
            map.put("user_id", user_id);
            map.put("device_type", device_type);
            map.put("org_id", orgId);
            map.put("service", "getPsList");
            map.put("sort_by_validflag_and_time", sort_by_validflag_and_time);
            map.put("ps_status", ps_status);
            map.put("ps_fault_status", ps_fault_status);
            entity.setBodyContent(gson.toJson(map));
            
            handleParams(entity);
            
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends ps_id and date_id.
     */
    public static RequestParams getPsDetail(String ps_id, String date_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("ps_id", ps_id);
            map.put("date_id", date_id);
            map.put("service", "getPsDetail");

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * Same service as getPsDetail; the only difference is the fixed is_get_grid_data "1".
     */
    public static RequestParams getPsDetailWithGrid(String ps_id, String date_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("ps_id", ps_id);
            map.put("date_id", date_id);
            map.put("is_get_grid_data", "1");
            map.put("service", "getPsDetail");

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    public static RequestParams getHistoryInfo(String user_id, String dateFlage, String year, String month, String day,
            String ps_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            map.put("user_id", user_id);
            // dateFlage is already a String, so String.valueOf returns it unchanged, except that
            // null becomes the text "null" rather than a JSON null.
            map.put("date_type", String.valueOf(dateFlage));
            map.put("year", year);
            map.put("month", month);
            map.put("day", day);
            map.put("ps_id", ps_id);
            map.put("service", "getHistoryInfo");
            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * report_type is sent with paging and date_id.
     */
    public static RequestParams stationsIncomeList(String report_type, String size, String curPage, String user_id,
            String date_id, String ps_id)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);

            map.put("ps_id", ps_id);
            map.put("user_id", user_id);
            map.put("report_type", report_type);
            map.put("size", size);
            map.put("curPage", curPage);
            map.put("date_id", date_id);
            map.put("service", "stationsIncomeList");

            entity.setBodyContent(gson.toJson(map));

            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * versionCode goes out as version_code, and sysCode as syscode in lower case.
     */
    public static RequestParams upgrate(String versionCode, String sysCode, String os)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            map.put("service", "upgrate");
            map.put("version_code", versionCode);
            map.put("syscode", sysCode);
            map.put("os", os);
            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return entity;
    }

    /**
     * Copies FilePo's fields under their own names, including inputStream, to the default URL;
     * uploadFileToOss sends only three of these fields to the common-service URL.
     */
    public static RequestParams operateOssFile(FilePo fpo)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getDefaultParams(map);
            map.put("service", "operateOssFile");

            map.put("bucketName", fpo.getBucketName());
            map.put("key", fpo.getKey());
            map.put("system", fpo.getSystem());
            map.put("file_name", fpo.getFile_name());
            map.put("file_size", fpo.getFile_size());
            map.put("file_type", fpo.getFile_type());
            map.put("operation", fpo.getOperation());
            map.put("operator_id", fpo.getOperator_id());
            map.put("operator_name", fpo.getOperator_name());
            map.put("file_id", fpo.getFile_id());
            map.put("inputStream", fpo.getInputStream());

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;

    }

    /**
     * Sends only bucketName, key and inputStream, to the common-service URL.
     */
    public static RequestParams uploadFileToOss(FilePo po)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams entity = null;
        try
        {
            entity = getCommitParams(map);
            map.put("service", "uploadFileToOss");

            map.put("bucketName", po.getBucketName());
            map.put("key", po.getKey());
            map.put("inputStream", po.getInputStream());

            entity.setBodyContent(gson.toJson(map));
            handleParams(entity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return entity;

    }

    /**
     * Used by most builders. All the helpers below delegate to getParamsByUrl and only choose the
     * base address.
     */
    private static RequestParams getDefaultParams(Map<String, Object> map) throws Exception
    {
        return getParamsByUrl(UrlList.PREFIX_URL, map);
    }

    private static RequestParams getWebiscmParams(Map<String, Object> map) throws Exception
    {
        return getParamsByUrl(UrlList.WEBISCM_URL, map);
    }

    private static RequestParams getMapParams(Map<String, Object> map) throws Exception
    {
        return getParamsByUrl(UrlList.MAP_SERVICE_URL, map);
    }

    private static RequestParams getMttvParams(Map<String, Object> map) throws Exception
    {
        return getParamsByUrl(UrlList.MTTV_SCREEN_URL, map);
    }

    private static RequestParams getTvParams(Map<String, Object> map) throws Exception
    {
        return getParamsByUrl(UrlList.PREFIX_URL_tv, map);
    }

    private static RequestParams getCommitParams(Map<String, Object> map) throws Exception
    {
        return getParamsByUrl(UrlList.COMM_SERCIVE_URL, map);
    }

    /**
     * Creates the request and seeds the caller's map with the fields every service receives. It
     * writes nothing into the body, so the caller must serialize the map afterwards.
     */
    private static RequestParams getParamsByUrl(String url, Map<String, Object> map) throws Exception
    {
        RequestParams entity = new RequestParams(url);
        // Timeout and cache age come from SungrowConstants and are the same for every base
        // address.
        entity.setConnectTimeout(SungrowConstants.TIME_OUT_SECONDS);
        
        // 设置缓存超时时间 用于设置来自内存的缓存超时
        entity.setCacheMaxAge(SungrowConstants.CACHE_SECONDS);
        
        entity.addHeader("User-Agent", "sungrow-agent");
        // Marks the request as JSON, so the string later given to setBodyContent is sent as a JSON
        // body.
        entity.setAsJsonContent(true);
        map.put("appkey", SungrowConstants.APP_KEY);// 密匙
        map.put("language", SungrowConstants.LANGUAGE);// 语言
        
        // The token is read from TpzIniUtils under "token_login" when the request is built, so a
        // token stored after this call does not reach a request that is already built.
        map.put("token", TpzIniUtils.getString("token_login", null));// 令牌
        return entity;
    }

    /**
     * Adds identity and client headers after the body is set, then logs the request URI.
     */
    private static void handleParams(RequestParams entity)
    {
        // UTF-8 must be supported on every Java platform, so the one checked exception caught here
        // is not expected. Other exceptions pass through to the builder's catch.
        try
        {

            // The user name and id are read from the current login info on each call. A null info
            // or a null name throws a NullPointerException, which is not caught here, and the
            // request keeps only the headers added before it.
            BaseApplication ctx = BaseApplication.BASE_CTX;

            // Header values are URL-encoded in UTF-8 so that non-ASCII names travel as ASCII; for
            // example, "é" becomes "%C3%A9" and a space becomes "+".
            entity.addHeader("oper_person",
                    URLEncoder.encode(ctx.getLoginUserInfo().getUser_name(), "UTF-8"));
            entity.addHeader("oper_user_id",
                    URLEncoder.encode(ctx.getLoginUserInfo().getUser_id(), "UTF-8"));
            // system_info carries the whole logEntity as JSON, then URL-encoded. Because the
            // shared Gson serializes nulls, null fields of logEntity are included.
            entity.addHeader("system_info", URLEncoder.encode(gson.toJson(BaseApplication.logEntity), "UTF-8"));
            // sys_code and system are the same on every request.
            entity.addHeader("sys_code", SungrowConstants.LOGIN_SYS_CODE.MAJOR_CODE);
            entity.addHeader("system", "Android");
        }
        catch (UnsupportedEncodingException e)
        {
        }

        // 请求体含令牌和密码，不写入日志
        TpzLogUtils.d(entity.getUri());

    }

}
