package com.didi.sdk.wordsfilter.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Sensitive-word filter job: the RPC client's interceptors hide set keywords in response bodies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeywordFilterResponseInterceptorTest {

    @Test
    public void keywordsInResponseBodiesAreHiddenAndReported() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/notice", exchange -> {
            byte[] body = "{\"msg\":\"meet at Foo Street, Foo\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        List<String> hits = new ArrayList<>();
        try {
            KeywordFilterInterceptor.setKeywords(new String[]{"Foo"}, new KeywordInterceptCallback() {
                @Override public void onIntercept(HttpRpcRequest request, String keyword, String replacement) {
                    hits.add(keyword + "->" + replacement);
                }
                @Override public boolean shouldIntercept(HttpRpcRequest request) {
                    return request.getUrl().contains("/notice");
                }
            });
            Application app = RuntimeEnvironment.getApplication();
            HttpRpcClient client = new RpcServiceFactory(app).getRpcClient("http");
            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .get("http://127.0.0.1:" + server.getAddress().getPort() + "/notice").build();

            HttpRpcResponse response = client.newRpc(request).execute();

            assertEquals("{\"msg\":\"meet at *** Street, ***\"}",
                    new String(Streams.readBytes(response.getEntity().getContent()), StandardCharsets.UTF_8));
            assertEquals(2, hits.size());
            assertEquals("Foo->***", hits.get(0));
        } finally {
            KeywordFilterInterceptor.setKeywords(new String[]{"-"}, null);
            server.stop(0);
        }
    }
}
