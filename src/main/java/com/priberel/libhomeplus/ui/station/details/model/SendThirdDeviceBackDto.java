/*
 * Reply to the capacity submit request. It has a body code, which the caller requires to be 1, and
 * entries that each group device uuids under a uuid_code, with task ids to poll. @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.priberel.libhomeplus.ui.station.details.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SendThirdDeviceBackDto {

    private List<DeviceDTO> list;
    private int code;

    public void setList(List<DeviceDTO> list) {
        this.list = list;
    }

    public List<DeviceDTO> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * A non-static inner class, so each instance refers to an enclosing SendThirdDeviceBackDto.
     */
    @Keep
    public class DeviceDTO {
        private List<String> uuids;
        private int uuid_code;//1、返回了task_id；2、需检查设置；3、当前设备不支持设置；4、命令失败需重置
        /**
         * The caller removes ids from this list as tasks finish.
         */
        private List<String> task_ids;

        public void setUuids(List<String> uuids) {
            this.uuids = uuids;
        }

        public List<String> getUuids() {
            return uuids;
        }

        public void setUuid_code(int uuid_code) {
            this.uuid_code = uuid_code;
        }

        public int getUuid_code() {
            return uuid_code;
        }

        public void setTask_ids(List<String> task_ids) {
            this.task_ids = task_ids;
        }

        public List<String> getTask_ids() {
            return task_ids;
        }
    }
}
