package com.zenvinia.onecar.lorretro.template.canceled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** Cancelled-order page job: an order the passenger cancelled with a fee (5002) gets the "cancelled by you" title and the pay bar; an order closed by the platform (status 2) gets the closed title and no pay bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CanceledFragmentV2Test {

    @After
    public void tearDown() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void titleAndPayBarFollowCancelKind() {
        CarOrder order = new CarOrder();
        order.oid = "o-75";
        order.status = 5;
        order.substatus = 5002; // cancelled by the passenger, fee due
        DDTravelOrderStore.setCurrentOrder(order);
        CanceledFragmentV2 paid = open();
        assertEquals(paid.getString(R.string.cancel_card_title_by_user), title(paid));
        assertEquals(1, payBars(paid));

        order.status = 2; // closed by the platform
        order.substatus = 2001;
        CanceledFragmentV2 closed = open();
        assertEquals(closed.getString(R.string.cancel_card_title_by_close), title(closed));
        assertEquals(0, payBars(closed));
    }

    private static CanceledFragmentV2 open() {
        FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // pages live in MainActivity
        BusinessContext business = new BusinessContext();
        business.assemble(home, null, null, null, null, null, null, null, null, null);
        CanceledFragmentV2 page = new CanceledFragmentV2();
        page.setArguments(new Bundle()); // the navigation hands every page its arguments
        page.setBusinessContext(business); // as the page navigation hands it over
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String title(CanceledFragmentV2 page) {
        return ((TextView) page.getView().findViewById(R.id.title_bar_title)).getText().toString();
    }

    private static int payBars(CanceledFragmentV2 page) {
        ViewGroup bottom = page.getView().findViewById(R.id.bottom_container);
        int n = 0;
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof UniversalPayOneCarBottomView) n++;
        }
        return n;
    }
}
