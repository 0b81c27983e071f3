package com.zenvinia.onecar.lorretro.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Request header interceptors job: only safety-guard requests get the "token" header (empty when logged out). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFSafeHeaderInterceptorTest {

    @Test
    public void tokenHeaderOnlyForSafetyGuardHost() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + "=" + exchange.getRequestHeaders().getFirst("token"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the local server stands in as the safety-guard host
        System.setProperty("kf.secguard.host", base + "/guard");
        try {
            HttpRpcClient client = new RpcServiceFactory(RuntimeEnvironment.getApplication()).getRpcClient("http");
            client.newRpc(new HttpRpcRequest.Builder().get(base + "/guard/check").build()).execute();
            client.newRpc(new HttpRpcRequest.Builder().get(base + "/other").build()).execute();

            assertEquals(2, seen.size());
            assertEquals("/guard/check=", seen.get(0));
            assertEquals("/other=null", seen.get(1));
        } finally {
            System.clearProperty("kf.secguard.host");
            server.stop(0);
        }
    }
}
