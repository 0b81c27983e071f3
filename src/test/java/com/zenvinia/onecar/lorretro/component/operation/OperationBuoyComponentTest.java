package com.zenvinia.onecar.lorretro.component.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Operation buoy job on the home page (1001): the buoy asks for the home marketing info at once, then shows itself with the first bubble's text and tells home it is visible. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationBuoyComponentTest {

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
        server.shutdown();
    }

    @Test
    public void homeBuoyShowsMarketingBubble() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"marketing_picture\":\"\","
                + "\"marketing_url\":\"https://m.example/act\",\"bubble_info\":[{\"message\":\"Coupon waiting\",\"show_time\":3}]}}"));
        List<Object> visibility = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_home_and_operation_visible_state",
                (BaseEventPublisher.OnEventListener<Object>) (k, e) -> visibility.add(e));
        ComponentLoader.init(); // as the app start does
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> buoy = ComponentFactory.getInstance().create("king_flower", "operation_entrance");
        buoy.init(ComponentParams.create(business, "king_flower", 1001).setActivity(home), null);
        View root = buoy.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(home, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(buoy.getPresenter());
        try {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/gulfstream/passenger-center/v1/other/pGetMarketingInfo", request.getRequestUrl().encodedPath());
            assertEquals("home", request.getRequestUrl().queryParameter("event_type"));
            assertEquals("1", request.getRequestUrl().queryParameter("is_first_open"));
            TextView bubble = root.findViewById(R.id.text_bubble);
            Wait.until(() -> !visibility.isEmpty());
            assertEquals(Boolean.TRUE, visibility.get(0));
            assertEquals(View.VISIBLE, root.getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.img_buoy).getVisibility()); // no picture given
            assertEquals("Coupon waiting", bubble.getText().toString());
        } finally {
            sub.unsubscribe();
            group.removePresenter(buoy.getPresenter()); // drops its app-state and login listeners
        }
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
