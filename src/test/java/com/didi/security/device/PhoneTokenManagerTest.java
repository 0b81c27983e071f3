package com.didi.security.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.net.UserInfoApi;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Phone token job: the token the risk gateway ("kf.riskgateway.host") gives rides on the app's requests to the configured paths. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PhoneTokenManagerTest {

    @Test
    public void fetchedTokenRidesOnConfiguredRequests() throws Exception {
        MockWebServer server = new MockWebServer();
        String hostPath = server.getHostName() + "/passenger/getprofile";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith(HttpHelper.configPath)) {
                    return new MockResponse().setBody("{\"data\":{\"code\":100000,\"updated\":true,\"version\":2,\"urls\":[\"" + hostPath + "\"]}}");
                }
                if (path.startsWith(HttpHelper.tokenPath)) {
                    return new MockResponse().setBody("{\"apiCode\":0,\"data\":{\"code\":0,\"deviceToken\":\"pt-46\",\"sessionId\":\"s-46\"}}");
                }
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        String base = server.url("/").toString().replaceAll("/$", "");
        System.setProperty("kf.riskgateway.host", base);
        System.setProperty("kf.userinfo.host", base);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the start's asks (its first run may be long over, with no server behind it)
            Configure.getInstance().init(app);
            PhoneTokenManager.getInstance().init(app);
            Wait.until(() -> PhoneTokenManager.getInstance().getToken().code == 0 && Configure.getInstance().containsUrl(hostPath));
            UserInfoApi.getUserInfo(app, "tk", null, new RpcService.Callback<UserInfo>() {
                @Override public void onSuccess(UserInfo info) { }
                @Override public void onFailure(IOException e) { }
            });
            RecordedRequest request;
            do {
                request = server.takeRequest(5, TimeUnit.SECONDS);
            } while (request != null && !request.getPath().startsWith("/passenger/getprofile"));
            assertNotNull(request);
            assertTrue(request.getPath(), request.getPath().contains("dtc=0&dts=pt-46&dtsd=s-46"));
        } finally {
            System.clearProperty("kf.riskgateway.host");
            System.clearProperty("kf.userinfo.host");
            server.shutdown();
            PhoneTokenManager.getInstance().setToken(null);
            Field urls = Configure.class.getDeclaredField("urls");
            urls.setAccessible(true);
            urls.set(Configure.getInstance(), null);
        }
    }
}
