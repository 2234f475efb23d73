/*
 * Holds the one CommandDispatcher shared by every command it creates, so all commands sent through
 * getInstance run one at a time and spaced apart. The instance is created lazily on first use.
 */
package com.elmelin.libsweep.utils;

import com.elmelin.libbase.bean.AES128ModbusClient;

public class SweepModbusManager {

    private CommandDispatcher dispatcher = new CommandDispatcher();
    private SweepModbusManager() { }

    private static SweepModbusManager instance;

    CommandDispatcher getDispatcher() {
        return dispatcher;
    }

    public static SweepModbusManager getInstance() {
        if (instance == null) {
            instance = new SweepModbusManager();
        }
        return instance;
    }

    /**
     * The command keeps this manager so it reaches the shared dispatcher when it is enqueued and
     * when it finishes.
     */
    public RealCommand newCommand(AES128ModbusClient client, byte[] data) {
        return RealCommand.newCommand(this, client, data);
    }
}
