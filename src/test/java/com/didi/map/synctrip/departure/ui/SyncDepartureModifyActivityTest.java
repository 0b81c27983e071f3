package com.didi.map.synctrip.departure.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.didi.map.synctrip.departure.DidiSyncDepartureEntry;
import com.didi.map.synctrip.departure.ui.card.special.SyncDepartureRecyclerView;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Modify pick-up point job: the page the entry starts for an order opens with its pick-up list card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SyncDepartureModifyActivityTest {

    @Test
    public void pageOpensWithPickupList() {
        ActivityController<Activity> tripPage = Robolectric.buildActivity(Activity.class).setup();
        Activity trip = tripPage.get();
        DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), new SyncTripCommonInitInfo("p-1"));
        SyncTripOrderProperty order = new SyncTripOrderProperty();
        order.orderId = "o-9";
        entry.setSyncTripOrderProperty(order);
        entry.startDepartureModifyActivity(trip, 7);
        ActivityController<SyncDepartureModifyActivity> controller = Robolectric.buildActivity(SyncDepartureModifyActivity.class,
                shadowOf(trip).getNextStartedActivityForResult().intent).setup();
        assertEquals(SyncDepartureRecyclerView.class, controller.get().findViewById(R.id.guide_list).getClass());
        // left open, the pages would stay the app's top activities for later tests
        controller.pause().stop().destroy();
        tripPage.pause().stop().destroy();
        DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
    }
}
