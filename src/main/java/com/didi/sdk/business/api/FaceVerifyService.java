/*
 * Starts face liveness checks by forwarding the setup parameters and callback to a
 * FaceVerifyServiceProvider fetched through ServiceLoader into a lazily created shared instance.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 人脸活体检测服务
 */
public final class FaceVerifyService implements FaceVerifyServiceProvider {

    private static final class Singleton {

        static final FaceVerifyService instance = new FaceVerifyService();
    }

    public static final FaceVerifyService getInstance() {
        return Singleton.instance;
    }

    private final FaceVerifyServiceProvider faceVerifyProvider
            = ServiceLoader.a(FaceVerifyServiceProvider.class).a();

    private FaceVerifyService() {
    }

    /**
     * With no provider the request is dropped and the callback never fires, so a caller waiting on
     * it would wait forever.
     */
    @Override
    public final void startFaceVerify(final FaceSetupParams setupParams, final UserFaceVerifyCallback callback) {
        if (faceVerifyProvider != null) {
            faceVerifyProvider.startFaceVerify(setupParams, callback);
        }
    }
}
