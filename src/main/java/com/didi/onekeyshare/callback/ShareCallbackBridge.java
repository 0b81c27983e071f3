package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * Holds the callback of the share in progress, for the platform's answer that arrives later in
 * another component (the WeChat entry activity). Without one, results go nowhere.
 */
public final class ShareCallbackBridge {
    private static final ShareCallbackBridge INSTANCE = new ShareCallbackBridge();
    private static final ICallback.IPlatformShareCallback NONE = new ICallback.IPlatformShareCallback() {
        @Override
        public void onComplete(SharePlatform platform) {
        }

        @Override
        public void onError(SharePlatform platform) {
        }

        @Override
        public void onCancel(SharePlatform platform) {
        }
    };

    private ICallback.IPlatformShareCallback callback;

    private ShareCallbackBridge() {
    }

    public static ShareCallbackBridge getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(ICallback.IPlatformShareCallback callback) {
        this.callback = callback;
    }

    /** The callback of the share in progress, or one that ignores the result; never null. */
    public synchronized ICallback.IPlatformShareCallback getPlatformShareCallback() {
        return callback != null ? callback : NONE;
    }
}
