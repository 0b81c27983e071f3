package com.didi.mait.sdk.loader;

import com.didi.mait.sdk.bean.BundleResult;

public interface OnLoadListener {
    void onLoadSuccess(BundleResult bundleResult);
    /**
     * Failure is reported as a RuntimeException rather than a checked exception.
     */
    void onLoadFailure(RuntimeException e);
}
