/*
 * Service provider that turns location callbacks into reverse-geocode requests. Both the received
 * and the changed callbacks go to one helper. That helper reads the last known fix from
 * LocationPerformer and, when one exists, asks ReverseLocationStore for reverse location data.
 */
package com.zenvinia.sdk.app.delegate;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.spi.IMainActivityCommonProductWizardDelegate;

@ServiceProvider
public class MainActivityCommonProductWizardDelegate implements IMainActivityCommonProductWizardDelegate {

    @Override
    public final void onLocationReceived(Context context, ILocation iLocation) {
        requestReverseLocation(context, iLocation);
    }

    @Override
    public final void onLocationChanged(Context context, ILocation iLocation) {
        requestReverseLocation(context, iLocation);
    }

    /**
     * 请求逆地址信息
     */
    private void requestReverseLocation(Context context, ILocation iLocation) {
        // Returns the performer's cached fix, which is null when none is available yet. In that
        // case no request is sent.
        DIDILocation lastLocation = LocationPerformer.getInstance().getLastKnownLocation(context);
        if (lastLocation != null) {
            // Sends the fix's latitude, longitude, accuracy and provider, with null as the last
            // argument.
            ReverseLocationStore.getInstance().fetchReverseLocation(context, "YOUR_MAP_SERVICE_KEY", 256, lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAccuracy(), lastLocation.getProvider(), null);
        }
    }
}
