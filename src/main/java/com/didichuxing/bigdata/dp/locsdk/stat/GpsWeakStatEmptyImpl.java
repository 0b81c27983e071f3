/*
 * A do-nothing IGpsWeakStat, used as the default delegate and whenever statistics are disabled or
 * not chosen for the app.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class GpsWeakStatEmptyImpl implements IGpsWeakStat {
    @Override
    public final void init(Context context) {

    }

    @Override
    public final void start() {

    }

    @Override
    public final void stop() {

    }

    @Override
    public final void report(DIDILocation location) {

    }

    @Override
    public final void setForeground(boolean isFront) {

    }
}
