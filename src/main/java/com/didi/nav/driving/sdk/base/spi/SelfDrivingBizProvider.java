package com.didi.nav.driving.sdk.base.spi;

import android.app.Application;
import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Told when the driving business is initialised, entered and left. Looked up by
 * SelfDrivingProvider, with a default when none is registered.
 */
@ServiceProviderInterface
public interface SelfDrivingBizProvider {

    void bizInit(Context context);

    void bizIn(Application application, int bizType);

    void bizOut(Context context, int bizType);
}
