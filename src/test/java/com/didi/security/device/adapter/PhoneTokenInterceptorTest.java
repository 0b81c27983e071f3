package com.didi.security.device.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.didi.security.device.Configure;
import com.didi.security.device.PhoneTokenManager;
import com.didi.security.device.Token;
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
import java.util.ArrayList;
import java.util.List;

/** Phone-token RPC interceptor job: requests to configured host paths carry the device token (dtc/dts/dtsd); others go out unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneTokenInterceptorTest {

    @Test
    public void configuredPathsGetTheDeviceToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("phone_token_config", Context.MODE_PRIVATE).edit()
                .putString("urls", "[\"api.rideapp.example/risk/check\"]").commit();
        Field context = Configure.class.getDeclaredField("context"); // Configure.init would also fetch the list from the server
        context.setAccessible(true);
        context.set(Configure.getInstance(), app);
        Token token = new Token();
        token.code = 0;
        token.deviceToken = "dev tok";
        token.sessionId = "s1";
        PhoneTokenManager.getInstance().setToken(token);

        List<String> seen = new ArrayList<>();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        proxy.start();
        // the local server stands in as HTTP proxy, so it sees every request whatever its host
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        try {
            HttpRpcClient client = new RpcServiceFactory(app).getRpcClient("http");
            client.newRpc(new HttpRpcRequest.Builder().get("http://api.rideapp.example/risk/check?a=1").build()).execute();
            client.newRpc(new HttpRpcRequest.Builder().get("http://api.rideapp.example/other").build()).execute();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
            PhoneTokenManager.getInstance().setToken(null);
        }

        assertEquals(2, seen.size());
        assertEquals("/risk/check?a=1&dtc=0&dts=dev+tok&dtsd=s1", seen.get(0));
        assertEquals("/other?null", seen.get(1));
    }
}
