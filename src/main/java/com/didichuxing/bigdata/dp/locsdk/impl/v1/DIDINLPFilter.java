/*
 * Decides whether a network-provider location should be discarded. It uses recent passive GPS
 * fixes, settings read from ApolloProxy at construction, and the connected Wi-Fi access point.
 * start and stop attach and detach the passive listener only when enabled; when disabled, accept
 * always returns false and isFiltered never filters.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.Set;

public class DIDINLPFilter {
    private PassiveGpsListener passiveListener;
    private Context context;

    /**
     * These three settings are read once when the filter is built, so later config changes do not
     * reach this instance.
     */
    private final long maxLocationAgeMs = ApolloProxy.getInstance().getPassiveGpsMaxAge();
    private final Set<String> blockedBssids = ApolloProxy.getInstance().getBlockedBssids();
    private final boolean checkBearing = ApolloProxy.getInstance().isBearingFilterEnabled();
    private boolean enabled;

    public DIDINLPFilter(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    public final void start() {
        if (enabled) {
            startPassiveListener();
        }
    }

    public final void stop() {
        if (enabled) {
            stopPassiveListener();
        }
    }

    /**
     * True only when enabled and nlpLoc is non-null.
     */
    public final boolean accept(DIDILocation nlpLoc, Location gpsLoc) {
        if (enabled) {
            if (nlpLoc == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    //过滤没有意义的nlp
    public final boolean isFiltered(Location nlpLoc) {
        if (enabled) {
            boolean shouldFilter = false;

            if (nlpLoc == null) {
                shouldFilter = true;
            }

            // A fix is kept only if it carries a bearing while checkBearing is on, or if a passive
            // GPS fix arrived within maxLocationAgeMs. For example, with a 30000 ms limit and the
            // last passive fix 40000 ms ago, a fix without a bearing is filtered.
            if (!shouldFilter && passiveListener != null) {
                boolean recentPassiveLocExists = passiveListener.getLastLocation() != null
                        && SystemClock.elapsedRealtime() - passiveListener.getLastTime() <= maxLocationAgeMs;
                shouldFilter = !((checkBearing && nlpLoc.hasBearing())
                        || recentPassiveLocExists);
            }

            if (!shouldFilter) {
                WifiInfo wifiInfo = WifiManagerWrapper.getInstance().getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                    // The BSSID is normalized before lookup, e.g. "AA:BB:CC:DD:EE:FF" becomes
                    // "aabbccddeeff".
                    final String bssid = wifiInfo.getBSSID()
                            .replace(":", "").toLowerCase();
                    shouldFilter = shouldFilter || blockedBssids.contains(bssid);
                }
            }
            return shouldFilter;
        }
        return false;
    }

    private void startPassiveListener() {
        passiveListener = new PassiveGpsListener();
        if (context != null && passiveListener != null) {
            GpsManager.getInstance().addListener(context, passiveListener);
        }
    }

    private void stopPassiveListener() {
        if (context != null && passiveListener != null) {
            GpsManager.getInstance().removeListener(context, passiveListener);
        }
    }

    /**
     * Records the latest fix pushed by GpsManager, stamped with elapsedRealtime, the same clock
     * isFiltered compares against.
     */
    private class PassiveGpsListener implements com.didichuxing.bigdata.dp.locsdk.impl.v1.GpsManager.GPSListener {
        private transient Location lastLocation;
        private transient long lastTime;

        @Override
        public final void onLocation(Location passiveLoc) {
            lastLocation = passiveLoc;
            lastTime = SystemClock.elapsedRealtime();
        }

        final Location getLastLocation() {
            return lastLocation;
        }

        final long getLastTime() {
            return lastTime;
        }
    }

}
