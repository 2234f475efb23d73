/*
 * Static helpers that open the module's screens through explicit Intents, packing arguments as
 * extras under string keys that the target activities read back; a key or extra type changed here
 * must match the receiver. Most helpers start the screen directly. Some use startActivityForResult
 * with a request code that the caller's onActivityResult has to match, and one returns data to the
 * previous screen through setResult instead of opening anything. Scanner and SN-input helpers
 * first go through PermissionUtils.checkCameraPermission and launch only in onChecked, so a
 * rejection opens nothing. Helpers that take a plain Context add FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when starting an activity outside an activity context.
 */
package com.priberel.operationlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priberel.libbase.constants.URLConstant;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.createps.RegisterPsActivity;
import com.priberel.operationlib.activity.createps.ZBScanActivity;
import com.priberel.operationlib.activity.device.DeviceDetailsActivity;
import com.priberel.operationlib.activity.device.RepairContentStepActivity;
import com.priberel.operationlib.activity.device.RepairFaultActivity;
import com.priberel.operationlib.activity.fault.FaultActivity;
import com.priberel.operationlib.activity.home.HomeOperationActivity;
import com.priberel.operationlib.activity.homepage.DeviceUnitListActivity;
import com.priberel.operationlib.activity.household.ParamsInverterNewActivity;
import com.priberel.operationlib.activity.household.ParamsInverterNewActivityOld;
import com.priberel.operationlib.activity.household.ParamsJunctionBoxActivity;
import com.priberel.operationlib.activity.household.ParamsMeterActivity;
import com.priberel.operationlib.activity.image.ImgPreviewActivity;
import com.priberel.operationlib.activity.knowledgelibs.KnowledgeLibActivity;
import com.priberel.operationlib.activity.order.OrderNewDetailsActivity;
import com.priberel.operationlib.activity.plantaccess.InputSnActivity;
import com.priberel.operationlib.activity.plantaccess.PlantApplyActivity;
import com.priberel.operationlib.activity.plantaccess.ScanSnActivity;
import com.priberel.operationlib.activity.plantmanege.StackManageActivity;
import com.priberel.operationlib.activity.scan.ZBCommonScanActivity;
import com.priberel.operationlib.activity.setting.history.HistoryTaskDetailActivity;
import com.priberel.operationlib.activity.stack.area.StackAreaListActivity;
import com.priberel.operationlib.activity.stack.station.StackStationListActivity;
import com.priberel.operationlib.bean.po.PowerStationPo;
import com.elmelin.util.common.PermissionUtils;

import java.util.ArrayList;

public class IntentUtils {

