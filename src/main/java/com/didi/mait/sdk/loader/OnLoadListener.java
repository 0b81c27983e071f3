package com.didi.mait.sdk.loader;

import com.didi.mait.sdk.bean.BundleResult;

public interface OnLoadListener {
    /**
     * Called before the bundle is read; false when the load is queued until the app is installed.
     */
    void onLoadPrepared(boolean prepared);

    void onLoadSucceed(BundleResult bundleResult);

    /**
     * Failure is reported with the exception that stopped the load.
     */
    void onLoadFailed(Exception e);
}
