package com.didi.sdk.map.common.poi;

import com.sdk.poibase.AddressGetUserInfoCallback;

/**
 * Hands the reverse geocoding request the passenger's id, token and phone, as they were when the
 * request was built.
 */
class PoiGetUserInfo implements AddressGetUserInfoCallback {
    private final String uid;
    private final String token;
    private final String phone;

    PoiGetUserInfo(String uid, String token, String phone) {
        this.uid = uid;
        this.token = token;
        this.phone = phone;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }
}
