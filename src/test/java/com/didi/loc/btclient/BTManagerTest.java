package com.didi.loc.btclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.loc.btclient.utils.Utils;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** BLE positioning job: a location frame encoded with the sign and split into segments is merged, decoded and handed on as location data (type 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BTManagerTest {

    @Test
    public void decodesLocationFrameAndHandsItOn() {
        Map<String, String> loc = new HashMap<>();
        loc.put("lng", "116.3"); loc.put("lat", "39.9"); loc.put("accuracy", "5.0");
        loc.put("source", "1"); loc.put("bearing", "90.0"); loc.put("speed", "8.5");
        loc.put("altitude", "42.0"); loc.put("timestamp_loc", "1700000000000"); loc.put("timestamp_mobile", "1700000000123");
        String sign = "sign-0123456789";
        // as BTManager's send path encodes location info for the device
        List<byte[]> segments = BLEDataProtocolUtils.encode(Utils.convert2LocationInfo(loc), sign);
        assertTrue(segments.size() > 0);

        BaseBLEData frame = null;
        for (byte[] seg : segments) {
            frame = BLEDataProtocolUtils.decode(seg, sign);
        }
        assertEquals(2, frame.getDataType());

        final List<String> log = new ArrayList<>();
        BTLocTransferManager.getInstance().a(new com.weltetor.loc.transfer.adapter.IBamaiLogInterface() {
            @Override public void log(String msg) { log.add(msg); }
        });
        BTManager.getInstance().bleListener.onReadData(0, frame);
        BTManager.getInstance().bleListener.onReadData(1, frame); // only reads of type 0 are forwarded
        assertEquals("[BTLocTransfer: received data type 1]", log.toString());
        assertEquals(loc, Utils.convert2Map((com.didi.bluetooth.protocol.gps.LocationInfo) frame));

        // a frame encoded with another sign does not decode to the same location
        BaseBLEData other = null;
        for (byte[] seg : BLEDataProtocolUtils.encode(Utils.convert2LocationInfo(loc), "another-sign-xyz")) {
            other = BLEDataProtocolUtils.decode(seg, sign);
        }
        assertTrue(other == null || !loc.equals(Utils.convert2Map((com.didi.bluetooth.protocol.gps.LocationInfo) other)));
        BTLocTransferManager.getInstance().a((com.weltetor.loc.transfer.adapter.IBamaiLogInterface) null);
    }
}
