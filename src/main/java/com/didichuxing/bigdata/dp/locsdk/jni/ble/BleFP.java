package com.didichuxing.bigdata.dp.locsdk.jni.ble;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A beacon of a station's fingerprint (Station.beaconList, read from the station JSON) and
 * handed to the native location strategy.
 */
@Keep
public class BleFP implements Serializable {

    @Keep
    public BleFP() {
    }
}
