/*
 * A @ServiceProvider subclass of MyLocationMarker: the no-argument constructor lets the provider
 * mechanism create it, and createMarker returns a new instance built with the given context and
 * map.
 */
package com.zenvinia.sdk.map.element;

import android.content.Context;

import com.didi.common.map.Map;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class ChinaMyLocationMarker extends MyLocationMarker {
    public ChinaMyLocationMarker() {
    }

    private ChinaMyLocationMarker(Context context, Map map) {
        super(context, map);
    }

    @Override
    public final MyLocationMarker createMarker(Context context, Map map) {
        super.createMarker(context, map);
        return new ChinaMyLocationMarker(context, map);
    }

}
