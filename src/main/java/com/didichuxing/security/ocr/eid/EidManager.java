/*
 * Counts eID failures process-wide; the limit is reached at failRetryTime + 1 failures, so at one
 * when failRetryTime is 0.
 */
package com.didichuxing.security.ocr.eid;

public class EidManager {
    public static int degradeFailCount = 0;// 降级失败次数

    public static void increaseDegradeFail() {
        degradeFailCount += 1;
    }

    /**
     * @param failRetryTime 重试次数
     */
    public static boolean isDegradeFailLimit(int failRetryTime) {
        return degradeFailCount >= (failRetryTime + 1);
    }
}
