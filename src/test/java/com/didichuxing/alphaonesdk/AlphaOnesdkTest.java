package com.didichuxing.alphaonesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.detect.DetectActivity;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.CollectResult;
import com.didi.security.onesdk.AccessSecurity;
import com.didi.safety.onesdk.BIZ_TYPE;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionAct2;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Face capture job (alive plan 2): with the models served, the detection engine stand-in takes them and the flow opens the capture page (not MODEL_INIT_EXCEPTION), which runs up to the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class AlphaOnesdkTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.riskgateway.host");
        server.shutdown();
        OneSdkManager.appContext = null;
        OneSdkManager.callback = null;
        OneSdkManager.oneSdkParam = null;
        OneSdkManager.businessStrategy = null;
        AlphaOnesdk.getInstance().setCustomModelDir(null);
    }

    @Test
    public void faceModelsLoadAndCaptureOpens() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                try {
                    if (path.startsWith("/models/")) return new MockResponse().setBody("model:" + path.substring(8));
                    if (path.contains("dd_face_auth_query_unsigned")) return new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"status\":1}}}");
                    if (path.contains("dd_face_guide2")) return new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"alivePlan\":2,\"show_guide_page\":false,\"captureInfo\":{\"maxTime\":6}}}}");
                    if (path.contains("dd_sdk_slim")) {
                        JSONArray models = new JSONArray();
                        for (String name : AlphaOnesdk.MODEL_DIFACE_FILES) {
                            models.put(new JSONObject().put("name", name).put("url", request.getRequestUrl().resolve("/models/" + name).toString()));
                        }
                        return new MockResponse().setBody(new JSONObject().put("data", new JSONObject().put("code", 100000)
                                .put("result", new JSONObject().put("modelVersion", "v7").put("models", models))).toString());
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        System.setProperty("kf.riskgateway.host", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        OneSdkManager.appContext = null; // the start of an earlier test may have set OneSDK up with its application
        AccessSecurity.init(app);
        CollectResult[] result = new CollectResult[1];
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-6").setBizCode(5).setOneId("one-6")
                .setBizType(BIZ_TYPE.TYPE_FACE).setHost(server.url("/").toString()).build();
        AccessSecurity.startCollect(param, new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) { result[0] = collectResult; }
        });
        Intent page = Wait.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || !next.getComponent().getClassName().equals(CameraPermissionAct2.class.getName())) return next;
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // the user allows the camera
            Robolectric.buildActivity(CameraPermissionAct2.class, next).setup();
            return null;
        }, p -> p != null || result[0] != null);
        assertNull(result[0] == null ? null : result[0].code + " " + result[0].message, result[0]);
        assertEquals(DetectActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(AlphaOnesdk.getInstance().initialized); // the engine took the downloaded models

        Robolectric.buildActivity(DetectActivity.class, page).setup(); // the capture page runs up to the camera
        Wait.until(() -> result[0] != null);
        assertEquals(OneSdkError.CAMERA_UNAVAILABLE.code, result[0].code); // the camera stand-in opens no camera
    }

    @Test
    public void bankCardDownloadedModelsInitialize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlphaOnesdk sdk = new AlphaOnesdk();
        sdk.nativeImpl = new AlphaOnesdkNative();
        sdk.setDownloadModel(true);
        sdk.preInit(new OnesdkConfig.Builder().setAppContext(app).setDetectType(AlphaOnesdk.DETECT_TYPE_BANKCARD).create());
        File dir = new File(app.getFilesDir(), "bankcard_models");
        dir.mkdirs();
        for (String name : AlphaOnesdk.MODEL_BANKCARD_FILES) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write("model".getBytes());
            }
        }
        sdk.setCustomModelDir(dir.getPath());
        int[] code = new int[1];
        sdk.initialize((c, message) -> code[0] = c, 1);
        assertEquals(AlphaOnesdk.IInitCallback.CODE_SUCCESS, code[0]); // the downloaded bank-card model is taken
    }
}
