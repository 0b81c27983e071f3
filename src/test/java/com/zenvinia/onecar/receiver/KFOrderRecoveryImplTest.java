package com.zenvinia.onecar.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.recover.common.IOrderRecoveryService;
import com.zenvinia.sdk.recover.common.KFRecoveryExtData;
import com.zenvinia.sdk.recover.common.RecoveryFromSource;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Order recovery service job: the ride's recovery service (alias kf_wyc) loads the order by id and restores it as a recovered order; a failed load shows the caller's error text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFOrderRecoveryImplTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the request service is a singleton that fixes its host when first built: build it in this test
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the home page's navigation (shows the loading dialog)
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
        BusinessContext business = new BusinessContext();
        business.assemble(home, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        BusinessContextManager.getInstance().setCurBusinessContext(null);
        if (com.zenvinia.sdk.recover.RecoverStore.isAvailable()) {
            com.zenvinia.sdk.recover.RecoverStore.getInstance().setRecoverStatus(false); // the recovery marks it
        }
        server.shutdown();
    }

    @Test
    public void recoveryRestoresOrder() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"basic_data\":{\"order_info\":{"
                + "\"oid\":\"o-17\",\"status\":4,\"sub_status\":4001}}}}"));
        KFRecoveryExtData ext = new KFRecoveryExtData();
        ext.setFromSource(RecoveryFromSource.RECOVERY);
        service().recoveryOrder("o-17", ext);
        RecordedRequest detail = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(detail);
        assertEquals("o-17", detail.getRequestUrl().queryParameter("order_id"));
        Wait.until(() -> DDTravelOrderStore.getCurrentOrder() != null);
        CarOrder order = (CarOrder) DDTravelOrderStore.getCurrentOrder();
        assertEquals("o-17", order.oid);
        assertEquals(4, order.status);
        assertEquals(2, order.orderSource); // a recovered unfinished order
    }

    @Test
    public void failedLoadShowsCallersText() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":1001,\"errmsg\":\"no such order\"}"));
        KFRecoveryExtData ext = new KFRecoveryExtData();
        ext.setFromSource(RecoveryFromSource.HISTORY);
        ext.setToastErrorMsg("Could not open this trip");
        service().recoveryOrder("o-18", ext);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not open this trip", ShadowToast.getTextOfLatestToast());
        assertNull(DDTravelOrderStore.getCurrentOrder());
    }

    private static IOrderRecoveryService service() {
        return ComponentLoadUtil.getComponent(IOrderRecoveryService.class, "kf_wyc"); // as the recovery bridge looks it up
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
