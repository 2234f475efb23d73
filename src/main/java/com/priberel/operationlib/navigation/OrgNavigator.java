/*
 * Static entry points that open screens, holding no state. Most forward their arguments unchanged,
 * in order, to IntentUtils; openCreatePlant and openFaultDetail build their intents here. Methods
 * often come in groups whose names differ but that reach the same IntentUtils call, such as the
 * four scanner starters and the four device-list openers, so changing one method's target leaves
 * its twins where they were.
 */
package com.priberel.operationlib.navigation;

import android.app.Activity;
import android.content.Intent;

import com.priberel.operationlib.activity.fault.FaultActivity;
import com.priberel.operationlib.activity.plantaccess.PlantApplyActivity;
import com.priberel.operationlib.bean.po.PowerStationPo;
import com.priberel.operationlib.utils.IntentUtils;

import java.util.ArrayList;

/**
 * Where the newer screens go: each method opens the screen {@link IntentUtils} opens for it.
 */
public class OrgNavigator {

    /** "REGISTER": the devices and units of a newly registered plant. */
    public static void navigate(Activity activity, String registerTag, String psId, String psType) {
        // Arguments go on as registerTag, psId, psType; the number of arguments alone tells this
        // navigate apart from the three-argument one.
        IntentUtils.fromRPSToDeviceAndUnitListActivity(activity, registerTag, psId, psType);
    }

    /** "add_ps" / "add_device": scan a serial number to create a plant or add a device to one. */
    public static void navigate(Activity activity, String tag, String psId) {
        // The tag and plant id pass unchanged to the scanner, which decides what the scanned
        // number is used for.
        IntentUtils.toZBScanActivity(activity, tag, psId);
    }

    /** Gives the serial number and its password back to the plant application. */
    public static void navigateAdd(Activity activity, String sn, String pwd, int resultCode) {
        // Differs from navigateDetail only by the result code, which picks the other
        // toPlantApplyPage overload.
        IntentUtils.toPlantApplyPage(activity, sn, pwd, resultCode);
    }

    public static void navigateDetail(Activity activity, String sn, String pwd) {
        IntentUtils.toPlantApplyPage(activity, sn, pwd);
    }

    public static void navigateOther(Activity activity, String sn, String pwd, String activityTag) {
        // navigateOther and startPsSetup make the same call; activityTag passes on unchanged.
        IntentUtils.toRegisterPsActivity(activity, sn, pwd, activityTag);
    }

    public static void startPsSetup(Activity activity, String sn, String pwd, String activityTag) {
        IntentUtils.toRegisterPsActivity(activity, sn, pwd, activityTag);
    }

    /** The plant application, started for a result under the request code. */
    public static void openCreatePlant(Activity activity, int requestCode) {
        // No extras are put, so the application opens with an empty form; its answer comes back to
        // the caller's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, PlantApplyActivity.class), requestCode);
    }

    /** The serial-number scanner; the mode goes on to the manual input (101 add a device, 102 one-key add). */
    public static void startAddDevice(Activity activity, int mode) {
        // startAddDevice and startOneKeyAdd make the same call; only the mode value, for example
        // 101 or 102, sets what the manual input does.
        IntentUtils.toScanSnActivity(activity, mode);
    }

    public static void startOneKeyAdd(Activity activity, int mode) {
        IntentUtils.toScanSnActivity(activity, mode);
    }

    public static void startVerifySn(Activity activity, String sn, String pwd, String checkType, int requestCode) {
        // checkType passes on unchanged, and the outcome returns under requestCode.
        IntentUtils.toInputSnPage(activity, sn, pwd, checkType, requestCode);
    }

    public static void openScanner(Activity activity, int requestCode) {
        // openScanner, startScan, startScanActivity and startScanForResult all make this one call,
        // with the request code as given.
        IntentUtils.toZBCommonScanActivity(activity, requestCode);
    }

    public static void startScan(Activity activity, int requestCode) {
        IntentUtils.toZBCommonScanActivity(activity, requestCode);
    }

    public static void startScanActivity(Activity activity, int requestCode) {
        IntentUtils.toZBCommonScanActivity(activity, requestCode);
    }

    public static void startScanForResult(Activity activity, int requestCode) {
        IntentUtils.toZBCommonScanActivity(activity, requestCode);
    }

    /** The devices and units of a plant (the plant's detail in this module). */
    public static void openStation(Activity activity, String psId, String psName, String psType, boolean storageMode) {
        // openStation, both openStationDetail overloads and startDeviceDetail all open the device
        // list with psId, psName and psType in that order.
        IntentUtils.toDeviceListActivity(activity, psId, psName, psType);
    }

    public static void openStationDetail(Activity activity, String psId, String psName, String psType, boolean storageMode) {
        IntentUtils.toDeviceListActivity(activity, psId, psName, psType);
    }

