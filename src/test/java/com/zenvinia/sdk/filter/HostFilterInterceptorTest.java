package com.zenvinia.sdk.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Network pipeline job (host filter): RPC requests to partner hosts never leave the app, others go out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostFilterInterceptorTest {

    @Test
    public void requestsToPartnerHostsAreNotSent() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            seen.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        proxy.start();
        // the local server stands in as HTTP proxy, so it sees every request whatever its host
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        try {
            HttpRpcClient client = new RpcServiceFactory(RuntimeEnvironment.getApplication()).getRpcClient("http");

            client.newRpc(new HttpRpcRequest.Builder().get("http://api.rideapp.example/ping").build()).execute();
            try {
                client.newRpc(new HttpRpcRequest.Builder().get("http://m.partner-taxi.example/ping").build()).execute();
                fail("request to a partner host was answered");
            } catch (IOException | RuntimeException expected) {
                // the filtered request carries no url and cannot be sent
            }

            assertEquals(1, seen.size());
            assertEquals("api.rideapp.example/ping", seen.get(0));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
        }
    }
}
