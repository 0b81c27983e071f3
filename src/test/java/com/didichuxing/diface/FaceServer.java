package com.didichuxing.diface;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.alphaonesdk.AlphaOnesdk;

import com.zenvinia.rider.Wait;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The face check's server for the face jobs' tests (model config and files, agreement, guide, the rest answered empty) on kf.riskgateway.host. */
public final class FaceServer extends Dispatcher {

    public final MockWebServer server = new MockWebServer();
    /** Paths asked, and the pages the flow opened (the user allows the camera). */
    public final List<String> paths = new CopyOnWriteArrayList<>(), pages = new CopyOnWriteArrayList<>();

    private final StringBuilder models = new StringBuilder();

    public FaceServer() throws Exception {
        resetOneSdk(); // an earlier test's application may still be OneSDK's
        server.setDispatcher(this);
        server.start();
        for (String name : AlphaOnesdk.MODEL_DIFACE_FILES) {
            models.append(models.length() == 0 ? "" : ",").append("{\"name\":\"").append(name)
                    .append("\",\"url\":\"").append(server.url("/models/" + name)).append("\"}");
        }
        System.setProperty("kf.riskgateway.host", server.url("/").toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        paths.add(path);
        return new MockResponse().setBody(path.startsWith("/models/") ? "model"
                : path.contains("dd_sdk_slim") ? "{\"data\":{\"code\":100000,\"result\":{\"modelVersion\":\"v1\",\"models\":[" + models + "]}}}"
                : path.contains("dd_face_auth_query_unsigned") ? "{\"data\":{\"code\":100000,\"result\":{\"status\":1}}}"
                : path.contains("dd_face_guide2") ? "{\"data\":{\"code\":100000,\"result\":{\"alivePlan\":2,\"show_guide_page\":false,\"captureInfo\":{\"maxTime\":6}}}}"
                : "{\"data\":{\"code\":100000,\"result\":{}}}");
    }

    /** Runs the main looper (its clock too) and the pages the flow starts until done, for at most a minute of real time. */
    public void runUntil(BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wait.until(() -> { // downloads and replies come back on their own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                pages.add(next.getComponent().getShortClassName());
                try {
                    Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            return done.getAsBoolean();
        });
    }

    public void close() throws Exception {
        System.clearProperty("kf.riskgateway.host");
        resetOneSdk();
        server.shutdown();
    }

    /** OneSDK keeps its state process-wide, a device process has one application: each test's flow starts it anew. */
    private static void resetOneSdk() {
        AccessSecurity.currentBizCode = 0;
        OneSdkManager.callback = null;
        OneSdkManager.oneSdkParam = null;
        OneSdkManager.businessStrategy = null;
        OneSdkManager.appContext = null;
        DetectProcess.inst = null;
        AlphaOnesdk.getInstance().setCustomModelDir(null);
    }
}
