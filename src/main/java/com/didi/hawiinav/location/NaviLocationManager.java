package com.didi.hawiinav.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

/**
 * The navigation's entry for fixes that do not come from the device: NaviRecorder's replay of a
 * recorded trajectory or point hands its fixes here, and they go on to the location SDK's
 * listeners as a device fix would.
 */
public class NaviLocationManager {

    private static final NaviLocationManager INSTANCE = new NaviLocationManager();

    public static NaviLocationManager getInstance() {
        return INSTANCE;
    }

    public void simulateLocation(DIDILocation location) {
        DIDILocationManagerImpl.simulateLocation(location);
    }
}
