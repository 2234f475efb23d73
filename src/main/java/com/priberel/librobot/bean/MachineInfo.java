/*
 * Holds one machine's layout settings, mapped from JSON by fastjson, with an optional ShuttleInfo
 * that is consulted only when have_shuttle is "1".
 */
package com.priberel.librobot.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MachineInfo {
    public static final int REVERSE = 2;    // 反
    public static final int NORMAL = 0;    // 正常
    public static final int ALARM = 1;    // 警告
    public static final int WARNING = 2;    // 报警
    public static final int OFF_LINE = 3;    // 离线
    public static final int EDIT_MODE = 1;   // 编辑模式
    public static final int NORMAL_MODE = 0; // 普通模式
    public static final int FOR_WORD = 1;   // 正

    public String id;
    @JSONField(name = "robot_sn")
    public String robotSn;
    @JSONField(name = "robot_name")
    public String robotName;
    @JSONField(name = "startX")
    public float startX;
    @JSONField(name = "start_y")
    public int startY;
    public int direction = FOR_WORD;
    @JSONField(name = "single_row_sweep_block")
    public int singleRowSweepBlock;
    @JSONField(name = "single_block_sweep_distance")
    public float singleBlockSweepDistance;
    public int machineState;

    public int tempSingleRowSweepBlock;
    public int stateMode;
    /**
     * Defaults to "0", so haveShuttle is false unless the JSON sets it to "1".
     */
    public String have_shuttle = "0";
    public ShuttleInfo shuttle_info = new ShuttleInfo();

    public boolean haveShuttle() {
        return "1".equals(have_shuttle);
    }

    /**
     * With a shuttle, completeness depends only on ShuttleInfo.dataFull and singleRowSweepBlock is
     * ignored. Without one, a positive block count is enough, so the default 0 counts as
     * incomplete.
     */
    public boolean dataFull(){
        if(haveShuttle()){
            return shuttle_info.dataFull();
        }
        return singleRowSweepBlock > 0;
    }

    public boolean needDrawMachine = true;
    
}
