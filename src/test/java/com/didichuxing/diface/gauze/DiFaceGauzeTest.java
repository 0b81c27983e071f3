package com.didichuxing.diface.gauze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.diface.gauze.act.DiFaceGauzePermissionActivity;
import com.didichuxing.diface.jsbridge.DiFaceDetectionModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** Face-mask recognition job: a page's startMaskDetect (bridge module "DiFaceDetectionModule") opens the camera check, and a refused camera answers the page with code 103 for its session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiFaceGauzeTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void refusedCameraAnswersPage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DiFaceDetectionModule module = new DiFaceDetectionModule(new HybridableContainer() {
            @Override public Activity getActivity() { return page; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        List<JSONObject> answers = new ArrayList<>();

        module.startMaskDetect(new JSONObject().put("bizCode", "7").put("token", "tk").put("sessionId", "s-5")
                .put("debug", true).put("debugEnv", server.url("/").toString()), new CallbackFunction() {
            @Override public void onCallBack(Object... a) { answers.add((JSONObject) a[0]); }
        });
        Intent started = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(DiFaceGauzePermissionActivity.class.getName(), started.getComponent().getClassName());

        DiFaceGauzePermissionActivity check = Robolectric.buildActivity(DiFaceGauzePermissionActivity.class, started).setup().get();
        check.onRequestPermissionsResult(shadowOf(check).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(check.isFinishing());
        assertEquals(1, answers.size());
        assertEquals("s-5", answers.get(0).getString("sessionId"));
        assertEquals(103, answers.get(0).getInt("faceResultCode"));
    }
}
