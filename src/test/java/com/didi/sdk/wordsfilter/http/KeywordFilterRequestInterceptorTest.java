package com.didi.sdk.wordsfilter.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Sensitive-word filter job: with keywords set (as WordsFilterManager does), RPC response bodies have them masked and each hit is reported; skipped urls pass unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeywordFilterRequestInterceptorTest {

    @Test
    public void masksKeywordsInResponses() throws Exception {
        byte[] body = "hi badword and worse".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final List<String> hits = new ArrayList<>();
        KeywordFilterInterceptor.setKeywords(new String[]{"bad", "badword", "worse"}, new KeywordInterceptCallback() {
            @Override public void onIntercept(HttpRpcRequest request, String keyword, String replacement) {
                hits.add(keyword + "->" + replacement);
            }
            @Override public boolean shouldIntercept(HttpRpcRequest request) {
                return !request.getUrl().endsWith("/white");
            }
        });
        try {
            Context app = RuntimeEnvironment.getApplication();
            HttpRpcClient client = new RpcServiceFactory(app).getRpcClient("http");
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("hi *** and ***", fetch(client, base + "/feed"));
            assertEquals("[badword->***, worse->***]", hits.toString());
            assertEquals("hi badword and worse", fetch(client, base + "/white"));
            assertEquals(2, hits.size());
        } finally {
            KeywordFilterInterceptor.setKeywords(new String[]{"\u0000"}, null);
            server.stop(0);
        }
    }

    private static String fetch(HttpRpcClient client, String url) throws Exception {
        HttpRpcResponse response = client.newRpc(new HttpRpcRequest.Builder().get(url).build()).execute();
        return new String(Streams.readBytes(response.getEntity().getContent()), StandardCharsets.UTF_8);
    }
}
