/*
 * Copies a source location fix into the native Location: accuracy, bearing, speed, position, a
 * provider code, times divided by 1000 and optional extras from the fix's Bundle. A null source
 * leaves every field at the base defaults.
 */
package com.fenrano.hawaii.pedestrian.jni;

import android.os.Bundle;

import com.didi.hawaii.basic.HWContextProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.fenrano.hawaii.pedestrian.jni.swig.Location;

import java.math.BigInteger;

public class LocationNative extends Location {

    public LocationNative(DIDILocation src) {
        if (src != null) {
            setAccuracy(src.getAccuracy());
            setAngle(src.getBearing());
            setVelocity(src.getSpeed());
            setLatLng(new LatLngNative(src.getLatitude(), src.getLongitude()));
            // VDR -> 1, 惯导 -> 2, 其他 -> -1
            setGpsProvider((src.getSource().equals(DIDILocation.SOURCE_FLP_VDR) ? 1
                    : (src.getSource().equals(DIDILocation.SOURCE_FLP_INERTIAL) ? 2 : -1)));
            setGpsSource(src.getSource());
            // Integer division truncates, e.g. 12345 becomes 12.
            setGpsTime(BigInteger.valueOf(src.getTime()/1000));

            // A local time of zero or less counts as missing, so phone time from WsgSecInfo is
            // used, scaled the same way.
            if (src.getLocalTime() <= 0) {
                setPhoneTime(BigInteger.valueOf(WsgSecInfo.phoneTimeLong(HWContextProvider.getContext())/1000));
            } else {
                setPhoneTime(BigInteger.valueOf(src.getLocalTime()/1000));
            }

            setType(0);

            Bundle bundle = src.getExtra();
            // Without extras these fields keep their defaults; a missing key yields -1, or an
            // empty string for the strategy.
            if (bundle != null) {
                setSatellitesNum(bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1));
                setFlpBearing(bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING", -1));
                setFlpConfidence(bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING_CONFIDENCE", -1));
                setFlpStatus(bundle.getInt("EXTRA_KEY_FLP_STATIC_STATUS", -1));
                setFlpExt(bundle.getString("EXTRA_KEY_FLP_STRATEGY", ""));

                setVdrConf(bundle.getInt("com.didichuxing.bigdata.dp.locsdk.DIDILocation.EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE", -1));
            }
        }
    }
}
