package com.didichuxing.diface.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.diface.FaceServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** H5 face-recognition bridge backend job: as the web bridge's FaceRecognizeModel calls it, the web's parameters (the sign-in token filled in from the native ones) start the face check (guide request, detection page) and its result goes back to JS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.zenvinia.rider.HostShadows.ShadowReLinkerInstance.class, com.zenvinia.rider.HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DiFaceRecognizeModelImplTest {

    private FaceServer face;

    @After
    public void tearDown() throws Exception {
        face.close();
    }

    @Test
    public void webCallIsAnsweredWithDetectionResult() throws Exception {
        face = new FaceServer();
        JSONObject h5 = new JSONObject().put("sessionId", "s-1").put("bizCode", 1)
                .put("debug", true).put("debugEnv", face.server.url("/").toString()); // the page's test host
        Map<String, String> nativeParams = new HashMap<>();
        nativeParams.put("token", "tk");
        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        CallbackFunction callback = new CallbackFunction() {
            @Override public void onCallBack(Object... args) { answers.add((JSONObject) args[0]); }
        };

        new DiFaceRecognizeModelImpl(RuntimeEnvironment.getApplication()).faceRecognize(h5, nativeParams, callback);
        face.runUntil(() -> !answers.isEmpty());
        // the token came from the native side
        assertTrue(face.paths.toString(), face.paths.contains("/sec/risk-gateway/common/dd_face_guide2"));
        assertTrue(face.pages.toString(), face.pages.contains("com.didi.safety.onesdk.business.detect.DetectActivity"));
        assertEquals(1, answers.size());
        assertEquals("s-1", answers.get(0).getString("sessionId"));
        assertEquals(answers.toString(), 108, answers.get(0).getInt("faceResultCode")); // the camera stand-in opens no camera

        answers.clear();
        new DiFaceRecognizeModelImpl(RuntimeEnvironment.getApplication()).faceRecognize(h5, new HashMap<>(), callback);
        assertEquals("no token at all: parameter error", 104, answers.get(0).getInt("faceResultCode"));
    }
}
