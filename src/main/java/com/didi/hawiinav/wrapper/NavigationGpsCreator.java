/*
 * Turns NavigationGpsDescriptor fixes into LocationResult objects for one registered
 * LocationObserver. Fixes arrive through onLocationChanged, which keeps only nav fixes with
 * gpsSource 0 and drops near-duplicates. Each kept fix is queued with NavigationGlobal, converted
 * and delivered to the observer. lastDescriptor holds the previous fix, which is used both for the
 * duplicate check and for the zero-bearing fallback. getLatestLocation prefers the
 * OnLastLocationGetter's answer and falls back to lastDescriptor. Adding or removing an observer
 * resets lastDescriptor.
 */
package com.didi.hawiinav.wrapper;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.location.NavLocationDataProvider;
import com.didi.hawiinav.location.LocationObserver;
import com.didi.map.location.LocationResult;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class NavigationGpsCreator implements NavLocationDataProvider {
    public LocationObserver locationObserver;
    /**
     * Updated by onLocationChanged and by getLatestLocation when the getter returns a fix; set to
     * null whenever an observer is added or removed.
     */
    public NavigationGpsDescriptor lastDescriptor;
    public OnLastLocationGetter locationGetter = null;

    /**
     * Returns null for a null descriptor or one not marked for navigation; otherwise copies
     * position, motion, fused-location and raw fields into a new result.
     */
    public final LocationResult convertToLocationResult(NavigationGpsDescriptor gps) {

        if (gps==null||!gps.isForNav()) {
            return null;
        }

        LocationResult loc = new LocationResult();
        loc.status = 2;
        loc.latitude = gps.getLatitude();
        loc.longitude = gps.getLongitude();
        loc.altitude = gps.getAltitude();
        loc.accuracy = gps.getAccuracy();
        loc.accuracyRevised = gps.getAccuracy();
        loc.direction = gps.getBearing();
        loc.speed = gps.getSpeed();
        loc.timestamp = gps.getTime();

        loc.flpBearing = gps.getFlpBearing();
        loc.flpConfidence = gps.getFlpConfidence();
        loc.flpVdrConfidence = gps.getFlpVdrConfidence();
        loc.flpStatus = gps.getFlpStatus();

        loc.localTime = gps.localTime;
        loc.orgLng = gps.orgLng;
        loc.orgLat = gps.orgLat;
        loc.orgAcc = gps.orgAcc;
        loc.orgDir = gps.orgDir;
        loc.satellitesNum = gps.satellitesNum;

        // A zero bearing falls back to the last known bearing
        if(lastDescriptor != null && Math.abs(gps.getBearing()) < 0.00001){
        	// In onLocationChanged this still holds the previous fix, because lastDescriptor is
        	// replaced only after conversion. In getLatestLocation it is the same descriptor being
        	// converted, so the zero bearing stays.
        	loc.direction = lastDescriptor.getBearing();
        }

        // Each listed source string maps to a code from 1 to 4, with all four Bluetooth-related
        // sources sharing 3; any other source leaves gpsSource unset here.
        if (gps.getSource().equals(DIDILocation.SOURCE_FLP_VDR)) {
            loc.gpsSource = 1;
        } else if (gps.getSource().equals(DIDILocation.SOURCE_FLP_INERTIAL)) {
            loc.gpsSource = 2;
        }
        if (gps.getSource().equals(DIDILocation.SOURCE_FLP_BLUETOOTH_GPS)) {
            loc.gpsSource = 3;
        }
        if (gps.getSource().equals(DIDILocation.SOURCE_FLP_BLUETOOTH_FLP)) {
            loc.gpsSource = 3;
        }
        if (gps.getSource().equals(DIDILocation.SOURCE_BLUETOOTH_GPS)) {
            loc.gpsSource = 3;
        }
        if (gps.getSource().equals(DIDILocation.SOURCE_BLUETOOTH_CALCULATOR)) {
            loc.gpsSource = 3;
        }
        if (gps.getSource().equals(DIDILocation.SOURCE_FLP_FLP)) {
            loc.gpsSource = 4;
        }
        return loc;
    }

    @Override
    public void addLocationObserver(LocationObserver observer) {
        // Resetting means the first fix after registration skips the duplicate check and the
        // bearing fallback.
        lastDescriptor = null;
        this.locationObserver = observer;
    }

    @Override
    public LocationResult getLatestLocation() {
        // A null answer from the getter keeps the previously stored descriptor rather than
        // clearing it.
        if (locationGetter != null) {
            NavigationGpsDescriptor locInfo = locationGetter.getLastKnownLocation();
            if (locInfo != null) {
                lastDescriptor = locInfo;
            }
        }

        if (lastDescriptor != null) {
            // This can still be null if the stored descriptor is not marked for navigation.
            return convertToLocationResult(lastDescriptor);
        }
        return null;
    }

    @Override
    public double getLatestSpeed() {
        LocationResult loc = getLatestLocation();
        if (loc == null) {
            // With no usable location, speed is reported as 0.
            return 0;
        }
        return loc.speed;
    }

    public void onLocationChanged(NavigationGpsDescriptor gps, int gpsSource, String userId) {
        // Fixes with any other gpsSource, or not meant for navigation, are ignored without
        // logging.
        if (gpsSource == 0 && gps != null && gps.isForNav()  ) {
            if (lastDescriptor != null) {
                // A fix is dropped when its time is positive, it differs from the last fix's time
                // by less than 700, and isEquals matches; e.g. times 10500 after 10000 give 500,
                // so an equal fix is skipped.
                if (gps.time > 0 && gps.time - lastDescriptor.time < 700 && lastDescriptor.isEquals(gps)) {
                    HWLog.i("hw", "onLocationChanged return.");
                    return;
                }
            }
            // The fix is queued before conversion, so it is queued even when no observer is
            // registered.
            NavigationGlobal.addPointToLooperQueue(gps);
            LocationResult loc = convertToLocationResult(gps);
            // Stored after conversion so convertToLocationResult's bearing fallback compares
            // against the previous fix, not this one.
            lastDescriptor = gps;
            if (locationObserver != null && loc != null) {
                locationObserver.onGetLocation(loc);
            } else {
                HWLog.i("hw", "mLocationObserver == null && loc == null");
            }
        }
    }

    @Override
    public void removeLocationObserver(LocationObserver observer) {
        // The argument is ignored; whatever observer is registered is cleared.
        locationObserver = null;
        lastDescriptor = null;
    }

    public void setLocationChangedListener(OnLastLocationGetter listener) {
        this.locationGetter = listener;
    }
}
