package com.didi.safety.onesdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.camera2.OneCamera;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** OneSDK detection engine job: OneSdkBusiness.startCollect checks the session's parameters, asks the strategy's init URL for the config, and ends the session through OneSdkManager with the server's refusal (or INVALID_PARAM) handed to the business callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneSdkBusinessTest {

    private final MockWebServer server = new MockWebServer();
    private final CollectResult[] result = new CollectResult[1];

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        OneSdkManager.init(RuntimeEnvironment.getApplication()); // as AccessSecurity.init does
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        OneSdkManager.appContext = null;
        OneSdkManager.callback = null;
        OneSdkManager.oneSdkParam = null;
        OneSdkManager.businessStrategy = null;
        DetectProcess.inst = null;
    }

    @Test
    public void initRefusalAndBadParamsEndTheSession() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":700123,\"message\":\"token expired\"}}"));
        start(new OneSdkParam.ParamBuilder().setToken("tk-1").setBizCode(2).setOneId("one-9").setBizType(BIZ_TYPE.TYPE_FACE).build());
        RecordedRequest init = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(init);
        assertEquals("/sec/init", init.getRequestUrl().encodedPath());
        String body = init.getBody().readUtf8();
        assertTrue(body, body.contains("tk-1"));
        Wait.until(() -> result[0] != null); // the init answer comes back on the rpc thread
        assertEquals(700123, result[0].code);
        assertEquals("token expired", result[0].message);
        assertEquals("one-9", result[0].oneId);

        result[0] = null;
        start(new OneSdkParam.ParamBuilder().setToken("tk-1").setBizCode(2).setOneId("one-9").setBizType(BIZ_TYPE.TYPE_OCR).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OneSdkError.INVALID_PARAM.code, result[0].code); // OCR without cards
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void resultWithoutParamStillReachesTheCallback() {
        OneSdkManager.setCallback(new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        });
        OneSdkManager.dispatchResult(OneSdkError.USER_CANCEL, null); // no session param was set
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result[0]);
        assertEquals(OneSdkError.USER_CANCEL.code, result[0].code);
    }

    @Test
    public void backCameraPreviewIsNotTurnedUpsideDown() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90; // the usual back sensor
        ShadowCamera.addCameraInfo(0, back);
        OneCamera camera = new OneCamera();
        camera.cameraId = 0;
        assertEquals(90, camera.getCameraAngle(RuntimeEnvironment.getApplication())); // display in portrait
    }

    private void start(OneSdkParam param) {
        OneSdkManager.setOneSdkParam(param);
        OneSdkManager.setCallback(new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        new OneSdkBusiness<>(app, param, new InitOnlyStrategy(param, server.url("/sec/init").toString())).startCollect();
    }

    /** The init request body a strategy sends. */
    static class InitBody {
        String token;
        int bizCode;
    }

    /** A business strategy that only names its init URL and body (the real ones are face, OCR ...). */
    static class InitOnlyStrategy extends BusinessStrategy<InitBody, BaseInnerResult> {
        private final String initUrl;

        InitOnlyStrategy(OneSdkParam param, String initUrl) {
            super(param);
            this.initUrl = initUrl;
        }

        @Override public DetectStrategy createDetectStrategy() { return null; }
        @Override public String getInitUrl() { return initUrl; }
        @Override public InitBody getInitRequestBody() {
            InitBody body = new InitBody();
            body.token = oneSdkParam.token;
            body.bizCode = oneSdkParam.bizCode;
            return body;
        }
        @Override public Class<BaseInnerResult> getInitResponseResultType() { return BaseInnerResult.class; }
        @Override public GuideResponseResult convertInitResponseResult(BaseInnerResult response) { return null; }
        @Override public String getUploadUrl() { return null; }
        @Override public void getUploadRequestBody(int cardIndex, IUploadRequestBodyCallback callback) { }
    }
}
