package com.zenvinia.sdk.misconfig.store;

import com.didi.sdk.event.Event;

/**
 * Carries the city before and after the change of agglomeration.
 */
public class CityAgglomerationChangeEvent implements Event {
    public int oldCityId;
    public int newCityId;

    public CityAgglomerationChangeEvent() {}

    public CityAgglomerationChangeEvent(int oldCityId, int newCityId) {
        this.oldCityId = oldCityId;
        this.newCityId = newCityId;
    }
}
