package com.didichuxing.carface.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.sec.algo.AlphaCarFaceConfig;
import com.didichuxing.carface.http.HttpRequester;
import com.didichuxing.foundation.spi.ServiceLoader;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Car-face verification job through its shoot page: the CARFACE_SDK_PROCEDURE component, with the camera granted, fetches the guide, opens DiCarFaceActivity on the back camera, and when no pictures come in time uploads the last frame to the verify service, whose answer ends the flow as the component's event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiCarFaceActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        setRequester(null); // the requester keeps the host it was built with
        com.didichuxing.dfbasesdk.DFAppConfig.getInstance().setAppConfig(null);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() throws Exception {
        setRequester(null);
        com.didichuxing.dfbasesdk.DFAppConfig.getInstance().setAppConfig(null);
        ShadowCamera.clearCameraInfo();
        server.shutdown();
    }

    @Test
    public void timedOutShootUploadsLastFrameAndEndsWithServerAnswer() throws Exception {
        DiCarFaceActivity page = openShootPage(100000);
        shadowOf(page.camera.getCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DiCarFaceActivity.SHOOT_TIMEOUT_MS));

        String body = awaitVerify();
        assertTrue(body, body.contains("s-9") && body.contains("tk") && body.contains("name=\"timeoutImg\""));
        assertTrue(body, body.contains("车头") && body.contains("\"totalFrames\":1"));
        assertEquals("[0:0]", events.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void detectorPicturesUploadBestMarkedAndSuspectShotsAndRefusalEndsFailed() throws Exception {
        DiCarFaceActivity page = openShootPage(100003);
        Queue<AlphaCarFaceConfig.Callback.Picture> suspects = new ArrayDeque<>();
        suspects.add(picture());
        AlphaCarFaceConfig.Callback.Picture best = picture();
        best.bodyRect.set(1, 2, 3, 4);
        page.detectCallback.onPictures(best, suspects); // as the detector hands its pictures over

        String body = awaitVerify();
        assertTrue(body, body.contains("name=\"bestImg\"") && body.contains("name=\"markPic\"")
                && body.contains("name=\"suspectImg1\"") && !body.contains("name=\"timeoutImg\""));
        assertTrue(body, body.contains("1.0,2.0,3.0,4.0") && body.contains("\"suspectImg1\":["));
        assertEquals("[1:100003]", events.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void previewRunsAgainAfterPauseAndResume() throws Exception {
        DiCarFaceActivity page = openShootPage(100000);
        SurfaceView preview = (SurfaceView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        page.surfaceCreated(preview.getHolder());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page); // a dialog-style screen briefly covers it
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        assertTrue(shadowOf(page.camera.getCamera()).isPreviewing());
    }

    private DiCarFaceActivity openShootPage(final int verifyCode) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("dd_carface_guide")) {
                    return new MockResponse().setBody("{\"apiCode\":200,\"data\":{\"code\":100000,\"result\":"
                            + "{\"sessionId\":\"s-9\",\"buried\":1,\"secure\":1,\"post\":{\"offsetY\":0.1}}}}");
                }
                return new MockResponse().setBody("{\"apiCode\":200,\"data\":{\"code\":" + verifyCode
                        + ",\"message\":\"answer\",\"result\":{}}}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AbsComponent component = ServiceLoader.load(AbsComponent.class, "CARFACE_SDK_PROCEDURE").get();
        Bundle args = new Bundle();
        args.putBoolean("debug", true);
        args.putString("debugEnv", server.url("/").toString());
        args.putString("sessionId", "s-9");
        args.putString("token", "tk");
        component.onCreate(app, args, (type, json) -> events.add(type + ":" + json.optInt("code")));
        component.onResume();

        Intent permission = shadowOf(app).getNextStartedActivity();
        PermissionActivity permissionPage = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        Intent shoot = Wait.until(() -> shadowOf(permissionPage).getNextStartedActivity(),
                p -> p != null && DiCarFaceActivity.class.getName().equals(p.getComponent().getClassName()));
        assertNotNull("the guide answer opens the shoot page", shoot);
        return Robolectric.buildActivity(DiCarFaceActivity.class, shoot).setup().get();
    }

    private String awaitVerify() throws Exception {
        RecordedRequest verify = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null && r.getPath().contains("dd_carface_verify3"));
        Wait.until(() -> !events.isEmpty());
        assertNotNull(verify);
        return verify.getBody().readUtf8();
    }

    private static AlphaCarFaceConfig.Callback.Picture picture() {
        AlphaCarFaceConfig.Callback.Picture p = new AlphaCarFaceConfig.Callback.Picture();
        p.width = 4;
        p.height = 3;
        p.data = new byte[4 * 3 * 4];
        return p;
    }

    private static void setRequester(HttpRequester value) throws Exception {
        Field f = HttpRequester.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, value);
    }
}
