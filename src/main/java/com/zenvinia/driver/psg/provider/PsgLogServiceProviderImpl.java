/*
 * Routes the SDK's log calls to one of three sinks: DriverTheOne.logError, SystemUtils.log at a
 * fixed Android priority, or Log.d. The sink depends on the overload, not on the level in its
 * name. For example, logDebug with a throwable reaches logError, while logDebug with a tag reaches
 * SystemUtils at INFO. logProgress and logTrace discard their messages.
 */
package com.zenvinia.driver.psg.provider;

import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.business.api.LogServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.psg.DriverTheOne;

@ServiceProvider(authors = 100)
public class PsgLogServiceProviderImpl implements LogServiceProvider {

    @Override
    public final void logWarning(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        // In every call to DriverTheOne.logError, the overloads without a tag pass an empty tag,
        // and only the three-argument forms forward a throwable.
        DriverTheOne.INSTANCE.logError(tag,msg,tr);
    }

    @Override
    public final void logFatal(@Nullable String tag, @Nullable String msg) {
        DriverTheOne.INSTANCE.logError(tag, msg, null);
    }

    @Override
    public final void logError(@Nullable String tag, @Nullable String msg) {
        DriverTheOne.INSTANCE.logError(tag, msg, null);
    }

    @Override
    public final void logWarning(@Nullable String msg) {
        DriverTheOne.INSTANCE.logError("", msg, null);
    }

    @Override
    public final void logDebug(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        DriverTheOne.INSTANCE.logError(tag,msg,tr);
    }

    @Override
    public final void logError(@Nullable String msg) {
        DriverTheOne.INSTANCE.logError("", msg, null);
    }

    @Override
    public final void logNotice(@Nullable String tag, @Nullable String msg) {
        DriverTheOne.INSTANCE.logError(tag, msg, null);
    }

    @Override
    public final void logNotice(@Nullable String msg) {
        DriverTheOne.INSTANCE.logError("", msg, null);
    }

    @Override
    public final void logProgress(@Nullable String msg) {

    }

    @Override
    public final void logInfo(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        DriverTheOne.INSTANCE.logError(tag,msg,tr);
    }

    @Override
    public final void logFatal(@Nullable String msg) {
        DriverTheOne.INSTANCE.logError("", msg, null);
    }

    @Override
    public final void logDebug(@Nullable String tag, @Nullable String msg) {
        // Both logDebug forms without a throwable go to SystemUtils at INFO.
        SystemUtils.log(Log.INFO, tag, msg, null);
    }

    @Override
    public final void logDebug(@Nullable String msg) {
        SystemUtils.log(Log.INFO, "", msg, null);
    }

    @Override
    public final void logVerbose(@Nullable String tag, @Nullable String msg, @Nullable Throwable tr) {
        // logVerbose with a throwable, the two-argument logWarning and the one-argument logInfo
        // all use ERROR priority.
        SystemUtils.log(Log.ERROR, tag, msg, tr);
    }

    @Override
    public final void logWarning(@Nullable String tag, @Nullable String msg) {
        SystemUtils.log(Log.ERROR, tag, msg, null);
    }

    @Override
    public final void logInfo(@Nullable String msg) {
        SystemUtils.log(Log.ERROR, "", msg, null);
    }

    @Override
    public final void logTrace(@Nullable String msg) {
    }

    @Override
    public final void logVerbose(@Nullable String tag, @Nullable String msg) {
        // Both logVerbose forms without a throwable write straight to Android's Log at DEBUG,
        // bypassing SystemUtils.
        Log.d(tag,msg);
    }

    @Override
    public final void logVerbose(@Nullable String msg) {
        Log.d("",msg);
    }

    @Override
    public final void logInfo(@Nullable String tag, @Nullable String msg) {
        // The two-argument logInfo is the only call sent at WARN priority.
        SystemUtils.log(Log.WARN, tag, msg, null);
    }
}
