package com.sdk.address.address.widget;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.common.base.location.MyLocationMarker;

/** The user's location mark on the mini-bus pages: the usual mark without the accuracy circle. */
public class MiniBusLocationMarker extends MyLocationMarker {
    public MiniBusLocationMarker(Context context, Map map) {
        super(context, map);
        circleVisible = false;
    }
}
