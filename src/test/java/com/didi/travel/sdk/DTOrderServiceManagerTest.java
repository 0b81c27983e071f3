package com.didi.travel.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.travel.sdk.poll.DTDefaultPoller;
import com.didi.travel.sdk.poll.IPollProtocol;
import com.didi.travel.sdk.service.orderstatus.IOrderServiceDelegate;
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService;
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail;
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus;
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Order status service job: a business asks for its status service by alias and gets the registered implementation,
 * the same instance on every call (also as realtime-price service); other aliases give null. The app's own services
 * are not in the build, so a test one is listed in src/test/resources/META-INF/services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DTOrderServiceManagerTest {

    @ServiceProvider(value = IOrderStatusService.class, alias = "TEST_STATUS")
    public static class TestStatusService implements IOrderStatusService {
        @Override public String getAlias() { return "TEST_STATUS"; }
        @Override public IPollProtocol createStatusPoller() { return new DTDefaultPoller(); }
        @Override public int serviceIntervalTime() { return 3; }
        @Override public boolean isRefreshWhenEnterForeground() { return true; }
        @Override public void setBackgroundRequest(boolean allow) { }
        @Override public void startService(boolean isDelay) { }
        @Override public void stopService() { }
        @Override public void registerPush() { }
        @Override public void unRegisterPush() { }
        @Override public void getOrderDetail(Map<String, ?> p, Function1<? super IOrderDetail, Unit> s, Function2<? super Integer, ? super String, Unit> e) { }
        @Override public void getOnServiceRealtimePrice(Map<String, ?> p, Function1<? super IRealtimePrice, Unit> s, Function2<? super Integer, ? super String, Unit> e) { }
        @Override public void getOrderStatus(Map<String, ?> p, Function1<? super IOrderStatus, Unit> s, Function2<? super Integer, ? super String, Unit> e) { }
        @Override public void registerOrderServiceDelegate(IOrderServiceDelegate d) { }
        @Override public void unRegisterOrderServiceDelegate(IOrderServiceDelegate d) { }
    }

    @Test
    public void servicesAreFoundByAliasAndCached() {
        IOrderStatusService service = DTOrderServiceManager.INSTANCE.getOrderStatusService("TEST_STATUS");
        assertTrue(service instanceof TestStatusService);
        assertSame(service, DTOrderServiceManager.INSTANCE.getOrderStatusService("TEST_STATUS"));
        assertSame(service, DTOrderServiceManager.INSTANCE.getRealtimePriceService("TEST_STATUS"));

        assertNull(DTOrderServiceManager.INSTANCE.getOrderStatusService("NO_SUCH_ALIAS"));
        // the alias of a status service does not yield a match service
        assertNull(DTOrderServiceManager.INSTANCE.getOrderMatchService("TEST_STATUS"));
    }
}
