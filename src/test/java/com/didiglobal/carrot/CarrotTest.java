package com.didiglobal.carrot;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didiglobal.carrot.dns.DnsInput;
import com.didiglobal.lolly.HttpDnsManager;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.bridge.TransHook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Network stack init job: Carrot.init as the app's network init calls it before anyone signs in (no uid) sets up the stack and starts the HTTP DNS, which asks its server for the preset hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarrotTest {

    private final MockWebServer server = new MockWebServer();
    private final RabbitConfig rabbitConfig = Rabbit.instance.config; // Rabbit takes one init a process
    private final OkHttpClient rabbitClient = Rabbit.instance.client;

    @Before
    public void freshRabbit() {
        Rabbit.instance.config = null;
    }

    @Before
    @After
    public void resetSingletons() throws Exception {
        ((AtomicBoolean) field(Carrot.class, "initialized").get(null)).set(false);
        field(Carrot.class, "params").set(null, null);
        HttpDnsManager.INSTANCE.getDnsInited().set(false);
        field(HttpDnsManager.class, "state").set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        Rabbit.instance.config = rabbitConfig;
        Rabbit.instance.client = rabbitClient;
        server.shutdown();
    }

    @Test
    public void initWithoutSignedInUserStartsHttpDns() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"list\":[]}"));
        String url = server.url("/dns").toString();
        DnsInput dnsInput = new DnsInput() {
            @Override public String getUid() { return null; }
            @Override public String getUrl() { return url; }
            @Override public boolean openHttpDns() { return true; }
            @Override public List<String> getPreHosts() { return List.of("api.example"); }
            @Override public List<String> getBlackHosts() { return new ArrayList<>(); }
        };
        CarrotParam param = new CarrotParam() {
            @Override public DnsInput getDnsInput() { return dnsInput; }
            @Override public Context getAppContext() { return RuntimeEnvironment.getApplication(); }
            @Override public TransHook getTransHook() { return TransHook.NONE; }
        };

        Carrot.init(param);

        assertSame(param, Carrot.params());
        RecordedRequest asked = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("HTTP DNS never asked its server", asked);
        assertTrue(asked.getPath(), asked.getPath().startsWith("/dns"));
        assertTrue(asked.getBody().readUtf8().contains("api.example"));
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
