package com.zenvinia.sdk.misconfig.store;

import com.didi.sdk.event.Event;

/**
 * Carries no data; subscribers react to the event type alone.
 */
public class CityAgglomerationChangeEvent implements Event {
    public CityAgglomerationChangeEvent() {}
}
