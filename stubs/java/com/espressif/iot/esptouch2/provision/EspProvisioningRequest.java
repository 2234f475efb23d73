// Stand-in for the Espressif EspTouch v2 library (com.espressif.iot.esptouch2), written from the app's calls:
// nothing is broadcast.
package com.espressif.iot.esptouch2.provision;

import android.content.Context;

import java.io.Serializable;

/** What provisioning sends: the network's SSID, BSSID and password, an AES key and reserved data. */
public class EspProvisioningRequest implements Serializable {
    public final byte[] ssid;
    public final byte[] bssid;
    public final byte[] password;
    public final byte[] aesKey;
    public final byte[] reservedData;

    private EspProvisioningRequest(Builder b) {
        ssid = b.ssid;
        bssid = b.bssid;
        password = b.password;
        aesKey = b.aesKey;
        reservedData = b.reservedData;
    }

    public static class Builder {
        private byte[] ssid;
        private byte[] bssid;
        private byte[] password;
        private byte[] aesKey;
        private byte[] reservedData;

        public Builder(Context context) {
        }

        public Builder setSSID(byte[] ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setBSSID(byte[] bssid) {
            if (bssid != null && bssid.length != 6) {
                throw new IllegalArgumentException("Invalid BSSID data");
            }
            this.bssid = bssid;
            return this;
        }

        public Builder setPassword(byte[] password) {
            if (password != null && password.length > 64) {
                throw new IllegalArgumentException("Password length is greater than 64");
            }
            this.password = password;
            return this;
        }

        public Builder setAESKey(byte[] aesKey) {
            if (aesKey != null && aesKey.length != 16) {
                throw new IllegalArgumentException("AES Key must be null or 16 bytes");
            }
            this.aesKey = aesKey;
            return this;
        }

        public Builder setReservedData(byte[] data) {
            if (data != null && data.length > 64) {
                throw new IllegalArgumentException("ReservedData length is greater than 64");
            }
            this.reservedData = data;
            return this;
        }

        public EspProvisioningRequest build() {
            if (bssid == null) {
                throw new IllegalArgumentException("BSSID is required");
            }
            return new EspProvisioningRequest(this);
        }
    }
}
