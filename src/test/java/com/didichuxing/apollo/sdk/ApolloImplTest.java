package com.didichuxing.apollo.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zenvinia.rider.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Toggle SDK: an answer that is no toggle list (an error page) leaves the cached toggles for the next launch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApolloImplTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void errorPageKeepsCachedToggles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit()
                .putString("toggles_json", "{\"toggles\":[{\"name\":\"kf_t\",\"allow\":1}]}").commit();
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        server.start();
        ApolloImpl apollo = new ApolloImpl();
        apollo.init(app);
        apollo.setServerHost(server.url("/").toString());
        apollo.refresh();
        server.takeRequest();
        Wait.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("apollo-refresh")));

        ApolloImpl nextLaunch = new ApolloImpl();
        nextLaunch.init(app);
        assertTrue(nextLaunch.getToggle("kf_t").allow());
    }
}
