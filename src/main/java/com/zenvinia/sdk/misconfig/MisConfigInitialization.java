/*
 * Sends one MIS config request built from the device location. The last known fix is used at once
 * if there is one; otherwise a listener waits for the first non-null fix. Only latitude and
 * longitude come from the fix, and the other request fields are fixed.
 */
package com.zenvinia.sdk.misconfig;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.zenvinia.sdk.map.KfLocationListener;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.model.MisRequestParam;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;

public class MisConfigInitialization {
    private static final Logger logger = LoggerFactory.a("MisConfigInitialization");

    private Context context;

    public MisConfigInitialization(Context context) {
        this.context = context;
    }

    public final void requestMisConfig() {
        DIDILocation location = LocationPerformer.getInstance().getLastLocation();
        if (location == null) {
            logger.b("MisConfigInitialization register location change...");
            // This listener is not removed here; only the first non-null fix sends a
            // request.
            LocationPerformer.getInstance().addLocationListener(context, new KfLocationListener() {
                // compareAndSet lets exactly one callback send the request, even if fixes keep
                // arriving or arrive on several threads.
                private final AtomicBoolean requested = new AtomicBoolean(false);

                @Override
                public void onLocation(DIDILocation tencentLocation) {
                    logger.b("MisConfigInitialization onLocation changed...");
                    // A null fix neither sends nor uses up the flag, so the next non-null fix
                    // still triggers the request.
                    if (tencentLocation == null) {
                        logger.b("tencentLocation is null...");
                        return;
                    }
                    if (!requested.compareAndSet(false, true)) {
                        return;
                    }
                    logger.b("getMisConfigFromNet ...");
                    MisConfigStore.getInstance().getMisConfigFromNet(buildRequestParam(tencentLocation));
                }
            });
        } else {
            logger.b("MisConfigInitialization location already had...");
            // Each call sends again; with no fix, each call adds another listener that sends once.
            MisConfigStore.getInstance().getMisConfigFromNet(buildRequestParam(location));
        }
    }

    private MisRequestParam buildRequestParam(DIDILocation tencentLocation) {
        MisRequestParam request = new MisRequestParam();
        request.latitude = tencentLocation.getLatitude();
        request.longitude = tencentLocation.getLongitude();
        // These three values are constants, not read from the fix.
        request.locationType = -1;
        request.enabled = false;
        request.precision = 1;
        return request;
    }
}
