/*
 * Gives the address library the user's details by calling LoginFacade static methods on every
 * request; it has no fields, so a serialized copy carries no data and still reads the current
 * values when asked.
 */
package com.zenvinia.sdk.sidebar.setup;

import com.didi.one.login.LoginFacade;
import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;

/**
 * Desc: 用户信息
 */
public class UserInfoCallback implements AddressGetUserInfoCallback, Serializable {

    @Override
    public String getUid() {
        return LoginFacade.d();
    }

    @Override
    public String getToken() {
        return LoginFacade.c();
    }

    @Override
    public String getPhoneNumber() {
        return LoginFacade.b();
    }
}
