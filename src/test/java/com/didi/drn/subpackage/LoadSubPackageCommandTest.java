package com.didi.drn.subpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.DRNEngine;
import com.didi.drn.core.DRNReactHostCreateHelper;
import com.didi.drn.datamodel.BundleKey;
import com.didi.drn.instancepool.ReactHostPool;
import com.didi.drn.turbo.DRNEngineTurboModule;
import com.draberio.bundle.manager.DRNBundleManager;
import com.draberio.bundle.manager.IBundleSDKParams;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.runtime.DRNReactHostDelegate;

import com.zenvinia.rider.Wait;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sub-package load job: JS loadChunk for the page's bundle goes to the bundle manager and is rejected with its code when the main bundle is not installed; a call without a name is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadSubPackageCommandTest {

    @Test
    public void loadChunkIsRejectedWithoutInstalledBundle() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                return new MockResponse().setBody("{\"errno\":500,\"errmsg\":\"no chunk\",\"data\":null}");
            }
        });
        server.start();
        try {
            String domain = server.url("/").toString();
            DRNBundleManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new IBundleSDKParams() {
                @Override public String getSourceRNVersion() { return "0.76"; }
                @Override public String getInterfaceVersion() { return "1"; }
                @Override public String getAppVersion() { return "7.0.0"; }
                @Override public String getDRNVersion() { return "1.0"; }
                @Override public String getAppLanguage() { return "zh-CN"; }
                @Override public String getToken() { return "tok"; }
                @Override public int getCityId() { return 1; }
                @Override public int getAccessKeyId() { return 2; }
                @Override public Map<String, Object> getExtraParams() { return Collections.emptyMap(); }
                @Override public String getProdEnvDomain() { return domain; }
                @Override public String getDevEnvDomain() { return domain; }
            });
            DRNReactHostDelegate host = new DRNReactHostCreateHelper()
                    .createReactHost(RuntimeEnvironment.getApplication(), false, "assets://drn/base.android.bundle", 0L, 0L);
            Field poolField = DRNEngine.class.getDeclaredField("sReactHostPool");
            poolField.setAccessible(true);
            ((ReactHostPool) poolField.get(null)).bindReactHost(host);
            host.bindBundleKey(new BundleKey("3.0.0", "base", "orderBundle", 11L, "", null, ""));

            List<String> answers = new CopyOnWriteArrayList<>();
            Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                    (proxy, method, args) -> answers.add(method.getName() + ":" + args[0]));
            DRNEngineTurboModule module = new DRNEngineTurboModule((ReactApplicationContext) host.getCurrentReactContext());

            module.executeCommand("loadChunk", Arguments.createMap(), promise);
            assertEquals(List.of("reject:-10001"), answers);

            WritableMap params = Arguments.createMap();
            params.putString("subPackageName", "coupon");
            params.putDouble("timeout", 8000);
            module.executeCommand("loadChunk", params, promise);
            Wait.until(() -> answers.size() >= 2);

            // the page's main bundle is not installed, so the chunk cannot be resolved: JS gets LocalNoBundle
            assertEquals(requests + " " + answers, List.of("reject:-10001", "reject:2007"), answers);
            assertTrue(requests.toString(), requests.stream().noneMatch(r -> r.startsWith("/bundle/api/get/subPackages")));
        } finally {
            server.shutdown();
        }
    }
}
