package com.didi.sdk.foundation.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.InitConfig;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Foundation network job: a request goes to base URL + path with its params, the JSON reply is parsed for the caller; HTTP errors become one network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class NetRequestManagerTest {

    private static void await(List<String> results, int n) throws InterruptedException {
        Wait.until(() -> results.size() >= n); // callbacks are posted to the main thread
    }

    /** The host app's DriverTheOne config, as the app sets it at start (NetRequestManager builds its client from it). */
    @Before
    public void setHostApplication() {
        Application app = RuntimeEnvironment.getApplication();
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class<?>[]{InitConfig.class}, (proxy, m, args) -> {
                    Class<?> t = m.getReturnType();
                    if (m.getName().equals("getApplication")) return app;
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == String.class) return "";
                    return null;
                }));
    }

    @Test
    public void requestIsSentAndReplyParsed() throws Exception {
        List<String> queries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", exchange -> {
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            boolean ok = exchange.getRequestURI().getPath().endsWith("/info");
            byte[] body = "{\"errno\":0,\"errmsg\":\"fine\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            List<String> results = new ArrayList<>();
            NetRequestCallback<BaseNetResponse> callback = new NetRequestCallback<BaseNetResponse>() {
                @Override
                public void onSuccess(String tag, BaseNetResponse data) {
                    results.add("ok " + data.errno + " " + data.errmsg);
                }

                @Override
                public void onError(String tag, BaseNetResponse error) {
                    results.add("error " + error.errno);
                }
            };
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";

            NetRequestManager.getInstance().request(new NetParam.Builder().setBaseUrl(base).setPath("info")
                    .addParam("city", 12).addParam("empty", "").build(), callback);
            await(results, 1);
            NetRequestManager.getInstance().request(new NetParam.Builder().setBaseUrl(base).setPath("broken").build(), callback);
            await(results, 2);

            assertEquals(List.of("ok 0 fine", "error -1"), results);
            assertTrue(queries.get(0), queries.get(0).startsWith("/api/info?") && queries.get(0).contains("city=12"));
            assertTrue(queries.get(0), !queries.get(0).contains("empty="));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void baseUrlsAreForcedToHttps() {
        assertEquals("https://api.example/v1/", NetRequestManager.ensureHttps("http://api.example/v1/"));
        assertEquals("https://api.example/v1/", NetRequestManager.ensureHttps("api.example/v1/"));
        assertEquals("https://api.example", NetRequestManager.ensureHttps("https://api.example"));
        try {
            NetRequestManager.ensureHttps("");
            org.junit.Assert.fail("an empty base URL is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
