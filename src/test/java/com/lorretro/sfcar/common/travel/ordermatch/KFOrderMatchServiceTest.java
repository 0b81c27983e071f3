package com.lorretro.sfcar.common.travel.ordermatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel;
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi;
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository;
import com.lorretro.sfcar.foundation.network.KFSFCNetUrls;
import com.lorretro.sfcar.foundation.network.KFSFCRetrofitManager;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC order match job: a match request for the current hitch order goes to orderMatch and hands back the match info the wait page shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFOrderMatchServiceTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedHost;
    private Object savedApi;

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.service.api.host", server.url("/").toString());
        // the host and the repository's client are fixed when first used: give them this test's host and a client
        // built now, as KFSFCRetrofitClient builds it
        savedHost = swap(KFSFCNetUrls.class, "SFC_BIZ_HOST_HTTPS", server.url("/").toString());
        savedApi = swap(KFSFCOrderApiRepository.class, "sfcApi",
                KFSFCRetrofitManager.INSTANCE.getRetrofit(KFSFCNetUrls.SFC_BIZ_HOST_HTTPS, null, null).create(KFSFCApi.class));
    }

    @After
    public void tearDown() throws Exception {
        swap(KFSFCOrderApiRepository.class, "sfcApi", savedApi);
        swap(KFSFCNetUrls.class, "SFC_BIZ_HOST_HTTPS", savedHost);
        System.clearProperty("kf.service.api.host");
        DTOrderStore.INSTANCE.putUniqueId(null);
        server.shutdown();
    }

    @Test
    public void matchInfoOfCurrentOrder() throws Exception {
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"title\":\"Finding a driver\","
                + "\"sub_title\":\"3 drivers on your route\",\"interval_time\":8,\"is_show_guide\":1}}"));
        List<Object> got = new ArrayList<>();
        Map<String, Object> input = new HashMap<>();
        input.put("source", "wait");
        new KFOrderMatchService().requestOrderMatch(input, m -> { got.add(m); return null; }, (c, m) -> { got.add(c + " " + m); return null; });
        Wait.until(() -> !got.isEmpty());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sfc/passenger/orderMatch", request.getRequestUrl().encodedPath());
        assertEquals("sfc-o-9", request.getRequestUrl().queryParameter("oid"));
        assertEquals("wait", request.getRequestUrl().queryParameter("source"));
        assertTrue(got.toString(), got.get(0) instanceof KFSFCMatchInfoModel);
        KFSFCMatchInfoModel match = (KFSFCMatchInfoModel) got.get(0);
        assertEquals("Finding a driver", match.getTitle());
        assertEquals("3 drivers on your route", match.getSubTitle());
        assertEquals(8, match.getQueryStep());
        assertTrue(match.isShowGuide());
    }

    /** Sets a final static; returns the old value. */
    private static Object swap(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        Field uf = Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Unsafe u = (Unsafe) uf.get(null);
        Object old = u.getObject(u.staticFieldBase(f), u.staticFieldOffset(f));
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), value);
        return old;
    }
}
