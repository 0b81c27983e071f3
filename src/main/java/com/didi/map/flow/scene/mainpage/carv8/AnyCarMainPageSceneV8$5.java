/*
 * Login listener for the main page scene. After a successful login, and only while a Context is
 * available, it initialises the address view with the scene's addressViewParam. It then requests
 * the last effective location and hands the result to AnyCarMainPageSceneV8$5$1. Cancelling does
 * nothing.
 */
package com.didi.map.flow.scene.mainpage.carv8;

import android.app.Activity;

import com.didi.map.flow.utils.LocationUtil;
import com.didi.unifylogin.listener.LoginListeners;
import com.sdk.address.DidiAddressApiFactory;

class AnyCarMainPageSceneV8$5 implements LoginListeners.LoginListener {
    public AnyCarMainPageSceneV8$5(AnyCarMainPageSceneV8 scene) {
        this.this$0 = scene;
    }

    public final AnyCarMainPageSceneV8 this$0;

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(Activity activity, String accesToken) {
        if (AnyCarMainPageSceneV8.loginContextHost(this$0) != null && AnyCarMainPageSceneV8.loginContextHostForCheck(this$0).getContext() != null) {
            DidiAddressApiFactory.createDidiAddress(AnyCarMainPageSceneV8.addressApiContextHost(this$0).getContext()).initialView(AnyCarMainPageSceneV8.addressViewContextHost(this$0).getContext(), this$0.addressViewParam);
            // The location request comes after address view setup and passes this listener on, so
            // the nested callback can reach the scene.
            LocationUtil.getLastEffectiveLocation(AnyCarMainPageSceneV8.locationContextHost(this$0).getContext(), new AnyCarMainPageSceneV8$5$1(this));
        }

    }
}
