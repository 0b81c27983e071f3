package com.sdk.address.address.viewstack.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.PoiSelectParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** POI-page launcher job: the map scenes' DidiAddressApi calls open the departure-confirm, destination-confirm and way-point pages for a result with the caller's param (also from a home fragment); a second tap inside the click interval opens nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidiAddressApiTest {

    @Before
    @After
    public void resetClickGuard() {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
    }

    private static PoiSelectParam<Object, Object> param() {
        PoiSelectParam<Object, Object> p = new PoiSelectParam<>();
        p.productid = 260;
        return p;
    }

    private static Intent opened(FragmentActivity host, String page) {
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(page, open.getComponent().getClassName());
        assertEquals(260, ((PoiSelectParam<?, ?>) open.getSerializableExtra("ExtraAddressParam")).productid);
        return open;
    }

    @Test
    public void opensAddressPagesForResult() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        DidiAddressApi.INSTANCE.selectDepartureConfirm(host, param(), 11, true);
        assertEquals(11, opened(host, "com.sdk.address.address.confirm.departure.DepartureConfirmActivity")
                .getIntExtra("request_code", 0));

        resetClickGuard();
        DidiAddressApi.INSTANCE.selectDestinationConfirm(host, param(), 12, "rec_map_choose_t");
        assertEquals("rec_map_choose_t", opened(host, "com.sdk.address.address.confirm.search.SearchConfirmActivity")
                .getStringExtra("map_choose_type_param"));

        resetClickGuard();
        DidiAddressApi.INSTANCE.selectWayPoint(host, param(), 13, false);
        assertEquals(13, opened(host, "com.sdk.address.waypointV6.WayPointActivityV6")
                .getIntExtra("poi_confirm_to_sug_request_code_extra", 0));

        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", System.currentTimeMillis() + 60_000L);
        DidiAddressApi.INSTANCE.selectWayPoint(host, param(), 14, false); // a tap right after another
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        resetClickGuard();
        Fragment home = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        DidiAddressApi.INSTANCE.selectDepartureConfirm(home, param(), 15, true);
        assertEquals(15, opened(host, "com.sdk.address.address.confirm.departure.DepartureConfirmActivity")
                .getIntExtra("request_code", 0));
    }
}
