/*
 * Supplies the uid, token and phone number to the address SDK through AddressGetUserInfoCallback.
 * Each getter returns null unless LoginFacade.f() is true; otherwise it returns LoginFacade.d(),
 * c() or b() respectively, so callers must handle null from any of the three.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.model;

import com.didi.one.login.LoginFacade;
import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;

public class UserInfoCallback implements AddressGetUserInfoCallback, Serializable{

    @Override
    public String getUid() {
        if(LoginFacade.f()) {
            return  LoginFacade.d();
        }else {
            return null;
        }
    }

    @Override
    public String getToken() {
        if(LoginFacade.f()) {
            return  LoginFacade.c();
        }else {
            return null;
        }
    }

    @Override
    public String getPhoneNumber() {
        if(LoginFacade.f()) {
            return  LoginFacade.b();
        }else {
            return null;
        }
    }
}
