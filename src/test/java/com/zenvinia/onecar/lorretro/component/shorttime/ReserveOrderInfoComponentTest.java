package com.zenvinia.onecar.lorretro.component.shorttime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reserved-order info job: the booking wait page's "short_time_order_info" card stays hidden until the wait info arrives, then shows the departure time and the order's start and end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReserveOrderInfoComponentTest {

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    private static Address address(String name) {
        Address address = new Address();
        address.displayName = name;
        return address;
    }

    @Test
    public void waitInfoShowsBookedTimeAndRoute() {
        CarOrder order = new CarOrder();
        order.oid = "o-81";
        order.startAddress = address("Home");
        order.endAddress = address("Airport T2");
        DDTravelOrderStore.setCurrentOrder(order);
        ComponentLoader.init(); // as the app start does
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        IComponent<?, ?> card = ComponentFactory.getInstance().create("lorretro", "short_time_order_info"); // BookingOrderWaitFragment
        card.init(ComponentParams.create(business, "lorretro", 1005).setActivity(page), null);
        View root = card.getView().getView();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(card.getPresenter());
        try {
            assertEquals(View.GONE, root.getVisibility());
            PredictManageInfo info = new PredictManageInfo(); // what the waiting service publishes from the match info
            info.departureTimeText = "Tomorrow 08:30";
            BaseEventPublisher.getPublisher().publish("event_update_predict_manager", info);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, root.getVisibility());
            assertEquals("Tomorrow 08:30", text(root, R.id.tv_time_str));
            assertEquals("Home", text(root, R.id.tv_start_address));
            assertEquals("Airport T2", text(root, R.id.tv_end_address));
        } finally {
            group.removePresenter(card.getPresenter());
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
