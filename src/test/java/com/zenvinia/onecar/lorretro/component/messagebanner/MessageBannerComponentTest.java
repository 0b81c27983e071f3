package com.zenvinia.onecar.lorretro.component.messagebanner;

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

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.address.address.entity.Address;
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
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Status banner job on the cancelled page (1020): the banner shows the default title and the order's route, then the server's trip message, and asks again after the message's showTime. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBannerComponentTest {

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
    public void cancelledBannerShowsServerMessageAndRefreshes() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"travel_card\":{\"title\":\"Order cancelled\","
                + "\"subTitle\":\"No fee charged\",\"showTime\":30}}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-27";
        order.startAddress = new Address();
        order.startAddress.displayName = "North Gate";
        order.endAddress = new Address();
        order.endAddress.displayName = "Airport T2";
        DDTravelOrderStore.setCurrentOrder(order);
        ComponentLoader.init(); // as the app start does
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> banner = ComponentFactory.getInstance().create("king_flower", "message_banner");
        banner.init(ComponentParams.create(business, "king_flower", 1020).setActivity(page), null);
        View root = banner.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(banner.getPresenter());
        try {
            TextView title = root.findViewById(R.id.msg_title);
            assertEquals(page.getString(R.string.cancel_card_title_default), title.getText().toString());
            assertEquals("North Gate", ((TextView) root.findViewById(R.id.message_banner_start_point)).getText().toString());
            assertEquals("Airport T2", ((TextView) root.findViewById(R.id.message_banner_end_point)).getText().toString());
            RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(first);
            assertEquals("/gulfstream/performance/v1/other/pGetMessageInfo", first.getRequestUrl().encodedPath());
            assertEquals("o-27", first.getRequestUrl().queryParameter("oid"));
            Wait.until(() -> "Order cancelled".contentEquals(title.getText()));
            assertEquals("Order cancelled", title.getText().toString());
            assertNotNull(find(root.findViewById(R.id.msg_content), "No fee charged"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the message's showTime
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        } finally {
            group.removePresenter(banner.getPresenter());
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
