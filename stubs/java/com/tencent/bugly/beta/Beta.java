/*
 * Stand-in for the Tencent Bugly SDK's in-app upgrade, written from the app's calls. There is no upgrade server: a
 * check finds no new version, so getUpgradeInfo() stays null and no download starts.
 */
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.ui.UILifecycleListener;

public class Beta {
    public static long initDelay;
    public static long upgradeCheckPeriod;
    public static boolean autoCheckUpgrade;
    public static int upgradeDialogLayoutId;
    public static UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;

    private static final DownloadTask TASK = new DownloadTask();

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    public static void checkUpgrade(boolean manual, boolean silence) {
    }

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static void startDownload() {
    }

    public static void cancelDownload() {
    }

    public static DownloadTask getStrategyTask() {
        return TASK;
    }

    /** The download of a new version: none is ever started here, so it stays in its first state. */
    public static class DownloadTask {
        public int getStatus() {
            return 0;
        }
    }
}
