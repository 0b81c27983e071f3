package com.didichuxing.swarm.toolkit;

public interface OnCityChangeListener {
    void onCityChanged(CityChangeEvent event);
}
