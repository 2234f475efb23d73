/*
 * Builds Modbus TCP request frames for the config page from Register and Group descriptions,
 * leaving the byte layout to ModbusTcp. When a register carries no positive slave address, the
 * slave address held by the WifiConnectManager singleton is used instead.
 */
package com.elmelin.wifixmlparam.utils;

import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.wifixmlparam.bean.config.Group;
import com.elmelin.wifixmlparam.bean.config.ReadType;
import com.elmelin.wifixmlparam.bean.config.Register;

import java.util.ArrayList;

public class ModbusRequest {

    /**
     * 配置页面读取方法
     */
    public static byte[] getConfigReadDataByItem(Register item) {
        // Function code 3 (read holding registers) is the default; code 4 (read input registers)
        // is used only when the register's read type is ReadType.READ.
        int readType = 3;
        if (item.getReadType() == ReadType.READ) {
            readType = 4;
        }
        return ModbusTcp.generateRequest((item.getSlaveAddress() > 0 ? item.getSlaveAddress() : WifiConnectManager.getInstance()
                .getSlaveAddress()), readType,
                item.getAddress(), item.getLength());
    }

    /**
     * 配置页面写入方法
     */
    public static byte[] getConfigWriteDataByItem(Register item, byte[] data) {
        return ModbusTcp.generateWriteRequest((item.getSlaveAddress() > 0 ? item.getSlaveAddress() : WifiConnectManager.getInstance().getSlaveAddress()),
                item.getAddress(), item.getLength(), data);
    }

    /**
     * 配置页面写入方法（high，low输入）
     * 格式：组中第一个寄存器的起始地址和 组中寄存器的个数
     */
    public static byte[] getConfigWriteDataByItem(ArrayList<Group> groupList, byte[] data) {
        // Writes one block: the start address comes from the first group's register and the
        // register count equals the number of groups, so an empty list throws
        // IndexOutOfBoundsException. This overload always takes the slave address from
        // WifiConnectManager and ignores any per-register slave address.
        return ModbusTcp.generateWriteRequest(WifiConnectManager.getInstance().getSlaveAddress(), groupList.get(0).getRegister().getAddress(),
                groupList.size(), data);
    }
}
