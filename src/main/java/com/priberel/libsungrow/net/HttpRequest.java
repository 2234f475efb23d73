/*
 * Builds request parameter maps for a long list of remote service operations, hands each map to
 * SunGrowHttpUtil.post and wraps what post returns in an HttpCall for the caller. Every public
 * method starts from getCommonParamMap, which supplies appkey, language and the stored login
 * token. Each method then puts a "service" key naming the operation, plus its own arguments under
 * fixed key names. Most methods use the two-argument post overload; a few pass an explicit address
 * taken from UrlList or from the caller. The HttpCallBack argument is passed through to post
 * untouched, and the only state read between calls is the token fetched from TpzIniUtils when each
 * map is built.
 */
package com.priberel.libsungrow.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.DeviceParamsPo;
import com.priberel.libsungrow.entity.po.DevicePropertyPo;
import com.priberel.libsungrow.entity.po.FilePo;
import com.priberel.libsungrow.entity.po.Power2CloudPo;
import com.obsato.plug.http.HttpCall;
import com.obsato.plug.utils.TpzIniUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds static methods only, with no fields, so the methods are independent and may be called in
 * any order. The one ordering effect is the token: a request carries whatever "token_login" value
 * TpzIniUtils holds at the moment its map is built.
 */
public class HttpRequest {
	
	/**
	 * Creates a new HashMap on every call, so keys added for one request can never appear in
	 * another, and callers may add to it freely. Because HashMap keeps no insertion order, the
	 * order of the later put calls in each method does not set any parameter order.
	 */
	private static HashMap<String , Object> getCommonParamMap() {

		HashMap<String , Object> paraMap = new HashMap<String , Object>();
		paraMap.put("appkey", SungrowConstants.APP_KEY);
		paraMap.put("language", SungrowConstants.LANGUAGE);
		// The token is read from storage each time instead of being cached in a field. A token
		// saved after login is therefore picked up by the next request built, and a cleared one
		// stops being sent. The null passed here is the default argument handed to
		// TpzIniUtils.getString; HashMap accepts a null value, so the "token" key is present
		// either way.
		paraMap.put("token", TpzIniUtils.getString("token_login", null));
		return paraMap;
	}
	
