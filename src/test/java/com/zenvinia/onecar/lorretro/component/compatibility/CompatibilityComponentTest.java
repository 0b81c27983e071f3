package com.zenvinia.onecar.lorretro.component.compatibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.car.model.EtaDistance;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Driver-arrival reminder job: a near ETA on the visible in-trip page asks, a second later, for the arrive-now communication once; a destination change refetches travel info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompatibilityComponentTest {

    /** The on-service page's presenter group, started as the page starts. */
    static class Page extends PresenterGroup<IGroupView> {
        Page(FragmentActivity activity) {
            super(activity, new Bundle());
        }

        void start() {
            onStart();
        }
    }

    @Test
    public void nearEtaAsksArriveNowOnceAndDestChangeRefetches() {
        CarOrder order = new CarOrder();
        order.oid = "o-71";
        order.substatus = 4001; // driver on the way
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        List<String> calls = new ArrayList<>();
        Page page = new Page(activity);
        page.registerMethod("requestCommunicate", (Function1<Map<String, String>, Unit>) m -> {
            calls.add("communicate" + m);
            return Unit.INSTANCE;
        }, "page");
        page.registerMethod("requestTravelInfo", (Function1<Map<String, String>, Unit>) m -> {
            calls.add("travelInfo" + m);
            return Unit.INSTANCE;
        }, "page");
        page.registerMethod("doOnce", (Function0<Unit>) () -> {
            calls.add("doOnce");
            return Unit.INSTANCE;
        }, "page");
        page.onViewCreated();
        // as the on-service page builds it: the presenter with the page's group
        ComponentParams params = ComponentParams.create(business, "lorretro", 1010).setActivity(activity);
        IPresenter presenter = new CompatibilityComponent().onCreatePresenter(params, page);
        page.addPresenter(presenter);
        try {
            EtaDistance far = new EtaDistance();
            far.eta = 5;
            far.distance = 900;
            EtaDistance near = new EtaDistance();
            near.eta = 2;
            near.distance = 900;
            BaseEventPublisher.getPublisher().publish("event_onservice_eta_distance", near); // page not yet visible
            page.start();
            BaseEventPublisher.getPublisher().publish("event_onservice_eta_distance", far);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(List.of(), calls);

            BaseEventPublisher.getPublisher().publish("event_onservice_eta_distance", near);
            BaseEventPublisher.getPublisher().publish("event_onservice_eta_distance", near);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(List.of(), calls);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(List.of("communicate{event_type_status=onDriverArriveRightNow}"), calls);

            calls.clear();
            BaseEventPublisher.getPublisher().publish("event_onservice_modify_dest_success");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("doOnce", "travelInfo{}"), calls);
        } finally {
            page.removePresenter(presenter);
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }
}
