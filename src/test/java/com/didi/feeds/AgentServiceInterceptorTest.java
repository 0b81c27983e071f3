package com.didi.feeds;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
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
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Feeds agent URL rewrite job: a request whose path is in "feeds_agent_config" goes to the mapped URL with "_agent"; others are untouched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentServiceInterceptorTest {

    @Test
    public void mappedPathIsSentToAgent() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // the toggle Apollo cached from its last fetch: "/feed/list" -> "base,prefix"; a bad value (no comma) is ignored
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"feeds_agent_config\",\"allow\":1,\"experiment\":{\"name\":\"e\",\"params\":"
                        + "{\"params\":{\"/feed/list\":\"" + base + ",/agent/v1\",\"/feed/bad\":\"" + base + "/x\"}}}}]}")
                .commit();
        Apollo.initialize(app);
        AgentServiceConfig config = AgentServiceConfig.getInstance();
        // the config loads once per process; load it again from the toggle in case an earlier request loaded it
        Method load = AgentServiceConfig.class.getDeclaredMethod("loadConfig");
        load.setAccessible(true);
        load.invoke(config);
        try {
            // joined as the SPI file META-INF/services/...HttpRpcInterceptor registers it (no chain in the build reads that file)
            HttpRpcClient http = new RpcServiceFactory(app).getRpcClient("http");
            HttpRpcClient client = (HttpRpcClient) http.newBuilder().addRpcInterceptor(new AgentServiceInterceptor()).build();
            client.newRpc(new HttpRpcRequest.Builder().get(base + "/feed/list?page=2").build()).execute();
            client.newRpc(new HttpRpcRequest.Builder().get(base + "/feed/bad?a=1").build()).execute();
            client.newRpc(new HttpRpcRequest.Builder().get(base + "/feed/other?a=1").build()).execute();

            assertEquals(3, seen.size());
            assertEquals("/agent/v1?page=2&_agent=/feed/list", seen.get(0));
            assertEquals("/feed/bad?a=1", seen.get(1));
            assertEquals("/feed/other?a=1", seen.get(2));
        } finally {
            Field f = AgentServiceConfig.class.getDeclaredField("config");
            f.setAccessible(true);
            f.set(config, null);
            server.stop(0);
        }
    }

    @Test
    public void mappedPathWithoutQueryAndBareHostAreSent() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        Apollo.initialize(app);
        AgentServiceConfig config = AgentServiceConfig.getInstance();
        Field f = AgentServiceConfig.class.getDeclaredField("config");
        f.setAccessible(true);
        // the mapping as loaded from the "feeds_agent_config" toggle
        f.set(config, new HashMap<>(Collections.singletonMap("/feed/list", base + ",/agent/v1")));
        try {
            HttpRpcClient http = new RpcServiceFactory(app).getRpcClient("http");
            HttpRpcClient client = (HttpRpcClient) http.newBuilder().addRpcInterceptor(new AgentServiceInterceptor()).build();
            client.newRpc(new HttpRpcRequest.Builder().get(base + "/feed/list").build()).execute();
            client.newRpc(new HttpRpcRequest.Builder().get(base).build()).execute();

            assertEquals(Arrays.asList("/agent/v1?_agent=/feed/list", "/"), seen);
        } finally {
            f.set(config, null);
            server.stop(0);
        }
    }
}
