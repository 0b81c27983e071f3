package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

/** Callbacks of a share: the result of one platform, or of the H5 share panel. */
public interface ICallback {

    /** Result of a share on one platform. */
    interface IShareCallback {
        void onComplete(SharePlatform platform);

        void onError(SharePlatform platform);

        void onCancel(SharePlatform platform);

        /** The share was cancelled before a platform was picked (the share panel was closed). */
        default void onCancel() {
        }
    }

    /** Result of a share that a platform (e.g. WeChat) carried out. */
    interface IPlatformShareCallback extends IShareCallback, ICallback {
        /** The share could not be started (app missing, nothing to share ...). */
        default void onFail(SharePlatform platform) {
            onError(platform);
        }
    }

    /** Also wants the platform's error code. */
    interface IPlatformShareCallback2 extends IPlatformShareCallback {
        void onErrorWithCode(SharePlatform platform, int errorCode);

        default void onFailWithCode(SharePlatform platform, int errorCode) {
            onErrorWithCode(platform, errorCode);
        }
    }

    /**
     * Result of a share from the H5 share panel; the library's obfuscated names: a = complete,
     * b = error, c = cancel, a() = the page asks to be reloaded.
     */
    interface IH5ShareCallback extends ICallback {
        void a(SharePlatform platform);

        void b(SharePlatform platform);

        void c(SharePlatform platform);

        void a();
    }
}
