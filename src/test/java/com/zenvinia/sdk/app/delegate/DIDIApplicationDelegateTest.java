package com.zenvinia.sdk.app.delegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.hydra.HydraStore;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.common.DDRpcServiceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The start (the manifest's application and its delegates) sets up what the jobs need: the remote toggles from their host, the network layer, the reply filter of the RPC client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DIDIApplicationDelegateTest {

    private static MockWebServer server;

    /** Before the application is made: the start reads the toggle host. */
    @BeforeClass
    public static void serve() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/api/toggles")) {
                    return new MockResponse().setBody("{\"toggles\":[{\"name\":\"remote_keep_alive_android_switch_v5\",\"allow\":1}]}");
                }
                if (path.startsWith("/navi/")) {
                    return new MockResponse().setBody(new Buffer().write(new byte[]{7, 8, 9}));
                }
                return new MockResponse().setBody("{\"msg\":\"优享 ride\"}");
            }
        });
        server.start();
        System.setProperty("kf.apollo.host", server.url("/").toString());
        System.setProperty("kf.link.url", server.url("/").toString());
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("kf.apollo.host");
        System.clearProperty("kf.link.url");
        server.shutdown();
        Apollo.clear(); // the toggles this server gave
    }

    @Test
    public void startLoadsTogglesFromItsHost() throws Exception {
        // Hydra's switch, which the start hands Hydra, follows the toggle the host serves.
        for (int i = 0; i < 100 && !HydraStore.isEnabled(); i++) {
            Thread.sleep(50);
        }
        assertTrue(HydraStore.isEnabled());
    }

    @Test
    public void startSetsUpTheNetworkLayer() {
        // The route client goes through Rabbit, which threw "not initialised" before the start set it up.
        byte[] answer = LinkBaseApiFactroy.createLinkBaseApi(RuntimeEnvironment.getApplication()).getRoutePath(new byte[]{1});
        assertArrayEquals(new byte[]{7, 8, 9}, answer);
    }

    @Test
    public void startMasksSensitiveWordsInReplies() throws Exception {
        HttpRpcRequest request = new HttpRpcRequest.Builder().get(server.url("/notice").toString()).build();
        HttpRpcClient client = DDRpcServiceHelper.getRpcServiceFactory().getRpcClient("http");
        HttpRpcResponse response = client.newRpc(request).execute();
        assertEquals("{\"msg\":\"*** ride\"}", new String(Streams.readBytes(response.getEntity().getContent()), StandardCharsets.UTF_8));
    }
}
