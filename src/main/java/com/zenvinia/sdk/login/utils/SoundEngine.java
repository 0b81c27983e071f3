/*
 * Process-wide holder of the application context that hands two raw sound resource ids to
 * LazyTaskLoader. getInstance copies the holder's eagerly built instance into the static field on
 * first use. init must run before context is read; it stores the application context, or the
 * passed Application when that is null.
 */
package com.zenvinia.sdk.login.utils;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.common.utility.LazyTaskLoader;
import com.zenvinia.passenger.sdk.R;

import java.util.ArrayList;

public class SoundEngine {

    public static class InstanceHolder {
        public static final SoundEngine instance = new SoundEngine();
    }

    public static SoundEngine getInstance() {
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    public static SoundEngine instance;

    public Context context;

    public final void init(Application context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext == null ? context : applicationContext;
        ArrayList<Integer> soundList = new ArrayList<>();
        soundList.add(R.raw.im);
        soundList.add(R.raw.order_notify);

        LazyTaskLoader.a(this.context)
                .c(soundList);
    }

}
