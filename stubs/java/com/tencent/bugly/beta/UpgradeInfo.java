/* Stand-in for the Tencent Bugly SDK's upgrade information, with the fields the app reads. */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String imageUrl;
    public String versionName;
    public int versionCode;
    public long fileSize;
    public long publishTime;
    public String newFeature;
    public int upgradeType;
}
