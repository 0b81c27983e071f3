package com.didi.map.flow.scene.global;

import com.sdk.poibase.model.city.RpcCity;

/** Told when the user picks another city on a main page. */
public interface ICitySelectedListener {
    void onCitySelected(RpcCity city);
}
