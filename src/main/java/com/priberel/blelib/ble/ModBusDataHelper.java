package com.priberel.blelib.ble;

import com.elmelin.util.common.HexUtil;

/**
 * <b><p>ModBus协议数据接收</p></b>
 *
 * 蓝牙工作表格详情
 * 序号	类别	寄存器地址	读写	寄存器内容	单位	格式	说明
 */

public class ModBusDataHelper {
    /**
     * Default slave ID placed in byte 0 of every frame that is not given an explicit ID.
     */
    public static final int MODBUS_ADDRESS = 0xF8;

    //从0开始
    //1  通信柜SN号	3X	22500	R	10	字符	UTF8
    public static byte[] getConfluenceBoxSn() {
        // Length is counted in bytes; the frame asks for length / 2 registers, so 10 bytes reads 5
        // registers.
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22500, 10, ModBusData.STRING_TYPE_UTF8, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData));
        return modBusData.getModBusBytes();
    }

    //2  通信柜版本号	3X	22505	R	12	字符	UTF8
    public static byte[] getConfluenceBoxVersion() {
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22505, 12, ModBusData.STRING_TYPE_UTF8, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData));
        return modBusData.getModBusBytes();
    }

    //3  接收SN号标志位	4X	22511	R/W	2	N	寄存器值	0x0000：接收暂停，0x0001：接收开始
    public static byte[] getRegisterOrder(int registerOrder) {
        // Built as a write frame that carries one 16-bit value, registerOrder.
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_4X, 22511, 2, ModBusData.STRING_TYPE_U16, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData, registerOrder));
        return modBusData.getModBusBytes();
    }

    /*
     * 4  通信柜状态位	3X	22512	R	2	N	寄存器值
     * 0x0000：通信柜申请SN号，进度条10%～20%
     * 0x0001：通信柜收到SN号清单，进度条20%～30%
     * 0x0002：通信柜开始下发SN号，进度条30%～40%
     * 0x0003：通信柜SN下发完成，进度条40%～50%
     * 0x0004：通信柜开始检查通信质量，进度条50%～60%
     * 0x0005：检查通信质量完成，进度条60%～70%
     * 0x0006：通信柜开始启动优化器，进度70%～80%
     * 0x0007：通信柜启动优化器完成，进度100%
     *
     * >>>通信柜状态
     * 进度条+状态和服务器下发的动作保持一致
     */
    public static byte[] getConfluenceBoxState() {
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22512, 2, ModBusData.STRING_TYPE_U16, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData));
        return modBusData.getModBusBytes();
    }

    //5  通信柜工作进度	3X	22513	R	4	%	U32
    public static byte[] getProcess() {
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22513, 4, ModBusData.STRING_TYPE_U32, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData));
        return modBusData.getModBusBytes();
    }

    //6  更新文件下载结果状态	3X	22515	R	2	N	寄存器值	0x0000：失败；0x0001：成功
    public static byte[] getUpdateResultState() {
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22515, 2, ModBusData.STRING_TYPE_U16, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData));
        return modBusData.getModBusBytes();
    }

    //7  设备禁用状态	3X	22516	R	2	N	寄存器值
    public static byte[] getDisableState() {
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22516, 2, ModBusData.STRING_TYPE_U16, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData));
        return modBusData.getModBusBytes();
    }

    //8  储存发电量的最大ID	3X	22532	R	2	N	寄存器值
    public static byte[] getCurentId() {
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22532, 2, ModBusData.STRING_TYPE_U16, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData));
        return modBusData.getModBusBytes();
    }

    public static byte[] getTimeStamp() {
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22533, 4, ModBusData.STRING_TYPE_U32, "");
        modBusData.setModBusBytes(getModBusBytes(modBusData));
        return modBusData.getModBusBytes();
    }

    //9  优化器发电量及设备状态信息	3X	22534
    public static byte[] getDailyData(int modbusAddress, int id, int needNumberOfDevice) {
        // Each device takes 5 registers, so the block starts at 22534 + id * 5; for id 3 that is
        // 22549. The length is needed * 10 bytes, so 2 devices read 10 registers.
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22534 + id * 5, needNumberOfDevice * 5 * 2, ModBusData.STRING_TYPE_U32, "");
        modBusData.setModBusBytes(getModBusBytes(modbusAddress, modBusData));
        return modBusData.getModBusBytes();
    }

    /*
     * 10 优化器当前状态
     * ID号	3X	22824
     * 0X0000 优化器正在启动
     * 0X0001 SN错误
     * 0X0002 通讯错误
     * 0X0003 运行
     * 0X0004 快速关断……→将项目改为运行状态
     * 0X0005 接线错误
     */
    public static byte[] getOptimizerState(int modbusAddress, int needNumberOfDevice) {
        // One 16-bit register per device, so the byte length is needed * 2.
        ModBusData modBusData = new ModBusData(ModBusData.TYPE_3X, 22824, needNumberOfDevice * 2, ModBusData.STRING_TYPE_U16, "");
        modBusData.setModBusBytes(getModBusBytes(modbusAddress, modBusData));
        return modBusData.getModBusBytes();
    }

    private static byte[] getModBusBytes(ModBusData modBusData) {
        return getModBusBytes(MODBUS_ADDRESS, modBusData);
    }

    //读寄存器帧：ID号 + 功能码 + 寄存器地址 + 寄存器数量 + 检验码
    private static byte[] getModBusBytes(int id, ModBusData modBusData) {
        byte[] mBytes = new byte[8];
        mBytes[0] = (byte) id; //ID号

        if (modBusData.getType().equals(ModBusData.TYPE_3X)) {
            mBytes[1] = 0x04; //功能码
        } else {
            mBytes[1] = 0x10; //功能码
        }

        // Protocol addresses are zero-based, so 22500 goes on the wire as 22499. HexUtil.int2byte
        // is taken to put the high byte first here.
        byte[] addressArray = HexUtil.int2byte(modBusData.getAddress() - 1); //寄存器地址
        mBytes[2] = addressArray[0];
        mBytes[3] = addressArray[1];

        // Register count is the byte length halved; an odd length would lose its last byte.
        byte[] dataLengthArray = HexUtil.int2byte(modBusData.getLength() / 2);
        mBytes[4] = dataLengthArray[0]; //数据长度
        mBytes[5] = dataLengthArray[1];

        //检验码
        byte[] sourceBytes = new byte[mBytes.length - 2];
        System.arraycopy(mBytes, 0, sourceBytes, 0, sourceBytes.length);
        ModbusCRC mModbusCRC = new ModbusCRC(sourceBytes);
        mBytes[6] = mModbusCRC.getCRC()[0];
        mBytes[7] = mModbusCRC.getCRC()[1];

        return mBytes;
    }

    //写寄存器帧：ID号 + 功能码 + 寄存器地址 + 寄存器数量 + 字节数 + 数据 + 检验码
    private static byte[] getModBusBytes(ModBusData modBusData, int registerOrder) {
        byte[] mBytes = new byte[11];
        mBytes[0] = (byte) MODBUS_ADDRESS; //ID号

        if (modBusData.getType().equals(ModBusData.TYPE_3X)) {
            mBytes[1] = 0x04; //功能码
        } else {
            mBytes[1] = 0x10; //功能码
        }

        byte[] addressArray = HexUtil.int2byte(modBusData.getAddress() - 1); //寄存器地址
        mBytes[2] = addressArray[0];
        mBytes[3] = addressArray[1];

        byte[] dataLengthArray = HexUtil.int2byte(modBusData.getLength() / 2);
        mBytes[4] = dataLengthArray[0];
        mBytes[5] = dataLengthArray[1];

        // Byte count field; the cast keeps only the low 8 bits of the length.
        mBytes[6] = (byte) modBusData.getLength(); //数据长度
        // Only the first two bytes of the converted value are sent, so registerOrder must fit in
        // 16 bits.
        byte[] dataArray = HexUtil.int2byte(registerOrder);
        mBytes[7] = dataArray[0];
        mBytes[8] = dataArray[1];

        //检验码
        byte[] sourceBytes = new byte[mBytes.length - 2];
        System.arraycopy(mBytes, 0, sourceBytes, 0, sourceBytes.length);
        ModbusCRC mModbusCRC = new ModbusCRC(sourceBytes);
        mBytes[9] = mModbusCRC.getCRC()[0];
        mBytes[10] = mModbusCRC.getCRC()[1];

        return mBytes;
    }

    /*
    寄存器	寄存器名称	保存类型	字节数	寄存器值	单位	格式	说明
    3X	22500	通信柜SN号	R	10	字符	UTF8
    3X	22505	通信柜版本	R	12	字符	UTF8
    4X	22511	接收SN号标志位	R/W	2	N	U16	寄存器值
    0x0000：接收暂停
    0x0001：接收开始
    3X	22512	通信柜状态位	R	2	N	U16	寄存器值
    0x0000：通信柜申请SN号，进度条10%～20%
    0x0001：通信柜收到SN号清单，进度条20%～30%
    0x0002：通信柜开始下发SN号，进度条30%～40%
    0x0003：通信柜SN下发完成，进度条40%～50%
    0x0004：通信柜开始检查通信质量，进度条50%～60%
    0x0005：检查通信质量完成，进度条60%～70%
    0x0006：通信柜开始启动优化器，进度70%～80%
    0x0007：通信柜启动优化器完成，进度100%
    3X	22513	通信柜工作进度	R	4	%	U32
    3X	22515	更新文件下载结果状态	R	2	N	U16	0x0000：失败
    0x0001：成功
    3X	22516	设备禁用状态	R	2	N	U16	寄存器值
    0x0000：可用
    0x0001：禁用
    3X	22532	储存发电量的最大ID	R	2	N	寄存器值
    3X	22533	发电量储存时间	R	4	S	U32
    3X	22534～	优化器发电量及状态
    */
    private static class ModBusData {
        private static final String TYPE_3X = "3X";
        private static final String TYPE_4X = "4X";
        private static final String STRING_TYPE_U16 = "U16";
        private static final String STRING_TYPE_U32 = "U32";
        private static final String STRING_TYPE_UTF8 = "UTF-8";

        private String type;
        private int address;
        private int length;
        private String stringType;
        private String unit;
        private byte[] modBusBytes;

        private ModBusData() {

        }

        private ModBusData(String type, int address, int length, String stringType, String unit) {
            this.type = type;
            this.address = address;
            this.length = length;
            this.stringType = stringType;
            this.unit = unit;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAddress() {
            return address;
        }

        public void setAddress(int address) {
            this.address = address;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getStringType() {
            return stringType;
        }

        public void setStringType(String stringType) {
            this.stringType = stringType;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public byte[] getModBusBytes() {
            return modBusBytes;
        }

        public void setModBusBytes(byte[] modBusBytes) {
            this.modBusBytes = modBusBytes;
        }
    }
}
