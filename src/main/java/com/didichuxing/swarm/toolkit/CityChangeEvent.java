package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

/** The current city changed (ids as decimal text). */
public class CityChangeEvent extends EventObject {
    private final String oldCity;
    private final String newCity;

    public CityChangeEvent(Object source, String oldCity, String newCity) {
        super(source);
        this.oldCity = oldCity;
        this.newCity = newCity;
    }

    public String getOldCity() {
        return oldCity;
    }

    public String getNewCity() {
        return newCity;
    }
}
