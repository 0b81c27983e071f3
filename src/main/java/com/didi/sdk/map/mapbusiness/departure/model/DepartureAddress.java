package com.didi.sdk.map.mapbusiness.departure.model;

import com.didi.sdk.address.address.entity.Address;

public class DepartureAddress {
    /**
     * Public and unset by default, so readers must allow for null.
     */
    public Address address;
}
