package com.didi.crossplatform.track.model;

/**
 * Who reports (sdk, engine, app, module, page) for a PTracker. getA..getH/setA..setH are the
 * library's obfuscated names of some of these fields, used by some callers.
 */
public class TrackConfig {
    public String trackId;
    public String sdkName;
    public String sdkType;
    public String sdkVersion;
    public String engineName;
    public String engineVersion;
    public String appId;
    public String appName;
    public String appVersion;
    public String moduleName;
    public String moduleVersion;
    public String pageName;
    public String pageId;
    public String pageUrl;

    public String getA() { return engineName; }
    public void setA(String v) { engineName = v; }
    public String getB() { return engineVersion; }
    public void setB(String v) { engineVersion = v; }
    public String getC() { return trackId; }
    public void setC(String v) { trackId = v; }
    public String getD() { return sdkName; }
    public void setD(String v) { sdkName = v; }
    public String getE() { return sdkVersion; }
    public void setE(String v) { sdkVersion = v; }
    public String getF() { return pageName; }
    public void setF(String v) { pageName = v; }
    public String getG() { return moduleVersion; }
    public void setG(String v) { moduleVersion = v; }
    public String getH() { return pageId; }
    public void setH(String v) { pageId = v; }

    @Override
    public String toString() {
        return "TrackConfig{track=" + trackId + " sdk=" + sdkName + "/" + sdkType + " " + sdkVersion
                + " engine=" + engineName + " " + engineVersion + " app=" + appId + "/" + appName + " " + appVersion
                + " module=" + moduleName + " " + moduleVersion + " page=" + pageName + " " + pageId + " " + pageUrl + "}";
    }
}
