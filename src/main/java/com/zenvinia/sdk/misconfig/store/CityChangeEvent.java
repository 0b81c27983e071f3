package com.zenvinia.sdk.misconfig.store;

import com.didi.sdk.event.Event;

/**
 * Carries no data; subscribers learn the new city some other way.
 */
public class CityChangeEvent implements Event {
    public CityChangeEvent() {}
}
