package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.sun.net.httpserver.HttpServer;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** RN network job: a page's JSON POST goes out with its headers and body, and the parsed answer comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFTurboNetworkModuleTest {

    @Test
    public void jsonPostIsSentAndParsedAnswerResolved() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/trip/estimate", exchange -> {
            seen.add(exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.add(exchange.getRequestHeaders().getFirst("X-Biz"));
            seen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"price\":\"23.5\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // the network layer the app sets up at start (Carrot hands Rabbit its config)
            if (Rabbit.instance.config == null) {
                Rabbit.instance.init(new RabbitConfig.Builder().build());
            }
            KFTurboNetworkModule module = new KFTurboNetworkModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});
            WritableMap request = Arguments.createMap();
            request.putString("url", "http://127.0.0.1:" + server.getAddress().getPort());
            request.putString("path", "trip/estimate");
            request.putString("method", "POST");
            WritableMap header = Arguments.createMap();
            header.putString("Content-Type", "application/json");
            header.putString("X-Biz", "car");
            request.putMap("header", header);
            WritableMap data = Arguments.createMap();
            data.putString("from", "A");
            request.putMap("data", data);
            List<Object> answers = new ArrayList<>();
            Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                    (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName()));

            module.request(request, promise);
            Wait.until(() -> !answers.isEmpty());

            ReadableMap answer = (ReadableMap) answers.get(0);
            assertEquals(answer.toString(), 0, answer.getInt("code"));
            assertEquals(200, answer.getMap("data").getInt("statusCode"));
            assertEquals("23.5", answer.getMap("data").getMap("data").getString("price"));
            assertEquals("application/json; charset=utf-8", seen.get(0));
            assertEquals("car", seen.get(1));
            assertEquals("{\"from\":\"A\"}", seen.get(2));
        } finally {
            server.stop(0);
        }
    }
}
