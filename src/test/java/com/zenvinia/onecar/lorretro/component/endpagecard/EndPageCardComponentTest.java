package com.zenvinia.onecar.lorretro.component.endpagecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IComponentContainer;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.component.endpagecard.view.IEndPageView;
import com.zenvinia.onecar.lorretro.component.pay.PayComponent;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** End-page card host job: an unpaid finished trip gets the pay card (on the page's bottom bar) and the safety card, and asks for the "unpaid" popup of its order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndPageCardComponentTest {

    @Test
    public void unpaidTripGetsPayCardAndUnpaidPopup() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("publicservice.host", server.url("").toString().replaceAll("/$", ""));
        CarOrder order = new CarOrder();
        order.oid = "o-77";
        order.status = 5;
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment(android.R.layout.simple_list_item_1);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        ComponentParams params = ComponentParams.create(business, "lorretro", 1015).setActivity(page).setFragment(fragment);
        params.extras.putString("BUNDLE_KEY_SID", "lorretro");
        EndPageCardComponent card = new EndPageCardComponent();
        card.init(params, null);
        View bottomBar = new UniversalPayOneCarBottomView(page); // the XPanel's bottom bar
        List<String> asked = new ArrayList<>();
        PayComponent pay = new PayComponent();
        ((IComponentContainer) card.getView()).setComponentCreator(new IComponentContainer.IComponentCreator() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends IComponent<?, ?>> T createComponent(String name, ViewGroup parent, Bundle bundle) {
                asked.add(name); // the page builds its registered components; here only the pay card
                if (!"universal_pay".equals(name)) return null;
                pay.init(params, null);
                return (T) pay;
            }

            @Override
            public void registerComponent(IComponent<?, ?> component) {
            }
        });
        ((IEndPageView) card.getView()).setBottomContainer(bottomBar);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("universal_pay", "safety_convoy"), asked);
            ViewGroup cards = card.getView().getView().findViewById(R.id.evaluate_card_container);
            assertEquals(pay.getView().getView(), cards.getChildAt(0));

            RecordedRequest popup = server.takeRequest(5, TimeUnit.SECONDS);
            String body = popup.getBody().readUtf8();
            assertEquals("/resapi/activity/mget", popup.getPath());
            assertTrue(body, body.contains("resource_name=p_end_popup"));
            assertTrue(body, body.contains("order_id=o-77"));
        } finally {
            group.removePresenter(card.getPresenter());
            DDTravelOrderStore.setCurrentOrder(null);
            System.clearProperty("publicservice.host");
            server.shutdown();
        }
    }

    /** The page may fail to build the pay card; the unpaid page still opens and asks for its popup. */
    @Test
    public void unpaidTripWithoutPayCardStillAsksForPopup() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("publicservice.host", server.url("").toString().replaceAll("/$", ""));
        CarOrder order = new CarOrder();
        order.oid = "o-78";
        order.status = 5;
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        EndPageCardComponent card = new EndPageCardComponent();
        card.init(ComponentParams.create(business, "lorretro", 1015).setActivity(page), null);
        ((IComponentContainer) card.getView()).setComponentCreator(new IComponentContainer.IComponentCreator() {
            @Override
            public <T extends IComponent<?, ?>> T createComponent(String name, ViewGroup parent, Bundle bundle) {
                return null;
            }

            @Override
            public void registerComponent(IComponent<?, ?> component) {
            }
        });
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        try {
            group.addPresenter(card.getPresenter());
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest popup = server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue(popup.getBody().readUtf8().contains("resource_name=p_end_popup"));
            group.removePresenter(card.getPresenter());
        } finally {
            DDTravelOrderStore.setCurrentOrder(null);
            System.clearProperty("publicservice.host");
            server.shutdown();
        }
    }
}
