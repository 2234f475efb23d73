/*
 * Loads a station's per-device PV capacity list, submits edited capacities, and follows the
 * resulting command tasks until each device has an outcome. loadPvPower fills the device list and
 * the power-generation flag, and the UI edits lastModifyCapacity on those device objects.
 * submitPvPower builds a payload and posts it, then classifyDevices sorts the reply into five uuid
 * buckets and picks the entry that carries task ids. pollTaskStatus and handleTaskStatus then
 * query those tasks every 5 seconds through the handler, moving uuids between buckets by command
 * status, and updateFinalStatus turns the final buckets into one LiveData event or toast. The
 * buckets, pendingDevice, deviceCount and completedCount are shared across these steps; because
 * LiveData.setValue is used, all of them must run on the main thread.
 */
package com.priberel.libhomeplus.ui.station.details.model;

import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InverterSystemSettingModel extends ViewModel {
    /**
     * Device rows from loadPvPower. applyCapacityChange changes these objects in place without
     * posting a new value, so observers are not told about those capacity updates.
     */
    MutableLiveData<List<ThirdDeviceConfigDto.DeviceListDTO>> deviceListLiveData = new MutableLiveData<>();
    /**
     * Holds 1 or 0 from setPowerGenerationFlag, or the server's value after loadPvPower.
     */
    MutableLiveData<Integer> powerGenerationLiveData = new MutableLiveData<>();

    /**
     * True while a submit or a polling cycle is running.
     */
    MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> submitLiveData = new MutableLiveData<>();
    /**
     * Running number of tasks seen finished during intermediate polls.
     */
    MutableLiveData<Integer> completedCountLiveData = new MutableLiveData<>();
    /**
     * Set when devices end up split across buckets, or when no task needs polling.
     */
    MutableLiveData<Boolean> pendingLiveData = new MutableLiveData<>();
    /**
     * Set when every submitted device ended in successUuids.
     */
    MutableLiveData<Boolean> successLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> commandSuccessLiveData = new MutableLiveData<>();//返回设置是否成功的弹框
    /**
     * Row count of the last submitted payload. updateFinalStatus compares a single bucket's size
     * to it to decide whether that bucket covers every device.
     */
    private int deviceCount = 0;
    /**
     * Accumulates across polls and is reset only on the first intermediate poll that reports
     * status 2.
     */
    private int completedCount = 0;
    /**
     * Becomes true only on the all-buckets-empty outcome or through setSettled.
     */
    private boolean settled = false;
    /**
     * Five buckets of device uuids. classifyDevices fills the type two to four buckets, and task
     * results move uuids between buckets through the moveTo helpers, so a uuid is normally in only
     * one of them.
     */
    private List<String> typeTwoUuids = new ArrayList<>();
    private List<String> typeThreeUuids = new ArrayList<>();
    private List<String> typeFourUuids = new ArrayList<>();
    private List<String> successUuids = new ArrayList<>();
    private List<String> resetUuids = new ArrayList<>();
    /**
     * Reply entry with code 1 and non-empty task ids. If several entries qualify, the last one
     * wins. Its task id list shrinks as tasks finish.
     */
    private SendThirdDeviceBackDto.DeviceDTO pendingDevice;
    /**
     * Built with no looper argument, so it binds to the constructing thread's looper. It carries
     * the delayed retry polls, and removeCallbacksAndMessages(null) clears all of them.
     */
    private Handler handler = new Handler();
    /**
     * Removes the finished task from pendingDevice, so the next poll queries only the tasks still
     * open; once the list is empty, pollTaskStatus ends with updateFinalStatus. It then copies the
     * edited capacity into capacity, so buildCapacityPayload no longer sees the device as changed.
     * Example: capacity "5" with lastModifyCapacity "6" becomes "6".
     */
    private void applyCapacityChange(TaskStatusDto.TaskDTO taskDTO) {
        pendingDevice.getTask_ids().remove(taskDTO.getTask_id());
        for (ThirdDeviceConfigDto.DeviceListDTO device : deviceListLiveData.getValue()) {
            if (TextUtils.equals(device.getUuid(),taskDTO.getDevice_uuid()) && !TextUtils.isEmpty(device.getLastModifyCapacity())){
                device.setCapacity(device.getLastModifyCapacity());
            }
        }
    }
    /**
     * One round of the poll loop. retryTimes counts earlier rounds, and handleTaskStatus decides
     * whether another round is scheduled.
     */
    private void pollTaskStatus(int retryTimes) {
        if (pendingDevice == null) return;
        List<String> task_ids = pendingDevice.getTask_ids();
        if (task_ids == null || task_ids.isEmpty()) {
            loadingLiveData.setValue(false);
            updateFinalStatus();
            return;
        }
        // Loading is shown only at the start of a cycle, because later rounds come from the
        // handler while it is already on.
        if (retryTimes == 0) {
            loadingLiveData.setValue(true);
        }
        HttpRequest.batchQueryTaskDetail(pendingDevice.getTask_ids(), new HttpGlobalHandlerCallback<TaskStatusDto>() {
            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
                loadingLiveData.setValue(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JsonResults<TaskStatusDto> data) {
                // A reply body code other than 1 counts as a failure and also ends polling.
                if (data == null || !data.isStatusAndDataOk()||data.getResult_data().getCode()!=1) {
                    loadingLiveData.setValue(false);
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_REQUEST_FAILED));
                    return;
                }
                handleTaskStatus(data.getResult_data(), retryTimes);
            }
        });
    }

    /**
     * Chooses exactly one outcome. If all buckets are empty, the result is the success toast,
     * settled and commandSuccessLiveData. Any other non-mixed result must fill a single bucket
     * whose size equals deviceCount. Example: with deviceCount 3, three uuids in typeFourUuids
     * alone give the reset-failure toast, while two of three fall through to pendingLiveData.
     */
    private void updateFinalStatus() {
        if (typeTwoUuids.isEmpty() && typeThreeUuids.isEmpty() && typeFourUuids.isEmpty() && successUuids.isEmpty()&&resetUuids.isEmpty()) {
            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED));
            settled = true;
            commandSuccessLiveData.setValue(true);
        } else if (typeTwoUuids.isEmpty() && typeThreeUuids.isEmpty() && !typeFourUuids.isEmpty() && successUuids.isEmpty()&&resetUuids.isEmpty() && typeFourUuids.size() == deviceCount) {
            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_COMMAND_FAIL_RESET));
        } else if (typeTwoUuids.isEmpty() && typeThreeUuids.isEmpty() && typeFourUuids.isEmpty() && !successUuids.isEmpty()&&resetUuids.isEmpty() && successUuids.size() == deviceCount) {
            successLiveData.setValue(true);
        } else if (typeTwoUuids.isEmpty() && typeThreeUuids.isEmpty() && typeFourUuids.isEmpty() && successUuids.isEmpty()&&!resetUuids.isEmpty() && resetUuids.size() == deviceCount) {
            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_COMMAND_RESET_TIP));
        } else {
            pendingLiveData.setValue(true);
        }
    }

    /**
     * Rebuilds all buckets from the submit reply. Earlier contents are cleared first, so buckets
     * reflect only this submit.
     */
    private void classifyDevices(SendThirdDeviceBackDto data) {
        List<SendThirdDeviceBackDto.DeviceDTO> list = data.getList();
        if (list == null || list.isEmpty()) {
            loadingLiveData.setValue(false);
            return;
        }

        boolean needTaskCheck = false;
        boolean hasTypeTwo = false;
        boolean hasTypeThree = false;
        boolean hasTypeFour = false;
        boolean hasTypeOne = false;

        // Cleared so that a previous submit's tasks are not polled again.
        pendingDevice = null;
        typeTwoUuids.clear();
        typeThreeUuids.clear();
        typeFourUuids.clear();
        successUuids.clear();
        resetUuids.clear();

        for (SendThirdDeviceBackDto.DeviceDTO item : list) {
            if (item == null) {
                continue;
            }
            // A code 1 entry adds no uuids to any bucket; its devices reach a bucket only through
            // task results. A code 1 entry without task ids, and any code outside 1 to 4, is
            // ignored.
            if (item.getUuid_code()==1&&!CollectionUtils.isEmpty(item.getTask_ids())) {
                pendingDevice = item;
                needTaskCheck = true;
                hasTypeOne = true;
            }  else if (item.getUuid_code()==2) {
                typeTwoUuids.addAll(item.getUuids());
                hasTypeTwo = true;
            } else if (item.getUuid_code()==3) {
                typeThreeUuids.addAll(item.getUuids());
                hasTypeThree = true;
            } else if (item.getUuid_code()==4) {
                typeFourUuids.addAll(item.getUuids());
                hasTypeFour = true;
            }
        }

        // Loading is hidden before the decision; pollTaskStatus(0) shows it again if tasks must be
        // followed.
        loadingLiveData.setValue(false);

        // When only one of codes 2, 3 or 4 is present, a toast is shown and no LiveData is posted.
        // Example: a reply with only code 3 entries shows the not-supported toast.
        if (hasTypeTwo&&!hasTypeOne&&!hasTypeThree&&!hasTypeFour) {
            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_CHECK_SET));
            return;
        }
        if (hasTypeThree&&!hasTypeOne&&!hasTypeTwo&&!hasTypeFour) {
            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_NOT_SUPPORT_SET));
            return;
        }
        if (hasTypeFour&&!hasTypeOne&&!hasTypeTwo&&!hasTypeThree) {
            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_COMMAND_FAIL_RESET));
            return;
        }
        // A mix of codes with no task ids to follow goes straight to pendingLiveData.
        if (!needTaskCheck) {
            pendingLiveData.setValue(true);
            return;
        }
        pollTaskStatus(0);
    }

    /**
     * A response is intermediate while the overall task status is not 8 and retryTimes is below 6;
     * otherwise it is final. Trace: polls 0 to 5 each schedule the next round, and the response to
     * retry 6 is handled as final whatever its status. That gives at most 7 requests, about 30
     * seconds apart in total.
     */
    private void handleTaskStatus(TaskStatusDto data, int retryTimes) {
        if (data.getTask_status() != 8 && retryTimes < 6) {
            // A non-8 status other than 2 only schedules the next poll.
            if (data.getTask_status() == 2) {
                if (handler != null) {
                    // Drops any queued retry, so that the one posted below is the only one
                    // pending.
                    handler.removeCallbacksAndMessages(null);
                }
                if (retryTimes == 0) {
                    completedCount = 0;
                }
                List<TaskStatusDto.TaskDTO> taskList = data.getList();
                List<String> resultList = new ArrayList<>();
                // Entries that share a task id but have different point ids form a pair, and the
                // task counts as finished only when both report "4"; a task with one entry counts
                // when its own status is "4". resultList stops the partner entry from being
                // counted again. Example: (T1,P1,"4"), (T1,P2,"4"), (T2,P1,"3") adds 1.
                for (TaskStatusDto.TaskDTO current : taskList) {
                    if (resultList.contains(current.getTask_id())) {
                        continue;
                    }
                    for (int i = 0; i < taskList.size(); i++) {
                        TaskStatusDto.TaskDTO next = taskList.get(i);
                        if (TextUtils.equals(current.getTask_id(), next.getTask_id()) && !TextUtils.equals(current.getPoint_id(), next.getPoint_id())) {
                            if (TextUtils.equals(current.getCommand_status(), "4") && TextUtils.equals(next.getCommand_status(), "4")) {
                                resultList.add(current.getTask_id());
                                completedCount++;
                                applyCapacityChange(current);
                            }
                            break;
                        }
                        // Reached only if no partner was found before the last index, so the
                        // single-entry rule applies.
                        if (i == taskList.size() - 1 && TextUtils.equals(current.getCommand_status(), "4")) {
                            resultList.add(current.getTask_id());
                            completedCount++;
                            applyCapacityChange(current);
                        }
                    }
                }
                completedCountLiveData.setValue(completedCount);
            }
            // Any intermediate status, not only 2, schedules the next poll 5 seconds later.
            int nextRetry = retryTimes + 1;
            if (handler != null) {
                handler.postDelayed(() -> retryPoll(nextRetry), 5000L);
            }
            return;
        }
        // Final phase: queued retries are removed so that no poll runs after the outcome is
        // chosen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        loadingLiveData.setValue(false);
        List<String> resultList = new ArrayList<>();
        List<TaskStatusDto.TaskDTO> taskList = data.getList();
        // Each task is handled once. Both entries "4" applies the capacity and leaves every bucket
        // as it is. Otherwise the precedence is: any "6", "1" or "2" goes to the success bucket,
        // then "9" to reset, then "5" to type four, and anything else to success. Example: a pair
        // ("9","1") goes to success; a pair ("4","9") goes to reset.
        for (TaskStatusDto.TaskDTO current : taskList) {
            if (resultList.contains(current.getTask_id())) {
                continue;
            }
            for (int i = 0; i < taskList.size(); i++) {
                TaskStatusDto.TaskDTO next = taskList.get(i);
                // This is not a partner entry. The single-entry rule runs only at the last index,
                // after no partner was found.
                if (!TextUtils.equals(current.getTask_id(), next.getTask_id()) || TextUtils.equals(current.getPoint_id(), next.getPoint_id())) {
                    if (i == taskList.size() - 1) {
                        if (TextUtils.equals(current.getCommand_status(), "4")) {
                            resultList.add(current.getTask_id());
                            applyCapacityChange(current);
                        } else if (TextUtils.equals(current.getCommand_status(), "6") || TextUtils.equals(current.getCommand_status(), "1") || TextUtils.equals(current.getCommand_status(), "2")) {
                            resultList.add(current.getTask_id());
                            moveToSuccessList(current);
                        }else if (TextUtils.equals(current.getCommand_status(), "9")) {
                            resultList.add(current.getTask_id());
                            moveToResetList(current);
                        }else if (TextUtils.equals(current.getCommand_status(), "5")) {
                            resultList.add(current.getTask_id());
                            moveToTypeFourList(current);
                        }else {
                            resultList.add(current.getTask_id());
                            moveToSuccessList(current);
                        }
                    }
                } else {
                    if (TextUtils.equals(current.getCommand_status(), "4") && TextUtils.equals(next.getCommand_status(), "4")) {
                        resultList.add(current.getTask_id());
                        applyCapacityChange(current);
                    } else if (TextUtils.equals(current.getCommand_status(), "6") || TextUtils.equals(next.getCommand_status(), "6") || TextUtils.equals(current.getCommand_status(), "1") || TextUtils.equals(next.getCommand_status(), "1") || TextUtils.equals(current.getCommand_status(), "2") || TextUtils.equals(next.getCommand_status(), "2")) {
                        resultList.add(current.getTask_id());
                        moveToSuccessList(current);
                    }else if (TextUtils.equals(current.getCommand_status(), "9") || TextUtils.equals(next.getCommand_status(), "9")) {
                        resultList.add(current.getTask_id());
                        moveToResetList(current);
                    }else if (TextUtils.equals(current.getCommand_status(), "5") || TextUtils.equals(next.getCommand_status(), "5")) {
                        resultList.add(current.getTask_id());
                        moveToTypeFourList(current);
                    } else {
                        resultList.add(current.getTask_id());
                        moveToSuccessList(current);
                    }
                    break;
                }
            }
        }
        // The buckets from classifyDevices are still present unless tasks moved them, so the
        // all-empty outcome needs no code 2 to 4 devices and every task finished with "4".
        updateFinalStatus();
    }

    /**
     * Appends one row per matching device for each uuid, in list order. Capacity comes only from
     * lastModifyCapacity, with no fallback to capacity as in buildCapacityPayload.
     */
    private void fillDeviceInfo(List<String> uuidList, List<Map<String, Object>> list) {
        for (int i = 0; i < uuidList.size(); i++) {
            String uuid = uuidList.get(i);
            for (ThirdDeviceConfigDto.DeviceListDTO dto : deviceListLiveData.getValue()) {
                if (TextUtils.equals(uuid, dto.getUuid())) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("device_name", dto.getDevice_name());
                    item.put("sn", dto.getSn());
                    item.put("uuid", dto.getUuid());
                    item.put("capacity",dto.getLastModifyCapacity());
                    list.add(item);
                }
            }
        }
    }

    /**
     * Target of the delayed runnable posted by handleTaskStatus.
     */
    private void retryPoll(int retryTimes) {
        pollTaskStatus(retryTimes);
    }

    /**
     * Does nothing if the uuid is already in reset. Otherwise it takes the uuid out of the first
     * other bucket that holds it and adds it here. remove is called with a String, so it removes
     * by equality rather than by index.
     */
    private void moveToResetList(TaskStatusDto.TaskDTO taskDTO) {
        if (taskDTO == null) {
            return;
        }
        if (resetUuids.contains(taskDTO.getDevice_uuid())) {
            return;
        }
        for (int i = 0; i < typeTwoUuids.size(); i++) {
            if (TextUtils.equals(typeTwoUuids.get(i), taskDTO.getDevice_uuid())) {
                typeTwoUuids.remove(taskDTO.getDevice_uuid());
                resetUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < typeThreeUuids.size(); i++) {
            if (TextUtils.equals(typeThreeUuids.get(i), taskDTO.getDevice_uuid())) {
                typeThreeUuids.remove(taskDTO.getDevice_uuid());
                resetUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < typeFourUuids.size(); i++) {
            if (TextUtils.equals(typeFourUuids.get(i), taskDTO.getDevice_uuid())) {
                typeFourUuids.remove(taskDTO.getDevice_uuid());
                resetUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < successUuids.size(); i++) {
            if (TextUtils.equals(successUuids.get(i), taskDTO.getDevice_uuid())) {
                successUuids.remove(taskDTO.getDevice_uuid());
                resetUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        resetUuids.add(taskDTO.getDevice_uuid());
    }

    /**
     * Same move as moveToResetList, with typeFourUuids as the target and reset among the sources.
     */
    private void moveToTypeFourList(TaskStatusDto.TaskDTO taskDTO) {
        if (taskDTO == null) {
            return;
        }
        if (typeFourUuids.contains(taskDTO.getDevice_uuid())) {
            return;
        }
        for (int i = 0; i < typeTwoUuids.size(); i++) {
            if (TextUtils.equals(typeTwoUuids.get(i), taskDTO.getDevice_uuid())) {
                typeTwoUuids.remove(taskDTO.getDevice_uuid());
                typeFourUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < typeThreeUuids.size(); i++) {
            if (TextUtils.equals(typeThreeUuids.get(i), taskDTO.getDevice_uuid())) {
                typeThreeUuids.remove(taskDTO.getDevice_uuid());
                typeFourUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < resetUuids.size(); i++) {
            if (TextUtils.equals(resetUuids.get(i), taskDTO.getDevice_uuid())) {
                resetUuids.remove(taskDTO.getDevice_uuid());
                typeFourUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < successUuids.size(); i++) {
            if (TextUtils.equals(successUuids.get(i), taskDTO.getDevice_uuid())) {
                successUuids.remove(taskDTO.getDevice_uuid());
                typeFourUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        typeFourUuids.add(taskDTO.getDevice_uuid());
    }

    /**
     * Same move, with successUuids as the target and typeFourUuids and resetUuids among the
     * sources.
     */
    private void moveToSuccessList(TaskStatusDto.TaskDTO taskDTO) {
        if (taskDTO == null) {
            return;
        }
        if (successUuids.contains(taskDTO.getDevice_uuid())) {
            return;
        }
        for (int i = 0; i < typeTwoUuids.size(); i++) {
            if (TextUtils.equals(typeTwoUuids.get(i), taskDTO.getDevice_uuid())) {
                typeTwoUuids.remove(taskDTO.getDevice_uuid());
                successUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < typeThreeUuids.size(); i++) {
            if (TextUtils.equals(typeThreeUuids.get(i), taskDTO.getDevice_uuid())) {
                typeThreeUuids.remove(taskDTO.getDevice_uuid());
                successUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < typeFourUuids.size(); i++) {
            if (TextUtils.equals(typeFourUuids.get(i), taskDTO.getDevice_uuid())) {
                typeFourUuids.remove(taskDTO.getDevice_uuid());
                successUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        for (int i = 0; i < resetUuids.size(); i++) {
            if (TextUtils.equals(resetUuids.get(i), taskDTO.getDevice_uuid())) {
                resetUuids.remove(taskDTO.getDevice_uuid());
                successUuids.add(taskDTO.getDevice_uuid());
                return;
            }
        }
        successUuids.add(taskDTO.getDevice_uuid());
    }

    /**
     * Type 1 sends every non-null device, using the edited capacity when present and the current
     * capacity otherwise. Other types send only devices whose parsed edited capacity differs, but
     * only if at least one such device exists; otherwise they send all devices. Example: for type
     * 2, A edited from 5 to 6 and B unedited gives one row, A with "6".
     */
    public List<Map<String, Object>> buildCapacityPayload(int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (deviceListLiveData.getValue() == null || deviceListLiveData.getValue().isEmpty()) {
            return list;
        }
        boolean needFilterByChange = false;
        if (type != 1) {
            for (ThirdDeviceConfigDto.DeviceListDTO dto : deviceListLiveData.getValue()) {
                if (dto!=null&&!TextUtils.isEmpty(dto.getLastModifyCapacity())){
                    if (StringUtils.parseCapacity(dto.getLastModifyCapacity())!=StringUtils.parseCapacity(dto.getCapacity())){
                        needFilterByChange = true;
                        break;
                    }
                }
            }

        }
        for (ThirdDeviceConfigDto.DeviceListDTO dto : deviceListLiveData.getValue()) {
            if (type == 1 || !needFilterByChange) {
                if (dto !=null) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("device_name", dto.getDevice_name());
                    item.put("sn", dto.getSn());
                    item.put("uuid", dto.getUuid());
                    if (!TextUtils.isEmpty(dto.getLastModifyCapacity())){
                        item.put("capacity", dto.getLastModifyCapacity());
                    }else {
                        item.put("capacity", dto.getCapacity());
                    }

                    list.add(item);
                }
            }else {
                if (dto !=null&&!TextUtils.isEmpty(dto.getLastModifyCapacity())){
                    if (StringUtils.parseCapacity(dto.getLastModifyCapacity())!=StringUtils.parseCapacity(dto.getCapacity())){
                        Map<String, Object> item = new HashMap<>();
                        item.put("device_name", dto.getDevice_name());
                        item.put("sn", dto.getSn());
                        item.put("uuid", dto.getUuid());
                        item.put("capacity", dto.getLastModifyCapacity());
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Resends the devices recorded in the last submit's buckets, in the order success, type four,
     * reset, type three, type two. With empty buckets it returns an empty list.
     */
    public List<Map<String, Object>> buildAllDevicePayload() {
        List<Map<String, Object>> list = new ArrayList<>();
        if (deviceListLiveData.getValue() == null) {
            return list;
        }
        fillDeviceInfo(successUuids,list);
        fillDeviceInfo(typeFourUuids,list);
        fillDeviceInfo(resetUuids,list);
        fillDeviceInfo(typeThreeUuids,list);
        fillDeviceInfo(typeTwoUuids,list);
        return list;
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }

    public void setPowerGenerationFlag(boolean enabled) {
        powerGenerationLiveData.setValue(enabled ? 1 : 0);
    }

    /**
     * Like the other bucket getters, it returns the live list, so callers that change it change
     * this model's state.
     */
    public List<String> getResetUuids() {
        return resetUuids;
    }

    public MutableLiveData<List<ThirdDeviceConfigDto.DeviceListDTO>> getDeviceListLiveData() {
        return deviceListLiveData;
    }

    public List<String> getTypeFourUuids() {
        return typeFourUuids;
    }

    public MutableLiveData<Integer> getPowerGenerationLiveData() {
        return powerGenerationLiveData;
    }

    public MutableLiveData<Integer> getCompletedCountLiveData() {
        return completedCountLiveData;
    }

    public MutableLiveData<Boolean> getCommandSuccessLiveData() {
        return commandSuccessLiveData;
    }

    public List<String> getTypeTwoUuids() {
        return typeTwoUuids;
    }

    public List<String> getSuccessUuids() {
        return successUuids;
    }

    /**
     * When includeAll is true, it resends the devices held in the previous buckets; otherwise it
     * sends the capacity payload for the given type.
     */
    public void submitPvPower(int type, boolean includeAll) {
        loadingLiveData.setValue(true);
        List<Map<String, Object>> payload;
        if (includeAll) {
            payload = buildAllDevicePayload();
        } else {
            payload = buildCapacityPayload(type);
        }
        deviceCount = payload.size();
        // An empty payload falls back to the full list size. Example: 0 rows with 4 loaded devices
        // gives a deviceCount of 4.
        if (deviceCount == 0 && deviceListLiveData.getValue() != null) {
            deviceCount = deviceListLiveData.getValue().size();
        }
        HttpRequest.setPsInstallPvPower(type, payload, new HttpGlobalHandlerCallback<SendThirdDeviceBackDto>() {
            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
                loadingLiveData.setValue(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JsonResults<SendThirdDeviceBackDto> data) {
                // Besides transport status, the reply body code must be 1 before the reply is
                // classified.
                if (data == null || !data.isStatusAndDataOk()||data.getResult_data().getCode()!=1) {
                    loadingLiveData.setValue(false);
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_REQUEST_FAILED));
                    return;
                }
                classifyDevices(data.getResult_data());
            }
        });
    }

    public void loadPvPower(String psId) {
        loadingLiveData.setValue(true);
        HttpRequest.getPsInstallPvPower(psId, new HttpGlobalHandlerCallback<ThirdDeviceConfigDto>() {
            @Override
            public void onError(ErrorNetType error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Here loading is hidden in onFinish, whereas submitPvPower hides it on its error
                // and success paths.
                loadingLiveData.setValue(false);
            }

            @Override
            public void onSuccess(JsonResults<ThirdDeviceConfigDto> data) {
                if (data == null || !data.isStatusAndDataOk()) {
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_REQUEST_FAILED));
                    return;
                }
                // Replaces the whole list, so edits held in the earlier device objects are no
                // longer used.
                deviceListLiveData.setValue(data.getResult_data().getDeviceList());
                powerGenerationLiveData.setValue(data.getResult_data().getIs_power_generation_system());
            }
        });
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public boolean isSettled() {
        return settled;
    }

    public MutableLiveData<Boolean> getSuccessLiveData() {
        return successLiveData;
    }

    /**
     * Only removes queued retries. A request already in flight still reaches handleTaskStatus,
     * which can schedule another poll.
     */
    public void cancelPendingPoll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public MutableLiveData<Boolean> getPendingLiveData() {
        return pendingLiveData;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public List<String> getTypeThreeUuids() {
        return typeThreeUuids;
    }
}
