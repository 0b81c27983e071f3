/*
 * Innermost proxy: it holds no state, logs each call and passes it to the manager given with that
 * call, returning the manager's result code unchanged.
 */
package com.zenvinia.sdk.location;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

class RealLocationProxy implements ILocationProxy {

    public static final Logger logger = LoggerFactory.getLogger("RealLocationProxy");

    @Override
    public int removeLocationUpdates(DIDILocationManager manager, DIDILocationListener listener) {
        logger.info("removeLocationUpdates: " + listener);
        return manager.removeLocationUpdates(listener);
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationManager manager, DIDILocationListener listener, String moduleKey) {
        logger.info("requestLocationUpdateOnce: " + moduleKey + " | " + listener);
        // The module key goes to the manager as given, so a null key is not replaced here.
        return manager.requestLocationUpdateOnce(listener, moduleKey);
    }

    @Override
    public int requestLocationUpdates(DIDILocationManager manager, DIDILocationListener listener, DIDILocationUpdateOption option) {
        // A null option is passed on as null; the manager then uses its default interval.
        logger.info("requestLocationUpdates: " + (option != null ? option.getModuleKey() : null) + " | " + listener);
        return manager.requestLocationUpdates(listener, option);
    }
}
