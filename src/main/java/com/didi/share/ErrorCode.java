package com.didi.share;

/** Reasons a share failed before reaching the platform. */
public final class ErrorCode {
    private ErrorCode() {
    }

    public static final int APP_NOT_INSTALLED = -1001;
    public static final int APP_VERSION_TOO_LOW = -1002;
    public static final int SHARE_CONTENT_EMPTY = -1003;
    public static final int IMAGE_DOWNLOAD_FAILED = -1004;
    public static final int NOT_INSTALLED = APP_NOT_INSTALLED;
    public static final int VERSION_UNSUPPORTED = APP_VERSION_TOO_LOW;
}
