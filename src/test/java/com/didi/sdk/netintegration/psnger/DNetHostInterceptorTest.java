package com.didi.sdk.netintegration.psnger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sun.net.httpserver.HttpServer;

import didinet.NetEngine;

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

/** API host rewrite job: with the "isHostIntercepted" host list on, only listed hosts are reached; others fail and are tracked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DNetHostInterceptorTest {

    @Test
    public void onlyListedHostsGoThrough() throws Exception {
        List<String> served = new ArrayList<>();
        List<String> tracked = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // the toggle Apollo cached from its last fetch lists the allowed hosts
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"isHostIntercepted\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"hosts\":\"[\\\"127.0.0.1:" + server.getAddress().getPort() + "/open\\\",\\\"\\\"]\"}}}]}")
                .commit();
        Apollo.initialize(app);
        NetEngine.getInstance().setOmegaAPI((id, label, attrs) -> tracked.add(id + " " + attrs.get("net_host")));
        try {
            assertEquals(1, DNetHostManager.instance.hosts.size()); // the empty entry is dropped
            HttpRpcClient client = new RpcServiceFactory(app).getRpcClient("http");
            client.newRpc(new HttpRpcRequest.Builder().get(base + "/open/a").build()).execute();
            try {
                client.newRpc(new HttpRpcRequest.Builder().get(base + "/closed").build()).execute();
                fail("a host not on the list must be refused");
            } catch (IOException expected) {
            }

            assertEquals("[/open/a]", served.toString());
            assertEquals("[tech_net_sdk_host_interceptor " + base + "/closed]", tracked.toString());
        } finally {
            NetEngine.getInstance().setOmegaAPI(null);
            DNetHostManager.instance.hosts.clear();
            server.stop(0);
        }
    }
}
