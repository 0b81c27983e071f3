package com.didi.sdk.foundation.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.business.api.FaceVerifyServiceProvider.FaceSetupParams;
import com.didi.sdk.business.api.FaceVerifyServiceProvider.UserFaceVerifyResult;
import com.didichuxing.diface.FaceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Face verification job: a verification request runs the face check on the app's face host (guide request, detection
 * page) and reports its result to the caller for the caller's session; token-invalid results are told apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.zenvinia.rider.HostShadows.ShadowReLinkerInstance.class, com.zenvinia.rider.HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FaceVerifyHelperTest {

    @Test
    public void verificationResultReachesTheCaller() throws Exception {
        List<UserFaceVerifyResult> results = new CopyOnWriteArrayList<>();
        FaceSetupParams params = new FaceSetupParams.Builder().setBizCode(5).setSessionId("s-1").setAccessToken("tok").build();

        FaceServer face = new FaceServer();
        try {
            FaceVerifyHelper.INSTANCE.startUserFaceVerify(params, results::add);
            face.runUntil(() -> !results.isEmpty());
        } finally {
            face.close();
        }
        assertTrue(face.paths.toString(), face.paths.contains("/sec/risk-gateway/common/dd_face_guide2"));
        assertTrue(face.pages.toString(), face.pages.contains("com.didi.safety.onesdk.business.detect.DetectActivity"));
        assertEquals(1, results.size());
        UserFaceVerifyResult r = results.get(0);
        assertEquals("s-1", r.message);
        assertEquals(108, r.bizCode); // the camera stand-in opens no camera: "detection engine failed"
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
