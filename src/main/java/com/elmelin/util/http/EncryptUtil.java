package com.elmelin.util.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.elmelin.util.common.Md5Utils;

import java.util.UUID;

/**
 * Request keys that depend on the server's clock. {@link #setCurrentTime(String)} takes the
 * server time (milliseconds) fetched at start; until a usable time is known
 * {@link #isValidTime()} is true and callers send the app's fixed key.
 */
public class EncryptUtil {
    private static final EncryptUtil INSTANCE = new EncryptUtil();

    private long serverTime = -1;
    private long elapsedAtSet;

    private EncryptUtil() {
    }

    public static EncryptUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the server time; a text that is no number (the caller's "validTime" marker after a
     * failed fetch) clears it.
     */
    public synchronized void setCurrentTime(String time) {
        long value = -1;
        if (!TextUtils.isEmpty(time)) {
            try {
                value = Long.parseLong(time.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        serverTime = value;
        elapsedAtSet = SystemClock.elapsedRealtime();
    }

    /**
     * True while no server time is known.
     */
    public synchronized boolean isValidTime() {
        return serverTime < 0;
    }

    /**
     * The server's clock now, or the phone's when none is known.
     */
    public synchronized long getServerTimeMillis() {
        if (serverTime < 0) {
            return System.currentTimeMillis();
        }
        return serverTime + (SystemClock.elapsedRealtime() - elapsedAtSet);
    }

    /**
     * A key bound to the current server minute.
     */
    public String getAppKey() {
        return Md5Utils.getMd5(String.valueOf(getServerTimeMillis() / 60000L));
    }

    /**
     * A fresh key per request for the user: the MD5 of the user id, the server time and a random
     * UUID.
     */
    public String getRandomKey(String userId) {
        return Md5Utils.getMd5((userId == null ? "" : userId) + getServerTimeMillis() + UUID.randomUUID());
    }
}
