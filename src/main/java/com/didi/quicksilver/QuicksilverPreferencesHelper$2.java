/*
 * Background task that loads one named preferences file into the helper's cache by calling
 * getSharedPreferences with fromPreload true, which skips access recording; any exception is
 * dropped.
 */
package com.didi.quicksilver;

import android.content.Context;

final class QuicksilverPreferencesHelper$2 implements Runnable {
    public final Context context;
    public final String name;

    public QuicksilverPreferencesHelper$2(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public final void run() {
        try {
            QuicksilverPreferencesHelper.getSharedPreferences(this.context, this.name, 0, true);
        } catch (Exception unused) {
        }
    }
}
