package com.didi.sdk.apm;

import android.content.Context;

/** (Re)loads the logcat filter's levels. */
class LogcatFilterUpdater implements Runnable {

    private final Context context;

    LogcatFilterUpdater(Context context, int unused) {
        this.context = context;
    }

    @Override
    public void run() {
        LogcatFilter.init(context);
    }
}
