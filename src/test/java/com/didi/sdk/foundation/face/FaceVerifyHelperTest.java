package com.didi.sdk.foundation.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.business.api.FaceVerifyServiceProvider.FaceSetupParams;
import com.didi.sdk.business.api.FaceVerifyServiceProvider.UserFaceVerifyResult;

import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.InitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Face verification job: a verification request reports the face SDK's result to the caller (this build has no
 * detection engine, so it ends as "detection engine failed" for the caller's session); token-invalid results are told apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceVerifyHelperTest {

    /** The host app's DriverTheOne config, as the app sets it at start; only the application is needed here. */
    static void setHostApplication() {
        Application app = RuntimeEnvironment.getApplication();
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class<?>[]{InitConfig.class}, (proxy, m, args) -> {
                    Class<?> t = m.getReturnType();
                    if (m.getName().equals("getApplication")) return app;
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == String.class) return "";
                    return null;
                }));
    }

    @Test
    public void verificationResultReachesTheCaller() {
        setHostApplication();
        List<UserFaceVerifyResult> results = new ArrayList<>();
        FaceSetupParams params = new FaceSetupParams.Builder().setBizCode(5).setSessionId("s-1").setAccessToken("tok").build();

        FaceVerifyHelper.INSTANCE.startUserFaceVerify(params, results::add);
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        UserFaceVerifyResult r = results.get(0);
        assertEquals("s-1", r.message);
        assertEquals(108, r.bizCode);
        assertEquals(1, r.resultCode);
        assertEquals(6, r.status);
        assertFalse(FaceVerifyHelper.INSTANCE.isSuccess(r));
        assertFalse(FaceVerifyHelper.INSTANCE.isTokenInvalid(r));

        r.status = 1; // USER_TOKEN_INVALIDATE is result code 1, sub code 1
        assertTrue(FaceVerifyHelper.INSTANCE.isTokenInvalid(r));
        assertFalse(FaceVerifyHelper.INSTANCE.isTokenInvalid(null));
        r.resultCode = 3;
        assertTrue(FaceVerifyHelper.INSTANCE.isSuccess(r));
        assertFalse(FaceVerifyHelper.INSTANCE.isTokenInvalid(r));
    }
}
