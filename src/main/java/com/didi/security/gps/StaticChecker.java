/*
 * Offers checks for whether Android location data looks spoofed, plus four native checks that this
 * code does not otherwise use. One check reads the text of a single Location. The other walks
 * every provider's last known fix and compares provider names from toString(), parsed by
 * ReliableLocation, with the getter values.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class StaticChecker {

    public static native boolean nativeCAST();

    public static native boolean nativeTITFE();

    public static native boolean nativeTLCHE();

    public static native boolean nativeTLGHE();

    /**
     * Relies only on the text that Location.toString() prints, so it returns true whenever the
     * word "mock" appears anywhere in it.
     */
    public static boolean isMockLocation(Location location) {
        String info = location.toString();
        return info.contains("mock");
    }

    // True when a provider's last known location reports a different provider name
    public static boolean hasSpoofedProvider(LocationManager locationManager) {
        List<String> names = locationManager.getAllProviders();
        for (String name : names) {
            // The passive provider is skipped, so its cached fixes never count as a mismatch.
            if (name.equals("passive")) {
                continue;
            }
            Location location = locationManager.getLastKnownLocation(name);
            if (location == null) {
                continue;
            }
            ReliableLocation reliableLocation = new ReliableLocation(location);
            // A provider passes only when three names agree: the parsed one, getProvider(), and
            // the name it was queried under. Any one differing returns true at once, without
            // checking the remaining providers.
            if (reliableLocation.provider.equals(location.getProvider()) && reliableLocation.provider.equals(name)) {
                continue;
            }
            return true;
        }
        return false;
    }
}
