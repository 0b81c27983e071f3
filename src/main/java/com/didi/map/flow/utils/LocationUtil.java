/*
 * Gives a listener a location right away from the cache, or else starts one location request whose
 * timeout comes from MapFlowApolloUtils.
 */
package com.didi.map.flow.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.loc.business.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class LocationUtil {


    public static void getLastEffectiveLocation(@NonNull Context context, @NonNull LocationHelper.LocationListener locationListener) {
        DIDILocation lastLocation = LocationHelper.getInstance(context).getLastLocation();
        // Any non-null cached location is delivered synchronously, without checking isEffective,
        // and no request is started.
        if (lastLocation != null) {
            locationListener.onLocationChanged(lastLocation);
            return;
        } else {
            LocationHelper.getInstance(context).startLocationOnce(locationListener,
                    MapFlowApolloUtils.getDeparturePinLocationErrorTimeMilliSecond());
            return;
        }
    }
}
