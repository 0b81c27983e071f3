package com.didi.common.map.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.common.map.adapter.emptymapadapter.EmptyMap;
import com.didi.common.map.model.CameraPosition;
import com.didi.map.outer.map.MapView;

/**
 * Stand-in for the DIDI engine behind the Map facade: map rendering is outside code here, so the
 * engine keeps camera and elements in memory like the empty engine, starting at the given camera.
 * Its view is the DIDI map view, which the sync-trip and route-chooser controllers cast it to.
 */
public class DDMap extends EmptyMap {
    private final boolean debug;

    public DDMap(Context context, CameraPosition position, boolean isDebug, boolean initPower) {
        super(context, position, MapVendor.DIDI, new MapView(context));
        this.debug = isDebug;
    }

    public boolean isDebug() {
        return debug;
    }
}
