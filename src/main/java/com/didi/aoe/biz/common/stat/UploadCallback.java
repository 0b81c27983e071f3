package com.didi.aoe.biz.common.stat;

/** Result of a FileUploader upload, told on the UI thread. */
public interface UploadCallback {

    /** The file is stored; key is the last path segment of its url. */
    void onSuccess(String key);

    /** The upload failed (code -1); message is the error or the server's answer. */
    void onFailure(int code, String message);
}
