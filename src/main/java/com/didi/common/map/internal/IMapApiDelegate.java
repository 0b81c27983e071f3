package com.didi.common.map.internal;

import android.content.Context;

/** Tells whether a map engine's services can be used on this device. */
public interface IMapApiDelegate {
    /** 0 when available, otherwise an engine-specific status code. */
    int getAvailabilityStatus(Context context);
}