    /**
     * Takes a Context so it can run where no Activity is at hand, hence the NEW_TASK flag. The
     * from_push boolean and the command_type string travel to HistoryTaskDetailActivity as extras.
     */
    public static void toHistoryTaskDetailActivity(Context context, String task_id, String ps_id, String uuid,boolean fromPush,String commandType) {
        Intent intent = new Intent(context, HistoryTaskDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("task_id", task_id);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("uuid", uuid);
        intent.putExtra("from_push", fromPush);
        intent.putExtra("command_type",commandType);
        context.startActivity(intent);
    }


    /**
     * Opens nothing. The Intent only carries sn and pwd back to the caller via setResult, with
     * requestCode used as the result code. finish() then returns control so the previous
     * activity's onActivityResult receives them.
     */
    public static void toPlantApplyPage(Activity activity, String sn, String pwd, int requestCode) {
        Intent intent = new Intent(activity, PlantApplyActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("pwd", pwd);
        activity.setResult(requestCode, intent);
        activity.finish();
    }


    /**
     * Overload that passes only ps_id, with no sn or pwd.
     */
    public static void toPlantApplyPage(Activity activity,String psId) {
        Intent intent = new Intent(activity, PlantApplyActivity.class);
        intent.putExtra("ps_id", psId);
        activity.startActivity(intent);
    }

    /**
     * 跳转到电站申请页面
     *
     * @param activity 当前context环境
     * @param sn       序列号
     * @param pwd      密码
     */
    public static void toPlantApplyPage(final Activity activity, final String sn, final String pwd) {
        Intent intent = new Intent(activity, PlantApplyActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("pwd", pwd);
        activity.startActivity(intent);
    }

    /**
     * 跳转到手动输入sn页面
     *
     * @param activity    当前context环境
     * @param sn          序列号
     * @param pwd         密码
     * @param requestCode 请求码 startActivityForResult
     */
    public static void toInputSnPage(final Activity activity, final String sn, final String pwd, final String checkType, final int requestCode) {
        PermissionUtils.checkCameraPermission(activity, new PermissionUtils.PermissionCheckedCallback() {
            @Override
            public void onChecked() {
                Intent intent = new Intent(activity, InputSnActivity.class);
                intent.putExtra("sn", sn);
                intent.putExtra("pwd", pwd);
                intent.putExtra("checkType", checkType);

                // The requestCode comes back in the caller's onActivityResult.
                // overridePendingTransition must follow the start call to replace the default
                // animation with bottom_in.
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.no_anim);
            }

            @Override
            public void onRejected() {

            }
        });
    }

    /**
     * 跳转到图片预览页面
     *
     * @param activity 当前context环境
     * @param position 图片位置
     * @param imgUrls  图片url
     */
    public static void toImgPreviewActivity(final Activity activity, int position, ArrayList<String> imgUrls) {
        Intent intent = new Intent(activity, ImgPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("img_url", imgUrls);

        activity.startActivity(intent);
    }

    /**
     * 跳转到新的工单详情页
     *
     * @param activity 当前context环境
     * @param orderId  工单id
     * @param psId     电站id
     */
    public static void toOrderNewDetailsActivity(final Activity activity, String orderId, String psId, String orderStatus, String psName,
                                                 String orderDealStatus) {
        Intent intent = new Intent(activity, OrderNewDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("ps_id", psId);
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("ps_name", psName);
        intent.putExtra("order_deal_status", orderDealStatus);
        // Uses the fixed request code 100, so the calling activity's onActivityResult must check
        // for 100 to react when the detail screen returns.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 跳转到新的工单详情页
     *
     * @param activity 当前context环境
     * @param orderId  工单id
     */
    public static void toOrderNewDetailsActivityFromPush(final Context activity, String orderId) {
        Intent intent = new Intent(activity, OrderNewDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        // order_status is put as a boolean here, while toOrderNewDetailsActivity puts a String
        // under the same key, so the receiver gets a different extra type depending on the entry
        // point.
        intent.putExtra("is_operated", true);
        intent.putExtra("order_status", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 跳转到知识库列表
     *
     * @param activity   当前context环境
     * @param faultName  故障名称
     * @param deviceType 设备类型
     */
    public static void toKnowledgeLibActivity(final Activity activity, String faultName, String deviceType) {
        Intent intent = new Intent(activity, KnowledgeLibActivity.class);
        intent.putExtra("fault_name", faultName);
        intent.putExtra("device_type", deviceType);

        // Started for result with the fixed request code 1.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 从待注册页面跳转到设备列表页
     *
     * @param activity    当前context环境
     * @param register_tag 该电站错误信息
     * @param ps_id       电站id
     * @param ps_type     电站类型
     */
    public static void fromRPSToDeviceAndUnitListActivity(final Activity activity, String register_tag, String ps_id, String ps_type) {
        Intent intent = new Intent(activity, DeviceUnitListActivity.class);
        intent.putExtra("register_tag", register_tag);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("ps_type", ps_type);
        activity.startActivity(intent);
    }

    /**
     * 跳转到扫描sn界面
     */
    public static void toScanSnActivity(final Activity context, final int tag) {
        PermissionUtils.checkCameraPermission(context, new PermissionUtils.PermissionCheckedCallback() {
            @Override
            public void onChecked() {
                Intent intent = new Intent(context, ScanSnActivity.class);
                // The int tag goes under the key SCAN_SN_, and come_in_mode is always 5 for this
                // entry point.
                intent.putExtra("SCAN_SN_", tag);
                intent.putExtra("come_in_mode", 5);
                context.startActivity(intent);
            }

            @Override
            public void onRejected() {

            }
        });
    }

    public static void toZBScanActivity(final Activity context, final String tag, final String psId) {
        PermissionUtils.checkCameraPermission(context, new PermissionUtils.PermissionCheckedCallback() {
            @Override
            public void onChecked() {
                Intent intent = new Intent(context, ZBScanActivity.class);
                // Here the tag is a String under activity_tag, unlike the int under SCAN_SN_ used
                // by toScanSnActivity.
                intent.putExtra("activity_tag", tag);
                intent.putExtra("ps_id", psId);
                context.startActivity(intent);
            }

            @Override
            public void onRejected() {

            }
        });
    }

    /**
     * 跳转到扫描二维码界面
     *
     * @param activity 当前context环境
     */
    public static void toZBCommonScanActivity(final Activity activity, final int requestCode) {
        PermissionUtils.checkCameraPermission(activity, new PermissionUtils.PermissionCheckedCallback() {
            @Override
            public void onChecked() {
                Intent intent = new Intent(activity, ZBCommonScanActivity.class);
                // Puts no extras; the scanner's result returns to onActivityResult under the given
                // requestCode.
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onRejected() {

            }
        });
    }

    public static void toRegisterPsActivity(Activity activity, String sn, String password, String activityTag) {
        Intent intent = new Intent(activity, RegisterPsActivity.class);
        intent.putExtra("sn", sn);
        // This screen reads the password under "password", not the "pwd" key used by the
        // plant-apply and SN-input helpers.
        intent.putExtra("password", password);
        intent.putExtra("activity_tag", activityTag);
        activity.startActivity(intent);
    }

    /**
     * 处理故障界面
     *
     * @param activity_tag 页面来源标记
     * @param edit_flag    true 表示编辑状态
     */
    public static void toFaultDealActivity(Activity activity, String faultCode, String ps_id, String ps_key, String deviceName, String psName, String activity_tag, String device_type, String uuid, String FaultCode, boolean edit_flag) {
        Intent intent = new Intent(activity, FaultActivity.class);
        // faultCode is stored as fault_code and the separate FaultCode parameter as fault_name.
        // Apart from edit_flag, this builds the same Intent as toFaultActivity.
        intent.putExtra("fault_code", faultCode);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("ps_key", ps_key);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("psName", psName);
        intent.putExtra("tag", activity_tag);
        intent.putExtra("device_type", device_type);
        intent.putExtra("uuid", uuid);
        intent.putExtra("fault_name", FaultCode);
        intent.putExtra("edit_flag", edit_flag);
        activity.startActivity(intent);
    }

    public static void toStackStationListActivity(Activity activity, String orgName, String orgId) {
        Intent intent = new Intent(activity, StackStationListActivity.class);
        intent.putExtra("org_name", orgName);
        intent.putExtra("org_id", orgId);
        activity.startActivity(intent);
    }

    public static void toStackAreaListActivity(Activity activity, String orgName, String orgId) {
        Intent intent = new Intent(activity, StackAreaListActivity.class);
        intent.putExtra("org_name", orgName);
        intent.putExtra("org_id", orgId);
        activity.startActivity(intent);
    }


    public static void toRepairActivityNew(Activity activity, String ps_id, String ps_key, String deviceType, String deviceModel, String deviceCode) {
        Intent intent = new Intent(activity, RepairFaultActivity.class);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("ps_key", ps_key);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("device_model", deviceModel);
        intent.putExtra("device_code", deviceCode);
        activity.startActivity(intent);
    }



    /**
     * Same extras as toFaultDealActivity but without edit_flag, so the receiver sees that flag as
     * absent.
     */
    public static void toFaultActivity(Activity activity, String faultCode, String ps_id, String ps_key, String deviceName, String psName, String activity_tag, String device_type, String uuid, String FaultCode) {
        Intent intent = new Intent(activity, FaultActivity.class);
        intent.putExtra("fault_code", faultCode);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("ps_key", ps_key);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("psName", psName);
        intent.putExtra("tag", activity_tag);
        intent.putExtra("device_type", device_type);
        intent.putExtra("uuid", uuid);
        intent.putExtra("fault_name", FaultCode);
        activity.startActivity(intent);
    }

    /**
     * 去设备单元列表
     *
     * @param activity 上下文
     * @param ps_id    电站id
     * @param ps_type  电站类型
     */
    public static void toDeviceListActivity(Activity activity, String ps_id, String ps_name, String ps_type) {
        Intent intent = new Intent(activity, DeviceUnitListActivity.class);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("ps_name", ps_name);
        intent.putExtra("ps_type", ps_type);
        activity.startActivity(intent);
    }

    public static void toDeviceListActivity(Activity activity, String ps_id, String ps_name) {
        // Delegates with a null ps_type, which is still put into the Intent as a null extra.
        toDeviceListActivity(activity, ps_id, ps_name, null);
    }

    public static void toDeviceDetailsActivity(Activity activity, String ps_id, String ps_key, String device_type, String uuid, String device_name) {
        // Opens details through DeviceDetailsActivity.start, passing null, null and false for its
        // last three arguments.
        DeviceDetailsActivity.start(activity, ps_id, ps_key, device_type, uuid, device_name, null, null, false);
    }

    public static void toRepairContentActivity(Activity activity, String uuid, String id) {
        Intent intent = new Intent(activity, RepairContentStepActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    public static void toDeviceListActivity(Activity activity, String ps_id, String ps_name, String ps_type, String keyword) {
        // Same as the three-argument toDeviceListActivity, plus a keyword extra.
        Intent intent = new Intent(activity, DeviceUnitListActivity.class);
        intent.putExtra("ps_id", ps_id);
        intent.putExtra("ps_name", ps_name);
        intent.putExtra("ps_type", ps_type);
        intent.putExtra("keyword", keyword);
        activity.startActivity(intent);
    }

    /**
     * 去故障页面
     *
     * @param context    上下文
     */
    public static void toHomeActivityFault(Context context, boolean isPush, String deviceType) {
        Intent intent = new Intent(context, HomeOperationActivity.class);
        // HomeOperationActivity receives fragment 3 here and 2 in toHomeActivityOrder. deviceType
        // travels under the key fault_type.
        intent.putExtra("fragment", 3);
        intent.putExtra("is_push", isPush);
        intent.putExtra("fault_type", deviceType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 去工单列表
     *
     * @param context 上下文
     */
    public static void toHomeActivityOrder(Context context, boolean isPush) {
        Intent intent = new Intent(context, HomeOperationActivity.class);
        intent.putExtra("fragment", 2);
        intent.putExtra("is_push", isPush);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 进入设备参数界面
     *
     * @param activity   上下文
     * @param uuid       设备id
     * @param deviceType 设备类型
     */
    public static void toDeviceParamActivity(Activity activity, String uuid, String
            deviceType) {
        Intent intent;
        // Device types "1" and "14" choose between two inverter screens by the server API version.
        // "4" opens ParamsJunctionBoxActivity, and both "7" and every unmatched type open
        // ParamsMeterActivity.
        if ("1".equals(deviceType) || "14".equals(deviceType)) {
            // 逆变器
            long urlApiCurVersion = -1;
            try {
                // A null or non-numeric version makes parseLong throw NumberFormatException, and
                // the default -1 then selects the old screen. Example: version "abc" gives -1,
                // which opens ParamsInverterNewActivityOld.
                urlApiCurVersion = Long.parseLong(URLConstant.getApiVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (urlApiCurVersion >= 20201030) { //新版
                intent = new Intent(activity, ParamsInverterNewActivity.class);
            } else {//老版
                intent = new Intent(activity, ParamsInverterNewActivityOld.class);
            }

        } else if ("7".equals(deviceType)) {
            // 环境检测
            intent = new Intent(activity, ParamsMeterActivity.class);
        } else if ("4".equals(deviceType)) {
            // 汇流箱
            intent = new Intent(activity, ParamsJunctionBoxActivity.class);
        } else {
            intent = new Intent(activity, ParamsMeterActivity.class);
        }
        // Every branch receives the same uuid and device_type extras.
        intent.putExtra("uuid", uuid);
        intent.putExtra("device_type", deviceType);
        activity.startActivity(intent);
    }
    /**
     * 跳转进入户用某用电站
     */
    public static void toManagePlant(Activity activity, PowerStationPo ps) {
        Intent intent = new Intent(activity, StackManageActivity.class);
        intent.putExtra("ps", ps);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
