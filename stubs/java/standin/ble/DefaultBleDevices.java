/*
 * Device stand-in set-up: the Bluetooth devices a scan finds when nothing else registered any (a run of the app):
 * a string inverter, a storage inverter, an SD storage unit, a cleaning robot and an optimizer box, each holding a
 * small register set at the addresses of the register database (assets/data/ble_register.json) and its log files.
 * Owner password "111111", installer password "pw1111".
 */
package standin.ble;

import java.nio.charset.StandardCharsets;

final class DefaultBleDevices {
    private DefaultBleDevices() {
    }

    private static BleDeviceStandIn common(String name, String mac, String sn, int typeCode) {
        return BleDeviceStandIn.add(name, mac)
                .setText(4990, 10, sn).set(5000, typeCode)
                .setText(13050, 10, "pw1111").setText(13060, 10, "111111");
    }

    static void add() {
        byte[] day = "26-12-13,0,0,0,0,0,0,120,480,900,1300,1500,1600,1550,1400,1100,700,300,60,0\r\n"
                .getBytes(StandardCharsets.US_ASCII);
        common("SG10RT-STANDIN01", "02:00:00:00:00:01", "A2212345678", 0x2010)
                .set(5001, 100)                       // rated output power 10.0 kW
                .set(5003, 123, 0, 45678)             // daily 12.3 kWh, total 45678 kWh
                .set(5017, 0, 4200)                   // DC power 4200 W
                .set(5031, 0, 4000)                   // active power 4000 W
                .set(5038, 0)                         // running
                .set(5083, 0, 1500).set(5091, 0, 2500) // export 1500 W, load 2500 W
                .set(5100, 1, 2)                      // one fault: code 2
                .set(5144, 0, 456780).set(5150, 0, 0x10)
                .set(13000, 26, 12, 13, 10, 30, 0)    // clock
                .set(13006, 0xCF).setRange(13040, 1, 247).set(13040, 1)
                .set(31999, 1).set(32002, 0, 0x0F)
                .addFileSelectRegister(32000).putFile(0x60, "day.log", day)
                .putFile(0x0101, "run.log", "2026-12-13 10:00 run\r\n".getBytes(StandardCharsets.US_ASCII));
        common("SH5K-STANDIN02", "02:00:00:00:00:02", "B2212345678", 0x0D0A)
                .set(6001, 50).set(6002, 0).set(6010, 0, 2000).set(6035, 55).set(6036, 41).set(6106, 0xCF)
                .set(6100, 26, 12, 13, 10, 30, 0).set(31999, 1).addFileSelectRegister(32000)
                .putFile(209, "charge.log", day);
        common("SD-STANDIN03", "02:00:00:00:00:03", "C2212345678", 0x0B02)
                .set(7001, 30).set(7002, 0).set(7003, 20).set(7004, 18).setText(7070, 10, "C2212345678")
                .set(31999, 1).addFileSelectRegister(32000).putFile(236, "power.log", day);
        common("SN-ROBOT-STANDIN04", "02:00:00:00:00:04", "D2212345678", 0x2C01)
                .set(1, 0x2C01).set(100, 26, 12, 13, 10, 30, 0).set(110, 8, 0, 0, 0).set(114, 16, 0, 0, 0)
                .set(119, 0, 0).set(131, 1);
        BleDeviceStandIn.add("SG-BOX-A2209000001", "02:00:00:00:00:05").set(22512, 0)
                .addFileSelectRegister(22511).addFileReceiveCommand(22511, 1)
                .putFile(2, "sn.txt", "Roof,1000,1,2,0\r\nPV1,A220900001,2\r\n--END--\r\n".getBytes(StandardCharsets.US_ASCII));
    }
}
