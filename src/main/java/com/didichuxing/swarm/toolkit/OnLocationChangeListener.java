package com.didichuxing.swarm.toolkit;

public interface OnLocationChangeListener {
    void onLocationChanged(LocationChangeEvent event);
}
