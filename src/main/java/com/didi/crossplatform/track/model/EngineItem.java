package com.didi.crossplatform.track.model;

/**
 * One engine event of the cross-platform tracker (a step such as a bundle download: category,
 * name, success, status start/end, duration in ms, error). getA..getE/setA..setE are the library's
 * obfuscated names of the same fields, used by some callers.
 */
public class EngineItem {

    /** The common engine steps: category "engine" and the step's name. */
    public enum CommonIndicator {
        ENGINE_INIT("engine_init"),
        UPDATE_CONFIG("update_config"),
        BUNDLE_HIT("bundle_hit"),
        DOWNLOAD_BUNDLE("download_bundle"),
        UNZIP_BUNDLE("unzip_bundle"),
        DELETE_BUNDLE("delete_bundle"),
        DELETE_ALL_BUNDLE("delete_all_bundle");

        public final String indicatorName;

        CommonIndicator(String indicatorName) {
            this.indicatorName = indicatorName;
        }
    }

    public String category;
    public String name;
    public boolean success;
    public String status;
    public long duration;
    public String errorMsg;
    public int errorCode;

    public String getA() { return category; }
    public void setA(String v) { category = v; }
    public String getB() { return name; }
    public void setB(String v) { name = v; }
    public boolean getC() { return success; }
    public void setC(boolean v) { success = v; }
    public String getD() { return status; }
    public void setD(String v) { status = v; }
    public long getE() { return duration; }
    public void setE(long v) { duration = v; }

    @Override
    public String toString() {
        return "EngineItem{" + category + "/" + name + " " + status + " success=" + success
                + " duration=" + duration + (errorMsg == null || errorMsg.isEmpty() ? "" : " error=" + errorMsg
                + " code=" + errorCode) + "}";
    }
}
