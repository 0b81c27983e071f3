package com.zenvinia.onecar.lorretro.component.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.R;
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

/** Prepay job: the prepay card asks for the order's prepay fee detail; a failed answer shows the error line, tapping it asks again and the fee title and rows are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrepayComponentTest {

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
    public void failedDetailReloadsOnTap() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"errmsg\":\"busy\"}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"title\":\"Prepay 30 yuan\","
                + "\"fee_detail_list\":[{\"fee_label\":\"Base fare\",\"fee_value\":\"25\"},{\"fee_label\":\"Booking fee\",\"fee_value\":\"5\"}],"
                + "\"real_pay_info\":{\"text\":\"Pay now\",\"fee_desc\":\"30 yuan\"}}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-58";
        DDTravelOrderStore.setCurrentOrder(order);
        ComponentLoader.init(); // as the app start does
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment waitPage = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, waitPage).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> prepay = ComponentFactory.getInstance().create("king_flower", "prepay");
        prepay.init(ComponentParams.create(business, "king_flower", 1035).setActivity(page).setFragment(waitPage), null);
        ViewGroup root = (ViewGroup) prepay.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(prepay.getPresenter());
        try {
            RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(first);
            assertEquals("/gulfstream/transaction/v1/other/pGetPrepayFeeDetail", first.getRequestUrl().encodedPath());
            assertEquals("o-58", first.getRequestUrl().queryParameter("order_id"));
            TextView error = find(root, page.getString(R.string.prepay_fee_detail_error));
            Wait.until(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());

            error.performClick();
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            Wait.until(() -> find(root, "Prepay 30 yuan") != null);
            assertEquals(View.VISIBLE, find(root, "Prepay 30 yuan").getVisibility());
            assertNotNull(find(root, "Base fare  25"));
            assertNotNull(find(root, "Booking fee  5"));
            assertNotNull(find(root, "Pay now  30 yuan"));
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            group.removePresenter(prepay.getPresenter());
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