    public static void openStationDetail(Activity activity, PowerStationPo ps) {
        // Reads the three fields from ps, so a null ps throws a NullPointerException before any
        // screen opens.
        IntentUtils.toDeviceListActivity(activity, ps.getPs_id(), ps.getPs_name(), ps.getPs_type());
    }

    public static void startDeviceDetail(Activity activity, String psId, String psName, String psType, boolean newPlant) {
        IntentUtils.toDeviceListActivity(activity, psId, psName, psType);
    }

    /** The device list of a plant, filtered by a searched serial number. */
    public static void openDeviceDetail(Activity activity, String psId, String psName, String psType, String keyword) {
        // The keyword goes through the five-argument toDeviceListActivity, so the list opens
        // already filtered.
        IntentUtils.toDeviceListActivity(activity, psId, psName, psType, keyword);
    }

    /** The data of one device (inverter, meter, combiner box). */
    public static void openDeviceDetail(Activity activity, String uuid, String deviceType) {
        // Shares a name with the keyword overload above, yet opens one device's parameter screen
        // by uuid and device type.
        IntentUtils.toDeviceParamActivity(activity, uuid, deviceType);
    }

    public static void openStationManage(Activity activity, PowerStationPo ps) {
        // The whole PowerStationPo is handed on, not separate fields.
        IntentUtils.toManagePlant(activity, ps);
    }

    public static void openLeafArea(Activity activity, String orgName, String orgId) {
        // A leaf area opens its plant list, while openSubAreaList opens the list of child areas;
        // both take the org name and id.
        IntentUtils.toStackStationListActivity(activity, orgName, orgId);
    }

    public static void openSubAreaList(Activity activity, String orgName, String orgId) {
        IntentUtils.toStackAreaListActivity(activity, orgName, orgId);
    }

    public static void openRepair(Activity activity, String psId, String psKey, String deviceType, String deviceModel, String deviceCode) {
        // All five device and plant values pass on unchanged to the repair screen.
        IntentUtils.toRepairActivityNew(activity, psId, psKey, deviceType, deviceModel, deviceCode);
    }

    public static void toFaultDetail(Activity activity, String faultCode, String psId, String psKey, String deviceName, String psName,
                                     String tag, String deviceType, String uuid, String faultName) {
        // Goes through IntentUtils, unlike openFaultDetail, which needs extras this call does not
        // take.
        IntentUtils.toFaultActivity(activity, faultCode, psId, psKey, deviceName, psName, tag, deviceType, uuid, faultName);
    }

    /** A fault with the device serial number and whether the device keeps fault records. */
    public static void openFaultDetail(Activity activity, String faultCode, String psId, String psKey, String deviceName, String psName,
                                       String tag, String deviceType, String uuid, String faultName, String deviceSn,
                                       String supportsFaultRecord, boolean editFlag) {
        // Built here so that device_sn, is_support_fault_record and edit_flag ride along with the
        // fields toFaultDetail passes.
        Intent intent = new Intent(activity, FaultActivity.class);
        // These keys must match the names FaultActivity looks up; psName is camel case while the
        // other keys use underscores.
        intent.putExtra("fault_code", faultCode);
        intent.putExtra("ps_id", psId);
        intent.putExtra("ps_key", psKey);
        intent.putExtra("device_name", deviceName);
        intent.putExtra("psName", psName);
        intent.putExtra("tag", tag);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("uuid", uuid);
        intent.putExtra("fault_name", faultName);
        intent.putExtra("device_sn", deviceSn);
        // supportsFaultRecord is put as a String and editFlag as a boolean, so the reader must use
        // the matching getter types.
        intent.putExtra("is_support_fault_record", supportsFaultRecord);
        intent.putExtra("edit_flag", editFlag);
        // Started without a request code, so nothing returns to the caller.
        activity.startActivity(intent);
    }

    public static void toOrderDetail(Activity activity, String orderId, String psId, String orderStatus, String psName, String orderDealStatus) {
        // The order's id, plant and both status values pass on unchanged.
        IntentUtils.toOrderNewDetailsActivity(activity, orderId, psId, orderStatus, psName, orderDealStatus);
    }

    public static void openKnowledgeTemplate(Activity activity, String faultName, String deviceType) {
        // openKnowledgeTemplate and toKnowledgeTemplate make the same call, with the fault name
        // and device type.
        IntentUtils.toKnowledgeLibActivity(activity, faultName, deviceType);
    }

    public static void toKnowledgeTemplate(Activity activity, String faultName, String deviceType) {
        IntentUtils.toKnowledgeLibActivity(activity, faultName, deviceType);
    }

    public static void toImagePreview(Activity activity, int position, ArrayList<String> imgUrls) {
        // The position and the URL list go on unchanged to the preview screen.
        IntentUtils.toImgPreviewActivity(activity, position, imgUrls);
    }
}
