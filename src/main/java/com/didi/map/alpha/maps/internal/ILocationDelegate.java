/*
 * Defines the location-display operations that LocationManager implements: activating and
 * deactivating against a LocationSource, releasing drawn overlays, reporting the last fix and
 * registering a change listener.
 */
package com.didi.map.alpha.maps.internal;

import android.location.Location;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;

public interface ILocationDelegate {

    public Location getLastLocation();

    public void release();

    public boolean activate();

    public void deactivate();

    public boolean isActivated();

    public void setLocationSource(LocationSource locationSource);

    public void setOnMyLocationChangeListener(DidiMap.OnMyLocationChangeListener listener);
}
