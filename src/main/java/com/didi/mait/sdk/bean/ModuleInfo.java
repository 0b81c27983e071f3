package com.didi.mait.sdk.bean;

/**
 * An installed module of an app: name, version, and the directory its files were unzipped to
 * (appDir/moduleName/version).
 */
public class ModuleInfo {
    public long id;
    public String moduleName;
    public String version;
    public String moduleDir;
    public boolean lazy;

    public ModuleInfo(String appDir, BundleConfig.Module module) {
        if (module != null) {
            id = module.id;
            moduleName = module.moduleName;
            version = module.version;
            lazy = module.lazy_download == 1;
            moduleDir = appDir + "/" + module.moduleName + "/" + module.version;
        }
    }

    @Override
    public String toString() {
        return "ModuleInfo{moduleName='" + moduleName + "', version='" + version + "', moduleDir='" + moduleDir + "'}";
    }
}
