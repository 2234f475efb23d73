package com.priberel.libbase.utils;

/**
 * Remembers, per account and cloud, which one-off steps the user has been through (such as the GDPR dialog of the
 * login), in the app preferences.
 */
public class OperateTool {
    private final String prefix;

    private OperateTool(String account, String cloudId) {
        prefix = "operated_" + account + "_" + cloudId + "_";
    }

    public static OperateTool getInstance(String account, String cloudId) {
        return new OperateTool(account, cloudId);
    }

    public boolean isOperated(String key) {
        return SpUtils.getBoolean(prefix + key, false);
    }

    public void operate(String key) {
        SpUtils.putBoolean(prefix + key, true);
    }
}
