package com.didi.hawaii.basic;

import android.content.Context;
import android.content.SharedPreferences;

/** The shared preferences file of the map and navigation code. */
public final class HWSharedPreference {
    private static final String NAME = "hawaii_sp";

    private HWSharedPreference() {
    }

    /** Null until the application context is known. */
    public static SharedPreferences getSharePreference() {
        Context c = HWContextProvider.getContext();
        return c == null ? null : c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
