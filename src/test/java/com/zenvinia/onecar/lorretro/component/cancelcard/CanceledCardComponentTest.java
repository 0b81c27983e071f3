package com.zenvinia.onecar.lorretro.component.cancelcard;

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
import com.zenvinia.travel.psnger.model.response.CancelInfo;
import com.zenvinia.travel.psnger.model.response.CarCancelTrip;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.json.JSONObject;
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

/** Cancelled info card job: the card shows the cancelled order's responsibility text and close-order line; its button asks the server for the button's info and shows the reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CanceledCardComponentTest {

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
    public void showsCancelInfoAndLoadsButtonInfo() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"cancel_info\":{\"title_text\":\"Fee waived\","
                + "\"content\":\"The driver was late\"}}}"));
        CancelInfo info = new CancelInfo();
        info.parse(new JSONObject("{\"title_text\":\"You cancelled\",\"content\":\"A fee applies\","
                + "\"first_button\":{\"text\":\"Appeal\",\"type\":2}}"));
        CarOrder order = new CarOrder();
        order.oid = "o-52";
        order.carCancelTrip = new CarCancelTrip();
        order.carCancelTrip.cancelInfo = info;
        order.carCancelTrip.closeOrderTitle = "Refund in progress";
        DDTravelOrderStore.setCurrentOrder(order);
        ComponentLoader.init(); // as the app start does
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> card = ComponentFactory.getInstance().create("king_flower", "canceled_card");
        card.init(ComponentParams.create(business, "king_flower", 1050).setActivity(page), null);
        View root = card.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            assertEquals(View.VISIBLE, root.findViewById(R.id.cancel_card).getVisibility());
            assertEquals("You cancelled", text(root, R.id.cancel_card_title));
            assertEquals("A fee applies", text(root, R.id.cancel_card_content));
            assertEquals(View.VISIBLE, root.findViewById(R.id.query_pay_card).getVisibility());
            assertEquals("Refund in progress", text(root, R.id.query_pay_card_title));

            root.findViewById(R.id.cancel_card_first_button).performClick();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/gulfstream/post-sale/v1/other/pReceiveCancelFee", request.getRequestUrl().encodedPath());
            assertEquals("o-52", request.getRequestUrl().queryParameter("order_id"));
            assertEquals("2", request.getRequestUrl().queryParameter("type"));
            Wait.until(() -> "Fee waived".equals(text(root, R.id.cancel_card_title)));
            assertEquals("Fee waived", text(root, R.id.cancel_card_title));
            assertEquals("The driver was late", text(root, R.id.cancel_card_content));
            assertEquals(View.GONE, root.findViewById(R.id.cancel_card_first_button).getVisibility());
        } finally {
            group.removePresenter(card.getPresenter());
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
