/*
 * Decodes fixed-layout byte arrays from the device into Java values: a packed timestamp string,
 * two 16-bit counters, three bit fields, a list of record beans and a list of per-word states.
 * Each static method checks the input length first. When the length does not fit the layout, it
 * returns an empty or zeroed result or appends nothing. No state is kept between calls.
 */
package com.priberel.blelib.ble;

import com.priberel.blelib.bean.DeviceInfoBean;
import com.elmelin.util.common.HexUtil;

import java.util.ArrayList;

public class ParseModBusByte {
    /**
     * 获取时间 年月日时分秒
     *
     * @return 返回时间
     */
    public static String getTime(byte[] b) {
        // Any length other than four gives an empty string. Numbers are printed without zero
        // padding, and the year is the raw 6-bit field (0 to 63). Example: bytes 5A 9C C3 9E give
        // "22-10-14 12:14:30".
        if (b.length != 4) return "";
        // Fields are packed as 6-bit year, 4-bit month, 5-bit day, 5-bit hour, 6-bit minute and
        // 6-bit second across 32 bits; the second is the low 6 bits of the last byte.
        int year = ((b[0] & 0xFF) >> 2);
        int month = (((b[0] & 0xFF) << 6 >> 4) & 0x0F) | ((b[1] & 0xFF) >> 6);
        int day = (((b[1] & 0xFF) << 2 >> 3) & 0x1F);
        // The hour straddles two bytes: its top bit is bit 0 of byte 1 and its low four bits are
        // the high nibble of byte 2.
        int hours = (((b[1] & 0xFF) << 7 >> 3) & 0x1F) | ((b[2] & 0xFF) >> 4);
        int minute = (((b[2] & 0xFF) << 4 >> 2) & 0x3F) | ((b[3] & 0xFF) >> 6);
        int second = ((b[3] & 0xFF) & 0x3F);
        return year + "-" + month + "-" + day + " " + hours + ":" + minute + ":" + second;
    }

    /**
     * 获取百分比
     */
    public static int[] getProcess(byte[] b) {
        // A null or wrong-length input yields {0, 0}. Each value is an unsigned big-endian 16-bit
        // number (0 to 65535), and the pair is returned in swapped order: bytes 2-3 first, then
        // bytes 0-1.
        if (b == null || b.length != 4) {
            return new int[2];
        } else {
            int tPercent = ((b[2] & 0xff) << 8) | (b[3] & 0xff);
            int bPercent = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
            return new int[]{tPercent, bPercent};
        }
    }

    /**
     * 获取通道失能状态
     */
    public static int[] getDisableState(byte[] b) {
        int tid, pvid, sid;
        int tGetBit = 0x3F;
        int pvGetBit = 0x3F;
        int sGetBit = 0x000F;
        int[] states = new int[3];
        // A wrong length returns {0, 0, 0} without reading the bytes.
        if (b.length != 2) return states;
        int h = HexUtil.byteToShort(b[0], b[1]);
        // The word h is split into bits 15-10 and bits 9-4 (6 bits each) and bits 3-0 (4 bits).
        // The masks also drop any sign bits that the right shift copies in.
        tid = (h >> 10) & tGetBit;
        states[0] = tid;
        pvid = h >> 4 & pvGetBit;
        states[1] = pvid;
        sid = h & sGetBit;
        states[2] = sid;
        return states;
    }

    /**
     * 解析日历数据
     */
    public static void getDailyData(int type, byte[] bytes, ArrayList<DeviceInfoBean> list) {
        // A length that is not a multiple of ten appends nothing, as does an empty array. The
        // caller's list is only added to, never cleared.
        if (bytes.length % 10 != 0) return;
        int size = bytes.length / 10;
        for (int i = 0; i < size; i++) {
            //每10个字节为一组
            DeviceInfoBean bean = new DeviceInfoBean();
            byte[] mDatas = new byte[10];
            System.arraycopy(bytes, 10 * i, mDatas, 0, 10);
            bean.setPower(HexUtil.byteToInt(mDatas[0], mDatas[1]));
            bean.setP(HexUtil.byteToInt(mDatas[2], mDatas[3]));
            bean.setVol(HexUtil.byteToInt(mDatas[4], mDatas[5]));
            bean.setCurrent(HexUtil.byteToInt(mDatas[6], mDatas[7]));
            bean.setTemperature(HexUtil.byteToShort(mDatas[8], mDatas[9]));
            // A record gets status "0" when its voltage word is 0xFFFF; for type 1 the temperature
            // word must also be 0x7FFF. Otherwise the status keeps the bean's own default.
            if (type == 1) {
                if (HexUtil.byteToInt(mDatas[4], mDatas[5]) == 0xFFFF && HexUtil.byteToShort(mDatas[8], mDatas[9]) == 0x7FFF) {
                    bean.setDev_status("0");
                }
            } else {
                if (HexUtil.byteToInt(mDatas[4], mDatas[5]) == 0xFFFF) {
                    bean.setDev_status("0");
                }
            }
            list.add(bean);
        }
    }

    /**
     * 获取遥调器列表状态
     */
    public static ArrayList<Integer> getYhqState(byte[] bytes) {
        ArrayList<Integer> mLists = new ArrayList<>();
        // An odd length returns an empty list.
        if (bytes.length % 2 != 0) return mLists;

        int size = bytes.length / 2;
        for (int i = 0; i < size; i++) {
            byte[] mBody = new byte[2];
            int state = 1;
            System.arraycopy(bytes, 2 * i, mBody, 0, 2);
            int value = HexUtil.byteToInt(mBody[0], mBody[1]);
            // 65535 and a low nibble of 0xF both map to state 0. Otherwise the lowest set bit of
            // the low nibble picks the state (1, 2, 4 or 8), and a zero nibble counts as 1.
            // Example: 0x0006 has bit 0 clear and bit 1 set, so it gives 2; 0x000C gives 4.
            if (value != 65535) {
                int temp = value & 0xF;
                if (temp == 0xF) {
                    state = 0;
                } else if ((value & 0x01) == 0X01 || temp == 0x00) {
                    state = 1;
                } else if ((value & 0x02) == 0X02) {
                    state = 2;
                } else if ((value & 0x04) == 0X04) {
                    state = 4;
                } else if ((value & 0x08) == 0X08) {
                    state = 8;
                }
            } else {
                state = 0;
            }
            mLists.add(state);
        }


        return mLists;
    }

}