	/**
	 * 登陆接口
	 */
	public static <T> HttpCall login(String user_account, String user_password,
			String sys_code, String login_type, String device_id,
			String device_type, HttpCallBack<T> callBack) {
		// Even the login request carries the common token key, because it reuses
		// getCommonParamMap. Before the first login that key holds whatever getString yields for
		// the null default. Arguments go in exactly as given: a null argument becomes a null value
		// under its key rather than a missing key, as in most methods here.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","login");
		param.put("user_account",user_account);
		param.put("user_password",user_password);
		param.put("sys_code",sys_code);
		param.put("login_type",login_type);
		param.put("device_id",device_id);
		param.put("device_type",device_type);
		// Uses the two-argument post overload, so the target address is chosen inside
		// SunGrowHttpUtil rather than in this class.
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 云服务映射
	 */
	public static <T> HttpCall getCloudServiceMappingConfig(String address,
			String api_url, HttpCallBack<T> callBack) {
		// Unlike most methods, this one posts through the three-argument overload using the
		// caller-supplied address, so the caller decides the endpoint. api_url is only a body
		// parameter and does not choose where the request goes.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getCloudServiceMappingConfig");
		param.put("api_url",api_url);
		return HttpCall.newInstance(SunGrowHttpUtil.post(address , param,callBack));
	}
	
	/**
	 * 资料检查
	 */
	public static <T> HttpCall userInfoUniqueCheck(String is_exclude,
			String user_id, String moble_tel, String email,
			HttpCallBack<T> callBack) {
		// The phone number is keyed "moble_tel", spelled as the service receives it. Renaming the
		// key, not the Java parameter, is what would change the request.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","userInfoUniqueCheck");
		param.put("is_exclude",is_exclude);
		param.put("user_id",user_id);
		param.put("moble_tel",moble_tel);
		param.put("email",email);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 根据任务id关闭一个参数设置类任务
	 */
	public static <T> HttpCall cancelParamSetTask(String task_id,
			HttpCallBack<T> callBack) {
		// Single-argument request; task_id is not checked, so a null id is sent as a null value.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","cancelParamSetTask");
		param.put("task_id",task_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 根据任务ID获取一条参数设置类任务详情
	 */
	public static <T> HttpCall getPowerDeviceSetTaskDetailList(
			String query_type, String task_id, String ps_id, String uuid,
			String command_status, String start_create_time,
			String end_create_time, String size, String curPage,
			HttpCallBack<T> callBack) {
		// Starts the map before user_id is looked up; the lookup does not depend on the map, so
		// the order of these two lines does not matter.
		Map<String,Object> param = getCommonParamMap();
		// user_id is not a parameter here but comes from the logged-in user held by
		// BaseApplication.BASE_CTX, so login info must already be set. If getLoginUserInfo returns
		// null, the getUser_id call throws NullPointerException before any request is built.
		String user_id = BaseApplication.BASE_CTX.getLoginUserInfo().getUser_id();
		param.put("service","getPowerDeviceSetTaskDetailList");
		param.put("query_type",query_type);
		param.put("task_id",task_id);
		param.put("ps_id",ps_id);
		param.put("uuid",uuid);
		param.put("user_id",user_id);
		param.put("command_status",command_status);
		param.put("start_create_time",start_create_time);
		param.put("end_create_time",end_create_time);
		param.put("size",size);
		param.put("curPage",curPage);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 获取参数设置任务
	 */
	public static <T> HttpCall getPowerDeviceSetTaskList(String ps_id,
			String uuid, String task_name, String user_id,
			String command_status, String start_create_time,
			String end_create_time, String size, String curPage,
			HttpCallBack<T> callBack) {
		// Sends the same filter and paging keys as getPowerDeviceSetTaskDetailList, except that
		// task_name replaces query_type and task_id. Here user_id is supplied by the caller
		// instead of being read from the login context.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getPowerDeviceSetTaskList");
		param.put("ps_id",ps_id);
		param.put("uuid",uuid);
		param.put("task_name",task_name);
		param.put("user_id",user_id);
		param.put("command_status",command_status);
		param.put("start_create_time",start_create_time);
		param.put("end_create_time",end_create_time);
		// Paging values size and curPage are Strings throughout this class and are forwarded
		// without parsing. For example, a caller passes "20" and "1", not numbers.
		param.put("size",size);
		param.put("curPage",curPage);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 删除一个电站
	 */
	public static <T> HttpCall deletePs(String ps_id, String ps_name,
			HttpCallBack<T> callBack) {
		// Sends both ps_id and ps_name; nothing in this method checks that they describe the same
		// station.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","deletePs");
		param.put("ps_id",ps_id);
		param.put("ps_name",ps_name);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 添加运维规程
	 */
	public static <T> HttpCall addOperRule(String operation_name,
			String operation_type, String device_type, String keywords,
			String creator_id, String creator, String cycle,
			String operation_desc, String org_id,
			List<Map<String, String>> operation_steps,
			HttpCallBack<T> callBack) {
		// operation_steps goes into the map as the List object itself, each step being a
		// String-to-String map. It reaches SunGrowHttpUtil.post in that nested form, and how
		// nested values are encoded is decided there.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","addOperRule");
		param.put("operation_name",operation_name);
		param.put("operation_type",operation_type);
		param.put("device_type",device_type);
		param.put("keywords",keywords);
		param.put("creator_id",creator_id);
		param.put("creator",creator);
		param.put("cycle",cycle);
		param.put("operation_desc",operation_desc);
		param.put("org_id",org_id);
		param.put("operation_steps",operation_steps);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 获取一个运维规程详情
	 */
	public static <T> HttpCall getOperRuleDetail(String operation_id,
			HttpCallBack<T> callBack) {
		// One-key lookup by operation_id on top of the common parameters.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getOperRuleDetail");
		param.put("operation_id",operation_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 运维规程列表
	 */
	public static <T> HttpCall queryOperRules(String operation_type,
			String keywords, String size, String user_level,
			String login_userid, String curPage, String show_top_n,
			String status, String deviceType, HttpCallBack<T> callBack) {
		// The first seven filters are put even when null. status and deviceType are the exception,
		// handled below.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryOperRules");
		param.put("operation_type",operation_type);
		param.put("keywords",keywords);
		param.put("size",size);
		param.put("user_level",user_level);
		param.put("login_userid",login_userid);
		param.put("curPage",curPage);
		param.put("show_top_n",show_top_n);
		// status and deviceType are omitted entirely when null, but an empty string is still sent.
		// Example: status null and deviceType "A" gives a map with a deviceType key and no status
		// key.
		if(status != null){
			param.put("status",status);
		}
		if(deviceType != null){
			param.put("deviceType",deviceType);
		}
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	// 快速创建电站
	public static <T> HttpCall speedyAddPowerStation(String create_user_id,
			String ps_name, String ps_location, String ps_type,
			String longitude, String latitude, String gprs_longitude,
			String gprs_latitude, String safe_start_date, String LbsAreaCode,
			String LbsAreaName, String LbsCountry, String design_capacity,
			String contact_name, String moble_tel_bak, String moble_tel,
			String set_user_org, String org_id, String sn,
			String description, String user_password, String timezone,
			String time_zone_id, HttpCallBack<T> callBack) {
		// Station, contact, location and account fields each go straight through under their own
		// key. Coordinates are sent here as longitude/latitude and gprs_longitude/gprs_latitude.
		// addPowerStationForHouseholdNew targets the same service name but sends gcj_ or wgs_
		// coordinate keys instead.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","speedyAddPowerStation");
		param.put("create_user_id",create_user_id);
		param.put("ps_name",ps_name);
		param.put("ps_location",ps_location);
		param.put("ps_type",ps_type);
		param.put("longitude",longitude);
		param.put("latitude",latitude);
		param.put("gprs_longitude",gprs_longitude);
		param.put("gprs_latitude",gprs_latitude);
		param.put("safe_start_date",safe_start_date);
		param.put("LbsAreaCode",LbsAreaCode);
		param.put("LbsAreaName",LbsAreaName);
		param.put("LbsCountry",LbsCountry);
		param.put("design_capacity",design_capacity);
		param.put("contact_name",contact_name);
		param.put("moble_tel_bak",moble_tel_bak);
		param.put("moble_tel",moble_tel);
		param.put("set_user_org",set_user_org);
		param.put("org_id",org_id);
		param.put("sn",sn);
		param.put("description",description);
		// user_password is sent whatever its value; this method has no default-password filter
		// like the one in addPowerStationForHousehold.
		param.put("user_password",user_password);
		param.put("timezone",timezone);
		param.put("time_zone_id",time_zone_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}




	/**
	 * 查询sn是否存在
	 */
	public static <T> HttpCall snIsExist(String sn, HttpCallBack<T> callBack) {
		// Single-key lookup: only sn is added to the common parameters.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","snIsExist");
		param.put("sn",sn);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 注册设备
	 */
	public static <T> HttpCall addOrDelPsStructure(String ps_id, String up_uuid,
			String op_type, String uuid_index_code, String device_type,
			String device_name, String uuid, String is_virtual_unit,
			HttpCallBack<T> callBack) {


		// op_type is forwarded as given. The same eight keys are sent whether the caller means to
		// add or to delete, so the service alone tells the two cases apart.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "addOrDelPsStructure");
		param.put("ps_id", ps_id);
		param.put("up_uuid", up_uuid);
		param.put("op_type", op_type);
		param.put("uuid_index_code", uuid_index_code);
		param.put("device_type", device_type);
		param.put("device_name", device_name);
		param.put("uuid", uuid);
		param.put("is_virtual_unit", is_virtual_unit);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	
	/**
	 * 获取电站结构树
	 */
	public static <T> HttpCall queryPsStructureList(String ps_id,
			HttpCallBack<T> callBack) {
		// Only ps_id is added; the whole structure tree is selected by that one key.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryPsStructureList");
		param.put("ps_id",ps_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	
	

	/**
	 * 解锁子账号
	 */
	public static <T> HttpCall unlockChildAccount(String user_id,
			String user_password, String valid_flag, HttpCallBack<T> callBack) {
		// valid_flag travels in the same request as user_id and user_password. Its values are not
		// interpreted in this method.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "unlockChildAccount");
		param.put("user_id", user_id);
		param.put("user_password", user_password);
		param.put("valid_flag", valid_flag);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 获取子账号列表
	 */
	public static <T> HttpCall queryChildAccountList(String create_user_id,
			String user_account, String user_level, String curPage,
			String size, HttpCallBack<T> callBack) {
		// Paged listing: curPage and size sit beside the create_user_id, user_account and
		// user_level filters, all forwarded as given.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "queryChildAccountList");
		param.put("create_user_id", create_user_id);
		param.put("user_account", user_account);
		param.put("user_level", user_level);
		param.put("curPage", curPage);
		param.put("size", size);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 绑定手机号
	 */
	public static <T> HttpCall boundMobilePhone(String user_id,
			String mobile_tel, String validate_code, HttpCallBack<T> callBack) {
		// The key here is "mobile_tel", whereas userInfoUniqueCheck and the station methods use
		// "moble_tel"; each must match what its own service reads. Putting "service" last has no
		// effect on the request, since HashMap keeps no order.
		Map<String, Object> param = getCommonParamMap();
		param.put("user_id", user_id);
		param.put("mobile_tel", mobile_tel);
		param.put("validate_code", validate_code);
		param.put("service", "boundMobilePhone");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 创建设备维修单
	 */
	public static <T> HttpCall saveRepair(String user_id, String ps_id,
			String device_type, String device_code, String channel_id,
			String ps_key, String fault_desc, String fault_level,
			String fault_type, String fault_type_code, String fault_src,
			String fault_name, String creater, String[] attach_ids,
			HttpCallBack<T> callBack) {
		// attach_ids goes into the map as a String[] object, not joined into one string, so how it
		// is encoded depends on SunGrowHttpUtil.post. dealFaultOrder, by contrast, takes its
		// file_ids as a single String.
		Map<String, Object> param = getCommonParamMap();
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
		param.put("service", "saveRepair");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取设备维修单明细
	 */
	public static <T> HttpCall getDeviceRepairDetail(String uuid, String id,
			HttpCallBack<T> callBack) {
		// Sends both uuid and id; neither is required to be non-null by this method.
		Map<String, Object> param = getCommonParamMap();
		param.put("uuid", uuid);
		param.put("id", id);
		param.put("service", "getDeviceRepairDetail");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 查询权限
	 */
	public static <T> HttpCall queryUserProcessPri(String user_id,
			HttpCallBack<T> callBack) {
		// Builds the same map as queryUserBtnPri; only the service value differs.
		Map<String, Object> param = getCommonParamMap();
		param.put("user_id", user_id);
		param.put("service", "queryUserProcessPri");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 查询菜单权限
	 */
	public static <T> HttpCall queryUserBtnPri(String user_id,
			HttpCallBack<T> callBack) {
		// Same single user_id key as queryUserProcessPri, under a different service name.
		Map<String, Object> param = getCommonParamMap();
		param.put("user_id", user_id);
		param.put("service", "queryUserBtnPri");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 修改 密码 接口
	 */
	public static <T> HttpCall modifyPassword(String mobile_tel,
			String new_password, String flag, String validate_code,
			String user_account, HttpCallBack<T> callBack) {
		// All five arguments are sent every time, with null ones as null values. Which of
		// mobile_tel, validate_code or user_account the service uses, depending on flag, is not
		// decided here.
		Map<String, Object> param = getCommonParamMap();
		param.put("mobile_tel", mobile_tel);
		param.put("new_password", new_password);
		param.put("flag", flag);
		param.put("validate_code", validate_code);
		param.put("user_account", user_account);
		param.put("service", "modifyPassword");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 退出登录
	 */
	public static <T> HttpCall logout(String user_id, String device_id,
			HttpCallBack<T> callBack) {
		// The token included is the one stored when this map is built. If "token_login" is cleared
		// before this call, the request carries whatever getString returns for the null default
		// instead.
		Map<String, Object> param = getCommonParamMap();
		param.put("user_id", user_id);
		param.put("device_id", device_id);
		param.put("service", "logout");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 判断手机号存不存在
	 */
	public static <T> HttpCall mobilePhoneHasBound(String user_account,
			HttpCallBack<T> callBack) {
		// The lookup is keyed by user_account, not by a phone number, even though the service
		// reports on phone binding.
		Map<String, Object> param = getCommonParamMap();
		param.put("user_account", user_account);
		param.put("service", "mobilePhoneHasBound");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 查询故障类型
	 */
	public static <T> HttpCall queryFaultTypeByDevicePage(String device_type,
			String size, String curPage, String fault_value,
			HttpCallBack<T> callBack) {
		// Paged variant of queryFaultTypeByDevice: it adds fault_value, size and curPage to the
		// device_type filter.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "queryFaultTypeByDevicePage");
		param.put("device_type", device_type);
		param.put("fault_value", fault_value);
		param.put("size", size);
		param.put("curPage", curPage);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 查询故障类型
	 */
	public static <T> HttpCall queryFaultTypeByDevice(String device_type,
			HttpCallBack<T> callBack) {
		// Non-paged lookup that sends device_type only.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "queryFaultTypeByDevice");
		param.put("device_type", device_type);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 查询故障流程
	 */
	public static <T> HttpCall queryFaultTypeAndLevelByCode(String ps_id,
			String fault_type_code, HttpCallBack<T> callBack) {
		// Pairs ps_id with fault_type_code; both are forwarded unchecked.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "queryFaultTypeAndLevelByCode");
		param.put("ps_id", ps_id);
		param.put("fault_type_code", fault_type_code);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 查询设备类型
	 */
	public static <T> HttpCall getDeviceTypeList(String user_id, String ps_id,
			String device_type_str, String up_uuid,
			String exclude_device_type_str, HttpCallBack<T> callBack) {
		// device_type_str and exclude_device_type_str are single strings. Any list format inside
		// them is up to the caller; no joining happens here.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getDeviceTypeList");
		param.put("user_id", user_id);
		param.put("ps_id", ps_id);
		param.put("device_type_str", device_type_str);
		param.put("up_uuid", up_uuid);
		param.put("exclude_device_type_str", exclude_device_type_str);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取设备详情
	 */
	public static <T> HttpCall getDeviceInfo(String ps_key, String uuid,
			HttpCallBack<T> callBack) {
		// Sends both ps_key and uuid, so the service receives two identifiers for the device.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getDeviceInfo");
		param.put("ps_key", ps_key);
		param.put("uuid", uuid);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取点值
	 */
	public static <T> HttpCall getDevicePoints(String ps_key, String device_type,
			HttpCallBack<T> callBack) {
		// Pairs ps_key with device_type; both are forwarded as given.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getDevicePoints");
		param.put("ps_key", ps_key);
		param.put("device_type", device_type);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 处理任务
	 */
	public static <T> HttpCall dealFaultOrder(String order_id,
			String repair_time_type, String step_status, String user_name,
			String user_id, String opinion, String next_step_affair,
			String result, String lastStepUser, String lastStepUserName,
			String handler_id, String handler_name, String faultCode,
			String fault_name, String fault_type_code,
			String repair_steps_content, String approver, String file_ids,
			HttpCallBack<T> callBack) {
		// Key names do not all match the Java names. repair_time_type is sent as "repairTimeType",
		// and faultCode, lastStepUser and lastStepUserName keep camel case while the rest use
		// snake case. The keys must stay exactly as written for the service to read them.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "dealFaultOrder");
		param.put("repairTimeType", repair_time_type);
		param.put("order_id", order_id);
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
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 上传图片
	 */
	public static <T> HttpCall uploadPhotos(String file_name,
			String inputStream, HttpCallBack<T> callBack) {
		// file_type, attach_type and serialid are fixed literals whatever file_name says; for
		// example, a name ending in ".png" still reports "jpg". The image content arrives as a
		// String in inputStream, so the caller supplies it already in text form.
		Map<String, Object> param = getCommonParamMap();
		param.put("file_name", file_name);
		param.put("file_type", "jpg");
		param.put("inputStream", inputStream);
		param.put("attach_type", "1");
		param.put("serialid", "5");
		// ctx_path carries UrlList.PREFIX_URL as a body value, separate from the address the
		// request is posted to.
		param.put("ctx_path", UrlList.PREFIX_URL);
		param.put("service", "uploadPhotos");
		// Posts to UrlList.COMM_SERCIVE_URL through the three-argument overload, as
		// uploadFileToOss does.
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.COMM_SERCIVE_URL,param, callBack));
	}

	/**
	 * 获取点位数据
	 */
	public static <T> HttpCall getDevRecord(String psKey, String psId,
			String curPage, String size, String startTime, String endTime,
			HttpCallBack<T> callBack) {
		// Key styles are mixed: ps_key is snake case, while psId, startTime and endTime are camel
		// case. Keep them as written.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getDevRecord");
		param.put("ps_key", psKey);
		param.put("psId", psId);
		param.put("curPage", curPage);
		param.put("size", size);
		param.put("startTime", startTime);
		param.put("endTime", endTime);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取设备维修单列表
	 */
	public static <T> HttpCall queryDeviceRepairList(String curPage,
			String sort_column, String sort_type, String ps_id, String size,
			String uuid, HttpCallBack<T> callBack) {
		// Sorting is passed through as two strings, sort_column and sort_type, next to the paging
		// and ps_id/uuid filters.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "queryDeviceRepairList");
		param.put("curPage", curPage);
		param.put("sort_column", sort_column);
		param.put("sort_type", sort_type);
		param.put("ps_id", ps_id);
		param.put("size", size);
		param.put("uuid", uuid);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 检查设备支不支持参数设置
	 */
	public static <T> HttpCall checkIsCanDoParamSet(List<String> uuid_list,
			String check_type, HttpCallBack<T> callBack) {
		// uuid_list is put as a List object, not joined, so several devices can be checked in one
		// request.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "checkIsCanDoParamSet");
		param.put("uuid_list", uuid_list);
		param.put("check_type", check_type);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}


	/**
	 * 查询历史数据
	 */
	public static <T> HttpCall queryDevicePointDayMonthYearDataList(
			String ps_key, String data_point, String start_time,
			String end_time, String data_type, String order, String query_type,
			HttpCallBack<T> callBack) {
		// Passes all seven query values through unchanged. The granularity of day, month or year
		// is carried by data_type and query_type, not chosen here.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryDevicePointDayMonthYearDataList");
		param.put("ps_key",ps_key);
		param.put("data_point",data_point);
		param.put("start_time",start_time);
		param.put("end_time",end_time);
		param.put("data_type",data_type);
		param.put("order",order);
		param.put("query_type",query_type);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 
	 * 查询实时曲线（前端进行定制时间）
	 */
	public static <T> HttpCall queryDevicePointMinuteDataList(String ps_key,
			String points, String start_time_stamp, String end_time_stamp,
			HttpCallBack<T> callBack) {
		// The time range is sent as start_time_stamp and end_time_stamp, forwarded as given.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryDevicePointMinuteDataList");
		param.put("ps_key",ps_key);
		param.put("points",points);
		param.put("start_time_stamp",start_time_stamp);
		param.put("end_time_stamp",end_time_stamp);
		// minute_interval is fixed at "60" whatever the time span; a caller cannot change it
		// through this method.
		param.put("minute_interval","60");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 
	 * 查询负载功率或阵列
	 */
	public static <T> HttpCall getListMiFromHBase(String dataColunms,
			String primaryKey, String ps_key, String table,
			HttpCallBack<T> callBack) {
		// The key "dataColunms" is spelled as written; changing the spelling changes the request.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getListMiFromHBase");
		param.put("dataColunms",dataColunms);
		param.put("primaryKey",primaryKey);
		param.put("ps_key",ps_key);
		param.put("table",table);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 查询国家电网标准及其关系
	 */
	public static <T> HttpCall queryCountryGridAndRelation(String country_id,
			HttpCallBack<T> callBack) {
		// Unlike most optional values here, country_id is handled conditionally below.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryCountryGridAndRelation");
		// Only null leaves country_id out; an empty string passes this check and is sent.
		if (country_id!=null) {
			param.put("country_id",country_id);
		}
		
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 获取参数设置可设置的点位值
	 */
	public static <T> HttpCall getParamSetTemplatePointInfo(
			List<String> uuid_list, String set_type, String country_id,
			String grid_type, String version, String mdsp_version,
			String sdsp_version, HttpCallBack<T> callBack) {
		// Sends the same country, grid and version keys that saveSetParam reads from its Bundle.
		// Here they are explicit arguments and are sent even when null.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getParamSetTemplatePointInfo");
		param.put("uuid_list",uuid_list);
		param.put("set_type",set_type);
		param.put("country_id",country_id);
		param.put("grid_type",grid_type);
		param.put("version",version);
		param.put("mdsp_version",mdsp_version);
		param.put("sdsp_version",sdsp_version);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}


	/**
	 * 保存参数设置任务
	 */
	public static <T> HttpCall saveSetParam(String task_name, String set_type,
			String command_type, String operate_user_id, String expire_second,
			Bundle bundle, List device_list, List set_point_list,
			List set_point_merge_list,HttpCallBack<T> callBack) {
		// device_list, set_point_list and set_point_merge_list are raw List types, so their
		// element types are not checked at compile time. They go into the map as objects.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","saveSetParam");
		param.put("task_name",task_name);
		param.put("set_type",set_type);
		param.put("command_type",command_type);
		param.put("operate_user_id",operate_user_id);
		param.put("expire_second",expire_second);
		param.put("device_list",device_list);
		param.put("set_point_list",set_point_list);
		param.put("set_point_merge_list",set_point_merge_list);
		
		// Without a Bundle none of the six keys is added. With one, Bundle.getString returns null
		// for a missing entry, so each absent entry becomes a null value rather than an omitted
		// key.
		if (null!=bundle) {
			param.put("set_id",bundle.getString("set_id"));
			param.put("country_id",bundle.getString("country_id"));
			param.put("grid_type",bundle.getString("grid_type"));
			param.put("version",bundle.getString("version"));
			param.put("mdsp_version",bundle.getString("mdsp_version"));
			param.put("sdsp_version",bundle.getString("sdsp_version"));
		}
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 任务回读详情
	 */
	public static <T> HttpCall getBackReadValue(String task_id, String uuid,
			HttpCallBack<T> callBack) {
		// Pairs task_id with uuid, so read-back values are looked up per task and device.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getBackReadValue");
		param.put("task_id",task_id);
		param.put("uuid",uuid);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 获取自动建站队列
	 */
	public static <T> HttpCall getAutoCreatePowerStation(String valid_flag,
			String curPage, String size, String name_or_sn, String userId,
			HttpCallBack<T> callBack) {
		// The userId argument is sent under the key "user_id".
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getAutoCreatePowerStation");
		param.put("user_id",userId);
		param.put("valid_flag",valid_flag);
		param.put("curPage",curPage);
		param.put("size",size);
		param.put("name_or_sn",name_or_sn);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 添加户用电站
	 */
	public static <T> HttpCall addPowerStationForHousehold(
			Power2CloudPo power2CloudPo, String userId,
			HttpCallBack<T> callBack) {
		// Built on the same common map; the password filter below decides whether user_password is
		// sent.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","addPowerStationForHousehold");
		
		// 默认密码不上传
		String user_password = power2CloudPo.getUser_password();
		// equals is only reached after the null check, so a null password cannot throw. Example:
		// null is not sent, "12345678" is not sent, and "abc" is sent as user_password.
		if (null!=user_password && !user_password.equals("12345678")) {
			param.put("user_password",power2CloudPo.getUser_password());
		}
		
		// The remaining fields are copied one to one from power2CloudPo, except create_user_id,
		// which comes from the userId argument. Both longitude/latitude and gprs_ coordinates are
		// sent, together with LbsAreaName and LbsCountry; the New variant sends none of these.
		param.put("sn_password",power2CloudPo.getSn_password());
		param.put("email",power2CloudPo.getEmail());
		param.put("timezone",power2CloudPo.getTimezone());
		param.put("time_zone_id",power2CloudPo.getTime_zone_id());
		param.put("create_user_id",userId);
		param.put("ps_name",power2CloudPo.getPs_name());
		param.put("ps_location",power2CloudPo.getPs_location());
		param.put("ps_type",power2CloudPo.getPs_type());
		param.put("longitude",power2CloudPo.getLongitude());
		param.put("latitude",power2CloudPo.getLatitude());
		param.put("safe_start_date",power2CloudPo.getSafe_start_date());
		param.put("design_capacity",power2CloudPo.getDesign_capacity());
		param.put("contact_name",power2CloudPo.getContact_name());
		param.put("moble_tel",power2CloudPo.getMoble_tel());
		param.put("set_user_org",power2CloudPo.getSet_user_org());
		param.put("moble_tel_bak",power2CloudPo.getMoble_tel_bak());
		param.put("org_id",power2CloudPo.getOrg_id());
		param.put("sn",power2CloudPo.getSn());
		param.put("description",power2CloudPo.getDescription());
		param.put("gprs_longitude",power2CloudPo.getGprs_longitude());
		param.put("gprs_latitude",power2CloudPo.getGprs_latitude());
		param.put("LbsAreaName",power2CloudPo.getLbsAreaName());
		param.put("LbsAreaCode",power2CloudPo.getLbsAreaCode());
		param.put("LbsCountry",power2CloudPo.getLbsCountry());
		param.put("country_id",power2CloudPo.getCountry_id());
		param.put("expect_install_date",power2CloudPo.getExpect_install_date());
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	}
	
	/**
	 * Builds a household-station request from power2CloudPo but posts it under the
	 * speedyAddPowerStation service. The gprs coordinates are renamed according to LbsCountry, and
	 * plain longitude/latitude, LbsAreaName and LbsCountry are not sent. The same default-password
	 * filter as addPowerStationForHousehold applies to user_password.
	 */
	public static <T> HttpCall addPowerStationForHouseholdNew(
			Power2CloudPo power2CloudPo, String userId,
			HttpCallBack<T> callBack) {
		Map<String,Object> param = getCommonParamMap();
		param.put("service","speedyAddPowerStation");
		
		// 默认密码不上传
		String user_password = power2CloudPo.getUser_password();
		if (null!=user_password && !user_password.equals("12345678")) {
			param.put("user_password",power2CloudPo.getUser_password());
		}
		
		param.put("sn_password",power2CloudPo.getSn_password());
		param.put("email",power2CloudPo.getEmail());
		param.put("timezone",power2CloudPo.getTimezone());
		param.put("time_zone_id",power2CloudPo.getTime_zone_id());
		param.put("create_user_id",userId);
		param.put("ps_name",power2CloudPo.getPs_name());
		param.put("ps_location",power2CloudPo.getPs_location());
		param.put("ps_type",power2CloudPo.getPs_type());
		//国外不能传gcj_，改传wgs_
		if ("0086".equals(power2CloudPo.getLbsCountry())) {
			param.put("gcj_longitude",power2CloudPo.getGprs_longitude());
			param.put("gcj_latitude",power2CloudPo.getGprs_latitude());
		}else{
			param.put("wgs_longitude",power2CloudPo.getGprs_longitude());
			param.put("wgs_latitude",power2CloudPo.getGprs_latitude());
		}
		param.put("safe_start_date",power2CloudPo.getSafe_start_date());
		param.put("design_capacity",power2CloudPo.getDesign_capacity());
		param.put("contact_name",power2CloudPo.getContact_name());
		param.put("moble_tel",power2CloudPo.getMoble_tel());
		param.put("set_user_org",power2CloudPo.getSet_user_org());
		param.put("moble_tel_bak",power2CloudPo.getMoble_tel_bak());
		param.put("org_id",power2CloudPo.getOrg_id());
		param.put("sn",power2CloudPo.getSn());
		param.put("description",power2CloudPo.getDescription());
		param.put("LbsAreaCode",power2CloudPo.getLbsAreaCode());
		param.put("country_id",power2CloudPo.getCountry_id());
		param.put("expect_install_date",power2CloudPo.getExpect_install_date());
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	}

	/**
	 * Uses the same country-based coordinate rule as addPowerStationForHouseholdNew. It adds ps_id
	 * to identify the station and sends sn_disable, sn_add and sn_modify instead of a single sn.
	 * It sends no user_password or sn_password.
	 */
	public static <T> HttpCall updatePowerStationForHousehold(
			Power2CloudPo power2CloudPo, String userId,
			HttpCallBack<T> callBack) {
		Map<String,Object> param = getCommonParamMap();
		param.put("service","updatePowerStationForHousehold");
		param.put("email",power2CloudPo.getEmail());
		param.put("timezone",power2CloudPo.getTimezone());
		param.put("time_zone_id",power2CloudPo.getTime_zone_id());
		param.put("create_user_id",userId);
		param.put("ps_name",power2CloudPo.getPs_name());
		param.put("ps_location",power2CloudPo.getPs_location());
		param.put("ps_type",power2CloudPo.getPs_type());
		//国外不能传gcj_，改传wgs_
		if ("0086".equals(power2CloudPo.getLbsCountry())) {
			param.put("gcj_longitude",power2CloudPo.getGprs_longitude());
			param.put("gcj_latitude",power2CloudPo.getGprs_latitude());
		}else{
			param.put("wgs_longitude",power2CloudPo.getGprs_longitude());
			param.put("wgs_latitude",power2CloudPo.getGprs_latitude());
		}
		param.put("safe_start_date",power2CloudPo.getSafe_start_date());
		param.put("design_capacity",power2CloudPo.getDesign_capacity());
		param.put("contact_name",power2CloudPo.getContact_name());
		param.put("moble_tel",power2CloudPo.getMoble_tel());
		param.put("moble_tel_bak",power2CloudPo.getMoble_tel_bak());
		param.put("org_id",power2CloudPo.getOrg_id());
		param.put("description",power2CloudPo.getDescription());
		param.put("sn_disable",power2CloudPo.getSn_disable());
		param.put("sn_add",power2CloudPo.getSn_add());
		param.put("sn_modify",power2CloudPo.getSn_modify());
		param.put("ps_id",power2CloudPo.getPs_id());
		param.put("set_user_org",power2CloudPo.getSet_user_org());
		param.put("LbsAreaCode",power2CloudPo.getLbsAreaCode());
		param.put("country_id",power2CloudPo.getCountry_id());
		param.put("expect_install_date",power2CloudPo.getExpect_install_date());
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	}

	/**
	 * ps_id selects the station; userId goes out as user_id.
	 */
	public static <T> HttpCall getPowerStationForHousehold(String ps_id,
			String userId, HttpCallBack<T> callBack) {
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getPowerStationForHousehold");
		param.put("ps_id",ps_id);
		param.put("user_id",userId);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}


	/**
	 * device_type_list is put as a List object beside paging values that are Strings.
	 */
	public static <T> HttpCall queryDeviceListForApp(String ps_id,
			List<String> device_type_list, String curPage, String size,
			HttpCallBack<T> callBack) {
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryDeviceListForApp");
		param.put("ps_id",ps_id);
		param.put("device_type_list",device_type_list);
		param.put("curPage",curPage);
		param.put("size",size);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	}
	
	/**
	 * 
	 * 设备注册时获取设备信息
	 */
	public static <T> HttpCall queryDeviceInfoForApp(String uuid,
			String device_type, HttpCallBack<T> callBack) {
		// Looks up a device by uuid and device_type for registration; both values are forwarded
		// unchecked.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryDeviceInfoForApp");
		param.put("uuid",uuid);
		param.put("device_type",device_type);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 检测所有设备的关联状态：是否有设备已关联其他电站
	 */
	public static <T> HttpCall checkAllDeviceRelState(String ps_id,
			List<String> device_type_list, String rel_state,
			HttpCallBack<T> callBack) {
		// Sends ps_id, the device_type_list List and rel_state together in one request, so all
		// listed device types are checked in a single call.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","checkAllDeviceRelState");
		param.put("ps_id",ps_id);
		param.put("device_type_list",device_type_list);
		param.put("rel_state",rel_state);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	}

	
	/**
	 * 
	 * 查询逆变器型号参数
	 */
	public static <T> HttpCall queryModelInfoByModelId(String model_id,
			HttpCallBack<T> callBack) {
		// Sends exactly the same keys as queryDeviceModelTechnical; only the service name differs.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryModelInfoByModelId");
		param.put("model_id",model_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	

		}
	
	/**
	 * 
	 * 查询逆变器型号所有参数
	 */
	public static <T> HttpCall queryDeviceModelTechnical(String model_id,
			HttpCallBack<T> callBack) {
		// Same model_id key as queryModelInfoByModelId, under a different service name.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryDeviceModelTechnical");
		param.put("model_id",model_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 
	 * 建一个电站
	 */
	public static <T> HttpCall buildPowerStation(String ps_id,
			HttpCallBack<T> callBack) {
		
		// Only ps_id is added; the build operation is selected by the service value alone.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","buildPowerStation");
		param.put("ps_id",ps_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	}

	
	/**
	 * 绑定关联设备
	 */
	public static <T> HttpCall addDeviceToStructureForHousehold(String ps_id,
			HttpCallBack<T> callBack) {
		// Same single ps_id key as buildPowerStation, with a different service value.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","addDeviceToStructureForHousehold");
		param.put("ps_id",ps_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	}

	/**
	 * 修改设备信息
	 */
	public static <T> HttpCall modifiedDeviceInfo(DeviceParamsPo vo, HttpCallBack<T> callBack) {
		// vo.getDevice_model_id() is sent under "model_id". The device's property list is used
		// twice, once filtered below and once whole as device_attr.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","modifiedDeviceInfo");
		param.put("uuid",vo.getUuid());
		param.put("device_name",vo.getDevice_name());
		param.put("device_factory_id",vo.getDevice_factory_id());
		param.put("factory_name",vo.getFactory_name());
		param.put("longitude",vo.getLongitude());
		param.put("latitude",vo.getLatitude());
		param.put("model_id",vo.getDevice_model_id());
		param.put("device_type",vo.getDevice_type());
		param.put("device_model",vo.getNewDeviceModelName());
		// component_model_id is looked up by DevicePropertyPo.getPropertyValueString in the
		// property list using the UNIT_MODEL code, rather than read from a dedicated field of vo.
		param.put("component_model_id", DevicePropertyPo.getPropertyValueString(
				vo.getDevicePropertyValueList(), SungrowConstants.INVERTER_PROPERTY_CODE_STRING.UNIT_MODEL));
		param.put("component_device_model",vo.getNewUnitModelName());
		param.put("component_model_tech_msg",vo.getModelTechList());
		param.put("device_pro_sn",vo.getDevice_pro_sn());
		param.put("device_attr",vo.getDevicePropertyValueList());
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));	
		}
	
	/**
	 * 
	 * 坐标转换
	 */
	public static <T> HttpCall coordinateTransformat(String coords,
			String from, String to, HttpCallBack<T> callBack) {
		// Posts to UrlList.MAP_SERVICE_URL. coords, from and to are plain strings forwarded
		// unparsed.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","coordinateTransformat");
		param.put("coords",coords);
		param.put("from",from);
		param.put("to",to);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MAP_SERVICE_URL,param,callBack));
	}
	
	/**
	 * 
	 * 查询故障工单列表
	 */
	public static <T> HttpCall queryFaultList(String curPage, String size,
			String ps_id, String process_status, String userId,
			String faultType,String faultName, String dataType, String startTime,
			String endTime, String psKey, HttpCallBack<T> callBack) {
		// Most camelCase arguments are mapped to snake_case keys, for example faultName to
		// fault_name and psKey to ps_key. startTime and endTime keep camel case as keys.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryFaultList");
		param.put("process_status",process_status);
		param.put("user_id",userId);
		param.put("curPage",curPage);
		param.put("ps_id",ps_id);
		param.put("size",size);
		param.put("fault_name",faultName);
		param.put("fault_type",faultType);
		param.put("data_type",dataType);
		param.put("startTime",startTime);
		param.put("endTime",endTime);
		param.put("ps_key",psKey);

		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 
	 * 流程查询
	 */
	public static <T> HttpCall queryOrderStep(String order_id,
			String fault_code, HttpCallBack<T> callBack) {
		// The fault_code argument is sent under the key "faultCode", as dealFaultOrder does.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryOrderStep");
		param.put("order_id",order_id);
		param.put("faultCode",fault_code);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	
	/**
	 * 
	 * 查询设备列表
	 */
	public static <T> HttpCall queryDeviceList(String psId, String uuidIndex,
			String deviceName, String deviceType, String curPage,
			String pageSize, String sort, String include_device_type,
			String exclude_device_type, String query_type,
			HttpCallBack<T> callBack) {
		// Most keys below are sent even when null; device_name is the exception.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryDeviceList");
		param.put("ps_id",psId);
		param.put("uuid_index",uuidIndex);
		// TextUtils.isEmpty is true for null and for a zero-length string, so device_name is
		// omitted in both cases. The other keys are sent even when null.
		if (!TextUtils.isEmpty(deviceName)) {
			param.put("device_name",deviceName);
		}
		param.put("device_type",deviceType);
		param.put("curPage",curPage);
		// String concatenation turns a null pageSize into the four-character text "null" rather
		// than a null value, while "20" stays "20".
		param.put("size",""+pageSize);
		param.put("include_device_type",include_device_type);
		param.put("exclude_device_type",exclude_device_type);
		param.put("query_type",query_type);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}


	/**
	 * 
	 * 查询电站列表
	 */
	public static <T> HttpCall getPsListByName(String userId, String psName,
			HttpCallBack<T> callBack) {
		// Searches by name: psName is sent as ps_name alongside user_id.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getPsListByName");
		param.put("user_id",userId);
		param.put("ps_name",psName);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * Builds the same keys as getPsListByName, including ps_name filled from psName; only the
	 * service name differs.
	 */
	public static <T> HttpCall getOrgListByName(String userId, String psName,
			HttpCallBack<T> callBack) {
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getOrgListByName");
		param.put("user_id",userId);
		param.put("ps_name",psName);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	
	/**
	 * 
	 * 查询下下步审批人
	 */
	public static <T> HttpCall queryUserForStep(String ps_id,
			String process_id, String user_id, HttpCallBack<T> callBack) {
		// Pairs ps_id and process_id with user_id; all three are forwarded unchecked.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","queryUserForStep");
		param.put("ps_id",ps_id);
		param.put("process_id",process_id);
		param.put("user_id",user_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * Sends the fault identifier as "fault_code", whereas queryOrderStep and dealFaultOrder send
	 * it as "faultCode". Both handler and user identities are included, each as an id and name
	 * pair.
	 */
	public static <T> HttpCall confirmFault(String ps_id, String ps_key,
			String fault_code, String fault_name, String device_name,
			String handler_id, String handler_name, String user_id,
			String user_name, String opinion, String fault_type_code,
			HttpCallBack<T> callBack) {


		Map<String, Object> param = getCommonParamMap();
		param.put("service", "confirmFault");
		param.put("ps_id", ps_id);
		param.put("ps_key", ps_key);
		param.put("fault_code", fault_code);
		param.put("fault_name", fault_name);
		param.put("device_name", device_name);
		param.put("handler_id", handler_id);
		param.put("handler_name", handler_name);
		param.put("user_id", user_id);
		param.put("user_name", user_name);
		param.put("opinion", opinion);
		param.put("fault_type_code", fault_type_code);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	
	
	/**
	 * 
	 * 故障审批
	 */
	public static <T> HttpCall updateFaultStatus(String fault_code,
			String process_status, String opinion,
			HttpCallBack<T> callBack) {
		// Pairs fault_code with the new process_status and an opinion text, forwarded as given.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","updateFaultStatus");
		param.put("fault_code",fault_code);
		param.put("process_status",process_status);
		param.put("opinion",opinion);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 
	 * 查询故障工单详情
	 */
	public static <T> HttpCall getFaultDetail(String fault_code,
			HttpCallBack<T> callBack) {
		// Single fault_code lookup on top of the common parameters.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getFaultDetail");
		param.put("fault_code",fault_code);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 
	 * 查询通用工单
	 */
	public static <T> HttpCall queryOrderList(String userId, String curPage,
			String size, String psId, String dealStatus, String orderCode,
			HttpCallBack<T> callBack) {
		// camelCase arguments are mapped to snake_case keys: psId becomes ps_id, dealStatus
		// becomes deal_status and orderCode becomes order_code.
		Map<String,Object> param = getCommonParamMap();
		param.put("ps_id",psId);
		param.put("deal_status",dealStatus);
		param.put("order_code",orderCode);
		param.put("curPage",curPage);
		param.put("size",size);
		param.put("user_id",userId);
		param.put("service","queryOrderList");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 
	 * 通用工单详情
	 */
	public static <T> HttpCall getOrderDetail(String orderId,
			HttpCallBack<T> callBack) {
		// The orderId argument is sent as "order_id".
		Map<String,Object> param = getCommonParamMap();
		param.put("order_id",orderId);
		param.put("service","getOrderDetail");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));

	}
	
	/**
	 * 获取电站实时参数
	 */
	public static <T> HttpCall psHourPointsValue(String ps_id,
			HttpCallBack<T> callBack) {
		// Only ps_id is added to the common parameters.
		Map<String,Object> param = getCommonParamMap();
		param.put("ps_id",ps_id);
		param.put("service","psHourPointsValue");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	
	/**
	 * 电站列表，含单元信息
	 */
	public static <T> HttpCall stationUnitsList(String ps_id, String Page_Size,
			String curr_page, HttpCallBack<T> callBack) {
		// Page_Size is sent as "size" and curr_page as "curPage", matching the paging keys used
		// elsewhere in this class.
		Map<String,Object> param = getCommonParamMap();
		param.put("ps_id",ps_id);
		param.put("size",Page_Size);
		param.put("curPage",curr_page);
		param.put("service","stationUnitsList");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	
	/**
	 * 获取用户的组织列表
	 */
	public static <T> HttpCall getOrgListByUserId(String user_id,
			HttpCallBack<T> callBack) {
		Map<String,Object> param = getCommonParamMap();
		param.put("user_id",user_id);
		param.put("service","getOrgListByUserId");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	
	/**
	 * 电站离散率数据，空参数不上传
	 */
	public static <T> HttpCall stationsDiscreteData(String ps_id,
			String user_id, String type,String needData, String discrete_sort,
			String discrete_type, String device_type, String point,
			String datetime, String size, String curPage,
			HttpCallBack<T> callBack) {
		// Eight of the eleven arguments are dropped when null or empty. Example: ps_id "" and size
		// "10" give a map with a size key and no ps_id key.
		Map<String,Object> param = getCommonParamMap();
		if (!TextUtils.isEmpty(ps_id)) {
			param.put("ps_id",ps_id);
		}
		if (!TextUtils.isEmpty(user_id)) {
			param.put("user_id",user_id);
		}
		if (!TextUtils.isEmpty(type)) {
			param.put("type",type);
		}
		if (!TextUtils.isEmpty(needData)) {
			param.put("needData",needData);
		}
		if (!TextUtils.isEmpty(discrete_sort)) {
			param.put("discrete_sort",discrete_sort);
		}
		if (!TextUtils.isEmpty(discrete_type)) {
			param.put("discrete_type",discrete_type);
		}
		if (!TextUtils.isEmpty(curPage)) {
			param.put("curPage",curPage);
		}
		if (!TextUtils.isEmpty(size)) {
			param.put("size",size);
		}
		
		// These three bypass the emptiness checks, so device_type, point and datetime are sent
		// even when null.
		param.put("device_type",device_type);
		param.put("point",point);
		param.put("datetime",datetime);
		param.put("service","stationsDiscreteData");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	
	/**
	 * 时区列表
	 */
	public static <T> HttpCall sysTimeZoneList(String size, String curPage,
			HttpCallBack<T> callBack) {
		// Paging-only request: size and curPage are the only arguments.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","sysTimeZoneList");
		param.put("size",size);
		param.put("curPage",curPage);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 获取验证码
	 */
	public static <T> HttpCall getValidateCode(String phone, String user_id,
			HttpCallBack<T> callBack) {
		// The phone argument is sent under "mobile_tel", beside user_id.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","getValidateCode");
		param.put("mobile_tel",phone);
		param.put("user_id",user_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 校验验证码
	 */
	public static <T> HttpCall compareValidateCode(String phone,
			String validateCode, HttpCallBack<T> callBack) {
		// Uses the same "mobile_tel" key as getValidateCode, paired with validate_code.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","compareValidateCode");
		param.put("mobile_tel",phone);
		param.put("validate_code",validateCode);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}

	/**
	 * 邮箱找回密码
	 */
	public static <T> HttpCall resetPasW(String user_account, String user_id,
			HttpCallBack<T> callBack) {
		Map<String,Object> param = getCommonParamMap();
		param.put("service","resetPasW");
		param.put("user_account",user_account);
		param.put("user_id",user_account);
		// Posts to UrlList.WEBISCM_URL through the three-argument overload rather than the default
		// address.
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.WEBISCM_URL,param,callBack));
	}
	
	/**
	 * 检查用户是否存在
	 */
	public static <T> HttpCall checkUserIsExist(String user_account,
			HttpCallBack<T> callBack) {
		// Same single user_account key as unLockUser; only the service name differs.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","checkUserIsExist");
		param.put("user_account",user_account);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}
	
	/**
	 * 解锁用户
	 */
	public static <T> HttpCall unLockUser(String user_account,
			HttpCallBack<T> callBack) {
		// Keyed by user_account alone, with no password or code argument.
		Map<String,Object> param = getCommonParamMap();
		param.put("service","unLockUser");
		param.put("user_account",user_account);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param,callBack));
	}


	/**
	 * 绑定区域
	 */
	public static <T> HttpCall boundDeviceAndArea(String machine_code,
			String user_id, String machine_name, String welcome_word,
			String scroll_cmd, String area_id, String show_realstate,
			HttpCallBack<T> callBack) {
		// All seven display and area fields are forwarded as given; show_realstate and scroll_cmd
		// are not interpreted here.
		Map<String, Object> param = getCommonParamMap();
		param.put("machine_code", machine_code);
		param.put("user_id", user_id);
		param.put("machine_name", machine_name);
		param.put("welcome_word", welcome_word);
		param.put("scroll_cmd", scroll_cmd);
		param.put("area_id", area_id);
		param.put("show_realstate", show_realstate);
		param.put("service", "boundDeviceAndArea");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	
	
	/**
	 * 已绑定区域信息
	 */
	public static <T> HttpCall getBoundedInfo(String machine_code,
			String user_id, HttpCallBack<T> callBack) {
		// Looks up by machine_code and user_id together.
		Map<String, Object> param = getCommonParamMap();
		param.put("machine_code", machine_code);
		param.put("user_id", user_id);
		param.put("service", "getBoundedInfo");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}



	/**
	 * 获取用户已绑定的设备
	 */
	public static <T> HttpCall getBoundedDeviceByUser(String user_id,
			HttpCallBack<T> callBack) {
		Map<String, Object> param = getCommonParamMap();
		param.put("user_id", user_id);
		param.put("service", "getBoundedDeviceByUser");
		// Posts to UrlList.PREFIX_URL_tv, an address no other method in this class uses.
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.PREFIX_URL_tv,param, callBack));

	}

	/**
	 * 获取能量曲线数据
	 */
	public static <T> HttpCall powerTrendChartData(String org_id,
			String ps_id, String user_id, String type, String date_id,
			HttpCallBack<T> callBack) {
		// type and date_id are forwarded as strings; the date format is left to the caller.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "powerTrendChartData");
		param.put("org_id", org_id);
		param.put("ps_id", ps_id);
		param.put("user_id", user_id);
		param.put("type", type);
		param.put("date_id", date_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	
	/**
	 * 电站年发电量
	 */
	public static <T> HttpCall stationsYearPlanReport(String org_id,
			String ps_id, String user_id, String year, String size,
			String curPage, String sort_column, String sort_type,
			HttpCallBack<T> callBack) {
		// year, paging and sort fields are all sent, null ones as null values.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "stationsYearPlanReport");
		param.put("org_id", org_id);
		param.put("ps_id", ps_id);
		param.put("user_id", user_id);
		param.put("year", year);
		param.put("size", size);
		param.put("curPage", curPage);
		param.put("sort_column", sort_column);
		param.put("sort_type", sort_type);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	
	/**
	 * 电站测点报表
	 */
	public static <T> HttpCall stationsPointReport(String org_id,
			String ps_id, String user_id, String type, String date_id,
			String size, String curPage, String filter, String sort_column,
			String sort_type, HttpCallBack<T> callBack) {
		// Same shape as stationsYearPlanReport, with type, date_id and a filter string in place of
		// year.
		Map<String, Object> param = getCommonParamMap();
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
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}


	/**
	 * 获取计划发电量数据
	 */
	public static <T> HttpCall planPower(String org_id,
			String ps_id, String user_id, String year,
			HttpCallBack<T> callBack) {
		// Sends org_id, ps_id, user_id and year; none is optional in this method.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "planPower");
		param.put("org_id", org_id);
		param.put("ps_id", ps_id);
		param.put("user_id", user_id);
		param.put("year", year);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取收益统计数据
	 */
	public static <T> HttpCall incomeStatistics(String level,
			String user_id, HttpCallBack<T> callBack) {
		// Only level and user_id are added.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "incomeStatistics");
		param.put("level", level);
		param.put("user_id", user_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取报表列表
	 */
	public static <T> HttpCall reportList(String report_level,
			String report_type, String ps_id, String uuid, String user_id,
			String org_id, String date_id, HttpCallBack<T> callBack) {
		// Seven filter keys are always sent, so unused ones go out as null values.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "reportList");
		param.put("report_level", report_level);
		param.put("report_type", report_type);
		param.put("ps_id", ps_id);
		param.put("uuid", uuid);
		param.put("user_id", user_id);
		param.put("org_id", org_id);
		param.put("date_id", date_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 根据用户 区域编码获电站列表
	 */
	public static <T> HttpCall getPsListByUserIdAndAreaCode(String user_id,
			String curPage, String size, String build_status, HttpCallBack<T> callBack) {
		// This is one of two overloads that both post the getPsListByUserIdAndAreaCode service to
		// UrlList.MTTV_SCREEN_URL. Java picks the overload by parameter count: this one takes four
		// Strings and pages with curPage, size and build_status. The other takes two Strings and
		// filters by area_code.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getPsListByUserIdAndAreaCode");
		param.put("user_id", user_id);
		param.put("curPage", curPage);
		param.put("size", size);
		param.put("build_status", build_status);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MTTV_SCREEN_URL,param, callBack));
	}

	/**
	 * 获取地图基本信息
	 */
	public static <T> HttpCall getMapInfo(String user_id, String ps_id,
			String map_level, HttpCallBack<T> callBack) {
		// Uses the default address, unlike most of the nearby map and KPI calls, which go to
		// UrlList.MTTV_SCREEN_URL.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getMapInfo");
		param.put("user_id", user_id);
		param.put("ps_id", ps_id);
		param.put("map_level", map_level);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 根据用户ID获取总览数据 月发电量 年发电量等
	 */
	public static <T> HttpCall getPlanAndActualPower(String user_id,
			String curPage, String size,  HttpCallBack<T> callBack) {
		// Posts to UrlList.MTTV_SCREEN_URL with user_id and paging values.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getPlanAndActualPower");
		param.put("user_id", user_id);
		param.put("curPage", curPage);
		param.put("size", size);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MTTV_SCREEN_URL,param, callBack));
	}

	/**
	 * 支持通过用户ID 组织名称搜索
	 */
	public static <T> HttpCall getAreaList(String user_id, String org_id,
			String curPage, String org_name, String size, String valid_flag,
			HttpCallBack<T> callBack) {
		// Sends org_name as a search text next to org_id, both forwarded as given.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getAreaList");
		param.put("user_id", user_id);
		param.put("org_id", org_id);
		param.put("curPage", curPage);
		param.put("org_name", org_name);
		param.put("size", size);
		param.put("valid_flag", valid_flag);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取KPI信息
	 */
	public static <T> HttpCall getKpiInfo(String user_id, String ps_id,
			String date_id, HttpCallBack<T> callBack) {
		// Uses the default address, with user_id, ps_id and date_id.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getKpiInfo");
		param.put("user_id", user_id);
		param.put("ps_id", ps_id);
		param.put("date_id", date_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取缓冲区功率曲线
	 */
	public static <T> HttpCall getPsInfoWithJoinGridByPsId(String ps_id,
			HttpCallBack<T> callBack) {
		// Posts to UrlList.MTTV_SCREEN_URL; ps_id is the only argument.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getPsInfoWithJoinGridByPsId");
		param.put("ps_id", ps_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MTTV_SCREEN_URL,param, callBack));
	}

	/**
	 * 支持通过用户ID 区域编码
	 */
	public static <T> HttpCall getKpiByUserIdAndAreaCode(String user_id,
			String area_code, HttpCallBack<T> callBack) {
		// Posts to UrlList.MTTV_SCREEN_URL with user_id and area_code.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getKpiByUserIdAndAreaCode");
		param.put("user_id", user_id);
		param.put("area_code", area_code);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MTTV_SCREEN_URL,param, callBack));
	}

	/**
	 * 全网功率折线图
	 */
	public static <T> HttpCall getCapabilityTrend(String user_id,
			String lengendType, String dateType, String date_id,
			HttpCallBack<T> callBack) {
		// The key "lengendType" is spelled as written, and dateType stays in camel case.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getCapabilityTrend");
		param.put("user_id", user_id);
		param.put("lengendType", lengendType);
		param.put("dateType", dateType);
		param.put("date_id", date_id);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MTTV_SCREEN_URL,param, callBack));
	}

	/**
	 * 理论与实际发电量
	 */
	public static <T> HttpCall getTheoryAndActualPower(String user_id,
			String ps_id, String type, String startdate, String enddate,
			String ps_type, HttpCallBack<T> callBack) {
		// startdate and enddate are lower-case keys, and the range is forwarded unparsed.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getTheoryAndActualPower");
		param.put("user_id", user_id);
		param.put("ps_id", ps_id);
		param.put("type", type);
		param.put("startdate", startdate);
		param.put("enddate", enddate);
		param.put("ps_type", ps_type);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MTTV_SCREEN_URL,param, callBack));
	}

	/**
	 * 支持通过用户ID 模糊查询区域编码
	 */
	public static <T> HttpCall getPsListByUserIdAndAreaCode(String user_id,
			String area_code, HttpCallBack<T> callBack) {
		// The two-argument overload: it sends area_code instead of the paging and build_status
		// keys.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getPsListByUserIdAndAreaCode");
		param.put("user_id", user_id);
		param.put("area_code", area_code);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MTTV_SCREEN_URL,param, callBack));
	}

	/**
	 * 获取运行状态接口
	 */
	public static <T> HttpCall getJoinGridPowerByPsId(String ps_id,
			String curPage, String size,  HttpCallBack<T> callBack) {
		// Posts to UrlList.MTTV_SCREEN_URL with ps_id plus paging.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "getJoinGridPowerByPsId");
		param.put("ps_id", ps_id);
		param.put("curPage", curPage);
		param.put("size", size);
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.MTTV_SCREEN_URL,param, callBack));
	}

	/**
	 * 获取电站列表
	 */
	public static <T> HttpCall getPsList(String valid_flag, String curPage,
			String size, String sort_type, String sort_column, String user_id,
			String device_type, String psName, String orgId,
			String sort_by_validflag_and_time, HttpCallBack<T> callBack) {
		// psName is sent as "ps_name" and orgId as "org_id". All ten filters are sent even when
		// null.
		Map<String, Object> param = getCommonParamMap();
		param.put("valid_flag", valid_flag);
		param.put("curPage", curPage);
		param.put("size", size);
		param.put("sort_type", sort_type);
		param.put("ps_name", psName); //添加通过搜索电站名称获取电站
		param.put("sort_column", sort_column);
		param.put("user_id", user_id);
		param.put("device_type", device_type);
		param.put("org_id", orgId);
		param.put("service", "getPsList");
		param.put("sort_by_validflag_and_time", sort_by_validflag_and_time);

		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 获取电站列表，可按运行状态、故障状态筛选
	 */
	public static <T> HttpCall getPsListWithSelect(String valid_flag, String curPage,
			String size, String sort_type, String sort_column, String user_id,
			String device_type, String psName, String orgId,
			String sort_by_validflag_and_time,String ps_status,String ps_fault_status,HttpCallBack<T> callBack) {
		// Posts the same getPsList service as getPsList, with the same keys plus ps_status and
		// ps_fault_status.
		Map<String, Object> param = getCommonParamMap();
		param.put("valid_flag", valid_flag);
		param.put("curPage", curPage);
		param.put("size", size);
		param.put("sort_type", sort_type);
		param.put("ps_name", psName); //添加通过搜索电站名称获取电站
		param.put("sort_column", sort_column);
		param.put("user_id", user_id);
		param.put("device_type", device_type);
		param.put("org_id", orgId);
		param.put("service", "getPsList");
		param.put("sort_by_validflag_and_time", sort_by_validflag_and_time);
		param.put("ps_status", ps_status);  //电站运行的状态
		param.put("ps_fault_status", ps_fault_status);

		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	
	/**
	 * 获取电站详情
	 */
	public static <T> HttpCall getPsDetail(String ps_id, String date_id,
			HttpCallBack<T> callBack) {
		// Plain detail request without the grid flag that getPsDetailWithGrid adds.
		Map<String, Object> param = getCommonParamMap();
		param.put("ps_id", ps_id);
		param.put("date_id", date_id);
		param.put("service", "getPsDetail");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}


	/**
	 * 获取电站详情，含电网数据
	 */
	public static <T> HttpCall getPsDetailWithGrid(String ps_id, String date_id, HttpCallBack<T> callBack)
	{
		// Same service and keys as getPsDetail, plus is_get_grid_data fixed to "1".
		Map<String, Object> param = getCommonParamMap();
		param.put("ps_id", ps_id);
		param.put("date_id", date_id);
		param.put("is_get_grid_data", "1");
		param.put("service", "getPsDetail");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	/**
	 * 获取历史信息接口
	 */
	public static <T> HttpCall getHistoryInfo(String user_id, String dateFlage,
			String year, String month, String day, String ps_id,
			HttpCallBack<T> callBack) {
		Map<String, Object> param = getCommonParamMap();
		param.put("user_id", user_id);
		// String.valueOf on a String argument resolves to valueOf(Object), so a null dateFlage
		// becomes the text "null", while "2" stays "2". The value is sent under the key
		// "date_type".
		param.put("date_type", String.valueOf(dateFlage));
		param.put("year", year);
		param.put("month", month);
		param.put("day", day);
		param.put("ps_id", ps_id);
		param.put("service", "getHistoryInfo");
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	/**
	 * 获取收益的接口
	 */
	public static <T> HttpCall stationsIncomeList(String report_type,
			String size, String curPage,String user_id,String date_id,String ps_id,HttpCallBack<T> callBack) {

			// report_type, paging and date_id are forwarded as given, alongside ps_id and user_id.
			Map<String, Object> param = getCommonParamMap();
			param.put("ps_id", ps_id);
			param.put("user_id", user_id);
			param.put("report_type", report_type);
			param.put("size", size);
			param.put("curPage", curPage);
			param.put("date_id", date_id);
			param.put("service", "stationsIncomeList");
			return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}
	/**
	 * 检查升级的接口
	 */
	public static <T> HttpCall upgrate(String versionCode, String sysCode,
			String os, HttpCallBack<T> callBack) {
		// versionCode is sent as "version_code" and sysCode as the all-lower-case "syscode".
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "upgrate");
		param.put("version_code", versionCode);
		param.put("syscode", sysCode);
		param.put("os", os);
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 操作OSS文件
	 */
	public static <T> HttpCall operateOssFile(FilePo po,
			HttpCallBack<T> callBack) {
		// Copies every listed FilePo field, inputStream included, and posts to the default
		// address, unlike uploadFileToOss.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "operateOssFile");
		param.put("bucketName", po.getBucketName());
		param.put("key", po.getKey());
		param.put("system", po.getSystem());
		param.put("file_name", po.getFile_name());
		param.put("file_size", po.getFile_size());
		param.put("file_type", po.getFile_type());
		param.put("operation", po.getOperation());
		param.put("operator_id", po.getOperator_id());
		param.put("operator_name", po.getOperator_name());
		param.put("file_id", po.getFile_id());
		param.put("inputStream", po.getInputStream());
		return HttpCall.newInstance(SunGrowHttpUtil.post(param, callBack));
	}

	/**
	 * 上传附件
	 */
	public static <T> HttpCall uploadFileToOss(FilePo po,
			HttpCallBack<T> callBack) {
		// Sends only bucketName, key and inputStream from the FilePo, and posts to
		// UrlList.COMM_SERCIVE_URL as uploadPhotos does.
		Map<String, Object> param = getCommonParamMap();
		param.put("service", "uploadFileToOss");
		param.put("bucketName", po.getBucketName());
		param.put("key", po.getKey());
		param.put("inputStream", po.getInputStream());
		return HttpCall.newInstance(SunGrowHttpUtil.post(UrlList.COMM_SERCIVE_URL,param, callBack));
	}
}
