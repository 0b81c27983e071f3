package com.didichuxing.upgrade.bean;

import java.io.File;

/**
 * The upgrade server's answer: an error (errno/errmsg) or the offered version with its texts,
 * download address and checksums. apkFile is set once the package is downloaded.
 */
public class UpdateResponse {

    public int errno;
    public String errmsg;
    public boolean hasUpdate;
    public boolean isForce;
    public boolean forceUpdate;
    public String title;
    public String message;
    public String content;
    public String buttonText;
    public String confirmText;
    public String cancelText;
    public String downloadUrl;
    public String backupUrl;
    public String fileName;
    public String packageName;
    public String md5;
    public String sha256;
    public long packageSize;
    public String version;
    public int versionCode;
    public int taskId;
    public int updateType;
    public int versionId;
    public PatchInfo patchInfo;
    public File apkFile;

    public UpdateResponse() {
    }

    public UpdateResponse(int errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }

    /** A patch to apply to the installed package instead of a full download. */
    public static class PatchInfo {
        public String url;
        public String md5;
        public long size;
    }

    public static class Builder {
        private final UpdateResponse r = new UpdateResponse();

        public Builder setErrNo(int errNo) {
            r.errno = errNo;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            r.errmsg = errMsg;
            return this;
        }

        public Builder setAbnContent(String text) {
            r.content = text;
            r.message = text;
            return this;
        }

        public Builder setAbnIgnore(String text) {
            r.cancelText = text;
            return this;
        }

        public Builder setAbnTitle(String text) {
            r.title = text;
            return this;
        }

        public Builder setAbnUpdate(String text) {
            r.buttonText = text;
            r.confirmText = text;
            return this;
        }

        public Builder setForce(boolean force) {
            r.isForce = force;
            r.forceUpdate = force;
            return this;
        }

        public Builder setNeedUpdate(boolean needUpdate) {
            r.hasUpdate = needUpdate;
            return this;
        }

        public Builder setPackageMd5(String md5) {
            r.md5 = md5;
            return this;
        }

        public Builder setPackageSize(long size) {
            r.packageSize = size;
            return this;
        }

        private PatchInfo patch() {
            if (r.patchInfo == null) {
                r.patchInfo = new PatchInfo();
            }
            return r.patchInfo;
        }

        public Builder setPatchMd5(String md5) {
            if (md5 != null && !md5.isEmpty()) {
                patch().md5 = md5;
            }
            return this;
        }

        public Builder setPatchSize(long size) {
            if (size > 0) {
                patch().size = size;
            }
            return this;
        }

        public Builder setPatchUrl(String url) {
            if (url != null && !url.isEmpty()) {
                patch().url = url;
            }
            return this;
        }

        public Builder setTaskId(int taskId) {
            r.taskId = taskId;
            return this;
        }

        public Builder setUpdateType(int type) {
            r.updateType = type;
            return this;
        }

        /** The download address; the file name is its last path segment. */
        public Builder setUpdateUrl(String url) {
            r.downloadUrl = url;
            if (url != null && url.lastIndexOf('/') >= 0) {
                String name = url.substring(url.lastIndexOf('/') + 1);
                int q = name.indexOf('?');
                r.fileName = q >= 0 ? name.substring(0, q) : name;
            }
            return this;
        }

        public Builder setVersion(String version) {
            r.version = version;
            return this;
        }

        public Builder setVersionCode(int code) {
            r.versionCode = code;
            return this;
        }

        public Builder setVersionId(int id) {
            r.versionId = id;
            return this;
        }

        public UpdateResponse build() {
            return r;
        }
    }
}
