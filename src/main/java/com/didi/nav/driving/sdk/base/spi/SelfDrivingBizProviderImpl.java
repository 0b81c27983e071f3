/*
 * A SelfDrivingBizProvider whose init, enter and exit hooks do nothing; SelfDrivingProvider
 * installs it when ServiceLoader finds no implementation.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Application;
import android.content.Context;

class SelfDrivingBizProviderImpl implements SelfDrivingBizProvider {

    public SelfDrivingBizProviderImpl() {}

    @Override
    public final void bizInit(Context context) {

    }

    @Override
    public final void bizIn(Application application, int bizType) {

    }

    @Override
    public final void bizOut(Context context, int bizType) {

    }
}
