/*
 * Adapts LoginFacade to AddressManagerCallback: isLogined reports LoginFacade.isLoginNow, and
 * toLogin starts login with the given context, ignoring the two coordinates and the string passed
 * in.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.model;

import android.content.Context;

import com.didi.one.login.LoginFacade;
import com.sdk.poibase.AddressManagerCallback;

import java.io.Serializable;

public class AddressLoginManager implements AddressManagerCallback, Serializable{
    @Override
    public boolean isLogined() {
        return LoginFacade.isLoginNow();
    }

    @Override
    public void toLogin(Context context, double v, double v1, String s) {
        LoginFacade.startLogin(context,"",null);
    }
}
