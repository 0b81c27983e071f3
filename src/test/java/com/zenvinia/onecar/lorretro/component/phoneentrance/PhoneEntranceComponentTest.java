package com.zenvinia.onecar.lorretro.component.phoneentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.phoneentrance.presenter.CarPhoneEntrancePresenter;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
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
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Contact-driver job: the phone entrance loads the trip's call config; without number protection a tap dials the driver's number for a signed-in passenger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneEntranceComponentTest {

    private final MockWebServer server = new MockWebServer();
    private final Context loginContext = LoginStore.getContext();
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
        LoginStore.getInstance().setTicket(null);
        FormStore.getInstance().putExtra(CarPhoneEntrancePresenter.storeKeyNumberProtectSecret, null);
        LoginStore.setContext(loginContext);
        server.shutdown();
    }

    @Test
    public void tapDialsDriverWithoutNumberProtection() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"im_key\":\"\",\"product_key\":{\"cusBindData\":\"\","
                + "\"driver_phone\":\"13800000001\"}}}"));
        LoginStore.setContext(RuntimeEnvironment.getApplication());
        LoginStore.getInstance().setTicket("tk-41");
        CarOrder order = new CarOrder();
        order.oid = "o-41";
        order.status = 4; // in trip
        DDTravelOrderStore.setCurrentOrder(order);
        FormStore.getInstance().putExtra(CarPhoneEntrancePresenter.storeKeyNumberProtectSecret, "unset");
        ComponentLoader.init(); // as the app start does
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> phone = ComponentFactory.getInstance().create("king_flower", "phone_entrance");
        phone.init(ComponentParams.create(business, "king_flower", 1010).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(phone.getPresenter());
        try {
            RecordedRequest config = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(config);
            assertEquals("/gulfstream/api/v1/passenger/pGetPanelConfig", config.getRequestUrl().encodedPath());
            String sent = config.getBody().readUtf8() + "&" + config.getRequestUrl().query();
            assertEquals(true, sent.contains("oid=o-41"));
            // the config reply stores its (here empty) number-protection secret
            Wait.until(() -> "".equals(FormStore.getInstance().findExtra(CarPhoneEntrancePresenter.storeKeyNumberProtectSecret)));
            assertNull(shadowOf(page).getNextStartedActivity());
            BaseEventPublisher.getPublisher().publish("phone_entrance_clicked"); // the entrance is tapped
            Intent dial = shadowOf(page).getNextStartedActivity();
            assertNotNull(dial);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:13800000001", dial.getDataString());
        } finally {
            group.removePresenter(phone.getPresenter());
        }
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
