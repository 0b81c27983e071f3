package com.zenvinia.onecar.lorretro.component.reset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.flier.model.LatLngElementContainer;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Reset map button job: on the in-trip page a tap re-frames the map on the trip's end and car markers (no start markers once in trip). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ResetMapComponentTest {

    @Test
    public void tapOnTripPageFramesEndAndCar() {
        CarOrder order = new CarOrder();
        order.oid = "o-41";
        order.status = 4;
        order.substatus = 4006; // in trip
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        ComponentParams params = ComponentParams.create(business, "lorretro", 1010).setActivity(home);
        ResetMapComponent reset = new ResetMapComponent();
        reset.init(params, null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(home, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(reset.getPresenter());
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> events = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (c, e) -> events.add(e instanceof LatLngElementContainer
                ? ((LatLngElementContainer) e).elements : c);
        BaseEventPublisher.Subscription click = BaseEventPublisher.getPublisher().subscribe("event_map_resetmap_click", listener);
        BaseEventPublisher.Subscription zoom = BaseEventPublisher.getPublisher().subscribe("event_onservice_sctx_zoom", listener);
        try {
            reset.getView().getView().findViewById(R.id.oc_map_reset_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("event_map_resetmap_click",
                    List.of("tag_marker_end_view", "tag_marker_end_name_list", "CAR_SLIDING_MARKER_TAG")), events);
        } finally {
            click.unsubscribe();
            zoom.unsubscribe();
            group.removePresenter(reset.getPresenter());
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }
}
