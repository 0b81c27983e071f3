/*
 * Plugs into map creation as a DiDiCreateMapProvider, registered through the ServiceProvider
 * annotation; each delegate request yields a new EmptyMap and the vendor it reports is EMPTY_MAP.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.CameraPosition;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DiDiCreateMapProvider.class)
public class EmptyMapProvider implements DiDiCreateMapProvider {

    @Override
    public IMapDelegate getMapDelegate(Context context, CameraPosition cameraPosition, boolean mapFontLoadSync, boolean enableTextureView) {
        return new EmptyMap(context);
    }

    @Override
    public MapVendor getMapVendorType() {
        return MapVendor.EMPTY_MAP;
    }
}
