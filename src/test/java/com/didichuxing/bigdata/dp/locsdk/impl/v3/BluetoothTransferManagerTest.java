package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;
import com.weltetor.loc.transfer.adapter.IBTService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Bluetooth location transfer job: with transfer switched on, start/stop reach the Bluetooth client, business states go out as codes, and GCJ-02 fixes are sent as source/lat/lng strings (other coordinate types dropped). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothTransferManagerTest {

    @Test
    public void statesAndFixesReachTheBluetoothClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"ddlocsdk_bluetooth_transfer_enabled\",\"allow\":1}]}").commit();
        Apollo.initialize(app);

        LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
        List<Map<String, String>> sent = new CopyOnWriteArrayList<>();
        BTLocTransferManager.getInstance().registerBTService(new IBTService() {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onStateChanged(int state) { calls.add("state " + state); }
            @Override public void onSendDataChanged(int dataType, Map<String, String> info) {
                sent.add(info);
                calls.add("data " + dataType);
            }
        });
        ThreadDispatcher.getInstance().start(); // the SDK work thread, started by the location service
        BluetoothTransferManager transfer = BluetoothTransferManager.getInstance();
        try {
            transfer.start(app);
            assertEquals("start", calls.poll(5, TimeUnit.SECONDS));
            BizManager.getInstance().setState(BizState.ORDER_ONTRIP, "138", "o-1");
            assertEquals("state 4", calls.poll(5, TimeUnit.SECONDS));

            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // sends are spaced by >830 ms of uptime
            transfer.updateLocation(fix(0, 10.5)); // WGS84: not sent
            transfer.updateLocation(fix(1, 48.85));
            assertEquals("data 1", calls.poll(5, TimeUnit.SECONDS));
            assertEquals(1, sent.size());
            assertEquals("0", sent.get(0).get("source"));
            assertEquals("48.85", sent.get(0).get("lat"));
            assertEquals("2.35", sent.get(0).get("lng"));
            assertEquals("1700000000000", sent.get(0).get("timestamp_loc"));
        } finally {
            transfer.stop();
            BTLocTransferManager.getInstance().registerBTService(null);
        }
        assertTrue(calls.contains("stop"));
    }

    private static DIDILocation fix(int coordType, double lat) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(2.35);
        l.setAccuracy(8);
        return DIDILocation.convert2DidiLocation(l, "gps", coordType, 1_700_000_000_000L);
    }
}
