package com.zenvinia.sdk.app.delegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.didi.hydra.HydraStore;
import com.didi.sdk.app.initialize.task.temp.LowPriorityIOTask;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.util.webx.WebxUtils;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.zenvinia.onecar.lorretro.template.home.BronzeDoorHomeFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.common.DDRpcServiceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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
                if (path.startsWith("/gulfstream/passenger-center/v2/other/getIndexGrayStyle")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"gray_style_switch\":true}}");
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
        System.setProperty("kf.rider.api.host", server.url("/").toString());
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("kf.apollo.host");
        System.clearProperty("kf.link.url");
        System.clearProperty("kf.rider.api.host");
        server.shutdown();
        Wait.threadsEnd("apollo-refresh"); // a start\'s toggle fetch still under way would bring them back
        Apollo.clear(); // the toggles this server gave
    }

    @Test
    public void startLoadsTogglesFromItsHost() throws Exception {
        // Hydra's switch, which the start hands Hydra, follows the toggle the host serves.
        Wait.until(() -> HydraStore.isEnabled());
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

    /** The start sets webx up and asks the ride API host for the grey style, keeping a grey reply; at the next start the listed page (the home) is drawn grey. */
    @Test
    public void greyReplyGreysHomeAtNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(WebxUtils.INSTANCE.isApolloAllow()); // the start ran webx's setup, which follows its toggle (allowed by default)
        Wait.until(() -> app.getSharedPreferences("psg_grey_style_sp", 0).getBoolean("psg_grey_style_key", false)); // the start's request to the ride API host; its reply is kept on a worker thread
        new LowPriorityIOTask().initSdk(app); // the next start's task reads the kept reply, as the start runs it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BronzeDoorHomeFragment).findFirst().get().getView();
        assertEquals(View.LAYER_TYPE_HARDWARE, home.getLayerType());
        assertNotNull(((Paint) ReflectionHelpers.getField(home, "mLayerPaint")).getColorFilter()); // no saturation
    }
}
