package com.didi.safety.aspectj;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.creditcard.china.utils.NoDoubleClickListener;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.aspectj.lang.Aspects;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Detection click tracing: the build weaves the aspect, so a click on a page's view runs its advice, which logs the click (container, view id, first 10 chars of its text). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class AspectJHandlerTest {

    private static final MockWebServer server = new MockWebServer();

    /** Before the application is made: its start loads the toggles from kf.apollo.host. */
    @BeforeClass
    public static void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"toggles\":[{\"name\":\"OneSDK_behavior\",\"allow\":1}]}");
            }
        });
        server.start();
        System.setProperty("kf.apollo.host", server.url("/").toString());
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("kf.apollo.host");
        server.shutdown();
        Wait.threadsEnd("apollo-refresh"); // a start\'s toggle fetch still under way would bring them back
        Apollo.clear(); // the toggles this server gave
    }

    /** A context that names its page, as IPage asks. */
    static class Page extends ContextWrapper implements IPage {
        Page(Context base) {
            super(base);
        }

        @Override
        public String getPageName() {
            return "guide";
        }
    }

    @Test
    public void clickRunsTracingAdvice() throws Exception {
        Wait.until(() -> Apollo.getToggle("OneSDK_behavior").allow()); // the start's toggle fetch runs on its own thread
        TextView button = new TextView(new Page(RuntimeEnvironment.getApplication()));
        button.setText("Start face check");
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onSingleClick() {
            }
        };
        button.setOnClickListener(listener);
        AspectJHandler handler = Aspects.aspectOf(AspectJHandler.class); // the instance the woven advice runs on
        LogReporter2 reporter = OneSdkManager.logReporter;
        OneSdkManager.logReporter = new LogReporter2(server.url("/log").toString()); // where the logged click goes
        try {
            button.performClick();
            assertSame(listener, handler.lastTarget == null ? null : handler.lastTarget.get());
            RecordedRequest log = server.takeRequest(5, TimeUnit.SECONDS);
            while (log != null && !log.getPath().equals("/log")) {
                log = server.takeRequest(5, TimeUnit.SECONDS);
            }
            String body = log == null ? "" : log.getBody().readUtf8();
            assertTrue(body, body.contains("user_event_log") && body.contains("\"Start face\"")); // first 10 chars
        } finally {
            handler.lastTarget = null;
            handler.lastEventTime = 0;
            OneSdkManager.logReporter = reporter;
        }
    }

    @Test
    public void clickOnViewWithRuntimeIdIsLogged() throws Exception {
        Wait.until(() -> Apollo.getToggle("OneSDK_behavior").allow());
        TextView button = new TextView(new Page(RuntimeEnvironment.getApplication()));
        button.setId(View.generateViewId()); // an id that names no resource
        button.setText("Next");
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onSingleClick() {
            }
        };
        button.setOnClickListener(listener);
        AspectJHandler handler = Aspects.aspectOf(AspectJHandler.class);
        LogReporter2 reporter = OneSdkManager.logReporter;
        OneSdkManager.logReporter = new LogReporter2(server.url("/log").toString());
        try {
            button.performClick();
            RecordedRequest log = server.takeRequest(5, TimeUnit.SECONDS);
            while (log != null && !log.getPath().equals("/log")) {
                log = server.takeRequest(5, TimeUnit.SECONDS);
            }
            String body = log == null ? "" : log.getBody().readUtf8();
            assertTrue(body, body.contains("user_event_log") && body.contains("\"Next\""));
        } finally {
            handler.lastTarget = null;
            handler.lastEventTime = 0;
            OneSdkManager.logReporter = reporter;
        }
    }
}
