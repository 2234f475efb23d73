/*
 * Checks whether the inverter and its communication module (WiFi module or WiNet collector) have
 * firmware updates, then starts the matching update screen. A step counter drives a chain of
 * asynchronous calls. Each Modbus read, HTTP call or SN request ends by incrementing mStep and
 * calling nextStep. A failure ends by calling onError or reporting no update. Serial numbers,
 * version lists and candidate update entries live in instance fields that later steps read. The
 * result reaches CheckUpdateCallBack as a UpdateCheckCallBackBean. loadUpdateData saves the
 * configuration JSON that the local check reads, and showUpdateDialog with dealForceUpdate acts on
 * a positive result.
 */
package com.elmelin.config;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.elmelin.common.CloudProgressDialog;
import com.elmelin.common.FileMd5Utils;
import com.elmelin.common.HttpGlobalHandlerCallback;
import com.elmelin.common.HttpRequest;
import com.elmelin.common.WifiAccountBean;
import com.elmelin.common.WifiSnRequest;
import com.elmelin.config.bean.UpdateCheckCallBackBean;
import com.elmelin.config.bean.WinetOnlineCheckBean;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.storage.R;
import com.elmelin.util.common.FileUtil;
import com.elmelin.util.common.HandlerUtils;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.Md5Utils;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifiupdate.UpdateBean;
import com.elmelin.wifiupdate.UpdateInfoBean;
import com.elmelin.wifiupdate.bean.UpdateItemInfoORM;
import com.elmelin.wifiupdate.bean.UpdatePackageORM;
import com.elmelin.wifiupdate.winetupdate.OtaCreatePlantUpdateActivity;
import com.elmelin.wifiupdate.winetupdate.offline.DealPackageModel;
import com.elmelin.wifiupdate.winetupdate.offline.PhoneConnectNetActivity;
import com.elmelin.wifiupdate.winetupdate.online.WinetOnlineUpdateActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CheckUpdateModel {

    private static final String TAG = "CheckUpdateModel";
    /**
     * Model name put into deviceModel for WiNet devices at step 3, so the local check matches
     * configuration entries whose dev_model equals it, ignoring case.
     */
    public static final String WI_NET = "WiNet-S";

    /**
     * Values of currentDevice, copied into every callback bean so dealForceUpdate and
     * checkIsAlreadyDownload can choose their path.
     */
    public static final int WIFI_DEVICE = 0; // WiFi模块
    public static final int WINET_DEVICE = 1; // WiNet未连云
    public static final int WINET_DEVICE_ONLINE = 2; // WiNet已连云，在线升级


    private static final int FIRMWARE_VERSION = 0;
    private static final int INVERTER_VERSION = 1;
    private static final int SN_VERSION = 2;
    private static final int WINET_ONLINE_VERSION = 3;

    /**
     * File name under the storage data path. loadUpdateData writes it and checkHasForceUpdate
     * reads it.
     */
    public static final String FIRMWARE_UPDATE_JSON = "firmwareUpdateJson";

    /**
     * Scanned only in the WiFi version error path, for an entry whose sgu version contains both
     * "WIFI" and "V24".
     */
    private ArrayList<UpdateBean> mSguList = new ArrayList<>();

    /**
     * Communication module versions, from the WiFi Modbus read or from the WiNet about/list
     * response. They are compared with isWifi true, so one matching version is enough.
     */
    private ArrayList<String> mFirmwareVersionList = new ArrayList<>();

    /**
     * Inverter versions: up to five from the first Modbus read and up to three from the second.
     * They are compared with isWifi false, so every part must match.
     */
    private ArrayList<String> mInverterVersionList = new ArrayList<>();

    /**
     * Next-process code passed to the callback. The online status check sets it to -1, meaning no
     * code has been chosen yet. It then becomes 1, 3 or 4 from the status mapping, or 1 when a
     * forced package is found.
     */
    private int mProcess; //采集器升级进程

    private String mSn;

    /**
     * Communication module serial number, filled at step 1 by WifiSnRequest and also matched
     * against SN-targeted configuration entries.
     */
    private String communicationSN;

    private String mInverterType;

    /**
     * Set to true whenever diffCurrentBeanToDatabaseBean adds an SN-targeted entry.
     */
    private boolean isSnUpdate;

    /**
     * Kept only when the online check finds a forced package, and handed on through
     * hasUpdateCallBack.
     */
    private WinetOnlineCheckBean mWinetOnlineCheckBean;

    /**
     * Index of the next step, from 0 to 4. checkUpdate does not reset it, so a new instance starts
     * at the status check.
     */
    private int mStep = 0;

    /**
     * Starts as WIFI_DEVICE or WINET_DEVICE from preferences. checkStatus raises it to
     * WINET_DEVICE_ONLINE when the collector reports a cloud connection.
     */
    private int currentDevice = WIFI_DEVICE;

    /**
     * Null unless getWifiName or step 3 sets it. When empty, the local check matches entries by
     * inverter type alone.
     */
    private String deviceModel;

    /**
     * When true, a package counts only if its block_flag is "1". In the online forced check, an
     * empty block_flag also counts.
     */
    private boolean isCreatePlant;

    /**
     * Candidate entries gathered by the local check. They can hold duplicates, which
     * hasUpdateCallBack collapses to one per type id.
     */
    private List<UpdateInfoBean.PageListBean> localUpdateInfoJsonList = new ArrayList<>();

    /**
     * Items for packages already downloaded whose file MD5 still matches, built by
     * checkIsAlreadyDownload.
     */
    private List<UpdateItemInfoORM> localUpdateInfoList = new ArrayList<>();

    /**
     * Retries used so far while the online collector reports nextProcess "0". The limit below is
     * 3.
     */
    private int tryNum = 0;

    private int MAX_NUM = 3;


    /**
     * 检查固件是否需要更新
     *
     * @param sn           逆变器sn
     * @param inverterType 逆变器机型
     */
    public void checkUpdate(String sn, String inverterType) {
        // Without an inverter SN no step runs, and the caller gets onError straight away.
        if (TextUtils.isEmpty(sn)) {
            if (checkUpdateCallBack != null) {
                checkUpdateCallBack.onError();
            }
            return;
        }
        // Compares the stored "communication_device_type" preference with the WINET_SERIES
        // ordinal. The WiFi type is the fallback for any other value.
        currentDevice = WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() == SPUtils.getInstance().getInt("communication_device_type") ? WINET_DEVICE : WIFI_DEVICE;
        this.mSn = sn;
        this.mInverterType = inverterType;
        // Starts the chain at whatever mStep holds.
        nextStep();
    }

    /**
     * Dispatches on mStep. WiFi runs status skip, csn, inverter versions plus model name, WiFi
     * version, then the local file check. Offline WiNet runs status, csn, inverter versions,
     * about/list, then the local check. Online WiNet skips the inverter reads and ends with
     * checkOnlineWinet.
     */
    private void nextStep() {
        switch (mStep) {
            case 0://检查逆变器状态
                checkStatus();
                break;
            case 1://获取csn
                getCommunicationSN();
                break;
            case 2://获取逆变器主机固件版本 第二步
                // Online collectors get no inverter Modbus reads, so mInverterVersionList stays as
                // it was.
                if (currentDevice == WINET_DEVICE_ONLINE) {
                    mStep++;
                    nextStep();
                } else {
                    getVersions();
                }
                break;
            case 3://获取采集器的固件版本 第三步
                if (currentDevice == WIFI_DEVICE) {
                    getWifiVersions();
                } else if (currentDevice == WINET_DEVICE || currentDevice == WINET_DEVICE_ONLINE) {
                    getWinetVersion();
                    // Overrides any model name read earlier, so step 4 matches entries for the
                    // collector model.
                    deviceModel = WI_NET;
                }
                break;
            case 4://获取服务器数据
                if (currentDevice == WINET_DEVICE_ONLINE) {
                    checkOnlineWinet();
                } else {
                    checkHasForceUpdate();
                }
                break;
            default:
                break;
        }


    }

    /**
     * 获取csn
     */
    private void getCommunicationSN() {
        // The SN callback both stores the csn and advances, so step 2 always has communicationSN
        // set, possibly to whatever value the request delivered.
        new WifiSnRequest().getData(csn -> {
            communicationSN = csn;
            mStep++;
            nextStep();
        });
    }

    /**
     * 联网型winet查询升级状态
     */
    private void checkOnlineWinet() {
        // Asks the online collector for its upgrade status and maps nextProcess to an action.
        HashMap<String, String> params = WiFiHttpParam.upgradeStatus();
        WinetHttpEngine.getInstance().post(params.get("url"), params, new WifiHttpCallBack<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {

                HashMap<String, String> resultData = jsonResults.getResult_data();
                if (resultData != null) {
                    String nextProcess = resultData.get("nextProcess");
                    // A missing or empty nextProcess is treated as no update.
                    if (TextUtils.isEmpty(nextProcess)) {
                        noUpdateCallBack();
                        return;
                    }
                    // "0" is polled again 5000 ms later, at most three times. After the first "0",
                    // tryNum goes from 0 to 1 inside the delayed task. Once tryNum reaches 3, the
                    // next "0" reports no update, so at most four requests are made.
                    if ("0".equals(nextProcess)) {
                        //重试3次
                        if (tryNum < MAX_NUM) {
                            HandlerUtils.postDelayed(() -> {
                                tryNum++;
                                checkOnlineWinet();
                            }, 5000);
                        } else {
                            noUpdateCallBack();
                        }
                    } else {
                        // Resets the code so that, for "1" and unknown values, the guard below
                        // sends no second callback. Those paths report for themselves.
                        mProcess = -1;
                        int process = -1;
                        // Maps "1".."4" to 0..3. Any other text keeps process at -1, which falls
                        // to no update.
                        switch (nextProcess) {
                            case "1":
                                process = 0;
                                break;
                            case "2":
                                process = 1;
                                break;
                            case "3":
                                process = 2;
                                break;
                            case "4":
                                process = 3;
                                break;
                            default:
                                break;

                        }
                        // Example: nextProcess "3" gives process 2 and mProcess 3, and
                        // hasUpdateCallBack sends nextProcess 3. "1" instead runs the
                        // forced-package check, which sends its own callback.
                        switch (process) {
                            case 0://检查是否有强制更新
                                checkWinetOnlineHasForceUpdate();
                                break;
                            case 1:
                                mProcess = 1;
                                break;
                            case 2:
                                mProcess = 3;
                                break;
                            case 3:
                                mProcess = 4;
                                break;
                            default:
                                noUpdateCallBack();
                                break;
                        }
                        if (mProcess != -1) {
                            hasUpdateCallBack();
                        }
                    }
                }


            }

            @Override
            public void onError(ErrorNetType errorType) {
                if (checkUpdateCallBack != null) {
                    checkUpdateCallBack.onError();
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * 联网型winet检查是否有升级包 优先强更
     */
    private void checkWinetOnlineHasForceUpdate() {
        // Fetches the online package list and reports an update only if some entry is forced,
        // meaning upgrade_strategy is "1".
        HashMap<String, String> params = WiFiHttpParam.upgradeCheck();
        WinetHttpEngine.getInstance().post(params.get("url"), params, new WifiHttpCallBack<WinetOnlineCheckBean>() {
            @Override
            public void onSuccess(JsonResults<WinetOnlineCheckBean> jsonResults) {
                // A response without result_data ends the check here, and no callback is sent.
                if (jsonResults.getResult_data() == null) {
                    return;
                }
                List<WinetOnlineCheckBean.ListBean> list = jsonResults.getResult_data().getList();
                boolean isForce = false;
                for (WinetOnlineCheckBean.ListBean listBean : list) {
                    //只检查是否有强制更新
                    if ("1".equals(listBean.getUpgrade_strategy())) {
                        // In plant creation, a forced entry still needs block_flag "1" or an empty
                        // flag. Example: block_flag "0" is skipped, while "" counts as forced.
                        // Outside plant creation every forced entry counts.
                        if (!isCreatePlant || "1".equals(listBean.getBlock_flag()) || TextUtils.isEmpty(listBean.getBlock_flag())) {
                            isForce = true;
                            break;
                        }
                    }
                }
                if (isForce) {
                    mWinetOnlineCheckBean = jsonResults.getResult_data();
                    mProcess = 1;
                    hasUpdateCallBack();
                } else {
                    noUpdateCallBack();
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                if (checkUpdateCallBack != null) {
                    checkUpdateCallBack.onError();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取逆变器设备连接云状态
     */
    private void checkStatus() {

        // Only offline WiNet asks the collector for its cloud state. "1" in cloud_conn_sts
        // switches the rest of the chain to the online path.
        if (currentDevice == WINET_DEVICE) {
            HashMap<String, String> params = WiFiHttpParam.deviceStatus();
            WinetHttpEngine.getInstance().post(params.get("url"), params, new WifiHttpCallBack<HashMap<String, String>>() {
                @Override
                public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {
                    HashMap<String, String> resultData = jsonResults.getResult_data();
                    // Without result_data neither branch advances, and no callback is sent.
                    if (resultData != null) {
                        String cloudState = resultData.get("cloud_conn_sts");
                        //此处关注逆变器是否跟云连接
                        if ("1".equals(cloudState)) {
                            currentDevice = WINET_DEVICE_ONLINE;
                            mStep++;
                            nextStep();
                        } else {
                            mStep++;
                            nextStep();
                        }
                    }

                }

                @Override
                public void onError(ErrorNetType errorType) {
                    if (checkUpdateCallBack != null) {
                        checkUpdateCallBack.onError();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            // WiFi modules have no cloud state query, so they go straight to step 1.
            mStep++;
            nextStep();
        }


    }

    /**
     * Runs on the shared handler. It reads the saved configuration JSON and collects entries that
     * target this device by SN or by version. It then reports yes or no.
     */
    private void checkHasForceUpdate() {
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String path = FileUtil.getStorageDataPath() + File.separator + FIRMWARE_UPDATE_JSON;
                // A null result, for example when loadUpdateData has not saved the file yet, ends
                // in no update.
                byte[] bt = com.elmelin.log.download.FileUtil.readFile(new File(path));
                if (null != bt) {
                    // Decodes with the platform default charset, matching the getBytes call in
                    // loadUpdateData.
                    String json = new String(bt);
                    //localUpdateInfoBean的page_list需要遍历
                    UpdateInfoBean localUpdateInfoBean = JSON.parseObject(json, UpdateInfoBean.class);

                    //获取本地的服务器返回的SN版本
                    QueryBuilder<UpdateItemInfoORM> queryBuilder = new QueryBuilder<>(UpdateItemInfoORM.class);
                    // Loads stored rows for either the inverter SN or the csn, so
                    // diffCurrentBeanToDatabaseBean can compare timestamps.
                    queryBuilder.whereEquals("sn", mSn).whereAppendOr().whereEquals("sn", communicationSN);
                    ArrayList<UpdateItemInfoORM> orgList = WifiNearConfig.getInstance().getOrgOrm().query(queryBuilder);

                    List<UpdateInfoBean.PageListBean> pageList = localUpdateInfoBean.getPage_list();

                    // Model filter. With deviceModel set, an entry must match it or the inverter
                    // type. Otherwise it must match the inverter type, and with neither known
                    // every entry is skipped. Only the local side is trimmed, so "WiNet-S "
                    // matches an entry "winet-s", but an entry " WiNet-S" does not.
                    for (UpdateInfoBean.PageListBean tempPageListBean : pageList) {
                        if (!TextUtils.isEmpty(deviceModel)) {
                            //WiFi
                            if (!deviceModel.trim().equalsIgnoreCase(tempPageListBean.getDev_model())) {
                                //如果不是对应的逆变器版本，则继续看主机是不是对应的机型，如果还不是就丢弃
                                if (TextUtils.isEmpty(mInverterType) || !mInverterType.trim().equalsIgnoreCase(tempPageListBean.getDev_model())) {
                                    continue;
                                }
                            }
                        } else if (!TextUtils.isEmpty(mInverterType)) {
                            //WiNet 逆变器的内容
                            if (!mInverterType.trim().equalsIgnoreCase(tempPageListBean.getDev_model())) {
                                continue;
                            }
                        } else {
                            continue;
                        }


                        //先判定是SN版还是检查过时间戳是不是更新了
                        if (!TextUtils.isEmpty(tempPageListBean.getSn())) {
                            //如果不为空的话，查看逆变器的sn是不是一致
                            if (!TextUtils.isEmpty(mSn) && tempPageListBean.getSn().contains(mSn)) {
                                // One entry can be added for both SNs and again by the version
                                // checks below. The duplicates are harmless because
                                // hasUpdateCallBack keeps one entry per type id.
                                diffCurrentBeanToDatabaseBean(orgList, tempPageListBean, mSn);
                            }

                            //如果不为空的话，查看智能设备的sn是不是一致
                            if (!TextUtils.isEmpty(communicationSN) && tempPageListBean.getSn().contains(communicationSN)) {
                                diffCurrentBeanToDatabaseBean(orgList, tempPageListBean, communicationSN);
                            }
                        }

                        //判定version是否一致
                        if (!TextUtils.isEmpty(tempPageListBean.getVersion())) {
                            //判断winet的WIFI版本是不是一样的
                            if (isEqualVersion(mFirmwareVersionList, tempPageListBean.getVersion(), true)) {
                                // In plant creation only entries with block_flag "1" are kept.
                                // Otherwise every match is kept.
                                if (isCreatePlant) {
                                    if ("1".equals(tempPageListBean.getBlock_flag())) {
                                        localUpdateInfoJsonList.add(tempPageListBean);
                                    }
                                } else {
                                    localUpdateInfoJsonList.add(tempPageListBean);
                                }
                            }

                            //判断逆变器的版本是不是一样的，遇到不一样的就忽略
                            if (isEqualVersion(mInverterVersionList, tempPageListBean.getVersion(), false)) {
                                if (isCreatePlant) {
                                    if ("1".equals(tempPageListBean.getBlock_flag())) {
                                        localUpdateInfoJsonList.add(tempPageListBean);
                                    }
                                } else {
                                    localUpdateInfoJsonList.add(tempPageListBean);
                                }
                            }
                        }
                    }

                    // An empty candidate list means no entry passed the filters.
                    if (localUpdateInfoJsonList.size() <= 0) {
                        noUpdateCallBack();
                    } else {
                        if (checkUpdateCallBack != null) {
                            hasUpdateCallBack();
                        }
                    }


                } else {
                    noUpdateCallBack();
                }
            }
        });

    }


    /**
     * 检查sn更新的情况
     *
     * @param orgList 数据库的旧数据
     * @param bean    本次返回的更新实体
     * @param sn      指SN
     */
    private void diffCurrentBeanToDatabaseBean(ArrayList<UpdateItemInfoORM> orgList, UpdateInfoBean.PageListBean bean, String sn) {
        // Picks the stored row with the same SN. If several rows share it, the last one in the
        // query result wins.
        UpdateItemInfoORM orgBean = null;
        if (orgList != null && orgList.size() > 0) {
            for (UpdateItemInfoORM orm : orgList) {
                if (sn.equals(orm.getSn())) {
                    //判断对比时间戳
                    orgBean = orm;
                }
            }
        }

        if (orgBean != null) {
            // Only a strictly newer timestamp counts. Example: stored 100 and entry 120 is added,
            // while stored 120 and entry 120 is not.
            if (orgBean.getUpdate_time_stamp() < bean.getUpdate_time_stamp()) {
                //有旧的数据,但是更新时间戳更晚了
                if (isCreatePlant) {
                    if ("1".equals(bean.getBlock_flag())) {
                        localUpdateInfoJsonList.add(bean);
                        isSnUpdate = true;
                    }
                } else {
                    localUpdateInfoJsonList.add(bean);
                    isSnUpdate = true;
                }
            }
        } else {
            //没有旧的数据，添加到列表
            if (isCreatePlant) {
                if ("1".equals(bean.getBlock_flag())) {
                    localUpdateInfoJsonList.add(bean);
                    isSnUpdate = true;
                }
            } else {
                localUpdateInfoJsonList.add(bean);
                isSnUpdate = true;
            }

        }
    }

    /**
     * 比较的两个逗号分隔的字段是不是一致
     */
    private boolean isEqualVersion(ArrayList<String> list, String address, boolean isWifi) {
        // Empty address or empty list fails at once.
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        if (list == null || list.size() <= 0) {
            return false;
        }

        // Splits without trimming, so "A, B" yields " B", which does not equal "B".
        String device1[] = address.split(",");
        // Part counts must match the list size. For inverters that is up to eight, since five
        // placeholders plus three reads are possible. Example: a one-item module list against
        // "W1,W2" fails.
        if (list.size() == device1.length) {
            //遍历list
            int count = 0;
            for (String str : list) {
                //遍历版本
                for (int i = 0; i < device1.length; i++) {
                    // For module versions, the first equal pair returns true. Example: list [W1]
                    // with address "W1" returns true.
                    if (TextUtils.equals(str, device1[i]) && isWifi) {
                        //只要有一个wifi版本对上了，就可以升级
                        return true;
                    }
                    // Every equal pair is counted, duplicates included. Example: list [A,B] with
                    // "A,A" gives count 2 and passes, the same as "A,B".
                    if (TextUtils.equals(str, device1[i])) {
                        count++;
                    }
                }
            }

            //全部对上了才可以升级，否则不升级
            return count == device1.length;
        } else {
            return false;
        }
    }

    /**
     * Reports no update with only device type, csn and the plant flag filled in.
     */
    private void noUpdateCallBack() {
        if (checkUpdateCallBack != null) {
            UpdateCheckCallBackBean callBackBean = new UpdateCheckCallBackBean();
            callBackBean.setDeviceType(currentDevice);
            callBackBean.setCommunicationSn(communicationSN);
            callBackBean.setCreatePlant(isCreatePlant);
            checkUpdateCallBack.callBack(false, callBackBean);
        }
    }

    /**
     * Fills a full result bean, reduces the candidates to the newest per type id, and checks for
     * local downloads before calling back.
     */
    private void hasUpdateCallBack() {
        if (checkUpdateCallBack != null) {
            UpdateCheckCallBackBean callBackBean = new UpdateCheckCallBackBean();
            callBackBean.setFirmwareVersions(mFirmwareVersionList);
            callBackBean.setInverterVersionList(mInverterVersionList);
            callBackBean.setInverterSn(mSn);
            callBackBean.setNextProcess(mProcess);
            callBackBean.setCommunicationSn(communicationSN);
            callBackBean.setDeviceType(currentDevice);

            callBackBean.setWinetOnlineCheckBean(mWinetOnlineCheckBean);

            callBackBean.setCreatePlant(isCreatePlant);

            //对需要更新的固件进行选出来最新的一个
            List<UpdateInfoBean.PageListBean> originalList = new ArrayList<>();

            if (localUpdateInfoJsonList.size() > 0) {

                UpdateInfoBean.PageListBean service_bean = null;

                UpdateInfoBean.PageListBean update_bean = null;

                // Keeps the newest timestamp for type id "1" and for "22". A tie keeps the first
                // entry. Example: two "1" entries with stamps 100 and 150 keep 150. Other type ids
                // are dropped.
                for (UpdateInfoBean.PageListBean temp : localUpdateInfoJsonList) {
                    if ("1".equals(temp.getDev_type_id())) {

                        if (update_bean == null) {
                            update_bean = temp;
                        } else if (update_bean.getUpdate_time_stamp() < temp.getUpdate_time_stamp()) {
                            update_bean = temp;
                        }
                    } else if ("22".equals(temp.getDev_type_id())) {
                        if (service_bean == null) {
                            service_bean = temp;
                        } else if (service_bean.getUpdate_time_stamp() < temp.getUpdate_time_stamp()) {
                            service_bean = temp;
                        }
                    }
                }
                //如果updateBean中有值，将这两个对象添加回去
                if (update_bean != null) {
                    originalList.add(update_bean);
                }
                if (service_bean != null) {
                    originalList.add(service_bean);
                }
            }
            //遍历数据库，当前拿到的升级json中有没有下载的文件
            checkIsAlreadyDownload(callBackBean, originalList);
            callBackBean.setLocalUpdateInfo(localUpdateInfoList);

            checkUpdateCallBack.callBack(true, callBackBean);
        }
    }


    /**
     * 遍历数据库，当前拿到的升级json中有没有下载的文件
     *
     * @param bean
     * @param list
     */
    private void checkIsAlreadyDownload(UpdateCheckCallBackBean bean, List<UpdateInfoBean.PageListBean> list) {
        // Only WiFi and offline WiNet devices use local packages. The online path returns without
        // setting alreadyDown.
        if (WINET_DEVICE != bean.getDeviceType() && bean.getDeviceType() != WIFI_DEVICE) {
            //不判定本地文件
            return;
        }

        //这段逻辑是为了判断是否下载了固件
        String ServiceMd5 = "";
        String winetMd5 = "";

        for (UpdateInfoBean.PageListBean pt : list) {
            if ("1".equals(pt.getDev_type_id())) {
                // The URL MD5 is the key that the downloaded package rows are stored under.
                winetMd5 = Md5Utils.getMd5(pt.getUrl());
            }
            if ("22".equals(pt.getDev_type_id())) {
                ServiceMd5 = Md5Utils.getMd5(pt.getUrl());
            }
        }

        QueryBuilder<UpdatePackageORM> queryBuilder = new QueryBuilder<>(UpdatePackageORM.class).whereIn("urlkey", ServiceMd5, winetMd5);
        ArrayList<UpdatePackageORM> updatePackageORMS = WifiNearConfig.getInstance().getOrgOrm().query(queryBuilder);
        // Each stored package counts only if its file still exists and its MD5 equals the recorded
        // one. Otherwise the row is deleted, so the package will have to be downloaded again.
        for (UpdatePackageORM orm : updatePackageORMS) {
            String flPath = orm.getPath();
            File tempFile = new File(flPath);
            if (tempFile.exists() && tempFile.isFile()) {
                try {
                    String fileMD5 = FileMd5Utils.getFileMD5String(tempFile);
                    if (TextUtils.equals(fileMD5, orm.getFileMD5())) {
                        //把下载好的address赋值给当前当前的URL
                        for (UpdateInfoBean.PageListBean pageListBean : list) {
                            String urlKey = Md5Utils.getMd5(pageListBean.getUrl());
                            // Links the verified file to its configuration entry. Type "22" is
                            // recorded with the csn and module versions, and type "1" with the
                            // inverter SN and inverter versions.
                            if (orm.getUrlMD5().equals(urlKey)) {
                                String sn;
                                String versions;
                                //服务包
                                if ("22".equals(pageListBean.getDev_type_id())) {
                                    sn = bean.getCommunicationSn();
                                    versions = listToArray(bean.getFirmwareVersions());
                                } else if ("1".equals(pageListBean.getDev_type_id())) {
                                    sn = bean.getInverterSn();
                                    versions = listToArray(bean.getInverterVersionList());
                                } else {
                                    // Any other type id stops the scan of this list for the
                                    // current package.
                                    break;
                                }
                                UpdateItemInfoORM item = new UpdateItemInfoORM(pageListBean.getDev_type_id(), pageListBean.getDevice_model_id()
                                        , pageListBean.getUpdate_time_stamp(), versions, orm.getPath(), orm.getUrl(), sn, "2");
                                localUpdateInfoList.add(item);
                            }
                        }

                    } else {
                        WifiNearConfig.getInstance().getOrgOrm().delete(orm);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                WifiNearConfig.getInstance().getOrgOrm().delete(orm);
            }

        }

        // alreadyDown is true only when every reduced entry has a local file. Example: two entries
        // with one verified file give false. An empty list with no items gives true, since 0
        // equals 0.
        int alreadyDown = 0;
        for (UpdateItemInfoORM item : localUpdateInfoList) {
            if (!TextUtils.isEmpty(item.getLocalPath())) {
                alreadyDown++;
            }
        }
        bean.setAlreadyDown(alreadyDown == list.size());

        // For WiNet, once more than one item is ready, the type "1" items are removed, leaving the
        // "22" ones. alreadyDown was computed before this removal.
        if (WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() == SPUtils.getInstance().getInt("communication_device_type")) {
            if (localUpdateInfoList.size() > 1) {
                Iterator<UpdateItemInfoORM> iterator = localUpdateInfoList.iterator();
                while (iterator.hasNext()) {
                    UpdateItemInfoORM next = iterator.next();
                    if (TextUtils.equals("1", next.getDev_type_id())) {
                        iterator.remove();
                    }
                }
            }
        }


    }


    /**
     * 获取WiFi模块固件版本
     */
    public void getWifiVersions() {
        // Reads 15 holding registers (function 0x03) from slave 0xF7, which is 30 bytes of version
        // text.
        byte[] data = ModbusTcp.generateRequest(0xF7, 0x03, 0x85e7, 0x000f);
        ModbusTaskManager.getInstance().send(data, "获取Wifi固件版本", new ModbusTask.CallBack() {
            @Override
            public void onSuccess(byte[] datas) {
                // Any other length is handled like a failure with code -1.
                if (datas != null && datas.length == 30) {
                    String str = HexUtil.bytesToString(datas);
                    if (!TextUtils.isEmpty(str)) {
                        mFirmwareVersionList.add(str);
                        LogUtil.e(TAG, "获取wifi固件版本: " + str);
                    }
                    findOldSguList();
                    mStep++;
                    nextStep();
                } else {
                    onError(-1);
                }
            }

            @Override
            public void onError(int erroCode) {
                // 404 and 405 end the check with no update. Other errors still advance, adding a
                // fixed module version when an old sgu entry matches.
                if (erroCode == 404 || erroCode == 405) {
                    noUpdateCallBack();
                } else {
                    for (UpdateBean bean : mSguList) {
                        if (bean != null && bean.getSguVersion() != null && bean.getSguVersion().contains("WIFI") &&
                                bean.getSguVersion().contains("V24")) {
                            mFirmwareVersionList.add("WIFI_RAK475_V24_V08");
                            break;
                        }
                    }
                    mStep++;
                    nextStep();

                }
            }
        });
    }

    private void findOldSguList() {
    }

    /**
     * 获取采集器的固件版本
     */
    private void getWinetVersion() {
        // Posts to the collector's about/list with the stored token and keeps each data_value
        // named I18N_COMMON_APPLI_SOFT_VERSION as a module version.
        WinetHttpEngine.getInstance().post(WiFiHttpParam.getHost() + "/about/list", WiFiHttpParam.about(SPUtils.getInstance().getString("token")), new WifiHttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> jsonResults) {
                if (jsonResults.isStatusOk()) {

                    JSONObject resultData = jsonResults.getResult_data();
                    JSONArray list = resultData.getJSONArray("list");
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject object = list.getJSONObject(i);
                            if ("I18N_COMMON_APPLI_SOFT_VERSION".equals(object.getString("data_name"))) {
                                String version = object.getString("data_value");
                                mFirmwareVersionList.add(version);
                            }
                        }
                    }
                }
                // A response that is not OK still advances, with no module version added.
                mStep++;
                nextStep();
            }

            @Override
            public void onError(ErrorNetType errorType) {
                // A network error ends the chain with no update.
                noUpdateCallBack();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取逆变器主机固件版本
     */
    public void getVersions() {
        // Reads 75 input registers (function 0x04) from 0x0A16, which is 2582 in decimal, as in
        // the HTTP parameters. The reply is 150 bytes, split into five 30-byte version strings.
        byte[] data = ModbusTcp.generateRequest(WifiConnectManager.getInstance().getSlaveAddress(), 0x04, 0x0A16, 75);
        ModbusTaskManager.getInstance().send(new ModbusTaskBuilder().setTag("获取固件版本").setData(data).setHttpParams(WiFiHttpParam.getParam(0x04, "2582", String.valueOf(75)))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] datas) {
                        if (datas != null && datas.length == 150) {
                            // Replaces the list, so versions from an earlier run are dropped
                            // before the new ones are added.
                            mInverterVersionList = new ArrayList<>();
                            for (int i = 0; i < 5; i++) {
                                byte[] data = new byte[30];
                                System.arraycopy(datas, i * 30, data, 0, data.length);
                                String str = HexUtil.bytesToString(data);
                                if (!TextUtils.isEmpty(str)) {
                                    // Empty strings are skipped and a trailing ".sgu" is removed
                                    // before storing.
                                    mInverterVersionList.add(trimEndSgu(str));
                                    LogUtil.e(TAG, "获取固件版本: " + str);
                                }
                            }

                            getVersions2();
                        } else {
                            onError(-1);
                        }
                    }

                    @Override
                    public void onError(int erroCode) {
                        // On failure, five empty placeholders are added and the second read still
                        // runs. With these, the list no longer matches a configuration version of
                        // up to three parts.
                        for (int i = 0; i < 5; i++) {
                            mInverterVersionList.add("");
                        }
                        getVersions2();
                    }
                }));
    }

    public void getVersions2() {
        // Reads 45 input registers from 0x0A61, which is 2657 in decimal. The reply is 90 bytes,
        // giving three more 30-byte version strings appended after the first five.
        byte[] data = ModbusTcp.generateRequest(WifiConnectManager.getInstance().getSlaveAddress(), 0x04, 0x0A61, 45);
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        builder.setTag("获取固件版本2").setData(data).setHttpParams(WiFiHttpParam.getParam(0x04, "2657", String.valueOf(45)))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] datas) {
                        if (datas != null && datas.length == 90) {
                            for (int i = 0; i < 3; i++) {
                                byte[] data = new byte[30];
                                System.arraycopy(datas, i * 30, data, 0, data.length);
                                String str = HexUtil.bytesToString(data);
                                if (!TextUtils.isEmpty(str)) {
                                    if (mInverterVersionList == null) {
                                        mInverterVersionList = new ArrayList<>();
                                    }
                                    mInverterVersionList.add(trimEndSgu(str));
                                    LogUtil.e(TAG, "获取固件版本2: " + str);
                                }
                            }

                            // WiFi modules still need the model name before step 3. Other devices
                            // advance here.
                            if (currentDevice == WIFI_DEVICE) {
                                getWifiName();
                            } else {
                                mStep++;
                                nextStep();
                            }
                        } else {
                            onError(-1);
                        }
                    }

                    @Override
                    public void onError(int erroCode) {
                        // Unlike the first read, failure here ends the chain with no update.
                        noUpdateCallBack();
                    }
                });
        ModbusTaskManager.getInstance().send(builder);

    }

    private void getWifiName() {
        // Reads 25 holding registers at 0x85B7 from slave 0xF7 and decodes the whole reply as
        // UTF-8 into deviceModel. The local check trims it before comparing.
        byte[] data = ModbusTcp.generateRequest(0xF7, 0x03, 0x85B7, 25);
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        builder.setTag("获取固件版本2").setData(data).setCallBack(new ModbusTask.CallBack() {
            @Override
            public void onSuccess(byte[] datas) {
                try {
                    deviceModel = new String(datas, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mStep++;
                nextStep();
            }

            @Override
            public void onError(int erroCode) {
                noUpdateCallBack();
            }
        });
        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * 从网络获取升级配置json并保存到本地
     */
    public void loadUpdateData(FragmentActivity context) {
        // Fetches the upgrade configuration from the server and saves it as the file that
        // checkHasForceUpdate reads. If this has not succeeded before a check, the WiFi and
        // offline WiNet paths find no file and report no update.
        HttpRequest.getDevModelUpgradeConfigList(new HttpGlobalHandlerCallback<String>() {
            @Override
            public void onSuccess(JsonResults<String> results) {
                if (results != null && results.getResult_data() != null) {
                    //通过网络下载本地升级包json
                    String result_data = results.getResult_data();
                    // The config file is written on the handler thread. A null result_data posts
                    // no task, and no file is written.
                    HandlerUtils.post(() -> {
                        // Encodes with the platform default charset, which the reader decodes with
                        // too.
                        byte[] data = result_data.getBytes();
                        String path = FileUtil.getStorageDataPath() + File.separator + FIRMWARE_UPDATE_JSON;
                        File file = new File(path);
                        com.elmelin.log.download.FileUtil.writeFileToSD(data, file);
                    });

                }
            }

            @Override
            public void onError(ErrorNetType errorType) {

            }
        });

    }

    /**
     * 显示升级提示弹窗
     */
    public ExDialog showUpdateDialog(FragmentActivity context, UpdateCheckCallBackBean updateCheckCallBackBean, WifiAccountBean accountInfoBean) {
        // Builds a dialog that cannot be cancelled, whose title inserts the app name string into
        // the update title string.
        ExDialog.Builder action = new ExDialog.Builder(context).cancelable(false).
                title(I18nUtil.getString(I18nUtil.getString("I18N_COMMON_DEVICE_UPDATE_DIALOG_TITLE"), I18nUtil.getString("I18N_COMMON_PRIBEREL_APP"))).
                content(I18nUtil.getString("I18N_COMMON_DC_POWERED"))
                .positiveText(I18nUtil.getString("I18N_COMMON_IMMEDIATELY_UPDATE"));
        // During plant creation the dialog is switched to single action mode.
        if (updateCheckCallBackBean.isCreatePlant()) {
            action.singleAction();
        }
        return action.onAction((dialog, result) -> {
                    // Only a positive result starts the update.
                    if (result) {
                        dealForceUpdate(context, updateCheckCallBackBean, accountInfoBean);
                    }
                }
        ).show();
    }


    /**
     * 处理强制升级
     */
    private void dealForceUpdate(FragmentActivity context, UpdateCheckCallBackBean updateCheckCallBackBean, WifiAccountBean accountInfoBean) {
        final CloudProgressDialog mLodingDialog = new CloudProgressDialog(context, I18nUtil.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // Copies the account name and init flag into the bean, so the update screen launched next
        // receives them.
        updateCheckCallBackBean.setName(accountInfoBean.getName());
        updateCheckCallBackBean.setNeedInit(accountInfoBean.isNeedInit());
        // Online collectors go to the online update screen. WiFi and offline WiNet use the local
        // packages when all are downloaded, and otherwise open the phone network screen to fetch
        // them.
        if (updateCheckCallBackBean.getDeviceType() == WINET_DEVICE_ONLINE) {
            //联网型的采集器
            WinetOnlineUpdateActivity.lunch(context, updateCheckCallBackBean);
        } else if (updateCheckCallBackBean.getDeviceType() == WINET_DEVICE || updateCheckCallBackBean.getDeviceType() == WIFI_DEVICE) {
            if (updateCheckCallBackBean.getAlreadyDown()) {
                //升级包已下载，直接解析本地文件
                String Service = "";
                String itself = "";
                // Takes the local path of the type "1" and "22" items, the last one of each
                // winning. A missing type leaves its path empty.
                for (UpdateItemInfoORM item : updateCheckCallBackBean.getLocalUpdateInfo()) {
                    if ("1".equals(item.getDev_type_id())) {
                        itself = item.getLocalPath();
                    } else if ("22".equals(item.getDev_type_id())) {
                        Service = item.getLocalPath();
                    }
                }

                DealPackageModel dealModel = new DealPackageModel();

                dealModel.setDealPackageCallBack(new DealPackageModel.DealPackageCallBack() {
                    @Override
                    public void onSuccess(ArrayList<UpdateBean> updateBeans, ArrayList<UpdateBean> finalList) {
                        try {
                            mLodingDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Hands the "sgu" folder under DealPackageModel.PATH to the update screen,
                        // together with the parsed package lists.
                        String sgu_path = DealPackageModel.PATH + File.separator + "sgu";
                        OtaCreatePlantUpdateActivity.launch(context, sgu_path, accountInfoBean, updateCheckCallBackBean.isCreatePlant(), (ArrayList<UpdateItemInfoORM>) updateCheckCallBackBean.getLocalUpdateInfo(), updateBeans, finalList);
                    }

                    @Override
                    public void onFail() {
                        // A parse failure reports onError to the check listener, then closes the
                        // loading dialog and shows a toast.
                        if (checkUpdateCallBack != null) {
                            checkUpdateCallBack.onError();
                        }
                        try {
                            mLodingDialog.cancel();
                            ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_OTA_UPDATE_PARSING_FAILED));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dealModel.handlePackage(Service, itself, updateCheckCallBackBean);
            } else {
                PhoneConnectNetActivity.lunch(context, updateCheckCallBackBean);
            }

        }
    }

    /**
     * Removes only a lowercase ".sgu" suffix. Example: "ABC.sgu" becomes "ABC", while "ABC.SGU"
     * stays unchanged.
     */
    protected String trimEndSgu(String version) {
        if (version.endsWith(".sgu")) {
            return version.substring(0, version.length() - 4);
        }
        return version;
    }


    /**
     * Joins the list with commas, the format isEqualVersion splits. Example: ["A","B"] gives
     * "A,B", and null or an empty list gives "".
     */
    private String listToArray(List<String> list) {
        if (list != null && list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    stringBuilder.append(list.get(i));
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(list.get(i));
                }
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    public boolean isCreatePlant() {
        return isCreatePlant;
    }

    /**
     * Must be set before checkUpdate, because both the local and online checks read it while
     * filtering.
     */
    public void setCreatePlant(boolean createPlant) {
        isCreatePlant = createPlant;
    }

    /**
     * When null, results and errors from every step are dropped without notice.
     */
    private CheckUpdateCallBack checkUpdateCallBack;

    public void setCheckUpdateCallBack(CheckUpdateCallBack checkUpdateCallBack) {
        this.checkUpdateCallBack = checkUpdateCallBack;
    }

    /**
     * Receives each check result. callBack carries whether an update exists, and onError covers
     * request failures and package parsing failures.
     */
    public interface CheckUpdateCallBack {

        /**
         * @param isUpdate true 有数据 false 没有升级数据
         */
        void callBack(boolean isUpdate, UpdateCheckCallBackBean updateCheckCallBackBean);

        void onError();

    }


}
