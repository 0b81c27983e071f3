package com.didichuxing.carface.greatwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.act.PermissionActivity;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Car-face verification job: the CARFACE_SDK_PROCEDURE component opens the camera check with the session's parameters and reports the SDK's end code as an event; a bad setup reports event 4. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarFaceComponentImplTest {

    @Test
    public void verifyStartsWithSessionAndReportsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // another test's host config (DiFace.init) may still hold an earlier run's application
        com.didichuxing.dfbasesdk.DFAppConfig.getInstance().setAppConfig(null);
        List<String> events = new ArrayList<>();
        AbsComponent component = ServiceLoader.load(AbsComponent.class, "CARFACE_SDK_PROCEDURE").get();
        assertTrue(component instanceof CarFaceComponentImpl);

        Bundle args = new Bundle();
        args.putString("sessionId", "s-9");
        args.putString("token", "tk");
        args.putString("data", "{\"plate\":\"A1\"}");
        component.onCreate(app, args, (type, json) -> events.add(type + ":" + (json == null ? null : json.optInt("code"))));
        component.onResume();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        DiCarFaceParameters sent = (DiCarFaceParameters) started.getSerializableExtra("carface_parameters");
        assertEquals("s-9", sent.getSessionId());
        assertEquals("tk", sent.getToken());
        assertEquals("{\"plate\":\"A1\"}", sent.getData());

        // the user refuses the camera: SDK code 103 arrives as a failure event (type 1)
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[1:103]", events.toString());
        assertTrue(page.isFinishing());

        // no bundle: setup fails and reports event 4 without payload
        events.clear();
        AbsComponent broken = ServiceLoader.load(AbsComponent.class, "CARFACE_SDK_PROCEDURE").get();
        broken.onCreate(app, null, (type, json) -> events.add(type + ":" + json));
        assertEquals("[4:null]", events.toString());
    }
}
