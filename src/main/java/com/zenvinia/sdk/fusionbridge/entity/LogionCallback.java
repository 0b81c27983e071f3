/*
 * Serializable hook that lets the address library check login state through the OneLoginFacade
 * store and start the login flow through LoginHelper.
 */
package com.zenvinia.sdk.fusionbridge.entity;

import android.content.Context;

import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.login.LoginHelper;
import com.sdk.poibase.AddressManagerCallback;

import java.io.Serializable;

public class LogionCallback implements AddressManagerCallback, Serializable {

    @Override
    public boolean isLogined() {
        return com.didi.unifylogin.api.OneLoginFacade.getStore().isLoginNow();
    }

    @Override
    public void toLogin(Context context, double lat, double lng, String channelId) {
        // The context, coordinates and channel id are ignored; login is always started from the
        // application context.
        LoginHelper.startLogin(DIDIApplication.getAppContext());
    }
}
