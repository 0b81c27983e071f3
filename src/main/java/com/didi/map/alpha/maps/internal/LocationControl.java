package com.didi.map.alpha.maps.internal;

import android.location.Location;
import com.didi.map.outer.map.LocationSource;

public class LocationControl {
    public void disableMylocation() { }
    public void enableMylocation() { }
    public void exit() { }
    public Location getMyLocation() { return null; }
    public boolean isProviderEnable() { return false; }
    public void setLocationSource(LocationSource p0) { }
}
