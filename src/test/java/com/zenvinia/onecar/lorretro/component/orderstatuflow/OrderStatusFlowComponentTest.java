package com.zenvinia.onecar.lorretro.component.orderstatuflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.INavigationSum;
import com.zenvinia.sdk.app.navigation.NavigationFactory;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/** Order status flow job: a trip start under status 4 tells the page in place; a finished trip (status 3) navigates to the pay-completed page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OrderStatusFlowComponentTest {

    /** The on-service page's presenter group, which hands out the order status stream. */
    static class Page extends PresenterGroup<IGroupView> implements DataFlowProvider {
        final MutableSharedFlow<Pair<Integer, Integer>> status = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.SUSPEND);

        Page(FragmentActivity activity) {
            super(activity, new Bundle());
        }

        @Override public Flow getOrderStatusFlow() { return status; }
        @Override public Flow getOrderDetailFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getCommonMessageFlow() { return FlowKt.emptyFlow(); }
        @Override public Flow getAlwaysStatusFlow() { return FlowKt.emptyFlow(); }
        @Override public SharedFlow getBronzeFlow(String name) { return null; }
    }

    @Test
    public void tripStartTellsPageAndTripEndOpensPayCompleted() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        CarOrder order = new CarOrder();
        order.oid = "o-91";
        order.status = 4;
        order.substatus = 4001;
        order.orderState = new DTSDKOrderStatus(); // the last status poll: driver on the way
        order.orderState.status = 4;
        order.orderState.subStatus = 4001;
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get(); // the trip page's host
        Fragment tripPage = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tripPage).commitNow();
        // the app's page stack, with the trip page on top
        NavigationFactory.INSTANCE.setNavigation((INavigationSum) Proxy.newProxyInstance(INavigationSum.class.getClassLoader(),
                new Class<?>[]{INavigationSum.class}, (p, m, a) -> m.getName().equals("getTopFragment") ? tripPage
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
        List<String> navigated = new ArrayList<>();
        OneNavigation.INavigateListener listener = (result, des) -> navigated.add(des);
        OneNavigation.registerNavigateListener(listener);
        OneNavigation.INSTANCE.setMultiHomeReady(true);
        List<String> calls = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher().subscribe("event_onservice_passenger_onservice",
                (BaseEventPublisher.OnEventListener<Object>) (c, e) -> calls.add(c));
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        Page page = new Page(activity);
        page.registerMethod("orderSubStatusChange", (Function1<Integer, Unit>) s -> {
            calls.add("subStatus " + s);
            return Unit.INSTANCE;
        }, "page");
        page.onViewCreated();
        // as the on-service page builds it: the presenter with the page's group
        ComponentParams params = ComponentParams.create(business, "lorretro", 1010).setActivity(activity).setFragment(tripPage);
        IPresenter presenter = new OrderStatusFlowComponent().onCreatePresenter(params, page);
        page.addPresenter(presenter);
        shadowOf(Looper.getMainLooper()).idle();
        try {
            page.status.tryEmit(new Pair<>(4, 4001)); // unchanged: nothing
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), calls);
            order.orderState.subStatus = 4006;
            page.status.tryEmit(new Pair<>(4, 4006));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("event_onservice_passenger_onservice", "subStatus 4006"), calls);
            assertEquals(List.of(), navigated);

            order.status = 3; // the trip is finished and paid
            order.substatus = 3001;
            order.orderState.status = 3;
            order.orderState.subStatus = 3001;
            page.status.tryEmit(new Pair<>(3, 3001));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(navigated.toString(), 1, navigated.size());
            assertTrue(navigated.get(0), navigated.get(0).contains("kfhxztravel://king_flower/tripPaymentCompleted"));
        } finally {
            page.removePresenter(presenter);
            sub.unsubscribe();
            OneNavigation.unRegisterNavigateListener(listener);
            OneNavigation.INSTANCE.setMultiHomeReady(false);
            NavigationFactory.INSTANCE.setNavigation(null);
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }

    @Test
    public void orderWithoutStatusPollStartsAndFollowsItsOwnStatus() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        CarOrder order = new CarOrder();
        order.oid = "o-92";
        order.status = 4;
        order.substatus = 4001; // no status poll yet: orderState is null
        DDTravelOrderStore.setCurrentOrder(order);
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        Page page = new Page(activity);
        List<Integer> subStatuses = new ArrayList<>();
        page.registerMethod("orderSubStatusChange", (Function1<Integer, Unit>) s -> {
            subStatuses.add(s);
            return Unit.INSTANCE;
        }, "page");
        page.onViewCreated();
        ComponentParams params = ComponentParams.create(business, "lorretro", 1010).setActivity(activity).setFragment(new Fragment());
        IPresenter presenter = new OrderStatusFlowComponent().onCreatePresenter(params, page);
        try {
            page.addPresenter(presenter);
            shadowOf(Looper.getMainLooper()).idle();
            order.substatus = 4006;
            page.status.tryEmit(new Pair<>(4, 4006));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(4006), subStatuses);
        } finally {
            page.removePresenter(presenter);
            DDTravelOrderStore.setCurrentOrder(null);
        }
    }
}
