/*
 * Reports jumps between consecutive locations. Each update from the internal listener is posted to
 * ThreadDispatcher. There, checkStuck compares the update with the previous one, and when stats
 * are enabled and the distance exceeds 65 m, it reports the distance, the elapsed-time gap and
 * both sources through OmegaUtils. lastLocation is the shared state; reset, called by
 * ResetStuckTask, clears it so that the next location starts a new pair.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;

/**
 * 监控GPS跳点：相邻两个定位点距离超过65米时上报距离、时间差和两点的来源。
 */
public class DIDIGpsStuckStatHelper {

    private static final boolean enabled = ApolloProxy.getInstance().isGpsStuckStatEnabled();

    DIDILocation lastLocation = null;

    private LocationUpdateInternalListener internalListener = new LocationUpdateInternalListener() {
        @Override
        public final void onLocationUpdate(final DIDILocation location, long seqId) {
            ThreadDispatcher.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    checkStuck(location);
                }
            });
        }

        @Override
        public final void onLocationError(ErrInfo errInfo, long seqId) {
            //do nothing
        }
    };

    private static class InstanceHolder {
        final static DIDIGpsStuckStatHelper instance = new DIDIGpsStuckStatHelper();
    }

    final void reset() {
        lastLocation = null;
    }

    private void checkStuck(DIDILocation location) {
        if (location == null) {
            return;
        }

        // When stats are off, it returns before storing the location, so lastLocation keeps the
        // older point for the next comparison.
        if (Config.isStatEnabled() == false) {
            return;
        }

        if (lastLocation != null) {
            double dist = lastLocation.distanceTo(location);

            if (dist > 65.0) {
                // For example, elapsed times of 10000 and 12000 give a delta of 2000, reported
                // together with the distance, such as 80.0.
                long delta = location.getElapsedRealtime() - lastLocation.getElapsedRealtime();
                OmegaUtils.trackGpsStuck(dist, delta, lastLocation.getSource(), location.getSource());
            }
        }

        lastLocation = location;
    }
}
