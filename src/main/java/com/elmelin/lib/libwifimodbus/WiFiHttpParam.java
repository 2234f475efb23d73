package com.elmelin.lib.libwifimodbus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.util.common.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Request parameters of the WiNet module's HTTP JSON API. Every map carries the full "url" (the
 * module host plus the path), "lang" and the module "token" saved from /user/connect; register
 * access also carries the device of "inverter_under_winet" chosen from the device list.
 * <p>
 * The host is the module's fixed address unless the setting "device.wifi.url" (a system property)
 * names another base URL, e.g. a stand-in module on this machine.
 */
public class WiFiHttpParam {

    public static final String LANG = "en_us";

    private static final String DEFAULT_HOST = "https://11.11.11.1";

    private static String sHost = DEFAULT_HOST;

    public static String getHost() {
        return System.getProperty("device.wifi.url", sHost);
    }

    public static void setHost(String host) {
        sHost = host;
    }

    private static HashMap<String, String> base(String path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getHost() + path);
        params.put("lang", LANG);
        params.put("token", SPUtils.getInstance().getString("token"));
        return params;
    }

    /**
     * Adds the device the register access goes to: dev_id, dev_type and dev_code of the entry kept
     * under "inverter_under_winet" (empty when there is none).
     */
    private static HashMap<String, String> device(String path) {
        HashMap<String, String> params = base(path);
        JSONObject device = null;
        try {
            device = JSON.parseObject(SPUtils.getInstance().getString("inverter_under_winet"));
        } catch (Exception ignore) {
        }
        params.put("dev_id", device == null ? "" : String.valueOf(device.getOrDefault("dev_id", "")));
        params.put("dev_type", device == null ? "" : String.valueOf(device.getOrDefault("dev_type", "")));
        params.put("dev_code", device == null ? "" : String.valueOf(device.getOrDefault("dev_code", "")));
        return params;
    }

    public static HashMap<String, String> connect() {
        HashMap<String, String> params = new HashMap<>();
        params.put("service", "connect");
        params.put("token", "");
        return params;
    }

    public static HashMap<String, String> about(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", LANG);
        params.put("token", token);
        return params;
    }

    public static HashMap<String, String> getDeviceList() {
        HashMap<String, String> params = base("/device/list");
        params.put("service", "devicelist");
        params.put("type", "0");
        return params;
    }

    /**
     * Reads count registers from the 1-based address with function code 3 or 4; the reply's
     * result_data.param_value is the hex string of the register bytes.
     */
    public static HashMap<String, String> getParam(int readCmd, String address, String count) {
        HashMap<String, String> params = device("/device/getParam");
        params.put("param_type", String.valueOf(readCmd));
        params.put("param_addr", address);
        params.put("param_num", count);
        return params;
    }

    /**
     * Writes count registers from the 1-based address; value is the hex string of their bytes.
     */
    public static HashMap<String, String> setMultiParam(String address, String count, String value) {
        HashMap<String, String> params = device("/device/setParam");
        params.put("param_addr", address);
        params.put("param_num", count);
        params.put("param_value", value);
        return params;
    }

    /**
     * Tells the module that the parameter at the address changed, so it refreshes its copy.
     */
    public static HashMap<String, String> update(String address) {
        HashMap<String, String> params = device("/device/update");
        params.put("param_addr", address);
        return params;
    }

    public static HashMap<String, String> upgradeStatus() {
        return base("/upgrade/status");
    }

    public static HashMap<String, String> upgradeCheck() {
        return base("/upgrade/check");
    }

    /**
     * Headers of the firmware upload: the file name, its size and the module's upgrade type.
     */
    public static HashMap<String, String> upgradeCheck(File file, String upgradeType) {
        HashMap<String, String> params = base("/upgrade/upload");
        params.put("file_name", file.getName());
        params.put("file_size", String.valueOf(file.length()));
        params.put("upgrade_type", upgradeType);
        return params;
    }

    public static HashMap<String, String> deviceStatus() {
        return base("/device/status");
    }

    public static HashMap<String, String> scanStatus() {
        return base("/log/scanStatus");
    }

    public static HashMap<String, Object> scanDeviceLog(ArrayList<String> sysSNs) {
        HashMap<String, Object> params = new HashMap<>(base("/log/scanDeviceLog"));
        params.put("sys_sn", sysSNs);
        return params;
    }

    public static HashMap<String, String> logProgress() {
        return base("/log/progress");
    }

    public static HashMap<String, String> exportLog() {
        return base("/log/export");
    }

    /**
     * The file download of one exported path; "url" is the download address, ending in the path so
     * that the file is saved under the name the chart reads it by.
     */
    public static HashMap<String, String> logExport(String path) {
        HashMap<String, String> params = base("/log/download");
        params.put("url", getHost() + "/log/download" + path + "?token=" + params.get("token"));
        params.put("path", path);
        return params;
    }

    public static HashMap<String, String> deviceLogDel() {
        return base("/log/delete");
    }

    public static HashMap<String, String> terminateLog() {
        return base("/log/terminate");
    }
}
