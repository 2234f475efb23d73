/*
 * Device stand-in set-up: the Bluetooth devices a scan finds when nothing else registered any (a run of the app):
 * a string inverter, a storage inverter, an SD storage unit, a cleaning robot and an optimizer box, each holding a
 * small register set at the addresses of the register database (assets/data/ble_register.json) and its log files.
 * Their names begin as the direct login lists them (SG, SN). Owner password "111111", installer password "pw1111".
 * The history logs are binary, as the modules read them when the device announces data format 1 (register 31999):
 * record count (4), record length (2), for a day curve FF, start hour and interval in minutes, then records of time
 * bytes (one a field, year from 2000) and values.
 */
package standin.ble;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class DefaultBleDevices {
    private DefaultBleDevices() {
    }

    private static BleDeviceStandIn common(String name, String mac, String sn, int typeCode) {
        return BleDeviceStandIn.add(name, mac)
                .setText(4990, 10, sn).set(5000, typeCode)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111");
    }

    /** A binary log: records of timeLen one-byte time fields followed by values of valueLen bytes. */
    static byte[] log(int timeLen, int valueLen, int[] curveHeader, int[]... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int recordLen = timeLen + (records[0].length - timeLen) * valueLen;
        out.write(0);
        out.write(0);
        out.write(records.length >> 8);
        out.write(records.length);
        out.write(recordLen >> 8);
        out.write(recordLen);
        for (int b : curveHeader) {
            out.write(b);
        }
        for (int[] record : records) {
            for (int i = 0; i < record.length; i++) {
                for (int k = (i < timeLen ? 1 : valueLen) - 1; k >= 0; k--) {
                    out.write(record[i] >> (8 * k));
                }
            }
        }
        return out.toByteArray();
    }

    /** Count values from first, each step more. */
    private static int[] series(int year, int month, int count, int first, int step) {
        int[] record = new int[(month > 0 ? 2 : 1) + count];
        record[0] = year;
        if (month > 0) {
            record[1] = month;
        }
        for (int i = 0; i < count; i++) {
            record[record.length - count + i] = first + step * i;
        }
        return record;
    }

    static void add() {
        // two days of the power curve from 05:00, hourly, in % of rated power (the last two bytes close a record)
        int[][] days = {new int[]{26, 12, 12, 0, 4, 12, 25, 38, 50, 58, 60, 55, 44, 30, 18, 8, 2, 0, 0, 0},
                new int[]{26, 12, 13, 0, 5, 15, 30, 45, 60, 70, 72, 68, 55, 40, 25, 10, 3, 0, 0, 0}};
        byte[] day = log(3, 1, new int[]{0xFF, 5, 60}, days);
        // daily yields of two months, monthly of two years, yearly from 2022 (0.1 kWh)
        byte[] month = log(2, 4, new int[0], series(26, 11, 31, 100, 5), series(26, 12, 31, 120, 4));
        byte[] year = log(1, 4, new int[0], series(25, 0, 12, 3000, 100), series(26, 0, 12, 3200, 100));
        byte[] total = log(1, 4, new int[0], series(22, 0, 5, 40000, 2500));
        common("SG10RT-STANDIN01", "02:00:00:00:00:01", "A2212345678", 0x2010)
                .set(5001, 100)                       // rated output power 10.0 kW
                .set(5003, 123, 0, 45678)             // daily 12.3 kWh, total 45678 kWh
                .set(5017, 0, 4200)                   // DC power 4200 W
                .set(5031, 0, 4000)                   // active power 4000 W
                .set(5038, 0)                         // running
                .set(5083, 0, 1500).set(5091, 0, 2500) // export 1500 W, load 2500 W
                .set(5100, 1, 2)                      // one fault: code 2
                .set(5144, 456780 >> 16, 456780).set(5150, 0, 0x10)
                .set(13000, 2026, 12, 13, 10, 30, 0)  // clock
                .setText(5300, 15, "ARM_SG10RT_V11").setText(5315, 15, "DSP_SG10RT_V11") // firmware versions
                .setText(5400, 8, "SG10RT")           // model
                .set(13006, 0xCF).setRange(13040, 1, 247).set(13040, 1)
                .set(31999, 1).set(32002, 0, 0x0F)
                .addFileSelectRegister(32000).putFile(0x60, "day.log", day).putFile(0x70, "month.log", month)
                .putFile(0x80, "year.log", year).putFile(0x90, "total.log", total)
                .putFile(0x0101, "run.log", "2026-12-13 10:00 run\r\n".getBytes(StandardCharsets.US_ASCII));
        common("SG-SH5K-STANDIN02", "02:00:00:00:00:02", "B2212345678", 0x0D0A)
                .set(6001, 50).set(6010, 0, 2000).set(6025, 0, 55, 0, 41).set(6106, 0xCF)
                .set(6033, 0, 301).set(6044, 1)       // in fault (U32), its alarm word's bit 0 (code 0x27) set
                .set(6100, 2026, 12, 13, 10, 30, 0).setText(5300, 15, "ARM_SH5K_V12").setText(5315, 15, "DSP_SH5K_V12").set(31999, 1).addFileSelectRegister(32000)
                .putFile(209, "charge.log", day).putFile(210, "discharge.log", day)
                .putFile(211, "month_charge.log", month).putFile(212, "month_discharge.log", month)
                .putFile(213, "year_charge.log", year).putFile(214, "year_discharge.log", year)
                .putFile(215, "total_charge.log", total).putFile(216, "total_discharge.log", total);
        common("SG-SD-STANDIN03", "02:00:00:00:00:03", "C2212345678", 0x0B02)
                .set(7001, 30).set(7003, 301).set(7021, 0, 47, 0, 33).setText(7070, 10, "C2212345678")
                .set(7110, 1, 2, 1)                   // in fault: one fault, code 2 for reason 1 (grid fault)
                .set(31999, 1).addFileSelectRegister(32000).putFile(236, "power.log", log(3, 2, new int[]{0xFF, 5, 60}, days));
        common("SN-ROBOT-STANDIN04", "02:00:00:00:00:04", "D2212345678", 0x2C01)
                .set(1, 0x2C01).set(100, 2026, 12, 13, 10, 30, 0)
                // last start 26-12-13 08:00:00 and stop 16:00:00, a byte a field; no alarm
                .set(110, 26 << 8 | 12, 13 << 8 | 8, 0).set(113, 26 << 8 | 12, 13 << 8 | 16, 0).set(116, 0, 0)
                .set(131, 1);
        BleDeviceStandIn.add("SG-BOX-A2209000001", "02:00:00:00:00:05").set(22512, 0)
                .addFileSelectRegister(22511).addFileReceiveCommand(22511, 1)
                .putFile(2, "sn.txt", "Roof,1000,1,2,0\r\nPV1,A220900001,2\r\n--END--\r\n".getBytes(StandardCharsets.US_ASCII));
    }
}
