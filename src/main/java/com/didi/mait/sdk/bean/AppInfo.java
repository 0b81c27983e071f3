package com.didi.mait.sdk.bean;

import java.util.List;

/**
 * An installed app: id, directory, bundle version and its modules (null when the config lists
 * none).
 */
public class AppInfo {
    public String appId;
    public String appDir;
    public String version;
    public List<ModuleInfo> moduleInfos;

    public AppInfo(String appId, String appDir, String version) {
        this.appId = appId;
        this.appDir = appDir;
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppInfo{appId='" + appId + "', version='" + version + "', modules=" + moduleInfos + '}';
    }
}
