package com.zenvinia.onecar.lorretro.component.uncompleted;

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

import com.didi.unifylogin.store.LoginStore;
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
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Unfinished-order entrance job: for a signed-in user the home entrance asks the server for the unfinished order and shows its title, subtitle and button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UncompletedOrderComponentTest {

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
        LoginStore.getInstance().setTicket(null);
        LoginStore.setContext(loginContext);
        server.shutdown();
    }

    @Test
    public void signedInUserSeesUnfinishedOrder() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"index\":[{\"title\":\"Trip to {Airport}\","
                + "\"subtitle\":\"Unpaid\",\"button_text\":\"Pay now\",\"button_style\":1,\"oid\":\"o-33\"}]}}"));
        LoginStore.setContext(RuntimeEnvironment.getApplication());
        LoginStore.getInstance().setTicket("tk-33");
        ComponentLoader.init(); // as the app start does
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> entrance = ComponentFactory.getInstance().create("king_flower", "uncompleted_order_entrance");
        entrance.init(ComponentParams.create(business, "king_flower", 1001).setActivity(home), null);
        View root = entrance.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(home, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(entrance.getPresenter());
        try {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/gulfstream/passenger-center/v1/other/pGetKfUnfinishedMsg", request.getRequestUrl().encodedPath());
            TextView button = root.findViewById(R.id.uncompleted_btn);
            Wait.until(() -> "Pay now".contentEquals(button.getText()));
            assertEquals("Pay now", button.getText().toString());
            assertEquals(View.VISIBLE, root.getVisibility());
            assertEquals("Trip to Airport", ((TextView) root.findViewById(R.id.uncompleted_title)).getText().toString());
            assertEquals("Unpaid", ((TextView) root.findViewById(R.id.uncompleted_subtitle)).getText().toString());
        } finally {
            group.removePresenter(entrance.getPresenter()); // drops its login listeners
        }
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
