package com.didi.unifylogin.base.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.utils.LoginDeviceUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Passport calls job: a login request goes out through the passport interceptor, as JSON with the device id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LoginNetInterceptorTest {

    @Test
    public void gatekeeperGoesAsJsonWithTheDeviceId() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.login.url", server.url("/").toString());
        try {
            Context app = RuntimeEnvironment.getApplication();
            LoginModel.getNet(app).gatekeeper(new GateKeeperParam(app, 1).setCell("13800138000"),
                    new RpcService.Callback<GateKeeperResponse>() {
                        @Override public void onSuccess(GateKeeperResponse response) { }
                        @Override public void onFailure(IOException e) { }
                    });
            JsonObject sent = JsonParser.parseString(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()).getAsJsonObject();
            assertEquals("13800138000", sent.get("cell").getAsString());
            assertEquals(LoginDeviceUtil.getDeviceId(), sent.get("oaid").getAsString());
        } finally {
            System.clearProperty("kf.login.url");
            server.shutdown();
        }
    }
}
