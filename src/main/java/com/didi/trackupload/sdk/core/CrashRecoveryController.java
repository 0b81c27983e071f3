/*
 * Offers one process-wide instance, created on first use through the holder class, whose one job
 * is to queue an UploadCacheTask on the core thread so that cached data is uploaded off the
 * caller's thread.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.utils.TrackLog;

/**
 * 用来进行crash恢复处理的工具类
 */
public class CrashRecoveryController {

    private static class SingletonHolder {
        static CrashRecoveryController instance = new CrashRecoveryController();
    }

    public static CrashRecoveryController getInstance() {
        return SingletonHolder.instance;
    }

    private CrashRecoveryController() {
    }

    /**
     * 在核心线程上执行缓存上传任务
     */
    public final void runUploadCache() {
        TrackLog.info("TrackCrashRecovery", "run UploadCacheTask");
        CoreThread.post(new UploadCacheTask());
    }
}
