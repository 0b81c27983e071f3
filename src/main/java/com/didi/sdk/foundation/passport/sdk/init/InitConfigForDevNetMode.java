/*
 * Network mode listener that always reports the RELEASE login environment to the login library.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetModeListener;

class InitConfigForDevNetMode implements LoginNetModeListener {
    @Override
    public final LoginEnvironment getEnvironment() {
        return LoginEnvironment.RELEASE;
    }
}
