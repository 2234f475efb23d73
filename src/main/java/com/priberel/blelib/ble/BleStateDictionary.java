/*
 * Maps the numeric codes the box reports in two registers to readable texts for the log. Each
 * dictionary is filled once from a flat list of code and text pairs and then only read.
 */
package com.priberel.blelib.ble;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the box's state registers, for the log.
 */
public class BleStateDictionary {
    /** The box state register (22512). */
    public static final BleStateDictionary BOX_STATE = new BleStateDictionary(
            "0", "requesting the SN list", "1", "SN list received", "2", "sending the SNs", "3", "SNs sent",
            "4", "checking communication", "5", "communication check done", "6", "starting the optimizers",
            "7", "optimizers started");
    /** The result register (22515) during upload and communication check. */
    public static final BleStateDictionary dictionary = new BleStateDictionary(
            "0", "failed", "1", "in progress", "4", "accepted", "5", "checking", "6", "check failed");

    private final Map<String, String> values = new HashMap<>();

    /**
     * Reads the arguments as alternating code and text. An odd last argument has no text and is
     * skipped. A repeated code keeps its later text.
     */
    private BleStateDictionary(String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
    }

    public String getValueByKey(String key) {
        String value = values.get(key);
        // An unknown code comes back unchanged, so a 3 in the result register logs as "3" rather
        // than null.
        return value == null ? key : value;
    }
}
