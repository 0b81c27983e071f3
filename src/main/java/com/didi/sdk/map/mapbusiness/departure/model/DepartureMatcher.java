package com.didi.sdk.map.mapbusiness.departure.model;

import com.didi.sdk.address.address.entity.Address;

/**
 * Pairs the departure time (mode) an address was picked for with the address itself.
 */
public class DepartureMatcher {
    private final int time;
    private final Address address;

    public DepartureMatcher(int time, Address address) {
        this.time = time;
        this.address = address;
    }

    public int getTime() {
        return time;
    }

    public Address getAddress() {
        return address;
    }
}
