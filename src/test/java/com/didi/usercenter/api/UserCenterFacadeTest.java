package com.didi.usercenter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.net.pojo.UpdateInfoResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.sun.net.httpserver.HttpServer;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** User profile job: the profile fetched for a phone reaches the caller and is kept in the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterFacadeTest {

    @Test
    public void fetchedProfileIsReturnedAndKept() throws Exception {
        List<String> queries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/passenger/getprofile", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] json = "{\"errno\":0,\"phone\":\"13800001111\",\"nick\":\"Lin\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
        System.setProperty("kf.userinfo.host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            List<Object> answers = new ArrayList<>();
            UserCenterFacade.getInstance().fetchUserInfo(app, "13800001111", "86", new RpcService.Callback<UserInfo>() {
                @Override public void onSuccess(UserInfo info) { answers.add(info); }
                @Override public void onFailure(IOException e) { answers.add(e); }
            });
            Wait.until(() -> !answers.isEmpty());

            assertEquals("Lin", ((UserInfo) answers.get(0)).getNick());
            assertTrue(queries.get(0).contains("13800001111"));
            assertEquals("Lin", UserCenterFacade.getInstance().getUserInfo(app).getNick());
        } finally {
            System.clearProperty("kf.userinfo.host");
            server.stop(0);
        }
    }

    @Test
    public void profileUpdateAnswerReachesTheCaller() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/passenger/updateprofile", exchange -> {
            byte[] json = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
        System.setProperty("kf.userinfo.host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            List<Object> answers = new ArrayList<>();
            UserCenterFacade.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), Map.of("nick", "Lin"),
                    new RpcService.Callback<UpdateInfoResponse>() {
                @Override public void onSuccess(UpdateInfoResponse response) { answers.add(response); }
                @Override public void onFailure(IOException e) { answers.add(e); }
            });
            Wait.until(() -> !answers.isEmpty());

            assertEquals(0, ((UpdateInfoResponse) answers.get(0)).getErrno());
        } finally {
            System.clearProperty("kf.userinfo.host");
            server.stop(0);
        }
    }
}
