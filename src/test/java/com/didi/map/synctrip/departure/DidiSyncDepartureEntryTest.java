package com.didi.map.synctrip.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.synctrip.departure.callBack.SyncTripDepartureModifyInfoCallback;
import com.didi.map.synctrip.departure.callBack.SyncTripRealTimeInfoGetter;
import com.didi.map.synctrip.departure.ui.SyncDepartureModifyActivity;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Modify-pickup entry job: nothing starts before the order is set; then the modify page is started (single top) with init info and order, in extras the system can parcel; the open page gets later orders and the close request, and a scanned point is broadcast to it. (The page itself: SyncDepartureModifyActivityTest.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidiSyncDepartureEntryTest {

    /** Stands for the open modify page, which registers this way in its onCreate. */
    static class Page implements SyncTripRealTimeInfoGetter {
        final List<Object> got = new ArrayList<>();
        public void onPushMsgReceived(byte[] msg) { got.add(msg); }
        public void onPushMsgReceived(SyncTripPushMessage msg) { got.add(msg); }
        public void setSyncTripOrderProperty(SyncTripOrderProperty property) { got.add(property); }
        public void setCarMarkerBitmap() { got.add("car"); }
        public void closeDepartureActivity() { got.add("close"); }
    }

    @Test
    public void entryStartsPageAndFeedsIt() {
        Activity trip = Robolectric.buildActivity(Activity.class).setup().get();
        SyncTripCommonInitInfo init = new SyncTripCommonInitInfo("p-1");
        DidiSyncDepartureEntry entry = new DidiSyncDepartureEntry(RuntimeEnvironment.getApplication(), init);
        entry.startDepartureModifyActivity(trip, 7);
        assertNull(shadowOf(trip).getNextStartedActivity()); // no order yet

        SyncTripOrderProperty order = new SyncTripOrderProperty();
        order.orderId = "o-9";
        entry.setSyncTripOrderProperty(order);
        entry.startDepartureModifyActivity(trip, 7);
        ShadowActivity.IntentForResult started = shadowOf(trip).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent sent = started.intent;
        assertEquals(SyncDepartureModifyActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, sent.getFlags());
        assertSame(order, sent.getSerializableExtra("sync_trip_order_property"));
        assertSame(init, sent.getSerializableExtra("sync_common_init_param"));
        Parcel parcel = Parcel.obtain(); // the system parcels the extras when it starts the page
        sent.getExtras().writeToParcel(parcel, 0);
        parcel.recycle();

        Page page = new Page();
        ((SyncTripDepartureModifyInfoCallback) sent.getSerializableExtra("sync_trip_data_translate_param")).setRealTimeInfoGetter(page);
        List<RpcPoi> scanned = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scanned.add((RpcPoi) intent.getSerializableExtra("scan_result_lat_lng"));
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(receiver, new IntentFilter("com.action.MODIFY_DEPARTURE_SCAN_RESULT"));
        try {
            SyncTripOrderProperty arrived = new SyncTripOrderProperty();
            arrived.isDriverArrived = true;
            entry.setSyncTripOrderProperty(arrived);
            entry.setSyncTripOrderProperty(null); // not forwarded
            entry.forceDestroy();
            assertEquals(List.of(arrived, "close"), page.got);

            RpcPoi poi = new RpcPoi();
            poi.base_info = new RpcPoiBaseInfo();
            poi.base_info.lat = 39.92;
            entry.scanQRModifyDeparture(poi);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, scanned.size());
            assertEquals(39.92, scanned.get(0).base_info.lat, 1e-9);
        } finally {
            broadcasts.unregisterReceiver(receiver);
        }
    }

    @After
    public void reset() {
        DidiSyncDepartureEntry.Companion.setRealTimeInfoGetter(null);
    }
}
