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
    /**
     * A response with patch info downloads the patch (checked against patchMd5), otherwise the
     * full apk. apkMd5 is always the md5 of the final apk.
     */
    public static DownloadEntity fromUpdateResponse(UpdateResponse response) {
        DownloadEntity entity = new DownloadEntity();
        entity.apkMd5 = response.md5;
        entity.requiredSpace = response.packageSize;
        if (response.patchInfo != null && response.patchInfo.url != null && response.patchInfo.url.length() > 0) {
            entity.downloadUrl = response.patchInfo.url;
            entity.patchMd5 = response.patchInfo.md5;
            entity.isFullUpdate = false;
        } else {
            entity.downloadUrl = response.downloadUrl;
            entity.isFullUpdate = true;
        }
        return entity;
    }

    public static class Builder {

        public final DownloadEntity entity = new DownloadEntity();
    }
}
