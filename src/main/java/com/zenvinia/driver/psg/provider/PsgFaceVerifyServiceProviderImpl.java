/*
 * Starts face verification from the current top activity if camera permission is held, and
 * otherwise shows a permission dialog that can open the app's settings. The caller's callback is
 * wrapped so that, after the caller receives the result, a result that FaceVerifyHelper judges to
 * carry an invalid token logs the driver out through PassportCenter.
 */
package com.zenvinia.driver.psg.provider;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.FaceVerifyServiceProvider;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.face.FaceVerifyHelper;
import com.didi.sdk.foundation.passport.PassportCenter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.util.PermissionHelper;
import com.zenvinia.rider.R;

@ServiceProvider(authors = 100)
public class PsgFaceVerifyServiceProviderImpl implements FaceVerifyServiceProvider {

    @Override
    public final void startFaceVerify(@NonNull FaceSetupParams setupParams, @Nullable UserFaceVerifyCallback callback) {
        startFaceVerify2(setupParams, callback);
    }

    private void startFaceVerify2(FaceSetupParams setupParams, UserFaceVerifyCallback callback) {
        AppCompatActivity activity = ContextProviderService.getInstance().getTopActivity();
        // With no top activity the request is dropped and the callback is never called.
        if (activity != null) {
            if (PermissionHelper.checkCameraPermission(activity, 120)) {
                // A null callback is left unwrapped, so the token check and logout do not run.
                UserFaceVerifyCallback callbackWrapper = callback != null ? new CallbackWrapper(callback) : null;
                FaceVerifyHelper.INSTANCE.startUserFaceVerify(setupParams, callbackWrapper);
            } else {
                // Only the dialog is shown; verification is not restarted once permission is
                // granted.
                requestCameraPermission(activity);
            }
        }
    }

    private void requestCameraPermission(@Nullable Activity activity) {
        if (activity == null) {
            activity = ContextProviderService.getInstance().getTopActivity();
        }
        if (activity != null) {
            // An effectively final copy for the anonymous listener, since the parameter is
            // reassigned above.
            Activity target = activity;
            PermissionHelper.showPermissionDialog(activity,
                    activity.getString(R.string.driver_sdk_permission_description_camera),
                    false, new PermissionHelper.RequestPermissionRationaleListener() {
                        @Override
                        public final void onGoToSettings() {
                            PermissionHelper.openAppSettings(target);
                        }

                        @Override
                        public final void onCancel() {
                        }
                    });
        }
    }

    private static class CallbackWrapper implements UserFaceVerifyCallback {
        private UserFaceVerifyCallback callback;

        public CallbackWrapper(@NonNull UserFaceVerifyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleCallback(@NonNull UserFaceVerifyResult result) {
            // The caller is notified before the logout happens.
            callback.handleCallback(result);
            if (FaceVerifyHelper.INSTANCE.isTokenInvalid(result)) {
                LogService.getInstance().logError("FaceVerifyServiceImpl -> ", "logout. (ticket expired！)");
                PassportCenter.logout(null);
            }
        }
    }
}
