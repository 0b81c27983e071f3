package com.zenvinia.sdk.fusionbridge.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.diface.core.DiFaceResult;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Face bridge job: an H5 face check without a login token answers the page at once with its session id and the parameter-error code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceRecognizeModelTest {

    @Test
    public void answersPageWithoutToken() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        CallbackFunction page = new CallbackFunction() {
            @Override public void onCallBack(Object... args) { answers.add((JSONObject) args[0]); }
        };
        try (MockWebServer gateway = new MockWebServer()) { // the SDK's log reports go here (H5 debug env)
            gateway.start();
            new FaceRecognizeModel(RuntimeEnvironment.getApplication()).startFaceRecognize(new JSONObject()
                    .put("sessionId", "s-1").put("bizCode", 2).put("debug", true).put("debugEnv", gateway.url("/").toString()), page);
        }
        assertEquals(1, answers.size());
        assertEquals("s-1", answers.get(0).getString("sessionId"));
        assertEquals(DiFaceResult.ResultCode.FAILED_PARAM_INCORRECT.getCode(), answers.get(0).getInt("resultCode"));
    }
}
