package com.sdk.poibase;

/** Stands in for the missing callback through which the address pages ask the host for the user. */
public interface AddressGetUserInfoCallback {
    String getUid();

    String getToken();

    String getPhoneNumber();
}
