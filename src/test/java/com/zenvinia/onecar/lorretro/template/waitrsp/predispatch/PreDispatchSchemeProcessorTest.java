package com.zenvinia.onecar.lorretro.template.waitrsp.predispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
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

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Pre-dispatch push job: the pre_dispatch link for the current order loads the pre-assigned driver's offer, shows it in the pre-dispatch dialog, and closing it reports a refusal (type 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreDispatchSchemeProcessorTest {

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
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        DDTravelOrderStore.setCurrentOrder(null);
        BusinessContextManager.getInstance().setCurBusinessContext(null);
        server.shutdown();
    }

    @Test
    public void offerForCurrentOrderIsShownAndRefusalReported() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"hold_time\":30,\"card_title\":\"A driver is nearby\","
                + "\"accept_button\":\"Take it (%ds)\",\"driver_id\":\"d-9\"}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<DialogFragment> dismissed = new ArrayList<>();
        DialogFragment[] shown = new DialogFragment[1];
        // the page's navigation shows and dismisses its dialogs
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    if (m.getName().equals("showDialog")) {
                        shown[0] = (DialogFragment) a[0];
                        shown[0].show(page.getSupportFragmentManager(), "dialog");
                    } else if (m.getName().equals("dismissDialog")) {
                        dismissed.add((DialogFragment) a[0]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BusinessContext business = new BusinessContext();
        business.assemble(page, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        CarOrder order = new CarOrder();
        order.oid = "o-81";
        DDTravelOrderStore.setCurrentOrder(order);

        Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kfhxztravel://king_flower/wait_rsp/pre_dispatch?push_token=pt-1&oid=o-81"))).create();
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest info = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(info);
        assertEquals("/gulfstream/transaction/v1/other/pGetPreDispatchInfo", info.getRequestUrl().encodedPath());
        assertEquals("pt-1", info.getRequestUrl().queryParameter("push_token"));
        assertEquals("o-81", info.getRequestUrl().queryParameter("oid"));
        Wait.until(() -> shown[0] != null);
        assertTrue(shown[0] instanceof PreDispatchDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A driver is nearby", ((TextView) shown[0].getView().findViewById(R.id.tv_card_title)).getText().toString());
        assertEquals("Take it (30s)", ((TextView) shown[0].getView().findViewById(R.id.tv_card_button)).getText().toString());

        shown[0].getView().findViewById(R.id.iv_close).performClick();
        assertEquals(1, dismissed.size());
        RecordedRequest refusal = Wait.until(() -> server.takeRequest(10, TimeUnit.MILLISECONDS), r -> r != null); // sent from a coroutine on the main thread
        assertNotNull(refusal);
        assertEquals("/gulfstream/transaction/v1/other/pSubmitPreDispatch", refusal.getRequestUrl().encodedPath());
        String body = refusal.getBody().readUtf8();
        assertTrue(body, body.contains("type=1"));
        assertTrue(body, body.contains("driver_id=d-9"));
        shown[0].dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
