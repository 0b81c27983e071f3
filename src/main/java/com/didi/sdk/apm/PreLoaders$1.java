package com.didi.sdk.apm;

import android.content.Context;

/** Loads the default preferences file in the background, before the first screen reads it. */
class PreLoaders$1 implements Runnable {

    private final Context context;

    PreLoaders$1(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SystemUtils.getDefaultSharedPreferences(context).getAll();
        } catch (Throwable ignored) {
            // read again when first used
        }
    }
}
