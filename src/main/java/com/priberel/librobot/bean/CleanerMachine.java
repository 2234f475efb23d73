package com.priberel.librobot.bean;

/**
 * The status codes here differ from DynamicViewBean and MachineInfo: here NORMAL is 3 and OFF_LINE
 * is 0, so values must not be mixed between these classes.
 */
public class CleanerMachine {
    public static final int UP_DOWN = 1;    // 上下左右扫
    public static final int DOWN_UP = 2;    // 左右上下扫
    public static final int NORMAL = 3;    // 正常
    /**
     * ALARM shares the value 2 with DOWN_UP and WARNING shares 1 with UP_DOWN, so the meaning
     * depends on which field holds it.
     */
    public static final int ALARM = 2;    // 警告
    public static final int WARNING = 1;    // 报警
    public static final int OFF_LINE = 0;    // 离线
    public static final int SWEEP_REVERSE = 0;  // 方向：反转
    public static final int SWEEP_FORWARD = 1;  // 方向：正转
    public static final int EDIT_MODE = 1;   // 编辑模式
    public static final int NORMAL_MODE = 0; // 普通模式
    public static final int FOR_WORD = 1;   // 正
    public static final int REVERSE = 2;    // 反

    public String machineName;  // row name
    public String numberCode;   // shuttle number

    public int column;  // start x
    public int lineNum;  // start y
    public int singleLineMill; // single_block_sweep_distance
    public int cleanMachineMoveNum; // single_row_sweep_block
    public int direction; // sweepDirection
    public int machineState;
    public int originMill; // sweepMill
    public int stateMode;
}
