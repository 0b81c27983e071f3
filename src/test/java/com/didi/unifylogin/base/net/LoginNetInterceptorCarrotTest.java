package com.didi.unifylogin.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.unifylogin.base.utils.LoginDeviceUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Passport request interceptor job: passport POSTs get the device id added, the answer stays readable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginNetInterceptorCarrotTest {

    @Test
    public void passportPostCarriesTheDeviceId() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        LoginNetConstants.setBaseUrl(server.url("/passport").toString());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : ServiceLoader.load(Interceptor.class)) {
            if (interceptor instanceof LoginNetInterceptorCarrot) {
                builder.addInterceptor(interceptor);
            }
        }
        OkHttpClient client = builder.build();

        Response response = client.newCall(new Request.Builder().url(server.url("/passport/login/v5/gateKeeper"))
                .post(new FormBody.Builder().add("cell", "13800000000").build()).build()).execute();
        assertEquals("{\"errno\":0}", response.body().string());
        String sent = server.takeRequest().getBody().readUtf8();
        server.shutdown();
        assertTrue(sent, sent.contains("13800000000"));
        assertTrue(sent, sent.contains("oaid") && sent.contains(LoginDeviceUtil.getDeviceId()));
    }
}
