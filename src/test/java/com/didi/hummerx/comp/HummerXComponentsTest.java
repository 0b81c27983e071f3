package com.didi.hummerx.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.NumberPicker;

import com.didi.hummer.HummerRender;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.component.view.Invoker;
import com.didi.hummer.render.style.HummerLayout;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.zenvinia.rider.HostShadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Hummer components job: a page's render context holds the hummerx and fusion-bridge invokers, and script calls reach the components as the Hummer runtime makes them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class HummerXComponentsTest {

    @Test
    public void scriptCallsReachComponents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HummerContext page = new HummerRender(new HummerLayout(app), "kf-hummer-android").getHummerContext();
        for (String name : new String[]{"Apollo", "Banner", "BottomSheetDialog", "Cache", "Cleaner", "HttpClient", "ImagePicker",
                "KopHttpClient", "Logger", "Omega", "Phone", "PhotoViewer", "WheelView", "HummerFusionBridge"}) {
            assertNotNull(name, page.getInvoker(name));
        }

        Invoker cache = page.getInvoker("Cache");
        cache.onInvoke(page, 1L, "constructor");
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "hm.bin"))) {
            out.write(new byte[300]);
        }
        assertEquals(300L, cache.onInvoke(page, 1L, "getDiskCacheSize"));
        cache.onInvoke(page, 1L, "cleanDiskCache");
        assertEquals(0L, cache.onInvoke(page, 1L, "getDiskCacheSize"));

        Invoker wheel = page.getInvoker("WheelView");
        HMXWheelView wheelView = (HMXWheelView) wheel.onInvoke(page, 2L, "constructor");
        wheel.onInvoke(page, 2L, "setData", "[\"a\",\"b\",\"c\"]");
        wheel.onInvoke(page, 2L, "setSelectedPosition", 2.0); // JS numbers arrive as doubles
        NumberPicker picker = wheelView.getView();
        assertEquals("c", picker.getDisplayedValues()[picker.getValue()]);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        server.start();
        try {
            List<Object> answers = new ArrayList<>();
            JSCallback ok = args -> answers.add(args[0]);
            JSCallback fail = args -> answers.add("fail " + args[0]);
            Invoker http = page.getInvoker("HttpClient");
            http.onInvoke(page, 3L, "constructor");
            http.onInvoke(page, 3L, "get", "{\"url\":\"" + server.url("/q") + "\",\"params\":{\"city\":\"7\"}}", ok, fail);
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/q?city=7", request.getPath());
            Wait.until(() -> !answers.isEmpty());
            assertEquals("[{\"ok\":1}]", answers.toString());
        } finally {
            server.shutdown();
        }
    }
}
