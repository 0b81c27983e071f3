/*
 * Forwards each log line from the login library to the log service twice, once as info and once as
 * trace.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import com.didi.sdk.foundation.passport.PassportSpiDeps;
import com.didi.unifylogin.base.log.LogListener;

class InitConfigForLog implements LogListener {
    @Override
    public final void onLog(String tag) {
        PassportSpiDeps.INSTANCE.logServiceLazy().logInfo(tag);
        PassportSpiDeps.INSTANCE.logServiceLazy().logTrace(tag);
    }
}
