package com.didi.drn.download.pkg.download;

import static org.junit.Assert.assertTrue;

import com.draberio.bundle.manager.DRNBundleManager;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import kotlin.Unit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** RN bundle job: the app's bundle server (kf.drn.bundle.host) names the bundle, and its zip is fetched from the same local server, port kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FileDownloaderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.drn.bundle.host");
        server.shutdown();
    }

    @Test
    public void bundleComesFromLocalServer() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (!request.getPath().startsWith("/bundle/api/single/query")) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody("{\"errno\":0,\"data\":{\"bundleName\":\"orderBundle\",\"bundleVersion\":\"1.0.0\","
                        + "\"buildVersion\":1,\"status\":1,\"md5\":\"x\",\"downloadURL\":\"" + request.getRequestUrl().resolve("/pkg/orderBundle.zip") + "\"}}");
            }
        });
        server.start();
        System.setProperty("kf.drn.bundle.host", server.url("/").toString());

        DRNBundleManager.INSTANCE.getBundle("orderBundle", "", "", r -> Unit.INSTANCE);
        Wait.until(() -> paths.contains("/pkg/orderBundle.zip"));
        assertTrue(paths.toString(), paths.contains("/pkg/orderBundle.zip"));
    }
}
