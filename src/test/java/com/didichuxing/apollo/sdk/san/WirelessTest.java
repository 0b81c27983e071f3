package com.didichuxing.apollo.sdk.san;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Wi-Fi network facts: the broadcast address is read through the context the instance was made with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WirelessTest {

    @Test
    public void broadcastAddressWithoutWifiIsEmpty() throws Exception {
        Wireless wireless = new Wireless(RuntimeEnvironment.getApplication());

        assertEquals("", wireless.getBroadcastAddress()); // no Wi-Fi connection: no address, and no crash
    }
}
