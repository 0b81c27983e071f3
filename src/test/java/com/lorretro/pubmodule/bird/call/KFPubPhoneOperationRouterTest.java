package com.lorretro.pubmodule.bird.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.bird.base.QUContext;
import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.lorretro.pubmodule.common.net.KFPubRetrofitClient;
import com.lorretro.pubmodule.common.net.interfaces.KFPubApi;
import com.lorretro.pubmodule.common.net.repository.KFPubApiRepository;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** Shared phone call job: the call bird url asks the panel config for the given order and, without a privacy number, dials the driver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFPubPhoneOperationRouterTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedApi;
    private final Context loginContext = LoginStore.getContext();
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.service.api.host", server.url("/").toString());
        // the repository keeps the client it got first: give it one the app's client builds now, for this host
        savedApi = swap(KFPubApiRepository.class, "service", buildLazy(KFPubRetrofitClient.class, "pubApiLazy", KFPubApi.class));
    }

    @After
    public void tearDown() throws Exception {
        swap(KFPubApiRepository.class, "service", savedApi);
        System.clearProperty("kf.service.api.host");
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
        server.shutdown();
        LoginStore.getInstance().setTicket(null);
        LoginStore.setContext(loginContext);
    }

    @Test
    public void callUrlDialsDriverOfGivenOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginStore.setContext(app); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("sfc"));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // no privacy number for this order: the driver's own number
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"product_key\":{\"cusBindData\":\"\",\"driver_phone\":\"13800000009\"}}"));

        KFPubPhoneOperationBuilder builder = new KFPubPhoneOperationBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(null);
        Bundle order = new Bundle(); // as the DJ driver-card menu passes its order
        order.putString(KFPubPhoneOperationInteractor.PUB_BIRD_CALL_PARAM_KEY_OID, "dj-o-5");
        order.putInt(KFPubPhoneOperationInteractor.PUB_BIRD_CALL_PARAM_KEY_BUSINESS_ID, 431);
        order.putString(KFPubPhoneOperationInteractor.PUB_BIRD_CALL_PARAM_KEY_TRAFFIC_ID, "t-5");
        router.birdCall("kfhxztravel://pub/bird/phone/call", QUContext.Companion.contextWithParameters(order));
        Intent dial = Wait.until(() -> shadowOf(app).getNextStartedActivity(), p -> p != null);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/gulfstream/performance/v2/other/pGetPanelConfig", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("oid=dj-o-5") && body.contains("kf_traffic_id=t-5") && body.contains("token=tk-9"));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000009", dial.getDataString());
    }

    /** Runs the app's own builder of a lazy client (its lambda, compiled to a method or to a class). */
    private static Object buildLazy(Class<?> owner, String lazy, Class<?> api) throws Exception {
        for (Method m : owner.getDeclaredMethods()) {
            if (m.getName().startsWith(lazy + "$lambda") && api.isAssignableFrom(m.getReturnType())) {
                m.setAccessible(true);
                return m.invoke(null);
            }
        }
        Field f = Class.forName(owner.getName() + "$" + lazy + "$1").getDeclaredField("INSTANCE");
        f.setAccessible(true);
        return ((Function0<?>) f.get(null)).invoke();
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
