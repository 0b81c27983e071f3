package com.didiglobal.lolly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** HTTP DNS job: started as Carrot.init starts it, Lolly asks the HTTP DNS server for its preset hosts at once and then answers lookups of them from that answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LollyTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void presetHostResolvedThroughHttpDns() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"list\":[{\"host\":\"api.example\",\"t\":600,"
                        + "\"ips\":[{\"ip\":\"127.0.0.1\"}]}]}");
            }
        });
        String url = server.url("/dns").toString();
        Lolly.start(RuntimeEnvironment.getApplication(), new LollyConfig("carrot_httpdns_v2", "u1", List.of("api.example"), new OkHttpClient()) {
            @Override public String url() { return url; }
        });

        RecordedRequest asked = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(asked.getPath(), asked.getPath().startsWith("/dns?v=1.0.0"));
        assertEquals("hosts=api.example", asked.getBody().readUtf8());
        Wait.until(() -> Lolly.cacheEnable("api.example"));
        assertTrue("HTTP DNS still on after caching the answer", Lolly.enable());
        List<InetAddress> ips = Lolly.INSTANCE.lookup("api.example");
        assertEquals(1, ips.size());
        assertEquals("127.0.0.1", ips.get(0).getHostAddress());
    }

    /** With the default config, an IP marked unreachable is let through again after one minute, the default clean interval. */
    @Test
    public void unavailableIpForgottenAfterOneMinute() throws Exception {
        Field state = HttpDnsManager.class.getDeclaredField("state");
        state.setAccessible(true);
        Object before = state.get(null);
        state.set(null, LollyState.parse(new LollyConfig("carrot_httpdns_v2", "u1", List.of(), new OkHttpClient()) {
            @Override public String url() { return "http://localhost/dns"; }
        }));
        try {
            // one clean pass, which schedules the next one
            new Lolly.CleanHandler().handleMessage(Message.obtain(null, 1));
            Lolly.INSTANCE.unavailableIP("10.9.8.7");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            Field unavailable = Lolly.class.getDeclaredField("unavailableIpList");
            unavailable.setAccessible(true);
            assertTrue(unavailable.get(null).toString(), ((List<?>) unavailable.get(null)).isEmpty());
        } finally {
            state.set(null, before);
        }
    }
}
