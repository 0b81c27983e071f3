package com.zenvinia.onecar.lorretro.component.modifydest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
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
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Modify-destination job: asking to change the destination in trip first checks with the server whether the order allows it; a refusal with popup text is shown to the passenger as a dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifyDestComponentTest {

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
        server.shutdown();
    }

    @Test
    public void refusedChangeIsExplainedInDialog() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"enable\":0,\"confirm_popup\":{\"title\":\"Cannot change\","
                + "\"content\":\"The driver is almost there\",\"button\":\"OK\"}}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-93";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment[] shown = new DialogFragment[1];
        // the trip page's navigation shows its dialogs
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    if (m.getName().equals("showDialog")) {
                        shown[0] = (DialogFragment) a[0];
                        shown[0].show(page.getSupportFragmentManager(), "dialog");
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BusinessContext business = new BusinessContext();
        business.assemble(page, navigation, null, null, null, null, null, null, null, null);
        ComponentLoader.init(); // as the app start does
        IComponent<?, ?> modify = ComponentFactory.getInstance().create("king_flower", "modify_dest");
        modify.init(ComponentParams.create(business, "king_flower", 1010).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(modify.getPresenter());
        try {
            BaseEventPublisher.getPublisher().publish("event_onservice_modify_dest");
            RecordedRequest check = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(check);
            assertTrue(check.getRequestUrl().encodedPath().endsWith("/gulfstream/passenger/v2/other/pCheckFeatureSupport"));
            String sent = check.getBody().readUtf8() + "&" + check.getRequestUrl().query();
            assertTrue(sent, sent.contains("oid=o-93"));
            assertTrue(sent, sent.contains("feature_type=2"));
            Wait.until(() -> shown[0] != null);
            assertNotNull(shown[0]);
            shadowOf(Looper.getMainLooper()).idle();
            View dialogView = shown[0].getDialog() != null ? shown[0].getDialog().getWindow().getDecorView() : shown[0].getView();
            assertNotNull(find(dialogView, "Cannot change"));
            assertNotNull(find(dialogView, "The driver is almost there"));
            shown[0].dismissAllowingStateLoss();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            group.removePresenter(modify.getPresenter());
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
