package com.dalterio.sdk.safetyguard.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.sun.net.httpserver.HttpServer;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Trip safety widget job: refreshing the passenger shield asks the server for the order's shield status and reports the first shield entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyGuardViewTest {

    @Test
    public void refreshLoadsShieldStatusForOrder() throws Exception {
        List<String> seen = new ArrayList<>();
        List<String> events = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = "{\"errno\":0,\"data\":{\"shieldInfo\":[{\"uiType\":1,\"title\":\"Safe\",\"subTitle\":\"Trip shared\"}]}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RetrofitWrapperNode.getInstance().setEnv("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // the plain style (the icon style cannot be built: see report on op_sg_tv_single.xml)
            SafetyGuardView shield = new SafetyGuardView(page, SafetyGuardView.NORMAL_STYLE_TYPE);
            shield.setParametersCallback(new ISceneParameters() {
                public String getAppId() { return "app"; }
                public String getToken() { return "tk"; }
                public String getLanguage() { return "en"; }
                public String getOrderId() { return "order-7"; }
                public int getCityId() { return 1; }
                public int getProductId() { return 260; }
                public OrderStatus getOrderStatus() { return OrderStatus.STATUS_ORDER_SERVING; }
            });
            shield.setSceneEventListener(new SafetyEventListener() {
                public void onShareClick(String appId, int channel) { }
                public void onAlarmClick(int type) { }
                public void onOpenWebView(String url, String title, boolean isFullUrl) { }
                public void onShieldDataUpdate(String title, String subTitle) { events.add("shield " + title + "/" + subTitle); }
            });

            shield.refresh();
            Wait.until(() -> !events.isEmpty());

            assertEquals("tk", com.dalterio.sdk.safetyguard.business.SafetyGuardCore.getInstance().getToken());
            assertEquals(1, seen.size());
            assertTrue(seen.get(0), seen.get(0).startsWith("/api/guard/psg/v2/getShieldStatus?"));
            assertTrue(seen.get(0), seen.get(0).contains("orderStatus=3") && seen.get(0).contains("order-7"));
            assertEquals("[shield Safe/Trip shared]", events.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void buttonCardThatStaysIsNotReplaced() throws Exception {
        MockWebServer server = new MockWebServer();
        // a question card with showDuration -1 (stay until answered), then a plain card
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"errno\":0,\"data\":{\"shieldInfo\":["
                + "{\"uiType\":5,\"title\":\"Are you safe?\",\"subTitle\":\"Tap to answer\",\"showDuration\":-1,\"buttons\":[{\"text\":\"Yes\"}]},"
                + "{\"uiType\":1,\"title\":\"Next\",\"showDuration\":-1}]}}"));
        server.start();
        RetrofitWrapperNode.getInstance().setEnv(server.url("/").toString());
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SafetyGuardView shield = new SafetyGuardView(page, SafetyGuardView.NORMAL_STYLE_TYPE);
            shield.setParametersCallback(new ISceneParameters() {
                public String getAppId() { return "app"; }
                public String getToken() { return "tk"; }
                public String getLanguage() { return "en"; }
                public String getOrderId() { return "order-8"; }
                public int getCityId() { return 1; }
                public int getProductId() { return 260; }
                public OrderStatus getOrderStatus() { return OrderStatus.STATUS_ORDER_SERVING; }
            });
            List<String> events = new ArrayList<>();
            shield.setSceneEventListener(new SafetyEventListener() {
                public void onShareClick(String appId, int channel) { }
                public void onAlarmClick(int type) { }
                public void onOpenWebView(String url, String title, boolean isFullUrl) { }
                public void onShieldDataUpdate(String title, String subTitle) { events.add(title); }
            });

            shield.refresh();
            Wait.until(() -> !events.isEmpty());
            page.setContentView(shield); // shown now: the timers the cards posted start
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

            assertEquals("Are you safe?", ((TextView) shield.findViewById(R.id.safety_guard_title)).getText().toString());
        } finally {
            server.shutdown();
        }
    }
}
