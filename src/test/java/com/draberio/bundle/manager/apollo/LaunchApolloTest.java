package com.draberio.bundle.manager.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.zenvinia.rider.Wait;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Bundle manager start job: an action waiting for the first toggles runs once, whether the cache or the server's toggles come first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchApolloTest {

    @Test
    public void waitingActionRunsOnce() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"toggles\":[{\"name\":\"other\",\"allow\":1}]}"));
        server.start();
        AtomicBoolean changed = new AtomicBoolean();
        OnToggleStateChangeListener seen = () -> changed.set(true);
        try {
            Apollo.initialize(RuntimeEnvironment.getApplication()); // the cache is loaded, without the bundle manager's toggle
            AtomicInteger runs = new AtomicInteger();
            LaunchApollo.INSTANCE.onApolloFirstLoadResultCallback(() -> {
                runs.incrementAndGet();
                return Unit.INSTANCE;
            });
            Apollo.addToggleStateChangeListener(seen);
            Apollo.sendHttpRequest(server.url("/").toString());
            assertTrue(Wait.until(changed::get)); // the server's toggles came
            assertEquals(1, runs.get());
        } finally {
            Apollo.removeToggleStateChangeListener(seen);
            Apollo.clear();
            server.shutdown();
        }
    }
}
