package com.didichuxing.upgrade.bean;

public class DownloadEntity {
    public String                   downloadUrl;
    public String                   patchMd5;
    public String                   apkMd5;
    public long                     requiredSpace;
    public boolean                  isFullUpdate;

    /**
     * Builder
     */
    public static class Builder {

        public final DownloadEntity entity = new DownloadEntity();
    }
}
