package com.didi.mait.sdk.bean;

/**
 * A loaded bundle entry: the JS text and the file it was read from (renderers pass the path on as
 * the source url).
 */
public class BundleResult {
    public String jsContent;
    public String jsFilePath;

    public BundleResult() {
    }

    public BundleResult(String jsContent, String jsFilePath) {
        this.jsContent = jsContent;
        this.jsFilePath = jsFilePath;
    }

    @Override
    public String toString() {
        return "BundleResult{jsFilePath='" + jsFilePath + "', jsContent length="
                + (jsContent == null ? 0 : jsContent.length()) + '}';
    }
}
