/*
 * Mutable holder for one app's package name, label, version code and version name, and its install
 * and last-update times. toString prints every field, with the label under the key name.
 */
package com.valrelin.gather.model;

public class GatherSDKAppInfo {

    public CharSequence packageName;
    public CharSequence appName;
    public int versionCode;
    public CharSequence versionName;
    public long firstInstallTime;
    public long lastUpdateTime;

    @Override
    public String toString() {
        return "AppInfo{" +
               "packageName='" + packageName + '\'' +
               ", name='" + appName + '\'' +
               ", versionCode=" + versionCode +
               ", versionName='" + versionName + '\'' +
               ", firstInstallTime=" + firstInstallTime +
               ", lastUpdateTime=" + lastUpdateTime +
               '}';
    }
}
