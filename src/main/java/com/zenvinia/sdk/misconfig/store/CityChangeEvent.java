package com.zenvinia.sdk.misconfig.store;

import com.didi.sdk.event.Event;

/**
 * Carries the id of the city changed to.
 */
public class CityChangeEvent implements Event {
    private int cityId;

    public CityChangeEvent() {}

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
