/*
 * Leaves care mode after a successful logout, using the shared controller held in the care mode
 * helper.
 */
package com.zenvinia.sdk.app.delegate;

import com.didi.unifylogin.listener.LoginListeners;
import com.zenvinia.sdk.app.caremode.CareModeHelper;
import com.zenvinia.sdk.app.caremode.ICareModeControler;

class CommonProductApplicationDelegate$2 implements LoginListeners.LoginOutListener {
    @Override
    public final void onSuccess() {
        ICareModeControler iCareModeControler = CareModeHelper.controler;
        // The controller can be unset, and then a logout leaves care mode alone.
        if (iCareModeControler != null) {
            iCareModeControler.exitCareMode();
        }
    }

    public CommonProductApplicationDelegate$2() {
    }
}
