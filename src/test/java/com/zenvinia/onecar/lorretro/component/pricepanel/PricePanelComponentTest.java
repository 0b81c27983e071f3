package com.zenvinia.onecar.lorretro.component.pricepanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiRealtimePriceCountEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Trip price info job: on a real-time-priced trip (4006) the panel asks the page for its price now and every 15 s until removed, and shows pushed prices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PricePanelComponentTest {

    @Test
    public void pollsPriceAndShowsPushedPrice() {
        CarOrder order = new CarOrder();
        order.oid = "o-31";
        order.priceType = 2;
        order.substatus = 4006;
        order.real_time_price_switch = 1;
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        List<String> requests = new ArrayList<>();
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        Function2<String[], Map<String, Object>, Unit> bronzeDoor = (names, params) -> {
            requests.add(Arrays.toString(names) + params);
            return Unit.INSTANCE;
        };
        group.registerMethod("requestBronzeDoor", bronzeDoor, "page");
        group.onViewCreated();

        // as the on-service page builds it: view, then the presenter with the page's group
        ComponentParams params = ComponentParams.create(business, "lorretro", 0).setActivity(page);
        PricePanelComponent panel = new PricePanelComponent();
        IView view = panel.onCreateView(params, null);
        IPresenter presenter = panel.onCreatePresenter(params, group);
        presenter.setView(view);
        presenter.setComponentName("trip_price_info");
        group.addPresenter(presenter);
        assertEquals(List.of("[trip_price_info]{order_id=o-31}"), requests);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(2, requests.size());

        OrderRealtimePriceCount count = new OrderRealtimePriceCount();
        count.mapFee = new OrderRealtimePriceCount.MapFee();
        count.mapFee.priceType = "fixed";
        count.mapFee.priceTypeDesc = "Fare 23.5";
        count.mapFee.estimateFeeDesc = "incl. tolls";
        DiDiEventManager.getInstance().publish("event_realtime_price_refresh", new DiDiRealtimePriceCountEvent(count));
        View shown = view.getView();
        assertEquals("Fare 23.5", ((TextView) shown.findViewById(R.id.on_service_ng_price_panel_top)).getText().toString());
        TextView bottom = shown.findViewById(R.id.on_service_ng_price_panel_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("incl. tolls", bottom.getText().toString());

        group.removePresenter(presenter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(2, requests.size());
        DDTravelOrderStore.setCurrentOrder(null);
    }
}
