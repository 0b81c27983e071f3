/*
 * Contract shared by the chain of location proxies: each method receives the location manager and
 * listener with the call and returns an int result code, so one proxy can wrap another and pass
 * calls inward.
 */
package com.zenvinia.sdk.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

public interface ILocationProxy {

    int removeLocationUpdates(DIDILocationManager manager, DIDILocationListener listener);

    int requestLocationUpdateOnce(DIDILocationManager manager, DIDILocationListener listener, String moduleKey);

    int requestLocationUpdates(DIDILocationManager manager, DIDILocationListener listener, DIDILocationUpdateOption option);
}
