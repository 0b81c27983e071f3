/*
 * Download listener; the file download callback reports progress as a whole-number percentage.
 */
package com.didi.payment.base.net;

public interface DownCallback {
    /**
     * http请求已完成
     */
    void onSuccess();

    /**
     * http请求未成功
     */
    void onFailure();

    /**
     * http请求进度
     */
    void onProgress(int progress);
}
