package com.lorretro.sfcar.common.travel.orderstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.travel.sdk.DTOrderServiceManager;
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService;
import com.didi.travel.sdk.common.DTSFCFlowStatus;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC order status job: status and detail requests for the current hitch order store its status with the flow state and its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCOrderServiceTest {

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
        DTOrderStore.INSTANCE.clearOrderData("sfc-o-9");
        DTOrderStore.INSTANCE.putUniqueId(null);
        server.shutdown();
    }

    @Test
    public void statusAndDetailOfCurrentOrderAreStored() throws Exception {
        DTOrderStore.INSTANCE.putUniqueId("sfc-o-9");
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"order_status\":1,"
                + "\"sub_status\":1201,\"interval_time\":5}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"oid\":\"sfc-o-9\",\"order_info\":{\"business_id\":259}}}"));
        List<Object> got = new ArrayList<>();
        DTBaseOrderStatusService service = (DTBaseOrderStatusService) DTOrderServiceManager.INSTANCE.getOrderStatusService("KF_SFC");
        service.requestOrderStatusWithSuccess(s -> { got.add(s); return null; }, (c, m) -> { got.add(c); return null; });
        await(got, 1);
        service.requestOrderDetailWithSuccess(d -> { got.add(d); return null; }, (c, m) -> { got.add(c); return null; });
        await(got, 2);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sfc/passenger/orderStatus", request.getRequestUrl().encodedPath());
        assertEquals("sfc-o-9", request.getRequestUrl().queryParameter("oid"));
        assertEquals("/sfc/passenger/orderDetail", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        // the status is kept with its flow state: a driver invited, the passenger must pay
        assertEquals(DTSFCFlowStatus.KFSFCFlowStatus_InviteNeedPay, KFSFCOrderService.Companion.curOrderStatusFlow(null));
        assertEquals(Integer.valueOf(259), KFSFCOrderService.Companion.currentPsgDetailModel(null).getData().getOrderInfo().getBusinessId());
    }

    private static void await(List<Object> got, int n) throws InterruptedException {
        Wait.until(() -> got.size() >= n);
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
