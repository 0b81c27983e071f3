package com.sdk.address.waypointV6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.R;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Waypoint editor job: opened by DidiAddressApi.selectWayPoint as the confirm scenes open it, WayPointActivityV6 lists the trip's destination row with a new waypoint row bound before it (the rows bind the adapter's own list). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WayPointActivityV6Test {

    @Before
    @After
    public void resetClickGuard() {
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
    }

    @Test
    public void listsDestinationAndNewWaypoint() {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        RpcPoi end = new RpcPoi();
        end.base_info = new RpcPoiBaseInfo();
        end.base_info.displayname = "West Lake";
        end.base_info.lat = 30.25;
        end.base_info.lng = 120.15;
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        param.endPoiAddressPair = new PoiSelectPointPair(end);
        param.wayPointDataPairList.add(new WayPointDataPair(2, false, end)); // the trip's destination row
        param.isAutoAddWayPoint = true;
        param.getUserInfoCallback = new com.sdk.poibase.AddressGetUserInfoCallback() { // the scenes pass the signed-in user
            @Override public String getUid() { return "u-1"; }
            @Override public String getToken() { return "t-1"; }
            @Override public String getPhoneNumber() { return ""; }
        };
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiAddressApi.INSTANCE.selectWayPoint(host, param, 13, false);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        WayPointActivityV6 page = Robolectric.buildActivity(WayPointActivityV6.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        RecyclerView rows = page.findViewById(R.id.way_point_address_container);
        assertEquals(2, rows.getAdapter().getItemCount());
        EditText destination = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.way_point_edit_search_address);
        assertEquals("West Lake", destination.getText().toString());
    }
}
