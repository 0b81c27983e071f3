package com.didichuxing.diface.jsbridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** H5 face-recognition bridge backend job: as the web bridge's FaceRecognizeModel calls it, the web's parameters (the sign-in token filled in from the native ones) start face detection and the result goes back to JS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiFaceRecognizeModelImplTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        com.didichuxing.dfbasesdk.DFAppConfig.getInstance().setAppConfig(null);
        server.shutdown();
    }

    @Test
    public void webCallIsAnsweredWithDetectionResult() throws Exception {
        JSONObject h5 = new JSONObject().put("sessionId", "s-1").put("bizCode", 1)
                .put("debug", true).put("debugEnv", server.url("/").toString()); // the SDK's logs go to the local server
        Map<String, String> nativeParams = new HashMap<>();
        nativeParams.put("token", "tk");
        List<JSONObject> answers = new ArrayList<>();
        CallbackFunction callback = new CallbackFunction() {
            @Override public void onCallBack(Object... args) { answers.add((JSONObject) args[0]); }
        };

        new DiFaceRecognizeModelImpl(RuntimeEnvironment.getApplication()).faceRecognize(h5, nativeParams, callback);
        // the token came from the native side; this build has no detection engine, so the check fails (108)
        assertEquals(1, answers.size());
        assertEquals("s-1", answers.get(0).getString("sessionId"));
        assertEquals(answers.toString(), 108, answers.get(0).getInt("faceResultCode"));

        answers.clear();
        new DiFaceRecognizeModelImpl(RuntimeEnvironment.getApplication()).faceRecognize(h5, new HashMap<>(), callback);
        assertEquals("no token at all: parameter error", 104, answers.get(0).getInt("faceResultCode"));
    }
}
