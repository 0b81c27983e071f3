/*
 * Reports a Location's status to Omega when the app state changes. On any status other than 1, it
 * also saves the current fix to preferences.
 */
package com.zenvinia.sdk.map;

import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

class LocationAppStateListener implements ActivityLifecycleManager.AppStateListener {
    public final Location owner;

    public LocationAppStateListener(Location location) {
        this.owner = location;
    }

    @Override
    public final void onStateChanged(int status) {
        Location location = this.owner;
        // Status 1 sends two Awoke_LocationStatus reports, one now and one built three seconds
        // later, so this thread needs a Looper.
        if (status == 1) {
            Location.reportLocationStatus(location, false);
            Location.reportLocationStatus(location, true);
            return;
        }
        HashMap a = location.buildReportParams(false);
        a.put("type", Integer.valueOf(6));
        Omega.trackEvent("Sleep_LocationStatus", a);
        // Cleared after the Sleep report is built; until a new fix arrives,
        // buildReportParams(true) reports type 9.
        location.lastLocation = null;
        SharedPreferences.Editor edit = SystemUtils.g(location.context, 0, "background_location").edit();
        // Latitude, longitude and accuracy are stored as strings only when a current fix exists;
        // otherwise nothing is written.
        if (location.currentLocation != null) {
            edit.putString("latitude", location.currentLocation.getLatitude() + "").putString("longitude", location.currentLocation.getLongitude() + "").putString("accuracy", location.currentLocation.getAccuracy() + "");
            edit.apply();
        }
    }
}
