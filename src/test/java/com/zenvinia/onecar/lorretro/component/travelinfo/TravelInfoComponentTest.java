package com.zenvinia.onecar.lorretro.component.travelinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.core.model.DTSDKDriverModel;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/** Trip message card job: the card first shows the order's local status (car brand + "arrived"), then the title and line sent by the bronze door. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TravelInfoComponentTest {

    /** The NG in-trip page's group: it shares the bronze-door data per component. */
    public static class TripGroup extends PresenterGroup<IGroupView> implements DataFlowProvider {
        final MutableSharedFlow<ComponentData> bronze = SharedFlowKt.MutableSharedFlow(1, 8, BufferOverflow.SUSPEND);
        final MutableSharedFlow<Pair<Integer, Integer>> status = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.SUSPEND);
        TripGroup(Context context) { super(context, new Bundle()); }
        @Override public Flow getOrderStatusFlow() { return status; }
        @Override public Flow getOrderDetailFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getCommonMessageFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getAlwaysStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public SharedFlow<ComponentData> getBronzeFlow(String name) { return "trip_message_card".equals(name) ? bronze : null; }
    }

    public static class TripPage extends ComponentFragment {
        @Override public int getLayoutId() { return 0; }
        @Override public int getPageId() { return 1010; }
        @Override protected PresenterGroup<? extends IGroupView> createPresenterGroup() { return new TripGroup(requireContext()); }
        @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new FrameLayout(requireContext()); }
        TripGroup group() { return (TripGroup) getPresenterGroup(); }
    }

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void showsLocalStatusThenBronzeMessage() throws Exception {
        CarOrder order = new CarOrder();
        order.oid = "o-7";
        order.substatus = 4003;
        order.carDriver = new DTSDKDriverModel();
        order.carDriver.carBrandName = "Tesla";
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        TripPage page = new TripPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TripGroup group = page.group();
        TravelInfoComponent card = new TravelInfoComponent();
        card.init(ComponentParams.create(business, "lorretro", 1010).setActivity(activity).setFragment(page), null);
        card.getPresenter().setComponentName("trip_message_card");
        group.addPresenter(card.getPresenter());
        View root = card.getView().getView();
        TextView title = root.findViewById(R.id.trip_msg_title);
        TextView subtitle = root.findViewById(R.id.trip_msg_subtitle);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Tesla " + activity.getString(R.string.msg_title_driver_arrived), title.getText().toString());
            assertEquals(activity.getString(R.string.msg_subtitle_driver_arrived), subtitle.getText().toString());

            group.bronze.tryEmit(GsonUtil.fromJson("{\"name\":\"trip_message_card\",\"data\":{\"title\":\"Driver at gate B\","
                    + "\"subInfoList\":[{\"text\":\"Plate A-123\",\"url\":\"\"}]}}", ComponentData.class));
            // the payload is parsed on Dispatchers.Default, so it reaches the main looper a little later
            Wait.until(() -> "Driver at gate B".contentEquals(title.getText()));
            assertEquals("Driver at gate B", title.getText().toString());
            assertEquals("Plate A-123", subtitle.getText().toString());
        } finally {
            group.removePresenter(card.getPresenter());
        }
    }
    /** The order reaching scene 1 asks the bronze door for the card again, also while the card's bronze flow stays open. */
    @Test
    public void statusIntoSceneOneRequestsCard() {
        CarOrder order = new CarOrder();
        order.oid = "o-8";
        order.substatus = 4001;
        order.orderState = new DTSDKOrderStatus();
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        TripPage page = new TripPage();
        page.setBusinessContext(business);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TripGroup group = page.group();
        List<String> requests = new ArrayList<>();
        group.registerMethod("requestBronzeDoor", (Function2<String[], Map<String, Object>, Unit>) (names, extras) -> {
            requests.add(names[0] + "/" + extras.get("oid"));
            return Unit.INSTANCE;
        }, "test");
        TravelInfoComponent card = new TravelInfoComponent();
        card.init(ComponentParams.create(business, "lorretro", 1010).setActivity(activity).setFragment(page), null);
        card.getPresenter().setComponentName("trip_message_card");
        group.addPresenter(card.getPresenter());
        try {
            shadowOf(Looper.getMainLooper()).idle();
            order.orderState.sceneType = 1;
            group.status.tryEmit(new Pair<>(4, 4001));
            shadowOf(Looper.getMainLooper()).idle();
            List<String> expected = new ArrayList<>();
            expected.add("trip_message_card/o-8");
            assertEquals(expected, requests);
        } finally {
            group.removePresenter(card.getPresenter());
            group.removeMethod("requestBronzeDoor");
        }
    }
}
