/*
 * Bridges the login library's face check to the app's face verification service. verifyFace builds
 * setup params from the session id and access token in the given FaceParam. It starts verification
 * with a lambda that, when the result arrives, passes the result's bizCode back through the
 * library's FaceCallback. Errors thrown by that callback are logged, not rethrown.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import com.didi.sdk.business.api.FaceVerifyServiceProvider;
import com.didi.sdk.foundation.passport.PassportSpiDeps;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;

class InitConfigForFaceLogin implements LoginListeners.FaceListener {
    @Override
    public final void verifyFace(FaceParam faceParam, LoginListeners.FaceCallback callback) {
        // Only the session id and access token vary per call. The biz code is the same for every
        // request.
        FaceVerifyServiceProvider.FaceSetupParams params = new FaceVerifyServiceProvider.FaceSetupParams.Builder()
                .setBizCode(30061)
                .setSessionId(faceParam.getSessionId())
                .setAccessToken(faceParam.getAccessToken())
                .build();
        // The result comes back later through the lambda, so the callback is invoked from inside
        // the face service's result delivery.
        PassportSpiDeps.INSTANCE.faceVerifyServiceLazy().startFaceVerify(params,
                (FaceVerifyServiceProvider.UserFaceVerifyResult result) -> handleFaceResult(callback, result));
    }

    private static void handleFaceResult(LoginListeners.FaceCallback callback,
                                         FaceVerifyServiceProvider.UserFaceVerifyResult result) {
        // Any exception from the passport callback is caught and logged at debug level, so it does
        // not escape into the face service.
        try {
            callback.onResult(result.bizCode);
        } catch (Exception e) {
            PassportSpiDeps.INSTANCE.logServiceLazy().logDebug(
                    "InitConfigForFaceLogin -> Failed to pass face recognize result to passport. "
                            + e.getLocalizedMessage()
            );
        }
    }
}
