package com.sdk.address.waypointV6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.R;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.rider.Wait;

import java.time.Duration;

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
        ReflectionHelpers.setStaticField(PoiSelectUtils.class, "lastClickTime", 0L);
    }

    private static Intent openIntent(String... stops) {
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        RpcPoi end = new RpcPoi();
        end.base_info = new RpcPoiBaseInfo();
        end.base_info.displayname = "West Lake";
        end.base_info.poi_id = "p-end";
        end.base_info.lat = 30.25;
        end.base_info.lng = 120.15;
        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.productid = 260;
        param.endPoiAddressPair = new PoiSelectPointPair(end);
        for (String name : stops) { // the stops the trip already has
            RpcPoi stop = new RpcPoi();
            stop.base_info = new RpcPoiBaseInfo();
            stop.base_info.displayname = name;
            stop.base_info.poi_id = name;
            stop.base_info.lat = 30.24;
            stop.base_info.lng = 120.10;
            param.wayPointDataPairList.add(new WayPointDataPair(5, false, stop));
        }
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

        return open;
    }

    @Test
    public void listsDestinationAndNewWaypoint() {
        Intent open = openIntent();
        WayPointActivityV6 page = Robolectric.buildActivity(WayPointActivityV6.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        RecyclerView rows = page.findViewById(R.id.way_point_address_container);
        assertEquals(2, rows.getAdapter().getItemCount());
        EditText destination = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.way_point_edit_search_address);
        assertEquals("West Lake", destination.getText().toString());
    }

    /** On a phone, by touch: "Add a stop" lies below the stops, not under the list, and puts the caret in the empty stop; each row's delete and move icons draw at a tap's size; back draws and closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void headerControlsWorkByTouch() {
        WayPointActivityV6 page = Robolectric.buildActivity(WayPointActivityV6.class, openIntent()).setup().visible().get();
        RecyclerView rows = page.findViewById(R.id.way_point_address_container);
        View stop = rows.findViewHolderForAdapterPosition(0).itemView;
        touch(page.findViewById(R.id.way_point_add_way_point_view));
        assertTrue(stop.findViewById(R.id.way_point_edit_search_address).hasFocus());
        for (int id : new int[] {R.id.way_point_item_delete_iv, R.id.way_point_move_iv}) {
            ImageView icon = stop.findViewById(id);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertNotNull(icon.getDrawable());
            assertTrue(icon.getWidth() >= 96 && icon.getHeight() >= 96); // 48dp
        }
        ImageView back = page.findViewById(R.id.way_point_back_view);
        assertNotNull(back.getDrawable());
        touch(back);
        assertTrue(page.isFinishing());
    }

    /** On a phone, by touch: with two stops from the caller, a stop's delete removes it and Complete hands back the other stop and the destination. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void deletedStopLeavesTheResult() {
        WayPointActivityV6 page = Robolectric.buildActivity(WayPointActivityV6.class, openIntent("Lingyin", "Hupao")).setup().visible().get();
        RecyclerView rows = page.findViewById(R.id.way_point_address_container);
        assertEquals(3, rows.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the delete guard takes a tap within 1 s of the clock's start as a double tap
        touch(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.way_point_item_delete_iv));
        Wait.until(() -> rows.getAdapter().getItemCount() == 2);
        touch(page.findViewById(R.id.way_point_complete_view));
        assertTrue(page.isFinishing());
        WayPointResult result = (WayPointResult) shadowOf(page).getResultIntent().getSerializableExtra("ExtraWayPointResult");
        StringBuilder names = new StringBuilder();
        for (WayPointDataPair pair : result.results) names.append(pair.rpcPoi.base_info.displayname).append(';');
        assertEquals("Hupao;West Lake;", names.toString());
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to its window
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
