package com.zenvinia.onecar.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.drouter.router.IRouterInterceptor;
import com.zenvinia.onecar.lorretro.template.canceled.CanceledFragmentV2;
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragmentV2;
import com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment;
import com.zenvinia.sdk.app.navigation.NavigationRequest;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Order-flow navigation job: king_flower order-flow links become their page fragments (map needed) when the link's order matches the stored order's status; a link for an order whose status points elsewhere stops navigation for recovery instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFDCNavigationInterceptorTest {

    private int continued;
    private int interrupted;

    @Before
    public void setUp() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
    }

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void orderFlowLinksBecomePages() {
        NavigationRequest wait = handle("kfhxztravel://king_flower/waitForResponse", new Bundle());
        assertTrue(wait.getComponent() instanceof WaitRspFragment);
        assertTrue(wait.getComponent().getArguments().getBoolean("BUNDLE_KEY_MAP_NEED"));

        CarOrder order = new CarOrder();
        order.oid = "o-12";
        order.status = 5;
        order.substatus = 5001; // finished trip: its page is the trip end
        DDTravelOrderStore.setCurrentOrder(order);
        Bundle extras = new Bundle();
        extras.putString("oid", "o-12");
        assertTrue(handle("kfhxztravel://king_flower/tripEnd", extras).getComponent() instanceof EndServiceFragmentV2);

        Bundle cancelled = new Bundle();
        cancelled.putInt("param_order_status", 5);
        cancelled.putInt("param_sub_order_status", 5002);
        assertTrue(handle("kfhxztravel://king_flower/cancelService", cancelled).getComponent() instanceof CanceledFragmentV2);
        assertEquals(3, continued);
        assertEquals(0, interrupted);
    }

    @Test
    public void staleOrderLinkStopsForRecovery() {
        CarOrder order = new CarOrder();
        order.oid = "o-13";
        order.status = 4; // still in trip
        DDTravelOrderStore.setCurrentOrder(order);
        Bundle extras = new Bundle();
        extras.putString("oid", "o-13");
        NavigationRequest request = handle("kfhxztravel://king_flower/tripEnd", extras);
        assertNull(request.getComponent());
        assertEquals(1, interrupted);
        assertEquals(0, continued);
    }

    private NavigationRequest handle(String link, Bundle extras) {
        NavigationRequest request = new NavigationRequest(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtras(extras));
        request.setInterceptor(new IRouterInterceptor.IInterceptor() {
            @Override public void onContinue() { continued++; }
            @Override public void onInterrupt() { interrupted++; }
        });
        new KFDCNavigationInterceptor().handle(request);
        return request;
    }
}
