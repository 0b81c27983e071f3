package com.zenvinia.onecar.lorretro.template.endservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** End-of-trip page job: an unpaid finished trip (state 5) gets the pay bar at the page bottom; a paid one (state 3) does not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class EndServiceFragmentV2Test {

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void unpaidTripGetsPayBar() {
        CarOrder order = new CarOrder();
        order.oid = "o-76";
        order.status = 5; // finished, not paid
        order.substatus = 5001;
        DDTravelOrderStore.setCurrentOrder(order);
        assertEquals(1, payBars(open()));

        order.status = 3; // paid
        order.substatus = 3001;
        assertEquals(0, payBars(open()));
    }

    private static EndServiceFragmentV2 open() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        EndServiceFragmentV2 page = new EndServiceFragmentV2();
        page.setArguments(new Bundle()); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static int payBars(EndServiceFragmentV2 page) {
        ViewGroup bottom = page.getView().findViewById(R.id.bottom_container);
        int n = 0;
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof UniversalPayOneCarBottomView) n++;
        }
        return n;
    }
}
