/*
 * Plain data holder with three public mutable fields and no checks; the no-argument constructor
 * leaves all three null.
 */
package com.didi.hummer.adapter.tracker;

/** Which module/version a page url belongs to. */
public class BundleInfo {
    public String url;
    public String moduleName;
    public String moduleVersion;

    public BundleInfo() {
    }

    public BundleInfo(String url, String moduleName, String moduleVersion) {
        this.url = url;
        this.moduleName = moduleName;
        this.moduleVersion = moduleVersion;
    }
}
