package com.didi.sdk.wordsfilter.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sensitive-word filter job: with the request flags on, the RPC client's request interceptor hides set keywords in the
 * URL and body that reach the server; requests the callback does not opt in go out unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeywordFilterRequestInterceptorTest {

    @Test
    public void keywordsInOutgoingUrlAndBodyAreHidden() throws Exception {
        List<String> received = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI() + " " + new String(Streams.readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Field mask = KeywordFilterInterceptor.class.getDeclaredField("mask"); // no setter: the app keeps the default (response body only)
        mask.setAccessible(true);
        int oldMask = mask.getInt(null);
        List<String> hits = new ArrayList<>();
        try {
            mask.setInt(null, KeywordFilterInterceptor.REQUEST_URL | KeywordFilterInterceptor.REQUEST_BODY);
            KeywordFilterInterceptor.setKeywords(new String[]{"Foo"}, new KeywordInterceptCallback() {
                @Override public void onIntercept(HttpRpcRequest request, String keyword, String replacement) {
                    hits.add(keyword);
                }
                @Override public boolean shouldIntercept(HttpRpcRequest request) {
                    return request.getUrl().contains("/chat");
                }
            });
            HttpRpcClient client = new RpcServiceFactory(RuntimeEnvironment.getApplication()).getRpcClient("http");
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            client.newRpc(new HttpRpcRequest.Builder().post(base + "/chat?to=Foo",
                    HttpBody.newInstance("text/plain", "hi Foo")).build()).execute();
            client.newRpc(new HttpRpcRequest.Builder().post(base + "/other?to=Foo",
                    HttpBody.newInstance("text/plain", "hi Foo")).build()).execute();

            assertEquals("/chat?to=*** hi ***", received.get(0));
            assertEquals("/other?to=Foo hi Foo", received.get(1));
            assertEquals(List.of("Foo", "Foo"), hits);
        } finally {
            mask.setInt(null, oldMask);
            KeywordFilterInterceptor.setKeywords(new String[]{"-"}, null);
            server.stop(0);
        }
    }
}
