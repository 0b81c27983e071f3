package com.didichuxing.diface.greatwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didichuxing.diface.FaceServer;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Face component "FACE" job: the verification flow loads the component by alias, which on resume runs the face check for the bundle's session (guide request, detection page) and reports its end as an event. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DFComponentImplTest {

    private FaceServer face;

    @After
    public void tearDown() throws Exception {
        face.close();
    }

    @Test
    public void detectionEndReportedAsComponentEvent() throws Exception {
        face = new FaceServer();
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new CopyOnWriteArrayList<>();
        AbsComponent component = ServiceLoader.load(AbsComponent.class, "FACE").get();
        assertTrue(component instanceof DFComponentImpl);

        Bundle args = new Bundle();
        args.putBoolean("debug", true);
        args.putString("debugEnv", face.server.url("/").toString()); // the caller's test host
        args.putString("token", "tk");
        args.putString("sessionId", "s-1");
        component.onCreate(app, args, (type, json) -> events.add(type + ":" + json.optInt("code") + ":" + json.optString("sessionId")));
        component.onResume();
        face.runUntil(() -> !events.isEmpty());
        assertTrue(face.paths.toString(), face.paths.contains("/sec/risk-gateway/common/dd_face_guide2"));
        assertTrue(face.pages.toString(), face.pages.contains("com.didi.safety.onesdk.business.detect.DetectActivity"));
        // the camera stand-in opens no camera: the detection page ends as "detection engine failed" (108, status 1)
        assertEquals("[1:108:s-1]", events.toString());

        // no token: parameter error (104)
        events.clear();
        args.remove("token");
        AbsComponent noToken = ServiceLoader.load(AbsComponent.class, "FACE").get();
        noToken.onCreate(app, args, (type, json) -> events.add(type + ":" + json.optInt("code") + ":" + json.optString("sessionId")));
        noToken.onResume();
        assertEquals("[1:104:s-1]", events.toString());
    }
}
