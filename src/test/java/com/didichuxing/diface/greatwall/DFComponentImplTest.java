package com.didichuxing.diface.greatwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/** Face component "FACE" job: the verification flow loads the component by alias, which runs face detection with the bundle's session on resume and reports the SDK's end code as an event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DFComponentImplTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        com.didichuxing.dfbasesdk.DFAppConfig.getInstance().setAppConfig(null);
        server.shutdown();
    }

    @Test
    public void detectionEndReportedAsComponentEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        AbsComponent component = ServiceLoader.load(AbsComponent.class, "FACE").get();
        assertTrue(component instanceof DFComponentImpl);

        Bundle args = new Bundle();
        args.putBoolean("debug", true);
        args.putString("debugEnv", server.url("/").toString()); // the SDK's logs go to the local server
        args.putString("token", "tk");
        args.putString("sessionId", "s-1");
        component.onCreate(app, args, (type, json) -> events.add(type + ":" + json.optInt("code") + ":" + json.optString("sessionId")));
        component.onResume();
        // this build has no detection engine: the flow ends failed (108, status 1) for the session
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
