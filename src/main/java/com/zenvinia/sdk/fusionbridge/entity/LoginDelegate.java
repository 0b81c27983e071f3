/*
 * Serializable adapter that answers the address library's user-info queries (uid, token, phone
 * number). It reads each value from LoginFacade on every call, so nothing is cached here.
 */
package com.zenvinia.sdk.fusionbridge.entity;

import com.didi.one.login.LoginFacade;
import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;

public class LoginDelegate implements AddressGetUserInfoCallback, Serializable {

    @Override
    public String getUid() {
        return LoginFacade.getUid();
    }

    @Override
    public String getToken() {
        return LoginFacade.getToken();
    }

    @Override
    public String getPhoneNumber() {
        return LoginFacade.getPhone();
    }
}
