package com.didiglobal.lolly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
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
}
