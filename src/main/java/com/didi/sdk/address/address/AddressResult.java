package com.didi.sdk.address.address;

import com.didi.sdk.address.address.entity.Address;

import java.io.Serializable;

/** Stands in for the address picker's answer: the chosen place and which address it is (type). */
public class AddressResult implements Serializable {
    public static final String EXTRA_ADDRESS_RESULT = "ExtraAddressResult";

    public static final int TYPE_ADDRESS = 1;
    public static final int TYPE_HOME = 2;
    public static final int TYPE_COMPANY = 3;

    public int type = TYPE_ADDRESS;
    public Address address;

    @Override
    public String toString() {
        return "AddressResult{type=" + type + ", address=" + address + "}";
    }
}
